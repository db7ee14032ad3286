import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * SoundPlayer - Plays the music of the menu
 */

public final class SoundPlayer {

    private Player player = null; // the music playing now, null when silent

    /**
     * Plays the music resource number index, looping when loop is true
     */
    public void play(int index, boolean loop) {
        // Only one tune plays at a time: the one before is closed first.
        stop();
        try {
            // Index 2 reads the resource /m2.
            player = Manager.createPlayer(getClass().getResourceAsStream("/m" + index), "audio/midi");
            // -1 loops without end; 1 plays once.
            player.setLoopCount(loop ? -1 : 1);
            player.start();
        } catch (Exception e) {
            // no sound device: the menu goes on silent
            player = null;
        }
    }

    /**
     * Stops the music
     */
    public void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
