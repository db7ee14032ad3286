/*
 * Runs on a MIDlet of its own because the exit test ends it. The MIDlet starts with an empty
 * memory record store, so the stored name reads as seven spaces. The test then backs out to the
 * exit question and answers yes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Leaving the game, on a MIDlet of its own
 */
public class ExitTest {

    @BeforeClass
    public static void startMidlet() {
        Emu.start();
    }

    @Test
    public void noKeptNameGivesSevenSpaces() {
        assertArrayEquals("       ".toCharArray(), GameSettings.loadNameChars());
    }

    @Test
    public void exitAsksAndYesEndsTheMidlet() {
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals(17, Emu.state());
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals(18, Emu.state());
        Emu.press(Emu.RIGHT_SOFT);
        // Back from the main menu gives the exit question. The left soft key is read as yes, and
        // Screen's answer 5 ends the MIDlet.
        Emu.press(Emu.LEFT_SOFT);
        Emu.until("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != Emu.midlet);
    }
}
