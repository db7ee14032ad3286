import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * BigFoot - The MIDlet, starts the menu screen
 */

public final class BigFoot extends MIDlet {

    public static int currentLanguage = 0; // index of the language of Strings.table
    public static boolean exitToBrowser; // set by the menu when leaving

    private Screen screen = null; // the canvas, made on the first start only

    protected void startApp() {
        // "true" shows the optional first menu item
        GameSettings.extraOptionEnabled = "true".equals(getAppProperty("Extra-Option"));
        // startApp runs again after every pause, so the Screen and its repaint thread are made
        // once and only shown again.
        if (screen == null) {
            screen = new Screen(this);
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void pauseApp() {
        screen.menu.pause();
    }

    protected void destroyApp(boolean unconditional) {
        MenuScreen.sound.stop();
    }
}
