import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * MenuScreen - Navigating through the menu tree
 */

public final class MenuScreen {

    private static byte screenState; // current screen
    private boolean resumable; // true if come back from game screen (Pause)
    // shows the optional first menu item
    private boolean showExtraOption;
    private boolean paused = false; // true if the menu is dialog
    private static final Font baseFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM); // main font used in menus

    private Font listFont; // font of the scrolling text

    private static BigFoot midlet; // The parent MIDlet

    public static SoundPlayer sound = null; // plays the sound file

    public static int lineHeight; // to facilitate the text breaking and scrolling

    private String text; // text shown on the current screen
    private int visibleLines;
    private int totalLines; // keep track of line count

    private int scrollDir = 0; // current scroll direction
    private int repeatCounter = 0; // signal when to repeat

    private int[] lineOffsets; // where to break lines
    private int scrollUnit = 5; // scroll amount in pixels

    private int maxScroll = 0; // max amount of scroll
    private int scrollPos = 0; // current scroll amount

    private int menuIndex; // current selected menu item at the moment
    private static int splashIndex = 0; // selected splash picture
    private static int introTimer = -41; // timer to change from intro to logo to menu
    private static boolean introDone = false; // true if the intro is done
    // true while the left or right key is held, to paint that arrow pressed
    private boolean leftPressed = false;
    private boolean rightPressed = false;
    // signals when the screen need relayout
    private boolean needsLayout = true;
    // transition control
    private static boolean fadeDone = true;

    // Name variables
    public char[] nameChars; // characters of the player's name

    private int introEnd; // determines when the intro screen ends

    // Screen transitions vars
    public static boolean transitionStart = true; // first, expand the box
    private static int fadePhase = 1; // current phase of the expanding box
    private static int fadeTick = 0; // the delay timer

    // Main background
    public static Image background;
    // LOGO images
    private static Image logoImage = null;
    private static Image splashLogo = null;
    // arrow images
    private static Image leftArrowPressed = null;
    private static Image rightArrowPressed = null;
    private static Image leftArrow = null;
    private static Image rightArrow = null;
    // bottom panel
    public static Image softKeyBar = null;

    public int blinkTick = 0; // controls the name cursor blinking
    public int cursorPos = 0; // position of the edited name character

    private static byte splashState = 0; // control the state of the splash screen
    // current splash picture
    private static Image splashImage = null;

    private int scrollX = 0;
    private int scrollDirX = 1;
    private String lastText = "";

    /**
     * Constructor.
     */
    public MenuScreen(BigFoot mainApp) {
        sound = new SoundPlayer(); // the sound player to loop the background sound

        showExtraOption = GameSettings.extraOptionEnabled; // if the optional menu item will display
        screenState = 18; // main screen is the first one to display
        menuIndex = 0; // first menu item
        resumable = false; // initially false
        lineOffsets = new int[100]; // not a huge array
        midlet = mainApp;
        // The intro ends once its reveal stripes have covered the screen height, plus a 15 frame
        // margin.
        introEnd = Screen.height / 15 + 15;
        // figure out the line height based on the current font
        lineHeight = baseFont.getHeight();

        new Button(28, 217, lineHeight, "+", 2);
        // Load last player name and prepare it for editing
        nameChars = GameSettings.loadNameChars();

        // initialize the background and arrows
        try {
            // All menu images are loaded together only when background is null, so they are shared
            // across instances until releaseResources clears them. If loading fails, the exception
            // is swallowed and the images stay null.
            if (background == null) {
                background = Image.createImage("/mbg");
                leftArrowPressed = Image.createImage("/alp");
                rightArrowPressed = Image.createImage("/arp");
                leftArrow = Image.createImage("/al");
                rightArrow = Image.createImage("/ar");
                softKeyBar = Image.createImage("/skb");
            }
        } catch (Exception e) {
        }

        // play the sound as soon as menu screen loaded
        if (GameSettings.soundOn) {
            sound.play(0, true);
        }
    }

    /**
     * Coming back from a game makes the high scores screen return to the "continue" item.
     */
    public final void onLoaded() {
        resumable = true; // for the menu to work when it comes back
        // go straight to high scores screen
        screenState = 13;
    }

    public final void paint(Graphics g) {
        // Painting drives the intro: each paint call advances introTimer by one, so the intro runs
        // for a fixed number of frames rather than a fixed time.
        if (!introDone) {
            introTimer++; // advance the intro timer
            paintIntro(g);
        } else {
            //draw game background
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
            // If we are in a dialog (paused)
            if (paused) {
                drawFadePanel(g, 20, 90, 120);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                g.setColor(0xFFFFFF);
                g.drawString(Strings.table[Strings.PAUSE_TITLE][0], Screen.width / 2, 152, Graphics.BOTTOM | Graphics.HCENTER);
                Screen.drawSoftKeys(g, "", Strings.table[Strings.PAUSE_BACK][0]);
                return;
            }
            switch (screenState) {
                case 12: // options
                    paintOptions(g);
                    break;
                case 13: // high scores
                    paintScores(g);
                    break;
                case 14: // help
                case 15: // about
                    paintScrollText(g);
                    break;
                case 17:
                case 19:
                    paintCenteredText(g);
                    break;
                case 18: // main menu
                    paintMainMenu(g);
                    break;
                case 20: // name input
                    paintNameInput(g);
                    break;
                case 22: // splash selection
                    paintSplash(g);
                    break;
            }
        }
    }

    /**
     * Paints the intro screens
     */
    private void paintIntro(Graphics g) {
        // draw the logo based on the current timer
        if (introTimer <= -20 && introTimer > -42) {
            // Images load lazily on the first intro frame that needs them and are set back to null
            // when the intro ends.
            if (logoImage == null) {
                try {
                    logoImage = Image.createImage("/logo");
                } catch (Exception e) {
                }
            }
            g.setClip(0, 0, Screen.width, Screen.height);
            g.setColor(0x000033);
            g.fillRect(0, 0, Screen.width, Screen.height);
            g.drawImage(logoImage, Screen.width / 2, Screen.height / 2, Graphics.VCENTER | Graphics.HCENTER);
        }

        // draw the second splash logo
        if (introTimer < 0 && introTimer > -20) {
            if (splashLogo == null) {
                try {
                    splashLogo = Image.createImage("/ssc");
                } catch (Exception e) {
                }
            }
            g.setClip(0, 0, Screen.width, Screen.height);
            g.drawImage(splashLogo, Screen.width / 2, Screen.height / 2, Graphics.VCENTER | Graphics.HCENTER);
        }

        // check for intro end
        if (introTimer > introEnd) {
            introDone = true;
            logoImage = null;
            splashLogo = null;
            System.gc();
            return;
        }
        // reveal the background line by line
        for (int i = 1; i <= 15; i++) {
            // The clip's top row moves down 15 pixels each frame while i sets its height. This
            // gives a moving set of thin stripes rather than a plain full-screen draw.
            g.setClip(0, (introTimer - i) * 15, Screen.width, i);
            g.drawImage(background, 0, 15 - i, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Paint the main menu. The menu scrolls if needed.
     */
    private void paintMainMenu(Graphics g) {
        // draw arrows
        g.drawImage(leftArrow, (Screen.width - 220) / 2 + 9, Screen.height - 66 + 20, Graphics.TOP | Graphics.LEFT);
        g.drawImage(rightArrow, (Screen.width + 220) / 2 - 8, Screen.height - 66 + 20, Graphics.TOP | Graphics.RIGHT);
        if (leftPressed) {
            g.drawImage(leftArrowPressed, (Screen.width - 220) / 2 + 9, Screen.height - 66 + 20, Graphics.TOP | Graphics.LEFT);
        }
        if (rightPressed) {
            g.drawImage(rightArrowPressed, (Screen.width + 220) / 2 - 8, Screen.height - 66 + 20, Graphics.TOP | Graphics.RIGHT);
        }

        // draw the label of the selected item
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(f);
        g.setColor(0xEAE803);
        String str = getMenuLabel(menuIndex);
        if (f.stringWidth(str) <= 180 + 4) {
            g.drawString(str, Screen.width / 2, Screen.height - 66 + 11, Graphics.TOP | Graphics.HCENTER);
        } else {
            drawScrollingText(g, str, (Screen.width - 220) / 2 + 29 - 11, Screen.height - 66 + 11, 180 + 4,
                    Graphics.TOP | Graphics.LEFT, true);
        }
        // draw the main softkeys
        Screen.drawSoftKeys(g, Strings.table[Strings.SELECT_KEY][0], Strings.table[Strings.EXIT_LABEL][0]);

    }

    /**
     * Paints the player name input screen
     */
    private void paintNameInput(Graphics g) {
        int xOff = 4;
        System.out.println("showNameInput");
        if (drawFadePanel(g, 20, 70, 180)) {
            // Draw the title
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            g.setColor(0xffffff);
            g.drawString(Strings.table[Strings.NAME_TITLE][0], Screen.width / 2, 76,
                    Graphics.HCENTER | Graphics.TOP);

            Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

            g.setFont(f);
            int charWidth = f.charWidth('W');
            // The 7 chars are displayed centered as one string
            int x = Screen.width / 2 - (charWidth * 7) / 2 + xOff;

            // draw each character in the name separately to support blinking and moving
            for (int i = 0; i < 7; i++) {
                g.drawString("" + nameChars[i], x + i * charWidth, 160, Graphics.HCENTER | Graphics.TOP);
            }
            blinkTick++;
            // draw the cursor only (blinking)
            if (blinkTick < 8)
                g.drawString("_", x + cursorPos * charWidth, 163, Graphics.HCENTER | Graphics.TOP);
            else if (blinkTick > 10)
                blinkTick = 0;

            // draw ok and back buttons
            Screen.drawSoftKeys(g, Strings.table[Strings.SELECT_KEY][0], Strings.table[Strings.BACK][0]);
        }
    }

    /**
     * Paint options menu
     */
    private void paintOptions(Graphics g) {
        // option labels with their current values
        String[] opts = {
                Strings.table[Strings.SOUND_LABEL][0] + " : "
                        + Strings.table[Strings.ON_OFF][GameSettings.soundOn ? 0 : 1],
                Strings.table[Strings.VIBRATION_LABEL][0] + " : "
                        + Strings.table[Strings.ON_OFF][GameSettings.vibrationOn ? 0 : 1],
                Strings.table[Strings.LANGUAGE_LABEL][0] + " : "
                        + Strings.table[Strings.LANGUAGES][BigFoot.currentLanguage]
        };
        if (drawFadePanel(g, 20, 70, 180)) {
            // draw Options title
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0xffffff);
            g.drawString(text, Screen.width / 2, 76, Graphics.HCENTER | Graphics.TOP);

            // draw each string
            Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(f);
            int lineHeight = f.getHeight() + 5;
            if (f.stringWidth(opts[menuIndex]) <= Screen.width - 40 - 16 - 2 * leftArrow.getHeight()) {
                g.drawImage(leftArrow, Screen.width / 2 - f.stringWidth(opts[menuIndex]) / 2 - 4, 138 + menuIndex * lineHeight + 7,
                        Graphics.TOP | Graphics.RIGHT);
                g.drawImage(rightArrow, Screen.width / 2 + f.stringWidth(opts[menuIndex]) / 2 + 4, 138 + menuIndex * lineHeight + 7,
                        Graphics.TOP | Graphics.LEFT);
                if (leftPressed) {
                    g.drawImage(leftArrowPressed, Screen.width / 2 - f.stringWidth(opts[menuIndex]) / 2 - 4, 138 + menuIndex * lineHeight + 7,
                            Graphics.TOP | Graphics.RIGHT);
                }
                if (rightPressed) {
                    g.drawImage(rightArrowPressed, Screen.width / 2 + f.stringWidth(opts[menuIndex]) / 2 + 4, 138 + menuIndex * lineHeight + 7,
                            Graphics.TOP | Graphics.LEFT);
                }

            } else {
                g.drawImage(leftArrow, 28 + leftArrow.getHeight() - 4, 138 + menuIndex * lineHeight + 2,
                        Graphics.TOP | Graphics.RIGHT);
                g.drawImage(rightArrow, Screen.width - 20 - 8 - leftArrow.getHeight() + 4, 138 + menuIndex * lineHeight + 2,
                        Graphics.TOP | Graphics.LEFT);
                if (leftPressed) {
                    g.drawImage(leftArrowPressed, 28 + leftArrow.getHeight() - 4, 138 + menuIndex * lineHeight + 2,
                            Graphics.TOP | Graphics.RIGHT);
                }
                if (rightPressed) {
                    g.drawImage(rightArrowPressed, Screen.width - 20 - 8 - leftArrow.getHeight() + 4, 138 + menuIndex * lineHeight + 2,
                            Graphics.TOP | Graphics.LEFT);
                }

            }
            for (int i = 0; i < opts.length; i++) {
                g.setClip(0, 0, Screen.width, Screen.height);

                if (f.stringWidth(opts[i]) <= Screen.width - 40 - 16 - 2 * leftArrow.getHeight()) {
                    g.drawString(opts[i], Screen.width / 2, 138 + i * lineHeight, Graphics.HCENTER | Graphics.TOP);
                } else {
                    drawScrollingText(g, opts[i], 28 + leftArrow.getHeight(), 138 + i * lineHeight,
                            Screen.width - 40 - 16 - 2 * leftArrow.getHeight(), Graphics.TOP | Graphics.LEFT, (i == menuIndex));
                }

            }
            Screen.drawSoftKeys(g, Strings.table[Strings.CHANGE_KEY][0], Strings.table[Strings.BACK][0]);
        }
    }

    /**
     * Paint the high scores
     */
    private void paintScores(Graphics g) {
        if (drawFadePanel(g, 20, 70, 180)) {
            Font f;
            int xLeft = 28; // starting X of the left column
            int xRight = Screen.width >> 1;// starting X of the middle column
            int y = 76, ySpacer = 5;
            // draw the title
            f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            g.setFont(f);
            g.setColor(0xFFFFFF);
            g.drawString(Strings.table[Strings.SCORES_LABEL][0], Screen.width / 2, y, Graphics.HCENTER | Graphics.TOP);
            y += f.getHeight() + ySpacer;

            g.setColor(0xffffff);
            f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(f);
            String line;
            int rowHeight = f.getHeight() + ySpacer;
            for (int i = 0; i < 5; i++, y += rowHeight) {
                line = Integer.toString(i + 1) + "." + GameSettings.playerNames[i];
                g.drawString(line, xLeft, y, Graphics.TOP | Graphics.LEFT);// TOP LEFT
                g.drawString(" " + GameSettings.scores[i], xRight, y, Graphics.TOP | Graphics.LEFT);
                g.drawString(Formatter.format(GameSettings.scoreTimes[i]), Screen.width - 20 - 8, y, Graphics.TOP | Graphics.RIGHT);
            }
            if (resumable)
                Screen.drawSoftKeys(g, "", Strings.table[Strings.MENU_KEY][0]);
            else
                Screen.drawSoftKeys(g, "", Strings.table[Strings.BACK][0]);
        }
    }

    /**
     * Paints the help and about texts with a scroll bar
     */
    private void paintScrollText(Graphics g) {
        if (needsLayout) {
            listFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(listFont);
            lineHeight = listFont.getHeight() + 2;
            wrapText(text, listFont, Screen.width - 16 - 40 - 4, 180);
            // maxScroll counts scroll steps of scrollUnit pixels, not lines. The +3 makes room for
            // the lines hidden by the clip height of visibleLines - 3.
            maxScroll = ((totalLines - visibleLines + 3) * lineHeight) / scrollUnit;
            needsLayout = false;
        }
        if (drawFadePanel(g, 20, 70, 180)) {

            // A held key scrolls once more on every frame after the first
            repeatCounter++;
            if (scrollDir != 0 && repeatCounter == 2) {
                repeatCounter = 1;
                scroll(scrollDir);
            }
            // draw the title
            g.setFont(baseFont);
            g.setColor(0xffffff);
            g.drawString((screenState == 14) ? Strings.table[Strings.HELP_LABEL][0]
                    : Strings.table[Strings.ABOUT_LABEL][0], Screen.width / 2, 76, Graphics.HCENTER
                    | Graphics.TOP);

            // draw the text line by line
            g.setFont(listFont);
            // The clip is visibleLines - 3 lines high, so the lines drawn below it stay hidden.
            g.setClip(20 + 6, 78 + baseFont.getHeight(), Screen.width - 20 - 8 + 4, lineHeight * (visibleLines - 3));
            for (int i = 0; i < visibleLines - 1; i++) {
                // The starting line is the number of whole lines scrolled past, and the pixel
                // remainder shifts each line up. If an offset index runs past the wrapped lines,
                // the exception is caught and that line is skipped.
                try {
                    g.drawString(text.substring(lineOffsets[(scrollPos * scrollUnit) / lineHeight + i], lineOffsets[(scrollPos * scrollUnit) / lineHeight + i + 1]), 28, 78 + baseFont.getHeight() + i * lineHeight - (scrollPos * scrollUnit) % lineHeight, Graphics.TOP | Graphics.LEFT);
                } catch (Exception e) {
                }
            }
            g.setClip(0, 0, Screen.width, Screen.height);
            drawArrowFrame(g, (Screen.width - 20 - 8) - 2, 91, 6,
                    142, maxScroll + 1, scrollPos + 1);
            Screen.drawSoftKeys(g, "", Strings.table[Strings.BACK][0]);
        }
    }

    /**
     * Paints a short centered text with two soft keys
     */
    private void paintCenteredText(Graphics g) {
        if (drawFadePanel(g, 20, 90, 120)) {
            Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            g.setFont(f);
            g.setColor(0xffffff);
            if (needsLayout) {
                lineHeight = f.getHeight() + 2;
                wrapText(text, f, Screen.width - 40 - 6, 120 - 4);
                needsLayout = false;
            }
            // The text block is centred vertically on y 150, which is the middle of the 90 to 210
            // panel.
            int y = 150 - ((totalLines * lineHeight) / 2);
            for (int i = 0; i < totalLines; i++) {
                g.drawString(text.substring(lineOffsets[i], lineOffsets[i + 1]), Screen.width /
                        2, y + i * lineHeight + 2, Graphics.HCENTER | Graphics.TOP);
            }
            Screen.drawSoftKeys(g, Strings.table[Strings.YES_KEY][0], Strings.table[Strings.NO_KEY][0]);
        }
    }

    /**
     * Paints the splash picture selection screen
     */
    private void paintSplash(Graphics g) {
        if (splashImage == null)
            try {
                splashImage = Image.createImage("/smg" + (splashIndex + 1));
            } catch (Exception e) {
            }
        // Draw the panel border
        g.setColor(0x000000);
        g.drawRect(-2, -2, splashImage.getWidth() + 3, splashImage.getHeight() + 3);
        g.drawImage(splashImage, 0, 0, 0);
        splashState = 0;

        g.drawImage(leftArrow, leftArrow.getWidth(), Screen.height / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(rightArrow, Screen.width - leftArrow.getWidth(), Screen.height / 2, Graphics.TOP | Graphics.HCENTER);
        if (leftPressed)
        {
            g.drawImage(leftArrowPressed, leftArrow.getWidth(), Screen.height / 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (rightPressed)
        {
            g.drawImage(rightArrowPressed, Screen.width - leftArrow.getWidth(), Screen.height / 2, Graphics.TOP | Graphics.HCENTER);
        }
        Screen.drawSoftKeys(g, "", Strings.table[Strings.BACK][0], true);
    }

    /**
     * Draw some text clipped, then draw it Scrolling from right to left
     * 
     * @param text   = the text to draw (Scrolling)
     * @param x      = start x coordinate
     * @param y      = original y coordinate
     * @param width  = the allowed region width
     * @param anchor = the anchor used to draw the text
     * @param scrolling a boolean to enable the scrolling; when false the text is
     *               drawn clipped without scrolling
     */
    private void drawScrollingText(Graphics g, String text, int x, int y, int width, int anchor, boolean scrolling) {
        int w = g.getFont().stringWidth(text);
        g.setClip(x, 0, width, Screen.height); // set the clipping

        // just draw without scrolling
        if (!scrolling) {
            g.drawString(text, x, y, anchor);
            g.setClip(0, 0, Screen.width, Screen.height);
            return;
        }

        // change the string
        if (!lastText.equals(text)) {
            System.out.println(lastText + ", " + text);
            lastText = text;
            System.out.println(lastText + ", " + text);
            scrollX = 0;
            scrollDirX = 1;
        }

        // the scroll is on
        scrollX = scrollX + scrollDirX;
        // The text moves left one pixel per frame until its right end is inside the region, then
        // moves back until scrollX passes 0. The scroll restarts from 0 whenever the text changes.
        if (scrollDirX == 1 && w - scrollX < width - 1) {
            scrollDirX = -1;
        } else if (scrollDirX == -1 && scrollX < 0) {
            scrollDirX = 1;
        }
        // draw the text
        g.drawString(text, x - scrollX, y, anchor);
        // return the normal clip
        g.setClip(0, 0, Screen.width, Screen.height);
    }

    /**
     * Draws an expanding panel at the desired location with specified height
     * 
     * @param x = the top left x coordinate of the panel
     * @param y = the top left y coordinate of the panel
     * @param h = the height of the box
     * @return true when the panel is fully expanded
     */

    private static boolean drawFadePanel(Graphics g, int x, int y, int h) {
        // This runs on the first panel draw after transitionStart is set. The box starts at phase
        // 1, and the next call jumps to phase 4. Because fadePhase is static, every screen shares
        // one transition.
        if (transitionStart) {
            transitionStart = false;
            fadePhase = 1;
            fadeDone = false;
        } else if (fadePhase == 1)
            fadePhase = 4;
        // When the panel reaches phase 4, fadeDone turns true only after four more calls. The
        // return value does not depend on fadeDone.
        if (fadePhase == 4) {
            if (!fadeDone)
            {
                fadeTick++;
                if (fadeTick == 4) {
                    fadeTick = 0;
                    fadeDone = true;
                }

            }
        }
        g.setColor(0x677D01);

        // The inset shrinks as the phase grows. For h 180, phase 1 gives (180 / 7) * 3 = 75, which
        // leaves a 30 pixel band, and phase 4 gives 0, which is the full panel.
        int startHeight = (h / 7) * (4 - fadePhase);
        g.fillRect(x, y + startHeight, Screen.width - 2 * x, h - 2 * startHeight);

        // check if we finished all phases
        if (fadePhase < 4) {
            fadePhase++;// next one
            return false;
        }

        return true;

    }

    /**
     * Draws an arrow pane scroll
     * 
     * @param g     = the graphics to draw on
     * @param x     = left x of the pane
     * @param y     = starting y
     * @param d     = the arrow size
     * @param h     = the scroll area height (perpendicular to arrows)
     * @param units = the total scroll units
     * @param index = the current scroll index
     */
    private static void drawArrowFrame(Graphics g, int x, int y, int d, int h, int units, int index) {
        g.setColor(0xffffff);
        g.drawLine(x, y + d / 2, x + d, y + d / 2);
        g.drawLine(x, y + d / 2, x + d / 2, y);
        g.drawLine(x + d / 2, y, x + d, y + d / 2);

        g.drawLine(x, y + h + d / 2, x + d, y + h + d / 2);
        g.drawLine(x, y + h + d / 2, x + d / 2, y + h + d);
        g.drawLine(x + d / 2, y + h + d, x + d, y + h + d / 2);

        // The thumb moves over h minus a third of h. With h 142 and units 4, unitHeight is 47. At
        // index 1 the thumb top is at y + d/2, and its height is 142 - 95 * 3 / 4 = 71.
        int unitHeight = h / 3;
        g.drawRect(x, y + d / 2 + (h - unitHeight) * (index - 1) / (units), d, h - (h - unitHeight) * (units - 1) / units);
    }

    /**
     * Moves the scroll position according to the current scroll direction
     */
    private void scroll(int dir) {
        scrollPos += dir;
        if (scrollPos + dir > maxScroll) {
            scrollPos = maxScroll;
        }
        if (scrollPos + dir < 0) {
            scrollPos = 0;
        }
    }

    /**
     * Breaks a given string into multiple lines based on the width available to
     * paint the string using a given font. The line offsets are stored in
     * lineOffsets and the rebuilt string in text.
     * 
     * @param str    the text to break
     * @param font   the font to use at normal painting phase
     * @param width  the width of the paint after breaking
     * @param height the height of the paint after breaking
     */

    private void wrapText(String str, Font font, int width, int height) {
        // lineHeight must already be set for the caller's font before this runs, because the
        // visible line count depends on it.
        visibleLines = (height / lineHeight) + 1;
        char[] arr = str.toCharArray(); // arr of characters to break
        int pos = -2; // last possible break position, none yet
        int endLine = 1; // index of the next line offset
        int j = 0;
        lineOffsets[0] = 0; // first line offset
        for (; j < arr.length; j++) {
            // Remember the last place where a break is allowed. pos is one before the separator,
            // so the next line starts after it: pos + 2 is the character after the separator.
            if (arr[j] == ' ' || arr[j] == 182 || arr[j] == '-' || arr[j] == '.'
                    || arr[j] == '@' || arr[j] == ',') {
                pos = j - 1;
            }
            // 182 is a forced line break
            if (font.stringWidth(str.substring(lineOffsets[endLine - 1], j + 1)) >= width || arr[j] == 182)
            {
                // Unless the break after the last separator lies past the line start, there is no
                // separator on this line. The inner loop moves j to the next separator or to the
                // end of the string.
                if (pos + 2 > lineOffsets[endLine - 1]) {
                    lineOffsets[endLine] = pos + 2;
                } else {
                    // no break position on this line, break after the current word
                    for (; j < arr.length && arr[j] != ' ' && arr[j] != '-' && arr[j] != '.' && arr[j] != '@'
                            && arr[j] != ',' && arr[j] != 182; j++) {
                    }
                    lineOffsets[endLine] = j;
                }
                endLine++;
                // When the inner loop reaches the end of the string, j equals arr.length here.
                if (j < arr.length && arr[j] == 182)
                    arr[j] = ' ';
            }
        }
        // lineOffsets has 100 entries, so a text that wraps to 99 or more lines overflows it.
        totalLines = endLine; // count the total lines based on break
        // The closing offset lets the last line be cut as substring(lineOffsets[n-1],
        // lineOffsets[n]).
        lineOffsets[totalLines] = str.length(); // store the offset of the last character before painting
        text = new String(arr); // store the rebuilt string
    }

    /**
     * Gets a label for the given menu item considering the current active screen.
     * The method also relies on various flags.
     * 
     * @param index the current menu item
     * @return the string to be painted
     */
    private String getMenuLabel(int index) {
        String toDraw = null;
        if (screenState == 18) {
            // Labels are indexed as if the extra option were always shown. Without it the index is
            // shifted by one, so the visible item 0 maps to "continue". Indexes 6 and 8 have no
            // label and return null.
            switch (index + (showExtraOption ? 0 : 1)) {
                case 0:
                    toDraw = Strings.table[Strings.PLAY_LABEL][0];
                    break;
                case 1:
                    toDraw = Strings.table[Strings.CONTINUE_LABEL][0];
                    break;
                case 2:
                    toDraw = Strings.table[Strings.NEW_GAME_LABEL][0];
                    break;
                case 3:
                    toDraw = Strings.table[Strings.OPTIONS_LABEL][0];
                    break;
                case 4:
                    toDraw = Strings.table[Strings.SCORES_LABEL][0];
                    break;
                case 5:
                    toDraw = Strings.table[Strings.HELP_LABEL][0];
                    break;
                case 7:
                    toDraw = Strings.table[Strings.SPLASH_LABEL][0];
                    break;
                case 9:
                    toDraw = Strings.table[Strings.ABOUT_LABEL][0];
                    break;
                case 10:
                    toDraw = Strings.table[Strings.EXIT_LABEL][0];
                    break;
            }
        }
        return toDraw;
    }

    /**
     * Handle key events
     * 
     * @param keyCode    the key code
     * @param gameAction the game action of the key
     * @param isPressed  true if the key is pressed
     * @return the action requested from the caller, 0 for none
     */
    public final int keyPressed(int keyCode, int gameAction, boolean isPressed) {
        
        // The star key press is consumed here and does nothing on any screen.
        if (keyCode == Canvas.KEY_STAR && isPressed) {
            return 0;
        }
        
        // A release, or any key during the intro, clears the pressed-arrow highlights and stops
        // held scrolling.
        if (!isPressed || !introDone) {
            leftPressed = false;
            rightPressed = false;
            scrollDir = 0;
            return 0;
        }
        // in paused state, only resuming is possible
        if (paused)
        {
            // -4 is the key code used for "back" across these screens. -1 is used for selecting or
            // confirming.
            if (keyCode == -4) {
                resume();
            }
            return 0;
        }

        switch (screenState) {
            case 12: // options
                if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 2;
                    }
                }
                if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
                    menuIndex++;
                    if (menuIndex >= 3) {
                        menuIndex = 0;
                    }
                }
                if (keyCode == Canvas.KEY_NUM6 || keyCode == -1 || keyCode == Canvas.KEY_NUM5
                        || gameAction == Canvas.FIRE || gameAction == Canvas.RIGHT) {
                    rightPressed = true;
                    switch (menuIndex) {
                        case 0: // sound
                            GameSettings.soundOn = !GameSettings.soundOn;
                            if (GameSettings.soundOn)
                                sound.play(0, true);
                            else
                                sound.stop();
                            break;
                        case 1: // vibration
                            GameSettings.vibrationOn = !GameSettings.vibrationOn;
                            break;
                        case 2: // language
                            BigFoot.currentLanguage++;
                            if (BigFoot.currentLanguage >= Strings.table[Strings.LANGUAGES].length)
                                BigFoot.currentLanguage = 0;
                            Strings.reload();
                            break;
                    }
                }
                if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
                    leftPressed = true;
                    switch (menuIndex) {
                        case 0: // sound
                            GameSettings.soundOn = !GameSettings.soundOn;
                            if (GameSettings.soundOn)
                                sound.play(0, true);
                            else
                                sound.stop();
                            break;
                        case 1: // vibration
                            GameSettings.vibrationOn = !GameSettings.vibrationOn;
                            break;
                        case 2: // language
                            BigFoot.currentLanguage--;
                            if (BigFoot.currentLanguage < 0)
                                BigFoot.currentLanguage = Strings.table[Strings.LANGUAGES].length - 1;
                            Strings.reload();
                            break;
                    }
                }
                if (keyCode == -4) {
                    // Options sits at shifted index 3, which is menuIndex 3 with the extra option
                    // and 2 without it.
                    menuIndex = showExtraOption ? 3 : 2;
                    Screen.clearScreen();
                    screenState = 18;
                }
                return 0;
            case 13: // high scores
                if (keyCode == -4) {
                    // Coming from a game, the high scores screen returns to continue.
                    menuIndex = resumable ? (showExtraOption ? 1 : 0) : (showExtraOption ? 4 : 3);
                    screenState = 18;
                }
                return 0;
            case 14: // help
            case 15: // about
                if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
                    scrollDir = 1;
                    repeatCounter = 0;
                    scroll(scrollDir);
                }
                if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                    scrollDir = -1;
                    repeatCounter = 0;
                    scroll(scrollDir);
                }
                if (keyCode == -4) {
                    // Back returns the menu to the item that opened this screen. For help this is
                    // index 5 with the extra option and 4 without it; for about it is 4 higher.
                    // States 21 to 23 never reach this case, so only the 0 and 4 offsets apply.
                    menuIndex = ((showExtraOption ? 5 : 4) + ((screenState == 15) ? 4
                            : (screenState == 23) ? 3
                                    : (screenState == 22) ? 2
                                            : (screenState == 21) ? 1 : 0));
                    screenState = 18;
                }
                return 0;
            case 17: // exit confirmation
                if (keyCode == -1) {
                    releaseResources();
                    return 5;
                }
                if (keyCode == -4) {
                    BigFoot.exitToBrowser = false;
                    screenState = 18;
                }
                return 0;
            case 18: // main menu
                if (keyCode == -1 || keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
                    // select the right options
                    scrollPos = 0;
                    needsLayout = true;
                    transitionStart = true;
                    resumable = false;
                    // The same shifted index is used here as in getMenuLabel, so the labels and
                    // actions stay in step.
                    switch (menuIndex + (showExtraOption ? 0 : 1)) {
                        case 0: // play
                            releaseResources();
                            return 4;
                        case 1: // continue
                            GameSettings.selectedLevel = 0;
                            if (showExtraOption) {
                                text = Strings.table[Strings.PROMPT_TEXT][0];
                                screenState = 19;
                                break;
                            }
                            releaseResources();
                            return 3;
                        case 2: // new game
                            // A new game starts at level 1 or higher. Continue uses level 0, and
                            // the prompt screen tells the two apart by that value.
                            GameSettings.selectedLevel = Math.max(GameSettings.selectedLevel, 1);
                            if (showExtraOption) {
                                text = Strings.table[Strings.PROMPT_TEXT][0];
                                screenState = 19;
                                break;
                            }
                            screenState = 20;
                            break;
                        case 3: // options
                            menuIndex = 0; // first selected
                            text = Strings.table[Strings.OPTIONS_LABEL][0];
                            screenState = 12;
                            break;
                        case 4: // high scores
                            screenState = 13;
                            break;
                        case 5: // help
                            text = Strings.table[Strings.HELP_TEXT][0];
                            screenState = 14;
                            break;
                        case 7: // splash setup
                            text = Strings.table[Strings.SPLASH_LABEL][0];
                            screenState = 22;
                            break;
                        case 9: // about
                            text = Strings.table[Strings.ABOUT_TEXT][0];
                            screenState = 15;
                            break;
                        case 10: // exit
                            text = Strings.table[Strings.CONFIRM_EXIT][0];
                            screenState = 17;
                            break;
                    }
                }
                if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
                    leftPressed = true;
                    menuIndex--;
                    // skip the unused items 6 and 8
                    if ((menuIndex + (showExtraOption ? 0 : 1) == 6) || (menuIndex + (showExtraOption ? 0 : 1) == 8))
                        menuIndex--;
                    if (menuIndex < 0)
                        menuIndex = 9 + (showExtraOption ? 1 : 0);
                }
                if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
                    rightPressed = true;
                    menuIndex++;
                    // skip the unused items 6 and 8
                    if ((menuIndex + (showExtraOption ? 0 : 1) == 6) || (menuIndex + (showExtraOption ? 0 : 1) == 8))
                        menuIndex++;
                    if (menuIndex >= 10 + (showExtraOption ? 1 : 0)) {
                        menuIndex = 0;
                    }
                }
                if (keyCode == -4) {
                    needsLayout = true;
                    transitionStart = true;
                    text = Strings.table[Strings.CONFIRM_EXIT][0];
                    screenState = 17;
                }
                return 0;
            case 19: // name prompt
                if (keyCode == -1) {
                    if (GameSettings.selectedLevel == 0) {
                        releaseResources();
                        return 3;
                    }
                    screenState = 20;
                    return 0;
                }
                if (keyCode == -4) {
                    screenState = 18;
                }
                return 0;
            case 20: // name input
                if (!isPressed) {
                    scrollDir = 0;
                    return 0;
                }
                if (gameAction == Canvas.LEFT) {
                    cursorPos--;
                    if (cursorPos < 0)
                        cursorPos = 6;// 7 chars
                }
                if (gameAction == Canvas.RIGHT) {
                    cursorPos++;
                    if (cursorPos > 6)
                        cursorPos = 0;
                }
                if (gameAction == Canvas.UP) {
                    scrollDir = 1;
                    introTimer = 0;
                    changeNameChar(scrollDir);
                }
                if (gameAction == Canvas.DOWN) {
                    scrollDir = -1;
                    introTimer = 0;
                    changeNameChar(scrollDir);
                }

                if (keyCode == -4) {
                    screenState = 18;
                }
                // A back press has already switched to the menu, and it returns 0 here because its
                // key code is not -1 and it is not FIRE.
                if (keyCode != -1 && gameAction != Canvas.FIRE) {
                    return 0;
                }
                transitionStart = true;
                // This is -1 when selectedLevel is 0.
                menuIndex = GameSettings.selectedLevel - 1;
                GameSettings.saveName(new String(nameChars));
                releaseResources();
                return 3;
            case 22: // splash selection
                // paintSplash resets splashState to 0 on every frame, so only one picture change
                // is taken per painted frame.
                if (splashState == 0) {
                    if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
                        rightPressed = true;
                        splashState = 1;
                        splashIndex++;
                        // There are three splash pictures, numbered 1 to 3 in their resource
                        // names.
                        if (splashIndex > 2)
                        {
                            splashIndex = 0;
                        }

                    }

                    if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
                        leftPressed = true;
                        splashState = 2;
                        splashIndex--;
                        if (splashIndex < 0)
                        {
                            splashIndex = 2;
                        }

                    }
                    System.out.println("currentSplash = " + splashIndex);
                    try {
                        splashImage = Image.createImage("/smg" + (splashIndex + 1));
                    } catch (Exception e) {
                    }
                }
                if (keyCode == -4) {
                    splashImage = null;
                    splashState = 0;
                    menuIndex = showExtraOption ? 7 : 6;
                    screenState = 18;
                    System.gc();
                }
                return 0;
        }
        return 0;
    }

    /**
     * Changes a name char in the player name based on the current cursor position
     * and the change required.
     * 
     * @param charChanger = +1 or -1
     */
    private void changeNameChar(int charChanger) {
        // Names use only a space and A to Z, with wrap-around. Going up, space becomes '!' and is
        // mapped to 'A', and 'Z' + 1 becomes a space. Going down, space becomes 31 and is mapped
        // to 'Z', and 'A' - 1 becomes a space.
        nameChars[cursorPos] += charChanger;
        // wrap around between space and the letters A-Z
        if (nameChars[cursorPos] == '!')
            nameChars[cursorPos] = 'A';
        if (nameChars[cursorPos] == 'Z' + 1)
            nameChars[cursorPos] = ' ';
        if (nameChars[cursorPos] == 31)
            nameChars[cursorPos] = 'Z';
        if (nameChars[cursorPos] == 'A' - 1)
            nameChars[cursorPos] = ' ';
    }

    public final void pause() {
        if (paused) {
            return;
        }
        paused = true;
        sound.stop();
    }

    /**
     * Resumes the menus and the game
     */
    private void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        if (GameSettings.soundOn) {
            sound.play(0, true);
        }
    }

    /**
     * Deletes all resources from Memory and calls GC
     * 
     */
    private void releaseResources() {
        // This is called before leaving the menu. The static images are cleared, so a new
        // MenuScreen reloads them because background is null. lineOffsets is also cleared, so this
        // instance must not wrap text afterwards.
        background = null;logoImage= null;splashLogo= null;leftArrowPressed= null;
        rightArrowPressed= null;leftArrow= null;rightArrow= null;
        lineOffsets = null;
        sound.stop();
        
        System.gc();
    }

}// MenuScreen
