/*
 * Declares the events an account-editing screen forwards to its presenter, bound to AccountView
 * through MvpPresenter: text and focus events keyed by AccountField type, picture and date picks,
 * and lifecycle calls.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Calendar;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.core.user.models.Profile;
import uk.co.galvibex.core.utils.AccountField;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.AccountView;

/**
 * Edit-account contract: form edits, profile picture, date of birth, gender, marketing and log out.
 */
public interface AccountPresenter extends MvpPresenter<AccountView> {

    void onBackTapped();

    void onCameraTapped();

    /**
     * The country is passed as display name, code string and numeric id in one call.
     */
    void onCountryCodeChanged(String name, String code, int codeId);

    void onCountryCodeTapped();

    void onDateOfBirthTapped();

    void onDateTapped(Calendar calendar);

    void onFocusLost(AccountField.AccountFieldType accountFieldType);

    void onGalleryPictureSelected(Uri selectedImageUri);

    void onGalleryTapped();

    void onGenderSelected(Profile.Gender gender);

    void onGenderTapped();

    void onLogOutItemTapped();

    void onLogOutTapped();

    void onMarketingSelected(boolean allowGalviBexMarketing);

    void onPause();

    /**
     * Camera results arrive as a file path while gallery picks arrive as a Uri, and an image to
     * store goes to persistProfileImage as a Bitmap.
     */
    void onPhotoTaken(String filePath);

    void onProfilePicturedTapped();

    void onRetryTapped();

    void onSaveTapped();

    void onTextChanged(AccountField.AccountFieldType accountFieldType, String content);

    void persistProfileImage(Bitmap bitmap);
}
