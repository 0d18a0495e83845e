/*
 * Holds the reset-passcode form's field keys and the passcode format check that
 * ResetPasscodePresenterImpl uses.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.models;

/**
 * Keys of the reset-passcode form, with the rule each value must meet.
 */
public class ResetPasscodeField {

    public enum ResetPasscodeFieldType {
        EMAIL, PHONE, TEMP_PASSCODE, NEW_PASSCODE_1, NEW_PASSCODE_2
    }

    private ResetPasscodeField() {
    }

    /**
     * Passcodes are exactly four digits; email and phone only need to be non-empty here, the
     * format being checked by DataValidator in the presenter.
     */
    public static boolean isPasscode(String value) {
        // matches tests the whole string, so "12345" and " 1234" both fail; null returns false.
        return value != null && value.matches("[0-9]{4}");
    }
}
