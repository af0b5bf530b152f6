import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Dev's angle tables (0 is right, 90 down, as E moves its shots), aTan, mod and rectangles. */
public class DevRulesTest {
    @Test
    public void cosineAndSineInEachQuadrant() {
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
        assertEquals("the nearest slope", 45, Dev.aTan(50000 * 100 / 99));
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
        assertFalse("touching edges do not meet", Dev.hasInters(r, new int[]{10, 0, 20, 10}));
        assertArrayEquals(new int[]{5, 2, 10, 10}, Dev.getInters(r, new int[]{5, 2, 30, 30}));
        assertNull(Dev.getInters(r, new int[]{20, 20, 30, 30}));
        assertTrue(Dev.insideRect(r, 10, 10));
        assertFalse(Dev.insideRect(r, 11, 5));
    }
}
