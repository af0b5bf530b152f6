/*
 * Copies the game's class folder, without the file "ch", into a temporary folder and starts
 * MicroEmulator's Headless from a class loader over that copy. It reaches the game's Menu only by
 * reflection, because the classes loaded there are distinct from the test's own. It then waits for
 * the loading error and presses the right soft key.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;

/** A missing data file stops the loading on "Loading : N"; either soft key ends the MIDlet.
 *  A second emulator, in a class loader of its own, runs a copy of the game's classes and data
 *  without the sprite data "ch"; the real files stay untouched. */
public class MissingResourceTest {
    static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * The folder or jar a class was loaded from, taken from its code source.
     */
    static URL jarOf(String className) throws Exception {
        return Class.forName(className).getProtectionDomain().getCodeSource().getLocation();
    }

    @Test
    public void aMissingFileShowsTheLoadingErrorAndASoftKeyEnds() throws Exception {
        Path copy = Files.createTempDirectory("town-defence");
        // M's location is treated as a folder, since Files.list lists its entries.
        Path classes = Paths.get(jarOf("M").toURI());
        try (Stream<Path> files = Files.list(classes)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (!f.getFileName().toString().equals("ch")) {
                    Files.copy(f, copy.resolve(f.getFileName()));
                }
            }
        }
        // With a null parent, the test's own copies of the game classes are never found first; the
        // emulator, MIDP and ASM classes come from their own locations.
        ClassLoader phone = new URLClassLoader(new URL[]{copy.toUri().toURL(), jarOf("org.microemu.app.Headless"),
                jarOf("org.microemu.app.Common"), jarOf("javax.microedition.midlet.MIDlet"),
                jarOf("org.microemu.cldc.ClosedConnection"), jarOf("org.objectweb.asm.ClassVisitor")}, null);
        Thread.currentThread().setContextClassLoader(phone);
        phone.loadClass("org.microemu.app.Headless").getMethod("main", String[].class).invoke(null, (Object) new String[]{
            "--appclassloader", "system", "--resizableDevice", "240", "320", "M", "--propertiesjad", System.getProperty("jad")});

        Class<?> menu = phone.loadClass("Menu");
        Phone.until("the game canvas", () -> field(menu, null, "instance") != null);
        Object canvas = field(menu, null, "instance");
        Phone.until("the loading error", () -> (Integer) field(menu, canvas, "iScene") == Phone.ERROR);
        // The counter stopped at 1, the step whose file is missing.
        assertEquals("Loading : 1", 1, field(menu, canvas, "iCounter"));

        Method key = menu.getDeclaredMethod("keyPressed", int.class);
        key.setAccessible(true);
        key.invoke(canvas, Phone.SOFT_RIGHT);
        // M is loaded through the copy's loader, because the test's own M is a different class.
        Phone.until("the MIDlet ended", () -> (Boolean) field(phone.loadClass("M"), null, "bTerminated"));
    }
}
