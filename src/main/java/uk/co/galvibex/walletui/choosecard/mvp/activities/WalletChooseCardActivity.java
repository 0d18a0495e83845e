/*
 * Shows the user's saved cards in a list, lets them select, add or delete one, and hands the
 * selected card id back to the page named by the completion page id through the route controller.
 * The presenter built in createPresenter from four interactors and the launch extras is started in
 * onStart and paused in onStop, and it pushes a ChooseCardViewModel into updateUI, which rebuilds
 * the adapter. Selection, deletion and the back button all read the selected card from that
 * adapter. Adding a card goes either to a web page or to the native add-card page, and a "CardId"
 * returned in a result is reselected.
 */
package uk.co.galvibex.walletui.choosecard.mvp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import uk.co.galvibex.bartabs.managers.BarTabsPaymentInteractor;
import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.IntentUtils;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.core.views.ProgressDialogCustomColor;
import uk.co.galvibex.coreui.payments.dialogs.PaymentInProgressDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentSuccessfulDialog;
import uk.co.galvibex.coreui.payments.dialogs.PleaseWaitProgressDialog;
import uk.co.galvibex.payattable.interactors.PayAtTablePaymentInteractor;
import uk.co.galvibex.wallet.managers.WalletInteractor;
import uk.co.galvibex.walletui.R;
import uk.co.galvibex.walletui.addcard.WalletChooseAddCardMethodActivity;
import uk.co.galvibex.walletui.barclays.mvp.activities.WebViewBarclaysActivity;
import uk.co.galvibex.walletui.choosecard.ChooseCardAdapter;
import uk.co.galvibex.walletui.choosecard.models.ChooseCardViewModel;
import uk.co.galvibex.walletui.choosecard.mvp.presenters.WalletChooseCardPresenter;
import uk.co.galvibex.walletui.choosecard.mvp.presenters.WalletChooseCardPresenterImp;
import uk.co.galvibex.walletui.choosecard.mvp.views.WalletChooseCardView;

public class WalletChooseCardActivity extends MvpBaseActivity<WalletChooseCardView, WalletChooseCardPresenter> implements WalletChooseCardView {

    /**
     * The temporary-card flag is read back in onCreate with a default of true, so callers that
     * omit it allow temporary cards.
     */
    private static final String KEY_ALLOW_TEMPORARY_CARD = "KEY_ALLOW_TEMPORARY_CARD";
    private static final String COMPLETION_PAGE_ID_KEY = "COMPLETION_PAGE_ID";
    private static final String PAGE_ID_WEBVIEW = "WEBVIEW_BARCLAYS";
    private static final String PAGE_ID_ADD_CARD = "WALLET_CHOOSE_ADD_CARD_METHOD";
    private static final String RESULT_HASH_PAY_AT_TABLE = "RESULT_HASH_PAY_AT_TABLE";
    private static final String RESULT_PRICE_PAY_AT_TABLE = "RESULT_PRICE_PAY_AT_TABLE";

    private ListView mList;
    private ChooseCardAdapter mAdapter;
    private boolean mAllowUsersToAddTemporaryCards;
    private String mCompletionPageId;

    private static final String LOCATION_ID = "locationId";
    private static final String CURRENT_SELECTED_CARD_ID = "CURRENT_SELECTED_CARD_ID";
    /**
     * Request code handed to the route controller in openWebView and matched in onActivityResult
     * to detect a completed web add-card flow.
     */
    private static final int REQUEST_BARCLAYS_ADD_CARD = 10036;
    private static final String KEY_IS_BARCLAYS_LOCATION = "IS_BARCLAYS_LOCATION";
    private static final String IS_PAYMENT = "IS_PAYMENT";

    private RelativeLayout mEmptyLayout;
    private ProgressButtonView mChooseButton;
    private PleaseWaitProgressDialog mPleaseWaitProgressDialog;
    private PaymentInProgressDialog mPaymentInProgressDialog;
    private PaymentSuccessfulDialog mPaymentSuccessfulDialog;
    private ProgressDialogCustomColor mDeletingCardDialog;
    /**
     * Id of a card reported back in an activity result. Once set, it takes precedence over the
     * model's default selection in refreshSelectedCard and is never reset here, so every later
     * updateUI reselects it.
     */
    private Integer mJustAddedCard;
    /**
     * Set in createPresenter and passed on to the native add-card page in showAddCardNative.
     */
    private Integer mLocationId;

    /**
     * The Barclays flag is written under a literal equal to KEY_IS_BARCLAYS_LOCATION, which
     * createPresenter reads with a default of true. The selected card id is read there with a
     * default of -1 when absent.
     */
    public static Intent getIntent(final int locationId, final String completionPageId, final boolean allowTemporaryCard, final Integer currentSelectedCardId, boolean isBarclaysLocation) {
        Intent intent = new Intent();
        intent.putExtra(LOCATION_ID, locationId);
        intent.putExtra(COMPLETION_PAGE_ID_KEY, completionPageId);
        intent.putExtra(KEY_ALLOW_TEMPORARY_CARD, allowTemporaryCard);
        intent.putExtra(CURRENT_SELECTED_CARD_ID, currentSelectedCardId);
        intent.putExtra("IS_BARCLAYS_LOCATION", isBarclaysLocation);
        return intent;
    }

    /**
     * Adds IS_PAYMENT=true to the plain launch extras; without it createPresenter reads the
     * payment flag as false.
     */
    public static Intent getIntentPayment(final int locationId, final String completionPageId, final boolean allowTemporaryCard, final Integer currentSelectedCardId, boolean isBarclaysLocation) {
        Intent intent = getIntent(locationId, completionPageId, allowTemporaryCard, currentSelectedCardId, isBarclaysLocation);
        intent.putExtra(IS_PAYMENT, true);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_choose_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.choose_card_title));
        mAllowUsersToAddTemporaryCards = getIntent().getBooleanExtra(KEY_ALLOW_TEMPORARY_CARD, true);
        mCompletionPageId = getIntent().getStringExtra(COMPLETION_PAGE_ID_KEY);

        mEmptyLayout = (RelativeLayout) findViewById(R.id.wallet_no_card_view);
        mList = (ListView) findViewById(R.id.list);
        mChooseButton = (ProgressButtonView) findViewById(R.id.choose_card_button);

        // Tapping the empty-state layout starts the same add-card flow as the menu item.
        mEmptyLayout.setOnClickListener(view -> getPresenter().addCard());
        mChooseButton.setOnClickListener(view -> {
            chooseCard();
        });

        mPleaseWaitProgressDialog = new PleaseWaitProgressDialog(this);
        mPaymentInProgressDialog = new PaymentInProgressDialog(this);
        mPaymentSuccessfulDialog = new PaymentSuccessfulDialog(this);
        mDeletingCardDialog = UtilDialogs.createProgressAlertDialog(this, "Deleting Card", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_card, menu);
        MenuItem addCard = menu.findItem(R.id.wallet_menu_add_item);
        MenuItem deleteCard = menu.findItem(R.id.wallet_menu_delete_item);

        // Both menu items use custom action views, so clicks are wired on views inside them rather
        // than through onOptionsItemSelected.
        final View addCardView = MenuItemCompat.getActionView(addCard);
        final View addText = addCardView.findViewById(R.id.actionbar_styleable_textview_item_tv);

        addText.setOnClickListener(view -> getPresenter().addCard());

        final View deleteView = MenuItemCompat.getActionView(deleteCard);
        final ImageView deleteIconView = (ImageView) deleteView.findViewById(R.id.actionbar_delete);

        deleteIconView.setColorFilter(getResources().getColor(R.color.fp_core_actionbar_control_btn), PorterDuff.Mode.SRC_ATOP);
        deleteIconView.setOnClickListener(view -> {
            deleteCard();
        });

        return true;
    }

    /**
     * mAdapter is created only in updateUI, so until the presenter has delivered a model no card
     * counts as selected.
     */
    private void deleteCard() {
        final CreditCard card = (mAdapter != null) ? mAdapter.getSelectedCard() : null;
        if (card != null) {
            UtilDialogs.showMessageWithListener(this, getString(R.string.fp_walletui_delete_card_title),
                    String.format(getString(R.string.fp_walletui_delete_card_message),
                            card.getNickname(), card.getLast4Digits()),
                    getString(R.string.fp_walletui_delete_card_ok), getString(R.string.fp_walletui_delete_card_cancel),
                    null, (dialog, i) -> {
                        // Only the positive button passes the card to the presenter; any other
                        // button leaves the card in place.
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            getPresenter().deleteCard(card);
                        }

                    });
        } else {
            UtilDialogs.showMessage(this, getString(R.string.wallet_no_card_selected_title),
                    getString(R.string.wallet_no_card_selected_message));
        }
    }

    /**
     * Returns the selected card's id under "CardId" to the completion page by popping back to it.
     * Without a selection the user gets the same no-card message as deleteCard.
     */
    private void chooseCard() {
        final CreditCard card = mAdapter.getSelectedCard();
        if (card != null) {
            Intent intent = new Intent();
            intent.putExtra("CardId", card.getCardId());
            RouteControllerManager.getRouteControllerInstance().popToPage(this, mCompletionPageId, intent);
        } else {
            UtilDialogs.showMessage(this, getString(R.string.wallet_no_card_selected_title), getString(R.string.wallet_no_card_selected_message));
        }
    }

    @Override
    public WalletChooseCardPresenter createPresenter(Bundle savedInstanceState) {
        mLocationId = IntentUtils.getLocationIdFromIntent(getIntent());
        // The presenter receives the location, the Barclays flag (default true), the current
        // selected card id (default -1) and the payment flag (default false) from the launch
        // intent.
        return new WalletChooseCardPresenterImp(new WalletInteractor(), new BusinessInteractor(), 
        new BarTabsPaymentInteractor(),
        new PayAtTablePaymentInteractor(), mLocationId, getIntent().getBooleanExtra(KEY_IS_BARCLAYS_LOCATION, true),
        getIntent().getIntExtra(CURRENT_SELECTED_CARD_ID, -1),
        getIntent().getBooleanExtra(IS_PAYMENT, false));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including returns from the add-card pages, so the presenter is
        // notified each time the screen becomes visible; onStop pauses it before the superclass
        // stops.
        getPresenter().onViewReady();
    }

    @Override
    public void onStop() {
        getPresenter().onViewPaused();
        super.onStop();
    }

    //==============
    // UI
    //==============

    @Override
    public void updateUI(ChooseCardViewModel chooseCardViewModel) {
        // A fresh adapter is built for every model, over a new ArrayList holding the model's
        // cards. The item click listener is rebound to that new adapter each time.
        mAdapter = new ChooseCardAdapter(this, new ArrayList<>(chooseCardViewModel.creditCards()), chooseCardViewModel.location(), chooseCardViewModel.getDefaultSelectedCard());
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener((parent, view, position, id) -> mAdapter.selectCard(mList, position));
        // Selection is applied only after the adapter is attached to the list, and a card id from
        // onActivityResult wins over the model's default.
        refreshSelectedCard(chooseCardViewModel.getDefaultSelectedCard());
        // For an empty list, the empty-state layout is shown (its tap starts adding a card) and
        // the choose button is hidden.
        if (chooseCardViewModel.creditCards().isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mChooseButton.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mChooseButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * With a just-added card id, the id is mapped to a position by getCardPosition and that
     * position is selected; otherwise defaultSelectedCard goes to selectCard unchanged. Before
     * updateUI has built an adapter neither branch runs, and the pending id is applied on the next
     * updateUI.
     */
    private void refreshSelectedCard(final Integer defaultSelectedCard) {
        if (mAdapter != null && mJustAddedCard != null) {
            int pos = mAdapter.getCardPosition(mJustAddedCard);
            mAdapter.selectCard(mList, pos);
        } else if (mAdapter != null) {
            mAdapter.selectCard(mList, defaultSelectedCard);
        }
    }

    @Override
    public WalletChooseCardView getMvpView() {
        return this;
    }

    @Override
    public void showProgress() {
        mPleaseWaitProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        mPleaseWaitProgressDialog.dismiss();
    }

    @Override
    public void openTabs() {
        RouteControllerManager.getRouteControllerInstance()
                .popPageAndStartPageFinish("BAR_TABS_HOME", this, null);
    }

    /**
     * Both delete outcomes dismiss the progress dialog opened by showDeletingCardMessage before
     * showing their message.
     */
    @Override
    public void showDeletingSuccessful() {
        mDeletingCardDialog.dismiss();
        UtilDialogs.showMessage(this, "Card deleted", null);
    }

    @Override
    public void showDeletingFailed() {
        mDeletingCardDialog.dismiss();
        UtilDialogs.showMessage(this, "Deleting card failed", null);
    }

    @Override
    public void showDeletingCardMessage() {
        mDeletingCardDialog.show();
    }

    @Override
    public void openWebView(String webUrl) {
        Intent intent = WebViewBarclaysActivity.getIntent(webUrl);
        RouteControllerManager.getRouteControllerInstance()
                .moveToPage(PAGE_ID_WEBVIEW, this, REQUEST_BARCLAYS_ADD_CARD, null, intent);
    }

    @Override
    public void showAddCardNative() {
        // The native add-card page gets the location id stored in createPresenter and the
        // temporary-card flag from the launch intent.
        Intent data = WalletChooseAddCardMethodActivity.getIntent(mLocationId, mAllowUsersToAddTemporaryCards);
        RouteControllerManager.getRouteControllerInstance().moveToPage(PAGE_ID_ADD_CARD, this, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the web add-card request tells the presenter to finish the
        // Barclays flow.
        if (requestCode == REQUEST_BARCLAYS_ADD_CARD && resultCode == RESULT_OK) {
            getPresenter().finishAddCardBarclays();
        }
        super.onActivityResult(requestCode, resultCode, data);

        // A result carrying a "CardId" of 0 or more, say 42, sets mJustAddedCard to 42 and
        // reselects it. The -1 argument goes unused because the just-added branch runs first. A
        // missing or negative id leaves the selection as it was.
        if (data != null) {
            Integer justAdded = data.getIntExtra("CardId", -1);
            if (justAdded > -1) {
                mJustAddedCard = justAdded;
                refreshSelectedCard(-1);
            }
        }
    }

    @Override
    public void showPaymentSuccessDialog(ClassMoney nowTabAmount, String transactionId) {
                // No dialog is shown here: the transaction id and the amount, formatted as a
                // currency string, are returned to the completion page under the pay-at-table
                // result keys.
                Intent data = new Intent();
                data.putExtra(RESULT_HASH_PAY_AT_TABLE, transactionId);
                data.putExtra(RESULT_PRICE_PAY_AT_TABLE, nowTabAmount.getPriceAsStringCurrency());

        RouteControllerManager.getRouteControllerInstance()
                .popToPage(this, mCompletionPageId, data);

    }

    @Override
    public void onBackPressed() {
        getPresenter().clearCash();

        // Back always leaves with a result, like chooseCard but without the no-selection message:
        // the selected card's id, or -1 when nothing is selected or no adapter exists yet.
        // super.onBackPressed is not called, so the screen is left only through popToPage.
        final Intent result = new Intent();
        final CreditCard selectedCard = (mAdapter != null) ? mAdapter.getSelectedCard() : null;

        result.putExtra("CardId", ((selectedCard != null) ? selectedCard.getCardId() : -1));

        RouteControllerManager.getRouteControllerInstance()
                .popToPage(this, mCompletionPageId, result);

    }
}
