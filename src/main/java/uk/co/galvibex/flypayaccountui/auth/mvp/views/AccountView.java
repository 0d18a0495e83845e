/*
 * Everything an account presenter can ask of the edit-account screen. It covers opening pickers
 * and dialogs, showing validation and save errors, and pushing back values the user picked so the
 * form redraws them.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.views;

import java.util.Calendar;

import uk.co.galvibex.core.classes.ClassPicture;
import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.mvp.view.MvpView;
import uk.co.galvibex.core.user.models.Profile;
import uk.co.galvibex.core.user.models.User;

/**
 * Edit-account screen: the form, the profile picture and the dialogs the presenter asks for.
 */
public interface AccountView extends MvpView {

    void dismiss();

    void displayDateOfBirthDialog(Calendar currentBirthDate);

    void displayDateOfBirthNotOldEnough();

    void displayErrorWhenGettingCameraPicture();

    void displayErrorWhenGettingGalleryPicture();

    void displayErrorWhenSavingProfilePic();

    void displayErrorWhenUpdatingUser(String title, String message);

    void displayGenderDialog();

    void displayInvalidEmail();

    void displayInvalidName();

    void displayInvalidPhone();

    void displayLogoutDialog();

    void displayNoInternetError();

    void displayProfilePictureDialog();

    void launchCamera();

    void launchCountryCodesScreen();

    void launchGallery();

    void logOut();

    void populateAccount(User user);

    void setupNoSocialLinks();

    /**
     * The picture's loading state is separate from the save button's, so both can be shown at
     * once.
     */
    void showPictureLoading(boolean show);

    void showSaveButtonLoading(boolean isLoading);

    /**
     * The country code travels with the number so the screen can format it for that code.
     */
    void updateAndFormatPhoneNumber(String phone, CountryCode countryCode);

    void updateCountryCode(CountryCode countryCode);

    void updateDateOfBirth(Calendar dateOfBirth);

    void updateGalvibexMArketing(boolean marketingAllowed);

    void updateGender(Profile.Gender gender);

    void updateProfilePicture(ClassPicture classPicture);
}
