/*
 * Runs the pay-at-table confirmation screen as the view half of a presenter pair: it shows the
 * amount to pay and the payer's name, holds the chosen card and CVC entry, and forwards button
 * taps and activity results to the presenter. The presenter answers by calling the view methods
 * here, which show or hide reusable dialogs or navigate through the route controller by page key.
 * The dialogs are built once in onCreate, so the show and hide methods need onCreate to have run
 * first. The presenter is told the view is ready in onStart and paused in onStop. Card selection,
 * card upgrade and the Barclays web page all report back through onActivityResult.
 */
package uk.co.galvibex.payattableui.confirmation.mvp.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.CustomTypefaceSpan;
import uk.co.galvibex.core.views.UtilFontsHolder;
import uk.co.galvibex.core.views.ViewStyleableButton;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.coreui.payments.dialogs.CheckPaymentDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentDuplicateDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentFailedDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentInProgressDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentSuccessfulDialog;
import uk.co.galvibex.coreui.payments.dialogs.PleaseWaitProgressDialog;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.confirmation.mvp.presenters.PayAtTableConfirmationPresenter;
import uk.co.galvibex.payattableui.confirmation.mvp.presenters.PayAtTableConfirmationPresenterImpl;
import uk.co.galvibex.payattableui.confirmation.mvp.viewmodels.PayAtTableConfirmationViewModel;
import uk.co.galvibex.payattableui.confirmation.mvp.views.PayAtTableConfirmationView;
import uk.co.galvibex.payattableui.helpers.PayAtTableUserHelper;
import uk.co.galvibex.payattableui.success.mvp.activities.PayAtTableSuccessActivity;
import uk.co.galvibex.walletui.WalletActivityHelper;
import uk.co.galvibex.walletui.addcard.WalletChooseAddCardMethodActivity;
import uk.co.galvibex.walletui.barclays.helper.BarclaysHelper;
import uk.co.galvibex.walletui.barclays.mvp.activities.WebViewBarclaysActivity;
import uk.co.galvibex.walletui.choosecard.mvp.activities.WalletChooseCardActivity;
import uk.co.galvibex.walletui.ui.CvcView;
import uk.co.galvibex.walletui.upgrade.mvp.activities.WalletUpgradeCardActivity;

public class PayAtTableConfirmationActivity extends MvpBaseActivity<PayAtTableConfirmationView, PayAtTableConfirmationPresenter> implements PayAtTableConfirmationView {
	/**
	 * Intent key for the list of hashes; onCreate reads it back and passes the list to the
	 * presenter's updateUserPaying.
	 */
	private static final String HASH_LIST_EXTRA = "HASH_LIST_EXTRA";

	/**
	 * Set to true only by showPaymentFailedBecauseDisallowedSplitType and reset by
	 * showPaymentFailed; the failed dialog's dismiss listener reads it to decide whether the
	 * disallowed split type dialog follows. Both failure kinds share one dialog, so the flag must
	 * be set before show.
	 */
	private boolean mShowInvalidSplitTypeOnPaymentFailedDialogDismiss = false;
	private PleaseWaitProgressDialog mPleaseWaitProgressDialog;
	private PaymentInProgressDialog mPaymentInProgressDialog;
	private PaymentFailedDialog mPaymentFailedDialog;
	private CheckPaymentDialog mCheckPaymentDialog;
	private PaymentDuplicateDialog mDuplicateDialog;

	/**
	 * Stored by showPaymentSuccessDialog and read by gotoSuccessPage when the success dialog is
	 * dismissed.
	 */
	private String mPaymentHash;

	private ViewStyleableButton confirmPaymentBtn;
	private ViewStyleableTextView paymentSummeryTv, amountToPayTv;
	private PaymentSuccessfulDialog mPaymentSuccessfulDialog;
	private CvcView cvcView;


	/**
	 * The intent names no target component; it carries only the hash list, which onCreate hands to
	 * the presenter when present.
	 */
	public static Intent getPayAtTableConfirmationIntent(ArrayList<String> hashes) {
		Intent intent = new Intent();
		intent.putExtra(HASH_LIST_EXTRA, hashes);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_pay_at_table_confirmation;
	}

	@Override
	public void goToAddCard(Integer amountInPennies) {
		// The amount in pennies and true are passed straight to the add-card flow, which opens
		// without a transition animation.
		Intent i = WalletChooseAddCardMethodActivity.getIntent(amountInPennies, true);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		RouteControllerManager.getRouteControllerInstance().moveToPage("WALLET_CHOOSE_ADD_CARD_METHOD", this, i);
	}

	@Override
	public void goToApplicationHome() {
		RouteControllerManager.getRouteControllerInstance().popToPage(this, "HOME", null);
	}

	/**
	 * CLEAR_TOP asks Android to reuse an existing pay-at-table home and finish the pages stacked
	 * above it.
	 */
	public void goToBillHome() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		RouteControllerManager.getRouteControllerInstance().moveToPage("PAY_AT_TABLE_HOME", this, intent);
	}

	@Override
	public void goToChooseCard(Integer billPrice, Integer tipPrice, boolean isBillCheck) {
		Intent intent = WalletChooseCardActivity.getIntentPayment(billPrice, "PAY_AT_TABLE_CONFIRMATION", true,
				tipPrice, isBillCheck);
		// Started with request code 10037 so the chosen card comes back through onActivityResult,
		// where WalletActivityHelper decodes it.
		RouteControllerManager.getRouteControllerInstance().moveToPage("WALLET_CHOOSE_CARD", this, 10037, null, intent);
	}

	public void goToHome() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		RouteControllerManager.getRouteControllerInstance().moveToPage("HOME", this, intent);
	}

	@Override
	public void goToHomeAsBillHasFinishedBeingPaid() {
		// Whichever button closes the message, the user is sent home with the stack cleared above
		// it.
		UtilDialogs.showMessageWithListener(this,
				getString(R.string.fp_patui_bill_paid_dialog_h),
				getString(R.string.fp_patui_bill_paid_dialog_m),
				(dialog, which) -> goToHome());
	}

	@Override
	public void goToUpgradeCard(Integer cardId) {
		// The upgrade activity supplies its own request code, which onUpgradeCardActivityResult
		// matches in onActivityResult.
		int requestCode = WalletUpgradeCardActivity.getRequestCode();

		Intent n = WalletUpgradeCardActivity.getIntent(cardId, getString(R.string.pat_confirmation_card_upgrade_confirmation_btn));
		RouteControllerManager.getRouteControllerInstance().moveToPage("UPGRADE_CARD_SECURITY", this, requestCode, null, n);
	}

	public void gotoSuccessPage() {
		// Depends on mPaymentHash having been stored by showPaymentSuccessDialog.
		Intent intent = PayAtTableSuccessActivity.getIntent(mPaymentHash);
		RouteControllerManager.getRouteControllerInstance().moveToPage("PAY_AT_TABLE_SUCCESS", this, intent);
	}

	@Override
	public void hidePaymentProgressDialog() {
		mPaymentInProgressDialog.dismiss();
	}

	@Override
	public void hidePaymentRequiresCheckingDialog() {
		mCheckPaymentDialog.dismiss();
	}

	@Override
	public void hidePleaseWaitProgressDialog() {
		mPleaseWaitProgressDialog.dismiss();
	}

	@Override
	public void invalidCVC() {
		// The entered CVC is wiped before the failure is shown; going through showPaymentFailed
		// also clears the split-type follow-up flag.
		cvcView.clearPinNumber();
		showPaymentFailed(
				getString(R.string.fp_patui_payment_invalid_cvc_h),
				getString(R.string.fp_patui_payment_invalid_cvc_m));
	}

	public void onBillPaidDialogDismissed(DialogInterface dialogInterface, int i) {
		goToHome();
	}

	/**
	 * Used as the confirm button's listener when no card is selected.
	 */
	public void onNoCardSelectedChangeCardClicked(View v) {
		getPresenter().requestChangeCard();
	}

	/**
	 * Used by the CVC view's change-card control; it leads to the same presenter call as the
	 * confirm button in its no-card state.
	 */
	public void onCardChangeRequested(View v) {
		getPresenter().requestChangeCard();
	}

	public void onCheckPaymentClicked(View v) {
		getPresenter().checkPayment();
	}

	public void onPaymentSuccessDismissed(DialogInterface dialogInterface) {
		gotoSuccessPage();
	}

	public void onAddCardClicked(View v) {
		getPresenter().requestChangeCard();
	}

	public void onBillSplitTypeChangedDismissed(DialogInterface dialog, int which) {
		goToBillHome();
	}

	@Override
	public void noCardSelected(boolean hasBarclay) {
		cvcView.setAddCardText(getString(R.string.pat_confirmation_btn_add_card));
		cvcView.setVisibleCVC(false);
		confirmPaymentBtn.setText(hasBarclay ? R.string.pat_confirmation_btn_pay_barclay : R.string.pat_confirmation_btn_add_card);
		confirmPaymentBtn.setOnClickListener(this::onNoCardSelectedChangeCardClicked);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getPresenter().onResultPayment(WalletActivityHelper.onResultHashPayAtTable(requestCode, resultCode, data),
				WalletActivityHelper.onResultPricePayAtTable(requestCode, resultCode, data));
		getPresenter().onResultBarclay(PayAtTableUserHelper.onActivityResult(requestCode, resultCode, data));

		getPresenter().onUserSelectedCard(WalletActivityHelper.onSelectCardActivityResult(requestCode, resultCode, data));
		// The CVC typed before leaving for the upgrade page is passed along with the upgrade
		// result.
		getPresenter().onUpgradeCard(WalletActivityHelper.onUpgradeCardActivityResult(requestCode, resultCode, data),
				WalletActivityHelper.onUpgradeCardCardIdActivityResult(requestCode, resultCode, data),
				cvcView.getPinCode());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.pat_confirmation_title));

		// Outside debug builds FLAG_SECURE blocks screenshots and hides the window contents in the
		// recent apps list while card details are on screen.
		if ( !GalvibexFramework.isDebug() ) {
			getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE, android.view.WindowManager.LayoutParams.FLAG_SECURE);
		}

		paymentSummeryTv = (ViewStyleableTextView) findViewById(R.id.payment_summery_tv);
		amountToPayTv = (ViewStyleableTextView) findViewById(R.id.amount_to_pay_text_tv);
		cvcView = (CvcView) findViewById(R.id.cvc);

		confirmPaymentBtn = (ViewStyleableButton) findViewById(R.id.galvibex_framework_confirm_payment);
		confirmPaymentBtn.setAllCaps(false);

		// Each dialog is created once and reused for every later show and hide.
		mPleaseWaitProgressDialog = new PleaseWaitProgressDialog(this);
		mPaymentInProgressDialog = new PaymentInProgressDialog(this);
		mPaymentSuccessfulDialog = new PaymentSuccessfulDialog(this);
		mPaymentFailedDialog = new PaymentFailedDialog(this);
		mCheckPaymentDialog = new CheckPaymentDialog(this);
		mDuplicateDialog = new PaymentDuplicateDialog(this);

		// The failed dialog is shared by both failure kinds; only when the flag is set does
		// closing it open the disallowed split type dialog.
		mPaymentFailedDialog.setOnDismissListener(dialog -> {
			if ( mShowInvalidSplitTypeOnPaymentFailedDialogDismiss ) {
				showDisallowedSplitTypeDialog();
			}
		});

		// Starting state before any card is known: the button opens card selection. updateCard or
		// noCardSelected later replace this listener.
		confirmPaymentBtn.setOnClickListener(v -> onAddCardClicked(v));

		cvcView.setAddCardText(getString(R.string.pat_confirmation_btn_add_card));
		cvcView.setVisibleCVC(false);

		// Confirming a possible duplicate resends the payment with the CVC as it reads when the
		// user confirms, not when the dialog opened.
		mDuplicateDialog.setListener(() -> getPresenter().confirmDuplicatedPayment(cvcView.getPinCode()));
		mCheckPaymentDialog.setOnActionListener(this::onCheckPaymentClicked);

		mPaymentSuccessfulDialog.setOnDismissListener(this::onPaymentSuccessDismissed);
		cvcView.setOnChangeCardListener(this::onCardChangeRequested);

		if ( getIntent().hasExtra(HASH_LIST_EXTRA) ) {
			ArrayList<String> list = getIntent().getStringArrayListExtra(HASH_LIST_EXTRA);
			// The presenter is told which hashes are being paid only when the extra was supplied.
			getPresenter().updateUserPaying(list);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, including returns from the card, upgrade and web pages.
		getPresenter().onViewReady();
	}

	@Override
	public void onStop() {
		// The presenter is notified before the superclass stops the activity.
		getPresenter().onViewPaused();
		super.onStop();
	}

	@Override
	public void openWebView(String paymentUrl) {
		// Started with BarclaysHelper's request id so the outcome arrives in onActivityResult.
		RouteControllerManager.getRouteControllerInstance().moveToPage("WEBVIEW_BARCLAYS", this, BarclaysHelper.REQUEST_ID_WEBVIEW_BARCLAYS, null, WebViewBarclaysActivity.getIntent(paymentUrl));
	}

	@Override
	public void setupUi(PayAtTableConfirmationViewModel viewModel) {
		String strOne = getString(R.string.review_payment_summery_part_1);
		String strTwo = getString(R.string.review_payment_summery_part_2);
		String strThree = viewModel.getFullNameWithAlternatives();

		// The summary reads part one, price, part two, name. The offsets below mark those four
		// pieces; their names run one piece behind, so strThreeStart is where part two begins.
		String fullText = strOne + viewModel.getAmountToPayIncludingTip().getPriceAsStringCurrency() + strTwo + strThree;

		final Typeface bodyFont = UtilFontsHolder.GetFont(getString(R.string.fp_theme_body_font));
		final Typeface boldFont = UtilFontsHolder.GetFont(getString(R.string.fp_theme_bold_font));

		// Example: part one of 10 characters, price "£12.50" of 6, part two of 5 and a name of 8
		// give offsets 0, 10, 16, 21 and 29, with 29 equal to the full text length. The price and
		// name getters must return the same strings each time they are called, or the spans drift.
		final int strOneStart = 0;
		final int strTwoStart = strOneStart + strOne.length();
		final int strThreeStart = strTwoStart + viewModel.getAmountToPayIncludingTip().getPriceAsStringCurrency().length();
		final int strThreeEnd = strThreeStart + strTwo.length();
		final int strFourEnd = strThreeEnd + viewModel.getFullNameWithAlternatives().length();
		final Spannable spannable = new SpannableStringBuilder(fullText);
		// Body font on part one and part two, bold on the price and the name; EXCLUSIVE_INCLUSIVE
		// lets text appended at a span's end take its font, but not text inserted at its start.
		spannable.setSpan(new CustomTypefaceSpan("", bodyFont),
				strOneStart, strTwoStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannable.setSpan(new CustomTypefaceSpan("", boldFont),
				strTwoStart, strThreeStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannable.setSpan(new CustomTypefaceSpan("", bodyFont),
				strThreeStart, strThreeEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannable.setSpan(new CustomTypefaceSpan("", boldFont),
				strThreeEnd, strFourEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		paymentSummeryTv.setText(spannable);

		amountToPayTv.setText(viewModel.getAmountToPayIncludingTip().getPriceAsStringCurrency());
	}

	@Override
	public void showBillSplitTypeChangedAndGoToBillHome() {
		// Any button on this message leads to the bill home page.
		UtilDialogs.showMessageWithListener(this,
				getString(R.string.bill_kick_user_from_payment_flow_h),
				getString(R.string.bill_kick_user_from_payment_flow),
				(dialog, which) -> goToBillHome());
	}

	@Override
	public void showDisallowedSplitType() {
		showDisallowedSplitTypeDialog();
	}

	/**
	 * Two buttons and no neutral label. Positive returns to the bill home page; negative pops back
	 * to pay-at-table home and opens the split bill page on top of it with showOnlyEqually set to
	 * true. The dialog is dismissed in both cases, and it is returned so callers can keep hold of
	 * it.
	 */
	public Dialog showDisallowedSplitTypeDialog() {
		return UtilDialogs.showMessageWithListener(this,
				getString(R.string.fp_patui_disallowed_split_type_title),
				getString(R.string.fp_patui_disallowed_split_type_msg),
				getString(R.string.fp_patui_disallowed_split_type_go_back_to_bill_home_btn),
				getString(R.string.fp_patui_disallowed_split_type_go_to_change_split_type_btn),
				null,
				(dialog, which) -> {
					// Positive
					if ( which == DialogInterface.BUTTON_POSITIVE ) {
						goToBillHome();
					}
					// Negative
					else if ( which == DialogInterface.BUTTON_NEGATIVE ) {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("showOnlyEqually", true);

						RouteControllerManager.getRouteControllerInstance().popToPageAndStartPage(this,
								"PAY_AT_TABLE_HOME",
								"PAY_AT_TABLE_SPLIT_BILL", intent);
					}

					dialog.dismiss();
				});
	}

	@Override
	public void showNoInternetDialog() {
		UtilDialogs.showMessage(this,
				getString(R.string.no_internet_title),
				getString(R.string.no_internet_message));
	}

	@Override
	public void showPaymentFailed(String paymentFailedErrorHeading, String paymentFailedErrorMessage) {
		// Cleared so that closing this plain failure does not open the split type dialog left over
		// from an earlier failure.
		mShowInvalidSplitTypeOnPaymentFailedDialogDismiss = false;
		mPaymentFailedDialog.setText(paymentFailedErrorHeading, paymentFailedErrorMessage);
		mPaymentFailedDialog.show();
	}

	@Override
	public void showPaymentFailedBecauseDisallowedSplitType(String paymentFailedErrorHeading,
															String paymentFailedErrorMessage) {
		// Set so that closing this failure opens the disallowed split type dialog.
		mShowInvalidSplitTypeOnPaymentFailedDialogDismiss = true;
		mPaymentFailedDialog.setText(paymentFailedErrorHeading, paymentFailedErrorMessage);
		mPaymentFailedDialog.show();
	}

	@Override
	public void showPaymentProgressDialog() {
		mPaymentInProgressDialog.show();
	}

	@Override
	public void showPaymentRequiresCheckingDialog() {
		mCheckPaymentDialog.show();
	}

	@Override
	public void showPaymentSuccessDialog(String price, String paymentHash) {
		// Stored before the dialog is shown so dismissing it opens the success page with this
		// hash.
		mPaymentHash = paymentHash;
		mPaymentSuccessfulDialog.setPaymentAmount(price);
		mPaymentSuccessfulDialog.show();
	}

	@Override
	public void showPleaseWaitProgressDialog() {
		mPleaseWaitProgressDialog.show();
	}

	@Override
	public void showPossibleDuplicatePayment() {
		mDuplicateDialog.show();
	}

	@Override
	public void updateCard(CreditCard card) {
		cvcView.setSelectedCard(card);
		// CVC entry is shown only for non-Barclays cards, and the button label follows the same
		// test.
		cvcView.setVisibleCVC(!card.getGateways().isBarclay());
		confirmPaymentBtn.setText(card.getGateways().isBarclay() ? R.string.pat_confirmation_btn_pay_barclay : R.string.pat_confirmation_btn_pay);

		// Replaces the change-card listener; a tap sends whatever the CVC view currently holds,
		// which for a Barclays card is the hidden field's content.
		confirmPaymentBtn.setOnClickListener(view ->
				getPresenter().userWantsToPay(cvcView.getPinCode())
		);
	}

	@Override
	public PayAtTableConfirmationPresenter createPresenter(@Nullable Bundle savedInstanceState) {
		// A new presenter is created each time the base class asks for one.
		return new PayAtTableConfirmationPresenterImpl();
	}

	@Override
	public FragmentActivity getActivity() {
		return this;
	}

	@Override
	public PayAtTableConfirmationView getMvpView() {
		return this;
	}
}
