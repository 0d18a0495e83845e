/*
 * When the manual button is tapped, opens WalletAddCardActivity through the route controller,
 * passing on the location id and temporary-card flag this page was started with. On a valid result
 * it pops itself and hands the new card id to the page below.
 */
package uk.co.galvibex.walletui.addcard;

import android.content.Intent;
import android.os.Bundle;

import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.BaseActivity;
import uk.co.galvibex.core.utils.IntentUtils;
import uk.co.galvibex.walletui.R;
import uk.co.galvibex.walletui.addcard.mvp.activities.WalletAddCardActivity;

/**
 * Lets the user pick how to add a card (route WALLET_CHOOSE_ADD_CARD_METHOD); typing the details is
 * the method available here. The added card's id is handed back to the page below.
 */
public class WalletChooseAddCardMethodActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches, so the add-card result is told apart from any
     * other result this page receives.
     */
    private static final int REQUEST_ADD_CARD = 10039;
    private static final String KEY_ALLOW_TEMPORARY_CARDS = "KeyAllowTemporaryCards";

    public static Intent getIntent(int locationId, boolean allowTemporaryCards) {
        Intent intent = new Intent();
        intent.putExtra("locationId", locationId);
        intent.putExtra(KEY_ALLOW_TEMPORARY_CARDS, allowTemporaryCards);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_choose_add_card_method);
        findViewById(R.id.add_card_method_manual_btn).setOnClickListener(v -> openAddCard());
    }

    private void openAddCard() {
        Intent intent = WalletAddCardActivity.getIntent(IntentUtils.getLocationIdFromIntent(getIntent()),
                getIntent().getBooleanExtra(KEY_ALLOW_TEMPORARY_CARDS, false));
        RouteControllerManager.getRouteControllerInstance().moveToPage("WALLET_ADD_CARD", this, REQUEST_ADD_CARD, null, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-negative id is passed on. With no data or an id of -1 this page stays open,
        // so backing out of the add-card page returns the user here. "CardId" is the same text as
        // WalletActivityHelper.KEY_CARD_ID.
        if (requestCode == REQUEST_ADD_CARD && data != null && data.getIntExtra("CardId", -1) > -1) {
            RouteControllerManager.getRouteControllerInstance().popPage(this, new Intent().putExtra("CardId", data.getIntExtra("CardId", -1)));
        }
    }
}
