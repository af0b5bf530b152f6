/*
 * Checks Dev's scaled trigonometry, angle wrapping, rectangle tests and stream reading, with
 * table-driven and single-case asserts; the tests share no state.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;

import org.junit.Test;

/** Dev's angle tables (0 is right, 90 down, as E moves its shots), aTan, mod, rectangles and
 *  reading data from a stream that hands it on in pieces, as a packed jar's does. */
public class DevRulesTest {
    @Test
    public void cosineAndSineInEachQuadrant() {
        // Each row holds an angle, its cosine and its sine, all scaled by 10000, so 8660 stands
        // for cos 30 = 0.866.
        int[][] angleCosSin = {{0, 10000, 0}, {30, 8660, 5000}, {90, 0, 10000}, {120, -5000, 8660},
            {180, -10000, 0}, {210, -8660, -5000}, {270, 0, -10000}, {300, 5000, -8660}, {360, 10000, 0}};
        for (int[] a : angleCosSin) {
            assertEquals("cos " + a[0], a[1], Dev.Cos(a[0]));
            assertEquals("sin " + a[0], a[2], Dev.Sin(a[0]));
        }
    }

    @Test
    public void aTanFindsTheDirectionOfAGivenSlope() {
        assertEquals(0, Dev.aTan(0));
        assertEquals(45, Dev.aTan(Dev.Tan(45)));
        assertEquals("down and left, as a soul flies to a hero on its left", 135, Dev.aTan(Dev.Tan(135)));
        // 50505 is not an exact table slope, yet aTan still answers with the angle whose slope is
        // nearest.
        assertEquals("the nearest slope", 45, Dev.aTan(50000 * 100 / 99));
        // Tan has no finite value at 90, so it returns -1 there.
        assertEquals(-1, Dev.Tan(90));
    }

    @Test
    public void modWrapsAngles() {
        assertEquals(330, Dev.mod(-30));
        assertEquals(40, Dev.mod(400));
        assertEquals(200, Dev.mod(200));
    }

    @Test
    public void rectangles() {
        int[] r = {0, 0, 10, 10};
        assertTrue(Dev.hasInters(r, new int[]{9, 9, 20, 20}));
        // This rectangle starts at x 10, where the first one ends, so edges that only touch do not
        // overlap; a point on the edge, such as (10, 10), still counts as inside.
        assertFalse("touching edges do not meet", Dev.hasInters(r, new int[]{10, 0, 20, 10}));
        assertArrayEquals(new int[]{5, 2, 10, 10}, Dev.getInters(r, new int[]{5, 2, 30, 30}));
        assertNull(Dev.getInters(r, new int[]{20, 20, 30, 30}));
        assertTrue(Dev.insideRect(r, 10, 10));
        assertFalse(Dev.insideRect(r, 11, 5));
    }

    /**
     * Each bulk read hands back at most three bytes, so a reader that expects one read call to
     * fill its buffer comes up short.
     */
    static DataInputStream inPieces(byte[] data) {
        return new DataInputStream(new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws java.io.IOException {
                return super.read(b, off, Math.min(len, 3));
            }
        });
    }

    @Test
    public void arraysAndImageChunksAreReadWhole() throws Exception {
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8};
        assertArrayEquals(data, Dev.readByteArray(inPieces(data), 8));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The input begins with a two-byte length of 4; the output widens it to four bytes, adds
        // the given chunk type, then copies the 4-byte body and the 4-byte CRC.
        Dev.readChunk(inPieces(new byte[]{0, 4, 1, 2, 3, 4, 9, 9, 9, 9}), new DataOutputStream(png), 0x49444154);
        assertArrayEquals("size, type, body and CRC", new byte[]{0, 0, 0, 4, 0x49, 0x44, 0x41, 0x54, 1, 2, 3, 4, 9, 9, 9, 9},
                png.toByteArray());
    }
}
