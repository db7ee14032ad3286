/*
 * Tests the menu on one shared MIDlet without the extra option, so the main menu has eight items
 * and Continue and New game need no prompt. Before each test, home presses back until the menu is
 * unpaused in state 18. Tests therefore start at the main menu, but keep the selected item and
 * settings earlier tests left. Keys go through Screen, so they pass its code mapping. Private
 * MenuScreen fields are read by reflection, and drawing is read from a recording Graphics.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import javax.microedition.lcdui.Font;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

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
        // The start is read rather than assumed because earlier tests leave another item selected.
        int start = items.indexOf(Emu.label());
        for (int i = 1; i <= 8; i++) {
            Emu.press(Emu.RIGHT);
            assertEquals(items.get((start + i) % 8), Emu.label());
        }
        for (int i = 1; i <= 8; i++) {
            Emu.press(Emu.LEFT);
            // Adding 16 keeps the index positive going left. With start 0 and i = 1, (0 + 16 - 1)
            // % 8 = 7, which is Exit.
            assertEquals(items.get((start + 16 - i) % 8), Emu.label());
        }
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals(17, Emu.state());
    }

    @Test
    public void optionsToggleAndLanguageChangesEveryLabel() {
        Emu.select("Options");
        // State 12 is the options screen. Its first setting is sound, so RIGHT turns it off and
        // LEFT turns it back on.
        assertEquals(12, Emu.state());
        Emu.press(Emu.RIGHT);
        assertFalse(GameSettings.soundOn);
        Emu.press(Emu.LEFT);
        assertTrue(GameSettings.soundOn);
        boolean vibration = GameSettings.vibrationOn;
        Emu.press(Emu.DOWN);
        Emu.press(Emu.RIGHT);
        assertEquals(!vibration, GameSettings.vibrationOn);
        String[][] english = Strings.table;
        Emu.press(Emu.DOWN);
        Emu.press(Emu.RIGHT);
        assertEquals(1, BigFoot.currentLanguage);
        // english still holds the old table reference. Every row except LANGUAGES must change its
        // first text, so an untranslated row fails here.
        for (int row = 0; row < english.length; row++)
            if (row != Strings.LANGUAGES)
                assertFalse(english[row][0], english[row][0].equals(Strings.table[row][0]));
        // The German options appear only after a repaint, so the test waits. A setting is painted
        // as its name, " : " and its value.
        Emu.until("the options are shown in German", () -> Emu.painted().texts.contains("Sprache : Deutsch"));
        Emu.press(Emu.LEFT);
        // Back to English so that later tests find the English labels.
        assertEquals(0, BigFoot.currentLanguage);
        assertEquals("Options", Strings.table[Strings.OPTIONS_LABEL][0]);
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals("Options", Emu.label());
    }

    @Test
    public void labelTooWideScrolls() {
        Emu.select("Options");
        // UP is expected to reach the Language setting, so RIGHT switches to German, where the
        // Splash pictures label is the wide one.
        Emu.press(Emu.UP);
        Emu.press(Emu.RIGHT);
        Emu.press(Emu.RIGHT_SOFT);
        String wide = Strings.table[Strings.SPLASH_LABEL][0];
        for (int i = 0; i < 12 && !wide.equals(Emu.label()); i++)
            Emu.press(Emu.RIGHT);
        int x = Emu.painted().textX.get(0);
        // With no key pressed, the first painted string must move sideways between repaints.
        Emu.until("the label scrolls", () -> Emu.painted().textX.get(0) != x);
        Emu.select(Strings.table[Strings.OPTIONS_LABEL][0]);
        Emu.press(Emu.UP);
        Emu.press(Emu.LEFT);
        assertEquals(0, BigFoot.currentLanguage);
    }

    @Test
    public void highScoresShowPlaceNameScoreAndTime() {
        Emu.select("High scores");
        // 1:15 is Formatter.format(75), the first score time, and 10:00 is the fifth time, 600
        // seconds.
        Emu.until("the scores are painted", () -> Emu.painted().texts.contains("1:15"));
        List<String> texts = Emu.painted().texts;
        assertTrue(texts.contains("1." + GameSettings.playerNames[0]));
        assertTrue(texts.contains(" " + GameSettings.scores[0]));
        assertTrue(texts.contains("10:00"));
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals("High scores", Emu.label());
    }

    @Test
    public void helpScrollsWithItsBarAndAboutReturnsToItsItem() {
        Emu.select("Help");
        // Recorder keeps each drawRect; the first one is taken as the scroll bar, and its y grows
        // as the text scrolls.
        Emu.until("the scroll bar is painted", () -> !Emu.painted().rects.isEmpty());
        int top = Emu.painted().rects.get(0)[1];
        Emu.screen.keyPressed(Emu.DOWN);
        // Only keyPressed is sent, so the key stays held and must keep scrolling until the
        // position is at least 3.
        Emu.until("a held key keeps scrolling", () -> (Integer) Emu.field("scrollPos") >= 3);
        Emu.screen.keyReleased(Emu.DOWN);
        int pos = (Integer) Emu.field("scrollPos");
        assertTrue(Emu.painted().rects.get(0)[1] > top);
        Emu.press(Emu.UP);
        // A single UP press scrolls back exactly one line.
        assertEquals(pos - 1, Emu.field("scrollPos"));
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals("Help", Emu.label());
        Emu.select("About");
        assertEquals(15, Emu.state());
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals("About", Emu.label());
    }

    @Test
    public void newGameKeepsTheNameAndStartsTheRound() {
        Emu.select("New game");
        assertEquals(20, Emu.state());
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals("New game", Emu.label());
        Emu.select("New game");
        // This is the live array, so later presses show up in it without reading it again.
        char[] chars = (char[]) Emu.field("nameChars");
        char second = chars[1];
        // RIGHT moves the cursor to letter 1, UP changes that letter, and LEFT moves back to 0.
        Emu.press(Emu.RIGHT);
        Emu.press(Emu.UP);
        Emu.press(Emu.LEFT);
        assertEquals(0, Emu.field("cursorPos"));
        assertTrue(chars[1] != second);
        String name = new String(chars);
        MenuScreen menu = Emu.screen.menu;
        Emu.press(Emu.LEFT_SOFT);
        assertNotSame(menu, Emu.screen.menu);
        // The round's new menu must show the entered name, and saveName must have stored it so the
        // record store gives it back.
        assertEquals(name, new String(Emu.screen.menu.nameChars));
        assertEquals(name, new String(GameSettings.loadNameChars()));
    }

    @Test
    public void continueStartsTheRoundAtLevelZero() {
        MenuScreen menu = Emu.screen.menu;
        // Set to 2 so the next assertion proves Continue reset it.
        GameSettings.selectedLevel = 2;
        Emu.select("Continue");
        assertNotSame(menu, Emu.screen.menu);
        assertEquals(0, GameSettings.selectedLevel);
    }

    @Test
    public void splashPicturesCycleThroughThree() {
        Emu.select("Splash pictures");
        assertEquals(22, Emu.state());
        int first = (Integer) Emu.field("splashIndex");
        for (int i = 1; i <= 4; i++) {
            // Each press waits until splashState is 0, the state in which a picture is shown.
            Emu.until("a picture is painted", () -> (Byte) Emu.field("splashState") == 0);
            Emu.press(i < 4 ? Emu.RIGHT : Emu.LEFT);
            // The index goes round three pictures. At i = 4, LEFT after three RIGHTs gives first +
            // 2 mod 3, one back from first + 3.
            assertEquals((first + (i < 4 ? i : 2)) % 3, Emu.field("splashIndex"));
        }
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals("Splash pictures", Emu.label());
    }

    @Test
    public void pauseShowsTheDialogAndBackResumes() throws Exception {
        MIDletAccess access = MIDletBridge.getMIDletAccess(Emu.midlet);
        // MicroEmulator's access calls BigFoot.pauseApp, which pauses the menu. startApp then
        // keeps the same Screen because it already exists.
        access.pauseApp();
        Emu.until("the pause dialog is painted", () -> Emu.painted().texts.contains("Paused"));
        access.startApp();
        Emu.press(Emu.LEFT_SOFT);
        assertTrue((Boolean) Emu.field("paused"));
        Emu.press(Emu.RIGHT_SOFT);
        assertFalse((Boolean) Emu.field("paused"));
        assertEquals(18, Emu.state());
    }

    @Test
    public void backFromRoundShowsScoresThenGoesToContinue() {
        Emu.select("Continue");
        // Screen replaces the menu and calls onLoaded, and the new menu is expected to show the
        // scores in state 13. Its right soft key, labelled Menu, returns to Continue.
        assertEquals(13, Emu.state());
        Emu.until("the scores offer Menu", () -> Emu.painted().texts.contains("Menu"));
        Emu.press(Emu.RIGHT_SOFT);
        assertEquals("Continue", Emu.label());
    }

    @Test
    public void arrowCodesNeverReadAsSoftKeys() {
        String item = Emu.label();
        // The raw codes of UP and DOWN are -1 and -2, and RIGHT is -4, the same as the menu's
        // select and back codes. Screen maps them to 0, so these presses must neither select nor
        // go back.
        Emu.press(Emu.UP);
        Emu.press(Emu.DOWN);
        assertEquals(18, Emu.state());
        assertEquals(item, Emu.label());
        Emu.press(Emu.RIGHT);
        assertEquals(18, Emu.state());
        Emu.press(Emu.LEFT);
        assertEquals(item, Emu.label());
        Emu.press(Emu.LEFT_SOFT);
        assertTrue(Emu.state() != 18);
    }

    @Test
    public void nameLettersWrapAtAZAndSpace() {
        Emu.select("New game");
        char[] chars = (char[]) Emu.field("nameChars");
        // Up to 27 presses go through A to Z and space, so the first letter reaches a space from
        // any start.
        for (int i = 0; i < 27 && chars[0] != ' '; i++)
            Emu.press(Emu.UP);
        // Starting from a space, UP gives A, DOWN goes back to space, another DOWN wraps to Z, and
        // UP returns to space.
        char[] expected = { 'A', ' ', 'Z', ' ' };
        int[] keys = { Emu.UP, Emu.DOWN, Emu.DOWN, Emu.UP };
        for (int i = 0; i < keys.length; i++) {
            Emu.press(keys[i]);
            assertEquals(expected[i], chars[0]);
        }
    }

    @Test
    public void wrapTextBreaksAtChar182AndAtSpaces() throws Exception {
        Method wrap = MenuScreen.class.getDeclaredMethod("wrapText", String.class, Font.class, int.class, int.class);
        wrap.setAccessible(true);
        Font font = Font.getDefaultFont();
        // The line break char 182 becomes a space in text. lineOffsets holds each line start plus
        // the end: "One " starts at 0, "two" at 4, and the text ends at 7.
        wrap.invoke(Emu.screen.menu, "One\u00b6two", font, 200, 100);
        assertEquals(2, Emu.field("totalLines"));
        assertEquals("One two", Emu.field("text"));
        assertArrayEquals(new int[] { 0, 4, 7 }, Arrays.copyOf((int[]) Emu.field("lineOffsets"), 3));
        // A width of "aaa b" holds "aaa " but not "aaa bbb", so the line breaks after the space at
        // offset 4.
        wrap.invoke(Emu.screen.menu, "aaa bbb", font, font.stringWidth("aaa b"), 100);
        assertEquals(2, Emu.field("totalLines"));
        assertArrayEquals(new int[] { 0, 4, 7 }, Arrays.copyOf((int[]) Emu.field("lineOffsets"), 3));
        // a word wider than the line breaks after itself, also at a forced break
        wrap.invoke(Emu.screen.menu, "bbbbbbbbbbbb\u00b6c", font, font.stringWidth("bbb"), 100);
        assertEquals("bbbbbbbbbbbb c", Emu.field("text"));
        // The second line starts at 12, where the break char became a space, and the text ends at
        // 14.
        assertArrayEquals(new int[] { 0, 12, 14 }, Arrays.copyOf((int[]) Emu.field("lineOffsets"), 3));
        wrap.invoke(Emu.screen.menu, "a bbbbbbbbbbbb", font, font.stringWidth("a b"), 100);
        // "a " fills the first line; the long word runs from 2 to the end at 14.
        assertArrayEquals(new int[] { 0, 2, 14 }, Arrays.copyOf((int[]) Emu.field("lineOffsets"), 3));
    }
}
