/*
 * Pins MathUtils behaviour in plain JUnit with no Android runtime: number shortening, division by
 * zero, and the digits-only check.
 */
package zyxd.fish.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathUtilsTest {

    private final MathUtils math = new MathUtils();

    @Test
    public void numToStrShortensThousandsAndMillionsToTwoDecimals() {
        assertEquals("999", math.numToStr(999));
        assertEquals("1.23K", math.numToStr(1234));
        // 999999 rounds up past the thousands range and is shown as "1.0M" instead of a K value.
        assertEquals("1.0M", math.numToStr(999999));
        assertEquals("1.5M", math.numToStr(1500000));
    }

    @Test(expected = ArithmeticException.class)
    public void divideByZeroThrows() {
        math.divide(1, 0, 2);
    }

    @Test
    public void isNumberTakesOnlyAsciiDigits() {
        assertTrue(math.isNumber("0123456789"));
        // The empty string counts as a number. A sign or a decimal point makes the input fail.
        assertTrue(math.isNumber(""));
        assertFalse(math.isNumber("-1"));
        assertFalse(math.isNumber("1.5"));
    }
}
