import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.IntSupplier;

import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/**
 * Drives the MIDlet M in MicroEmulator's Headless, in this JVM, as a player would: keys through
 * Menu's keyPressed/keyReleased, the pointer through pointerPressed; the results are read from the
 * game's own state and record stores. Each test class runs in a fresh JVM (see pom.xml).
 */
public class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    // Menu's and E's scene ids
    public static final int ERROR = -11, LOGO = -10, LOADING = -9, LANGUAGES = -8, SOUND = -6, MAIN = -5, EXIT = -4,
            SETTINGS = -3, ABOUT = -2, HELP = -1, PLAY_MENU = 0, RIDE_IN = 2, INTRO = 3, PLAY = 5,
            DESTROYED = 6, RIDE_OUT = 7, COMPLETE = 8, WIN = 9, PAUSE = 10, MAGIC = 11;

    // E's shot records
    public static final int SHOT_RECORD = 13, SHOT_IMG = 0, SHOT_X = 1, SHOT_Y = 2, SHOT_SPD_ANGL = 3, SHOT_TYPE = 6,
            SHOT_LIFE = 7;

    /** The phone's screen height for start. */
    public static String height = "320";

    /** Starts the game; each pair of names and records is written to the record stores while
     *  the logo shows, as an earlier run would have left them. */
    public static void start(Object... stores) throws Exception {
        Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", height, "M",
                "--propertiesjad", System.getProperty("jad")});
        until("the MIDlet runs", () -> M.instance != null && Menu.instance instanceof E);
        for (int i = 0; i < stores.length; i += 2) {
            save((String) stores[i], (byte[]) stores[i + 1]);
        }
        assertTrue("the logo shows while the stores are written", scene() == LOGO);
    }

    /** A first start (with these stores, as for start): the language list, then the sound
     *  question answered Yes. */
    public static void startToMainMenu(Object... stores) throws Exception {
        start(stores);
        waitScene(LANGUAGES);
        press(FIRE);
        waitScene(SOUND);
        press(SOFT_LEFT);
        waitScene(MAIN);
    }

    /** From the main menu, Play with no saved game: level 1 up to its first moment of play. */
    public static void newGame() {
        choose(3);
        startLevel();
    }

    /** From the hero's ride in, through the intro's Start, to play. */
    public static void startLevel() {
        waitScene(INTRO);
        press(SOFT_RIGHT);
        waitScene(PLAY);
    }

    /** Changes the game's state while the game is paused, so that its loop does not run meanwhile. */
    public static void whilePaused(Runnable change) {
        pressFor(SOFT_RIGHT, PAUSE);
        change.run();
        pressUntil(SOFT_RIGHT, "the game goes on", () -> scene() != PAUSE);
    }

    /** From the main menu: Play, Load game, up to the saved level's intro. */
    public static void loadGame() {
        choose(3);
        waitScene(PLAY_MENU);
        choose(4);
        waitScene(INTRO);
    }

    /** While paused, brings the enemy in this shot record down to its last 20 lives and throws
     *  a fireball (20) from just under its point, where the enemy's hit rectangle lies. */
    public static void fireballAt(IntSupplier enemy, int below) {
        whilePaused(() -> {
            short[] s = shots();
            int e = enemy.getAsInt();
            s[e * SHOT_RECORD + SHOT_LIFE] = 20;
            addShot(10, s[e * SHOT_RECORD + SHOT_X], s[e * SHOT_RECORD + SHOT_Y] + below, 270, true);
        });
    }

    /** E.addShot: a shot of a kind of E's shot table at x, y flying at angle. */
    public static void addShot(int kind, int x, int y, int angle, boolean fromPlayer) {
        call(E.class, "addShot", kind, x, y, angle, fromPlayer);
    }

    /** Fills the level's gremlin quota, as if all its gremlins had come out. */
    public static void fillQuota() {
        int[] spawned = (int[]) get(E.class, "mLevelKilledGrems");
        for (int i = 0; i < spawned.length; i++) {
            spawned[i] = 200;
        }
    }

    /** A saved game as E.saveGame writes it. */
    public static byte[] savedGame(int level, int gremlins, long seconds, int points) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(level);
        d.writeInt(gremlins);
        d.writeLong(seconds);
        d.writeInt(points);
        return b.toByteArray();
    }

    /** The index of the first shot record of this type and image (ChM.getFrame, getAnim; -1 for
     *  any), or -1. */
    public static int find(int shotType, int img) {
        short[] s = shots();
        for (int i = 0; s != null && i < s.length / SHOT_RECORD; i++) {
            if (s[i * SHOT_RECORD + SHOT_TYPE] == shotType && (img < 0 || s[i * SHOT_RECORD + SHOT_IMG] == img)) {
                return i;
            }
        }
        return -1;
    }

    public static int scene() {
        return (Integer) get(Menu.class, "iScene");
    }

    public static void waitScene(int scene) {
        until("scene " + scene + " (now " + scene() + ")", () -> scene() == scene);
    }

    /** A press, a short wait, a release. */
    public static void press(int key) {
        hold(key, 120);
    }

    /** Presses the key again, as a player would, until the scene comes. */
    public static void pressFor(int key, int scene) {
        pressUntil(key, "scene " + scene, () -> scene() == scene);
    }

    public static void pressUntil(int key, String what, Condition c) {
        for (int i = 0; i < 5 && !holds(c); i++) {
            press(key);
            for (int t = 0; t < 25 && !holds(c); t++) {
                sleep(20);
            }
        }
        until(what, c);
    }

    private static boolean holds(Condition c) {
        try {
            return c.holds();
        } catch (Exception e) {
            return false;
        }
    }

    public static void hold(int key, int millis) {
        Menu.instance.keyPressed(key);
        sleep(millis);
        Menu.instance.keyReleased(key);
        sleep(40);
    }

    public static void touch(int x, int y) {
        Menu.instance.pointerPressed(x, y);
        sleep(80);
        Menu.instance.pointerReleased(x, y);
        sleep(40);
    }

    /** The text ids of the menu's items. */
    public static int[] items() {
        short[] data = (short[]) get(Menu.class, "mSceneData");
        int[] ids = new int[(data.length - 9) / 4];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = data[9 + i * 4 + 1];
        }
        return ids;
    }

    /** Moves down to the item showing this text and fires it. */
    public static void choose(int text) {
        int[] ids = items();
        int found = -1;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == text) {
                found = i;
            }
        }
        final int index = found;
        if (index < 0) {
            fail("no item with text " + text);
        }
        for (int i = 0; i < ids.length && active() != index; i++) {
            press(DOWN);
        }
        until("item " + index + " active", () -> active() == index);
        press(FIRE);
    }

    public static int active() {
        return (Integer) get(Menu.class, "iMenuActiveItem");
    }

    /** E's shot records: the hero is record 0, the girl 1. */
    public static short[] shots() {
        return (short[]) get(E.class, "mShots");
    }

    public static int count(int shotType) {
        short[] s = shots();
        int n = 0;
        for (int i = 0; s != null && i < s.length / SHOT_RECORD; i++) {
            n += s[i * SHOT_RECORD + SHOT_TYPE] == shotType ? 1 : 0;
        }
        return n;
    }

    public static int gremlins() {
        short[] s = shots();
        int n = 0;
        for (int i = 0; s != null && i < s.length / SHOT_RECORD; i++) {
            n += s[i * SHOT_RECORD + SHOT_TYPE] > 1 ? 1 : 0;
        }
        return n;
    }

    public static void save(String store, byte[] record) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        rs.addRecord(record, 0, record.length);
        rs.closeRecordStore();
    }

    public static byte[] record(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        byte[] r = rs.getRecord(1);
        rs.closeRecordStore();
        return r;
    }

    public static Object get(Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(c == Menu.class && !java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? Menu.instance : null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object call(Class<?> c, String name, Object... args) {
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(null, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException(name);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void until(String what, Condition c) {
        long end = System.currentTimeMillis() + 30000;
        while (!holds(c)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
