package uk.co.galvibex.walletui.addcard;

import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.utils.DataValidator;

public class WalletDataFormatter {

    public static String formatCardNumber(String editText, String oldEditText, String space) {

        if (DataValidator.isValidPartialCardNumber(editText)) {

            // check addition vs subtraction
            if (editText.length() > oldEditText.length()) {

                // 23 is the longest text allowed: 19 digits plus four spaces.
                if (editText.length() <= 23 && DataValidator.isValidPartialCardNumber(editText)) {
                    // Spaces go after each four-digit group, so a digit typed at 4, 9, 14 or 19
                    // characters also gets a trailing space.
                    if (editText.length() == 4 || editText.length() == 9 || editText.length() == 14 || editText.length() == 19) {
                        // add space after 4,9,14, and 19th char
                        editText += space;
                    }
                    // Amex and unknown cards get one more space at 19 characters.
                    if (DataValidator.checkUserCardType(editText) == CreditCard.Type.AMERICAN_EXPRESS || DataValidator.checkUserCardType(editText) == CreditCard.Type.UNKNOWN) {
                        if (editText.length() == 19) {
                            // add space after 19th char
                            editText  += space;
                        }
                    }
                    return editText;
                } else {
                    // they've hit max length, so put back the original value
                    return oldEditText;
                }
            } else if (editText.length() < oldEditText.length()) {
                // Leaving text at a group boundary means a trailing space was just deleted, so the
                // digit before it goes too, e.g. "1234 5" becomes "1234 ", then "1234".
                if (editText.length() == 19 || editText.length() == 14 || editText.length() == 9 || editText.length() == 4) {
                    // drop the char before the removed space as well
                    return editText.substring(0, editText.length() - 1);
                }
                return editText;
            }

        } else {
            // they've got some non numeric chars, put back original string
            return oldEditText;
        }

        // Reached only when the length has not changed.
        return oldEditText;
    }

    public static String formatExpiryData(String newEditText, String oldEditText, String space) {
        if (newEditText.length() > oldEditText.length()) {

            if (newEditText.length() <= 2 && DataValidator.isValidPartialCardExpiryMonth(newEditText)) {
                if (newEditText.length() == 2) {
                    // Adds the separator as soon as the month has two digits.
                    newEditText += space;
                }
                return newEditText;
            } else if (newEditText.length() > 2) {

                // Splitting on the separator gives month and year; the separator is used as a
                // regular expression.
                String[] expiryDate = newEditText.split(space);

                // if people are only typing numbers, add the space in automatically after first two chars
                if (expiryDate[0].length() >= 3) {
                    // Three or more characters before any separator means digits were typed straight
                    // through, e.g. "123" becomes month "12" and year "3".
                    expiryDate = new String[]{newEditText.substring(0, 2), newEditText.substring(2)};
                }

                if (DataValidator.isValidPartialCardExpiryMonth(expiryDate[0]) && DataValidator.isValidPartialCardExpiryYear(expiryDate[0], expiryDate[1])) {
                    return expiryDate[0] + space + expiryDate[1];
                }
            }
        } else if (newEditText.length() < oldEditText.length()) {
            if (newEditText.length() == 2) {
                // Dropping to two characters means the separator was deleted, so the last month
                // digit goes with it.
                return newEditText.substring(0, 1);
            }
            return newEditText;
        }

        // they've added invalid data, put back the original data
        return oldEditText;
    }
}
