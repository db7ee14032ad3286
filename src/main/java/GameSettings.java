import javax.microedition.rms.RecordStore;

/**
 * GameSettings - The settings and the high scores shared by the screens
 */

public final class GameSettings {

    public static boolean soundOn = true; // music on
    public static boolean vibrationOn; // vibration on
    public static boolean extraOptionEnabled; // shows the optional first menu item
    public static int selectedLevel; // level the round starts at, 0 to continue

    // the high scores, best first; times in seconds
    public static String[] playerNames = { "BIGFOOT", "YETI", "SASQUAT", "HUNTER", "HIKER" };
    /**
     * playerNames, scores and scoreTimes are parallel: index i is place i + 1, and all three must
     * keep the same length.
     */
    public static int[] scores = { 5000, 4000, 3000, 2000, 1000 };
    public static int[] scoreTimes = { 75, 190, 245, 302, 600 };

    /**
     * Keeps the player's name in a record store
     */
    public static void saveName(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore("name", true);
            byte[] data = name.getBytes();
            // The name lives in record 1, the first ID a new store gives out; later saves
            // overwrite that record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Gives back the kept name as 7 chars, 7 spaces when none is kept
     */
    public static char[] loadNameChars() {
        char[] name = "       ".toCharArray();
        try {
            RecordStore store = RecordStore.openRecordStore("name", false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            // Longer names are cut to 7 chars, and shorter ones keep trailing spaces. A missing
            // store or record leaves all 7 spaces.
            new String(data).getChars(0, Math.min(data.length, 7), name, 0);
        } catch (Exception e) {
        }
        return name;
    }
}
