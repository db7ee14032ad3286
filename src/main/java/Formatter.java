/**
 * Formatter - Formats the times of the high scores
 */

public final class Formatter {

    /**
     * Gives the time as m:ss, 75 gives 1:15
     */
    public static String format(int seconds) {
        int s = seconds % 60;
        // 600 gives 10:00; minutes take as many digits as needed, and seconds take two for
        // non-negative input.
        return seconds / 60 + ((s < 10) ? ":0" : ":") + s;
    }
}
