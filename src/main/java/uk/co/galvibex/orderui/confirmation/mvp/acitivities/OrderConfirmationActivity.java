/*
 * Drives the order confirmation screen for a basket. User actions go to a presenter, and the
 * presenter calls the view methods here to change what is shown. The basket model and basket
 * response come in as intent extras under fixed keys, are read back when the presenter is built,
 * and are handed to it with newly made interactors. onStart tells the presenter the view is ready
 * and onStop tells it the view paused, so its view callbacks are expected between those two
 * points. Results from the wallet screens come back through onActivityResult and are forwarded to
 * the presenter. For collection-time slots, a progress bar, a pickup-time label and a retry label
 * are used, and each slot method here leaves exactly one of the three visible.
 */
package uk.co.galvibex.orderui.confirmation.mvp.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.user.managers.SelectCardInteractor;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ViewStyleableButton;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.coreui.payments.dialogs.CheckPaymentDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentDuplicateDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentFailedDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentInProgressDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentSuccessfulDialog;
import uk.co.galvibex.order.managers.BasketInteractor;
import uk.co.galvibex.order.managers.OrderPaymentInteractor;
import uk.co.galvibex.order.managers.SlotsInteractor;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.order.models.response.BasketResponse;
import uk.co.galvibex.order.models.response.LocationSlotsResponse;
import uk.co.galvibex.order.models.response.SlotResponse;
import uk.co.galvibex.orderui.R;
import uk.co.galvibex.orderui.completed.mvp.activities.OrderCompletedActivity;
import uk.co.galvibex.orderui.confirmation.mvp.dialogs.NumberPickerSlotsDialogFragment;
import uk.co.galvibex.orderui.confirmation.mvp.presenters.OrderConfirmationPresenter;
import uk.co.galvibex.orderui.confirmation.mvp.presenters.OrderConfirmationPresenterImpl;
import uk.co.galvibex.orderui.confirmation.mvp.viewmodels.OrderConfirmationViewModel;
import uk.co.galvibex.orderui.confirmation.mvp.views.OrderConfirmationView;
import uk.co.galvibex.walletui.ChooseCardHelper;
import uk.co.galvibex.walletui.WalletActivityHelper;
import uk.co.galvibex.walletui.addcard.WalletChooseAddCardMethodActivity;
import uk.co.galvibex.walletui.choosecard.mvp.activities.WalletChooseCardActivity;
import uk.co.galvibex.walletui.ui.CvcView;
import uk.co.galvibex.walletui.upgrade.mvp.activities.WalletUpgradeCardActivity;

/**
 * Acts as the MVP view for the confirmation presenter and as the callback that receives the slot
 * chosen in the number-picker dialog.
 */
public class OrderConfirmationActivity extends MvpBaseActivity<OrderConfirmationView, OrderConfirmationPresenter> implements OrderConfirmationView, NumberPickerSlotsDialogFragment.Callback {


    // UI elements
    private ViewStyleableTextView mTotalPrice;
    private ViewStyleableTextView mLocationName;
    private ViewStyleableButton mPayButton;
    private ViewStyleableTextView mDisclaimerTv;
    private CvcView mCvcView;
    /**
     * The five payment dialogs are created once in onCreate and reused, so each show call
     * redisplays the same instance with whatever text was last set on it.
     */
    private PaymentInProgressDialog mPaymentInProgressDialog;
    private PaymentSuccessfulDialog mPaymentSuccessfulDialog;
    private PaymentFailedDialog mPaymentFailedDialog;
    private PaymentDuplicateDialog mDuplicateDialog;
    private CheckPaymentDialog mCheckPaymentDialog;
    /**
     * These three slot views are toggled as a group, and the slot methods below always set all
     * three visibilities together.
     */
    private ViewStyleableTextView mPickupTime;
    private ViewStyleableTextView mTimeSlotRetry;
    private ProgressBar mTimeSlotProgressBar;

    /*collection time view*/
    private RelativeLayout mTimeCol;
    /*table view*/
    private RelativeLayout mTableCol;
    /**
     * Shown only when the order is not order-and-collect, in place of the collection-time row.
     */
    private ViewStyleableTextView mTableNumberValue;


    /**
     * The two keys must match the ones read in createPresenter. No target class is set, so the
     * Intent carries only the extras.
     */
    public static Intent createIntent(BasketModel basketModel, BasketResponse basketResponse){

        Intent intent = new Intent();
        intent.putExtra("basketModel",  basketModel);
        intent.putExtra("basketResponse",  basketResponse);
        return intent;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fp_orderui_confirmation_activity;
    }


    @Override
    public void goToOrderCompletedPage(OrderMadeModel orderMadeModel) {

        // Builds the completed-page intent from the order result and routes it under the
        // ORDER_COMPLETED page key.
        Intent intent = OrderCompletedActivity.createIntent( orderMadeModel);
        RouteControllerManager.getRouteControllerInstance().moveToPage("ORDER_COMPLETED", this, intent);


    }


    @Override
    public void goToChooseCard(Integer requestCode, Integer cardIdToReadd) {

        // The request code is passed through so that the returning result can be matched by
        // WalletActivityHelper in onActivityResult.
        Intent startWalletChooseCardActivityIntent = WalletChooseCardActivity.getIntent(requestCode, "ORDER_CONFIRMATION", true, cardIdToReadd, false);
        RouteControllerManager.getRouteControllerInstance().moveToPage("WALLET_CHOOSE_CARD", this, startWalletChooseCardActivityIntent);

    }

    @Override
    public void goToUpgradeCard(Integer cardIdToUpgrade) {

        // The request code comes from WalletUpgradeCardActivity itself, so the upgrade helpers in
        // onActivityResult can recognise the result. The button label for the upgrade screen is
        // supplied from this module's strings.
        int upgradeCardRequestCode = WalletUpgradeCardActivity.getRequestCode();
        String cardUpgradeText = getString(R.string.fp_orderui_confirmation_card_upgrade_confirmation_btn);
        Intent startUpgradeCardContributeActivityIntent = WalletUpgradeCardActivity.getIntent( cardIdToUpgrade, cardUpgradeText);
        RouteControllerManager.getRouteControllerInstance().moveToPage("UPGRADE_CARD_SECURITY", this, upgradeCardRequestCode,null, startUpgradeCardContributeActivityIntent);

    }


    @Override
    public void goToAddCard(Integer cardIdToReadd) {

        Intent intent = WalletChooseAddCardMethodActivity.getIntent(cardIdToReadd, true);
        // setFlags replaces any flags already present on the intent built by getIntent, leaving
        // only the no-animation flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        RouteControllerManager.getRouteControllerInstance().moveToPage("WALLET_CHOOSE_ADD_CARD_METHOD", this, intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(),getString(R.string.fp_orderui_order_confirmation_title));

        // Debug builds skip the secure flag, so the screen can be captured while debugging.
        if (!GalvibexFramework.isDebug()) {
            //Prevents app from being screenshotted
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }


        mTimeCol =  (RelativeLayout)findViewById(R.id.time_con);
        mTableCol = (RelativeLayout) findViewById(R.id.tableNumberCol);
        mTableNumberValue = (ViewStyleableTextView) findViewById(R.id.table_number_entry);


        mPickupTime = (ViewStyleableTextView) findViewById(R.id.time_entry);
        mTimeSlotProgressBar = (ProgressBar) findViewById(R.id.time_slot_progressbar);
        mTimeSlotRetry = (ViewStyleableTextView) findViewById(R.id.time_slot_retry);


        mTotalPrice = (ViewStyleableTextView) findViewById(R.id.total_entry);
        mLocationName = (ViewStyleableTextView) findViewById(R.id.location_entry);
        mDisclaimerTv = (ViewStyleableTextView) findViewById(R.id.order_confirmation_disclaimer_tv);
        mPayButton = (ViewStyleableButton) findViewById(R.id.order_confirm_pay_btn);
        mCvcView = (CvcView) findViewById(R.id.cvc);


        // This is the default pay action. updateCreditCard sets it again and setUpUIToAddACard
        // replaces it when no card is available.
        mPayButton.setOnClickListener(v -> makePayment());
        mCvcView.setOnChangeCardListener(v -> getPresenter().requestChangeCard());
        mCvcView.setAddCardText(getString(R.string.fp_orderui_confirmation_add_card));

        mPaymentInProgressDialog = new PaymentInProgressDialog(this);
        mPaymentSuccessfulDialog = new PaymentSuccessfulDialog(this);
        mPaymentFailedDialog = new PaymentFailedDialog(this);
        mCheckPaymentDialog = new CheckPaymentDialog(this);
        mDuplicateDialog = new PaymentDuplicateDialog(this);
        // Confirming the duplicate warning resends the payment with the same PIN, but with
        // Boolean.TRUE where the normal pay button passes Boolean.FALSE.
        mDuplicateDialog.setListener(() -> {
            getPresenter().makePayment(mCvcView.getPinCode(), Boolean.TRUE, new PaymentContext(this));
        });

        // Any dismissal of the success dialog, including back or an outside tap, moves on to the
        // completed page.
        mPaymentSuccessfulDialog.setOnDismissListener(dialog ->  getPresenter().onGoToOrderCompletedPageClicked());
        mCheckPaymentDialog.setOnActionListener(v -> {

            // The dialog is closed before the check starts, so the presenter can show the same
            // instance again if the payment still needs checking.
            mCheckPaymentDialog.dismiss();
            getPresenter().checkPayment();

        });

        
    }


    private void makePayment() {

        // The PIN is read at click time, and a fresh PaymentContext is created for each attempt.
        getPresenter().makePayment(mCvcView.getPinCode(), Boolean.FALSE, new PaymentContext(this));

    }


    /**
     * Dismisses the payment in progress dialog
     */
    @Override
    public void hidePaymentInProgress() {

        mPaymentInProgressDialog.dismiss();
    }

    @Override
    public void invalidCVC() {
        // Reuses the failed-payment dialog with fixed CVC strings, which overwrites any title and
        // message left by showPaymentFailed.
        mPaymentFailedDialog.setText(getString(R.string.fp_order_payment_invalid_cvc_h), getString(R.string.fp_order_payment_invalid_cvc_m));
        mPaymentFailedDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed through all three helpers. The card-selection and upgrade checks
        // are independent, so one result could in principle trigger both presenter calls.
        Integer cardId = WalletActivityHelper.onSelectCardActivityResult(requestCode, resultCode, data);
        if (cardId != null) getPresenter().onUserSelectedCard(cardId);
        Integer cardIdToUpgrade = WalletActivityHelper.onUpgradeCardCardIdActivityResult(requestCode,resultCode, data);
        Boolean isUpgraded = WalletActivityHelper.onUpgradeCardActivityResult(requestCode,resultCode,data);
        // The upgrade is forwarded only when both the card id and the upgrade flag were recovered.
        // It carries the current PIN so the presenter can continue the payment.
        if (cardIdToUpgrade != null && isUpgraded != null) getPresenter().onUpgradeCard(cardIdToUpgrade, isUpgraded, mCvcView.getPinCode(), new PaymentContext(this));

    }


    @Override
    public void onSlotSelected(SlotResponse selectedSlot) {

        getPresenter().slotSelected(selectedSlot);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, including a return from a wallet screen, so the presenter refreshes
        // the view each time it becomes visible.
        getPresenter().onViewReady();

    }

    @Override
    public void onStop() {
        // The presenter is told before super.onStop, while the activity is still in a consistent
        // state.
        getPresenter().onViewPaused();
        super.onStop();
    }

    @Override
    public void updateCreditCard(CreditCard selectedCard) {

        // Restores the pay action and label, undoing what setUpUIToAddACard set when there was no
        // card.
        mPayButton.setOnClickListener(v -> makePayment());
        mPayButton.setText(getResources().getString(R.string.fp_orderui_confirmation_pay_btn));
        mCvcView.setSelectedCard(selectedCard);

    }

    @Override
    public void setUpUIToAddACard() {

        // With no card, the pay button opens the change-card flow instead of paying.
        mPayButton.setOnClickListener(v -> getPresenter().requestChangeCard());
        mPayButton.setText(getResources().getString(R.string.fp_orderui_confirmation_add_card));
        mCvcView.setAddCardText(getString(R.string.fp_orderui_confirmation_add_card));

    }

    @Override
    public void showNoInternetDialog() {

        UtilDialogs.showMessage(this,
                getString(R.string.no_internet_title),
                getString(R.string.no_internet_message));

    }

    @Override
    public void showNoCardSelectedWarning() {

        UtilDialogs.showMessage(this, getString(R.string.fp_order_payment_no_payment_card_h), getString(R.string.fp_order_payment_no_payment_card_m));

    }

    @Override
    public void showPaymentInProgress() {
        mPaymentInProgressDialog.show();
    }

    @Override
    public void showPaymentSuccessDialog(OrderMadeModel orderMadeModel) {

        // The amount comes from the total in the order's basket response, not from the price shown
        // on this screen.
        mPaymentSuccessfulDialog.setPaymentAmount(orderMadeModel.basketResponse().getTotal().getPriceAsStringCurrency());
        mPaymentSuccessfulDialog.show();

    }

    @Override
    public void showPaymentFailed(String title, String message) {
        mPaymentFailedDialog.setText(title, message);
        mPaymentFailedDialog.show();
    }

    @Override
    public void showPossibleDuplicatePayment() {
        mDuplicateDialog.show();
    }

    @Override
    public void showPaymentRequiresCheckingDialog() {
        mCheckPaymentDialog.show();
    }

    @Override
    public void setLocation(LocationEntity selectedLocation) {

        // Fills a formatted string with the business name followed by the location name.
        mLocationName.setText(getString(R.string.fp_orderui_confirmation_location, selectedLocation.getBusinessName(), selectedLocation.getName()));

    }

    @Override
    public void setBasketData(OrderConfirmationViewModel orderConfirmationViewModel) {
        // Sets the total first, then switches the payment and collection sections according to the
        // view model's flags.
        mTotalPrice.setText(orderConfirmationViewModel.fetchedPrice().getPriceAsStringCurrency());
        setFreeOrder(orderConfirmationViewModel.isFreeOrder());
        setOrderAndCollect(orderConfirmationViewModel.isOrderAndCollect(),orderConfirmationViewModel.tableNumber());
    }

    @Override
    public void showSlotsDialog(LocationSlotsResponse slots, SlotResponse selectedSlot) {

        // The labels are reset even when the dialog is not shown, so the slot row leaves the
        // loading state either way.
        mTimeSlotProgressBar.setVisibility(View.GONE);
        mPickupTime.setVisibility(View.VISIBLE);
        mTimeSlotRetry.setVisibility(View.GONE);

        // If a dialog with this tag is already attached, no second picker is stacked on top of it.
        if (getSupportFragmentManager().findFragmentByTag("slotsDialog") != null){return;}

        // A null selectedSlot, as passed from showInvalidSlotsDialog, opens the picker without a
        // preselected slot.
        NumberPickerSlotsDialogFragment slotsDialogFragment = NumberPickerSlotsDialogFragment.getNewInstance(slots, selectedSlot);
        slotsDialogFragment.show(getSupportFragmentManager(), "slotsDialog");

    }

    @Override
    public void setSlotsData( String selectedSlot) {
        mTimeSlotProgressBar.setVisibility(View.GONE);
        mPickupTime.setVisibility(View.VISIBLE);
        mTimeSlotRetry.setVisibility(View.GONE);
        mPickupTime.setText(selectedSlot);
    }

    @Override
    public void setSlotsOK() {

        mTimeSlotProgressBar.setVisibility(View.GONE);
        mPickupTime.setVisibility(View.VISIBLE);
        mTimeSlotRetry.setVisibility(View.GONE);

    }

    @Override
    public void setSlotsFetching() {

        mTimeSlotProgressBar.setVisibility(View.VISIBLE);
        mPickupTime.setVisibility(View.GONE);
        mTimeSlotRetry.setVisibility(View.GONE);

    }

    @Override
    public void setSlotsNoSlotsAvailable() {

        // The message is shown and the pickup label falls back to the not-selected text, so no
        // stale slot stays displayed.
        UtilDialogs.showMessage(this, getString(R.string.fp_orderui_order_confirmation_no_collection_times_title), getString(R.string.fp_orderui_order_confirmation_no_collection_times_message));
        mTimeSlotProgressBar.setVisibility(View.GONE);
        mPickupTime.setVisibility(View.VISIBLE);
        mTimeSlotRetry.setVisibility(View.GONE);
        mPickupTime.setText(R.string.fp_orderui_confirmation_pickup_time_not_selected);

    }

    @Override
    public void showSelectSlotBeforePayment() {

        UtilDialogs.showMessage(this, getString(R.string.fp_orderui_confirmation_no_slot_selected_dialog_title), getString(R.string.fp_orderui_confirmation_no_slot_selected_dialog_msg));

    }

    @Override
    public void showInvalidSlotsDialog(LocationSlotsResponse slots) {

        // Confirming the times-up message reopens the slot picker with the new slots and no
        // preselection.
        UtilDialogs.showMessageWithListener(this, getString(R.string.fp_orderui_timer_times_up_title), getString(R.string.fp_orderui_timer_times_up_message), getString(R.string.fp_orderui_timer_times_up_okay), (dialog, which) -> showSlotsDialog(slots, null));

    }

    @Override
    public void showSlotsDialogError(String title, String message) {

        // The label stays visible here (unlike the fetch error below) because slots were already
        // loaded and only the dialog failed.
        mTimeSlotProgressBar.setVisibility(View.GONE);
        mPickupTime.setVisibility(View.VISIBLE);
        mTimeSlotRetry.setVisibility(View.GONE);
        UtilDialogs.showMessage(this, title, message);

    }

    @Override
    public void showFetchSlotsDialogError(String title, String message) {

        UtilDialogs.showMessage(this, title, message);
        mTimeSlotProgressBar.setVisibility(View.GONE);
        // Hides the pickup label and shows retry. The retry click handler exists only after
        // setOrderAndCollect has run its order-and-collect branch.
        mPickupTime.setVisibility(View.GONE);
        mTimeSlotRetry.setVisibility(View.VISIBLE);

    }

    @Override
    public OrderConfirmationPresenter createPresenter(Bundle savedInstanceState) {
        // Keys match createIntent. If the activity was started without them, the presenter
        // receives null for that model.
        BasketModel basketModel = getIntent().getParcelableExtra("basketModel");
        BasketResponse basketResponse = getIntent().getParcelableExtra("basketResponse");
        // A single SelectCardInteractor is shared by the presenter and the ChooseCardHelper, so
        // both work with the same instance.
        SelectCardInteractor selectCardInteractor = new SelectCardInteractor();
        return new OrderConfirmationPresenterImpl(new BusinessInteractor(), selectCardInteractor, new SlotsInteractor(),new BasketInteractor(),new OrderPaymentInteractor(), basketModel, basketResponse, new ChooseCardHelper(selectCardInteractor));
    }



    @Override
    public OrderConfirmationView getMvpView() {
        // The activity is its own view, because it implements OrderConfirmationView.
        return this;
    }


    /**
     * isFreeOrder must not be null, since it is unboxed in the if test.
     */
    public void setFreeOrder(Boolean isFreeOrder) {

        // A free order hides the CVC entry and relabels the button and disclaimer for redeeming.
        // The click action itself stays makePayment.
        if (isFreeOrder) {
            mCvcView.setVisibility(View.GONE);
            mPayButton.setText(getResources().getString(R.string.fp_orderui_confirmation_redeem_btn));
            mDisclaimerTv.setText(R.string.fp_orderui_confirmation_disclaimer_redeem);
        } else {
            mCvcView.setVisibility(View.VISIBLE);
            mPayButton.setText(getResources().getString(R.string.fp_orderui_confirmation_pay_btn));
            mDisclaimerTv.setText(R.string.fp_orderui_confirmation_disclaimer_pay);
        }

    }
    public void setOrderAndCollect(Boolean isOrderAndCollect , String tableNumber) {

        // Order-and-collect shows the collection-time row and attaches its click handlers.
        // Otherwise the table row is shown with the given number and no slot handlers are
        // attached.
        if (isOrderAndCollect){
            mTimeCol.setVisibility(View.VISIBLE);
            mTableCol.setVisibility(View.GONE);
            mTimeSlotRetry.setOnClickListener(v -> getPresenter().retryFetchSlots());
            mTimeCol.setOnClickListener(v -> getPresenter().onShowSlotsDialogClicked());

        }else {
            mTimeCol.setVisibility(View.GONE);
            mTableCol.setVisibility(View.VISIBLE);
            mTableNumberValue.setText(tableNumber);

        }

    }

}
