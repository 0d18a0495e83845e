/*
 * Screen where the user types a card number and expiry date, with each decision delegated to a
 * WalletAddCardPresenterImp built from the launching intent's extras. onCreate binds the views and
 * installs listeners, and onStart tells the presenter the view is ready. Every edit is passed to
 * the presenter, which returns the text to display. The save button sends both fields and the
 * checkbox state. The presenter calls back through the WalletAddCardView methods to show errors,
 * progress, the card brand, the initial model, and success, which pops this page with the new card
 * id.
 */
package uk.co.galvibex.walletui.addcard.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.IntentUtils;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.utils.UtilStringHelper;
import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.core.views.ViewStyleableImageView;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.walletui.R;
import uk.co.galvibex.walletui.addcard.FlipAnimation;
import uk.co.galvibex.walletui.addcard.models.AddCardViewModel;
import uk.co.galvibex.walletui.addcard.mvp.presenters.WalletAddCardPresenter;
import uk.co.galvibex.walletui.addcard.mvp.presenters.WalletAddCardPresenterImp;
import uk.co.galvibex.walletui.addcard.mvp.views.WalletAddCardView;

public class WalletAddCardActivity extends MvpBaseActivity<WalletAddCardView, WalletAddCardPresenter> implements WalletAddCardView {

    private AppCompatCheckBox mSaveCard;
    private ViewStyleableTextView mSaveCardText;
    private EditText mCardNumber;
    private EditText mExpiryData;
    private ViewStyleableImageView mCardTypeImage, mCardTypeImageFace, mAmexImageView, mVisaImageView, mMastercardImageView, mMaestrocardImageView;
    private ProgressButtonView mSaveCardButton;
    private View mCardFace, mCardBack, mRootLayout;
    /**
     * Read from the launch intent in createPresenter and passed back in the result intent by
     * addCardSuccess; it stays null until createPresenter has run.
     */
    private Boolean mIndicateUserShouldBeTakeToConfirmation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_add_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.wallet_add_card_title));
        // Outside debug builds, FLAG_SECURE keeps the window out of screenshots and screen
        // recordings, since it shows card details.
        if (!GalvibexFramework.isDebug()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        mSaveCardText = findViewById(R.id.save_card_text);
        mSaveCard = findViewById(R.id.save_card_cb);
        mCardNumber = findViewById(R.id.card_number);
        mExpiryData = findViewById(R.id.expiry_date);
        mCardTypeImage = findViewById(R.id.card_icon_image_view);
        mCardTypeImageFace = findViewById(R.id.card_icon_image_view_face);
        mSaveCardButton = findViewById(R.id.add_card_btn);
        mAmexImageView = findViewById(R.id.amexCardImg);
        mVisaImageView = findViewById(R.id.visaCardImg);
        mMastercardImageView = findViewById(R.id.masterCardImg);
        mMaestrocardImageView = findViewById(R.id.maestroCardImg);
        mRootLayout = findViewById(R.id.card_main_root);
        mCardFace = findViewById(R.id.main_activity_card_face);
        mCardBack = findViewById(R.id.main_activity_card_back);
        mSaveCard.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Listeners are attached only after every view field has been found, because the watchers
        // and click handler use those fields.
        initChangeListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the presenter is told the view is ready
        // again after returning from another screen.
        getPresenter().onViewReady();
    }

    @Override
    public WalletAddCardPresenter createPresenter(Bundle savedInstanceState) {
        // Absent string extras come back as null and absent boolean extras as false, so a plain
        // launch builds a presenter with no prefill and temporary cards disallowed.
        final int locationId = IntentUtils.getLocationIdFromIntent(getIntent());
        final String cardNumber = getIntent().getStringExtra("CardNumber");
        final String expiryData = getIntent().getStringExtra("ExpiryData");
        Boolean allowTemporaryCards = getIntent().getBooleanExtra("KeyAllowTemporaryCards", false);
        mIndicateUserShouldBeTakeToConfirmation = getIntent().getBooleanExtra("KEY_USER_HAS_NO_PREVIOUS_CARDS_AND_IS_IN_FLOW ", false);
        return new WalletAddCardPresenterImp(locationId, cardNumber, expiryData, allowTemporaryCards, UtilStringHelper.createInstance());
    }

    @Override
    public WalletAddCardView getMvpView() {
        return this;
    }

    @Override
    public void showInvalidCardNumber() {
        mCardNumber.setError(getString(R.string.wallet_add_card_not_valid));
    }

    @Override
    public void showInvalidExpiryDate() {
        mExpiryData.setError(getString(R.string.wallet_add_card_no_expiry_date));
    }

    @Override
    public void resetCardNumberError() {
        mCardNumber.setError(null);
    }

    @Override
    public void cardNotSupported(String currentLocation) {
        // currentLocation must be non-null; an empty name selects the generic message instead of
        // the one that names the location.
        if (!currentLocation.equals("")) {
            mCardNumber.setError(getString(R.string.wallet_add_card_not_supported_card_at_location, currentLocation));
        } else {
            mCardNumber.setError(getString(R.string.wallet_add_card_not_supported_card_at_location_generic));
        }
    }

    @Override
    public void expiryDateIsValid() {
        UtilTools.hideKeyboard(this, mExpiryData);
    }

    @Override
    public void showProgress(boolean isLoading) {
        if (isLoading) {
            mSaveCardButton.setBtnMode(ProgressButtonView.BTN_MODE.PROGRESS);
        } else {
            mSaveCardButton.setBtnMode(ProgressButtonView.BTN_MODE.REST);
        }
    }

    @Override
    public void addCardSuccess(int cardId) {
        // Result for the page underneath: the confirmation flag captured at launch and the id of
        // the newly added card.
        final Intent intent = new Intent();
        intent.putExtra("KEY_INDICATE_USER_SHOULD_BE_TAKEN_TO_CONFIRMATION ", mIndicateUserShouldBeTakeToConfirmation);
        intent.putExtra("CardId", cardId);
        RouteControllerManager.getRouteControllerInstance().popPage(this, intent);
    }

    @Override
    public void showErrorMsg(String title, String msg) {
        UtilDialogs.showMessage(this, title, msg);
    }

    @Override
    public void updateCardType(CreditCard.Type cardType, boolean valid) {
        // Both brand icons are made visible. If the face is showing, mCardTypeImage is updated and
        // the flip runs forward; otherwise mCardTypeImageFace is updated and the flip is reversed.
        // Either way, each call swaps the visible side once.
        final FlipAnimation flipAnimation = new FlipAnimation(mCardFace, mCardBack);
        mCardTypeImage.setVisibility(View.VISIBLE);
        mCardTypeImageFace.setVisibility(View.VISIBLE);
        AppCompatImageView cardImage;
        if (mCardFace.getVisibility() == View.VISIBLE) {
            cardImage = mCardTypeImage;
        } else {
            cardImage = mCardTypeImageFace;
            flipAnimation.reverse();
        }

        int cardTypeImageId = -1;

        // Each of the four known brands picks its own drawable, or its disabled variant when valid
        // is false; every other type gets the generic card. For example, VISA with valid=false
        // shows visa_disabled.
        switch (cardType) {
            case AMERICAN_EXPRESS:
                cardTypeImageId = valid ? R.drawable.amex : R.drawable.amex_disabled;
                break;
            case MASTER_CARD:
                cardTypeImageId = valid ? R.drawable.mastercard : R.drawable.mastercard_disabled;
                break;
            case VISA:
                cardTypeImageId = valid ? R.drawable.visa : R.drawable.visa_disabled;
                break;
            case MAESTRO:
                cardTypeImageId = valid ? R.drawable.maestro : R.drawable.maestro_disabled;
                break;
            default:
                cardTypeImageId = valid ? R.drawable.generic_card : R.drawable.generic_card_disabled;
                break;
        }
        if (cardTypeImageId == -1) {
            cardImage.setImageResource(R.drawable.generic_card);
        } else {
            cardImage.setImageResource(cardTypeImageId);
        }
        // The flip is started on the root layout rather than on the two card views themselves.
        mRootLayout.startAnimation(flipAnimation);
    }

    @Override
    public void setupUI(final AddCardViewModel addCardViewModel) {
        // Each unaccepted type id hides the matching brand logo from the accepted-cards row; ids
        // matching none of the four brands leave the row unchanged.
        for (final Integer cardId : addCardViewModel.unacceptedCards()) {
            if (cardId.equals(CreditCard.Type.AMERICAN_EXPRESS.getTypeId())) {
                mAmexImageView.setVisibility(View.GONE);
            } else if (cardId.equals(CreditCard.Type.VISA.getTypeId())) {
                mVisaImageView.setVisibility(View.GONE);
            } else if (cardId.equals(CreditCard.Type.MASTER_CARD.getTypeId())) {
                mMastercardImageView.setVisibility(View.GONE);
            }
            if (cardId.equals(CreditCard.Type.MAESTRO.getTypeId())) {
                mMaestrocardImageView.setVisibility(View.GONE);
            }
        }
        // The watchers are already attached in onCreate, so setting prefilled text here also
        // passes it through the presenter's reformatting.
        if (addCardViewModel.cardNumber() != null) {
            mCardNumber.setText(addCardViewModel.cardNumber());
        }
        if (addCardViewModel.expiryDate() != null) {
            mExpiryData.setText(addCardViewModel.expiryDate());
        }
        // The save-card checkbox and its label are shown only when temporary cards are allowed;
        // otherwise both are removed from the layout.
        if (addCardViewModel.allowTempCards()) {
            mSaveCardText.setVisibility(View.VISIBLE);
            mSaveCard.setVisibility(View.VISIBLE);
        } else {
            mSaveCardText.setVisibility(View.GONE);
            mSaveCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSaveCardCheckbox(boolean isSave) {
        mSaveCard.setChecked(isSave);
    }

    private void initChangeListeners() {
        final TextWatcher cardNumberTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Detach while reformatting so setText does not re-trigger this watcher
                mCardNumber.removeTextChangedListener(this);

                // The presenter receives the full raw text and returns what the field should show,
                // so all formatting rules live in the presenter.
                final String newText = getPresenter().cardNumberChanged(editable.toString());

                mCardNumber.setText(newText);
                // The cursor is moved to the end after every replacement, so an edit in the middle
                // of the number leaves the caret at the end.
                mCardNumber.setSelection(newText.length());
                // Reattaching only after setText and setSelection means each user edit triggers
                // exactly one presenter call.
                mCardNumber.addTextChangedListener(this);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        };
        final TextWatcher expiryDataTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Same detach, replace and reattach cycle as the card number watcher, so replacing
                // the text does not call the watcher again.
                mExpiryData.removeTextChangedListener(this);

                // The presenter returns the expiry text to display; the cursor is then moved to
                // its end.
                final String newText = getPresenter().expiryDataChanged(editable.toString());

                mExpiryData.setText(newText);
                mExpiryData.setSelection(newText.length());
                mExpiryData.addTextChangedListener(this);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        };
        mCardNumber.addTextChangedListener(cardNumberTextWatcher);
        mExpiryData.addTextChangedListener(expiryDataTextWatcher);
        // Every toggle is reported to the presenter at once; setChecked in setSaveCardCheckbox
        // also fires this listener whenever it changes the state.
        mSaveCard.setOnCheckedChangeListener((buttonView, isChecked) -> getPresenter().onSaveCardCheckboxChanged(isChecked));
        // Save sends the current text of both fields as typed, the checkbox state, and this
        // activity to the presenter, which decides whether to validate, show progress or report
        // errors.
        mSaveCardButton.setOnClick(view ->
                getPresenter().onSaveClicked(mCardNumber.getText().toString(), mExpiryData.getText().toString(), mSaveCard.isChecked(), this));
    }

    /**
     * Launch intent with prefilled values, using the same keys that createPresenter reads; the
     * location id is read back through IntentUtils.getLocationIdFromIntent.
     */
    public static Intent getIntent(int locationId, String cardNumber, String expiryData, boolean allowTempCard) {
        final Intent intent = new Intent();
        intent.putExtra("CardNumber", cardNumber);
        intent.putExtra("ExpiryData", expiryData);
        intent.putExtra("locationId", locationId);
        intent.putExtra("KeyAllowTemporaryCards", allowTempCard);
        return intent;
    }

    /**
     * Launch intent without prefill, so createPresenter reads null for the card number and expiry
     * date.
     */
    public static Intent getIntent(int locationId, boolean allowTempCard) {
        final Intent intent = new Intent();
        intent.putExtra("locationId", locationId);
        intent.putExtra("KeyAllowTemporaryCards", allowTempCard);
        return intent;
    }
}
