/*
 * Immutable holder for one tip picker choice. The two display strings, the percentage and the tip
 * are stored exactly as passed, and nothing here derives one from another. Whoever builds an
 * option decides that its labels match its percentage and its tip amount.
 */
package uk.co.galvibex.core.classes;

/**
 * One choice offered by a tip picker: its labels, its percentage and the tip it gives.
 */
public class ClassTipOption {

    private final String mPercentageDisplayString;
    private final String mAmountDisplayString;
    private final double mPercentage;
    private final ClassTip mTip;

    public ClassTipOption(String percentageDisplayString, String amountDisplayString, double percentage, ClassTip tip) {
        mPercentageDisplayString = percentageDisplayString;
        mAmountDisplayString = amountDisplayString;
        mPercentage = percentage;
        mTip = tip;
    }

    public String getPercentageDisplayString() {
        return mPercentageDisplayString;
    }

    public String getAmountDisplayString() {
        return mAmountDisplayString;
    }

    public double getPercentage() {
        return mPercentage;
    }

    public ClassTip getTip() {
        return mTip;
    }
}
