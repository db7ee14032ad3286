/*
 * Starts a MIDlet with the properties of extra.jad, whose Extra-Option turns on the Play item, and
 * walks one sequence. Play comes first and the menu wraps both ways; Play starts a round; Continue
 * and New game each ask first, then either start the round or open the name entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * The menu of a MIDlet whose property Extra-Option is true
 */
public class ExtraOptionTest {

    @Test
    public void playComesFirstAndContinueAndNewGameAsk() {
        Emu.start("--propertiesjad", ExtraOptionTest.class.getResource("/extra.jad").getPath());
        assertEquals("Play", Emu.label());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            Emu.press(Emu.RIGHT);
            items.add(Emu.label());
        }
        assertEquals(Arrays.asList("Continue", "New game", "Options", "High scores", "Help", "Splash pictures",
                "About", "Exit", "Play"), items);
        Emu.press(Emu.LEFT);
        assertEquals("Exit", Emu.label());
        Emu.press(Emu.RIGHT);

        MenuScreen menu = Emu.screen.menu;
        Emu.press(Emu.LEFT_SOFT); // play
        // Screen answers a started round by building a new MenuScreen, so a different object
        // proves the round began.
        assertNotSame(menu, Emu.screen.menu);
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals("Continue", Emu.label());

        Emu.press(Emu.LEFT_SOFT);
        // With the extra option on, Continue first shows the prompt in state 19. Back goes to the
        // main menu; selecting again and answering yes starts the round.
        assertEquals(19, Emu.state());
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals(18, Emu.state());
        menu = Emu.screen.menu;
        Emu.press(Emu.LEFT_SOFT);
        Emu.press(Emu.LEFT_SOFT);
        assertNotSame(menu, Emu.screen.menu);
        assertEquals(0, GameSettings.selectedLevel);

        Emu.press(Emu.RIGHT_SOFT);
        Emu.press(Emu.RIGHT);
        assertEquals("New game", Emu.label());
        Emu.press(Emu.LEFT_SOFT);
        assertEquals(19, Emu.state());
        Emu.press(Emu.LEFT_SOFT);
        // After yes, New game opens state 20, the name entry that MenuTest reaches without a
        // prompt.
        assertEquals(20, Emu.state());
    }
}
