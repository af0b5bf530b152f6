/*
 * Drives a six-button magic menu that slides up from the bottom of the canvas, takes a choice, and
 * slides out again. initialize places it at the left or right edge just below the screen. update
 * then runs a three-state machine: it moves up 25 pixels per call, handles keys while fully shown,
 * then moves down 35 per call until hidden, and finally asks Menu for the next scene. bStopRender
 * is true only while the menu is fully shown. Each button costs mana, and its icon is lit only
 * when E.iManaPoints covers that cost.
 */
import javax.microedition.lcdui.Graphics;

public class PopupMenu {
    /**
     * Mana cost of each button by index; the array must have CNT_BUTTONS entries.
     */
    private static int[] mManaAmount = {15, 30, 45, 60, 75, 90};

    public static int iState;
    public static final int STATE_UP = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DOWN = 2;

    private static int x;
    private static int y;

    private static int width;
    private static int height;

    private static int speed;

    public static boolean bStopRender = false;

    private static int iIndActButton;
    private static int iFirstButton = 0;

    private static final int CNT_BUTTONS = 6;

    private static int iNextScene;

    public static void initialize(int from, int iDirect, int iSide) {
        iState = STATE_UP;
        width = ChM.getWidth(Const.SUB_HUD_1);
        // iSide 0 anchors the panel to the left edge; any other value right-aligns it.
        x = ((iSide == 0) ? 0 : (Menu.iCanvasWidth - width));
        y = Menu.iCanvasHeight;
        height = CNT_BUTTONS * ChM.getHeight(Const.SUB_HUD_3);
        speed = 25;
        iIndActButton = 0;
    }

    public static void render(Graphics g) {
        int h = ChM.getHeight(Const.SUB_HUD_3);

        for (int i = 0; i < CNT_BUTTONS; i++) {
            int frameImg;
            if (E.iManaPoints >= mManaAmount[i]) {
                // The ON and OFF frames are taken at i*2 past their base, so frame ids step by two
                // per button.
                frameImg = Const.FR_MAGIK_3_ON + i * 2;
            } else {
                frameImg = Const.FR_MAGIK_3_OFF + i * 2;
            }
            renderButton(g, frameImg, x, y + 15 + i * h, (iFirstButton + i) == iIndActButton);
        }

        // The header is drawn after the buttons and clipped to end 18 pixels below y, so it covers
        // the top of the first button, which starts at y + 15.
        ChM.renderSubImage(g, Const.SUB_HUD_1, x, y - ChM.getHeight(Const.SUB_HUD_1) + 18,
                ChM.ANC_TOPLEFT, new int[]{x, y - ChM.getHeight(Const.SUB_HUD_1) + 18, ChM.getWidth(Const.SUB_HUD_1), y + 18}, false);
        Text.renderText(g, Const.T_CMD_BACK, Menu.iCanvasWidth, Menu.iCanvasHeight, Text.AA_RB, Menu.RC_SCR, 1);
    }

    public static void update() {
        if (iState == STATE_UP) {
            bStopRender = false;
            y -= speed;
            // Stops once the whole column is visible; for example, a canvas of 320 and a height of
            // 6*40 = 240 stop at y <= 80.
            if (y <= Menu.iCanvasHeight - height) {
                iState = STATE_ACTIVE;
            }
        } else if (iState == STATE_ACTIVE) {
            bStopRender = true;
            // Navigation wraps at both ends. Each key flag is cleared, so one press moves exactly
            // one step.
            if (Menu.mPressedKeys[Menu.PRESS_UP]) {
                if (iIndActButton > 0) {
                    iIndActButton--;
                } else {
                    iIndActButton = CNT_BUTTONS - 1;
                }
                Menu.mPressedKeys[Menu.PRESS_UP] = false;
            } else if (Menu.mPressedKeys[Menu.PRESS_DOWN]) {
                if (iIndActButton < 5) {
                    iIndActButton++;
                } else {
                    iIndActButton = 0;
                }
                Menu.mPressedKeys[Menu.PRESS_DOWN] = false;
            } else if (Menu.mPressedKeys[Menu.PRESS_FIRE]) {
                pressButton(iIndActButton);
                iState = STATE_DOWN;
                Menu.mPressedKeys[Menu.PRESS_FIRE] = false;
            } else if (Menu.mPressedKeys[Menu.PRESS_CMD2]) {
                iState = STATE_DOWN;
                Menu.mPressedKeys[Menu.PRESS_CMD2] = false;
                iNextScene = E.STATE_PLAY;
            }
        } else if (iState == STATE_DOWN) {
            bStopRender = false;
            y += speed + 10;
            if (y >= Menu.iCanvasHeight) {
                Menu.queryNextScene(iNextScene);
            }
        }
    }

    private static void pressButton(int iIndActButton) {
        // A spell is cast only if it is affordable, and its cost comes off both E.iManaPoints and
        // E.iLevelMana. Either way the menu returns to play.
        if (E.iManaPoints >= mManaAmount[iIndActButton]) {
            E.iManaPoints -= mManaAmount[iIndActButton];
            E.iLevelMana -= mManaAmount[iIndActButton];
            E.useMagic(iIndActButton);
            iNextScene = E.STATE_PLAY;
        } else {
            iNextScene = E.STATE_PLAY;
        }
    }

    private static void renderButton(Graphics g, int n, int off, int[] iRect,
                                     int iColor, int iDivState) {
        int x = iRect[Dev.RC_L];
        int y = iRect[Dev.RC_T];
        int width = iRect[Dev.RC_R] - iRect[Dev.RC_L];
        int height = iRect[Dev.RC_B] - iRect[Dev.RC_T];
        g.setClip(x, y, width, height);
        g.setColor(iColor);
        g.fillRect(x, y, width, height);
        g.setColor(iDivState);
        g.drawRect(x, y, width - 1, height - 1);
        Text.renderText(g, n, x + width / 2, y + height / 2, Text.AA_CC, iRect, off);
    }

    private static void renderButton(Graphics g, int[] iRect) {
        ChM.renderSubImage(g, Const.SUB_HUD_3, iRect[Dev.RC_L], iRect[Dev.RC_T],
                18 - 12, iRect, false);
    }

    /**
     * Draws the background, a highlight centered across it when the button is active, and the
     * spell frame at its center; a frame of -1 draws nothing.
     */
    private static void renderButton(Graphics g, int frameImg, int x, int y, boolean active) {
        if (frameImg == -1) {
            return;
        }

        int backImg = Const.SUB_HUD_3;
        int downImg;
        if (active) {
            downImg = Const.SUB_HUD_22;
        } else {
            downImg = -1;
        }

        int w = ChM.getSubImageWidth(backImg);
        int h = ChM.getSubImageHeight(backImg);
        int rb[] = new int[]{x, y, w, y + h};

        int wDown = ChM.getSubImageWidth(downImg);
        int hDown = ChM.getSubImageHeight(downImg);
        int xdown = (w - wDown) / 2;
        int rbdown[] = new int[]{x + xdown, y, wDown + xdown, y + hDown};

        ChM.renderSubImage(g, backImg, x, y, ChM.ANC_TOPLEFT, rb, false);
        ChM.renderSubImage(g, downImg, x + xdown, y, ChM.ANC_TOPLEFT, rbdown, false);
        ChM.renderFrameImage(g, frameImg, x + w / 2, y + h / 2, false, rb);
    }

}
