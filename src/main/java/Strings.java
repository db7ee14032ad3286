/**
 * Strings - The texts of the menu in each language
 */

public final class Strings {

    // rows of table
    public static final int PLAY_LABEL = 0;
    /**
     * Each constant is a row position, and it must match that row's position in every language
     * table inside tables; adding a text means inserting a row at the same position in each
     * language, or every later constant reads the wrong text.
     */
    public static final int CONTINUE_LABEL = 1;
    public static final int NEW_GAME_LABEL = 2;
    public static final int OPTIONS_LABEL = 3;
    public static final int SCORES_LABEL = 4;
    public static final int HELP_LABEL = 5;
    public static final int SPLASH_LABEL = 6;
    public static final int ABOUT_LABEL = 7;
    public static final int EXIT_LABEL = 8;
    public static final int SOUND_LABEL = 9;
    public static final int VIBRATION_LABEL = 10;
    public static final int LANGUAGE_LABEL = 11;
    /**
     * This row holds two entries: index 0 is the text for on, index 1 the text for off.
     */
    public static final int ON_OFF = 12; // on, off
    /**
     * Both tables use the same languageNames array here, so this is the only row that reads the
     * same in every language; MenuTest skips it when it checks that German changes every label.
     */
    public static final int LANGUAGES = 13; // the name of each language in itself
    public static final int SELECT_KEY = 14;
    public static final int CHANGE_KEY = 15;
    public static final int BACK = 16;
    public static final int MENU_KEY = 17;
    public static final int YES_KEY = 18;
    public static final int NO_KEY = 19;
    public static final int PAUSE_TITLE = 20;
    public static final int PAUSE_BACK = 21;
    public static final int NAME_TITLE = 22;
    public static final int CONFIRM_EXIT = 23;
    /**
     * This is the question shown before a round replaces the last one; ExtraOptionTest reaches it
     * through both Continue and New game.
     */
    public static final int PROMPT_TEXT = 24;
    public static final int HELP_TEXT = 25;
    public static final int ABOUT_TEXT = 26;

    /**
     * The position of a name here is the value BigFoot.currentLanguage takes for it: 0 for
     * English, 1 for Deutsch. tables must keep one table per name, in the same order.
     */
    private static final String[] languageNames = { "English", "Deutsch" };

    // one table a language, in the order of languageNames; char 182 breaks a line
    private static final String[][][] tables = {
        {
            { "Play" }, { "Continue" }, { "New game" }, { "Options" }, { "High scores" },
            { "Help" }, { "Splash pictures" }, { "About" }, { "Exit" },
            { "Sound" }, { "Vibration" }, { "Language" }, { "On", "Off" }, languageNames,
            { "Select" }, { "Change" }, { "Back" }, { "Menu" }, { "Yes" }, { "No" },
            { "Paused" }, { "Resume" }, { "Enter your name" }, { "Exit the game?" },
            { "Your last game will be lost. Go on?" },
            { "Bigfoot roams the woods and you are on his trail.\u00b6"
                + "Menu: left and right choose an item, the left soft key selects it, the right "
                + "soft key goes back.\u00b6"
                + "Name: left and right move the cursor, up and down change the letter.\u00b6"
                + "Help and About: up and down scroll the text.\u00b6"
                + "Options: up and down choose a setting, left and right change it.\u00b6"
                + "The five best hunts are kept with their scores and times." },
            { "BigFoot\u00b6Version 1.0\u00b6"
                + "A game for phones with MIDP 2.0 and CLDC 1.1.\u00b6"
                + "Follow the tracks, find the clues and get a picture of Bigfoot before the "
                + "night falls.\u00b6"
                + "Thanks for playing, and good luck on the trail.\u00b6"
                + "Sound and vibration can be turned off in the options." }
        },
        {
            { "Spielen" }, { "Weiter" }, { "Neues Spiel" }, { "Optionen" }, { "Bestenliste" },
            { "Hilfe" }, { "Hintergrundbilder anschauen" }, { "Info" }, { "Beenden" },
            { "Ton" }, { "Vibrieren" }, { "Sprache" }, { "An", "Aus" }, languageNames,
            { "Wählen" }, { "Ändern" }, { "Zurück" }, { "Menü" }, { "Ja" }, { "Nein" },
            { "Pause" }, { "Weiter" }, { "Dein Name" }, { "Spiel beenden?" },
            { "Dein letztes Spiel geht verloren. Weiter?" },
            { "Bigfoot streift durch die Wälder und du bist ihm auf der Spur.\u00b6"
                + "Menü: links und rechts wählen einen Punkt, die linke Softtaste öffnet ihn, "
                + "die rechte geht zurück.\u00b6"
                + "Name: links und rechts bewegen den Cursor, hoch und runter ändern den "
                + "Buchstaben.\u00b6"
                + "Hilfe und Info: hoch und runter rollen den Text.\u00b6"
                + "Optionen: hoch und runter wählen eine Einstellung, links und rechts ändern "
                + "sie.\u00b6"
                + "Die fünf besten Jagden bleiben mit Punkten und Zeiten erhalten." },
            { "BigFoot\u00b6Version 1.0\u00b6"
                + "Ein Spiel für Telefone mit MIDP 2.0 und CLDC 1.1.\u00b6"
                + "Folge den Spuren, finde die Hinweise und mache ein Bild von Bigfoot, bevor "
                + "die Nacht kommt.\u00b6"
                + "Danke fürs Spielen und viel Glück auf der Spur.\u00b6"
                + "Ton und Vibration lassen sich in den Optionen abschalten." }
        }
    };

    /**
     * This starts as the English table, which matches currentLanguage's initial 0. Only the
     * reference changes on a switch, so code that kept the old table still reads the old texts;
     * MenuTest relies on this to compare English with German.
     */
    public static String[][] table = tables[0]; // the texts of BigFoot.currentLanguage

    /**
     * Sets table for BigFoot.currentLanguage
     */
    public static void reload() {
        // There is no range check. currentLanguage must be 0 or 1, or this throws
        // ArrayIndexOutOfBoundsException. Until reload is called after currentLanguage changes,
        // table keeps the previous language.
        table = tables[BigFoot.currentLanguage];
    }
}
