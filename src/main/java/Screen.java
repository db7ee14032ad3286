import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Screen - The canvas that paints the menu and hands it the keys
 */

public final class Screen extends Canvas implements Runnable {

    public static int width; // screen size, read by the menu
    public static int height;

    /**
     * Static so clearScreen needs no Screen; the next paint on the repaint thread reads and clears
     * it.
     */
    private static boolean clearNext = false; // fill the screen black on the next paint

    private final BigFoot midlet; // The parent MIDlet
    MenuScreen menu; // the menu in charge
    private boolean running = true; // the repaint thread runs until the MIDlet ends

    public Screen(BigFoot mainApp) {
        // Full screen mode comes first, so getWidth and getHeight give the whole display.
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        midlet = mainApp;
        // The menu exists before the thread starts, so the first paint always has one.
        menu = new MenuScreen(mainApp);
        new Thread(this).start();
    }

    /**
     * Repaints about every 80 ms: the intro and the panels advance once a paint
     */
    public void run() {
        while (running) {
            repaint();
            // serviceRepaints waits for the paint, so the 80 ms pause follows each frame and
            // repaints do not pile up.
            serviceRepaints();
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        if (clearNext) {
            clearNext = false;
            g.setColor(0x000000);
            g.fillRect(0, 0, width, height);
        }
        menu.paint(g);
    }

    protected void keyPressed(int keyCode) {
        handleKey(keyCode, true);
    }

    protected void keyReleased(int keyCode) {
        handleKey(keyCode, false);
    }

    /**
     * Gives the menu the codes it reads: the left soft key is -1 (select, yes), the right one -4
     * (back, no), any other negative code 0 with its game action. Then acts on the menu's answer.
     */
    private void handleKey(int keyCode, boolean pressed) {
        // The emulator gives UP as -1 and RIGHT as -4, the same codes the menu reads as the soft
        // keys. Every negative code except -6 and -7 is sent as 0, so arrows are told apart only
        // by their game action. Positive codes pass unchanged.
        int code = (keyCode == -6) ? -1 : (keyCode == -7) ? -4 : (keyCode < 0) ? 0 : keyCode;
        switch (menu.keyPressed(code, getGameAction(keyCode), pressed)) {
            case 5: // exit confirmed
                // Ends the repaint loop before the MIDlet is destroyed.
                running = false;
                midlet.destroyApp(true);
                midlet.notifyDestroyed();
                break;
            case 3: // continue, new game
            case 4: // play
                // The game round is not in these sources: the menu comes back as from a round.
                menu = new MenuScreen(midlet);
                menu.onLoaded();
                break;
        }
    }

    /**
     * Draws the soft key labels in the bottom corners
     */
    public static void drawSoftKeys(Graphics g, String left, String right) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.setColor(0xFFFFFF);
        g.drawString(left, 2, height - 2, Graphics.BOTTOM | Graphics.LEFT);
        // The right label is anchored by its right edge, 2 pixels from the side.
        g.drawString(right, width - 2, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Draws the soft key labels, first the soft key bar across the bottom when bar is true
     */
    public static void drawSoftKeys(Graphics g, String left, String right, boolean bar) {
        if (bar) {
            g.drawImage(MenuScreen.softKeyBar, 0, height, Graphics.BOTTOM | Graphics.LEFT);
        }
        drawSoftKeys(g, left, right);
    }

    /**
     * Makes the next paint fill the screen with black before the menu draws
     */
    public static void clearScreen() {
        clearNext = true;
    }
}
