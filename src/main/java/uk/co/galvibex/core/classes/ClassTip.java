/*
 * Immutable pairing of a tip amount with its type code; the constructor stores both as given and
 * checks neither the type number nor the amount for null.
 */
package uk.co.galvibex.core.classes;

/**
 * A tip: its amount and how it was chosen (type 1 no tip, 2 an amount the user typed, 3 a cash
 * tip; other types are preset options).
 */
public class ClassTip {

    private final ClassMoney mAmount;
    private final int mType;

    public ClassTip(ClassMoney amount, int type) {
        mAmount = amount;
        mType = type;
    }

    public ClassMoney getAmount() {
        return mAmount;
    }

    public int getType() {
        return mType;
    }
}
