/*
 * Runs the play scenes of a game in which a shield moves left and right along the bottom to bounce
 * falling projectiles away from a town, drawn with the Java ME lcdui API. Every moving thing lives
 * in one packed short array, mShots, with a parallel long array, mShotsTimes: the shield is record
 * 0, the girl record 1, and gremlins, bosses, projectiles and souls follow. Explosions live in
 * mTopObjs, and all three arrays are static and shared by every method. initSceneE sets a scene up
 * and returns the scene it actually chose, renderE draws from the arrays, and updateE moves
 * records, resolves collisions and queues the next scene through Menu. Timers are absolute
 * millisecond stamps in mGameTimes and are shifted forward after a pause, so bonuses keep their
 * remaining length. startGame resets the run, and startLevel must run before play because it
 * rebuilds the arrays with the shield and girl as the first two records.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class E extends Menu {

    /**
     * 1-based index of the current level. Row iLevelIndex - 1 of MASS_LEVEL_DATA drives spawning
     * and the level goal, and makeActionE increments it before saving.
     */
    private static int iLevelIndex = 1;
    /**
     * Gremlins destroyed in this level. The HUD shows the level's count minus this value, and
     * STATE_MOVE_TO_END adds it to iGameGrems.
     */
    private static int iLevelGrems = 0;
    /**
     * Points and mana earned in this level only. They are kept apart so that losing the level can
     * subtract them from the run totals iGamePoints and iManaPoints.
     */
    private static int iLevelPoints = 0;
    public static int iLevelMana = 0;

    /**
     * Per gremlin type, how many of that type have been spawned in this level; updateE increments
     * it when it calls addGremlin. Each count is compared with that type's quota in the level row,
     * and their sum is what ends a kill level.
     */
    private static int[] mLevelKilledGrems;

    /**
     * Town hit points. startLevel sets both to 120. Enemy projectiles that reach the bottom
     * subtract their damage, and at zero or less the level is lost.
     */
    public static int iTownLifesCur = 0;
    public static int iTownLifesMax = 0;

    /**
     * Meteor or armageddon strikes still to release. updateE launches one each time the matching
     * timer in mGameTimes has passed, until the count reaches zero.
     */
    private static int iArmagCnt = 0;
    private static int iMeteorCnt = 0;
    private static int iTypeGremAppear;

    /**
     * Background layout built by startLevel: type, top strip image, bottom strip image and object
     * count, then one triple of image, x and y per scattered object. The length is therefore 4 + 3
     * * count.
     */
    private static int[] mBufferObjs = null;
    private static final int BGOBGS_TYPE = 0;
    private static final int BGOBGS_TOP = 1;
    private static final int BGOBGS_BOTTOM = 2;
    private static final int BGOBGS_CNT = 3;
    private static final int BGOBGS_OBJ = 4;

    /**
     * Overlay animations such as explosions, six ints per record in TOPOBJ_* order. The animation
     * start is the paint counter at creation, stored whole because this array holds ints.
     */
    private static int[] mTopObjs = null;
    private static final int TOPOBJ_RECORD = 6;
    private static final int TOPOBJ_IMG = 0;
    private static final int TOPOBJ_X = 1;
    private static final int TOPOBJ_Y = 2;
    private static final int TOPOBJ_ANIMIND = 3;
    private static final int TOPOBJ_ACTIVE = 4;
    private static final int TOPOBJ_TYPE = 5;

    /**
     * Every live game object, thirteen shorts per record in SHOT_* order. SHOT_TYPE -1 is the
     * shield, -4 the girl, -5 a boss and -3 a soul. Type 0 is an enemy projectile and 1 a
     * projectile that now hurts enemies. Type 2 or more is a gremlin whose MASS_GR_DATA row is
     * type - 2.
     */
    private static short[] mShots = null;
    private static final int SHOT_RECORD = 13;
    private static final int SHOT_IMG = 0;
    private static final int SHOT_X = 1;
    private static final int SHOT_Y = 2;
    /**
     * Speed sits in the low four bits and the angle in degrees above them, so speed can be at most
     * 15. PLAYER_SPEED | (180 << 4) is 10 + 2880 = 2890. That decodes as 2890 & 0xF = 10 and 2890
     * >> 4 = 180.
     */
    private static final int SHOT_SPD_ANGL = 3;
    /**
     * Sub-pixel remainders that updateE's movement step carries from one tick to the next.
     */
    private static final int SHOT_MOVE_X = 4;
    private static final int SHOT_MOVE_Y = 5;
    private static final int SHOT_TYPE = 6;
    private static final int SHOT_LIFE = 7;
    /**
     * Low and high halves of Menu.iPaintCounter at the moment the current image was set. They are
     * read back as ANIMIND_1 | (ANIMIND_2 << 16) for the animation queries.
     */
    private static final int SHOT_ANIMIND_1 = 8;
    private static final int SHOT_ANIMIND_2 = 9;
    /**
     * Extra value whose meaning depends on the type. It is the spawn zone for gremlins, the shot
     * kind for projectiles, the boss row for bosses and the gremlin type for souls.
     */
    private static final int SHOT_ADD_INFO = 10;
    /**
     * Attack cycle of a gremlin. ACTIVE marks a gremlin that is in the cycle, and STATE_GREM steps
     * 1, 2 and 3 through preparing, firing and returning to movement.
     */
    private static final int SHOT_ACTIVE_GREM = 11;
    private static final int SHOT_STATE_GREM = 12;

    /**
     * Runs parallel to mShots with four longs per record in the same order. addMassRecord and
     * cutMassRecord insert or remove in both arrays together, so record t in one matches record t
     * in the other.
     */
    private static long[] mShotsTimes = null;
    private static final int SHOT_TIMES_RECORD = 4;
    private static final int SHOT_TIME_EMOTION = 0;
    private static final int SHOT_TIME_DOWN = 1;
    private static final int SHOT_TIME_ACTIVE = 2;
    private static final int SHOT_TIME_FIRST_GREM_FIRE = 3;

    /**
     * Projectile kinds, three shorts each: image, speed (small enough for the four speed bits) and
     * damage. addShot reads row iBoomType; kind 7 is the meteor and armageddon shot, and kind 10
     * is the girl's fireball.
     */
    private static final short[] MASS_SHOT_DATA = {
        ChM.getAnim(ANI_BULLET_G), 6, 5,
        ChM.getAnim(ANI_BULLET_G), 6, 10,
        ChM.getAnim(ANI_BULLET_G), 5, 30,
        ChM.getAnim(ANI_BULLET_D), 6, 20,
        ChM.getAnim(ANI_GR_RAKETA_FLY), 6, 40,
        ChM.getAnim(ANI_BULLET_M), 6, 15,
        ChM.getAnim(ANI_BOMBA_FLY_1), 6, 50,
        ChM.getAnim(ANI_ASTEROID_RAIN), 5, 20,
        ChM.getAnim(ANI_BULLET_M), 6, 30,
        ChM.getAnim(ANI_BULLET_R), 6, 20,
        ChM.getFrame(FR_MAGIK_GIRL_FIREBALL), 6, 20
    };
    /**
     * Field offsets within one MASS_SHOT_DATA row of SHOT_DATA_RECORD values.
     */
    private static final int SHOT_DATA_RECORD = 3;
    private static final int SHOT_DATA_IMG = 0;
    private static final int SHOT_DATA_SPEED = 1;
    private static final int SHOT_DATA_DAMAGE = 2;
    /**
     * Boss rows: image, speed, life, an added flag and the projectile kind fired. updateE writes 1
     * to the added flag when the boss appears; the array reference is final but its elements are
     * not. startGame and startLevel clear the flags.
     */
    private static final short[] MASS_BOSS_DATA = {
        ChM.getAnim(ANI_KATAPULTA_MOVE), 3, 200, 0, 2,
        ChM.getAnim(ANI_ZEPPELIN_FLY), 3, 350, 0, 9,
        ChM.getAnim(ANI_GOBMOBILE_GO), 10, 450, 0, 9
    };
    private static final int BOSS_DATA_RECORD = 5;
    private static final int BOSS_DATA_IMG = 0;
    private static final int BOSS_DATA_SPEED = 1;
    private static final int BOSS_DATA_LIFE = 2;
    private static final int BOSS_DATA_ADDED = 3;
    private static final int BOSS_DATA_FIRE = 4;
    private static final int PLAYER_SPEED = 10;
    /**
     * Gremlin rows indexed by type = SHOT_TYPE - 2: walking animation, speed, projectile kind
     * fired, and life. The life is also the points gained when that gremlin is destroyed. Other
     * actions use animations found at fixed offsets from the walking one.
     */
    private static final short[] MASS_GR_DATA = {
        ChM.getAnim(ANI_GR_S_MESHKOM_GO_R), 3, 0, 10,
        ChM.getAnim(ANI_GR_S_DYBINKOY_GO_R), 3, 1, 15,
        ChM.getAnim(ANI_GR_DINAMIT_GO_R), 3, 3, 15,
        ChM.getAnim(ANI_GR_PUSHKA_GO_R), 3, 2, 20,
        ChM.getAnim(ANI_GR_MAG_GO_R), 3, 5, 20,
        ChM.getAnim(ANI_BOSS_GO_RL), 3, 5, 1000,
        ChM.getAnim(ANI_GR_RAKETA_GO_FW), 3, 4, 10,
        ChM.getAnim(ANI_GR_BOMBA_GO_FW), 3, 6, 20
    };
    private static final int GR_DATA_RECORD = 4;
    private static final int GR_DATA_ANIM = 0;
    private static final int GR_DATA_SPEED = 1;
    private static final int GR_DATA_FIRE = 2;
    private static final int GR_DATA_LIFE = 3;
    /**
     * Twenty level rows of thirteen values in LEVEL_* order. Level 1 is a kill level (type 0) of
     * 10 spawns, 5 of type 0 and 5 of type 1. It allows at most 3 gremlins on screen and has a
     * fire delay of 10 * 100 ms. Level 3 is timed (type 1) and lasts 2 minutes. The last row
     * spawns one type 5 gremlin.
     */
    private static final short[] MASS_LEVEL_DATA = {
        0, 10, 5, 5, 0, 0, 0, 0, 0, 0, 3, 5, 10,
        0, 17, 7, 7, 3, 0, 0, 0, 0, 0, 3, 6, 10,
        1, 2, 20, 20, 10, 0, 0, 0, 0, 0, 4, 6, 9,
        0, 25, 10, 5, 10, 0, 0, 0, 0, 0, 3, 6, 9,
        0, 50, 15, 15, 10, 10, 0, 0, 0, 0, 4, 5, 8,
        1, 3, 10, 20, 20, 30, 0, 0, 0, 0, 5, 5, 5,
        0, 40, 0, 0, 0, 20, 20, 0, 0, 0, 4, 6, 6,
        0, 50, 10, 0, 15, 15, 10, 0, 0, 0, 6, 10, 7,
        1, 4, 0, 20, 15, 15, 15, 0, 10, 10, 5, 10, 7,
        0, 60, 0, 0, 15, 30, 15, 0, 0, 0, 6, 10, 4,
        0, 45, 10, 0, 10, 10, 10, 0, 5, 0, 5, 10, 6,
        0, 60, 10, 10, 10, 10, 10, 0, 10, 0, 5, 10, 5,
        0, 75, 15, 10, 10, 15, 10, 0, 10, 5, 6, 10, 5,
        1, 5, 40, 50, 50, 30, 20, 0, 50, 10, 6, 5, 5,
        0, 85, 10, 10, 15, 15, 15, 0, 10, 10, 5, 5, 5,
        0, 95, 10, 10, 15, 15, 20, 0, 10, 15, 5, 5, 4,
        0, 100, 15, 15, 20, 15, 15, 0, 10, 10, 5, 6, 4,
        1, 8, 50, 50, 70, 60, 70, 0, 50, 50, 4, 6, 3,
        0, 110, 15, 15, 20, 20, 20, 0, 15, 15, 5, 6, 3,
        0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 5, 1
    };
    private static final int LEVEL_RECORD = 13;
    private static final int LEVEL_TYPE = 0;
    private static final int LEVEL_CNT_OBJS_OR_TIME = 1;
    private static final int LEVEL_GREM_1 = 2;
    private static final int LEVEL_GREM_2 = 3;
    private static final int LEVEL_GREM_3 = 4;
    private static final int LEVEL_GREM_4 = 5;
    private static final int LEVEL_GREM_5 = 6;
    private static final int LEVEL_GREM_6 = 7;
    private static final int LEVEL_GREM_7 = 8;
    private static final int LEVEL_GREM_8 = 9;
    private static final int LEVEL_MAX_GREMS = 10;
    private static final int LEVEL_TIME_BONUS = 11;
    private static final int LEVEL_TIME_FIRE = 12;
    /**
     * Six spawn rectangles of x1, y1, x2, y2. initializeZones rebuilds them from the canvas size
     * each time play starts. Zones 0 to 3 are side strips and zones 4 and 5 are top boxes,
     * matching where addGremlin places a gremlin for each zone number.
     */
    private static int[] ZONES_GREM_APPEAR;
    private static final int ZONE_RECORD = 4;
    private static final int CNT = 2;
    private static boolean[] bFirstBonusUsed = new boolean[CNT];
    private static final int BONUS_WIDE = 0;
    private static final int BONUS_SLOW = 1;
    /**
     * True while an unfinished game can be continued from the menu. It is set on entering play and
     * cleared on death, at the end of a level and on a win.
     */
    private static boolean bGameContinue = false;
    /**
     * False only while a boss level's boss has not been destroyed; the level cannot end until this
     * is true again.
     */
    private static boolean bNoBosses = true;
    private static int iShiftActive = 0;
    private static boolean bArmagedon = false;
    private static boolean bVerticalMove;
    /**
     * Totals for the whole run. Together with the level, the gremlin count, seconds played and
     * points are what saveGame writes.
     */
    private static int iGameGrems = 0;
    private static long lGameTime = 0L;
    private static int iGamePoints = 0;
    public static int iManaPoints = 0;

    /**
     * Scene ids shared by initSceneE, renderE and updateE and queued through Menu.queryNextScene.
     * A level runs MOVE_TO_START, START_LEVEL and PLAY, then MOVE_TO_END followed by END_LEVEL or
     * WIN. DEAD follows a loss, and PAUSE and MAGIC_USAGE return to PLAY.
     */
    private static final int STATE_MOVE_TO_START = 2;
    private static final int STATE_START_LEVEL = 3;
    private static final int STATE_READY = 4;
    public static final int STATE_PLAY = 5;
    private static final int STATE_DEAD = 6;
    private static final int STATE_MOVE_TO_END = 7;
    private static final int STATE_END_LEVEL = 8;
    private static final int STATE_WIN = 9;
    private static final int STATE_PAUSE = 10;
    private static final int STATE_MAGIC_USAGE = 11;
    /**
     * Height kept clear above the bottom edge; prepareBuffer positions the bottom strip from it.
     */
    private static final int RAIL_Y = 60;
    private static final int BONUS_CNT = 15;
    /**
     * Absolute System.currentTimeMillis stamps indexed by the TIME_* constants, where 0 means
     * unset. Bonus slots hold an end time and fire slots the earliest time of the next action. The
     * last two slots record when a pause or the magic menu began.
     */
    public static long[] mGameTimes = new long[BONUS_CNT];
    private static final int TIME_LEVEL = 0;
    private static final int TIME_BONUS_DOUBLE = 1;
    private static final int TIME_BONUS_SHIELD = 2;
    private static final int TIME_BONUS_SLOW = 3;
    private static final int TIME_BONUS_PARALICH = 4;
    private static final int TIME_BONUS_GUN = 5;
    private static final int TIME_BONUS_WIDE = 6;
    private static final int TIME_GUN_FIRE = 7;
    private static final int TIME_GREM_FIRE = 8;
    private static final int TIME_ARMAGEDON = 9;
    private static final int TIME_METEOR = 10;
    private static final int TIME_GREM_STOP = 11;
    private static final int TIME_BOSS_FIRE = 12;
    private static final int TIME_MAGIC_USAGE = 13;
    private static final int TIME_PAUSE = 14;

    private static final int FIRST_CNT = 6;
    /**
     * One-shot latches. FIRST_KATAPULTA, FIRST_ZEPPELIN and FIRST_GOBMOBILE mark that a boss's
     * fire animation has started. FIRST_SLOW and FIRST_WIDE ask the next update to start those
     * bonus timers.
     */
    public static boolean[] mFirstUsage = new boolean[FIRST_CNT];
    private static final int FIRST_KATAPULTA = 0;
    private static final int FIRST_GREM_FIRE = 1;
    private static final int FIRST_ZEPPELIN = 2;
    private static final int FIRST_GOBMOBILE = 3;
    private static final int FIRST_SLOW = 4;
    private static final int FIRST_WIDE = 5;
    private static final int STATE_GREM_NONE = 0;
    private static final int STATE_GREM_STOP = 1;
    private static final int STATE_GREM_FIRE = 2;
    private static final int STATE_GREM_MOVE = 3;
    private static int iActiveGrem = -100;
    private static int iStateGrem = STATE_GREM_NONE;
    /**
     * Attack pattern (0, 1 or 2) for the last level's gremlin, drawn again at random after each
     * attack ends.
     */
    private static int iStateFireBoss = 0;
    /**
     * Menu action ids that the menu scenes hand back to makeActionE.
     */
    private static final short ACTION_START_NEW_GAME = -110;
    private static final short ACTION_CONTINUE_GAME = -111;
    private static final short ACTION_LOAD_GAME = -112;
    private static final short ACTION_TRY_AGAIN = -113;
    private static final short ACTION_LOUSE_TO_MENU = -114;
    private static final short ACTION_WIN = -115;
    private static final short ACTION_MAIN_MENU = -116;
    private static final short ACTION_SAVE_MENU = -117;
    private static final short ACTION_SAVE_START = -118;
    /**
     * Rolling record of recent digit keys for keyPressedAction, reset to -1 by any other key.
     */
    public static int cheat_data = -1;
    /**
     * Values compared with cheat_data; the index of a match selects the action in
     * keyPressedAction.
     */
    private static final int[] cheatPattern = new int[]{ //0-9 pattern
        1731543863, 965031989, 1953048183, 624309347
    };
    private static boolean bCheatGodMode = false;
    /**
     * Menu.iPaintCounter saved when pausing and restored on resume, so animations continue from
     * where they stopped.
     */
    private static int iPaintCounterPause;
    /**
     * Calls to renderE since the scene was set up or shown. It throttles drawing and holds updateE
     * back until frames have been drawn.
     */
    private static int iRenderCounter = 0;

    /**
     * Sets up the scene for type and returns the scene id actually used. Entering SCN_PLAY_GAME
     * with no game to continue and no saved store skips the menu. In that case startGame runs and
     * type becomes STATE_MOVE_TO_START, so the switch runs that case instead.
     */
    public int initSceneE(int type) {
        if (type == SCN_PLAY_GAME && !bGameContinue) {
            if (!Dev.hasRS(RS_GAME)) {
                startGame();
                type = STATE_MOVE_TO_START;
            }
        }
        switch (type) {
            case SCN_PLAY_GAME:
                // Game menu: Continue only when a game is in progress, Load only when a save store
                // exists, and New Game always.
                Menu.initMenuScene(8, 0, T_MENU_NEW_GAME, T_CMD_MENU, ACTION_MAIN_MENU, -1, -1);
                if (bGameContinue) {
                    Menu.addSceneContent((short) 0, T_MENU_CONTINUE, ACTION_CONTINUE_GAME, 5);
                }
                if (Dev.hasRS(RS_GAME)) {
                    Menu.addSceneContent((short) 0, T_MENU_LOAD, ACTION_LOAD_GAME, 5);
                }
                Menu.addSceneContent((short) 0, T_MENU_NEW_GAME, ACTION_START_NEW_GAME, 5);
                break;

            case STATE_MOVE_TO_START:
                // startLevel must run before prepareBuffer, because the background drawn comes
                // from the mBufferObjs it builds.
                startLevel();
                prepareBuffer();
                Menu.setShowAnimated(2);
                break;

            case STATE_START_LEVEL:

                Menu.initMenuScene(8, 0, T_PROJECT_NAME, -1, -1, T_CMD_START, STATE_PLAY);
                // Level rows are 1-based, so level 1 reads offset 0.
                int iLevelType = MASS_LEVEL_DATA[(iLevelIndex - 1) * LEVEL_RECORD + LEVEL_TYPE];
                int iTypeText;
                // Levels below 20 announce either the timed goal or the kill goal; level 20 has
                // its own text.
                if (iLevelIndex < 20) {
                    iTypeText = T_MESS_LEVEL_START_TIME;
                    if (iLevelType == 0) {
                        iTypeText = T_MESS_LEVEL_START_KILL;
                    }
                } else {
                    iTypeText = T_MESS_LAST_LEVEL_START;
                }
                Menu.parseText(iTypeText, 0);
                break;

            case STATE_PLAY:
                // Rebuilds the background buffer and spawn zones on every entry to play, including
                // resumes from pause and from the magic menu.
                prepareBuffer();

                initializeZones();

                long lCurTime = System.currentTimeMillis();
                // A zero level stamp means the level starts now. Otherwise a pause or magic-menu
                // stamp is set, and every nonzero timer except the last two slots moves forward by
                // the time spent away. Bonuses and fire delays thus keep their remaining time:
                // paused at 10,000 ms and resumed at 13,000, a bonus ending at 20,000 now ends at
                // 23,000.
                if (mGameTimes[TIME_LEVEL] == 0L) {
                    mGameTimes[TIME_LEVEL] = lCurTime;
                    Menu.setShowAnimated(9);
                } else if (mGameTimes[TIME_PAUSE] != 0L) {
                    long lPauseTime = lCurTime - mGameTimes[TIME_PAUSE];
                    // Restores the animation clock frozen when the pause began.
                    Menu.iPaintCounter = iPaintCounterPause;
                    for (int t = 0; t < mGameTimes.length - 2; t++) {
                        if (mGameTimes[t] != 0L) {
                            mGameTimes[t] += lPauseTime;
                        }
                    }
                    mGameTimes[TIME_PAUSE] = 0L;
                } else if (mGameTimes[TIME_MAGIC_USAGE] != 0L) {
                    long lPauseTime = lCurTime - mGameTimes[TIME_MAGIC_USAGE];
                    for (int t = 0; t < mGameTimes.length - 2; t++) {
                        if (mGameTimes[t] != 0L) {
                            mGameTimes[t] += lPauseTime;
                        }
                    }
                    mGameTimes[TIME_MAGIC_USAGE] = 0L;
                }

                bGameContinue = true;

                break;

            case STATE_DEAD:
                // A lost level can no longer be continued from the menu; the player picks the menu
                // or a retry of the same level.
                bGameContinue = false;
                Menu.initMenuScene(8, 0, T_PROJECT_NAME, T_CMD_MENU, ACTION_LOUSE_TO_MENU, T_CMD_START, ACTION_TRY_AGAIN);
                Menu.parseText(T_MESS_TRY_AGAIN, 0);
                break;

            case STATE_MOVE_TO_END:
                // Stops the shield and adds the level's gremlins and elapsed seconds to the run
                // totals; updateE then plays the exit movement.
                bGameContinue = false;

                mShots[SHOT_SPD_ANGL] = 0;

                iGameGrems += iLevelGrems;
                // The difference is truncated to whole seconds. Because pauses shift the level
                // stamp forward, paused time is not counted.
                lGameTime += (System.currentTimeMillis() - mGameTimes[TIME_LEVEL]) / 1000L;
                break;

            case STATE_END_LEVEL:
                // Both choices go through the ACTION_SAVE_* handling, which increments the level
                // and saves before leaving.
                Menu.initMenuScene(8, 0, T_PROJECT_NAME, T_CMD_MENU, ACTION_SAVE_MENU, T_CMD_START, ACTION_SAVE_START);
                Menu.parseText(T_MESS_LEVEL_END, 0);
                break;

            case STATE_WIN:
                Menu.initMenuScene(8, 0, T_PROJECT_NAME, T_CMD_MENU, ACTION_WIN, -1, -1);
                Menu.parseText(T_MESS_WIN, 0);
                break;

            case STATE_PAUSE:
                // Start of the pause; the STATE_PLAY case uses it to shift the timers on resume.
                mGameTimes[TIME_PAUSE] = System.currentTimeMillis();
                iPaintCounterPause = Menu.iPaintCounter;
                break;

            case STATE_MAGIC_USAGE:
                // Game time freezes while the magic menu is open and resumes the same way as after
                // a pause.
                mGameTimes[TIME_MAGIC_USAGE] = System.currentTimeMillis();

                PopupMenu.initialize(Menu.iCanvasWidth / 2, Menu.iCanvasHeight / 2, 0);

                break;
        }

        // Every scene change restarts the render throttle, which also holds updateE back until
        // drawing has caught up.
        iRenderCounter = 0;
        return type;
    }

    /**
     * Draws the play scenes from the shared arrays. Calls are counted in iRenderCounter, and a
     * call that brings the count to 1 modulo 4 draws nothing, so counts 1, 5 and 9 are skipped. In
     * STATE_PAUSE drawing stops once the count passes 3, leaving the last frame on screen. Count 1
     * is skipped, counts 2 to 4 draw, and every later call returns at once.
     */
    public void renderE(Graphics g, int type) {

        if (type == STATE_PAUSE && iRenderCounter > 3) {
            return;
        }

        iRenderCounter++;

        if (iRenderCounter % 4 == 1) {
            return;
        }

        // While the magic popup asks to stop scene drawing, only the popup is drawn, and nothing
        // at all once it is in STATE_DOWN.
        if (type == STATE_MAGIC_USAGE && PopupMenu.bStopRender) {
            if (PopupMenu.iState != PopupMenu.STATE_DOWN) {
                PopupMenu.render(g);
            }
            return;
        }

        int iAddWidth = 0;
        int iAddHeight = 0;
        int iBufWidth = 0;
        int iBufHeight = 0;
        int iShiftX = 0;
        int iShiftTop = 0;

        // During armageddon the picture shakes. The background, the objects and the shield each
        // get their own random offset every frame, computed as a half-range minus Dev.rndInt of
        // the full range.
        if (bArmagedon) {
            iAddWidth = 5 - Dev.rndInt(10);
            iAddHeight = 5 - Dev.rndInt(10);
            iBufWidth = 3 - Dev.rndInt(6);
            iBufHeight = 3 - Dev.rndInt(6);
            iShiftX = 2 - Dev.rndInt(4);
            iShiftTop = 1 - Dev.rndInt(2);
        }

        // Outside the menu scene, each frame starts from the pre-rendered background image.
        if (type != SCN_PLAY_GAME) { //restore back image
            if (Menu.imBuffer != null) {
                g.setClip(0, 0, Menu.iCanvasWidth, Menu.iCanvasHeight);
                g.drawImage(Menu.imBuffer, iAddWidth, iAddHeight, 0);
            }
        }

        boolean bRenderExtendBuffer = false; //если нужно отрисовать поверх буфера дополнительные детали
        // The timer and goal HUD is drawn only in play and pause, not during the entry and exit
        // walks or the magic menu.
        if (type == STATE_PLAY || type == STATE_PAUSE) {
            bRenderExtendBuffer = true;
        } else {
            bRenderExtendBuffer = false;
        }

        switch (type) {

            case STATE_MOVE_TO_START:
            case STATE_PLAY:
            case STATE_MOVE_TO_END:
            case STATE_PAUSE:
            case STATE_MAGIC_USAGE:

                long lCurTime = System.currentTimeMillis();

                // The SUB_ZAMOK_DAMAGE_1 strip replaces SUB_ZAMOK_1 once town life falls below
                // half. With the 120 set by startLevel, that means 59 or less.
                int[] mTopLines = new int[]{SUB_ZAMOK_1, SUB_ZAMOK_2};
                if (iTownLifesCur < iTownLifesMax / 2) {
                    mTopLines = new int[]{SUB_ZAMOK_DAMAGE_1, SUB_ZAMOK_2};
                }
                renderLine(g, mTopLines[0], iShiftX, Menu.iCanvasHeight - 108, Menu.iCanvasWidth + 5 + iShiftX, 5 + iShiftX);

                // Explosions of type 1, from hits on the town, are drawn here behind the objects;
                // all other explosions are drawn later, over the HUD.
                if (mTopObjs != null) {
                    for (int t = 0; t < mTopObjs.length / TOPOBJ_RECORD; t++) {
                        if (mTopObjs[t * TOPOBJ_RECORD + TOPOBJ_TYPE] == 1) {
                            ChM.render(g, mTopObjs[t * TOPOBJ_RECORD + TOPOBJ_IMG], mTopObjs[t * TOPOBJ_RECORD + TOPOBJ_X], mTopObjs[t * TOPOBJ_RECORD + TOPOBJ_Y], 0, mTopObjs[t * TOPOBJ_RECORD + TOPOBJ_ANIMIND], RC_SCR, false);
                        }
                    }
                }

                // Draw order. Gremlins sort by their y, so lower ones are painted over higher
                // ones. All other records get 1000 so they come after every gremlin. An exchange
                // sort repeats passes until one makes no swap: gremlins at y 90 and 40 plus a
                // projectile end up ordered 40, 90, projectile.
                int[] mSort = new int[mShots.length / SHOT_RECORD];
                int[] mSortVal = new int[mShots.length / SHOT_RECORD];
                for (int t = 0; t < mSort.length; t++) {
                    mSort[t] = t;
                    mSortVal[t] = 0;
                    if (mShots[t * SHOT_RECORD + SHOT_TYPE] > 1) {
                        mSortVal[t] = mShots[t * SHOT_RECORD + SHOT_Y];
                    } else {
                        mSortVal[t] = 1000;
                    }
                }

                boolean bSorted = true;
                while (bSorted) {
                    bSorted = false;
                    for (int j = 0; j < mSort.length - 1; j++) {
                        if (mSortVal[j] > mSortVal[j + 1]) {
                            bSorted = true;
                            int iTmp = mSort[j];
                            int iTmp1 = mSortVal[j];
                            mSort[j] = mSort[j + 1];
                            mSortVal[j] = mSortVal[j + 1];
                            mSort[j + 1] = iTmp;
                            mSortVal[j + 1] = iTmp1;
                        }
                    }
                }

                if (mShots != null) {
                    for (int t = 0; t < mShots.length / SHOT_RECORD; t++) {
                        int iHelpShot = mSort[t];
                        boolean bVerticalReflect = false;
                        int iShotX = 0;
                        int iShotY = 0;
                        // The girl (type -4) is drawn at the shield's position, 5 pixels higher
                        // and with the shield's shake. She therefore moves with record 0 rather
                        // than by her own coordinates.
                        if (mShots[iHelpShot * SHOT_RECORD + SHOT_TYPE] == -4) {
                            iShotX = mShots[SHOT_X] + iShiftX;
                            iShotY = mShots[SHOT_Y] - 5 + iShiftTop;
                        } else {
                            iShotX = mShots[iHelpShot * SHOT_RECORD + SHOT_X];
                            iShotY = mShots[iHelpShot * SHOT_RECORD + SHOT_Y];
                        }
                        // Gremlins other than SHOT_TYPE 7 (gremlin type 5), and bosses, get the
                        // background jitter and are mirrored while heading at angle 180.
                        if (((mShots[iHelpShot * SHOT_RECORD + SHOT_TYPE] > 1 && mShots[iHelpShot * SHOT_RECORD + SHOT_TYPE] != 7))
                                || mShots[iHelpShot * SHOT_RECORD + SHOT_TYPE] == -5) {
                            if ((mShots[iHelpShot * SHOT_RECORD + SHOT_SPD_ANGL] >> 4) == 180) {
                                bVerticalReflect = true;
                            }
                            iShotX += iBufWidth;
                            iShotY += iBufHeight;
                        }
                        // The shield gets the same shake offset as the strip lines and the girl.
                        if (mShots[iHelpShot * SHOT_RECORD + SHOT_TYPE] == -1) {
                            iShotX += iShiftX;
                            iShotY += iShiftTop;
                        }

                        // The two stored halves are joined back into one int before being passed
                        // to ChM.render as the animation start.
                        ChM.render(g, mShots[iHelpShot * SHOT_RECORD + SHOT_IMG], iShotX, iShotY, 0, mShots[iHelpShot * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[iHelpShot * SHOT_RECORD + SHOT_ANIMIND_2] << 16), RC_SCR, bVerticalReflect);
                    }
                }

                renderLine(g, mTopLines[1], iShiftX, Menu.iCanvasHeight - ChM.getSubImageHeight(mTopLines[1]), Menu.iCanvasWidth + 5 + iShiftX, 5 + iShiftX);

                // The flags are drawn over the shots and the lower strip; the white flag switches
                // to its damage animation under the same half-life rule as the strip.
                ChM.renderAnimImage(g, ANI_FLAG_RED, 200 + 5 + 10 + iShiftX, Menu.iCanvasHeight - ChM.getHeight(SUB_ZAMOK_2) + 5, 0, false, RC_SCR);

                if (mBufferObjs[BGOBGS_TYPE] == 0) {
                    if (iTownLifesCur < iTownLifesMax / 2) {
                        ChM.renderAnimImage(g, ANI_FLAG_WHITE_DAMAGE, Menu.iCanvasWidth / 4 + 5 + iShiftX, Menu.iCanvasHeight - ChM.getHeight(SUB_ZAMOK_2) / 3 + 5, 0, false, RC_SCR);
                    } else {
                        ChM.renderAnimImage(g, ANI_FLAG_WHITE, Menu.iCanvasWidth / 4 + 5 + iShiftX, Menu.iCanvasHeight - ChM.getHeight(SUB_ZAMOK_2) / 3 + 5, 0, false, RC_SCR);
                    }
                } else {
                    if (iTownLifesCur < iTownLifesMax / 2) {
                        ChM.renderAnimImage(g, ANI_FLAG_WHITE_DAMAGE, Menu.iCanvasWidth / 4 + 5 + iShiftX, Menu.iCanvasHeight - ChM.getHeight(SUB_ZAMOK_2) / 3 + 5, 0, false, RC_SCR);
                    } else {
                        ChM.renderAnimImage(g, ANI_FLAG_WHITE, Menu.iCanvasWidth / 4 + 5 + iShiftX, Menu.iCanvasHeight - ChM.getHeight(SUB_ZAMOK_2) / 3 + 5, 0, false, RC_SCR);
                    }
                }

                // Two six-icon gauges in the bottom corners: mana fills one icon per 15 points,
                // and town life one icon per 20.
                renderLifeMana(g, SUB_HUD_6, 0, Menu.iCanvasHeight - ChM.getHeight(SUB_HUD_4) - 3, iManaPoints, 15, ChM.ANC_BOTTOMLEFT, false);
                renderLifeMana(g, SUB_HUD_4, Menu.iCanvasWidth, Menu.iCanvasHeight - ChM.getHeight(SUB_HUD_6) - 3, iTownLifesCur, 20, ChM.ANC_BOTTOMRIGHT, true);

                if (mTopObjs != null) {
                    for (int t = 0; t < mTopObjs.length / TOPOBJ_RECORD; t++) {
                        if (mTopObjs[t * TOPOBJ_RECORD + TOPOBJ_TYPE] != 1) {
                            ChM.render(g, mTopObjs[t * TOPOBJ_RECORD + TOPOBJ_IMG], mTopObjs[t * TOPOBJ_RECORD + TOPOBJ_X], mTopObjs[t * TOPOBJ_RECORD + TOPOBJ_Y], 0, mTopObjs[t * TOPOBJ_RECORD + TOPOBJ_ANIMIND], RC_SCR, false);
                        }
                    }
                }

                // Goal readout in the top right. Timed levels show the time left; other levels
                // show the level's count minus gremlins destroyed, then the boss's life once that
                // reaches zero. The life is read from record 2, the slot where addMassRecord
                // inserts bosses and gremlins.
                if (mGameTimes != null && (type == STATE_PLAY || bRenderExtendBuffer)) {
                    if (MASS_LEVEL_DATA[(iLevelIndex - 1) * LEVEL_RECORD + LEVEL_TYPE] == 1) {// уровень на время
                        // Time left is level start + minutes * 60,000 - now. Level 3 (2 minutes)
                        // at 30,000 ms shows 90,000 ms, formatted with bQuick as 0:01:30, and the
                        // icon goes just left of the returned width.
                        int iTime = renderTime(g, (mGameTimes[TIME_LEVEL] + (MASS_LEVEL_DATA[(iLevelIndex - 1) * LEVEL_RECORD + LEVEL_CNT_OBJS_OR_TIME] * 60 * 1000)) - lCurTime, Menu.iCanvasWidth - 5, 14, Text.AA_RC, true);
                        ChM.renderSubImage(g, SUB_HUD_24, Menu.iCanvasWidth - 5 - iTime - 2, 14, ChM.ANC_RIGHT, RC_SCR, false);
                    } else if (iLevelIndex < 20) {
                        if (MASS_LEVEL_DATA[(iLevelIndex - 1) * LEVEL_RECORD + LEVEL_CNT_OBJS_OR_TIME] - iLevelGrems > 0) {
                            byte[] bText = Text.stringToByte("" + (MASS_LEVEL_DATA[(iLevelIndex - 1) * LEVEL_RECORD + LEVEL_CNT_OBJS_OR_TIME] - iLevelGrems));
                            Text.renderText(g, bText, Menu.iCanvasWidth - 5, 5, Text.AA_RC, RC_SCR, 0);
                            ChM.renderSubImage(g, SUB_HUD_23, Menu.iCanvasWidth - 5 - Text.textWidth(bText, 0, bText.length, 0) - 2, 5, ChM.ANC_RIGHT, RC_SCR, false);
                        } else if (!bNoBosses) {
                            Text.renderText(g, Text.stringToByte("" + mShots[2 * SHOT_RECORD + SHOT_LIFE]), Menu.iCanvasWidth - 5, 5, Text.AA_RC, RC_SCR, 0);
                        }
                    } else if (mShots.length / SHOT_RECORD >= 3) {
                        Text.renderText(g, Text.stringToByte("" + mShots[2 * SHOT_RECORD + SHOT_LIFE]), Menu.iCanvasWidth - 5, 5, Text.AA_RC, RC_SCR, 0);
                    }

                    // Active wide and slow bonuses show their icon and the seconds left at the top
                    // left.
                    if (mGameTimes[TIME_BONUS_WIDE] - lCurTime > 0) {
                        ChM.renderSubImage(g, SUB_HUD_10, 10, 10, ChM.ANC_CENTER, RC_SCR, false);
                        renderTime(g, (mGameTimes[TIME_BONUS_WIDE] - lCurTime), 20, 10, Text.AA_LC, false);
                    }
                    if (mGameTimes[TIME_BONUS_SLOW] - lCurTime > 0) {
                        ChM.renderSubImage(g, SUB_HUD_13, 10, 24, ChM.ANC_CENTER, RC_SCR, false);
                        renderTime(g, (mGameTimes[TIME_BONUS_SLOW] - lCurTime), 20, 24, Text.AA_LC, false);
                    }
                }

                // Soft key labels: magic and pause while playing; menu and back, with a centred
                // pause title, while paused.
                if (type == STATE_PLAY) {
                    Text.renderText(g, T_CMD_PAUSE, Menu.iCanvasWidth, Menu.iCanvasHeight, Text.AA_RB, RC_SCR, 1);
                    Text.renderText(g, T_CMD_MAGIC, 0, Menu.iCanvasHeight, Text.AA_LB, RC_SCR, 1);
                } else if (type == STATE_PAUSE) {
                    Text.renderText(g, T_CMD_PAUSE, Menu.iCanvasWidth / 2, Menu.iCanvasHeight / 2, Text.AA_CC, RC_SCR, 1);
                    Text.renderText(g, T_CMD_MENU, 0, Menu.iCanvasHeight, Text.AA_LB, RC_SCR, 1);
                    Text.renderText(g, T_CMD_BACK, Menu.iCanvasWidth, Menu.iCanvasHeight, Text.AA_RB, RC_SCR, 1);
                } else if (type == STATE_MAGIC_USAGE) {
                    PopupMenu.render(g);
                }
                bFullRepaint = false;
                break;

            default:
                break;
        }

        // The popup is drawn last so it covers the scene while it is open.
        if (type == STATE_MAGIC_USAGE && PopupMenu.iState != PopupMenu.STATE_DOWN) {
            PopupMenu.render(g);
        }

    }

    private static void renderUnitLife(Graphics g, int iCurVal, int iMaxVal, int iX, int iY, int iWidth) { //индикатор здоровья
        if (iCurVal > 0) {
            int iLineWidth = (iWidth << 7) / iMaxVal;

            ChM.setClip(g, Dev.getInters(RC_SCR, new int[]{iX - 1, iY - 1, iX + iWidth + 2, iY + 3}));
            g.setColor(0x000000);
            g.fillRect(iX - 1, iY - 1, iWidth + 2, 3);
            g.setColor((255 * (1000 - ((1000 * iCurVal) / iMaxVal))) / 1000, (255 * iCurVal) / iMaxVal, 0);
            g.fillRect(iX + (((iMaxVal - iCurVal) * iLineWidth) >> 7), iY, iWidth, 1);
        }
    }

    /**
     * Draws a six-icon gauge. Icon t uses the full image when iAmount reaches iCount * (t + l),
     * otherwise the next image index. The mana gauge (bFade false) starts its thresholds at one
     * step, so 35 mana with steps of 15 fills only the icons at 15 and 30. The town gauge (bFade
     * true) steps leftwards from iX with thresholds 0, 20, … 100, so 50 lives fill three icons.
     */
    private static void renderLifeMana(Graphics g, int iImgIndex, int iX, int iY, int iAmount, int iCount, int iAlign, boolean bFade) { //отрисовка жизней
        int iWidth = ChM.getWidth(iImgIndex);
        int l = 0;

        if (bFade) {
            l = 0;
            iWidth = -iWidth;
        } else {
            l = 1;
        }

        for (int t = 0; t < 6; t++) {
            if (iAmount >= iCount * (t + l)) {
                ChM.renderSubImage(g, iImgIndex, iX + t * iWidth, iY, iAlign, RC_SCR, false);
            } else {
                ChM.renderSubImage(g, iImgIndex + 1, iX + t * iWidth, iY, iAlign, RC_SCR, false);
            }
        }
    }

    /**
     * Formats a millisecond span, draws it and returns its width so callers can place an icon just
     * left of it. With bQuick, hours and minutes always show. Otherwise leading zero parts are
     * dropped: 75,000 ms gives 01:15 and 5,000 gives 05, while bQuick gives 0:01:15.
     */
    private static int renderTime(Graphics g, long lMilis, int iX, int iY, int iAlign, boolean bQuick) {
        String sRes = "";
        int iSec = (int) (lMilis / 1000) % 60;
        int iMin = (int) (lMilis / 60000) % 60;
        int iHour = (int) (lMilis / 3600000);
        if (bQuick || iHour != 0) {
            sRes = sRes + iHour + ":";
        }
        if (bQuick || iHour != 0 || iMin != 0) {
            sRes = sRes + (iMin < 10 ? "0" : "") + iMin + ":";
        }
        sRes = sRes + (iSec < 10 ? "0" : "") + iSec;

        byte[] mText = Text.stringToByte(sRes);
        Text.renderText(g, mText, iX, iY, iAlign, RC_SCR, 0);
        return Text.textWidth(mText, 0, mText.length, 0);
    }

    /**
     * Supplies values for numbered placeholders in message text. The codes give the level, the
     * timed level's length in seconds, gremlins destroyed this level, the level's seconds, the
     * run's gremlins and the run's seconds. Any other code gives an empty array.
     */
    public static byte[] textForUnicChar(int i) {
        byte[] mRes = new byte[0];
        switch (i) {
            case -2: //uchar_level
                mRes = Text.stringToByte("" + iLevelIndex);
                break;

            case -3:
                // The table stores minutes, so a 2-minute level reads as 120.
                int iTime = MASS_LEVEL_DATA[(iLevelIndex - 1) * LEVEL_RECORD + LEVEL_CNT_OBJS_OR_TIME] * 60;
                mRes = Text.stringToByte("" + iTime);
                break;

            case -4:
                mRes = Text.stringToByte("" + iLevelGrems);
                break;

            case -5:
                // The end point is the pause stamp, which updateE sets when the level finishes.
                long lTime = (mGameTimes[TIME_PAUSE] - mGameTimes[TIME_LEVEL]) / 1000;
                mRes = Text.stringToByte("" + lTime);
                break;

            case -6:
                mRes = Text.stringToByte("" + iGameGrems);
                break;

            case -7:
                mRes = Text.stringToByte("" + lGameTime);
                break;
        }

        return mRes;
    }

    /**
     * Advances one tick. Nothing runs until renderE has been called three times since the scene
     * was set up, two of which draw. The entry walk, play and the exit walk share the movement and
     * collision loop. Play alone reads input, spawns gremlins and bosses and decides when the
     * level ends, while pause and the magic menu handle only their own input. Any exception is
     * printed and the rest of the tick is dropped.
     */
    protected void updateE(int type) {
        try {
            if (iRenderCounter < 3) {
                return;
            }
            switch (type) {
                case STATE_MOVE_TO_START:
                case STATE_PLAY:
                case STATE_MOVE_TO_END:
                    long lCurTime = System.currentTimeMillis();

                    // Meteors and armageddon strikes each release one shot whenever their timer
                    // has passed, counting down. The shaking stops on the tick after the strike
                    // count is back to zero.
                    if (iMeteorCnt > 0) {
                        if (lCurTime > mGameTimes[TIME_METEOR]) {
                            addMeteor();
                        }
                    }

                    if (iArmagCnt == 0) {
                        bArmagedon = false;
                    }

                    if (iArmagCnt > 0) {
                        if (lCurTime > mGameTimes[TIME_ARMAGEDON]) {
                            addArmagedon();
                        }
                    }

                    if (type == STATE_PLAY) {
                        // Command keys open the magic menu or pause and are cleared so each press
                        // acts once. The arrows set the shield's speed and angle directly, and
                        // with no key pressed the shield stops.
                        if (mPressedKeys[PRESS_CMD1]) {
                            Menu.queryNextScene(STATE_MAGIC_USAGE);
                            mPressedKeys[PRESS_CMD1] = false;
                        } else if (mPressedKeys[PRESS_CMD2]) {
                            Menu.queryNextScene(STATE_PAUSE);
                            mPressedKeys[PRESS_CMD2] = false;
                        } else if (mPressedKeys[PRESS_LEFT]) {
                            mShots[SHOT_SPD_ANGL] = (short) (PLAYER_SPEED | (180 << 4));
                        } else if (mPressedKeys[PRESS_RIGHT]) {
                            mShots[SHOT_SPD_ANGL] = (short) PLAYER_SPEED;
                        } else {
                            mShots[SHOT_SPD_ANGL] = 0;
                        }

                        int iMaxType = 0;
                        int iLevelType = MASS_LEVEL_DATA[(iLevelIndex - 1) * LEVEL_RECORD + LEVEL_TYPE];
                        int iCntObjs = MASS_LEVEL_DATA[(iLevelIndex - 1) * LEVEL_RECORD + LEVEL_CNT_OBJS_OR_TIME];
                        int iMaxGrems = MASS_LEVEL_DATA[(iLevelIndex - 1) * LEVEL_RECORD + LEVEL_MAX_GREMS];
                        boolean bReadyBoss = false;
                        int iAllGremsCnt = 0;

                        int iNewGrem = -1;
                        int iTypeFall = -1;

                        boolean[] bUseZones = new boolean[6];
                        // Whether a spawn flies is drawn once per tick, before it is known whether
                        // a gremlin will spawn at all.
                        boolean bFly = Dev.rndInt(100) < 65 ? false : true; //вероятность появления летающих
                        //проверка добавления грема
                        for (int t = 0; t < mShots.length / SHOT_RECORD; t++) {
                            if (mShots[t * SHOT_RECORD + SHOT_TYPE] > 1) {
                                short iX = mShots[t * SHOT_RECORD + SHOT_X];
                                short iY = mShots[t * SHOT_RECORD + SHOT_Y];
                                int[] mRect = ChM.getRect(mShots[t * SHOT_RECORD + SHOT_IMG]);
                                int[] mCurRect = new int[]{iX + mRect[0], iY + mRect[1], iX + mRect[2], iY + mRect[3]};
                                for (int j = 0; j < ZONES_GREM_APPEAR.length / ZONE_RECORD; j++) {
                                    if (Dev.hasInters(new int[]{ZONES_GREM_APPEAR[j * ZONE_RECORD], ZONES_GREM_APPEAR[j * ZONE_RECORD + 1], ZONES_GREM_APPEAR[j * ZONE_RECORD + 2], ZONES_GREM_APPEAR[j * ZONE_RECORD + 3]}, mCurRect)) {
                                        bUseZones[j] = true;
                                    }
                                }
                                bUseZones[mShots[t * SHOT_RECORD + SHOT_ADD_INFO]] = true;
                                iAllGremsCnt++;
                            }
                        }
                        // A new gremlin is chosen only while fewer than the level's maximum are
                        // alive. Candidates are types with quota left. iMaxType, the sum of spawns
                        // so far, is computed only inside this block, so while the field is full
                        // the end and boss checks below see 0.
                        if (iAllGremsCnt < iMaxGrems) {
                            int iTmpCnt = 0;
                            int[] mTypes = new int[mLevelKilledGrems.length];
                            for (int t = 0; t < mLevelKilledGrems.length; t++) {
                                iMaxType += mLevelKilledGrems[t];
                                if (MASS_LEVEL_DATA[(iLevelIndex - 1) * LEVEL_RECORD + LEVEL_GREM_1 + t] > 0) {
                                    if (mLevelKilledGrems[t] < MASS_LEVEL_DATA[(iLevelIndex - 1) * LEVEL_RECORD + LEVEL_GREM_1 + t]) {
                                        mTypes[iTmpCnt++] = t;
                                    }

                                }
                            }

                            iNewGrem = mTypes[Dev.rndInt(iTmpCnt - 1)];
                            // Below level 20, a ground type (under 5) on a non-flying tick takes a
                            // free side zone from 0 to 3, and every other case takes a free top
                            // zone, 4 or 5. With no free zone iTypeFall stays -1 and nothing
                            // spawns.
                            if (iLevelIndex < 20) { //до 20 уровня
                                if (iNewGrem < 5 && !bFly) {//только наземные
                                    int[] mZones = new int[bUseZones.length - 2]; //оставляем места для летающих
                                    int iTmpZoneCnt = 0;
                                    for (int t = 0; t < bUseZones.length - 2; t++) {
                                        if (!bUseZones[t]) {
                                            mZones[iTmpZoneCnt++] = t;
                                        }
                                    }
                                    if (iTmpZoneCnt != 0) {
                                        iTypeFall = mZones[Dev.rndInt(iTmpZoneCnt - 1)];
                                    }
                                } else {
                                    //возможно появление наземных, но выбираем точку падения из зон для летающих
                                    int[] mZones = new int[2]; //только зоны для летающих
                                    int iTmpZoneCnt = 0;
                                    for (int t = 4; t < bUseZones.length; t++) {
                                        if (!bUseZones[t]) {
                                            mZones[iTmpZoneCnt++] = t;
                                        }
                                    }
                                    if (iTmpZoneCnt != 0) {
                                        iTypeFall = mZones[Dev.rndInt(iTmpZoneCnt - 1)];
                                    }
                                }
                            } else { //этап с босса
                                // On the last level the gremlin always enters at zone 0 or 1,
                                // walking in from a side at a quarter of the height.
                                bFly = false;
                                iTypeFall = Dev.rndInt(1);
                            }
                        }

                        // Level end: a kill level once spawns reach its count, a timed level once
                        // its minutes have passed since the start stamp. It also needs no live
                        // gremlins (timed levels skip this), no projectile of kind 4 or 6 in
                        // flight, and no living boss. Then the remaining gremlins and projectiles
                        // explode and are removed. The loop walks backwards so that removals do
                        // not shift records it has not visited yet.
                        if (iLevelType == 0 && iMaxType >= iCntObjs || iLevelType == 1 && lCurTime >= mGameTimes[TIME_LEVEL] + iCntObjs * 60 * 1000) {
                            int iCntBosses = 0;
                            for (int t = 0; t < mShots.length / SHOT_RECORD; t++) {
                                int iBosNum = mShots[t * SHOT_RECORD + SHOT_ADD_INFO];
                                if ((mShots[t * SHOT_RECORD + SHOT_TYPE] == 0 || mShots[t * SHOT_RECORD + SHOT_TYPE] == 1) && (iBosNum == 4 || iBosNum == 6)) {
                                    iCntBosses++;
                                }
                            }
                            if ((iAllGremsCnt == 0 || iLevelType == 1) && iCntBosses == 0 && bNoBosses) {
                                for (int t = mShots.length / SHOT_RECORD - 1; t >= 0; t--) {
                                    if (mShots[t * SHOT_RECORD + SHOT_TYPE] == 0 || mShots[t * SHOT_RECORD + SHOT_TYPE] == 1) {
                                        addExplosion(0, mShots[t * SHOT_RECORD + SHOT_X], mShots[t * SHOT_RECORD + SHOT_Y], 0);
                                        cutMassRecord(t);
                                    } else if (mShots[t * SHOT_RECORD + SHOT_TYPE] > 1) {
                                        addExplosion(0, mShots[t * SHOT_RECORD + SHOT_X], mShots[t * SHOT_RECORD + SHOT_Y], 0);
                                        cutMassRecord(t);
                                    }
                                }
                                Menu.queryNextScene(STATE_MOVE_TO_END);
                                // Stamps the level's end time, which textForUnicChar reads for the
                                // level duration.
                                mGameTimes[TIME_PAUSE] = System.currentTimeMillis();
                            }
                        } else if (lCurTime > mGameTimes[TIME_BONUS_PARALICH]) {
                            if (iNewGrem != -1 && iTypeFall != -1) {
                                mLevelKilledGrems[iNewGrem]++;
                                addGremlin(iNewGrem, iTypeFall, bFly ? 1 : 0);
                            }
                        }
                        // Idle gremlins may start an attack. Types 0 to 4 do so at random and only
                        // when fully inside the screen width; type 5 at random with half a width
                        // of margin; types 6 and up as soon as they are a quarter of the way down.
                        // The random test Dev.rndInt(iAllGremsCnt * 12) == 10 widens its range as
                        // more gremlins are alive.
                        for (int t = 0; t < mShots.length / SHOT_RECORD; t++) {
                            if (mShots[t * SHOT_RECORD + SHOT_TYPE] > 1 && mShots[t * SHOT_RECORD + SHOT_ACTIVE_GREM] == 0) {
                                if (mShots[t * SHOT_RECORD + SHOT_TYPE] - 2 < 5
                                        && Dev.rndInt(iAllGremsCnt * 12) == 10) {
                                    int iWidth = ChM.getWidth(mShots[t * SHOT_RECORD + SHOT_IMG]);
                                    if (mShots[t * SHOT_RECORD + SHOT_X] >= iWidth
                                            && mShots[t * SHOT_RECORD + SHOT_X] <= Menu.iCanvasWidth - iWidth) {
                                        try {
                                            mShots[t * SHOT_RECORD + SHOT_ACTIVE_GREM] = 1;
                                            mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 1;
                                        } catch (Exception e) {
                                            System.out.println("Opana!");
                                        }
                                    }
                                } else if (mShots[t * SHOT_RECORD + SHOT_TYPE] - 2 == 5
                                        && Dev.rndInt(iAllGremsCnt * 12) == 10) {
                                    int iWidth = ChM.getWidth(mShots[t * SHOT_RECORD + SHOT_IMG]);
                                    if (mShots[t * SHOT_RECORD + SHOT_X] >= iWidth / 2
                                            && mShots[t * SHOT_RECORD + SHOT_X] <= Menu.iCanvasWidth - iWidth / 2) {
                                        mShots[t * SHOT_RECORD + SHOT_ACTIVE_GREM] = 1;
                                        mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 1;
                                    }
                                } else if (mShots[t * SHOT_RECORD + SHOT_TYPE] - 2 >= 6
                                        && mShots[t * SHOT_RECORD + SHOT_Y] >= Menu.iCanvasHeight / 4) {
                                    mShots[t * SHOT_RECORD + SHOT_ACTIVE_GREM] = 1;
                                    mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 1;
                                }
                            }
                        }

                        // Bosses appear on kill levels 5, 10 and 15 when at most two spawns remain
                        // and the field is empty. iLevelIndex / 6 gives rows 0, 1 and 2 for those
                        // levels, and the added flag keeps it to one boss per level.
                        if (iMaxType >= iCntObjs - 2) {
                            bReadyBoss = true;
                        }
                        if (iLevelType == 0 && bReadyBoss && iAllGremsCnt == 0) {
                            int iNumWave = iLevelIndex / 6;
                            for (int j = 1; j < 4; j++) {
                                if (iLevelIndex == 5 * j && MASS_BOSS_DATA[iNumWave * BOSS_DATA_RECORD + BOSS_DATA_ADDED] == 0) {
                                    addBoss(iNumWave, 0, Menu.iCanvasHeight / 3, 0);
                                    MASS_BOSS_DATA[iNumWave * BOSS_DATA_RECORD + BOSS_DATA_ADDED] = 1;
                                }
                            }

                        }

                        // In god mode the town is refilled every play tick.
                        if (bCheatGodMode) {
                            iTownLifesCur = iTownLifesMax;
                        }
                    }

                    // Bonus timers requested by useMagic start on the next tick that reaches here:
                    // 20 s of wide shield and 15 s of slowing.
                    if (mFirstUsage[FIRST_WIDE]) {
                        mGameTimes[TIME_BONUS_WIDE] = System.currentTimeMillis() + 20000;
                        mFirstUsage[FIRST_WIDE] = false;
                    }
                    if (mFirstUsage[FIRST_SLOW]) {
                        mGameTimes[TIME_BONUS_SLOW] = System.currentTimeMillis() + 15000;
                        mFirstUsage[FIRST_SLOW] = false;
                    }
                    //обрабатываем шоты (движение, пересечения, функционирование)
                    for (int t = 0; t < mShots.length / SHOT_RECORD; t++) {
                        int iShotType = mShots[t * SHOT_RECORD + SHOT_TYPE];
                        // Unpacks speed and angle. Under the slow bonus, projectiles move at half
                        // speed but never below 1, so 6 becomes 3 and 1 stays 1.
                        int iSpeedShot = mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] & 0x000F;
                        int iAngleShot = mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] >> 4;
                        if (iShotType == 0 || iShotType == 1) { //если пуля или попадание
                            if (System.currentTimeMillis() - mGameTimes[TIME_BONUS_SLOW] < 0L) {//замедление
                                iSpeedShot = Dev.max(1, iSpeedShot / 2);
                            }
                        }

                        // Movement in fixed point: the carried remainder plus speed times Dev.Cos
                        // or Dev.Sin, divided by 100. The whole part / 100 moves the record and
                        // the remainder modulo 100 is kept, so an iX of 250 moves 2 pixels and
                        // carries 50. Gremlins move vertically at half this rate, and types 6 and
                        // up move only vertically. Bosses move at a half horizontally and a third
                        // vertically.
                        int iX = mShots[t * SHOT_RECORD + SHOT_MOVE_X] + iSpeedShot * Dev.Cos(iAngleShot) / 100;
                        int iY = mShots[t * SHOT_RECORD + SHOT_MOVE_Y] + iSpeedShot * Dev.Sin(iAngleShot) / 100;
                        if (iShotType > 1 && iShotType - 2 < 6) {//true for grems
                            mShots[t * SHOT_RECORD + SHOT_X] += iX / 100;
                            mShots[t * SHOT_RECORD + SHOT_Y] += iY / 200;
                        } else if (iShotType > 1 && iShotType - 2 >= 6) {//true for grems
                            mShots[t * SHOT_RECORD + SHOT_X] += 0;
                            mShots[t * SHOT_RECORD + SHOT_Y] += iY / 100;
                        } else if (iShotType == -5) {
                            mShots[t * SHOT_RECORD + SHOT_X] += iX / 200;
                            mShots[t * SHOT_RECORD + SHOT_Y] += iY / 300;
                        } else {
                            mShots[t * SHOT_RECORD + SHOT_X] += iX / 100;
                            mShots[t * SHOT_RECORD + SHOT_Y] += iY / 100;
                        }
                        mShots[t * SHOT_RECORD + SHOT_MOVE_X] = (short) (iX % 100);
                        mShots[t * SHOT_RECORD + SHOT_MOVE_Y] = (short) (iY % 100);

                        short iShotX = mShots[t * SHOT_RECORD + SHOT_X];
                        short iShotY = mShots[t * SHOT_RECORD + SHOT_Y];
                        short iShotImg = mShots[t * SHOT_RECORD + SHOT_IMG];
                        int iShotIndex = ChM.getIndex(iShotImg);
                        int iShotTypeImg = ChM.getType(iShotImg);
                        int[] mShotRect = ChM.getRect(iShotImg);
                        int[] mShotBounds = (new int[]{iShotX + mShotRect[0], iShotY + mShotRect[1], iShotX + mShotRect[2], iShotY + mShotRect[3]});

                        // The shield during play, gremlins and bosses are kept on screen. Every
                        // other record except the shield is removed once its bounds leave the
                        // screen.
                        if (type == STATE_PLAY && iShotType == -1 || iShotType > 1 || iShotType == -5) {
                            // At a side edge, a record heading outwards at 0 or 180 degrees is
                            // clamped to the edge with its remainder cleared and turned round to
                            // 180 - angle.
                            if ((iShotX <= -mShotRect[0] || iShotX >= Menu.iCanvasWidth - mShotRect[2]) && iShotType != -5) {
                                if ((iAngleShot == 0 && iShotX >= Menu.iCanvasWidth - mShotRect[2] || iAngleShot == 180 && iShotX <= -mShotRect[0])) {
                                    mShots[t * SHOT_RECORD + SHOT_X] = (short) (iShotX <= -mShotRect[0] ? -mShotRect[0] : Menu.iCanvasWidth - mShotRect[2]);
                                    mShots[t * SHOT_RECORD + SHOT_MOVE_X] = 0;
                                    mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] = (short) ((mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] & 0x000F) | (Dev.mod(180 - iAngleShot) << 4));
                                }
                            }
                            if (iShotType == -5) {
                                if ((iAngleShot == 0 && iShotX >= Menu.iCanvasWidth - mShotRect[2] || iAngleShot == 180 && iShotX <= -mShotRect[0])) {
                                    mShots[t * SHOT_RECORD + SHOT_X] = (short) (iShotX <= -mShotRect[0] ? -mShotRect[0] : Menu.iCanvasWidth - mShotRect[2]);
                                    mShots[t * SHOT_RECORD + SHOT_MOVE_X] = 0;
                                    mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] = (short) ((mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] & 0x000F) | (Dev.mod(180 - iAngleShot) << 4));
                                }
                            }

                            // A falling gremlin (angle 90) stops at two thirds of the height and
                            // turns left or right at random; all types except 5 switch back to
                            // their walking animation.
                            if (iShotType > 1) {//if true grem
                                if (iAngleShot == 90 && iShotY >= Menu.iCanvasHeight * 2 / 3 && iShotType - 2 == 5) {
                                    mShots[t * SHOT_RECORD + SHOT_Y] = (short) (Menu.iCanvasHeight * 2 / 3);
                                    mShots[t * SHOT_RECORD + SHOT_MOVE_Y] = 0;
                                    mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] = (short) ((mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] & 0x000F) | ((Dev.rndInt(1) == 0 ? 0 : 180) << 4));
                                } else if (iAngleShot == 90 && iShotY >= Menu.iCanvasHeight * 2 / 3) {
                                    mShots[t * SHOT_RECORD + SHOT_Y] = (short) (Menu.iCanvasHeight * 2 / 3);

                                    mShots[t * SHOT_RECORD + SHOT_MOVE_Y] = 0;

                                    mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] = (short) ((mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] & 0x000F) | ((Dev.rndInt(1) == 0 ? 0 : 180) << 4));
                                    changeMassRecord(t, MASS_GR_DATA[(iShotType - 2) * GR_DATA_RECORD + GR_DATA_ANIM]);
                                }
                            }
                        } else {
                            // cutMassRecord moves the following records down, so t-- makes the
                            // loop visit the record that moved into slot t.
                            if (iShotType != -1 && !Dev.hasInters(RC_SCR, mShotBounds)) {
                                cutMassRecord(t--);
                                continue;
                            }
                        }

                        // Entry walk. The shield slides in from the left until it reaches
                        // mid-screen, then stops and resets both animations. Once the shield
                        // animation has finished, the level-start text scene is queued.
                        if (type == STATE_MOVE_TO_START) {
                            if (mShots[SHOT_SPD_ANGL] != 0 && mShots[SHOT_X] >= Menu.iCanvasWidth / 2) {
                                mShots[SHOT_SPD_ANGL] = 0;
                                changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD));
                                changeMassRecord(1, ChM.getFrame(FR_MAGIK_GIRL_LR_1));
                            } else if (mShots[SHOT_SPD_ANGL] == 0 && ChM.isAnimationFinished(ChM.getIndex(mShots[SHOT_IMG]), mShots[SHOT_ANIMIND_1] | (mShots[SHOT_ANIMIND_2] << 16))) {
                                changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD));
                                Menu.queryNextScene(STATE_START_LEVEL);
                            }
                        }
                        if (type == STATE_PLAY || type == STATE_MOVE_TO_END) {
                            // Exit. Once the shield has stopped and its animation has finished, a
                            // wide shield first shrinks back; otherwise the shield restarts its
                            // animation and moves right at speed 3. The level ends when the bounds
                            // of the record being processed are off screen, with the win scene on
                            // the last level.
                            if (type == STATE_MOVE_TO_END) {
                                if (mShots[SHOT_SPD_ANGL] == 0 && ChM.isAnimationFinished(ChM.getIndex(mShots[SHOT_IMG]), mShots[SHOT_ANIMIND_1] | (mShots[SHOT_ANIMIND_2] << 16))) {
                                    if (ChM.getIndex(mShots[SHOT_IMG]) == ANI_MAGIC_GIRL_SHIELD_BIG) {
                                        changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD_EXTEND_REV));
                                    } else {
                                        changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD));
                                        changeMassRecord(0, 3, 0);
                                    }
                                } else {
                                    if (!Dev.hasInters(RC_SCR, mShotBounds)) {
                                        if (iLevelIndex >= 20) {
                                            Menu.queryNextScene(STATE_WIN);
                                        } else {
                                            Menu.queryNextScene(STATE_END_LEVEL);
                                        }
                                    }
                                }
                            }

                            short iShotImgHero = mShots[SHOT_IMG];
                            int iShotIndHero = ChM.getIndex(mShots[SHOT_IMG]);
                            int iHeroSpeed = mShots[SHOT_SPD_ANGL] & 0x000F;
                            short iHeroX = mShots[SHOT_X];
                            short iHeroY = mShots[SHOT_Y];
                            // Shield. One-time animations such as hit, soul pick-up, grow and
                            // shrink fall back to their resting shield when finished. An expired
                            // wide bonus starts the shrink and clears its timer.
                            if (iShotType == -1) {//hero
                                if (iShotTypeImg == 2 && ChM.isAnimationFinished(iShotIndex, mShots[SHOT_ANIMIND_1] | (mShots[SHOT_ANIMIND_2] << 16))) {
                                    if (iShotIndex == ANI_MAGIC_GIRL_SHIELD_HIT) {
                                        changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD));
                                    } else if (iShotIndex == ANI_MAGIC_GIRL_SHIELD_SOUL) {
                                        changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD));
                                    } else if (iShotIndex == ANI_MAGIC_GIRL_SHIELD_EXTEND) {
                                        changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD_BIG));
                                    } else if (iShotIndex == ANI_MAGIC_GIRL_SHIELD_BIG_SOUL) {
                                        changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD_BIG));
                                    } else if (iShotIndex == ANI_MAGIC_GIRL_SHIELD_BIG_HIT) {
                                        changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD_BIG));
                                    } else if (iShotIndex == ANI_MAGIC_GIRL_SHIELD_EXTEND_REV) {
                                        changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD));
                                    }
                                }
                                if (mGameTimes[TIME_BONUS_WIDE] != 0L && System.currentTimeMillis() - mGameTimes[TIME_BONUS_WIDE] > 0) {
                                    changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD_EXTEND_REV));
                                    mGameTimes[TIME_BONUS_WIDE] = 0L;
                                }
                            } else if (iShotType == -6) {
                            } else if (iShotType == -5) {//boss
                                int iBossType = mShots[t * SHOT_RECORD + SHOT_ADD_INFO];
                                int iBossData = MASS_BOSS_DATA[iBossType * BOSS_DATA_RECORD + BOSS_DATA_FIRE];
                                int iBossAnim = ChM.getIndex(MASS_BOSS_DATA[iBossType * BOSS_DATA_RECORD + BOSS_DATA_IMG]);
                                int iAddAngle = Dev.rndInt(1) == 0 ? -Dev.rndInt(30) : Dev.rndInt(30);
                                //нужно учитывать скорость, она же иногда 0
                                if (iBossType == 0) {//boss 1
                                    // When the fire animation ends, one shot leaves from 67 pixels
                                    // above the boss. Then either the fire time is cleared to 0,
                                    // which is always in the past, so it fires again next tick, or
                                    // the boss resumes moving and waits 1 s.
                                    if (mShots[t * SHOT_RECORD + SHOT_X] >= 0 && lCurTime - mGameTimes[TIME_BOSS_FIRE] < 0 && iSpeedShot != 0) {//стоит
                                        if (ChM.isAnimationFinished(ChM.getIndex(ChM.getAnim(ANI_KATAPULTA_FIRE)), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16))) {
                                            changeMassRecord(t, ChM.getAnim(ANI_KATAPULTA_MOVE));
                                        }
                                    } else if (mShots[t * SHOT_RECORD + SHOT_X] >= 0 && lCurTime - mGameTimes[TIME_BOSS_FIRE] >= 0) {//прошло время на анимацию
                                        if (!mFirstUsage[FIRST_KATAPULTA]) {
                                            changeMassRecord(t, 0, iAngleShot);
                                            changeMassRecord(t, ChM.getAnim(ANI_KATAPULTA_FIRE));
                                            mFirstUsage[FIRST_KATAPULTA] = true;
                                        }
                                        if (ChM.isAnimationFinished(ChM.getIndex(ChM.getAnim(ANI_KATAPULTA_FIRE)), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16))) {
                                            addShot(iBossData, iShotX, iShotY - 67, 90 + iAddAngle, false);
                                            mFirstUsage[FIRST_KATAPULTA] = false;
                                            if (Dev.rndInt(1) == 1) {
                                                mGameTimes[TIME_BOSS_FIRE] = 0;
                                            } else {
                                                mGameTimes[TIME_BOSS_FIRE] = lCurTime + 1000;
                                                changeMassRecord(t, MASS_BOSS_DATA[iBossType * BOSS_DATA_RECORD + BOSS_DATA_SPEED], iAngleShot);
                                            }
                                        }
                                    }
                                } else if (iBossType == 1) {//boss 2
                                    if (mShots[t * SHOT_RECORD + SHOT_X] >= 0 && lCurTime - mGameTimes[TIME_BOSS_FIRE] < 0 && iSpeedShot != 0) {//стоит
                                        if (ChM.isAnimationFinished(ChM.getIndex(ChM.getAnim(ANI_ZEPPELIN_FIRE)), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16))) {
                                            changeMassRecord(t, ChM.getAnim(ANI_ZEPPELIN_FLY));
                                        }
                                    } else if (mShots[t * SHOT_RECORD + SHOT_X] >= 0 && lCurTime - mGameTimes[TIME_BOSS_FIRE] >= 0) {//прошло время на анимацию
                                        if (!mFirstUsage[FIRST_ZEPPELIN]) {
                                            changeMassRecord(t, 0, iAngleShot);
                                            changeMassRecord(t, ChM.getAnim(ANI_ZEPPELIN_FIRE));
                                            mFirstUsage[FIRST_ZEPPELIN] = true;
                                        }
                                        // Three shots on the first appearance of frame 1, with x
                                        // offsets 0, +30 and -30 and angles 90, 80 and 100 before
                                        // the random tilt; the next volley waits 500 ms.
                                        if (ChM.getCurAnimFrameFirstAppear(ChM.getIndex(ChM.getAnim(ANI_ZEPPELIN_FIRE)), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16)) == 1) {
                                            int[] mX = {0, 30, -30};
                                            int[] mAng = {0, 10, -10};
                                            for (int k = 0; k < 3; k++) {
                                                addShot(iBossData, iShotX + mX[k], iShotY + 30, 90 + iAddAngle - mAng[k], false);
                                            }
                                        }
                                        if (ChM.isAnimationFinished(ChM.getIndex(ChM.getAnim(ANI_ZEPPELIN_FIRE)), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16))) {
                                            mFirstUsage[FIRST_ZEPPELIN] = false;
                                            mGameTimes[TIME_BOSS_FIRE] = lCurTime + 500;
                                            changeMassRecord(t, MASS_BOSS_DATA[iBossType * BOSS_DATA_RECORD + BOSS_DATA_SPEED], iAngleShot);
                                        }
                                    }
                                } else if (iBossType == 2) {//boss 3

                                    // This boss fires only while its x is between a width (or half
                                    // a width) from the left and half a width from the right.
                                    // After firing it waits Dev.rndInt(2000) ms. When a fire
                                    // animation ends during movement it turns left or right at
                                    // random.
                                    if (mShots[t * SHOT_RECORD + SHOT_X] >= ChM.getWidth(iShotImg) / 2 && mShots[t * SHOT_RECORD + SHOT_X] <= Menu.iCanvasWidth - ChM.getWidth(iShotImg) / 2 && lCurTime - mGameTimes[TIME_BOSS_FIRE] < 0 && iSpeedShot != 0) {//стоит
                                        if (ChM.isAnimationFinished(ChM.getIndex(ChM.getAnim(ANI_GOBMOBILE_FIRE)), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16))) {
                                            changeMassRecord(t, ChM.getAnim(ANI_GOBMOBILE_GO));
                                            changeMassRecord(t, MASS_BOSS_DATA[iBossType * BOSS_DATA_RECORD + BOSS_DATA_SPEED], (Dev.rndInt(1) == 0 ? 0 : 180));
                                        }
                                    } else if (mShots[t * SHOT_RECORD + SHOT_X] >= ChM.getWidth(iShotImg) && mShots[t * SHOT_RECORD + SHOT_X] <= Menu.iCanvasWidth - ChM.getWidth(iShotImg) / 2 && lCurTime - mGameTimes[TIME_BOSS_FIRE] >= 0) {//прошло время на анимацию
                                        if (!mFirstUsage[FIRST_GOBMOBILE]) {
                                            changeMassRecord(t, 0, 0);
                                            changeMassRecord(t, ChM.getAnim(ANI_GOBMOBILE_FIRE));
                                            mFirstUsage[FIRST_GOBMOBILE] = true;
                                        }
                                        if (ChM.getCurAnimFrameFirstAppear(ChM.getIndex(ChM.getAnim(ANI_GOBMOBILE_FIRE)), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16)) == 1) {
                                            addShot(iBossData, iShotX - 20, iShotY - 25, 90 + iAddAngle, false);
                                        }
                                        if (ChM.isAnimationFinished(ChM.getIndex(ChM.getAnim(ANI_GOBMOBILE_FIRE)), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16))) {
                                            mFirstUsage[FIRST_GOBMOBILE] = false;
                                            mGameTimes[TIME_BOSS_FIRE] = lCurTime + Dev.rndInt(2000);
                                            changeMassRecord(t, MASS_BOSS_DATA[iBossType * BOSS_DATA_RECORD + BOSS_DATA_SPEED], iAngleShot);
                                        }
                                    }
                                }
                            } else if (iShotType == -4) {//зажигание
                                if (iShotTypeImg == 2 && iShotIndex == 180 && iHeroSpeed != 0) {
                                    changeMassRecord(t, ChM.getAnim(ANI_MAGIC_GIRL));
                                }
                                // The girl shows a still frame while the shield is not moving.
                                if (iShotIndex == ANI_MAGIC_GIRL && iHeroSpeed == 0) {
                                    changeMassRecord(t, ChM.getFrame(FR_MAGIK_GIRL_LR_1));
                                }
                                // The fireball is released when the fire animation first shows
                                // frame 2, and the girl returns to her still frame when the
                                // animation ends.
                                if (iShotTypeImg == 2) {
                                    if (iShotIndex == ANI_MAGIK_GIRL_FIRE && ChM.getCurAnimFrameFirstAppear(iShotIndex, mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16)) == 2) {
                                        addFireBall();
                                    } else if (ChM.isAnimationFinished(iShotIndex, mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16))) {
                                        if (iShotIndex == ANI_MAGIK_GIRL_FIRE) {
                                            changeMassRecord(t, ChM.getFrame(FR_MAGIK_GIRL_LR_1));
                                        } else if (iShotIndex == ANI_MAGIC_GIRL && iHeroSpeed != 0) {
                                            changeMassRecord(t, ChM.getAnim(ANI_MAGIC_GIRL));
                                        }
                                    }
                                }
                            } else if (iShotType == 0 || iShotType == -3) {//снаряд или душа против героя
                                // Collision uses the shield's first frame and ChM.getIntersecInd,
                                // which gives the part of the shield that was hit (1 to 5) or -1.
                                // Only objects still above the shield count.
                                int iHeroFrame = ChM.getType(iShotImgHero) == 2 ? ChM.getAnimFirstFrame(ChM.getIndex(iShotImgHero)) : ChM.getIndex(iShotImgHero);
                                int iIntersec;
                                if ((iIntersec = ChM.getIntersecInd(iHeroFrame, iHeroX, iHeroY, mShotBounds)) != -1 && iShotY < iHeroY) {
                                    if (iShotType == 0) {//отражение снаряда
                                        // Bounce: the new angle is 2 * iReflect - angle, a mirror
                                        // about the angle of the part that was hit. A shot falling
                                        // at 90 onto part 1 (15) gets 30 - 90 = -60 before
                                        // Dev.mod. Part 5 (90) keeps 90 and is pushed out sideways
                                        // below.
                                        int iReflect = 0;
                                        if (iIntersec == 1) {
                                            iReflect = 15;
                                        } else if (iIntersec == 2) {
                                            iReflect = 345;
                                        } else if (iIntersec == 3) {
                                            iReflect = 30;
                                        } else if (iIntersec == 4) {
                                            iReflect = 330;
                                        } else if (iIntersec == 5) {
                                            iReflect = 90;
                                        }
                                        mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] = (short) ((mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] & 0x000F) | (Dev.mod(2 * iReflect - iAngleShot) << 4));
                                        int[] mHeroRect = ChM.getRect(iShotImgHero);
                                        // Places the shot just above the shield so it does not hit
                                        // again next tick: 2 pixels lower for parts 1 and 3, 4 for
                                        // parts 2 and 4. A part 5 hit moves it beside the shield,
                                        // on the side it came from.
                                        int iNewY = iHeroY + mHeroRect[1] - mShotRect[3];
                                        if (iIntersec != 1 && iIntersec != 3) {
                                            if (iIntersec == 2 || iIntersec == 4) {
                                                iNewY += 4;
                                            }
                                        } else {
                                            iNewY += 2;
                                        }
                                        if (iIntersec != 5) {
                                            mShots[t * SHOT_RECORD + SHOT_Y] = (short) iNewY;
                                        } else {
                                            mShots[t * SHOT_RECORD + SHOT_X] = (short) (iShotX < iHeroX ? iHeroX + mHeroRect[0] - mShotRect[2] : iHeroX + mHeroRect[2] - mShotRect[0]);
                                        }
                                        // The bounced shot becomes type 1 with 4 damage (20 in god
                                        // mode) and cleared remainders. Kinds 4 and 6 explode on
                                        // the shield instead of bouncing.
                                        iGamePoints++;
                                        iLevelPoints++;
                                        mShots[t * SHOT_RECORD + SHOT_TYPE] = 1;
                                        mShots[t * SHOT_RECORD + SHOT_LIFE] = 4;
                                        if (bCheatGodMode) {
                                            mShots[t * SHOT_RECORD + SHOT_LIFE] = 20;
                                        }
                                        mShots[t * SHOT_RECORD + SHOT_MOVE_X] = 0;
                                        mShots[t * SHOT_RECORD + SHOT_MOVE_Y] = 0;
                                        if (mShots[t * SHOT_RECORD + SHOT_ADD_INFO] == 4 || mShots[t * SHOT_RECORD + SHOT_ADD_INFO] == 6) {
                                            addExplosion(0, mShots[t * SHOT_RECORD + SHOT_X], mShots[t * SHOT_RECORD + SHOT_Y], 0);
                                            cutMassRecord(t--);
                                        }
                                        // The shield plays its hit animation at whichever size it
                                        // currently has.
                                        if (iShotIndHero == ANI_MAGIC_GIRL_SHIELD) {
                                            changeMassRecord(0, ChM.getFrame(FR_SHIELD_1));
                                            changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD_HIT));
                                        } else if (iShotIndHero == ANI_MAGIC_GIRL_SHIELD_BIG) {
                                            changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD_BIG_HIT));
                                        }
                                    } else {//сбор души
                                        // A soul gives 10 points plus mana by the gremlin type
                                        // stored in SHOT_ADD_INFO. Types 2, 3, 4 and 6 give 10,
                                        // types 0, 1 and 5 give 5, and any other value, such as
                                        // the -1 of the record left by type 7, gives none.
                                        iGamePoints += 10;
                                        iLevelPoints += 10;
                                        if (iShotIndHero == ANI_MAGIC_GIRL_SHIELD) {
                                            changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD_SOUL));
                                        } else if (iShotIndHero == ANI_MAGIC_GIRL_SHIELD_BIG) {
                                            changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD_BIG_SOUL));
                                        } else if (iShotIndHero == ANI_MAGIC_GIRL_SHIELD_BIG_HIT) {
                                            changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD_BIG_SOUL));
                                        } else if (iShotIndHero == ANI_MAGIC_GIRL_SHIELD_HIT) {
                                            changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD_SOUL));
                                        }
                                        switch (mShots[t * SHOT_RECORD + SHOT_ADD_INFO]) {
                                            case 0:
                                                iManaPoints += 5;
                                                iLevelMana += 5;
                                                break;
                                            case 1:
                                                iManaPoints += 5;
                                                iLevelMana += 5;
                                                break;
                                            case 2:
                                                iManaPoints += 10;
                                                iLevelMana += 10;
                                                break;
                                            case 3:
                                                iManaPoints += 10;
                                                iLevelMana += 10;
                                                break;
                                            case 4:
                                                iManaPoints += 10;
                                                iLevelMana += 10;
                                                break;
                                            case 5:
                                                iManaPoints += 5;
                                                iLevelMana += 5;
                                                break;
                                            case 6:
                                                iManaPoints += 10;
                                                iLevelMana += 10;
                                                break;
                                            default:
                                                break;
                                        }
                                        cutMassRecord(t--);
                                    }
                                } else if (iShotType == 0 && iShotY >= Menu.iCanvasHeight - 32) {
                                    addExplosion(1, iShotX, iShotY, 0);
                                    if (lCurTime - mGameTimes[TIME_BONUS_SHIELD] > 0) {
                                        iTownLifesCur -= mShots[t * SHOT_RECORD + SHOT_LIFE];
                                    }
                                    cutMassRecord(t--);
                                    if (iTownLifesCur <= 0) {
                                        iGamePoints -= iLevelPoints;
                                        iManaPoints -= iLevelMana;
                                        Menu.queryNextScene(STATE_DEAD);
                                    }
                                }
                            } else if (iShotType == 1) {//попадание

                                // Type 1 shots also hurt the town when they reach the bottom,
                                // except kind 8.
                                if (iShotY >= Menu.iCanvasHeight - 32) {
                                    if (mShots[t * SHOT_RECORD + SHOT_ADD_INFO] != 8) {
                                        addExplosion(1, iShotX, iShotY, 0);

                                        if (lCurTime - mGameTimes[TIME_BONUS_SHIELD] > 0) {
                                            iTownLifesCur -= mShots[t * SHOT_RECORD + SHOT_LIFE];
                                        }
                                        cutMassRecord(t--);
                                        if (iTownLifesCur <= 0) {
                                            iGamePoints -= iLevelPoints;
                                            iManaPoints -= iLevelMana;
                                            Menu.queryNextScene(STATE_DEAD);
                                        }
                                        continue;
                                    }
                                }
                                // Kind 7 (meteors and armageddon) bursts at a point in the middle
                                // area. The x and y limits are drawn afresh every tick, so the
                                // burst point varies.
                                if (mShots[t * SHOT_RECORD + SHOT_ADD_INFO] == 7) {
                                    int iZoneBaribe = Menu.iCanvasHeight / 4 + Dev.rndInt(Menu.iCanvasHeight / 2);
                                    if (iShotX > Menu.iCanvasWidth / 6 + Dev.rndInt(2 * Menu.iCanvasWidth / 3) && iShotX <= 5 * Menu.iCanvasWidth / 6 && iShotY > iZoneBaribe && iShotY < 3 * Menu.iCanvasHeight / 4) {
                                        addExplosion(0, iShotX, iShotY, 0);
                                        cutMassRecord(t--);
                                        continue;
                                    }
                                }

                                // A type 1 shot damages the first enemy it overlaps and is used
                                // up. Damage is the shot's SHOT_LIFE, doubled while the double
                                // timer is nonzero. Each hit adds 1 mana below level 20 and 3 on
                                // it. Small explosions use the damage animation, or the plain one
                                // for kinds 3 and 7.
                                if (mShots[t * SHOT_RECORD + SHOT_TYPE] == 1) {
                                    short iBullModel = mShots[t * SHOT_RECORD + SHOT_ADD_INFO];
                                    for (int k = 0; k < mShots.length / SHOT_RECORD; k++) {
                                        int iK = 4;

                                        if (iBullModel == 3 || iBullModel == 7) {
                                            iK = 0;
                                        }

                                        if (t == k) {
                                            continue;
                                        }

                                        // Ordinary gremlins (every type except 5). When the random
                                        // draw exceeds 85, an idle gremlin of type 0 to 3 is
                                        // stunned instead of damaged: it stops, plays the
                                        // animation three after its walk, and starts its attack
                                        // cycle 1000 ms later.
                                        if (mShots[k * SHOT_RECORD + SHOT_TYPE] > 1 && mShots[k * SHOT_RECORD + SHOT_TYPE] - 2 != 5) {

                                            //грем//шот
                                            int[] mRect = ChM.getRect(mShots[k * SHOT_RECORD + SHOT_IMG]);
                                            short iKX = mShots[k * SHOT_RECORD + SHOT_X];
                                            short iKY = mShots[k * SHOT_RECORD + SHOT_Y];
                                            if (Dev.hasInters(new int[]{mRect[0] + iKX, mRect[1] + iKY, mRect[2] + iKX, mRect[3] + iKY}, mShotBounds)) {
                                                if (iLevelIndex < 20) {
                                                    iManaPoints += 1;
                                                } else {
                                                    iManaPoints += 3;
                                                }
                                                iLevelMana++;

                                                try {
                                                    int iHelpPercent = Dev.rndInt(100);
                                                    if ((iHelpPercent > 85 && mShots[k * SHOT_RECORD + SHOT_TYPE] - 2 < 4)
                                                            || mShots[k * SHOT_RECORD + SHOT_TYPE] - 2 == 5) {
                                                        if (iHelpPercent > 85 && mShots[k * SHOT_RECORD + SHOT_ACTIVE_GREM] == 0
                                                                && mShots[k * SHOT_RECORD + SHOT_TYPE] - 2 != 5) {
                                                            mShots[k * SHOT_RECORD + SHOT_SPD_ANGL] = 0;
                                                            mShots[k * SHOT_RECORD + SHOT_MOVE_X] = 0;
                                                            mShots[k * SHOT_RECORD + SHOT_MOVE_Y] = 0;
                                                            changeMassRecord(k, ChM.getAnim(ChM.getIndex(MASS_GR_DATA[(mShots[k * SHOT_RECORD + SHOT_TYPE] - 2) * GR_DATA_RECORD + GR_DATA_ANIM]) + 3));
                                                            mShotsTimes[k * SHOT_TIMES_RECORD + SHOT_TIME_DOWN] = System.currentTimeMillis() + 1000L;
                                                        } else if (mShots[k * SHOT_RECORD + SHOT_TYPE] - 2 == 5) {
                                                            mShots[k * SHOT_RECORD + SHOT_LIFE] -= mShots[t * SHOT_RECORD + SHOT_LIFE] * (mGameTimes[TIME_BONUS_DOUBLE] != 0 ? 2 : 1);
                                                            addExplosion(3, iShotX, iShotY, 0);
                                                        } else {
                                                            mShots[k * SHOT_RECORD + SHOT_LIFE] -= mShots[t * SHOT_RECORD + SHOT_LIFE] * (mGameTimes[TIME_BONUS_DOUBLE] != 0 ? 2 : 1);
                                                            addExplosion(iK, iShotX, iShotY, 0);
                                                        }

                                                    } else {
                                                        mShots[k * SHOT_RECORD + SHOT_LIFE] -= mShots[t * SHOT_RECORD + SHOT_LIFE] * (mGameTimes[TIME_BONUS_DOUBLE] != 0 ? 2 : 1);
                                                        addExplosion(iK, iShotX, iShotY, 0);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // A destroyed gremlin gives its table life as
                                                // points, counts toward iLevelGrems and sends a soul
                                                // toward the shield. Removing k first, and stepping
                                                // t back when k came before it, keeps t on the shot,
                                                // which is removed next.
                                                if (mShots[k * SHOT_RECORD + SHOT_LIFE] <= 0) {//up scores and left scores
                                                    int iHelp = mShots[k * SHOT_RECORD + SHOT_TYPE] - 2;
                                                    iGamePoints += MASS_GR_DATA[iHelp * GR_DATA_RECORD + GR_DATA_LIFE];
                                                    iLevelPoints += MASS_GR_DATA[iHelp * GR_DATA_RECORD + GR_DATA_LIFE];
                                                    iLevelGrems++;
                                                    addExplosion(0, mShots[k * SHOT_RECORD + SHOT_X], mShots[k * SHOT_RECORD + SHOT_Y], 0);
                                                    addSoul(iHelp, mShots[k * SHOT_RECORD + SHOT_X], mShots[k * SHOT_RECORD + SHOT_Y]);
                                                    cutMassRecord(k);
                                                    if (k < t) {
                                                        t--;
                                                    }
                                                }
                                                cutMassRecord(t--);
                                                break;
                                            }
                                        } else if (t != k && mShots[k * SHOT_RECORD + SHOT_TYPE] == -5) {
                                            //босс
                                            int[] mRect = ChM.getRect(mShots[k * SHOT_RECORD + SHOT_IMG]);
                                            short iKX = mShots[k * SHOT_RECORD + SHOT_X];
                                            short iKY = mShots[k * SHOT_RECORD + SHOT_Y];
                                            if (Dev.hasInters(new int[]{mRect[0] + iKX, mRect[1] + iKY, mRect[2] + iKX, mRect[3] + iKY}, mShotBounds)) {
                                                if (iLevelIndex < 20) {
                                                    iManaPoints += 1;
                                                } else {
                                                    iManaPoints += 3;
                                                }

                                                iLevelMana++;

                                                mShots[k * SHOT_RECORD + SHOT_LIFE] -= mShots[t * SHOT_RECORD + SHOT_LIFE] * (mGameTimes[TIME_BONUS_DOUBLE] != 0 ? 2 : 1);
                                                addExplosion(3, iShotX, iShotY, 0);
                                                if (mShots[k * SHOT_RECORD + SHOT_LIFE] <= 0) {//up scores and left scores
                                                    addExplosion(0, mShots[k * SHOT_RECORD + SHOT_X], mShots[k * SHOT_RECORD + SHOT_Y], 0);
                                                    cutMassRecord(k);
                                                    bNoBosses = true;
                                                    if (k < t) {
                                                        t--;
                                                    }
                                                }
                                                cutMassRecord(t--);
                                                break;
                                            }
                                        } else if (t != k && mShots[k * SHOT_RECORD + SHOT_TYPE] - 2 == 5) {

                                            //грем//шот
                                            int[] mRect = ChM.getRect(mShots[k * SHOT_RECORD + SHOT_IMG]);
                                            short iKX = mShots[k * SHOT_RECORD + SHOT_X];
                                            short iKY = mShots[k * SHOT_RECORD + SHOT_Y];
                                            if (Dev.hasInters(new int[]{mRect[0] + iKX + 10, mRect[1] + iKY + 40, mRect[2] + iKX - 10, mRect[3] + iKY - 10}, mShotBounds)) {

                                                if (iLevelIndex < 20) {
                                                    iManaPoints += 1;
                                                } else {
                                                    iManaPoints += 3;
                                                }
                                                iLevelMana++;

                                                try {
                                                    int iHelpPercent = Dev.rndInt(100);
                                                    if ((iHelpPercent > 85 && mShots[k * SHOT_RECORD + SHOT_TYPE] - 2 < 4)
                                                            || mShots[k * SHOT_RECORD + SHOT_TYPE] - 2 == 5) {
                                                        if (iHelpPercent > 85 && mShots[k * SHOT_RECORD + SHOT_ACTIVE_GREM] == 0
                                                                && mShots[k * SHOT_RECORD + SHOT_TYPE] - 2 != 5) {
                                                            mShots[k * SHOT_RECORD + SHOT_SPD_ANGL] = 0;
                                                            mShots[k * SHOT_RECORD + SHOT_MOVE_X] = 0;
                                                            mShots[k * SHOT_RECORD + SHOT_MOVE_Y] = 0;
                                                            changeMassRecord(k, ChM.getAnim(ChM.getIndex(MASS_GR_DATA[(mShots[k * SHOT_RECORD + SHOT_TYPE] - 2) * GR_DATA_RECORD + GR_DATA_ANIM]) + 3));
                                                            mShotsTimes[k * SHOT_TIMES_RECORD + SHOT_TIME_DOWN] = System.currentTimeMillis() + 700L;
                                                        } else if (mShots[k * SHOT_RECORD + SHOT_TYPE] - 2 == 5) {
                                                            mShots[k * SHOT_RECORD + SHOT_LIFE] -= mShots[t * SHOT_RECORD + SHOT_LIFE] * (mGameTimes[TIME_BONUS_DOUBLE] != 0 ? 2 : 1);
                                                            addExplosion(3, iShotX, iShotY, 0);
                                                        } else {
                                                            mShots[k * SHOT_RECORD + SHOT_LIFE] -= mShots[t * SHOT_RECORD + SHOT_LIFE] * (mGameTimes[TIME_BONUS_DOUBLE] != 0 ? 2 : 1);
                                                            addExplosion(iK, iShotX, iShotY, 0);
                                                        }

                                                    } else {
                                                        mShots[k * SHOT_RECORD + SHOT_LIFE] -= mShots[t * SHOT_RECORD + SHOT_LIFE] * (mGameTimes[TIME_BONUS_DOUBLE] != 0 ? 2 : 1);
                                                        addExplosion(iK, iShotX, iShotY, 0);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                if (mShots[k * SHOT_RECORD + SHOT_LIFE] <= 0) {//up scores and left scores
                                                    int iHelp = mShots[k * SHOT_RECORD + SHOT_TYPE] - 2;
                                                    iGamePoints += MASS_GR_DATA[iHelp * GR_DATA_RECORD + GR_DATA_LIFE];
                                                    iLevelPoints += MASS_GR_DATA[iHelp * GR_DATA_RECORD + GR_DATA_LIFE];
                                                    iLevelGrems++;
                                                    addExplosion(0, mShots[k * SHOT_RECORD + SHOT_X], mShots[k * SHOT_RECORD + SHOT_Y], 0);
                                                    cutMassRecord(k);
                                                    if (k < t) {
                                                        t--;
                                                    }
                                                }
                                                cutMassRecord(t--);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else if (iShotType > 1) {//гномы и тыквы
                                // Gremlin behaviour: occasional pauses, the attack cycle, and
                                // choosing a new direction.
                                int iGremlinType = iShotType - 2;
                                int iGremlinWidth = ChM.getWidth(iShotImg);
                                int iGremlinX = iShotX;
                                boolean bPopup = false;
                                try {

                                    // Now and then, an idle gremlin of type 0 to 3 with no timers
                                    // running and fully on screen stops. It plays one of the
                                    // animations four to six after its walk and starts its attack
                                    // 1000 ms later.
                                    if (Dev.rndInt(150) == 10 && mShots[t * SHOT_RECORD + SHOT_ACTIVE_GREM] == 0 && mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_EMOTION] == 0
                                            && mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_DOWN] == 0 && iGremlinType < 4 && iGremlinX >= iGremlinWidth && iGremlinX <= Menu.iCanvasWidth - iGremlinWidth) {//отблеск
                                        mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] = 0;
                                        mShots[t * SHOT_RECORD + SHOT_MOVE_X] = 0;
                                        mShots[t * SHOT_RECORD + SHOT_MOVE_Y] = 0;
                                        changeMassRecord(t, ChM.getAnim(ChM.getIndex(MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_ANIM]) + 4 + Dev.rndInt(3)));
                                        mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_EMOTION] = System.currentTimeMillis() + 1000;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    System.out.println("//Grem");
                                }

                                // When the pause or stun timer expires, the timer is cleared and
                                // the attack cycle begins at state 1.
                                if (mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_EMOTION] != 0 && lCurTime - mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_EMOTION] > 0) {//отблеск через какое-то
                                    mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_EMOTION] = 0;

                                    mShots[t * SHOT_RECORD + SHOT_ACTIVE_GREM] = 1;
                                    mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 1;
                                }

                                if (mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_DOWN] != 0 && lCurTime - mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_DOWN] > 0) {//падение через какое-то время
                                    mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_DOWN] = 0;
                                    mShots[t * SHOT_RECORD + SHOT_ACTIVE_GREM] = 1;
                                    mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 1;
                                }

                                // Attack cycle once the active time has passed. State 1 switches
                                // to the first frame of the next animation and waits 500 ms, state
                                // 2 fires, and state 3 returns to moving. bPopup stops the gremlin
                                // on the state 1 tick, and it stays stopped until state 3 gives it
                                // a speed.
                                if (mShots[t * SHOT_RECORD + SHOT_ACTIVE_GREM] == 1 && mShots[t * SHOT_RECORD + SHOT_STATE_GREM] != 0) {

                                    if (lCurTime - mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_ACTIVE] > 0) {
                                        if (mShots[t * SHOT_RECORD + SHOT_STATE_GREM] == 1) {//шот через какое-то время
                                            bPopup = true;
                                            try {
                                                if (ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]) == 2) {
                                                    if (ChM.isAnimationFinished(ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16))) {
                                                        changeMassRecord(t, ChM.getFrame(ChM.getAnimFirstFrame(ChM.getIndex(MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_ANIM] + 1))));
                                                        mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 2;
                                                        mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_ACTIVE] = lCurTime + 500L;
                                                    }
                                                } else {
                                                    changeMassRecord(t, ChM.getFrame(ChM.getAnimFirstFrame(ChM.getIndex(MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_ANIM] + 1))));
                                                    mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 2;
                                                    mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_ACTIVE] = lCurTime + 500L;
                                                }
                                            } catch (Exception e) {
                                                System.out.println("Yahoo!!!");
                                                e.printStackTrace();
                                            }
                                        } else if (mShots[t * SHOT_RECORD + SHOT_STATE_GREM] == 2) {//шот через какое-то время
                                            // Below level 20 the fire animation is one after the
                                            // walk for falling gremlins and for type 5 and up, and
                                            // two after for the others. It is started once,
                                            // flagged in SHOT_TIME_FIRST_GREM_FIRE. When it ends,
                                            // the shot leaves from a per-type offset at 90 degrees
                                            // tilted by Dev.rndInt(40), with the sign chosen by
                                            // the screen half the gremlin is in.
                                            if (iLevelIndex < 20) {
                                                int iGremletAnim = 1; //фрейм
                                                if (iGremlinType < 5 && mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] >> 4 != 90) {
                                                    iGremletAnim = 2;
                                                }
                                                if (mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE] == 0) {
                                                    changeMassRecord(t, ChM.getAnim(ChM.getIndex(MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_ANIM]) + iGremletAnim));
                                                    mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE] = 1;
                                                }
                                                try {
                                                    if (ChM.getType(mShots[t * SHOT_RECORD + SHOT_IMG]) == 2) {
                                                        if (ChM.isAnimationFinished(ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16))) {
                                                            int iBoomTyp = MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_FIRE];
                                                            int iAngle = 90 + (iGremlinX < Menu.iCanvasWidth / 2 ? -Dev.rndInt(40) : Dev.rndInt(40));
                                                            switch (iGremlinType) {
                                                                case 0:
                                                                    addShot(iBoomTyp, iGremlinX + 10, iShotY - 20, iAngle, false);
                                                                    mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 3;
                                                                    mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE] = 0;
                                                                    break;

                                                                case 1:
                                                                    addShot(iBoomTyp, iGremlinX - 15, iShotY - 15, iAngle, false);
                                                                    mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 3;
                                                                    mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE] = 0;
                                                                    break;

                                                                case 2:
                                                                    addShot(iBoomTyp, iGremlinX - 20, iShotY - 25, iAngle, false);
                                                                    mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 3;
                                                                    mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE] = 0;
                                                                    break;

                                                                case 3:
                                                                    addShot(iBoomTyp, iGremlinX, iShotY - 30, iAngle, false);
                                                                    mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 3;
                                                                    mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE] = 0;
                                                                    break;

                                                                case 4:
                                                                    addShot(iBoomTyp, iGremlinX + 10, iShotY + 15, 90, false);
                                                                    mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 3;
                                                                    mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE] = 0;
                                                                    break;

                                                                // Types 6 and 7 turn into their projectile: the
                                                                // gremlin record is removed and counted as
                                                                // destroyed. Type 7 also leaves a type -3 record
                                                                // with the type 0 walk animation, which the shield
                                                                // collects like a soul.
                                                                case 6:
                                                                    cutMassRecord(t--);
                                                                    iLevelGrems++;
                                                                    addShot(iBoomTyp, iGremlinX, iShotY, iAngle, false);
                                                                    break;

                                                                case 7:
                                                                    cutMassRecord(t--);
                                                                    iLevelGrems++;
                                                                    addShot(iBoomTyp, iGremlinX - 15, iShotY - 40, 90, false);
                                                                    addMassRecord(2, ChM.getAnim(ANI_GR_S_MESHKOM_GO_R), iGremlinX, iShotY, 4, 0, -3, -1, -1, 0, 0);
                                                                    break;
                                                            }
                                                        }
                                                    } else {
                                                        mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE] = 0;
                                                    }
                                                } catch (Exception e) {
                                                    System.out.println("State_FIRE");
                                                    System.out.println(ChM.anim_start.length + " , " + ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]));
                                                    e.printStackTrace();
                                                }
                                            } else if (iLevelIndex >= 20) {
                                                try {
                                                    if (iStateFireBoss == 0) {
                                                        if (mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE]++ == 0) {
                                                            changeMassRecord(t, ChM.getAnim(ChM.getIndex(MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_ANIM]) + 2));
                                                        }
                                                        if (ChM.getCurAnimFrameFirstAppear(ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16)) == 13) {
                                                            addShot(9, iGremlinX, iShotY - 5, 90, false);
                                                        } else if (ChM.getCurAnimFrameFirstAppear(ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16)) == 7) {
                                                            addShot(9, iGremlinX + 10, iShotY - 10, 80 - Dev.rndInt(10), false);
                                                        } else if (ChM.getCurAnimFrameFirstAppear(ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16)) == 1) {
                                                            addShot(9, iGremlinX - 10, iShotY - 10, 100 + Dev.rndInt(10), false);
                                                        }
                                                        if (ChM.isAnimationFinished(ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16))) {
                                                            mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 3;
                                                            mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE] = 0;
                                                            iStateFireBoss = Dev.rndInt(2);
                                                        }
                                                    } else if (iStateFireBoss == 1) {
                                                        int iBoomTyp1 = MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_FIRE];
                                                        int iAngle1 = 90 + (iGremlinX < Menu.iCanvasWidth / 2 ? -Dev.rndInt(30) : Dev.rndInt(30));
                                                        if (mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE]++ == 0) {
                                                            changeMassRecord(t, ChM.getAnim(ChM.getIndex(MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_ANIM]) + 3));
                                                        }
                                                        if (ChM.getCurAnimFrameFirstAppear(ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16)) == 5) {
                                                            addShot(2, iGremlinX + 57, iShotY - 70, iAngle1, false);
                                                        } else if (ChM.getCurAnimFrameFirstAppear(ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16)) == 0) {
                                                            addShot(2, iGremlinX - 57, iShotY - 70, iAngle1, false);
                                                        }
                                                        if (ChM.isAnimationFinished(ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16))) {
                                                            mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 3;
                                                            mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE] = 0;
                                                            iStateFireBoss = Dev.rndInt(2);
                                                        }
                                                    } else if (iStateFireBoss == 2) {
                                                        int iAngle1 = 90 + (iGremlinX < Menu.iCanvasWidth / 2 ? -Dev.rndInt(30) : Dev.rndInt(30));
                                                        if (mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE]++ == 0) {
                                                            changeMassRecord(t, ChM.getAnim(ChM.getIndex(MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_ANIM]) + 4));
                                                        }
                                                        if (ChM.getCurAnimFrameFirstAppear(ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16)) == 0) {
                                                            addShot(2, iGremlinX + 57, iShotY - 70, iAngle1, false);
                                                        } else if (ChM.getCurAnimFrameFirstAppear(ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16)) == 6) {
                                                            addShot(2, iGremlinX - 57, iShotY - 70, iAngle1, false);
                                                        }
                                                        if (ChM.isAnimationFinished(ChM.getIndex(mShots[t * SHOT_RECORD + SHOT_IMG]), mShots[t * SHOT_RECORD + SHOT_ANIMIND_1] | (mShots[t * SHOT_RECORD + SHOT_ANIMIND_2] << 16))) {
                                                            mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 3;
                                                            mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_FIRST_GREM_FIRE] = 0;
                                                            iStateFireBoss = Dev.rndInt(2);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    System.out.println("TYTA!");
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (mShots[t * SHOT_RECORD + SHOT_STATE_GREM] == 3) {
                                            // Back to moving. Types below 6 pick down or sideways
                                            // and higher types go straight down. The next attack
                                            // can come after max(100, fire delay * 100 -
                                            // difficulty * 100) ms: level 1's delay of 10 at
                                            // difficulty 2 gives 800 ms.
                                            mShots[t * SHOT_RECORD + SHOT_ACTIVE_GREM] = 0;
                                            mShots[t * SHOT_RECORD + SHOT_STATE_GREM] = 0;
                                            if (iGremlinType < 6) {//простые гномы и тыквы
                                                mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] = (short) (MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_SPEED]
                                                        | ((Dev.rndInt(2) == 0 ? 90 : (Dev.rndInt(1) == 0 ? 0 : 180)) << 4));
                                            } else {//только вертикально
                                                mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] = (short) (
                                                        MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_SPEED] | (90 << 4));
                                            }
                                            mShotsTimes[t * SHOT_TIMES_RECORD + SHOT_TIME_ACTIVE] = lCurTime + Dev.max(100, MASS_LEVEL_DATA[(iLevelIndex - 1) * LEVEL_RECORD + LEVEL_TIME_FIRE] * 100 - Menu.iDifficulty * 100);

                                            // The animation follows the direction. Falling above
                                            // two thirds of the height uses the next animation
                                            // (types below 6), and sideways uses the walk. A
                                            // downward choice made at the floor is turned into a
                                            // sideways one.
                                            if (mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] >> 4 == 90
                                                    && iShotY < Menu.iCanvasHeight * 2 / 3) {
                                                changeMassRecord(t,
                                                        ChM.getAnim(ChM.getIndex(MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_ANIM]) + (iGremlinType < 6 ? 1 : 0)));
                                            } else if (mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] >> 4 == 0
                                                    || mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] >> 4 == 180) {
                                                changeMassRecord(t, MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_ANIM]);
                                            } else {
                                                mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] = (short) (
                                                        MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_SPEED] | ((Dev.rndInt(1) == 0 ? 0 : 180) << 4));
                                                changeMassRecord(t, MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_ANIM]);
                                            }
                                        }
                                    }
                                } else if (mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] == 0 && Dev.rndInt(100) == 10) {//движение или крест

                                    if (iGremlinType < 6) {//простые гномы и тыквы
                                        mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] = (short) (MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_SPEED]
                                                | ((Dev.rndInt(1) == 0 ? 0 : 180) << 4));
                                    } else {//только вертикально
                                        mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] = (short) (
                                                MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_SPEED] | (90 << 4));
                                    }
                                    changeMassRecord(t, MASS_GR_DATA[iGremlinType * GR_DATA_RECORD + GR_DATA_ANIM]);
                                }
                                // Keeps a gremlin that has just entered its attack still, whatever
                                // the movement code above set.
                                if (bPopup) {
                                    mShots[t * SHOT_RECORD + SHOT_SPD_ANGL] = 0;
                                    mShots[t * SHOT_RECORD + SHOT_MOVE_X] = 0;
                                    mShots[t * SHOT_RECORD + SHOT_MOVE_Y] = 0;
                                }
                            }
                        }
                    }

                    // Explosion overlays are dropped once their animation has finished, stepping
                    // the index back after each removal as in the shot loop.
                    try {
                        if (mTopObjs != null) {
                            for (int i = 0; i < mTopObjs.length / TOPOBJ_RECORD; i++) {
                                int iExpImg = mTopObjs[i * TOPOBJ_RECORD + TOPOBJ_IMG];
                                int[] mRect = ChM.getRect(mTopObjs[i * TOPOBJ_RECORD + TOPOBJ_IMG]);
                                int iBoomX = mTopObjs[i * TOPOBJ_RECORD + TOPOBJ_X];
                                int iBoomY = mTopObjs[i * TOPOBJ_RECORD + TOPOBJ_Y];
                                if (ChM.getType(mTopObjs[i * TOPOBJ_RECORD + TOPOBJ_IMG]) == 2 && ChM.isAnimationFinished(ChM.getIndex(mTopObjs[i * TOPOBJ_RECORD + TOPOBJ_IMG]), mTopObjs[i * TOPOBJ_RECORD + TOPOBJ_ANIMIND])) {
                                    cutExplosion(i--);
                                } else if (mTopObjs[i * TOPOBJ_RECORD + TOPOBJ_ACTIVE] == 1) {
                                    for (int j = 0; j < mShots.length / SHOT_RECORD; j++) {
                                        if (mShots[j * SHOT_RECORD + SHOT_TYPE] > 1) {
                                            int[] mRect1 = ChM.getRect(mShots[j * SHOT_RECORD + SHOT_IMG]);
                                            short iX1 = mShots[j * SHOT_RECORD + SHOT_X];
                                            short iY1 = mShots[j * SHOT_RECORD + SHOT_Y];
                                            if (Dev.hasInters(new int[]{mRect1[0] + iX1, mRect1[1] + iY1, mRect1[2] + iX1, mRect1[3] + iY1}, mRect)) {
                                                mShots[j * SHOT_RECORD + SHOT_LIFE] -= 20;
                                                addExplosion(0, iBoomX, iBoomY, 0);
                                                if (mShots[j * SHOT_RECORD + SHOT_LIFE] <= 0) {//up scores and left scores
                                                    int iHelp = mShots[j * SHOT_RECORD + SHOT_TYPE] - 2;
                                                    iGamePoints += MASS_GR_DATA[iHelp * GR_DATA_RECORD + GR_DATA_LIFE];
                                                    iLevelPoints += MASS_GR_DATA[iHelp * GR_DATA_RECORD + GR_DATA_LIFE];
                                                    iLevelGrems++;
                                                    addExplosion(0, mShots[j * SHOT_RECORD + SHOT_X], mShots[j * SHOT_RECORD + SHOT_Y], 0);
                                                    addSoul(iHelp, mShots[j * SHOT_RECORD + SHOT_X], mShots[j * SHOT_RECORD + SHOT_Y]);
                                                    cutMassRecord(j);
                                                }
                                                cutExplosion(i--);
                                                break;
                                            }
                                        } else if (mShots[j * SHOT_RECORD + SHOT_TYPE] == -5) {
                                            //босс
                                            int[] mRect1 = ChM.getRect(mShots[j * SHOT_RECORD + SHOT_IMG]);
                                            short iX1 = mShots[j * SHOT_RECORD + SHOT_X];
                                            short iY1 = mShots[j * SHOT_RECORD + SHOT_Y];
                                            if (Dev.hasInters(new int[]{mRect1[0] + iX1, mRect1[1] + iY1, mRect1[2] + iX1, mRect1[3] + iY1}, mRect)) {
                                                mShots[j * SHOT_RECORD + SHOT_LIFE] -= 20;
                                                addExplosion(3, iBoomX, iBoomY, 0);
                                                if (mShots[j * SHOT_RECORD + SHOT_LIFE] <= 0) {
                                                    addExplosion(0, mShots[j * SHOT_RECORD + SHOT_X], mShots[j * SHOT_RECORD + SHOT_Y], 0);
                                                    cutMassRecord(j);
                                                    bNoBosses = true;
                                                    if (j < i) {
                                                        i--;
                                                    }
                                                }
                                                cutExplosion(i--);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        System.out.println("Tyta!");
                    }
                    break;

                // While paused, the left command returns to the main menu and the right one
                // resumes play.
                case STATE_PAUSE:
                    if (mPressedKeys[PRESS_CMD1]) {
                        Menu.backToMainMenu();
                        mPressedKeys[PRESS_CMD1] = false;
                    } else if (mPressedKeys[PRESS_CMD2]) {
                        Menu.queryNextScene(STATE_PLAY);
                        mPressedKeys[PRESS_CMD2] = false;
                    }
                    break;

                // The magic menu runs its own update until it queues the next scene.
                case STATE_MAGIC_USAGE:
                    PopupMenu.update();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a record into mShots and a matching {0, 0, 400, 0} record into mShotsTimes. iType
     * chooses the slot: 0 for the first two records, 1 for slot 2, and any other value appends.
     * The animation start is the current paint count split into two shorts.
     */
    private static void addMassRecord(int iType, int iImg, int iX, int iY, int iSpdDir, int iAngle, int iVar, int iPoints, int iStart, int iActive, int iStateGrem) {
        if (mShots == null) {
            mShots = new short[0];
        }

        if (mShotsTimes == null) {
            mShotsTimes = new long[0];
        }

        // With type 0, min(length, 13) puts the first record at 0 and the next at 13, which is
        // record 1. With type 1, min(length, 26) is slot 2 once two records exist, otherwise the
        // end.
        int iMaxRecord = iType == 0 ? Dev.min(mShots.length, SHOT_RECORD) : iType == 1 ? Dev.min(mShots.length, 2 * SHOT_RECORD) : mShots.length;
        int iMaxTimeRecord = iType == 0 ? Dev.min(mShotsTimes.length, SHOT_TIMES_RECORD) : iType == 1 ? Dev.min(mShotsTimes.length, 2 * SHOT_TIMES_RECORD) : mShotsTimes.length;

        if (iMaxRecord == 1) {
            for (int t = mShots.length / SHOT_RECORD - 1; t > 0; t--) {
                if (mShots[t * SHOT_RECORD + SHOT_TYPE] < 2) {
                    iMaxRecord = (t + 1) * SHOT_RECORD;
                    break;
                }
            }
        }

        mShots = Dev.rewriteSubmass(mShots,
                new short[]{(short) iImg, (short) iX, (short) iY, (short) (iSpdDir | (iAngle << 4)),
                    0, 0, (short) iVar, (short) iPoints, (short) (Menu.iPaintCounter & 0xFFFF), (short) (Menu.iPaintCounter >> 16), (short) iStart, (short) iActive, (short) iStateGrem},
                iMaxRecord, 0);

        mShotsTimes = Dev.rewriteSubmass(mShotsTimes, new long[]{0, 0, 400L, 0L}, iMaxTimeRecord, 0);
    }

    /**
     * Replaces a record's image and restarts its animation from the current paint count. It does
     * nothing when mShots is null or shorter than the record's offset.
     */
    private static void changeMassRecord(int iRec, int iImgType) {
        if (mShots == null || mShots.length < iRec * SHOT_RECORD) {
            return;
        }
        mShots[iRec * SHOT_RECORD + SHOT_IMG] = (short) iImgType;
        mShots[iRec * SHOT_RECORD + SHOT_ANIMIND_1] = (short) (Menu.iPaintCounter & 0xFFFF);
        mShots[iRec * SHOT_RECORD + SHOT_ANIMIND_2] = (short) (Menu.iPaintCounter >> 16);
    }

    /**
     * Sets a record's packed speed and angle; the speed must stay below 16 to keep clear of the
     * angle bits.
     */
    private static void changeMassRecord(int iRec, int iSpeed, int iAngle) { //скорость и угол записи
        mShots[iRec * SHOT_RECORD + SHOT_SPD_ANGL] = (short) (iSpeed | (iAngle << 4));
    }

    /**
     * Removes record iRec from both arrays together, so later records move down one slot; callers
     * inside loops step their index back.
     */
    private static void cutMassRecord(int iRec) {
        mShots = Dev.rewriteSubmass(mShots, new short[0], iRec * SHOT_RECORD, SHOT_RECORD);
        mShotsTimes = Dev.rewriteSubmass(mShotsTimes, new long[0], iRec * SHOT_TIMES_RECORD, SHOT_TIMES_RECORD);
    }

    /**
     * Places a new gremlin for spawn zone iFall. Walking spawns (iFly 0, types below 6) start half
     * outside the left edge heading 0 for even zones, or the right edge heading 180 for odd ones,
     * at y = H/4 * (1 + iFall / 2). With H = 320, zone 2 enters from the left at 160. Other spawns
     * fall at angle 90 from x = W/3 * (1 + iFall / 5), so zones 4 and 5 give W/3 and 2W/3.
     */
    private static void addGremlin(int iType, int iFall, int iFly) {
        int iAnim = MASS_GR_DATA[iType * GR_DATA_RECORD + GR_DATA_ANIM];
        if (iFly == 0 && iType < 6) {    //спавн из дырочек
            int iX = iFall % 2 == 0 ? -ChM.getWidth(iAnim) / 2 + 1 : Menu.iCanvasWidth + ChM.getWidth(iAnim) / 2 - 1;
            int iY = Menu.iCanvasHeight / 4;
            addMassRecord(1, iAnim, iX, iY + iY * (iFall / 2), 1, iFall % 2 == 0 ? 0 : 180, 2 + iType, MASS_GR_DATA[iType * GR_DATA_RECORD + GR_DATA_LIFE], iFall, 0, 0);
        } else {
            int iH = Menu.iCanvasWidth / 3;
            int iSpd = 1;
            int iAnimStart = iAnim;
            if (iType < 6) {
                // Types below 6 fall at speed 2 using the animation after their walk; types 6 and
                // up keep speed 1 and their own animation.
                iSpd = 2;
                iAnimStart++;
            }
            addMassRecord(1, iAnimStart, iH + iH * (iFall / 5), ChM.getHeight(iAnim) * 4 / 5, iSpd, 90, 2 + iType, MASS_GR_DATA[iType * GR_DATA_RECORD + GR_DATA_LIFE], iFall, 0, 0);
        }
    }

    /**
     * Appends a projectile of kind iBoomType from MASS_SHOT_DATA. It is type 1 when bFromPlayer,
     * so it hurts enemies, and 0 otherwise. Its damage goes in SHOT_LIFE and its kind in
     * SHOT_ADD_INFO.
     */
    private static void addShot(int iBoomType, int iX, int iY, int iAngle, boolean bFromPlayer) {
        addMassRecord(2, MASS_SHOT_DATA[iBoomType * SHOT_DATA_RECORD + SHOT_DATA_IMG], iX, iY,
                MASS_SHOT_DATA[iBoomType * SHOT_DATA_RECORD + SHOT_DATA_SPEED], iAngle,
                bFromPlayer ? 1 : 0, MASS_SHOT_DATA[iBoomType * SHOT_DATA_RECORD + SHOT_DATA_DAMAGE],
                iBoomType, 0, 0);
    }

    /**
     * Inserts boss row iNumBoss at slot 2 as type -5, with its table life and its row number in
     * SHOT_ADD_INFO.
     */
    private static void addBoss(int iNumBoss, int iX, int iY, int iAngleStart) {
        addMassRecord(1, MASS_BOSS_DATA[iNumBoss * BOSS_DATA_RECORD + BOSS_DATA_IMG], iX, iY,
                MASS_BOSS_DATA[iNumBoss * BOSS_DATA_RECORD + BOSS_DATA_SPEED], iAngleStart,
                -5, MASS_BOSS_DATA[iNumBoss * BOSS_DATA_RECORD + BOSS_DATA_LIFE],
                iNumBoss, 0, 0);
    }

    /**
     * Sends a soul (type -3, speed 10) from a destroyed gremlin toward the shield, with its angle
     * from Dev.aTan of 50,000 * dy / dx. A dx of 0 is replaced by 1 so the division cannot fail.
     * The gremlin type goes in SHOT_ADD_INFO for the mana reward.
     */
    private static void addSoul(int iType, int iX, int iY) {
        int iDiv = mShots[SHOT_X] - iX;
        if (iDiv == 0) {
            iDiv = 1;
        }
        int iAng = Dev.aTan(50000 * (mShots[SHOT_Y] - iY) / iDiv);
        addMassRecord(2, ChM.getAnim(ANI_GR_SOUL), iX, iY, 10, iAng, -3, -1, iType, 0, 0);
    }

    /**
     * Appends an overlay. Types 0, 1 and 3 pick their own animation, and any other type uses the
     * damage one. The type is stored so that renderE can draw type 1 behind the objects and the
     * rest on top.
     */
    private static void addExplosion(int iExpType, int iExpX, int iExpY, int iExpAngle) {
        if (mTopObjs == null) {
            mTopObjs = new int[0];
        }
        int iExpAnim = iExpType == 0 ? ANI_GR_EXPL : iExpType == 1 ? ANI_ZAMOK_EXPL : iExpType == 3 ? ANI_TECH_EXPL : ANI_GR_DAMAGE;
        mTopObjs = Dev.rewriteSubmass(mTopObjs, new int[]{ChM.getAnim(iExpAnim), iExpX, iExpY, Menu.iPaintCounter, iExpAngle, iExpType}, mTopObjs.length, 0);
    }

    /**
     * Kind 10 player shot fired at 270, opposite to the falling direction 90, from 20 pixels right
     * of and 40 above the shield.
     */
    private static void addFireBall() {
        addShot(10, mShots[SHOT_X] + 20, mShots[SHOT_Y] - 40, 270, true);
    }

    /**
     * Releases one kind 7 player shot at angle 135 (270 / 2) and sets the next release for 500 -
     * Dev.rndInt(300) ms later. The shot enters either along the top at x = W - Dev.rndInt(2W/3)
     * or along the right edge at y = H/3 - Dev.rndInt(H/3).
     */
    private static void addArmagedon() {
        long lBefore = System.currentTimeMillis();
        mGameTimes[TIME_ARMAGEDON] = lBefore + 500 - Dev.rndInt(300);
        int iRand = Dev.rndInt(1);
        iArmagCnt--;
        int iWidth = 2 * Menu.iCanvasWidth / 3;
        int iHeight = Menu.iCanvasHeight / 3;
        if (iRand == 0) {
            addShot(7, Menu.iCanvasWidth - Dev.rndInt(iWidth), 0, 270 / 2, true);
        } else {
            addShot(7, Menu.iCanvasWidth, iHeight - Dev.rndInt(iHeight), 270 / 2, true);
        }
    }

    /**
     * Uses the same release pattern as addArmagedon, with iMeteorCnt and the meteor timer instead.
     */
    private static void addMeteor() {
        long lBefore = System.currentTimeMillis();
        mGameTimes[TIME_METEOR] = lBefore + 500 - Dev.rndInt(300);
        int iRand = Dev.rndInt(1);
        iMeteorCnt--;
        int iWidth = 2 * Menu.iCanvasWidth / 3;
        int iHeight = Menu.iCanvasHeight / 3;
        if (iRand == 0) {
            addShot(7, Menu.iCanvasWidth - Dev.rndInt(iWidth), 0, 270 / 2, true);
        } else {
            addShot(7, Menu.iCanvasWidth, iHeight - Dev.rndInt(iHeight), 270 / 2, true);
        }
    }

    /**
     * Removes overlay iNum; callers step their index back afterwards.
     */
    private static void cutExplosion(int iNum) {
        if (mTopObjs == null) {
            return;
        }
        mTopObjs = Dev.rewriteSubmass(mTopObjs, new int[0], iNum * TOPOBJ_RECORD, TOPOBJ_RECORD);
    }

    /**
     * Applies a magic choice by button number. The fireball only starts the girl's fire animation,
     * and its frame 2 later releases the shot. Wide and slow set latches that updateE turns into
     * timers. Meteor and armageddon each queue five strikes. Add life heals half the maximum when
     * below half, otherwise fills up: with 120 max, 50 becomes 110 and 70 becomes 120.
     */
    public static void useMagic(int iBtn) {
        int iCur = ChM.getIndex(mShots[SHOT_IMG]);
        switch (iBtn) {
            case 0: //fireball
                changeMassRecord(1, ChM.getAnim(ANI_MAGIK_GIRL_FIRE));
                break;

            case 1: //protection
                // The shield grows only if no wide bonus is running and it is not already big.
                if (mGameTimes[TIME_BONUS_WIDE] == 0 && iCur != ANI_MAGIC_GIRL_SHIELD_BIG) {
                    changeMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD_EXTEND));
                }
                mFirstUsage[FIRST_WIDE] = true;
                break;

            case 2: //meteor
                iMeteorCnt = 5;
                break;

            case 3: //add life
                if (iTownLifesCur < iTownLifesMax / 2) {
                    iTownLifesCur += iTownLifesMax / 2;
                } else {
                    iTownLifesCur = iTownLifesMax;
                }
                break;

            case 4: //slow
                mFirstUsage[FIRST_SLOW] = true;
                break;

            case 5: //armagedon
                iArmagCnt = 5;
                bArmagedon = true;
                break;
        }
    }

    /**
     * Paints the level background into Menu's off-screen buffer and returns the y of the strip
     * line (height - 60 - 20). Rows are stacked to cover the buffer, with odd rows shifted by 20:
     * a 320-pixel buffer with 48-pixel tiles needs (320 + 47) / 48 = 7 rows. The top and bottom
     * strips (skipped when -1) and the scattered objects follow.
     */
    public static int prepareBuffer() {
        int iTmp = 20;
        Menu.grBuffer.setClip(0, 0, Menu.iCanvasWidth, Menu.iCanvasHeight);
        Menu.grBuffer.setColor(0x000000);
        Menu.grBuffer.fillRect(0, 0, Menu.iCanvasWidth, Menu.iCanvasHeight);
        int iTypeBg = mBufferObjs[BGOBGS_TYPE] == 0 ? SUB_OBJECTS_1 : mBufferObjs[BGOBGS_TYPE] == 1 ? SUB_OBJECTS2_1 : SUB_OBJECTS3_1;
        short iHelpSubImageHeight = ChM.getSubImageHeight(iTypeBg);
        int iCntPaint = (Menu.imBuffer.getHeight() + iHelpSubImageHeight - 1) / iHelpSubImageHeight;
        for (int t = 0; t < iCntPaint; t++) {
            renderLine(Menu.grBuffer, iTypeBg, 0, t * iHelpSubImageHeight, Menu.iCanvasWidth, t % 2 == 0 ? 0 : 20);
        }
        //верхние
        int iTypeTop = mBufferObjs[BGOBGS_TOP];
        renderLine(Menu.grBuffer, iTypeTop, 0, 0, Menu.iCanvasWidth, 0);
        int iYS = Menu.iCanvasHeight - RAIL_Y - iTmp;

        int iTypeShadow = mBufferObjs[BGOBGS_BOTTOM];
        renderLine(Menu.grBuffer, iTypeShadow, 0, iYS - ChM.getSubImageHeight(iTypeShadow), Menu.iCanvasWidth, 0);

        int iCntObjs = mBufferObjs[BGOBGS_CNT];
        for (int t = 0; t < iCntObjs; t++) {
            ChM.renderSubImage(Menu.grBuffer, mBufferObjs[BGOBGS_OBJ + 3 * t], mBufferObjs[BGOBGS_OBJ + 3 * t + 1], mBufferObjs[BGOBGS_OBJ + 3 * t + 2], ChM.ANC_CENTER, RC_SCR, false);
        }

        return iYS;
    }

    /**
     * Tiles a sub-image across a row from iLeft to iRight plus one tile, aligned so that one tile
     * starts exactly at iStartX. With iLeft 0, iStartX 20, iRight 240 and a 48-pixel tile: (20 +
     * 47) / 48 = 1 tile left and (240 - 20 + 47) / 48 = 5 right. Drawing starts at 20 - 48 = -28,
     * so six tiles cover -28 to 260.
     */
    private static void renderLine(Graphics g, int iImgIndex, int iLeft, int iY, int iRight, int iStartX) {
        if (iImgIndex == -1) {
            return;
        }
        short iWidth = ChM.getSubImageWidth(iImgIndex);
        short iHeight = ChM.getSubImageHeight(iImgIndex);
        int[] mRect = new int[]{iLeft, iY, iRight + iWidth, iY + iHeight};
        ChM.setClip(g, mRect);
        int iCntLeft = (iStartX - iLeft + iWidth - 1) / iWidth;
        int iCntRight = (iRight - (iStartX - iLeft) + iWidth - 1) / iWidth;
        int iX = iStartX - iCntLeft * iWidth;
        int iCntPaint = iCntLeft + iCntRight;
        for (int t = 0; t < iCntPaint; t++) {
            ChM.renderSubImage(g, iImgIndex, iX, iY, ChM.ANC_TOPLEFT, mRect, false);
            iX += iWidth;
        }

    }

    /**
     * Resets the run for a new game: level 1, zero totals and mana, and cleared boss flags;
     * startLevel does the rest.
     */
    public static void startGame() {
        iLevelIndex = 1;
        iGameGrems = 0;
        lGameTime = 0L;
        iGamePoints = 0;
        iManaPoints = 0;
        for (int t = 0; t < MASS_BOSS_DATA.length / BOSS_DATA_RECORD; t++) {
            MASS_BOSS_DATA[t * BOSS_DATA_RECORD + BOSS_DATA_ADDED] = 0;
        }
    }

    /**
     * Builds a fresh level. It restarts the paint counter, clamps the level to the 20 table rows,
     * picks one of three backgrounds with Dev.rndInt(9) scattered objects, and refills the town to
     * 120. It then rebuilds the object arrays with the shield and the girl and clears timers,
     * spawn counts and level scores. Levels 5, 10 and 15 start with bNoBosses false.
     */
    private static void startLevel() {
        Menu.iPaintCounter = 0;
        if (iLevelIndex >= MASS_LEVEL_DATA.length / LEVEL_RECORD) {
            iLevelIndex = MASS_LEVEL_DATA.length / LEVEL_RECORD;
        }
        int iBackType = Dev.rndInt(2);

        int iBufLen = Dev.rndInt(9);
        mBufferObjs = new int[4 + iBufLen * 3];
        mBufferObjs[BGOBGS_TYPE] = iBackType;
        mBufferObjs[BGOBGS_CNT] = iBufLen;
        if (iBackType == 0) {
            mBufferObjs[BGOBGS_TOP] = -1;
            mBufferObjs[BGOBGS_BOTTOM] = -1;
            int iTmp = Menu.iCanvasHeight - RAIL_Y - ChM.getHeight(mBufferObjs[BGOBGS_TOP]) - ChM.getHeight(mBufferObjs[BGOBGS_BOTTOM]);
            for (int j = 0; j < iBufLen; j++) {
                // Objects are random sub-images after the first background image, with x = 10 +
                // Dev.rndInt(W - 20).
                mBufferObjs[BGOBGS_OBJ + j * 3] = SUB_OBJECTS_2 + Dev.rndInt(15);
                mBufferObjs[BGOBGS_OBJ + j * 3 + 1] = 10 + Dev.rndInt(Menu.iCanvasWidth - 20);
                mBufferObjs[BGOBGS_OBJ + j * 3 + 2] = (ChM.getHeight(mBufferObjs[BGOBGS_TOP])) + Dev.rndInt(iTmp);
            }
        } else if (iBackType == 1) {
            mBufferObjs[BGOBGS_TOP] = -1;
            mBufferObjs[BGOBGS_BOTTOM] = -1;
            int iTmp = Menu.iCanvasHeight - RAIL_Y - ChM.getHeight(mBufferObjs[BGOBGS_TOP]) - ChM.getHeight(mBufferObjs[BGOBGS_BOTTOM]);
            for (int j = 0; j < iBufLen; j++) {
                mBufferObjs[BGOBGS_OBJ + j * 3] = SUB_OBJECTS2_2 + Dev.rndInt(15);
                mBufferObjs[BGOBGS_OBJ + j * 3 + 1] = 10 + Dev.rndInt(Menu.iCanvasWidth - 20);
                mBufferObjs[BGOBGS_OBJ + j * 3 + 2] = (ChM.getHeight(mBufferObjs[BGOBGS_TOP])) + Dev.rndInt(iTmp);
            }
        } else if (iBackType == 2) {
            mBufferObjs[BGOBGS_TOP] = -1;
            mBufferObjs[BGOBGS_BOTTOM] = -1;
            int iTmp = Menu.iCanvasHeight - RAIL_Y - ChM.getHeight(mBufferObjs[BGOBGS_TOP]) - ChM.getHeight(mBufferObjs[BGOBGS_BOTTOM]);
            for (int j = 0; j < iBufLen; j++) {
                mBufferObjs[BGOBGS_OBJ + j * 3] = SUB_OBJECTS3_2 + Dev.rndInt(15);
                mBufferObjs[BGOBGS_OBJ + j * 3 + 1] = 10 + Dev.rndInt(Menu.iCanvasWidth - 20);
                mBufferObjs[BGOBGS_OBJ + j * 3 + 2] = (ChM.getHeight(mBufferObjs[BGOBGS_TOP])) + Dev.rndInt(iTmp);
            }
        }

        iTownLifesMax = 120;
        iTownLifesCur = iTownLifesMax;

        mShots = null; //[] {shot img, x, y, spdagl, move xy (decimal), type, lifes (alife to grem), 2 animinds}
        mTopObjs = null;
        mShotsTimes = null;
        mFirstUsage = new boolean[FIRST_CNT];

        // Record 0 is the shield, started just off the left edge and moving right at PLAYER_SPEED
        // for the entry walk. Record 1 is the girl, whom renderE draws at the shield's position.
        addMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL_SHIELD), -ChM.getFrameWidth(ChM.getAnimFirstFrame(ANI_MAGIC_GIRL_SHIELD)) + 1, Menu.iCanvasHeight - 12, PLAYER_SPEED, 0, -1, -1, 0, 0, 0);
        addMassRecord(0, ChM.getAnim(ANI_MAGIC_GIRL), Menu.iCanvasWidth / 2, Menu.iCanvasHeight / 2, 0, 0, -4, 0, 0, 0, 0);

        // A new timer array leaves TIME_LEVEL at 0, so entering STATE_PLAY stamps the level start.
        mGameTimes = new long[BONUS_CNT];
        mLevelKilledGrems = new int[8];
        iLevelGrems = 0;
        bNoBosses = true;
        if (iLevelIndex == 5 || iLevelIndex == 10 || iLevelIndex == 15) {
            bNoBosses = false;
        }
        iMeteorCnt = 0;
        iArmagCnt = 0;
        iLevelPoints = 0;
        iLevelMana = 0;

        for (int t = 0; t < MASS_BOSS_DATA.length / BOSS_DATA_RECORD; t++) {
            MASS_BOSS_DATA[t * BOSS_DATA_RECORD + BOSS_DATA_ADDED] = 0;
        }

    }

    private static int sqrLength(int iX1, int iY1, int iX2, int iY2) {
        return ((iX2 - iX1) * (iX2 - iX1) + (iY2 - iY1) * (iY2 - iY1));
    }

    private static int newAngle(int iOldX, int iOldY, int iOldAngle, int iCurX, int iCurY) {
        return ((2 * Dev.aTan(50000 * (iOldX - iCurX) / (iCurY - iOldY))) - iOldAngle);
    }

    public void loadingPhase(int count, int maxCount) {
    }

    /**
     * Collects key presses for code entry. Key codes whose upper part is 3 (48 to 63, which
     * includes the Java ME digit codes 48 to 57) shift their low four bits in; any other key
     * resets to -1. Each press shifts four bits into a 32-bit int, so only the last eight such
     * keys decide a match. A match refills the town, ends the level, jumps to the end of level 19,
     * or toggles god mode with 10,000 mana.
     */
    public void keyPressedAction(int KeyCode, int GameAction) {

        //cheat code input
        int iGrCode = KeyCode >> 4;
        if (iGrCode == 3) {
            cheat_data = (cheat_data << 4) + (KeyCode & 0x0F);
        } else {
            cheat_data = -1;
        }
        for (int i = 0; i < cheatPattern.length; i++) {
            if (cheat_data == cheatPattern[i]) {
                switch (i) {
                    case 0:
                        iTownLifesCur = iTownLifesMax;
                        break;

                    case 1:
                        Menu.queryNextScene(STATE_MOVE_TO_END);
                        break;

                    case 2:
                        // Ending level 19 goes through the save action, which raises the level to
                        // 20, the last one.
                        iLevelIndex = 19;
                        Menu.queryNextScene(STATE_MOVE_TO_END);
                        break;

                    case 3:
                        bCheatGodMode = !bCheatGodMode;
                        iManaPoints = 10000;
                        break;
                }
            }
        }

    }

    public void keyReleasedAction(int keyCode, int action) {
    }

    /**
     * A touch left of the shield's x acts as the left key and any other touch as the right key;
     * updateE reads these flags to steer the shield.
     */
    public void pointerPressedE(int iX, int iY) {
        if (iX < mShots[SHOT_X]) {
            Menu.mPressedKeys[PRESS_LEFT] = true;
        } else {
            Menu.mPressedKeys[PRESS_RIGHT] = true;
        }
    }

    /**
     * Handles the menu actions of these scenes. Saving increments the level first, so the stored
     * level is the next one to play and both Menu and Start continue from it. Winning resets to
     * level 1 and removes the continue option.
     */
    public void makeActionE(int iAction) {
        switch (iAction) {
            case ACTION_CONTINUE_GAME:
                Menu.queryNextScene(STATE_PLAY);
                break;

            case ACTION_MAIN_MENU:
                Menu.backToMainMenu();
                break;

            case ACTION_START_NEW_GAME:
                startGame();
                Menu.queryNextScene(STATE_MOVE_TO_START);
                break;

            case ACTION_LOAD_GAME:
                loadGame();
                Menu.queryNextScene(STATE_MOVE_TO_START);
                break;

            case ACTION_TRY_AGAIN:
                Menu.queryNextScene(STATE_MOVE_TO_START);
                break;

            case ACTION_LOUSE_TO_MENU:
                Menu.backToMainMenu();
                break;

            case ACTION_SAVE_MENU:
            case ACTION_SAVE_START:
                iLevelIndex++;
                saveGame();
                if (iAction == ACTION_SAVE_MENU) {
                    Menu.backToMainMenu();
                } else {
                    Menu.queryNextScene(STATE_MOVE_TO_START);
                }
                break;

            case ACTION_WIN:
                iLevelIndex = 1;
                bGameContinue = false;
                Menu.backToMainMenu();
                break;


        }
    }

    /**
     * Writes the level (one byte, enough for 20 levels), gremlins, seconds and points, in that
     * order, to the RS_GAME store through Dev.saveRecordStore; loadGame reads the same order. Mana
     * and the rest of the state are not written, and any exception is caught and dropped.
     */
    private static void saveGame() {
        try {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bOut);

            d.writeByte(iLevelIndex);
            d.writeInt(iGameGrems);
            d.writeLong(lGameTime);
            d.writeInt(iGamePoints);

            Dev.saveRecordStore(bOut, RS_GAME);
        } catch (Exception ex) {
        }
    }

    /**
     * Reads record 1 of RS_GAME in saveGame's order. If a read fails, fields already read keep
     * their new values and the rest keep their old ones.
     */
    private static void loadGame() {
        try {
            RecordStore rs = RecordStore.openRecordStore(RS_GAME, false);
            DataInputStream d = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            iLevelIndex = d.readByte();
            iGameGrems = d.readInt();
            lGameTime = d.readLong();
            iGamePoints = d.readInt();
            d.close();
            rs.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    /**
     * During play, stamps the pause time and paint count and switches straight to STATE_PAUSE with
     * setScene, so resuming shifts the timers as after a player's pause. Every call asks for a
     * full repaint.
     */
    public void pauseGame(int type) {
        if (type == STATE_PLAY) {
            mGameTimes[TIME_PAUSE] = System.currentTimeMillis();
            iPaintCounterPause = Menu.iPaintCounter;
            setScene(STATE_PAUSE);
        }
        bFullRepaint = true;
    }

    /**
     * Restarts the render throttle, so updateE waits again for fresh frames, and asks for a full
     * repaint.
     */
    public void showGame(int type) {
        iRenderCounter = 0;
        bFullRepaint = true;
    }

    /**
     * Builds the six spawn zones as x1, y1, x2, y2 from the canvas size. Zones 0 and 1 are
     * W/10-wide strips on the left and right edges spanning H/4 ± H/10; zones 2 and 3 are the same
     * at H/2. Zones 4 and 5 are boxes W/10 either side of W/3 and 2W/3, from the top down to H/6.
     * At 240 by 320, zone 0 is (0, 48, 24, 112) and zone 4 is (56, 0, 104, 53).
     */
    private void initializeZones() {
        ZONES_GREM_APPEAR = new int[]{
            0,//x1
            Menu.iCanvasHeight / 4 - Menu.iCanvasHeight / 10, //у1
            Menu.iCanvasWidth / 10,
            Menu.iCanvasHeight / 4 + Menu.iCanvasHeight / 10,
            Menu.iCanvasWidth - Menu.iCanvasWidth / 10,
            Menu.iCanvasHeight / 4 - Menu.iCanvasHeight / 10,
            Menu.iCanvasWidth,
            Menu.iCanvasHeight / 4 + Menu.iCanvasHeight / 10,
            0,
            Menu.iCanvasHeight / 2 - Menu.iCanvasHeight / 10,
            Menu.iCanvasWidth / 10,
            Menu.iCanvasHeight / 2 + Menu.iCanvasHeight / 10,
            Menu.iCanvasWidth - Menu.iCanvasWidth / 10,
            Menu.iCanvasHeight / 2 - Menu.iCanvasHeight / 10,
            Menu.iCanvasWidth,
            Menu.iCanvasHeight / 2 + Menu.iCanvasHeight / 10,
            Menu.iCanvasWidth / 3 - Menu.iCanvasWidth / 10,
            0,
            Menu.iCanvasWidth / 3 + Menu.iCanvasWidth / 10,
            Menu.iCanvasHeight / 6,
            Menu.iCanvasWidth * 2 / 3 - Menu.iCanvasWidth / 10,
            0,
            Menu.iCanvasWidth * 2 / 3 + Menu.iCanvasWidth / 10,
            Menu.iCanvasHeight / 6
        };
    }
}
