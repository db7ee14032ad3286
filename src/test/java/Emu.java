import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Emu - Starts the MIDlet in this JVM as MicroEmulator's headless runner does, and drives it
 */
final class Emu {

    // MicroEmulator's key codes
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    static BigFoot midlet;
    static Screen screen;

    /**
     * Starts BigFoot with the given emulator options and waits for the main menu
     */
    static void start(String... options) {
        // The memory record store starts each run with no saved name. The device is 240 by 320
        // pixels.
        List<String> args = new ArrayList<>(Arrays.asList("--usesystemclassloader", "--rms", "memory",
                "--resizableDevice", "240", "320"));
        args.addAll(Arrays.asList(options));
        args.add("BigFoot");
        // Lets the emulator run with no display.
        System.setProperty("java.awt.headless", "true");
        Headless.main(args.toArray(new String[0]));
        // The MIDlet starts on another thread, so the test polls until its Screen is current.
        until("BigFoot shows its Screen", () -> MIDletBridge.getCurrentMIDlet() instanceof BigFoot
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof Screen);
        midlet = (BigFoot) MIDletBridge.getCurrentMIDlet();
        screen = (Screen) Display.getDisplay(midlet).getCurrent();
        // Key presses before the intro ends would reach the intro instead of the main menu.
        until("the intro ends", () -> (Boolean) field("introDone"));
    }

    /**
     * Presses and releases a key through the Screen
     */
    static void press(int keyCode) {
        screen.keyPressed(keyCode);
        screen.keyReleased(keyCode);
    }

    /**
     * Backs out to the main menu
     */
    static void home() {
        // Right soft first leaves the pause dialog, then backs out one screen at a time. On the
        // main menu (18) it would ask to exit (17), so the loop stops at 18. Five presses is the
        // deepest it goes.
        for (int i = 0; i < 5 && ((Boolean) field("paused") || state() != 18); i++)
            press(RIGHT_SOFT);
    }

    /**
     * Goes through the main menu to the item with the given label and selects it
     */
    static void select(String label) {
        // Twelve presses cover a full round of at most nine items. If the label is never found,
        // the item reached is selected anyway.
        for (int i = 0; i < 12 && !label.equals(label()); i++)
            press(RIGHT);
        press(LEFT_SOFT);
    }

    static int state() {
        return ((Number) field("screenState")).intValue();
    }

    /**
     * The label of the selected main menu item, as painted
     */
    static String label() {
        // The first string painted on the main menu is the selected label.
        return painted().texts.get(0);
    }

    static Object field(String name) {
        try {
            // Reads private MenuScreen fields by name, so renaming one of them breaks the tests.
            // The menu read is always the one in charge now, which changes after a round starts.
            Field f = MenuScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen.menu);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void until(String what, BooleanSupplier done) {
        // Gives up after 20 seconds, checking every 10 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting until " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Paints the menu once and gives what it drew
     */
    static Recorder painted() {
        Recorder g = new Recorder();
        screen.menu.paint(g);
        return g;
    }

    /**
     * Recorder - A Graphics that keeps the strings and rectangles drawn on it
     */
    static final class Recorder extends Graphics {
        /**
         * texts and textX are parallel: textX.get(i) is the x of texts.get(i).
         */
        final List<String> texts = new ArrayList<>();
        final List<Integer> textX = new ArrayList<>();
        final List<int[]> rects = new ArrayList<>();
        /**
         * Keeps the font that was set, so text measured with getFont matches what was drawn.
         */
        private Font font = Font.getDefaultFont();

        public void drawString(String s, int x, int y, int anchor) {
            texts.add(s);
            textX.add(x);
        }

        public void drawRect(int x, int y, int w, int h) {
            rects.add(new int[] { x, y, w, h });
        }

        public void setFont(Font f) {
            font = f;
        }

        public Font getFont() {
            return font;
        }

        /**
         * Other drawing is dropped.
         */
        public void drawImage(Image img, int x, int y, int anchor) {
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        public void fillRect(int x, int y, int w, int h) {
        }

        public void setColor(int rgb) {
        }

        public void setClip(int x, int y, int w, int h) {
        }
    }
}
