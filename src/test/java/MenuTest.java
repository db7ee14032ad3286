import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the menu without the extra option, on one MIDlet
 */
public class MenuTest {

    @BeforeClass
    public static void startMidlet() {
        Emu.start();
    }

    @Before
    public void backToMenu() {
        Emu.home();
    }

    @Test
    public void introEndsInMainMenu() {
        assertEquals(18, Emu.state());
        assertTrue(Emu.painted().texts.contains("Select"));
    }

    @Test
    public void mainMenuGoesRoundBothWaysAndBackAsksExit() {
        List<String> items = Arrays.asList("Continue", "New game", "Options", "High scores", "Help",
                "Splash pictures", "About", "Exit");
        int start = items.indexOf(Emu.label());
        for (int i = 1; i <= 8; i++) {
            Emu.press(Emu.RIGHT);
            assertEquals(items.get((start + i) % 8), Emu.label());
        }
        for (int i = 1; i <= 8; i++) {
            Emu.press(Emu.LEFT);
            assertEquals(items.get((start + 16 - i) % 8), Emu.label());
        }
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals(17, Emu.state());
    }
}
