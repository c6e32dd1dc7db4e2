/*
 * Performs add, subtract, multiply and divide on any mix of Number types by turning each operand
 * into a BigDecimal through doubleValue, then rounding to the instance's scale and rounding mode
 * (4 and HALF_UP by default). Null operands are skipped, and divide falls back to a default value
 * on null input or an arithmetic failure. Setters change scale and mode in place, so one shared
 * instance changes results for all of its callers.
 */
package xin.xihc.utils.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * BigDecimal处理工具
 */
public class BigDecimalUtils {

    /**
     * HALF_UP rounds ties away from zero: 1.23455 at scale 4 becomes 1.2346.
     */
    private RoundingMode roundingMode = RoundingMode.HALF_UP;

    private int scale = 4;

    public BigDecimalUtils() {
    }

    /**
     * @param digit        要保留的小数点位数
     * @param roundingMode 舍入模式
     */
    public BigDecimalUtils(int digit, RoundingMode roundingMode) {
        this.roundingMode = roundingMode;
        this.scale = digit;
    }

    /**
     * 设置小数舍入模式
     */
    public void setRoundingMode(RoundingMode roundingMode) {
        this.roundingMode = roundingMode;
    }

    /**
     * 获取小数保留位数
     */
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public RoundingMode getRoundingMode() {
        return this.roundingMode;
    }

    /**
     * 相加操作
     *
     * @param bn 要相加的参数
     * @return 结果
     */
    public <T extends Number> BigDecimal add(T... bn) {
        BigDecimal res = BigDecimal.ZERO;
        if (null == bn || bn.length < 1) {
            // Null or empty input returns BigDecimal.ZERO with scale 0, not the configured scale.
            return res;
        }
        for (int i = 0; i < bn.length; i++) {
            if (null != bn[i]) {
                // BigDecimal.valueOf(double) goes through Double.toString, so 0.1 stays 0.1; a
                // long above 2^53 loses precision in doubleValue.
                res = res.add(BigDecimal.valueOf(bn[i].doubleValue()));
            }
        }
        return res.setScale(this.scale, roundingMode);
    }

    /**
     * 相减操作
     *
     * @param b1 被减数
     * @param bn 要减去的数
     * @return 结果
     */
    public <T extends Number> BigDecimal subtract(T b1, T... bn) {
        // Passes isZero false, so negative results are kept.
        return subtract(false, b1, bn);
    }

    /**
     * 相减操作
     *
     * @param isZero 结果是否最少为0
     * @param b1     被减数
     * @param bn     要减去的数
     * @return 结果
     */
    public <T extends Number> BigDecimal subtract(Boolean isZero, T b1, T... bn) {
        BigDecimal res = BigDecimal.ZERO;
        if (null != b1) {
            // A null minuend counts as zero: subtract(null, 3) gives -3.0000.
            res = BigDecimal.valueOf(b1.doubleValue());
        }
        for (T b : bn) {
            if (null != b) {
                res = res.subtract(BigDecimal.valueOf(b.doubleValue()));
            }
        }
        // Unboxing a null isZero throws NullPointerException; with true, 2 minus 5 gives 0.0000,
        // and an exact zero is also returned scaled.
        if (isZero && res.compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO.setScale(this.scale, roundingMode);
        }
        return res.setScale(this.scale, roundingMode);
    }

    /**
     * 相除操作，除数为0返回0
     *
     * @param b1 被除数
     * @param b2 除数
     * @return 结果
     */
    public <T extends Number> BigDecimal divide(T b1, T b2) {
        // Zero as default means divide(1, 0) returns 0.0000.
        return divide(b1, b2, BigDecimal.ZERO);
    }

    /**
     * 相除操作
     *
     * @param b1 被除数
     * @param b2 除数
     * @return 结果
     */
    public <T extends Number> BigDecimal divide(T b1, T b2, BigDecimal defaultValue) {
        if (null == b1 || null == b2) {
            return defaultValue.setScale(this.scale, roundingMode);
        }
        try {
            // The quotient is rounded in the divide itself, e.g. 1/3 gives 0.3333; a zero divisor
            // throws ArithmeticException, which the catch maps to the default.
            return BigDecimal.valueOf(b1.doubleValue()).divide(BigDecimal.valueOf(b2.doubleValue()), this.scale, roundingMode);
        } catch (Exception e) {
            return defaultValue.setScale(this.scale, roundingMode);
        }
    }

    /**
     * 相乘操作，被乘数为0直接返回0
     *
     * @param b1 被乘数
     * @param bn 要乘的数
     * @return 结果
     */
    public <T extends Number> BigDecimal multiply(T b1, T... bn) {
        BigDecimal res = BigDecimal.ZERO;
        // A null or zero multiplicand returns unscaled ZERO without reading the other factors;
        // later null factors are skipped, so multiply(2, 1.5, null) gives 3.0000.
        if (null == b1 || b1.doubleValue() == 0) {
            return res;
        }
        res = BigDecimal.valueOf(b1.doubleValue());
        for (T b : bn) {
            if (null != b) {
                res = res.multiply(BigDecimal.valueOf(b.doubleValue()));
            }
        }
        return res.setScale(this.scale, roundingMode);
    }
}
