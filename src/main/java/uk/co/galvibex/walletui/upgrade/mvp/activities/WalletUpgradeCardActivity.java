/*
 * Screen that asks the user to type a saved card's number and MM/YY expiry again, then sends them
 * with the card id from the launching intent to WalletInteractor.upgradeCreditCard. On create it
 * loads the card to put its last four digits into the title and wires the button to upgrade(). On
 * success it returns RESULT_OK with KEY_CARD_UPGRADED and the same card id. On failure it
 * re-enables the button and shows an error dialog, so the user can correct the input and try
 * again.
 */
package uk.co.galvibex.walletui.upgrade.mvp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.BaseActivity;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.wallet.managers.WalletInteractor;
import uk.co.galvibex.wallet.models.local.UpgradeCardBody;
import uk.co.galvibex.walletui.R;
import uk.co.galvibex.walletui.WalletActivityHelper;

/**
 * Re-tokenises a saved card (route UPGRADE_CARD_SECURITY): the user types the card's number and
 * expiry again, and the upgraded card's id goes back to the payment screen.
 */
public class WalletUpgradeCardActivity extends BaseActivity {

    private static final int REQUEST_CODE = 10038;
    private static final String KEY_BUTTON_TEXT = "UPGRADE_CARD_BUTTON_TEXT";

    private final WalletInteractor mWalletInteractor = new WalletInteractor();
    private int mCardId;
    private EditText mCardNumber;
    private EditText mExpiry;
    private Button mUpgradeButton;

    /**
     * Builds the launch intent without a target component; buttonText may be null, which keeps the
     * layout's own button label.
     */
    public static Intent getIntent(Integer cardId, String buttonText) {
        Intent intent = new Intent();
        intent.putExtra(WalletActivityHelper.KEY_CARD_ID, cardId);
        intent.putExtra(KEY_BUTTON_TEXT, buttonText);
        return intent;
    }

    /**
     * Callers start the screen with this code so they can match its answer in onActivityResult.
     */
    public static int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_upgrade_card);
        // Falls back to -1 when the intent carries no card id.
        mCardId = getIntent().getIntExtra(WalletActivityHelper.KEY_CARD_ID, -1);
        mCardNumber = findViewById(R.id.upgrade_card_number);
        mExpiry = findViewById(R.id.upgrade_card_expiry);
        mUpgradeButton = findViewById(R.id.upgrade_card_btn);
        String buttonText = getIntent().getStringExtra(KEY_BUTTON_TEXT);
        if (buttonText != null) {
            mUpgradeButton.setText(buttonText);
        }
        mUpgradeButton.setOnClickListener(v -> upgrade());
        // Only fills the title text; a failed lookup leaves the layout's default title in place.
        mWalletInteractor.getCard(mCardId).subscribe(new GalvibexSubscriber<CreditCard>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
            }

            @Override
            public void onNext(CreditCard card) {
                ((TextView) findViewById(R.id.upgrade_card_title))
                        .setText(getString(R.string.fp_walletui_upgrade_card_message, card.getLast4Digits()));
            }
        });
    }

    private void upgrade() {
        // Whitespace is stripped first, so digits typed in groups separated by spaces count as one
        // continuous number.
        String number = mCardNumber.getText().toString().replaceAll("\\s", "");
        String expiry = mExpiry.getText().toString();
        // "MM/YY" like the add-card screen
        if (number.length() < 12 || !expiry.matches("[0-9]{2}/[0-9]{2}")) {
            mCardNumber.setError(getString(R.string.fp_walletui_upgrade_card_invalid));
            return;
        }
        // Disabled while the request runs so a second tap cannot send a duplicate upgrade; the
        // error path turns it back on, and success finishes the screen.
        mUpgradeButton.setEnabled(false);
        // The already checked MM/YY text splits at fixed offsets: characters 0 to 1 are the month
        // and 3 to 4 the year.
        mWalletInteractor.upgradeCreditCard(UpgradeCardBody.create(mCardId, number, expiry.substring(0, 2), expiry.substring(3)))
                .subscribe(new GalvibexSubscriber<User>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        mUpgradeButton.setEnabled(true);
                        // The error title and message come from the same mapping the add-card flow
                        // uses, as a pair.
                        Pair<String, String> pair = new UserErrorStringUtil().addCardErrorFromError(throwable);
                        UtilDialogs.showMessage(WalletUpgradeCardActivity.this, pair.first, pair.second);
                    }

                    @Override
                    public void onNext(User user) {
                        Intent data = new Intent();
                        data.putExtra(WalletActivityHelper.KEY_CARD_UPGRADED, true);
                        data.putExtra(WalletActivityHelper.KEY_CARD_ID, mCardId);
                        // The caller receives KEY_CARD_UPGRADED set to true and the card's id; the
                        // User emitted by the call is not passed on.
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                });
    }
}
