/*
 * Small numeric helpers: BigDecimal division with half-up rounding, compact K/M formatting of
 * counts, and a digits-only check.
 */
package zyxd.fish.live.utils

import java.math.BigDecimal

class MathUtils {
    fun divide(valueOne: Int, valueTwo: Int, scale: Int): Double {
        if (scale < 0) throw IllegalArgumentException("The scale must be a positive integer or zero")
        // Each operand is built from its decimal text, such as "1000.0", so BigDecimal works on
        // the printed value. A zero divisor makes divide throw ArithmeticException.
        val b1 = BigDecimal(valueOne.toDouble().toString())
        val b2 = BigDecimal(valueTwo.toDouble().toString())
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun divide(valueOne: Long, valueTwo: Float, scale: Int): Double {
        if (scale < 0) throw IllegalArgumentException("The scale must be a positive integer or zero")
        val b1 = BigDecimal(valueOne.toDouble().toString())
        val b2 = BigDecimal(valueTwo.toDouble().toString())
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun numToStr(num: Long): String {
        return if (num < 1000) {
            num.toString()
        } else if (num < 999995) {
            // For example, 1234 gives 1.234, rounded to 1.23, so "1.23K". Counts from 999995 would
            // round half up to 1000.0, so they use the M unit instead.
            val r = divide(num, 1000f, 2)
            "${r}K"
        } else {
            val r = divide(num, 1000000f, 2)
            "${r}M"
        }
    }

    fun isNumber(str: String): Boolean {
        // Only ASCII '0' to '9' pass, so signs, decimal points, spaces and non-ASCII digits make
        // it false.
        return !str.toCharArray().any { '9' < it || '0' > it }
    }
}
