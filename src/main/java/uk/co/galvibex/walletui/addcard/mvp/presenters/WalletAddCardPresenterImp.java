/*
 * Drives the add-card screen. The view forwards each edit of the card number and expiry fields.
 * The presenter reformats them and keeps the last formatted value as state for the next edit. It
 * also detects the card type and reports validation and location-acceptance results back to the
 * view. onViewReady loads the location whose unaccepted card types feed the acceptance checks, and
 * until it arrives no type counts as unaccepted. onSaveClicked re-validates both fields, derives a
 * default nickname from the card type and submits the card through the wallet interactor, with
 * progress shown during the request.
 */
package uk.co.galvibex.walletui.addcard.mvp.presenters;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.classes.CreditCard.Type;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.core.utils.DataValidator;
import uk.co.galvibex.core.utils.UtilStringHelper;
import uk.co.galvibex.wallet.managers.WalletInteractor;
import uk.co.galvibex.wallet.models.local.AddCardBody;
import uk.co.galvibex.walletui.R;
import uk.co.galvibex.walletui.addcard.WalletDataFormatter;
import uk.co.galvibex.walletui.addcard.models.AddCardViewModel;
import uk.co.galvibex.walletui.addcard.mvp.views.WalletAddCardView;

import static uk.co.galvibex.core.utils.DataValidator.checkUserCardType;
import static uk.co.galvibex.core.utils.DataValidator.isValidCardNumber;
import static uk.co.galvibex.core.utils.DataValidator.isValidExpiryDate;

public class WalletAddCardPresenterImp extends MvpBasePresenter<WalletAddCardView> implements WalletAddCardPresenter {

    /**
     * expiryDataChanged formats the date with this separator, but onSaveClicked splits on its own
     * "/" literal, so changing one without the other breaks the month/year split.
     */
    private final String dateSeparator = "/";
    private final String cardSeparator = " ";
    private int mLocationId;
    private String mIntentCardNumber;
    private String mIntentExpiryData;
    /**
     * Last formatted card number and expiry, both starting empty; each is passed back into the
     * formatter on the next edit and then replaced by its result.
     */
    private String mCardNumber = "";
    private String mExpiryDate = "";
    /**
     * Last detected card type, null until the first card number edit; it makes updateCardType fire
     * only when the type changes.
     */
    private Type mCurrentType;
    private Boolean mAllowAddingTemporaryCards;

    private BusinessInteractor mBusinessInteractor = new BusinessInteractor();
    private UtilStringHelper mUtilStringHelper;
    private WalletInteractor mWalletInteractor = new WalletInteractor();
    /**
     * Set by the subscriber in onViewReady and null before that.
     */
    private LocationEntity mLocation;

    public WalletAddCardPresenterImp(int locationId, String intentCardNumber, String intentExpiryData, Boolean allowAddingTemporaryCards, UtilStringHelper mUtilStringHelper) {
        mLocationId = locationId;
        mIntentCardNumber = intentCardNumber;
        mIntentExpiryData = intentExpiryData;
        mAllowAddingTemporaryCards = allowAddingTemporaryCards;
        this.mUtilStringHelper = mUtilStringHelper;
    }

    /**
     * Progress is shown before the request and hidden on both the error and the success path. On
     * error the view gets a title and message pair built from the throwable; on success it gets
     * the new card's id.
     */
    private void addCard(String cardNumber, String expiryMonth, String expiryYear, String nickName, boolean saveCard, Activity activity) {
        getView().showProgress(true);
        AddCardBody addCardBody = AddCardBody.create(cardNumber, expiryMonth, expiryYear, nickName, saveCard, activity);
        mWalletInteractor.addCreditCard(addCardBody).subscribe(new GalvibexSubscriber<CreditCard>() {

            @Override
            public void onThrowableError(GalvibexThrowable e) {
                getView().showProgress(false);
                Pair<String, String> errorPair = new UserErrorStringUtil().addCardErrorFromError(e);
                getView().showErrorMsg(errorPair.first, errorPair.second);
            }

            @Override
            public void onNext(CreditCard creditCard) {
                getView().showProgress(false);
                getView().addCardSuccess(creditCard.getCardId());
            }
        });
    }

    /**
     * A type is accepted unless its id is in the location's unaccepted list.
     */
    private boolean cardAcceptedAtLocation(@NonNull Type currentType) {
        return !getUnacceptedCardIdsAtLocation().contains(currentType.getTypeId());
    }

    private String formatCardNumber(String cardNumber) {
        mCardNumber = WalletDataFormatter.formatCardNumber(cardNumber, mCardNumber, cardSeparator);
        return mCardNumber;
    }

    /**
     * Default nickname sent with a new card, read from string resources; UNKNOWN and any type
     * without a case get the generic one.
     */
    private String getCardName(Type currentType) {
        String defaultName;
        switch (currentType) {
            case VISA:
                defaultName = mUtilStringHelper.getString(R.string.card_visa_nickname);
                break;
            case AMERICAN_EXPRESS:
                defaultName = mUtilStringHelper.getString(R.string.card_amex_nickname);
                break;
            case MASTER_CARD:
                defaultName = mUtilStringHelper.getString(R.string.card_mastercard_nickname);
                break;
            case MAESTRO:
                defaultName = mUtilStringHelper.getString(R.string.card_maestro_nickname);
                break;
            case UNKNOWN:
            default:
                defaultName = mUtilStringHelper.getString(R.string.card_unknown_nickname);
                break;
        }
        return defaultName;
    }

    /**
     * Display name passed to cardNotSupported; UNKNOWN and unlisted types give an empty string.
     */
    private String getCardTypeName(Type type) {
        String ret;
        switch (type) {
            case VISA:
                ret = "VISA";
                break;
            case AMERICAN_EXPRESS:
                ret = "American Express";
                break;
            case MASTER_CARD:
                ret = "Mastercard";
                break;
            case MAESTRO:
                ret = "Maestro";
                break;
            case UNKNOWN:
            default:
                ret = "";
                break;
        }
        return ret;
    }

    @NonNull
    private List<Integer> getUnacceptedCardIdsAtLocation() {
        // Gives an empty list instead of null while the location is not loaded, so callers can use
        // contains without a check.
        return mLocation != null ? mLocation.getUnacceptedCardTypes() : new ArrayList<Integer>();
    }

    @Override
    public String cardNumberChanged(String cardNumber) {
        String ret;
        ret = formatCardNumber(cardNumber);
        // Validation uses digits only: a 16-digit number typed as four groups of four strips to
        // length 16, so it is checked.
        String clearCardNumber = ret.replaceAll("\\s", "");
        // The type is detected from the raw input, not from the formatted text.
        Type type = DataValidator.checkUserCardType(cardNumber);
        if (type != mCurrentType) {
            mCurrentType = type;
            getView().updateCardType(type, cardAcceptedAtLocation(type));
        }
        // The number is checked only at stripped lengths 16 and 20; other lengths get no
        // invalid-number message while typing.
        if (clearCardNumber.length() == 16 || clearCardNumber.length() == 20) {
            if (!isValidCardNumber(clearCardNumber)) {
                getView().showInvalidCardNumber();
            }
        }
        // This runs on every edit, so an unaccepted type reports cardNotSupported again each time,
        // not only when the type changes.
        if (!cardAcceptedAtLocation(type)) {
            String cardTypeName = getCardTypeName(type);
            getView().cardNotSupported(cardTypeName);
        }
        // Clearing the field clears any earlier card number error.
        if (ret.length() == 0) {
            getView().resetCardNumberError();
        }
        return ret;
    }

    @Override
    public String expiryDataChanged(String exp) {
        String ret;
        // The previous formatted date is passed in so the formatter sees the last state; 5
        // characters, as in "07/27", is treated as a complete date.
        ret = WalletDataFormatter.formatExpiryData(exp, mExpiryDate, dateSeparator);
        mExpiryDate = ret;
        if (mExpiryDate.length() == 5) {
            getView().expiryDateIsValid();
        }
        return ret;
    }

    @Override
    public void onSaveCardCheckboxChanged(boolean checked) {
        // When temporary cards are not allowed the checkbox is forced back to checked, so
        // unticking it has no effect.
        if (checked || !mAllowAddingTemporaryCards) {
            getView().setSaveCardCheckbox(true);
        } else {
            getView().setSaveCardCheckbox(false);
        }
    }

    @Override
    public void onSaveClicked(String cardNumber, String expiry, boolean saveCard, Activity activity) {
        // Expiry length is checked first, so a short date is reported before the card number. A
        // 5-character value is split on "/", e.g. "07/27" gives month "07" and year "27".
        if (expiry.length() != 5) {
            getView().showInvalidExpiryDate();
        } else {
            // Spaces added by the formatter are stripped before validating and sending.
            cardNumber = cardNumber.replaceAll("\\s", "");
            String month = expiry.split("/")[0];
            String year = expiry.split("/")[1];
            if (!isValidCardNumber(cardNumber)) {
                getView().showInvalidCardNumber();
            } else if (!isValidExpiryDate(month, year)) {
                getView().showInvalidExpiryDate();
            } else {
                // The nickname comes from the type detected on the stripped number.
                String name = getCardName(checkUserCardType(cardNumber));
                addCard(cardNumber, month, year, name, saveCard, activity);
            }
        }
    }

    @Override
    public void onViewReady() {
        // Stores the location for acceptance checks and builds the initial UI from it, plus the
        // card number, expiry and temporary-card flag given to the constructor.
        mBusinessInteractor.getLocation(mLocationId).subscribe(new GalvibexSafeSubscriber<LocationEntity>() {
            @Override
            public void onNext(LocationEntity locationEntity) {
                mLocation = locationEntity;
                AddCardViewModel addCardViewModel = AddCardViewModel.create(locationEntity, mIntentCardNumber, mIntentExpiryData, mAllowAddingTemporaryCards);
                getView().setupUI(addCardViewModel);
            }
        });
    }
}
