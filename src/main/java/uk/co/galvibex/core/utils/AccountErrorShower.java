/*
 * Sends an invalid account form field to the listener callback for its type; valid or absent
 * fields trigger nothing.
 */
package uk.co.galvibex.core.utils;

import uk.co.galvibex.core.user.models.User;

/**
 * Tells the listener which account field to mark invalid.
 */
public class AccountErrorShower {

    public interface ErrorListener {
        void nameNotValid();

        void emailNotValid();

        void phoneNotValid();
    }

    private final ErrorListener mListener;

    public AccountErrorShower(ErrorListener listener) {
        mListener = listener;
    }

    public void showErrorIfNeeded(AccountField.AccountFieldType type, AccountField field, User user) {
        // A null field counts as nothing to show.
        if (field == null || field.isValid()) {
            return;
        }
        // Only NAME, EMAIL and PHONE have callbacks; a PIN_CODE field falls to default and is
        // ignored even when it is invalid.
        switch (type) {
            case NAME:
                mListener.nameNotValid();
                break;
            case EMAIL:
                mListener.emailNotValid();
                break;
            case PHONE:
                mListener.phoneNotValid();
                break;
            default:
                break;
        }
    }
}
