/*
 * Static helpers shared by the game: a bounded random source, resource stream readers, and
 * whole-degree trigonometry backed by a cosine table. It also holds array resize and splice
 * routines, tests on four-element {left, top, right, bottom} rectangles, loading of images stored
 * as stripped PNG chunks, and record-store saving. Resource access and the URL launch go through
 * M.instance, so the MIDlet must be constructed before they are used. Trig results are integers,
 * scaled by 10000, or by 50000 for tangent.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Dev {

    /**
     * Indexes into a rectangle array; right and bottom hold coordinates, not width and height.
     */
    public static final int RC_L = 0;
    public static final int RC_T = 1;
    public static final int RC_R = 2;
    public static final int RC_B = 3;

    private static final Random random = new Random();

    // cosine of 0..90 degrees, scaled by 10000
    public static final short[] DAT = {10000, 9998, 9994, 9986, 9976, 9962, 9945, 9925, 9903, 9877, 9848, 9816, 9781,
            9744, 9703, 9659, 9613, 9563, 9511, 9455, 9397, 9336, 9272, 9205, 9135, 9063, 8988, 8910, 8829, 8746, 8660,
            8572, 8480, 8387, 8290, 8192, 8090, 7986, 7880, 7771, 7660, 7547, 7431, 7314, 7193, 7071, 6947, 6820, 6691,
            6561, 6428, 6293, 6157, 6018, 5878, 5736, 5592, 5446, 5299, 5150, 5000, 4848, 4695, 4540, 4384, 4226, 4067,
            3907, 3746, 3584, 3420, 3256, 3090, 2924, 2756, 2588, 2419, 2250, 2079, 1908, 1736, 1564, 1392, 1219, 1045,
            872, 698, 523, 349, 175, 0};

    /**
     * Returns a value from 0 to iScale inclusive, so iScale 3 gives 0..3; a zero or negative scale
     * always yields 0.
     */
    public static int rndInt(int iScale) {
        if (iScale <= 0) {
            return 0;
        }
        int r = random.nextInt();
        // Clearing the sign bit keeps the remainder non-negative.
        r &= 0x7FFFFFFF;
        return r % (iScale + 1);
    }

    public static DataInputStream getFile(String fName) {
        // The leading '/' resolves the name from the root of the application JAR.
        return new DataInputStream(M.instance.getClass().getResourceAsStream("/" + fName));
    }

    public static byte[] readByteArray(DataInputStream dataInputStream, int length) throws Exception {
        byte[] buffer = new byte[length];
        // readFully blocks until exactly length bytes are read, or throws at end of stream.
        dataInputStream.readFully(buffer);
        return buffer;
    }

    public static short[] readUnsignedByteArray(DataInputStream dataInputStream, int length) throws Exception {
        short[] buffer = new short[length];
        for (int i = 0; i < buffer.length; i++) {
            // Bytes are read unsigned (0..255) and widened to short, so values above 127 stay
            // positive.
            buffer[i] = (short) dataInputStream.readUnsignedByte();
        }
        return buffer;
    }

    public static short[] readShortArray(DataInputStream dataInputStream, int length) throws Exception {
        // Unlike the other readers, a zero length yields null rather than an empty array, so
        // callers must check for null.
        if (length == 0) {
            return null;
        }

        short[] buffer = new short[length];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = dataInputStream.readShort();
        }
        return buffer;
    }

    public static int min(int iArg1, int iArg2) {
        return (iArg1 < iArg2) ? iArg1 : iArg2;
    }

    public static int max(int iArg1, int iArg2) {
        return (iArg1 > iArg2) ? iArg1 : iArg2;
    }

    public static int abs(int iArg) {
        return (iArg > 0) ? iArg : -iArg;
    }

    /**
     * Maps a signed byte value to 0..255: -1 becomes 255, and 100 stays 100.
     */
    public static short fromByte(int b) {
        return (short) (b + ((b >= 0) ? 0 : 256));
    }

    /**
     * Same for 16-bit values: -1 becomes 65535.
     */
    public static int fromShort(int s) {
        return s + ((s >= 0) ? 0 : 65536);
    }

    /**
     * Wraps by a single add or subtract, so only inputs within one turn of 0..360 come out in
     * range: -30 gives 330, 400 gives 40, and 360 stays 360.
     */
    public static final short mod(int iValue) {
        if (iValue < 0) {
            return (short) (iValue + 360);
        }
        if (iValue > 360) {
            return (short) (iValue - 360);
        }
        return (short) (iValue);
    }

    /**
     * Mirrors the 0..90 table by quadrant; Alpha must lie in 0..360 or the index falls outside
     * DAT. Example: 120 is in the second quadrant and gives -DAT[60] = -5000.
     */
    public static int Cos(int Alpha) {
        return ((Alpha >= 90) && (Alpha <= 180)) ? -DAT[90 - (Alpha - 90)] :
                ((Alpha >= 180) && (Alpha <= 270)) ? -DAT[Alpha - 180] :
                        ((Alpha >= 270) && (Alpha <= 360)) ? DAT[90 - (Alpha - 270)] : DAT[Alpha];
    }

    /**
     * Reads the table as cosine of the complement: 30 reads DAT[60] = 5000, 120 reads DAT[30] =
     * 8660, and 200 gives -DAT[70] = -3420.
     */
    public static int Sin(int Alpha) {
        return ((Alpha >= 90) && (Alpha <= 180)) ? DAT[90 - (90 - (Alpha - 90))] :
                ((Alpha >= 180) && (Alpha <= 270)) ? -DAT[90 - (Alpha - 180)] :
                        ((Alpha >= 270) && (Alpha <= 360)) ? -DAT[90 - (90 - (Alpha - 270))] : DAT[90 - Alpha];
    }

    /**
     * 45 degrees gives 50000*7071/7071 = 50000. At 90 and 270 the cosine is 0, so -1 is returned
     * instead of dividing.
     */
    public static int Tan(int Alpha) {
        if (Cos(Alpha) == 0) {
            return -1;
        }
        return 50000 * Sin(Alpha) / Cos(Alpha);
    }

    /**
     * Scans every whole degree from 0 to 359. The first exact match wins; otherwise it keeps the
     * earliest closest angle whose tangent has the same sign as iTan. If no angle shares that
     * sign, the result is 0.
     */
    public static int aTan(int iTan) {
        int iMinA = 0;
        for (int i = 0; i < 360; ++i) {
            int iCurTan = Tan(i);
            if (iCurTan == iTan) {
                return i;
            }
            // The product is taken in long because scaled tangents reach millions near 90 degrees,
            // and two of them multiplied overflow int.
            if ((long) iCurTan * iTan > 0) {
                if (abs(iCurTan - iTan) < abs(Tan(iMinA) - iTan)) {
                    iMinA = i;
                }
            }
        }
        return iMinA;
    }

    /**
     * Returns a new array of iSize elements holding the leading elements of iMass. Growing pads
     * with false or zero, shrinking truncates, and a negative size returns the same array. The
     * overloads below repeat this for each element type.
     */
    public static boolean[] resizeMass(boolean[] iMass, int iSize) {
        if (iSize < 0) {
            return iMass;
        }

        boolean[] iTemp = new boolean[iSize];

        System.arraycopy(iMass, 0, iTemp, 0, (iMass.length > iSize) ? iSize : iMass.length);
        return iTemp;
    }

    public static byte[] resizeMass(byte[] iMass, int iSize) {
        if (iSize < 0) {
            return iMass;
        }

        byte[] iTemp = new byte[iSize];

        System.arraycopy(iMass, 0, iTemp, 0, (iMass.length > iSize) ? iSize : iMass.length);
        return iTemp;
    }

    public static short[] resizeMass(short[] iMass, int iSize) {
        if (iSize < 0) {
            return iMass;
        }

        short[] iTemp = new short[iSize];

        System.arraycopy(iMass, 0, iTemp, 0, (iMass.length > iSize) ? iSize : iMass.length);
        return iTemp;
    }

    public static int[] resizeMass(int[] iMass, int iSize) {
        if (iSize < 0) {
            return iMass;
        }

        int[] iTemp = new int[iSize];

        System.arraycopy(iMass, 0, iTemp, 0, (iMass.length > iSize) ? iSize : iMass.length);
        return iTemp;
    }

    public static long[] resizeMass(long[] iMass, int iSize) {
        if (iSize < 0) {
            return iMass;
        }

        long[] iTemp = new long[iSize];

        System.arraycopy(iMass, 0, iTemp, 0, (iMass.length > iSize) ? iSize : iMass.length);
        return iTemp;
    }

    /**
     * Replaces the iSize elements at iIndex with all of iSubMass and shifts the tail. Example:
     * length 10, iIndex 2, iSize 3 and a sub-array of 5 give length 12. Elements 0..1 are kept by
     * resizeMass, the sub-array fills 2..6, and old 5..9 move to 7..11.
     */
    public static boolean[] rewriteSubmass(boolean[] iMass, boolean[] iSubMass, int iIndex, int iSize) {
        int size = iSubMass.length;
        boolean[] iMassCopy = resizeMass(iMass, iMass.length - iSize + size);
        System.arraycopy(iSubMass, 0, iMassCopy, iIndex, size);
        // The tail is read from the original array, because the sub-array write may already have
        // overwritten those positions in the copy.
        System.arraycopy(iMass, iIndex + iSize, iMassCopy, iIndex + size, iMass.length - (iIndex + iSize));
        return iMassCopy;
    }

    public static byte[] rewriteSubmass(byte[] iMass, byte[] iSubMass, int iIndex, int iSize) {
        int size = iSubMass.length;
        byte[] iMassCopy = resizeMass(iMass, iMass.length - iSize + size);
        System.arraycopy(iSubMass, 0, iMassCopy, iIndex, size);
        System.arraycopy(iMass, iIndex + iSize, iMassCopy, iIndex + size, iMass.length - (iIndex + iSize));
        return iMassCopy;
    }

    public static short[] rewriteSubmass(short[] iMass, short[] iSubMass, int iIndex, int iSize) {
        int size = iSubMass.length;
        short[] iMassCopy = resizeMass(iMass, iMass.length - iSize + size);
        System.arraycopy(iSubMass, 0, iMassCopy, iIndex, size);
        System.arraycopy(iMass, iIndex + iSize, iMassCopy, iIndex + size, iMass.length - (iIndex + iSize));
        return iMassCopy;
    }

    public static int[] rewriteSubmass(int[] iMass, int[] iSubMass, int iIndex, int iSize) {
        int size = iSubMass.length;
        int[] iMassCopy = resizeMass(iMass, iMass.length - iSize + size);
        System.arraycopy(iSubMass, 0, iMassCopy, iIndex, size);
        System.arraycopy(iMass, iIndex + iSize, iMassCopy, iIndex + size, iMass.length - (iIndex + iSize));
        return iMassCopy;
    }

    public static long[] rewriteSubmass(long[] iMass, long[] iSubMass, int iIndex, int iSize) {
        int size = iSubMass.length;
        long[] iMassCopy = resizeMass(iMass, iMass.length - iSize + size);
        System.arraycopy(iSubMass, 0, iMassCopy, iIndex, size);
        System.arraycopy(iMass, iIndex + iSize, iMassCopy, iIndex + size, iMass.length - (iIndex + iSize));
        return iMassCopy;
    }

    public static byte[] submassOfMass(byte[] iMass, int iIndex, int iSize) {
        // iIndex + iSize must stay within iMass, or arraycopy throws.
        byte[] iSubMass = new byte[iSize];
        System.arraycopy(iMass, iIndex, iSubMass, 0, iSubMass.length);
        return iSubMass;
    }

    /**
     * Any failure while opening or decoding is swallowed, and null is returned.
     */
    public static Image loadImage(String str) {
        Image image = null;
        try {
            DataInputStream def = getFile(str);
            image = loadImage(def);
            def.close();
        } catch (Exception e) {
        }
        return image;
    }

    /**
     * Reads a 16-bit body length, then the body plus its 4-byte CRC, and writes them as a PNG
     * chunk: 32-bit length, type, body, CRC. A length of -1 marks an absent chunk and writes
     * nothing.
     */
    static void readChunk(DataInputStream def, DataOutputStream dos, int chunkType) throws Exception {
        int chunkSize = def.readShort();
        if (chunkSize == -1) {
            return;
        }
        byte buf[] = new byte[chunkSize + 4];
        def.readFully(buf);
        dos.writeInt(chunkSize);
        dos.writeInt(chunkType);
        dos.write(buf);
    }

    // rebuilds a full PNG from a stripped stream of chunk bodies
    static Image loadImage(DataInputStream def) throws Exception {
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bas);
        // The standard eight-byte PNG signature.
        dos.writeInt(0x89504e47);
        dos.writeInt(0x0d0a1a0a);

        // The stream carries no type tags, so the chunks must be read in this fixed order: IHDR,
        // PLTE, tRNS, IDAT.
        readChunk(def, dos, 0x49484452);
        readChunk(def, dos, 0x504c5445);
        readChunk(def, dos, 0x74524e53);
        readChunk(def, dos, 0x49444154);

        // A constant IEND chunk closes the file: zero length, the type, and its fixed CRC.
        dos.writeInt(0x00000000);
        dos.writeInt(0x49454e44);
        dos.writeInt(0xAE426082);

        byte pngdata[] = bas.toByteArray();

        // The buffers are dropped and a collection is requested before decoding, so their memory
        // can be reclaimed while the image is built.
        bas = null;
        dos = null;
        System.gc();
        return Image.createImage(pngdata, 0, pngdata.length);
    }

    public static boolean hasInters(int[] iRect1, int[] iRect2) {
        // True only for overlap with positive area; rectangles that merely touch, such as right 10
        // against left 10, do not count.
        return min(iRect1[Dev.RC_R], iRect2[Dev.RC_R]) > max(iRect1[Dev.RC_L], iRect2[Dev.RC_L]) && min(iRect1[Dev.RC_B], iRect2[Dev.RC_B]) > max(iRect1[Dev.RC_T], iRect2[Dev.RC_T]);
    }

    public static boolean insideRect(int[] iRect, int x, int y) {
        // Edges are inclusive here, unlike hasInters, so a point on the right or bottom edge
        // counts as inside.
        return x >= iRect[Dev.RC_L] && x <= iRect[Dev.RC_R] && y >= iRect[Dev.RC_T] && y <= iRect[Dev.RC_B];
    }

    /**
     * Example: {0,0,10,10} and {5,5,20,20} give {5,5,10,10}; null is returned when hasInters is
     * false.
     */
    public static int[] getInters(int[] iRect1, int[] iRect2) {
        if (hasInters(iRect1, iRect2)) {
            return new int[]{max(iRect1[Dev.RC_L], iRect2[Dev.RC_L]), max(iRect1[Dev.RC_T], iRect2[Dev.RC_T]), min(iRect1[Dev.RC_R], iRect2[Dev.RC_R]), min(iRect1[Dev.RC_B], iRect2[Dev.RC_B])};
        }
        return null;
    }

    /**
     * Asks the platform to open M.url, waits half a second, then destroys the MIDlet; any failure
     * is ignored and the app keeps running.
     */
    public static void goToUrl() {
        try {
            M.instance.platformRequest(M.url);
            Thread.sleep(500);
            M.instance.destroyApp(true);
        } catch (Exception e) {
        }
    }

    public static boolean hasRS(String rsName) {
        try {
            // Opening without create throws when the store does not exist, which is reported as
            // false.
            RecordStore.openRecordStore(rsName, false).closeRecordStore();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Overwrites record 1. If setRecord fails, for example in a new store with no record 1, the
     * data is added instead. Returns true only when the open, the write and the close all succeed.
     */
    public static boolean saveRecordStore(ByteArrayOutputStream iBaos, String rsName) {
        boolean res = false;
        try {
            // open record store
            RecordStore rstor = RecordStore.openRecordStore(rsName, true);
            try {
                try {
                    rstor.setRecord(1, iBaos.toByteArray(), 0, iBaos.size());
                } catch (Exception e) {
                    rstor.addRecord(iBaos.toByteArray(), 0, iBaos.size());
                }
            } finally {
                // close record store
                rstor.closeRecordStore();
            }
            res = true;
        } catch (Exception e) {
        }
        return res;
    }

}
