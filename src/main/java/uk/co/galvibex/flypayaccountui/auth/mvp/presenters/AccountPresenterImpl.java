/*
 * Runs the account editing screen: it loads the user when the view is ready, copies the phone
 * country code, date of birth, gender and marketing choice into temporary fields, and sends
 * everything to the view. Text edits go into mFormContent, keyed by field type, and are validated
 * as they are typed. Save checks every stored field and the date of birth again, builds an update
 * body from the form and the temporary fields, and dismisses the view when the update completes.
 * Camera and gallery pictures are encoded and uploaded on their own, and the last bitmap that
 * failed is kept for a retry. Only the save request is tracked in the composite subscription,
 * which onPause clears.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.mvp.helpers.AccountPresenterHelper;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.Profile;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.models.apiOut.UserUpdateBody;
import uk.co.galvibex.core.user.models.apiOut.UserUpdateProfilePictureBody;
import uk.co.galvibex.core.user.utils.CredentialUtils;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.core.utils.AccountErrorShower;
import uk.co.galvibex.core.utils.AccountField;
import uk.co.galvibex.core.utils.DataValidator;
import uk.co.galvibex.core.utils.UtilCalendar;
import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.AccountView;

public class AccountPresenterImpl extends MvpBasePresenter<AccountView> implements AccountPresenter, AccountErrorShower.ErrorListener {

    /**
     * Passed as the compression quality when the bitmap is encoded as PNG for upload.
     */
    public static final int IMAGE_QUALITY = 100;

    public UserInteractor   mUserInteractor;
    public AccountErrorShower mErrorShower;

    public User mUser;
    /**
     * The only entry point is onTextChanged, so this holds just the fields the user has typed in.
     * Untouched fields are absent, so they are neither validated on save nor sent in the update
     * body.
     */
    public Map<AccountField.AccountFieldType, AccountField> mFormContent     = new HashMap<>();
    /**
     * Starts as a default CountryCode and is replaced by the user's phone credential code or by
     * the picker.
     */
    public CountryCode                                      mTempCountryCode = new CountryCode();
    /**
     * The temporary fields hold unsaved edits, and mUser is never changed by them. Only
     * getUpdateUser reads them on save.
     */
    public Calendar                                         mTempCalendar;
    public Profile.Gender                                   mTempGender;
    public boolean                                          mTempMarketing;
    public CompositeSubscription mCompositeSubscription;
    /**
     * Set only when an upload fails with a non-null bitmap, so onRetryTapped resends the last
     * failed picture.
     */
    public Bitmap mLastPictureProfileBitmap;

    @Inject
    public AccountPresenterImpl(UserInteractor userInteractor) {
        // Injection runs first, so the constructor's own interactor argument is what
        // mUserInteractor holds afterwards.
        GalvibexAccountUiInjector.getInstance().getAuthUiComponent().inject(this);
        mUserInteractor = userInteractor;
        mErrorShower = new AccountErrorShower(this);
    }

    private boolean AllFieldsAreValid() {
        boolean allValid = true;
        for (Map.Entry<AccountField.AccountFieldType, AccountField> entry : mFormContent.entrySet()) {
            // Each field's error is shown before its validity is checked. The loop stops at the
            // first invalid entry, so fields later in HashMap iteration order show no error on
            // this pass.
            mErrorShower.showErrorIfNeeded(entry.getKey(), entry.getValue(), mUser);
            if (!entry.getValue().isValid()) {
                allValid = false;
                break;
            }
        }
        // The age check runs even after a field has failed. When the date is too recent, the age
        // message is shown and false is returned whatever the fields were.
        if (!dateOfBirthValid()) {
            getView().displayDateOfBirthNotOldEnough();
            return false;
        }
        return allValid;
    }

    /**
     * Only EMAIL, PHONE and NAME have a validator. Any other type keeps isValid false and is
     * stored as invalid.
     */
    private void checkValidity(AccountField.AccountFieldType accountFieldType, String content) {
        boolean isValid = false;
        switch (accountFieldType) {
            case EMAIL:
                isValid = DataValidator.isValidEmail(content);
                break;
            case PHONE:
                // The number is checked against the country code selected at the moment of typing.
                isValid = DataValidator.isValidPhoneNumberForAreaCode(content, mTempCountryCode);
                break;
            case NAME:
                isValid = DataValidator.isValidName(content);
                break;
        }
        // This assumes the entry exists, and onTextChanged always creates it before calling here.
        mFormContent.get(accountFieldType).setValidity(isValid);
    }

    // The user has to be older than 13 years
    private boolean dateOfBirthValid() {
        // The cutoff is the current moment minus 13 years. A date of birth one day later than the
        // cutoff fails, and so does a null date, because nothing has been loaded or picked.
        Calendar minimumDOB = Calendar.getInstance();
        minimumDOB.add(Calendar.YEAR, -13);
        return (mTempCalendar != null) && mTempCalendar.before(minimumDOB);
    }

    /**
     * The composite is created lazily and cleared on every call, so each new save, and each pause,
     * cancels any save request still in flight.
     */
    private CompositeSubscription getCompositeSubscription() {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.clear();
        return mCompositeSubscription;
    }

    /**
     * Not added to the composite subscription, so it is not cancelled on pause. Errors are
     * shown to the user, and the form stays unpopulated.
     */
    private void getUser() {
        mUserInteractor.getUser()
                .subscribe(new GalvibexSubscriber<User>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        // No connection gets its own message from the util; displayNoInternetError
                        // would offer the picture upload as the retry.
                        Pair<String, String> error = new UserErrorStringUtil().updateUserErrorFromError(throwable);
                        getView().displayErrorWhenUpdatingUser(error.first, error.second);
                    }

                    @Override
                    public void onNext(User user) {
                        // mUser must be set before displayUser, which reads it throughout.
                        mUser = user;
                        displayUser();
                    }
                });
    }

    /**
     * The returned user replaces mUser, so later error checks and saves see the new picture. The
     * picture can be absent, so the view is only updated when one exists.
     */
    private void onImagePersisted(User user) {
        getView().showPictureLoading(false);
        getView().showSaveButtonLoading(false);
        mUser = user;
        if (mUser.getProfile().getProfilePicture() != null) {
            getView().updateProfilePicture(
                    mUser.getProfile().getProfilePicture().getBestSize(GalvibexFramework.getScreenSize()));
        }
    }

    private void onPersistingImageFail(Bitmap bitmap, GalvibexThrowable throwable) {
        getView().showPictureLoading(false);
        getView().showSaveButtonLoading(false);
        // A null bitmap leaves the earlier retry bitmap in place.
        if (bitmap != null) {
            mLastPictureProfileBitmap = bitmap;
        }

        // Local error code NO_CONNECTION gets the no-internet message; any other failure gets the
        // generic picture error.
        if (throwable.getLocalErrorCode() != null && throwable.getLocalErrorCode().intValue() == WebStoreUtil.LOCAL_ERROR_CODES.NO_CONNECTION) {
            getView().displayNoInternetError();
        } else {
            getView().displayErrorWhenSavingProfilePic();
        }

    }

    private void onUpdatingUserFail(String title, String message) {
        getView().showSaveButtonLoading(false);
        getView().displayErrorWhenUpdatingUser(title, message);
    }

    private void onUserUpdated() {
        getView().dismiss();
    }

    /**
     * This requires mUser to be loaded. The country code is taken from the credentials only when a
     * phone code exists; otherwise the default or picked code stays. Every temporary field is
     * reset from mUser, which discards unsaved edits.
     */
    public void displayUser() {
        if (CredentialUtils.getPhoneCountryCode(mUser.getCredentials()) != null) {
            mTempCountryCode = CredentialUtils.getPhoneCountryCode(mUser.getCredentials());
            getView().updateAndFormatPhoneNumber(CredentialUtils.getPhoneNumber(mUser.getCredentials()), mTempCountryCode);
        }
        getView().updateCountryCode(mTempCountryCode);

        getView().populateAccount(mUser);

        mTempCalendar = mUser.getProfile().getCalDOB();
        getView().updateDateOfBirth(mTempCalendar);

        mTempGender = mUser.getProfile().getGender();
        getView().updateGender(mTempGender);

        mTempMarketing = mUser.getProfile().getGalvibexMarketingOptIn();
        getView().updateGalvibexMArketing(mTempMarketing);
    }

    @Override
    public void emailNotValid() {
        getView().displayInvalidEmail();
    }

    /**
     * The name is sent whenever it was typed, even if it is empty. Email and phone are skipped
     * when untouched or empty, and the marketing flag is always sent. For example, if only the
     * email was typed and the loaded user had a date of birth, the body carries the email, that
     * date, the gender if set, and the flag.
     */
    public UserUpdateBody getUpdateUser() {
        UserUpdateBody userUpdateBody = new UserUpdateBody();
        if (mFormContent.containsKey(AccountField.AccountFieldType.NAME)) {
            userUpdateBody.withName(mFormContent.get(AccountField.AccountFieldType.NAME).getContent());
        }
        if (mFormContent.containsKey(AccountField.AccountFieldType.EMAIL) &&
                !mFormContent.get(AccountField.AccountFieldType.EMAIL).getContent().isEmpty()) {
            userUpdateBody.withEmail(mFormContent.get(AccountField.AccountFieldType.EMAIL).getContent());
        }
        if (mFormContent.containsKey(AccountField.AccountFieldType.PHONE) &&
                !mFormContent.get(AccountField.AccountFieldType.PHONE).getContent().isEmpty()) {
            // The flag here is false, whereas the verification presenter passes true for its phone
            // update.
            userUpdateBody.withPhoneNumber(mFormContent.get(AccountField.AccountFieldType.PHONE).getContent(), mTempCountryCode, false);
        }
        if (mTempCalendar != null) {
            // The calendar is converted to a UTC timestamp before sending.
            userUpdateBody.withDateOfBirth(UtilCalendar.getUTCTimeStampFromCalendar(mTempCalendar));
        }
        if (mTempGender != null) {
            userUpdateBody.withGender(mTempGender);
        }
        userUpdateBody.withGalvibexMarketingOptions(mTempMarketing);
        return userUpdateBody;
    }

    @Override
    public void nameNotValid() {
        getView().displayInvalidName();
    }

    @Override
    public void onBackTapped() {
        getView().dismiss();
    }

    @Override
    public void onCameraTapped() {
        getView().launchCamera();
    }

    @Override
    public void onCountryCodeChanged(String name, String code, int codeId) {
        // Only codeId is used; name and code are ignored. Any phone number already typed is
        // reformatted under the new code.
        mTempCountryCode = CountryCode.getCountryCodeFromCodeId(codeId);
        if (mFormContent.containsKey(AccountField.AccountFieldType.PHONE)) {
            getView().updateAndFormatPhoneNumber(mFormContent.get(AccountField.AccountFieldType.PHONE).getContent(), mTempCountryCode);
        }
        getView().updateCountryCode(mTempCountryCode);
    }

    @Override
    public void onCountryCodeTapped() {
        getView().launchCountryCodesScreen();
    }

    @Override
    public void onDateOfBirthTapped() {
        getView().displayDateOfBirthDialog(mTempCalendar);
    }

    @Override
    public void onDateTapped(Calendar calendar) {
        // The date is only stored. Its age check waits until save.
        mTempCalendar = calendar;

    }

    @Override
    public void onFocusLost(AccountField.AccountFieldType accountFieldType) {
        // Fields the user has never typed in have no entry and show no error on blur.
        if (mFormContent.containsKey(accountFieldType)) {
            mErrorShower.showErrorIfNeeded(accountFieldType, mFormContent.get(accountFieldType), mUser);
        }
    }

    @Override
    public void onGalleryPictureSelected(Uri selectedImageUri) {
        getView().showPictureLoading(true);
        // A null thumbnail means the picture could not be read, and nothing is uploaded.
        Bitmap bitmap = AccountPresenterHelper.getThumbnailFromUri(selectedImageUri);
        if (bitmap != null) {
            persistProfileImage(bitmap);
        } else {
            getView().displayErrorWhenGettingGalleryPicture();
        }
    }

    @Override
    public void onGalleryTapped() {
        getView().launchGallery();
    }

    @Override
    public void onGenderSelected(Profile.Gender gender) {
        mTempGender = gender;
    }

    @Override
    public void onGenderTapped() {
        getView().displayGenderDialog();
    }

    @Override
    public void onLogOutItemTapped() {
        getView().displayLogoutDialog();
    }

    @Override
    public void onLogOutTapped() {
        getView().logOut();
    }

    @Override
    public void onMarketingSelected(boolean allowGalviBexMarketing) {
        mTempMarketing = allowGalviBexMarketing;
    }

    @Override
    public void onPause() {
        // The getter is called for its clearing side effect, which cancels a pending save. Picture
        // uploads and the user load are not tracked, so they keep running.
        getCompositeSubscription();
    }

    @Override
    public void onPhotoTaken(String filePath) {
        getView().showPictureLoading(true);
        if (filePath != null) {
            Bitmap bitmap = AccountPresenterHelper.getThumbnailFromFile(filePath);
            if (bitmap != null) {
                // The rotation is corrected before upload, using the file path.
                bitmap = AccountPresenterHelper.rotateIfNecessary(bitmap, filePath);
                persistProfileImage(bitmap);
            } else {
                getView().displayErrorWhenGettingCameraPicture();
            }
        }
    }

    @Override
    public void onProfilePicturedTapped() {
        getView().displayProfilePictureDialog();
    }

    @Override
    public void onRetryTapped() {
        persistProfileImage(mLastPictureProfileBitmap);
    }

    @Override
    public void onSaveTapped() {
        // The save spinner starts only when validation passes. On completion the view is
        // dismissed. onNext ignores the returned user, so mUser is not refreshed.
        if (AllFieldsAreValid()) {
            getView().showSaveButtonLoading(true);
            getCompositeSubscription().add(mUserInteractor.updateUser(getUpdateUser())
                    .subscribe(new GalvibexSubscriber<User>() {
                        @Override
                        public void onCompleted() {
                            onUserUpdated();
                        }

                        @Override
                        public void onThrowableError(GalvibexThrowable throwable) {
                            Pair<String, String> error = new UserErrorStringUtil().updateUserErrorFromError(throwable);
                            onUpdatingUserFail(error.first, error.second);
                        }

                        @Override
                        public void onNext(User user) {
                        }
                    }));
        }
    }

    @Override
    public void onTextChanged(AccountField.AccountFieldType accountFieldType, String content) {
        // The first edit of a field creates its entry as invalid, and checkValidity then sets its
        // real validity.
        if (mFormContent.containsKey(accountFieldType)) mFormContent.get(accountFieldType).setContent(content);
        else mFormContent.put(accountFieldType, new AccountField(content, false));
        checkValidity(accountFieldType, content);
    }

    @Override
    public void onViewReady() {
        // getUser is asynchronous, so social-link setup does not wait for the user to load.
        getUser();
        getView().setupNoSocialLinks();
    }

    @Override
    public void persistProfileImage(final Bitmap bitmap) {
        // The bitmap is sent as a base64 PNG string. This subscription is not added to the
        // composite, so a pause does not cancel it.
        mUserInteractor.updateUserProfilePicture(new UserUpdateProfilePictureBody(UtilTools.bitmapToBase64String(bitmap, Bitmap.CompressFormat.PNG, IMAGE_QUALITY)))
                .subscribe(new GalvibexSubscriber<User>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        onPersistingImageFail(bitmap, throwable);
                    }

                    @Override
                    public void onNext(User user) {
                        onImagePersisted(user);
                    }
                });
        // Both spinners are shown after subscribing, and each callback turns them off again.
        getView().showPictureLoading(true);
        getView().showSaveButtonLoading(true);
    }

    @Override
    public void phoneNotValid() {
        getView().displayInvalidPhone();
    }
}
