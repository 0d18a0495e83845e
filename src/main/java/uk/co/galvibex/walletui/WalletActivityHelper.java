/*
 * Static decoders for onActivityResult. Callers pass every result through, and each method picks
 * out its own value. Upgrade-page results are told apart from the others by request code alone.
 */
package uk.co.galvibex.walletui;

import android.app.Activity;
import android.content.Intent;

import uk.co.galvibex.walletui.upgrade.mvp.activities.WalletUpgradeCardActivity;

/**
 * Reads the results the wallet pages hand back to the payment screens.
 */
public class WalletActivityHelper {

    public static final String KEY_CARD_ID = "CardId";
    public static final String KEY_CARD_UPGRADED = "CARD_UPGRADED";
    private static final String RESULT_HASH_PAY_AT_TABLE = "RESULT_HASH_PAY_AT_TABLE";
    private static final String RESULT_PRICE_PAY_AT_TABLE = "RESULT_PRICE_PAY_AT_TABLE";

    private WalletActivityHelper() {
    }

    /**
     * Only the upgrade activity's request code counts as an upgrade; every other code is treated
     * as a card-chooser result.
     */
    private static boolean isUpgradeResult(int requestCode) {
        return requestCode == WalletUpgradeCardActivity.getRequestCode();
    }

    /**
     * @return the card chosen (or just added) in the card chooser, -1 when none came back
     */
    public static Integer onSelectCardActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored. An upgrade result always gives -1 here, even when it holds a
        // CardId, while any other result returns its CardId extra, or -1 when there is none.
        if (isUpgradeResult(requestCode) || data == null) {
            return -1;
        }
        return data.getIntExtra(KEY_CARD_ID, -1);
    }

    public static Boolean onUpgradeCardActivityResult(int requestCode, int resultCode, Intent data) {
        // True only when all four checks hold. A cancelled upgrade, missing data or a missing flag
        // gives false, never null.
        return isUpgradeResult(requestCode) && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra(KEY_CARD_UPGRADED, false);
    }

    public static Integer onUpgradeCardCardIdActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isUpgradeResult(requestCode) || data == null) {
            return -1;
        }
        return data.getIntExtra(KEY_CARD_ID, -1);
    }

    /**
     * This method and the next read their extra whatever the request or result code, returning
     * null when there is no data or no such extra.
     */
    public static String onResultHashPayAtTable(int requestCode, int resultCode, Intent data) {
        return data == null ? null : data.getStringExtra(RESULT_HASH_PAY_AT_TABLE);
    }

    public static String onResultPricePayAtTable(int requestCode, int resultCode, Intent data) {
        return data == null ? null : data.getStringExtra(RESULT_PRICE_PAY_AT_TABLE);
    }
}
