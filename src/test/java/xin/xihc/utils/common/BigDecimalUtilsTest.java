/*
 * Checks BigDecimalUtils arithmetic on a default instance, whose expected results are at scale 4,
 * and on an instance with a custom scale and rounding mode. assertEquals uses BigDecimal.equals,
 * so the scale must match as well as the value.
 */
package xin.xihc.utils.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.jupiter.api.Test;

public class BigDecimalUtilsTest {

    private final BigDecimalUtils utils = new BigDecimalUtils();

    @Test
    public void addSkipsNullsAndGivesZeroForNoValues() {
        // The null argument is skipped, and 1.0 + 2.5 gives 3.5 at scale 4, so "3.5" alone would
        // fail.
        assertEquals(new BigDecimal("3.5000"), utils.add(1.0, null, 2.5));
        // With no values, or a null array, the result is BigDecimal.ZERO at scale 0, unlike the
        // scaled results elsewhere.
        assertEquals(BigDecimal.ZERO, utils.add());
        assertEquals(BigDecimal.ZERO, utils.add((Integer[]) null));
    }

    @Test
    public void subtractWithAndWithoutIsZero() {
        assertEquals(new BigDecimal("-2.0000"), utils.subtract(3, 5));
        // With true, 3 - 5 = -2 is clamped to 0.0000, while a positive 5 - 3 is kept as it is.
        assertEquals(new BigDecimal("0.0000"), utils.subtract(true, 3, 5));
        assertEquals(new BigDecimal("2.0000"), utils.subtract(true, 5, 3));
    }

    @Test
    public void divideRoundsAndGivesTheDefaultForZeroOrNull() {
        assertEquals(new BigDecimal("0.3333"), utils.divide(1, 3));
        // A zero divisor gives the fallback value instead of throwing. The fallback defaults to
        // zero, and the third argument supplies it, also when the dividend is null.
        assertEquals(new BigDecimal("0.0000"), utils.divide(1, 0));
        assertEquals(new BigDecimal("7.0000"), utils.divide(1, 0, BigDecimal.valueOf(7)));
        assertEquals(new BigDecimal("7.0000"), utils.divide(null, 3, BigDecimal.valueOf(7)));
    }

    @Test
    public void multiplyStopsAtAZeroFirstFactor() {
        // A zero first factor returns the unscaled BigDecimal.ZERO, and in 2.0 * 1.5 * null the
        // null is skipped, giving 3.0000.
        assertEquals(BigDecimal.ZERO, utils.multiply(0, 5));
        assertEquals(new BigDecimal("3.0000"), utils.multiply(2.0, 1.5, null));
    }

    @Test
    public void constructorSetsScaleAndRoundingMode() {
        assertEquals(new BigDecimal("0.6667"), utils.divide(2, 3));
        // The default instance rounds 2/3 up to 0.6667, while scale 2 with DOWN truncates it to
        // 0.66.
        assertEquals(new BigDecimal("0.66"), new BigDecimalUtils(2, RoundingMode.DOWN).divide(2, 3));
    }
}
