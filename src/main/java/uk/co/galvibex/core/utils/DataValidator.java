/*
 * Stateless checks of what users type. The "Partial" methods run while typing and accept any
 * prefix that can still become valid; the full checks need the finished value. digits() strips
 * spaces and other non-digits first. Card length limits depend on the type that checkUserCardType
 * reads from the leading digits, and the expiry checks compare with the device's current date.
 */
package uk.co.galvibex.core.utils;

import android.util.Patterns;

import java.util.Calendar;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.classes.CreditCard;

/**
 * Validation of what users type: names, e-mails, phone numbers, cards and CVCs.
 */
public class DataValidator {

    private DataValidator() {
    }

    /**
     * A payment without a CVC (a stored, tokenised card, or a free order: the hidden CVC field
     * gives "") is valid; a given CVC has 3 or 4 digits.
     */
    public static boolean isValidCVC(String cvc) {
        // The pattern's group is optional, so "" matches; "12" and "12345" do not.
        return cvc == null || cvc.matches("(\\d{3,4})?");
    }

    public static boolean isValidEmail(String email) {
        // Surrounding spaces are ignored; the matcher is Android's built-in e-mail pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidName(String name) {
        // Length is measured after trimming, so "  A " fails.
        return name != null && name.trim().length() >= 2;
    }

    /**
     * Null becomes "", so callers can test lengths and prefixes without null checks.
     */
    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /**
     * UK mobiles: 07 followed by 9 digits (or 7 and 9 digits without the 0); elsewhere 6 to 15
     * digits. A leading "+" and the country's calling code are left out.
     */
    public static boolean isValidPhoneNumberForAreaCode(String phoneNumber, CountryCode countryCode) {
        String digits = digits(phoneNumber);
        // "+44 7700900123", as the account page shows a number: the calling code is not part of it
        if (phoneNumber != null && countryCode != null && phoneNumber.trim().startsWith("+" + countryCode.getCountryCode())) {
            digits = digits.substring(countryCode.getCountryCode().length());
        }
        // A null countryCode falls through to the generic range of 6 to 15 digits.
        if (countryCode != null && countryCode.getCountryCodeId() == CountryCode.UNITED_KINGDOM_ID) {
            return digits.matches("07\\d{9}") || digits.matches("7\\d{9}");
        }
        return digits.length() >= 6 && digits.length() <= 15;
    }

    /**
     * Whether what was typed so far can still become a valid number.
     */
    public static boolean isValidPartialPhoneNumberForAreaCode(String phoneNumber, CountryCode countryCode) {
        // Unlike the full check, a "+" or a dash makes a partial number invalid.
        if (phoneNumber == null || !phoneNumber.matches("[0-9 ]*")) {
            return false;
        }
        String digits = digits(phoneNumber);
        if (countryCode != null && countryCode.getCountryCodeId() == CountryCode.UNITED_KINGDOM_ID) {
            // UK cases traced: "" and "0" pass, "07" passes, "08" fails, "077009001234" fails at
            // 12 digits, "7" passes, "8" fails.
            if (digits.isEmpty()) {
                return true;
            }
            if (digits.startsWith("0")) {
                return digits.length() <= 11 && (digits.length() == 1 || digits.charAt(1) == '7');
            }
            return digits.startsWith("7") && digits.length() <= 10;
        }
        // Other countries: any count up to 15 digits passes, including none.
        return digits.length() <= 15;
    }

    /**
     * The order of the tests matters. "51..." is MasterCard before the Maestro rule can see it.
     * "2" alone or "21..." is UNKNOWN.
     */
    public static CreditCard.Type checkUserCardType(String cardNumber) {
        String digits = digits(cardNumber);
        if (digits.startsWith("4")) {
            return CreditCard.Type.VISA;
        }
        if (digits.matches("^(5[1-5]|2[2-7]).*")) {
            return CreditCard.Type.MASTER_CARD;
        }
        if (digits.matches("^3[47].*")) {
            return CreditCard.Type.AMERICAN_EXPRESS;
        }
        if (digits.matches("^(50|5[6-9]|6).*")) {
            return CreditCard.Type.MAESTRO;
        }
        return CreditCard.Type.UNKNOWN;
    }

    /**
     * Digits and spaces only, and no more digits than the card type has (15 for Amex, 19 else).
     */
    public static boolean isValidPartialCardNumber(String cardNumber) {
        if (cardNumber == null || !cardNumber.matches("[0-9 ]*")) {
            return false;
        }
        // digits() inside checkUserCardType ignores the spaces in the raw text.
        int max = checkUserCardType(cardNumber) == CreditCard.Type.AMERICAN_EXPRESS ? 15 : 19;
        return digits(cardNumber).length() <= max;
    }

    /**
     * A complete card number: the type's length (15 for Amex, 16 to 19 else) and a valid Luhn
     * check digit.
     */
    public static boolean isValidCardNumber(String cardNumber) {
        if (cardNumber == null || !cardNumber.matches("[0-9 ]*")) {
            return false;
        }
        String digits = digits(cardNumber);
        boolean amex = checkUserCardType(digits) == CreditCard.Type.AMERICAN_EXPRESS;
        // Amex must be exactly 15 digits. Every other type, including UNKNOWN, must be 16 to 19.
        if (amex ? digits.length() != 15 : digits.length() < 16 || digits.length() > 19) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // Luhn check: walking from the rightmost digit, every second digit is doubled, and 9 is
        // subtracted from results above 9 (7 becomes 14, then 5). The total must end in 0.
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    /**
     * A complete expiry date (two-digit month and year) that is not in the past.
     */
    public static boolean isValidExpiryDate(String month, String year) {
        // Both parts must be full two-digit strings. The partial checks then bound the month to
        // 01–12 and reject a year or month already past.
        return month != null && year != null && month.length() == 2 && year.length() == 2
                && isValidPartialCardExpiryMonth(month) && isValidPartialCardExpiryYear(month, year);
    }

    public static boolean isValidPartialCardExpiryMonth(String month) {
        // Up to two digits; an empty value passes as a start.
        if (month == null || !month.matches("\\d{0,2}")) {
            return false;
        }
        if (month.length() < 2) {
            // A single first digit may be only 0 or 1, since 2–9 can't begin 01–12.
            return month.isEmpty() || month.charAt(0) <= '1';
        }
        int value = Integer.parseInt(month);
        // "00" and "13" fail.
        return value >= 1 && value <= 12;
    }

    /**
     * A two-digit year not in the past (and this year's months not past either).
     */
    public static boolean isValidPartialCardExpiryYear(String month, String year) {
        if (year == null || !year.matches("\\d{0,2}")) {
            return false;
        }
        if (year.length() < 2) {
            // Fewer than two digits can't be compared yet, so they pass.
            return true;
        }
        Calendar now = Calendar.getInstance();
        // Years compare as two digits. If the current year ends in 30, "29" fails and "31" passes.
        int currentYear = now.get(Calendar.YEAR) % 100;
        int value = Integer.parseInt(year);
        if (value < currentYear) {
            return false;
        }
        // A month that isn't one or two digits skips the month test.
        if (value == currentYear && month != null && month.matches("\\d{1,2}")) {
            // Calendar.MONTH counts from 0, hence the +1. In the current year, an earlier month
            // fails and the current month passes.
            return Integer.parseInt(month) >= now.get(Calendar.MONTH) + 1;
        }
        return true;
    }
}
