/*
 * Runs a full-screen game canvas whose own thread calls repaint, serviceRepaints and Snd.update
 * about every 10 ms until M.bTerminated is set. Each paint runs update then render. Key and
 * pointer events are turned into flags in mPressedKeys, and update consumes those flags once each.
 * Scenes change through a request: queryNextScene stores an id, and the next update's initScene
 * builds that scene's menu data, draws it into the offscreen buffer and plays an animated
 * transition before the scene goes live. Startup goes from logo to loading, then language choice,
 * then the sound prompt, then the main menu. Sound, difficulty and language are kept in a record
 * store. Scene ids, actions and hooks outside the built-in set go to overridable methods that are
 * empty here.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Menus are data-driven: mSceneData holds the current screen's title, two soft commands and a list
 * of items. The methods whose names end in E receive every scene id and action that this class
 * does not handle itself.
 */
public class Menu extends Canvas implements Runnable, Const {

	
    /*****************************************************************
	 *                   Game surface
     *****************************************************************/
	
	private static int SCR_W = 0, SCR_H = 0;
	/**
	 * Creating the instance in a static initializer builds the canvas and starts its loop thread
	 * as soon as the class loads; the constructor assigns the field again.
	 */
	public static Menu instance = new Menu();
	public static boolean bFullRepaint = true;
	public static int iCanvasWidth = 0, iCanvasHeight = 0;
	
	/**
	 * Stays null until the third paint, when the real canvas size is read; update and render run
	 * only after it is set.
	 */
	public static int RC_SCR[] = null;

    /**
     * bViewSelectLang is cleared once stored settings are found, and bViewSoundEnable is cleared
     * when those settings have sound off or when the main menu is built. Together they decide
     * which startup screens are shown.
     */
    private boolean bViewSelectLang = true, bViewSoundEnable = true;
    
    private static int iLanguage = 0;
	public static int iDifficulty = 0;

	private int iTaskId = 0;
	private boolean bLoading = false;
	public final static int TASK_REPAINT = 0, TASK_LOADING = 1, TASK_LOADING_LANG = 2;
	
	/**
	 * Counts paints; paint keeps it between 0 and 30000 and uses it only to wait a few frames
	 * before reading the screen size.
	 */
	public static int iPaintCounter = 0;
	private static long lLastPaintTime = 0;

	private long lTime = 0;
	private int iCounter = 0;
	
	// images
	private static Image mImages[] = new Image[IMG_COUNT];
	/**
	 * Offscreen image, the size of the canvas, that holds a fully drawn new scene; transitions
	 * slide or reveal it, and full repaints copy it. It is created in loading step 4, so
	 * transitions before then are not drawn.
	 */
	public static Image imBuffer = null;
	public static Graphics grBuffer = null;

	/**
	 * -100 means no scene change is pending; any other value is picked up and reset by initScene
	 * on the next update.
	 */
	private static int iQueryScene = -100;
	/**
	 * Starts as SCN_LOGO with lTime and iCounter at 0, so the logo sequence runs without a queued
	 * request.
	 */
	private int iScene = -10;
	/**
	 * During SCN_CHANGE_SCENE, iChangeSceneNext holds the target scene and iChangeSceneCounter
	 * counts frames up to CHANGE_SCENE_CNT.
	 */
	private int iChangeSceneNext = 0;
	private int iChangeSceneCounter = 0;
	private final int CHANGE_SCENE_CNT = 10;

	// scenes
	private static final short
		SCN_CHANGE_SCENE = -99, 
		SCN_SETTING_SOUND = -13, 
		SCN_SETTING_DIFF = -12, 
		SCN_ERROR = -11, 
		SCN_LOGO = -10, 
		SCN_LOADING = -9, 
		SCN_SELECT_LANG = -8, 
		SCN_LOADING_LANG = -7, 
		SCN_ENABLE_SOUND = -6, 
		SCN_MAIN_MENU = -5, 
		SCN_EXIT = -4, 
		SCN_SETTING = -3, 
		SCN_ABOUT = -2, 
		SCN_HELP = -1;
	public static final short SCN_PLAY_GAME = 0;
	
	/**
	 * Two bytes per scene, active item then first visible item, so the cursor is restored when a
	 * scene comes back. The slot is abs(id) for ids up to 0 and id + 12 for positive ids, and only
	 * slots below 25 are stored.
	 */
	private static byte mSceneCursor[] = new byte[50];
	/**
	 * Nine header shorts, indexed by the SCN_DATA_ constants, followed by four shorts per menu
	 * item: count, text id, action and type. Null when the scene has no menu.
	 */
	private static short mSceneData[] = null;
	
	private static final int
		SCN_DATA_TITLE = 0,
		SCN_DATA_CMD1 = 1,
		SCN_DATA_CMD1_ACTION = 2,
		SCN_DATA_CMD2 = 3,
		SCN_DATA_CMD2_ACTION = 4,
		SCN_DATA_ITEM_WIDTH = 5,
		SCN_DATA_ITEM_HEIGHT = 6,
		SCN_DATA_BACKGROUND = 7,
		SCN_DATA_TYPE_APPEAR = 8;
	/**
	 * Item records start after the nine header shorts, and each record is four shorts wide; the
	 * action of item i sits at 9 + i*4 + 2.
	 */
	private static int
		SCN_DATA_CONTENT_FROM = 9,
		SCN_DATA_CONTENT_RECORD = 4;	
	
	// action
	private static final short
		ACTION_SELECT_LANG = -100,
		ACTION_EXIT = -101, 
		ACTION_MAIN_MENU = -102,
		ACTION_MORE_GAMES = -103,
		ACTION_SOUND_YES = -104,
		ACTION_SOUND_NO = -105,
		ACTION_SAVE_SETT = -106,
		ACTION_SOUND_CHANGE = -120,
		ACTION_DIFF_CHANGE = -121;
	
	// menu item
	private static final int BAR_HEIGHT = 20;
	/**
	 * Content rectangle as {left, top, right, bottom}, set by initMenuScene and used for item
	 * layout, text width, the scrollbar and pointer hits.
	 */
	private static int mRcContent[] = null;
	/**
	 * iMenuActiveItem is an absolute item index, iMenuFirstItem is the first visible one and
	 * iMenuItemCnt is how many fit. The Old copies let render redraw only the items whose
	 * highlight changed.
	 */
	private static int
		iMenuActiveItem = 0, 
		iMenuOldItem = 0,
		iMenuFirstItem = 0,
		iMenuOldFirstItem = 0,
		iMenuItemCnt = 0;	
	
	// fonts index
	private final static int FONT_TITLE_IND = 1, FONT_CONTENT_IND = 0;
	
	// color
	public static int mColorScheme[] = {
		/*BACKGROUND*/0x000000,
		/*LINE*/0x000000,
		/*HEADBAR_BGR*/0x291c36,
		/*HEADBAR_LINE*/0x5b5d96,
		/*BOTTOMBAR_BGR*/0x291c36,
		/*BOTTOMBAR_LINE*/0x5b5d96,
		/*BUTTON_BGR*/0x5b5d96,
		/*BUTTON_LINE*/0x2cb7d0,
		/*BUTTONACT_BGR*/0xa68dba,
		/*BUTTONACT_LINE*/0xd7728c,
		/*LOADINGBAR*/0xde924a,
		/*SCROLL*/0xde924a,
	};
	
	/**
	 * Indexes into mColorScheme, in the same order as its entries.
	 */
	public final static int 
		CLR_BACKGROUND = 0,
		CLR_LINE = CLR_BACKGROUND + 1,
		CLR_HEADBAR_BGR = CLR_LINE + 1,
		CLR_HEADBAR_LINE = CLR_HEADBAR_BGR  + 1,
		CLR_BOTTOMBAR_BGR = CLR_HEADBAR_LINE + 1,
		CLR_BOTTOMBAR_LINE = CLR_BOTTOMBAR_BGR  + 1,
		CLR_BUTTON_BGR = CLR_BOTTOMBAR_LINE + 1,
		CLR_BUTTON_LINE = CLR_BUTTON_BGR  + 1,
		CLR_BUTTONACT_BGR = CLR_BUTTON_LINE + 1,
		CLR_BUTTONACT_LINE = CLR_BUTTONACT_BGR  + 1,
		CLR_LOADINGBAR = CLR_BUTTONACT_LINE  + 1,
		CLR_SCROLL = CLR_LOADINGBAR + 1;
	
	// images
	private static Image imBgMenu, imBgMessage;
	
	// key actions
	private static final int ACT_CMD1 = 0x78, ACT_CMD2 = 0x79;
	public static final byte 
		KEY_LEFT = -3, 
		KEY_RIGHT = -4, 
		KEY_UP = -1, 
		KEY_DOWN = -2, 
		KEY_CENTER = -5;
	public static final short
		KEY_CMD1 = -6,
		KEY_CMD2 = -7;
	public static final byte KEY_CMD3 = KEY_CENTER;
	
	/**
	 * Rows of four: three key codes that can match, then the action that gameAction returns.
	 * Numeric keys stand in for the arrows and the centre key.
	 */
	private static final short KEY_MAPS[] = new short[] {
		KEY_LEFT, Canvas.KEY_NUM4, 0, Canvas.LEFT, 
		KEY_RIGHT, Canvas.KEY_NUM6, 0, Canvas.RIGHT, 
		KEY_UP, Canvas.KEY_NUM2, 0, Canvas.UP, 
		KEY_DOWN, Canvas.KEY_NUM8, 0, Canvas.DOWN, 
		KEY_CENTER, Canvas.KEY_NUM5, 0, Canvas.FIRE, 
		KEY_CMD1, 0, 0, ACT_CMD1, 
		KEY_CMD2, 0, 0, ACT_CMD2, 
	};
	
	/**
	 * One flag per PRESS_ index. It is set by key and pointer handlers, cleared by update as each
	 * press is handled, and replaced by a new all-false array on every release.
	 */
	public static boolean mPressedKeys[] = new boolean[7];
	public final static int PRESS_UP = 0, PRESS_DOWN = 1, PRESS_LEFT = 2, PRESS_RIGHT = 3, PRESS_FIRE = 4, PRESS_CMD1 = 5, PRESS_CMD2 = 6;
	
	private static Image imLogo = null;
	
	//--------------------------------------------------------------

	protected Menu() {
		// The canvas size is not known yet, so the size fields hold 0 until paint reads the real
		// size.
		instance = this;
		iPaintCounter = 0;
		iCanvasWidth = SCR_W;
		iCanvasHeight = SCR_H;
		this.setFullScreenMode(true);
		new Thread(this).start();
	}
	
	/**
	 * Returning to the main menu restarts the intro sound, then the hook is told which scene is
	 * showing.
	 */
	protected final void showNotify() {
		if (iScene == SCN_MAIN_MENU)
			Snd.sndPlay(SND_INTRO);
		showGame(iScene);
	}
	
	public void showGame(int id) {
	}
	
	/**
	 * Sound is stopped before the hook so it does not keep playing while the canvas is hidden.
	 */
	protected final void hideNotify() {
		Snd.stopCycleSound();
		Snd.stopAllSounds();
		pauseGame(iScene);
	}
	
	public void pauseGame(int id) {
	}
	
	public void run() {
		// repaint followed by serviceRepaints makes each pass wait for paint, so update and render
		// never overlap with Snd.update in this loop.
		while (!M.bTerminated) {
			repaint();
			serviceRepaints();

			Snd.update();
			
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				
			}
		}
	}

	protected void paint(Graphics g) {
		// The modulo and the reset keep the counter from overflowing; only its first few values
		// matter.
		iPaintCounter++;
		iPaintCounter %= 0xffffff;
		if (iPaintCounter > 30000) {
			iPaintCounter = 0;
		}
		if (RC_SCR == null) {
			// Waiting past two paints gives the device time to report the full-screen size. A size
			// already known from earlier is kept instead of asking again.
			if (iPaintCounter > 2) {
				iCanvasWidth = SCR_W == 0 ? getWidth() : SCR_W;
				iCanvasHeight = SCR_H == 0 ? getHeight() : SCR_H;
				SCR_W = iCanvasWidth;
				SCR_H = iCanvasHeight;
				RC_SCR = new int[] {0, 0, iCanvasWidth, iCanvasHeight};
			}
		}
		else {
			// Errors from update or render are printed and swallowed so one bad frame does not
			// stop the loop. lLastPaintTime is updated either way.
			long time = System.currentTimeMillis();
			try {
				update((int) (time - lLastPaintTime));
			} catch (Throwable th) {
				System.out.println("U : " + th.toString());
				th.printStackTrace();
			}
			try {
				render(g);
			} catch (Throwable th) {
				System.out.println("R : " + th.toString());
			}
			lLastPaintTime = time;
		}
	}
	
	/**
	 * Searches KEY_MAPS row by row. For example, Canvas.KEY_NUM4 matches the first row, so
	 * PRESS_LEFT is set to isPressedEvent and Canvas.LEFT is returned. An unmapped key returns 0
	 * and changes no flag.
	 */
	public int gameAction(int keyCode, boolean isPressedEvent) {
		int i = 0;
		while (i < KEY_MAPS.length/4) {
			if (KEY_MAPS[i * 4] == keyCode || KEY_MAPS[i * 4 + 1] == keyCode || KEY_MAPS[i * 4 + 2] == keyCode) {
				short action = KEY_MAPS[i * 4 + 3];
				switch (action) {
				case LEFT:
					mPressedKeys[PRESS_LEFT] = isPressedEvent;
					break;
				case RIGHT:
					mPressedKeys[PRESS_RIGHT] = isPressedEvent;
					break;
				case UP:
					mPressedKeys[PRESS_UP] = isPressedEvent;
					break;
				case DOWN:
					mPressedKeys[PRESS_DOWN] = isPressedEvent;
					break;
				case FIRE:
					mPressedKeys[PRESS_FIRE] = isPressedEvent;
					break;
				case ACT_CMD1:
					mPressedKeys[PRESS_CMD1] = isPressedEvent;
					break;
				case ACT_CMD2:
					mPressedKeys[PRESS_CMD2] = isPressedEvent;
					break;
				}
				return action;
			}
			i++;
		}
		return 0;
	}
	
	protected void keyPressed(int keyCode) {
		// The raw key code and its mapped action both go to the hook after mPressedKeys has been
		// updated.
		keyPressedAction(keyCode, gameAction(keyCode, true));
	}
	
	protected void keyReleased(int keyCode) {
		keyReleasedAction(keyCode, gameAction(keyCode, false));
		// Replaces the whole flag array after the hook runs, so releasing any key clears every
		// pending press.
		mPressedKeys = new boolean[7];	
	}

	public void keyPressedAction(int keyCode, int action) {
	}
	
	public void keyReleasedAction(int keyCode, int action) {
	}
	
	/**
	 * The bottom bar is split into thirds: a tap in the left third acts as CMD1 and a tap in the
	 * right third as CMD2. Taps elsewhere go to the menu when there are items or parsed text, and
	 * otherwise to pointerPressedE.
	 */
	protected final void pointerPressed(int x, int y) {
		if (x <= iCanvasWidth/3 && y >= iCanvasHeight - BAR_HEIGHT) {
			mPressedKeys[PRESS_CMD1] = true;
		}
		else if (x >= 2 * iCanvasWidth/3 && y >= iCanvasHeight - BAR_HEIGHT) {
			mPressedKeys[PRESS_CMD2] = true;
		}
		else if (mSceneData != null && (getContentCnt() != 0 || Text.mTextPars != null)) {
			// A strip 15 pixels wide at the right edge of the content area scrolls the list: taps
			// above the screen's middle act as up, and the rest as down.
			if (x >= mRcContent[2] - 15 && x <= mRcContent[2] && y >= mRcContent[1] && y <= mRcContent[3]) {
				if (y < iCanvasHeight/2) {
					mPressedKeys[PRESS_UP] = true;
				}
				else {
					mPressedKeys[PRESS_DOWN] = true;
				}
			}
			else {
				if (getContentCnt() != 0) {
					for (int i = 0; i < iMenuItemCnt; i++) {
						if (Dev.insideRect(getMenuItemRect(iMenuFirstItem + i), x, y)) {
							// The first tap on an item only moves the highlight there; a tap on
							// the item that is already highlighted fires it.
							if (iMenuActiveItem == iMenuFirstItem + i) {
								mPressedKeys[PRESS_FIRE] = true;
							}
							else {
								iMenuActiveItem = iMenuFirstItem + i;
							}
							break;
						}
					}
				}
			}
		}
		else {
			pointerPressedE(x, y);
		}
	}
	
	public void pointerPressedE(int x, int y) {
	}
	
	protected final void pointerReleased(int x, int y) {
		// Releasing the pointer clears every pending press, as a key release does.
		mPressedKeys = new boolean[7];
	}
	
	/**
	 * Handles a pending scene request first. Then it runs the transition or applies menu input (up
	 * and down move the cursor, fire runs the item's action, left and right change a setting),
	 * runs the two soft commands, and finally the scene's own step.
	 */
	private void update(int timeDelta) {
		// check query scene
		initScene();
		
		// check change scene
		if (iScene == SCN_CHANGE_SCENE) {
			iChangeSceneCounter++;
			// Finishes after CHANGE_SCENE_CNT frames, or on the first frame when the scene has no
			// menu data or its appear type is 0, so render never draws a transition for those
			// cases.
			if (iChangeSceneCounter > CHANGE_SCENE_CNT || mSceneData == null || mSceneData[SCN_DATA_TYPE_APPEAR] == 0) {
				iScene = iChangeSceneNext;
			}
			return;
		}
		
		// menu
		if (mSceneData != null) {
			if (getContentCnt() != 0) {
				// Read before the cursor moves, so fire and left/right act on the item highlighted
				// at the start of this frame.
				short action = mSceneData[SCN_DATA_CONTENT_FROM + iMenuActiveItem * SCN_DATA_CONTENT_RECORD + 2];
				if (mPressedKeys[PRESS_UP] || mPressedKeys[PRESS_DOWN]) {
					if (mPressedKeys[PRESS_UP]) {
						// Up wraps around. With 6 items and 4 visible, up at active 0 and first 0
						// gives active 5 and first 2; inside the window it moves only the cursor,
						// and at the window's top it scrolls by one.
						if (iMenuActiveItem > iMenuFirstItem) {
							iMenuActiveItem--;
						}
						else {
							if (iMenuFirstItem > 0) {
								iMenuActiveItem--;
								iMenuFirstItem--;
							}
							else {
								iMenuActiveItem = getContentCnt() - 1;
								iMenuFirstItem = getContentCnt() - iMenuItemCnt;
							}
						}
						mPressedKeys[PRESS_UP] = false;
					}
					else if (mPressedKeys[PRESS_DOWN]) {
						// Down wraps too. With 6 items and 4 visible, down at active 3 and first 0
						// gives active 4 and first 1; at active 5 and first 2 it returns to 0 and
						// 0.
						if (iMenuActiveItem < iMenuFirstItem + iMenuItemCnt - 1) {
							iMenuActiveItem++;
						}
						else {
							if (iMenuFirstItem < getContentCnt() - iMenuItemCnt) {
								iMenuActiveItem++;
								iMenuFirstItem++;
							}
							else {
								iMenuActiveItem = 0;
								iMenuFirstItem = 0;
							}
						}
						mPressedKeys[PRESS_DOWN] = false;
					}
					
					
				}
				else if (mPressedKeys[PRESS_FIRE]) {
					makeAction(action);
					mPressedKeys[PRESS_FIRE] = false;
				}
				else if (mPressedKeys[PRESS_LEFT] || mPressedKeys[PRESS_RIGHT]) {
					if (action == ACTION_SOUND_CHANGE) {
						Snd.setEnabledSound(!Snd.isEnableSound());
						bFullRepaint = true;
					}
					else if (action == ACTION_DIFF_CHANGE) {
						// Difficulty cycles through 0, 1 and 2 both ways: left from 0 goes to 2,
						// and right from 2 goes to 0.
						if (mPressedKeys[PRESS_LEFT]) {
							if (iDifficulty > 0) {
								iDifficulty--;
							}
							else {
								iDifficulty = 2;
							}
						}
						else {
							if (iDifficulty < 2) {
								iDifficulty++;
							}
							else {
								iDifficulty = 0;
							}
						}
						bFullRepaint = true;
					}
					if (bFullRepaint) {
						// The item label's width can change with the new value, so the shared item
						// width only grows to fit it and never shrinks.
						mSceneData[SCN_DATA_ITEM_WIDTH] = (short) Dev.max(mSceneData[SCN_DATA_ITEM_WIDTH], Text.textWidth(mSceneData[SCN_DATA_CONTENT_FROM + iMenuActiveItem * SCN_DATA_CONTENT_RECORD + 1], FONT_CONTENT_IND) + 6);
					}
					mPressedKeys[PRESS_LEFT] = false;
					mPressedKeys[PRESS_RIGHT] = false;
				}
			}
			// A soft command with action -1 does nothing, and its flag stays set until a release
			// clears it.
			if (mSceneData[SCN_DATA_CMD1_ACTION] != -1 && mPressedKeys[PRESS_CMD1]) {
				makeAction(mSceneData[SCN_DATA_CMD1_ACTION]);
				mPressedKeys[PRESS_CMD1] = false;
			}
			if (mSceneData[SCN_DATA_CMD2_ACTION] != -1 && mPressedKeys[PRESS_CMD2]) {
				makeAction(mSceneData[SCN_DATA_CMD2_ACTION]);
				mPressedKeys[PRESS_CMD2] = false;
			}
		}
		
		switch (iScene) {
		case SCN_LOGO: // logo;
			// With lTime at 0, the first image loads at once; after that images "l0", "l1" and so
			// on are shown for 3 seconds each. The first name that fails to load moves on to
			// loading and leaves the last image in imLogo.
			if (System.currentTimeMillis() - lTime >= 3000) {
				Image im = Dev.loadImage("l" + iCounter);
				if (im == null) {
					queryNextScene(SCN_LOADING);
				}
				else {
					imLogo = im;
					lTime = System.currentTimeMillis();
					iCounter++;
					bFullRepaint = true;
				}
			}
			break;
		case SCN_LOADING:
			loadingData();
			break;
		case SCN_ERROR:
			if (mPressedKeys[PRESS_CMD1] || mPressedKeys[PRESS_CMD2]) {
				destroyApp();
			}
			break;
		case SCN_MAIN_MENU:
			break;
		case SCN_EXIT:
			break;
		case SCN_HELP:
			break;
		case SCN_SETTING:
			break;
		case SCN_SETTING_SOUND:
			break;
		case SCN_SETTING_DIFF:
			break;
		case SCN_ENABLE_SOUND:
			break;
		case SCN_SELECT_LANG:
			break;
		case SCN_CHANGE_SCENE:
			break;
		case SCN_LOADING_LANG:
			// Runs for a single frame, because the queued main menu or sound prompt takes over on
			// the next update; it saves the chosen language and loads that language's texts.
			saveSettings();
			Text.loadTexts("t" + iLanguage);
			if (bViewSoundEnable) {
				queryNextScene(SCN_ENABLE_SOUND);
			}
			else {
				queryNextScene(SCN_MAIN_MENU);
			}
			break;
		default:
			updateE(iScene);
		}
		
	
	}
	
	/**
	 * Values above -100 are scene ids, so an item or command can name a scene directly, as
	 * SCN_SETTING (-3) does. Values from -100 down are action codes, and any code not handled here
	 * goes to makeActionE.
	 */
	private void makeAction(int action) {
		if (action > -100) {
			queryNextScene(action);
			return;
		}
	
		switch (action) {
		case ACTION_DIFF_CHANGE:
			if (iDifficulty < 2) {
				iDifficulty++;
			}
			else {
				iDifficulty = 0;
			}
			mSceneData[SCN_DATA_ITEM_WIDTH] = (short) Dev.max(mSceneData[SCN_DATA_ITEM_WIDTH], Text.textWidth(mSceneData[SCN_DATA_CONTENT_FROM + iMenuActiveItem * SCN_DATA_CONTENT_RECORD + 1], FONT_CONTENT_IND) + 6);
			bFullRepaint = true;
			break;
		case ACTION_SOUND_CHANGE:
			Snd.setEnabledSound(!Snd.isEnableSound());
			bFullRepaint = true;
			break;
		case ACTION_SAVE_SETT:
			saveSettings();
			Menu.queryNextScene(Menu.SCN_MAIN_MENU);
			break;
		case ACTION_SOUND_YES:
			Snd.setEnabledSound(true);
			queryNextScene(SCN_MAIN_MENU);
			break;
		case ACTION_SOUND_NO:
			Snd.setEnabledSound(false);
			queryNextScene(SCN_MAIN_MENU);
			break;
		case ACTION_MORE_GAMES:
			Dev.goToUrl();
			break;
		case ACTION_MAIN_MENU:
			backToMainMenu();
			break;
		case ACTION_EXIT:
			destroyApp();
			break;
		case ACTION_SELECT_LANG:
			// The language list is built in the order of the text sets "t0", "t1" and so on, so
			// the item index is the language number.
			iLanguage = iMenuActiveItem;
			queryNextScene(SCN_LOADING_LANG);
			break;
		default:
			makeActionE(action);
		}
	}
	
	protected void makeActionE(int action) {		
	}
	
	protected void updateE(int scene) {
	}
	
	/**
	 * Does one step for each frame of the loading scene. Steps 0 to 5 load fonts, data, settings,
	 * sounds, the offscreen buffer and the background images. Steps 6 to 10 call
	 * loadingPhase(1..5, 6). After step 10 the next scene is queued.
	 */
	private void loadingData() {
		try {
			switch (iCounter) {
			case 0:
				Text.loadFonts("ft");
				break;
			case 1:
				ChM.loadChMData("ch");
				break;
			case 2:
				// When stored settings exist, the language screen is skipped; the sound prompt is
				// skipped too if sound was saved as off.
				if (Dev.hasRS(RS_SETTINGS)) {
					bViewSelectLang = false;
					loadSettings();
					if (!Snd.isEnableSound()) {
						bViewSoundEnable = false;
					}
				}
				break;
			case 3:
				Snd.loadSounds();
				break;
			case 4:
				if (imBuffer == null) {
					imBuffer = Image.createImage(iCanvasWidth, iCanvasHeight);
					grBuffer = imBuffer.getGraphics();
				}
				break;
			case 5:
				imBgMenu = Dev.loadImage("m0");
				imBgMessage = Dev.loadImage("m1");
				break;
			default:
				loadingPhase(iCounter - 5, 6);
			}
						
			iCounter++;
			// iCounter reaches 11 after step 10, which also fills the loading bar; the language
			// screen comes first only when no settings were found.
			if (iCounter > 10) {
				if (bViewSelectLang) {
					queryNextScene(SCN_SELECT_LANG);
				}
				else {
					queryNextScene(SCN_LOADING_LANG);
				}
			}
		} catch (Exception e) {
			// Any failing step shows the error screen, which prints iCounter so the failed step
			// can be seen.
			queryNextScene(SCN_ERROR);
		}
	}
	
	public void loadingPhase(int count, int maxCount) {
		
	}
	
	/*****************************************************************
	 *                    Scenes part
     *****************************************************************/
	
	public static void queryNextScene(int id) {
		// Only records the request; the scene is built at the start of the next update, on the
		// loop thread.
		Menu.iQueryScene = id;
	}
	
	public static void backToMainMenu() {
		queryNextScene(SCN_MAIN_MENU);
	}
	
	/**
	 * Without menu data this creates an empty scene with no title, no commands and background -1,
	 * only to hold the appear type.
	 */
	public static void setShowAnimated(int type) {
		if (mSceneData == null) {
			initMenuScene(type, -1, -1, -1, -1, -1, -1);
		}
		else {
			mSceneData[SCN_DATA_TYPE_APPEAR] = (short) type;
		}
	}
	
	/**
	 * Builds the requested scene. It frees the old data and saves the old cursor, fills mSceneData
	 * for the new id, draws the result into the buffer, restores the new scene's saved cursor and
	 * starts the transition toward it.
	 */
	private void initScene() {
		if (iQueryScene == -100) {
			return;
		}
		freeScene();
		// For example, leaving SCN_MAIN_MENU (-5) stores its cursor in bytes 10 and 11.
		int index = iScene <= 0 ? Dev.abs(iScene) : iScene + 12;
		if (index < mSceneCursor.length / 2) {
			mSceneCursor[index * 2] = (byte) iMenuActiveItem;
			mSceneCursor[index * 2 + 1] = (byte) iMenuFirstItem;
		}
		
		switch (iQueryScene) {
		case SCN_LOGO: // logo;
			lTime = 0;
			iCounter = 0;
			break;
		case SCN_LOADING: // loading;
			iCounter = 0;
			break;
		case SCN_SELECT_LANG:
			// Loads every text set in turn until one fails and keeps only each set's T_LANGUAGE
			// string, joined into one byte array. indexes starts at 0 and gets each string's end
			// offset, so string i spans indexes[i] to indexes[i+1].
			byte texts[] = new byte[0];
			short indexes[] = new short[] {0};
			int offset = 0;
			while (Text.loadTexts("t" + (offset++))) {
				texts = Dev.rewriteSubmass(texts, Text.getString(T_LANGUAGE), texts.length, 0);
				indexes = Dev.resizeMass(indexes, indexes.length + 1);
				indexes[indexes.length - 1] = (short) texts.length;
			}			
			// Replaces the loaded texts with the list of language names so the items can show
			// string ids 0 to n-1; the chosen language's full texts are loaded later in
			// SCN_LOADING_LANG.
			Text.mTexts = texts;
			Text.mTextIndexes = indexes;
			
			initMenuScene(0, 1, -1, -1, -1, -1, -1);
			for (short i = 0; i < Text.getCntStrings(); i++) {
				Menu.addSceneContent((short)0, i, ACTION_SELECT_LANG, 5);
			}
			
			break;
		case SCN_LOADING_LANG:
			break;
		case SCN_ENABLE_SOUND:
			initMenuScene(Dev.rndInt(8), 1, T_TITLE_SOUND, T_CMD_YES, ACTION_SOUND_YES, T_CMD_NO, ACTION_SOUND_NO);
			// Message scenes have no items, only text wrapped to the content width minus 4 pixels.
			parseText(T_MESS_SOUND, mRcContent[2] - mRcContent[0] - 4, 0);
			break;
		case SCN_MAIN_MENU: 
			bViewSoundEnable = false;
			initMenuScene(Dev.rndInt(8), 1, T_PROJECT_NAME, -1, -1, -1, -1);
			Menu.addSceneContent((short)0, T_MENU_PLAY_GAME, SCN_PLAY_GAME, 5);
			Menu.addSceneContent((short)0, T_MENU_SETTINGS, SCN_SETTING, 5);
			Menu.addSceneContent((short)0, T_MENU_HELP, SCN_HELP, 5);
			Menu.addSceneContent((short)0, T_MENU_ABOUT, SCN_ABOUT, 5);
			if (M.bMoreGames)
				Menu.addSceneContent((short)0, T_MENU_MORE_GAME, ACTION_MORE_GAMES, 5);
			Menu.addSceneContent((short)0, T_MENU_EXIT, SCN_EXIT, 5);
			Snd.sndPlay(SND_INTRO);
			break;
		case SCN_EXIT:
			initMenuScene(1, 1, T_MENU_EXIT, T_CMD_YES, ACTION_EXIT, T_CMD_NO, SCN_MAIN_MENU);
			parseText(T_MESS_EXIT, mRcContent[2] - mRcContent[0] - 4, 0);
			break;
		case SCN_SETTING:
			initMenuScene(Dev.rndInt(8), 1, T_MENU_SETTINGS, -1, -1, T_CMD_BACK, ACTION_SAVE_SETT);
			Menu.addSceneContent((short)0, T_SOUND_UNIC, ACTION_SOUND_CHANGE, 5);
			Menu.addSceneContent((short)0, T_DIFF_UNIC, ACTION_DIFF_CHANGE, 5);
			Menu.addSceneContent((short)0, T_TITLE_LANGUAGE, SCN_SELECT_LANG, 5);
			break;	
		case SCN_SETTING_DIFF:
			initMenuScene(Dev.rndInt(8), 0, T_TITLE_DIFFICULTY, -1, -1, T_CMD_BACK, ACTION_DIFF_CHANGE);
			Menu.addSceneContent((short)0, T_SETT_EASY, ACTION_DIFF_CHANGE, 5);
			Menu.addSceneContent((short)0, T_SETT_NORM, ACTION_DIFF_CHANGE, 5);
			Menu.addSceneContent((short)0, T_SETT_HARD, ACTION_DIFF_CHANGE, 5);
			break;
		case SCN_SETTING_SOUND:
			initMenuScene(Dev.rndInt(8), 0, T_TITLE_SOUND, -1, -1, T_CMD_BACK, ACTION_SOUND_CHANGE);
			Menu.addSceneContent((short)0, T_CMD_YES, ACTION_SOUND_CHANGE, 5);
			Menu.addSceneContent((short)0, T_CMD_NO, ACTION_SOUND_CHANGE, 5);
			break;
		case SCN_ABOUT:
			initMenuScene(Dev.rndInt(8), 1, T_MENU_ABOUT, -1, -1, T_CMD_BACK, SCN_MAIN_MENU);
			parseText(T_MESS_ABOUT, mRcContent[2] - mRcContent[0] - 4, 0);
			break;
		case SCN_HELP:
			initMenuScene(Dev.rndInt(8), 1, T_MENU_HELP, -1, -1, T_CMD_BACK, SCN_MAIN_MENU);
			parseText(T_MESS_HELP, mRcContent[2] - mRcContent[0] - 4, 0);
			break;
		default:
			// The hook returns the scene id to switch to, which may differ from the id it was
			// given; the default returns -1.
			iQueryScene = initSceneE(iQueryScene);
		}
		
		// Draws into grBuffer, which is null before loading step 4.
		prepareScene();

		
		index = iQueryScene <= 0 ? Dev.abs(iQueryScene) : iQueryScene + 12;
		if (index < mSceneCursor.length / 2) {
			iMenuActiveItem = mSceneCursor[index * 2];
			iMenuFirstItem = mSceneCursor[index * 2 + 1];
			// A saved cursor past the end of the current item list is reset to the top.
			if (mSceneData != null && iMenuActiveItem >= getContentCnt()) {
				iMenuActiveItem = 0;
				iMenuFirstItem = 0;
			}
		}
		
		// The new scene becomes live only when update finishes the transition.
		iScene = SCN_CHANGE_SCENE;
		iChangeSceneNext = iQueryScene;
		iQueryScene = -100;
		iChangeSceneCounter = 0;
		bFullRepaint = true;
	}
	
	public int initSceneE(int scene) {
		return -1;
	}
	
	public void setScene(int scene) {
		iScene = scene;
		bFullRepaint = true;
	}
	
	/**
	 * Rebuilds the scene header and the content rectangle. A title takes BAR_HEIGHT from the top,
	 * any soft command takes BAR_HEIGHT from the bottom, and a 5-pixel margin is left on each
	 * side. For a 320-pixel screen with a title and commands, the rectangle runs from y 25 to y
	 * 295.
	 */
	public static void initMenuScene(int appearType, int background, int title, int cmd1, int cmd1Action, int cmd2, int cmd2Action) {
		// The item width starts at half the canvas width and addSceneContent only ever widens it;
		// the item height is one line of the content font.
		mSceneData = new short[] {(short) title, (short) cmd1, (short) cmd1Action, (short) cmd2, (short) cmd2Action, (short) (iCanvasWidth / 2), (short) Text.textHeight(FONT_CONTENT_IND), (short) background, (short) appearType};
		int contentY = 0;
		int contentHeight = iCanvasHeight;
		if (title != -1) {
			contentY = BAR_HEIGHT;
			contentHeight -= BAR_HEIGHT;
		}
		if (cmd1 != -1 || cmd2 != -1) {
			contentHeight -= BAR_HEIGHT;
		}
		contentY += 5;
		contentHeight -= 10;
		mRcContent = new int[] {5, contentY, iCanvasWidth - 5, contentY + contentHeight};
		iMenuActiveItem = 0; iMenuOldItem = 0;
		iMenuFirstItem = 0;
		iMenuItemCnt = 0;
	}
	
	/**
	 * Appends a four-short record. The visible count is capped by the content height divided by
	 * the item height plus 2: with a 270-pixel area and 16-pixel items, at most 15 items show.
	 */
	public static void addSceneContent(short count, short text, short action, int type){
		mSceneData[SCN_DATA_ITEM_WIDTH] = (short) Dev.max(mSceneData[SCN_DATA_ITEM_WIDTH], Text.textWidth(text, FONT_CONTENT_IND) + 6);
		mSceneData = Dev.rewriteSubmass(mSceneData, new short[] {count, text, action, (short) type}, mSceneData.length, 0);
		iMenuItemCnt = Dev.min(iMenuItemCnt + 1, (mRcContent[3] - mRcContent[1])/(mSceneData[SCN_DATA_ITEM_HEIGHT] + 2));
	}
	
	private static void setContent(int count, short text, short action){
		if (count == 0) {
			mSceneData[SCN_DATA_CMD1] = text;
			mSceneData[SCN_DATA_CMD1_ACTION] = action;			
		}
		else if (count == 1) {
			mSceneData[SCN_DATA_CMD2] = text;
			mSceneData[SCN_DATA_CMD2_ACTION] = action;
		}
		else {
			int index = SCN_DATA_CONTENT_FROM + count * SCN_DATA_CONTENT_RECORD;
			mSceneData[index + 1] = text;
			mSceneData[index + 2] = action;
		}
	}
	
	private static void addSceneMenuItem(int x, int y){
		mSceneData = Dev.rewriteSubmass(mSceneData, new short[] {(byte)x, (byte)y}, mSceneData.length, 0);
	}
	
	public static void parseText(int textId, int offset) {
		parseText(textId, mRcContent[2] - mRcContent[0] - 4, offset);
	}
	
	/**
	 * The parsed lines go to Text.mTextPars; a non-null value makes render redraw the content on
	 * every frame.
	 */
	public static void parseText(int textId, int w, int offset) {
		Text.mTextPars = Text.parseText(textId, w, offset);
	}
	
	public static void parseText(byte mess[], int offset) {
		parseText(mess, mRcContent[2] - mRcContent[0] - 4, offset);
	}
	
	/**
	 * Keeps the byte message so renderParseText renders from it instead of the loaded text table.
	 */
	public static void parseText(byte mess[], int w, int offset) {
		Text.mTextMess = mess;
		Text.mTextPars = Text.parseText(Text.mTextMess, w, offset);
	}

	/**
	 * Held up or down keys scroll the text one step per render: direction 0 is up, 1 is down and
	 * -1 is none. The scroll position returned is stored back.
	 */
	public static void renderParseText(Graphics gr, int space, int rc[]) {
		int direction = -1;
		
		if (mPressedKeys[PRESS_UP]) {
			direction = 0;
			
		}
		else if (mPressedKeys[PRESS_DOWN]) {
			direction = 1;
		}

		Text.iScrollIndex = Text.renderParseText(gr, Text.mTextMess != null ? Text.mTextMess : Text.mTexts, Text.mTextPars, Text.iScrollIndex, rc, space, direction);
	}
	
	/**
	 * Counts item records after the header; a header with no items gives 0. mSceneData must not be
	 * null.
	 */
	private static int getContentCnt() {
		return (mSceneData.length - SCN_DATA_CONTENT_FROM)/SCN_DATA_CONTENT_RECORD;
	}
	
	/**
	 * Clears the menu data and any parsed text so the next scene starts empty; the cursor fields
	 * are left for initScene to save.
	 */
	private static void freeScene(){
		mSceneData = null;
		Text.mTextPars = null;
		Text.mTextMess = null;
		System.gc();
	}
	
	/**
	 * Draws the new scene into the offscreen buffer so the transition can show it; scenes without
	 * menu data leave the buffer as it was.
	 */
	private static void prepareScene(){
		if (mSceneData != null) {
			bFullRepaint = true;
			renderBackground(grBuffer);
			renderContent(grBuffer);
		}
	}
	
	/**
	 * During a transition it only draws the buffered scene for the current frame and returns;
	 * otherwise it draws the menu, then the scene's own drawing.
	 */
	private void render(Graphics g) {
		if (iScene == SCN_CHANGE_SCENE && imBuffer != null) {
			short type = mSceneData[SCN_DATA_TYPE_APPEAR];
			// Types 1 to 4 slide the whole buffer in. Type 1 comes from the right: with a width of
			// 240 and frame 3, x = (10 - 3) * 240 / 10 = 168. Type 2 comes from the left, 3 from
			// below and 4 from above.
			if (type > 0 && type <= 4) {
				int x = 0, y = 0;
				if (type == 1) {
					x = (CHANGE_SCENE_CNT - iChangeSceneCounter) * iCanvasWidth/CHANGE_SCENE_CNT;
				}
				else if (type == 2) {
					x = -iCanvasWidth + iChangeSceneCounter * iCanvasWidth/CHANGE_SCENE_CNT;
				}
				else if (type == 3) {
					y = (CHANGE_SCENE_CNT - iChangeSceneCounter) * iCanvasHeight/CHANGE_SCENE_CNT;
				}
				else {
					y = -iCanvasHeight + iChangeSceneCounter * iCanvasHeight/CHANGE_SCENE_CNT;
				}
				g.setClip(0, 0, iCanvasWidth, iCanvasHeight);
				g.drawImage(imBuffer, x, y, 0);
			}
			else if (type >= 9) {
				// Type 9 and above reveal a band centered vertically whose height grows by a tenth
				// of the screen per frame.
				int h = iChangeSceneCounter * iCanvasHeight/CHANGE_SCENE_CNT;
				g.setClip(0, iCanvasHeight/2 - h/2, iCanvasWidth, h);
				g.drawImage(imBuffer, 0, 0, 0);
			}
			else {
				int x1 = 0, y1 = 0, x2 = 0, y2 = 0, w = iCanvasWidth, h = iCanvasHeight;
				// Types 5 and 6 reveal the scene in two vertical halves, and 7 and above in two
				// horizontal halves. Each half grows by width/20 or height/20 per frame, so after
				// 10 frames both halves cover the screen.
				if (type == 5 || type == 6) {
					int s = iCanvasWidth/CHANGE_SCENE_CNT/2;
					int c = iChangeSceneCounter * s;
					if (type == 5) {
						x1 = -iCanvasWidth/2 + c;
						x2 = iCanvasWidth/2 - c;
						g.setClip(0, y1, c, h);
						g.drawImage(imBuffer, x1, y1, 0);
						g.setClip(iCanvasWidth - c, y2, c, h);
						g.drawImage(imBuffer, x2, y2, 0);
					}
					else {
						x1 = iCanvasWidth/2 - c;
						x2 = -iCanvasWidth/2 + c;
						g.setClip(iCanvasWidth/2 - c, y1, c, h);
						g.drawImage(imBuffer, x1, y1, 0);
						g.setClip(iCanvasWidth/2, y2, c, h);
						g.drawImage(imBuffer, x2, y2, 0);
					}
				}
				else {
					int s = iCanvasHeight/CHANGE_SCENE_CNT/2;
					int c = iChangeSceneCounter*s;
					if (type == 7) {
						y1 = -iCanvasHeight/2 + c;
						y2 = iCanvasHeight/2 - c;
						g.setClip(x1, 0, w, c);
						g.drawImage(imBuffer, x1, y1, 0);
						g.setClip(x2, iCanvasHeight - c, w, c);
						g.drawImage(imBuffer, x2, y2, 0);

					}
					else {
						y1 = iCanvasHeight/2 - c;
						y2 = -iCanvasHeight/2 + c;
						g.setClip(x1, iCanvasHeight/2 - c, w, c);
						g.drawImage(imBuffer, x1, y1, 0);
						g.setClip(x2, iCanvasHeight/2, w, c);
						g.drawImage(imBuffer, x2, y2, 0);
					}
				}
			}
			return;
		}
		if (mSceneData != null) {
			// A full repaint draws the background bars, copies the buffer over the whole canvas,
			// then redraws the items.
			if (bFullRepaint) {
				renderBackground(g);
				g.drawImage(imBuffer, 0, 0, 0);
			}
			// Scrolling, a full repaint or any parsed text redraws all items; a cursor move alone
			// goes to the cheaper path below.
			if (bFullRepaint || iMenuOldFirstItem != iMenuFirstItem || Text.mTextPars != null) {
				renderContent(g);
				iMenuOldItem = iMenuActiveItem;
				iMenuOldFirstItem = iMenuFirstItem;
				bFullRepaint = false;
			}
			else {
				// Redraws only the old item in normal colors and the new one in active colors,
				// using the same centered layout as renderContent.
				if (iMenuActiveItem != iMenuOldItem) {
					short w = mSceneData[SCN_DATA_ITEM_WIDTH];
					int startY = mRcContent[1] + (mRcContent[3] - mRcContent[1] - iMenuItemCnt * (mSceneData[SCN_DATA_ITEM_HEIGHT] + 2) + 2)/2;
					int y = startY + (iMenuOldItem - iMenuFirstItem) * (mSceneData[SCN_DATA_ITEM_HEIGHT] + 2);
					renderContentBox(g, mSceneData[SCN_DATA_CONTENT_FROM + iMenuOldItem * SCN_DATA_CONTENT_RECORD + 1], 0, new int[]{iCanvasWidth/2 - w/2 , y, iCanvasWidth/2 + w/2, y + mSceneData[SCN_DATA_ITEM_HEIGHT]}, mColorScheme[CLR_BUTTON_BGR], mColorScheme[CLR_BUTTON_LINE]);
					y = startY + (iMenuActiveItem - iMenuFirstItem) * (mSceneData[SCN_DATA_ITEM_HEIGHT] + 2);
					renderContentBox(g, mSceneData[SCN_DATA_CONTENT_FROM + iMenuActiveItem * SCN_DATA_CONTENT_RECORD + 1], 0, new int[]{iCanvasWidth/2 - w/2 , y, iCanvasWidth/2 + w/2, y + mSceneData[SCN_DATA_ITEM_HEIGHT]}, mColorScheme[CLR_BUTTONACT_BGR], mColorScheme[CLR_BUTTONACT_LINE]);
					iMenuOldItem = iMenuActiveItem;
				}
			}
		}
		switch(iScene) {
		case SCN_LOGO: // logo;
			if (bFullRepaint && imLogo != null) {
				g.setClip(0, 0, iCanvasWidth, iCanvasHeight);
				g.setColor(0xffffff);
				g.fillRect(0, 0, iCanvasWidth, iCanvasHeight);
				g.drawImage(imLogo, iCanvasWidth/2, iCanvasHeight/2, Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		case SCN_LOADING:
			if (bFullRepaint) {
				g.setClip(0, 0, iCanvasWidth, iCanvasHeight);
				g.setColor(0xffffff);
				g.fillRect(0, 0, iCanvasWidth, iCanvasHeight);
				// The logo is drawn once under the loading bar, then dropped to free memory; the
				// clip then limits later drawing to the bar area.
				g.drawImage(imLogo, iCanvasWidth/2, iCanvasHeight/2, Graphics.HCENTER | Graphics.VCENTER);
				imLogo = null;
				System.gc();
				g.setClip(0, iCanvasHeight - 15, iCanvasWidth, 15);
				bFullRepaint = false;
			}
			g.setColor(mColorScheme[CLR_LOADINGBAR]);
			// Bar width in 16.16 fixed point: with a width of 240 at step 5, (240 << 16) / 10 * 5
			// >> 16 = 120 pixels.
			g.fillRect(0, iCanvasHeight - 15, (iCanvasWidth << 16)/10 * iCounter >> 16, 15);
			
			break;
		case SCN_ERROR:
			g.setClip(0, 0, iCanvasWidth, iCanvasHeight);
			g.setColor(0);
			g.fillRect(0, 0, iCanvasWidth, iCanvasHeight);
			g.setColor(0xff0000);
			g.drawString("Loading : " + iCounter, 10, 20, 0);
			break;
		case SCN_MAIN_MENU: 
			break;
		case SCN_EXIT:
			break;
		case SCN_ABOUT:
			break;
		case SCN_HELP:
			break;
		case SCN_SETTING:
			break;
		case SCN_SETTING_SOUND:
			break;
		case SCN_SETTING_DIFF:
			break;
		case SCN_ENABLE_SOUND:	
			break;
		case SCN_SELECT_LANG:
			break;
		case SCN_LOADING_LANG:
			break;
		case SCN_CHANGE_SCENE:
			break;
		default:
			renderE(g, iScene);
		}
	}
	
	/**
	 * With no message tile image, the area is filled with the background color. Otherwise the menu
	 * background image is drawn centered and the tile image is repeated over the area. A one-pixel
	 * border is drawn last.
	 */
	public static void renderMenuBackground(Graphics g, boolean contentOnly) {
		int x = mRcContent[0];
		int y = mRcContent[1];
		int w = mRcContent[2] - mRcContent[0];
		int h = mRcContent[3] - mRcContent[1];
		int rc[];
		if (!contentOnly) {
			rc = new int[] {0, 0, iCanvasWidth, iCanvasHeight};
		}
		else {
			rc = new int[] {x, y, x + w, y + h};
		}
		if (imBgMessage == null) {
			ChM.setClip(g, rc);
			g.setColor(mColorScheme[CLR_BACKGROUND]);
			g.fillRect(rc[0], rc[1], rc[2], rc[3]);
		}
		else {
			g.setClip(rc[0], rc[1], rc[2] - rc[0], rc[3] - rc[1]);
			g.drawImage(imBgMenu, iCanvasWidth/2 - imBgMenu.getWidth()/2, iCanvasHeight/2 - imBgMenu.getHeight()/2, 0);
			renderArea(g, imBgMessage, rc[0], rc[1], rc[2] - rc[0], rc[3] - rc[1]);
		}
		ChM.setClip(g, rc);
		g.setColor(mColorScheme[CLR_LINE]);
		g.drawRect(x, y, w - 1, h - 1);
	}
	
	/**
	 * Background 0 draws the framed menu background, a positive value draws the menu image
	 * centered, and a negative value draws nothing. The title and command bars are drawn only when
	 * their text id is not -1.
	 */
	public static void renderBackground(Graphics g) {
		if (mSceneData[SCN_DATA_BACKGROUND] == 0) {
			renderMenuBackground(g, false);
		}	
		else if (mSceneData[SCN_DATA_BACKGROUND] > 0) {
			ChM.renderImage(g, imBgMenu, iCanvasWidth/2, iCanvasHeight/2, Graphics.HCENTER | Graphics.VCENTER, RC_SCR);
		}
		if (mSceneData[SCN_DATA_TITLE] != -1) {
			renderTitle(g, mSceneData[SCN_DATA_TITLE]);
		}
		if (mSceneData[SCN_DATA_CMD1] != -1) {
			renderCmd1(g, mSceneData[SCN_DATA_CMD1]);
		}
		if (mSceneData[SCN_DATA_CMD2] != -1) {
			renderCmd2(g, mSceneData[SCN_DATA_CMD2]);
		}
	}
	
	/**
	 * Tiles the image with rounded-up counts: a width of 100 with 32-pixel tiles gives (100 + 31)
	 * / 32 = 4 columns. Each tile is clipped to the area.
	 */
	private static void renderArea(Graphics g, Image i, int x, int y, int width, int height) {
		int imWidth = i.getWidth();
		int imHeight = i.getHeight();
		int countCol = (width + imWidth -1)/imWidth;
		int countRow = (height + imHeight -1)/imHeight;
		int rc[] = new int[] {x, y, x + width, y + height};
		for (int col = 0; col < countCol; col++) {
			for (int row = 0; row < countRow; row++) {
				ChM.renderImage(g, i, x + col * imWidth, y + row * imHeight, Graphics.TOP | Graphics.LEFT, rc);
			}
		}
	}
	
	/**
	 * Centers the visible items vertically, with 2 pixels between items. For a 270-pixel area
	 * starting at 25 with 5 items 16 pixels high, the first item is at 25 + (270 - 90 + 2) / 2 =
	 * 116.
	 */
	public static void renderContent(Graphics g) {
		short w = mSceneData[SCN_DATA_ITEM_WIDTH];
		int y = mRcContent[1] + (mRcContent[3] - mRcContent[1] - iMenuItemCnt * (mSceneData[SCN_DATA_ITEM_HEIGHT] + 2) + 2)/2;
		for (int i = 0; i < iMenuItemCnt; i++) {
			renderContentBox(g, mSceneData[SCN_DATA_CONTENT_FROM + (iMenuFirstItem + i) * SCN_DATA_CONTENT_RECORD + 1], 0, new int[]{iCanvasWidth/2 - w/2 , y, iCanvasWidth/2 + w/2, y + mSceneData[SCN_DATA_ITEM_HEIGHT]}, (iMenuFirstItem + i == iMenuActiveItem ? mColorScheme[CLR_BUTTONACT_BGR] : mColorScheme[CLR_BUTTON_BGR]), (iMenuFirstItem + i == iMenuActiveItem ? mColorScheme[CLR_BUTTONACT_LINE] : mColorScheme[CLR_BUTTON_LINE]));
			y = y + mSceneData[SCN_DATA_ITEM_HEIGHT] + 2;
		}
		
		// The scrollbar appears only when some items lie outside the visible window.
		if (iMenuItemCnt < getContentCnt()) {
			renderScroll(g, getContentCnt(), iMenuItemCnt, iMenuFirstItem, mRcContent);
		}
		if (Text.mTextPars != null) {
			renderParseText(g, Text.AA_CC, mRcContent);
		}	
	}
	
	/**
	 * Draws a filled box with a one-pixel border and the text centered in it, leaving the clip set
	 * to the box.
	 */
	private static void renderContentBox(Graphics g, int text, int font, int rc[], int bgr, int line) {
		int x = rc[0]; int y = rc[1]; int w = rc[2] - rc[0]; int h = rc[3] - rc[1];
		g.setClip(x, y, w, h);
		g.setColor(bgr);
		g.fillRect(x, y, w, h);
		g.setColor(line);
		g.drawRect(x, y, w - 1, h - 1);
		Text.renderText(g, text, x + w/2, y + h/2, Text.AA_CC, rc, font);		
	}
	
	/**
	 * Uses the same centering as renderContent, so pointer hits line up with the drawn items.
	 */
	private static int getMenuItemY(int index) {
		return mRcContent[1] + (mRcContent[3] - mRcContent[1] - iMenuItemCnt * (mSceneData[SCN_DATA_ITEM_HEIGHT] + 2) + 2)/2 + (index - iMenuFirstItem) * (mSceneData[SCN_DATA_ITEM_HEIGHT] + 2);
	}
	
	private static int[] getMenuItemRect(int index) {
		short w = mSceneData[SCN_DATA_ITEM_WIDTH];
		short h = mSceneData[SCN_DATA_ITEM_HEIGHT];
		int x = iCanvasWidth/2 - w/2;
		int y = getMenuItemY(index);
		return new int[]{x , y, x + w, y + h};
	}
	
	/**
	 * The title spans the full width of the top bar, while the two commands each take half of the
	 * bottom bar.
	 */
	public static void renderTitle(Graphics g, int text) {
		renderContentBox(g, text, FONT_TITLE_IND, new int[]{0, 0, iCanvasWidth, BAR_HEIGHT}, mColorScheme[CLR_HEADBAR_BGR], mColorScheme[CLR_HEADBAR_LINE]);
	}
	
	public static void renderCmd1(Graphics g, int text) {
		renderContentBox(g, text, FONT_TITLE_IND, new int[]{0, iCanvasHeight - BAR_HEIGHT, iCanvasWidth/2, iCanvasHeight}, mColorScheme[CLR_BOTTOMBAR_BGR], mColorScheme[CLR_BOTTOMBAR_LINE]);
	}

	public static void renderCmd2(Graphics g, int text) {
		renderContentBox(g, text, FONT_TITLE_IND, new int[]{iCanvasWidth/2, iCanvasHeight - BAR_HEIGHT, iCanvasWidth, iCanvasHeight}, mColorScheme[CLR_BOTTOMBAR_BGR], mColorScheme[CLR_BOTTOMBAR_LINE]);
	}
	
	public void renderE(Graphics g, int scene) {
	}
	
	/**
	 * Uses 7-bit fixed point. For a 270-pixel track with 10 items, one = 270 * 128 / 10 = 3456; 4
	 * visible items give a 108-pixel thumb, and a first item of 2 puts it 54 pixels down.
	 */
	public static void renderScroll(Graphics g, int countMax, int countView, int countFrom, int rc[]) {
		if (countMax > countView) {
			int one = ((rc[3] - rc[1]) << 7)/countMax;
			int h = (one * countView) >> 7;
			int y = (one * countFrom) >> 7;
			g.setClip(rc[2] - 1 - 2, rc[1] - 1, 2, rc[3] - rc[1] - 2);
			g.setColor(mColorScheme[CLR_BACKGROUND]);
			g.fillRect(rc[2] - 1 - 2, rc[1] - 1, 2, rc[3] - rc[1] - 2);
			g.setColor(mColorScheme[CLR_SCROLL]);
			g.fillRect(rc[2] - 1 - 2, rc[1] + y, 2, h);
		}
	}
	
	/*****************************************************************
	 *                    Images part
     *****************************************************************/
	
	public static void loadAllImages(int count) {
		for (int i = 0; i < count; i++) {
			getImage(i);
		}
	}

	/**
	 * Dropping the cached image lets getImage reload it on the next request.
	 */
	public static void freeImage(int index) {
		if (mImages[index] != null) {
			mImages[index] = null;
			System.gc();
		}
	}
	
	/**
	 * Loads by the index written in decimal as the resource name, caching it in mImages at that
	 * index.
	 */
	public static Image getImage(int index) {
		return getImage(index, "" + index);
	}
	
	public static Image getImage(int index, String name) {
		if (mImages[index] == null) {
			mImages[index] = Dev.loadImage(name);
		}
		return mImages[index]; 
	}
	
	/*****************************************************************
	 *                    System methods
     *****************************************************************/
	
	public static void destroyApp() {
		// Errors from shutdown are ignored.
		try {
			M.instance.destroyApp(true);
		} catch (Exception e) {

		}		
	}
	
	/**
	 * Reads record 1 as a sound flag, a difficulty byte and a language byte, in the order
	 * saveSettings writes them. Any failure leaves the current values unchanged.
	 */
	private static void loadSettings() {
		try {
			RecordStore rs = RecordStore.openRecordStore(RS_SETTINGS, false);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
			Snd.setEnabledSound(dis.readBoolean());
			iDifficulty = dis.readByte(); 
			iLanguage = dis.readByte(); 
			dis.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			
		}		
	}	
	
	private static void saveSettings() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// The field order must match loadSettings. Failures are ignored, so settings may
			// simply not persist.
			dos.writeBoolean(Snd.isEnableSound());
			dos.writeByte(iDifficulty);
			dos.writeByte(iLanguage);
			Dev.saveRecordStore(baos, RS_SETTINGS);
		} catch (Exception e) {
			
		}
	}
	
}
