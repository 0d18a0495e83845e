/*
 * Collects the names of device accounts that look like e-mail addresses, for use as suggestions.
 */
package uk.co.galvibex.core.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.ArrayList;

/**
 * E-mail addresses of the device's accounts, offered while typing an e-mail.
 */
public class AccountProvider {

    private AccountProvider() {
    }

    public static ArrayList<String> getAccountsToStringList(Context context) {
        ArrayList<String> emails = new ArrayList<>();
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                // Names that do not match the e-mail pattern are dropped, and contains keeps each
                // address only once even when several accounts share it.
                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches() && !emails.contains(account.name)) {
                    emails.add(account.name);
                }
            }
        } catch (SecurityException e) {
            // no permission to read accounts: nothing to offer
        }
        // The list is empty when reading the accounts is refused; otherwise it follows the order
        // in which AccountManager returns them.
        return emails;
    }
}
