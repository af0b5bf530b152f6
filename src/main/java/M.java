/*
 * Entry MIDlet: the constructor publishes itself as instance, reads the name, version and SiteURL
 * properties, and shows the E canvas; destroyApp sets bTerminated before notifying the platform.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class M extends MIDlet {
    public static M instance;
    public static boolean bTerminated = false;
    public static String midletVersion;
    public static String url;
    public static boolean bMoreGames;
    public static String midletName;

    public M() {
        instance = this;
        try {
            midletVersion = getAppProperty("MIDlet-Version");
            midletName = getAppProperty("MIDlet-Name");

            url = getAppProperty("SiteURL");
            // A SiteURL of "no" turns off more-games. A missing property makes url null, equals
            // throws, and bMoreGames stays false.
            bMoreGames = !url.equals("no");
        } catch (Exception e) {
        }

        if (url == null) {
            url = "http://wap.publisher.example ";
        }

        Display.getDisplay(this).setCurrent(new E());
    }

    protected void startApp() throws MIDletStateChangeException {
        bTerminated = false;
    }

    protected void pauseApp() {

    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        bTerminated = true;
        notifyDestroyed();
    }

}
