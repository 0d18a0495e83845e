/*
 * Immutable money value stored as a whole number of pennies in a long. Every operation returns a
 * new instance built from pennies, and equality and hashing look only at that count.
 */
package uk.co.galvibex.core.classes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * An amount of money in pounds, kept to the penny.
 */
public class ClassMoney {

    private final long mPennies;

    public ClassMoney() {
        this(0.0);
    }

    public ClassMoney(double pounds) {
        // BigDecimal.valueOf uses the double's shortest decimal text, and the result is then
        // rounded half up. So 4.505 becomes 450.5 and then 451 pennies, and -4.505 becomes -451.
        mPennies = BigDecimal.valueOf(pounds).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    private static ClassMoney fromPennies(long pennies) {
        // Turns pennies back into pounds for the rounding constructor, e.g. 1350 becomes 13.5 and
        // then 1350 pennies again.
        return new ClassMoney(pennies / 100.0);
    }

    public static ClassMoney Zero() {
        return new ClassMoney();
    }

    public ClassMoney add(ClassMoney other) {
        return fromPennies(mPennies + other.mPennies);
    }

    public ClassMoney multiply(int times) {
        // For example, 450 pennies times 3 gives 1350, shown as "£13.50".
        return fromPennies(mPennies * times);
    }

    public boolean isNotZero() {
        return mPennies != 0;
    }

    public double getPriceAsDouble() {
        return mPennies / 100.0;
    }

    public int getPriceAsPennie() {
        return (int) mPennies;
    }

    /**
     * @return the amount written in pounds, e.g. "£4.50"
     */
    public String getPriceAsStringCurrency() {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.UK);
        return format.format(getPriceAsDouble());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassMoney && ((ClassMoney) o).mPennies == mPennies;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mPennies);
    }

    @Override
    public String toString() {
        return getPriceAsStringCurrency();
    }
}
