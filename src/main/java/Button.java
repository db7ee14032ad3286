/**
 * Button - A labelled button of the menu
 */

public final class Button {

    public int x; // top left corner
    public int y;
    public int height;
    public String label; // the text on the button
    public int type; // the kind of button

    /**
     * Keeps the values as given; nothing is checked.
     */
    public Button(int x, int y, int height, String label, int type) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.label = label;
        this.type = type;
    }
}
