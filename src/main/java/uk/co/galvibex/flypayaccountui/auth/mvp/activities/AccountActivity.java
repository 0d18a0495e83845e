/*
 * An account-editing screen in a model-view-presenter setup: it shows a user's picture, name,
 * email, phone, country code, birth date, gender and marketing choice, and sends every edit, focus
 * loss and tap to an injected presenter. The presenter calls back through the view methods to fill
 * fields, mark invalid input, show retry snackbars, switch loading states, launch pickers, log out
 * or close the screen. Pictures arrive through activity results, from the gallery or from the
 * camera, using separate request codes. The camera photo path is kept in saved instance state, so
 * a photo taken while the activity was recreated can still be passed on. The constructor injects
 * the presenter before any lifecycle call, and onCreate binds all views before it calls
 * onViewReady.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

import javax.inject.Inject;

import uk.co.galvibex.core.classes.ClassPicture;
import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.user.models.Profile;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.utils.CredentialUtils;
import uk.co.galvibex.core.utils.AccountField;
import uk.co.galvibex.core.utils.AccountProfilePictureDialogManager;
import uk.co.galvibex.core.utils.CalendarManager;
import uk.co.galvibex.core.utils.CameraManager;
import uk.co.galvibex.core.utils.UtilCalendar;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.coreui.widgets.AppBarLayoutManager;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.AccountView;

public class AccountActivity extends MvpBaseActivity<AccountView, AccountPresenter>
    implements
    AccountView,
    AppBarLayoutManager.AppBarLayoutOffsetListener,
    AccountProfilePictureDialogManager.DialogListener,
    CameraManager.CameraManagerListener,
    CalendarManager.CalendarManagerListener{

  /**
   * Filled by the injector in the constructor; createPresenter hands back this same instance.
   */
  @Inject
  public AccountPresenterImpl mAccountPresenter;

  /**
   * Request codes that tell gallery and camera replies apart in onActivityResult, so the two
   * values must stay different.
   */
  private static final int SELECT_PICTURE_GALLERY = 87;
  private static final int SELECT_PICTURE_CAMERA = 88;
  private static final String GALLERY_TYPE = "image/*";
  /**
   * Bundle key for the camera photo path; it is written in onSaveInstanceState and read back in
   * onCreate, so a camera result that arrives after recreation still finds the file path.
   */
  private static final String PHOTO_PATH_EXTRA = "photo_path";

  private CollapsingToolbarLayout mCollapsingToolbarLayout;
  private TextInputLayout mNameContainer;
  private TextInputLayout mEmailContainer;
  private TextInputLayout mCountryCodeContainer;
  private TextInputLayout mPhoneContainer;
  private TextInputLayout mDateOfBirthContainer;
  private TextInputLayout mGenderContainer;
  private AppCompatCheckBox mNews;
  private SimpleDraweeView mProfilePhoto;
  private CalendarManager mCalendarManager;
  /**
   * Holds the most recently shown snackbar; the retry listeners dismiss this one after running
   * their action.
   */
  private Snackbar mSnackBar;
  private ProgressBar mLoadingPhoto;
  private ProgressButtonView mSaveButton;
  private CameraManager mCameraManager;

  /**
   * Created only in setupNoSocialLinks, so the presenter must call that before
   * displayProfilePictureDialog uses it.
   */
  private AccountProfilePictureDialogManager mProfilePictureDialog;

  /**
   * Retry actions for the four kinds of failure snackbar; each is built once and reused every time
   * that error is shown.
   */
  private View.OnClickListener mRetrySavingProfilePicture;

  private View.OnClickListener mRelaunchGallery;

  private View.OnClickListener mRelaunchCamera;

  private View.OnClickListener mRetryUpdatingUser;

  /**
   * Injection runs here, before onCreate, so the presenter field is set by the time
   * createPresenter is asked for it. The listeners read mSnackBar and mCameraManager only when
   * clicked, so those fields can still be null now.
   */
  public AccountActivity() {
    GalvibexAccountUiInjector.getInstance().getAuthUiComponent().inject(this);
    mRetrySavingProfilePicture = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getPresenter().onRetryTapped();
        mSnackBar.dismiss();
      }
    };

    mRelaunchGallery = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        launchGallery();
        mSnackBar.dismiss();
      }
    };

    mRelaunchCamera = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mCameraManager.requestTakePhoto(AccountActivity.this);
        mSnackBar.dismiss();
      }
    };

    mRetryUpdatingUser = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getPresenter().onSaveTapped();
        mSnackBar.dismiss();
      }
    };
  }

  /**
   * A null message shows no snackbar, but the photo progress spinner is hidden in every case. For
   * example, displayErrorWhenUpdatingUser with a null message only hides the spinner.
   */
  private void displaySnackBar(String message, View.OnClickListener listener) {
    if (message != null) {
      mSnackBar = Snackbar.make(findViewById(R.id.activity_account_coordinator_layout), message, Snackbar.LENGTH_LONG);
      mSnackBar.setAction(
          getString(R.string.fp_accountui_fp_retry),
          listener);

      // The snackbar's own text view is looked up by its library id and turned white.
      View view = mSnackBar.getView();
      TextView textView = view.findViewById(R.id.snackbar_text);
      textView.setTextColor(Color.WHITE);

      mSnackBar.show();
    }
    mLoadingPhoto.setVisibility(View.INVISIBLE);
  }

  /**
   * Reports only focus loss, so the presenter checks a field when the user leaves it, not while
   * typing.
   */
  private View.OnFocusChangeListener getOnFocusChangeListener(final AccountField.AccountFieldType type) {
    return (View.OnFocusChangeListener) (v, hasFocus) -> {
      if (!hasFocus) {
        getPresenter().onFocusLost(type);
      }
    };
  }

  /**
   * Each edit clears the container's error and then sends the whole current text. An error set by
   * a displayInvalid method therefore disappears as soon as the user types, and comes back only if
   * the presenter reports it again.
   */
  private TextWatcher getTextWatcher(final AccountField.AccountFieldType type, final TextInputLayout container) {
    return new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        container.setErrorEnabled(false);
        getPresenter().onTextChanged(type, s.toString());
      }
    };
  }

  private void initToolbar() {
    Toolbar toolbar = findViewById(R.id.activity_account_toolbar);
    // Starts with an empty title; the collapsing toolbar's title is later set or cleared by
    // onFullyScrolled and onScrolling.
    toolbar.setTitle("");
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    mCollapsingToolbarLayout = findViewById(R.id.activity_account_collapsing_toolbar);
    AppBarLayout appBarLayout = findViewById(R.id.activity_account_app_bar_layout);
    // This activity is passed as the offset listener, which is how onFullyScrolled and onScrolling
    // get called.
    AppBarLayoutManager appBarLayoutManager = new AppBarLayoutManager(appBarLayout, this);
    appBarLayoutManager.init();
  }

  private void showEmail(String email) {
    // The argument must not be null, since isEmpty is called on it; an empty string leaves the
    // field as it is.
    if (!email.isEmpty()) {
      mEmailContainer.getEditText().setText(email);
    }
    mEmailContainer.setHintAnimationEnabled(true);
  }

  private void showName(String name) {
    if (name != null) {
      mNameContainer.getEditText().setText(name);
    }
    mNameContainer.setHintAnimationEnabled(true);
  }

  private void showProfilePicture(User user) {
    // Uses the picture size that best fits the screen when the profile has a picture; otherwise it
    // loads the bundled default drawable through its resource URI.
    if (user.getProfile() != null && user.getProfile().getProfilePicture() != null) {
      updateProfilePicture(user.getProfile().getProfilePicture().getBestSize(GalvibexFramework.getScreenSize()));
    } else {
      ImageRequest imageRequest =
          ImageRequestBuilder
              .newBuilderWithResourceId(R.drawable.ic_account_circle_large_300)
              .build();
      mProfilePhoto.setImageURI(imageRequest.getSourceUri());
    }
  }

  @Override
  public void dismiss() {
    finish();
  }

  @Override
  public void displayDateOfBirthDialog(Calendar currentBirthDate) {
    // Computes the moment exactly 13 years before now and passes it to the calendar manager along
    // with the current birth date. For example, on day D of year Y it gives day D of year Y−13.
    Calendar todayDate = Calendar.getInstance();
    todayDate.add(Calendar.YEAR, -13);
    mCalendarManager.showDatePickerDialog(currentBirthDate, this, todayDate);
  }

  @Override
  public void displayDateOfBirthNotOldEnough() {
    mDateOfBirthContainer.setErrorEnabled(true);
    mDateOfBirthContainer.setError(getString(R.string.fpflypayaccountui_signup_age_consent_error));
  }

  @Override
  public void displayErrorWhenGettingCameraPicture() {
    displaySnackBar(getString(R.string.fp_accountui_camera_failure), mRelaunchCamera);
  }

  @Override
  public void displayErrorWhenGettingGalleryPicture() {
    displaySnackBar(getString(R.string.fp_accountui_gallery_failure), mRelaunchGallery);
  }

  @Override
  public void displayErrorWhenSavingProfilePic() {
    displaySnackBar(getString(R.string.fp_accountui_account_error_saving_profile_pic), mRetrySavingProfilePicture);
  }

  /**
   * The title is ignored; only the message is shown, and a null message shows nothing.
   */
  @Override
  public void displayErrorWhenUpdatingUser(String title, String message) {
    displaySnackBar(message, mRetryUpdatingUser);
  }

  @Override
  public void displayGenderDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.nullBackgroundDialog);

    // The order of this array must match the switch indices below: 0 is male, 1 is female, 2 is
    // unknown.
    CharSequence[] items = {
        Profile.Gender.MALE.getName(),
        Profile.Gender.FEMALE.getName(),
        Profile.Gender.UNKNOWN.getName()
    };

    builder.setTitle(getString(R.string.fp_accountui_my_account_gender_hint))
        .setItems(items, (dialog, which) -> {
          // Any index outside 0 to 2 leaves gender null. updateGender then leaves the text
          // unchanged, but the presenter still receives null.
          Profile.Gender gender = null;

          switch (which) {
            case 0:
              gender = Profile.Gender.MALE;
              break;
            case 1:
              gender = Profile.Gender.FEMALE;
              break;
            case 2:
              gender = Profile.Gender.UNKNOWN;
              break;
          }

          // The field shows the choice before the presenter is told about it.
          updateGender(gender);
          getPresenter().onGenderSelected(gender);
        });
    builder.create().show();
  }

  @Override
  public void displayInvalidEmail() {
    mEmailContainer.setErrorEnabled(true);
    mEmailContainer.setError(getString(R.string.fp_accountui_gbk_my_account_email_error));
  }

  @Override
  public void displayInvalidName() {
    mNameContainer.setErrorEnabled(true);
    mNameContainer.setError(getString(R.string.fp_accountui_gbk_my_account_name_error));

  }

  @Override
  public void displayInvalidPhone() {
    mPhoneContainer.setErrorEnabled(true);
    mPhoneContainer.setError(getString(R.string.fp_accountui_gbk_my_account_phone_error));
  }

  @Override
  public void displayLogoutDialog() {
    // Only the positive button asks the presenter to log out; cancel or dismissal does nothing
    // here.
    UtilDialogs.showMessageWithListener(this,
        getString(R.string.fp_accountui_activity_account_log_out_dialog_title),
        getString(R.string.fp_accountui_activity_account_log_out_dialog_description),
        getString(R.string.fp_accountui_activity_account_log_out_dialog_logout),
        getString(R.string.fp_accountui_activity_account_log_out_dialog_cancel),
        null,
        (dialog, which) -> {
          if (which == DialogInterface.BUTTON_POSITIVE) {
            getPresenter().onLogOutTapped();
          }
        });
  }

  @Override
  public void displayNoInternetError() {
    // The no-internet snackbar joins the title and message with a space, and its retry action
    // re-runs the profile picture save.
    displaySnackBar(getString(R.string.no_internet_title) + " " + getString(R.string.no_internet_message), mRetrySavingProfilePicture);
  }

  @Override
  public void displayProfilePictureDialog() {
    mProfilePictureDialog.displayProfilePictureDialog(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_account;
  }

  @Override
  public void launchCamera() {
    mCameraManager.requestTakePhoto(this);
  }

  @Override
  public void launchCountryCodesScreen() {
    // Opens the countries route with the country request code; the reply is read in
    // onActivityResult.
    RouteControllerManager
        .getRouteControllerInstance()
        .moveToPage("COUNTRIES", this , CountryCodeActivity.REQUEST_COUNTRY_CODE);
  }

  @Override
  public void launchGallery() {
    // An ACTION_GET_CONTENT request for any image type, wrapped in a chooser, whose reply comes
    // back under SELECT_PICTURE_GALLERY.
    Intent intent = new Intent();
    intent.setType(GALLERY_TYPE);
    intent.setAction(Intent.ACTION_GET_CONTENT);

    startActivityForResult(
        Intent.createChooser(intent,
            getString(R.string.fp_accountui_activity_account_select_picture)),
        SELECT_PICTURE_GALLERY);
  }

  @Override
  public void logOut() {
    GalvibexFramework.logoutAndExitFramework(this);
  }

  /**
   * With RESULT_OK, a gallery reply is forwarded only when it carries a content URI, and a camera
   * reply forwards the path the camera manager holds. That path is set when the photo was
   * requested or restored from saved state. The country picker's reply is handled in the branch
   * for results other than RESULT_OK.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == SELECT_PICTURE_GALLERY && data != null && data.getData() != null) {
        getPresenter().onGalleryPictureSelected(data.getData());
      } else if (requestCode == SELECT_PICTURE_CAMERA) {
        getPresenter().onPhotoTaken(mCameraManager.getPhotoPath());
      }
    } else if ( requestCode == CountryCodeActivity.REQUEST_COUNTRY_CODE && data != null) {
      String countryName = data.getStringExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_NAME");
      String countryCode = data.getStringExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE");
      // When the extra is absent, UNITED_KINGDOM_ID is used as the country code id.
      int countryCodeID = data.getIntExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE_ID",
          CountryCode.UNITED_KINGDOM_ID);
      // The presenter is told when at least one of name or code came back; the id falls back to
      // the default when its extra is missing.
      if (countryName != null || countryCode != null) {
        getPresenter().onCountryCodeChanged(countryName, countryCode, countryCodeID);
      }
    }
  }

  @Override
  public void onCameraIntentReady(Intent cameraIntent) {
    // Called back by the camera manager once its capture intent is built; the reply returns under
    // SELECT_PICTURE_CAMERA.
    startActivityForResult(cameraIntent,
        SELECT_PICTURE_CAMERA);
  }

  @Override
  public void onCameraTapped() {
    getPresenter().onCameraTapped();
  }

  /**
   * Views are bound and listeners attached before onViewReady, which comes last so that the
   * presenter's first callbacks find every field ready.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initToolbar();

    mNameContainer = findViewById(R.id.activity_account_name_field_container);
    EditText nameEditText = findViewById(R.id.activity_account_name_field_edit_text);
    nameEditText.addTextChangedListener(getTextWatcher(AccountField.AccountFieldType.NAME, mNameContainer));
    nameEditText.setOnFocusChangeListener(getOnFocusChangeListener(AccountField.AccountFieldType.NAME));

    mEmailContainer = findViewById(R.id.activity_account_email_field_container);
    EditText emailEditText = findViewById(R.id.activity_account_email_field_edit_text);
    emailEditText.addTextChangedListener(getTextWatcher(AccountField.AccountFieldType.EMAIL, mEmailContainer));
    emailEditText.setOnFocusChangeListener(getOnFocusChangeListener(
        AccountField.AccountFieldType.EMAIL));

    // The country field has no text watcher; its text changes only through updateCountryCode after
    // the picker returns.
    mCountryCodeContainer = findViewById(R.id.activity_account_country_field_container);

    mPhoneContainer = findViewById(R.id.activity_account_phone_field_container);
    EditText phoneEditText = findViewById(R.id.activity_account_phone_edit_text);
    phoneEditText.addTextChangedListener(getTextWatcher(AccountField.AccountFieldType.PHONE, mPhoneContainer));
    phoneEditText.setOnFocusChangeListener(getOnFocusChangeListener(
        AccountField.AccountFieldType.PHONE));

    mDateOfBirthContainer = findViewById(R.id.activity_account_date_of_birth_field_container);
    mGenderContainer = findViewById(R.id.activity_account_gender_field_container);
    mNews = findViewById(R.id.activity_account_news_field_check_box);

    mCalendarManager = new CalendarManager(this);

    mProfilePhoto = findViewById(R.id.my_gbk_profile_photo);
    mLoadingPhoto = findViewById(R.id.loading_photo_progress_account);
    mSaveButton = findViewById(R.id.account_save_progress_button);

    mCameraManager = new CameraManager(this, this);
    // Restores the path of a photo being taken, so that a camera result delivered after recreation
    // can be forwarded.
    if (savedInstanceState != null) {
      mCameraManager.setPhotoPath(savedInstanceState.getString(PHOTO_PATH_EXTRA));
    }
    /**
     * Setting up the listeners
     */
    mProfilePhoto.setOnClickListener(v -> getPresenter().onProfilePicturedTapped());

    View countryCodeSelector = findViewById(R.id.activity_account_country_field_edit_text);
    countryCodeSelector.setOnClickListener(v -> getPresenter().onCountryCodeTapped());

    View dateOfBirthSelector = findViewById(R.id.activity_account_date_of_birth_edit_text);
    dateOfBirthSelector.setOnClickListener(v -> getPresenter().onDateOfBirthTapped());

    View genderSelector = findViewById(R.id.activity_account_gender_edit_text);
    genderSelector.setOnClickListener(v -> getPresenter().onGenderTapped());

    // setChecked fires this listener whenever the state actually changes, so
    // updateGalvibexMArketing called by the presenter also leads to onMarketingSelected.
    mNews.setOnCheckedChangeListener((compoundButton, isChecked) -> getPresenter().onMarketingSelected(isChecked));

    mSaveButton.setOnClickListener(v -> getPresenter().onSaveTapped());

    onViewReady();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.account_menu, menu);
    return true;
  }

  @Override
  public void onDateTapped(Calendar date) {
    updateDateOfBirth(date);

    getPresenter().onDateTapped(date);
  }

  @Override
  public void onFullyScrolled() {
    // The leading tabs shift the title text while the bar is fully collapsed; onScrolling clears
    // it again.
    mCollapsingToolbarLayout.setTitle("\t\t\t" + getString(R.string.fp_accountui_activity_account_title));
  }

  @Override
  public void onGalleryTapped() {
    getPresenter().onGalleryTapped();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home and logout items go to the presenter, and the superclass still receives every item.
    if (item.getItemId() == android.R.id.home) {
      getPresenter().onBackTapped();
    } else if (item.getItemId() == R.id.logout_item) {
      getPresenter().onLogOutItemTapped();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    // The presenter is paused after the activity's own pause has run.
    getPresenter().onPause();
  }

  @Override
  public void onPermissionDenied() {
    UtilDialogs.showMessage(this,
        R.string.fp_accountui_permission_denied,
        R.string.fp_accountui_picture_permission_rationale);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Permission results are also passed to the camera manager, together with this activity, so it
    // can act on them.
    mCameraManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The path is stored only when present, and before super so it lands in the bundle the system
    // keeps.
    if (mCameraManager.getPhotoPath() != null) {
      outState.putString(PHOTO_PATH_EXTRA, mCameraManager.getPhotoPath());
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onScrolling() {
    mCollapsingToolbarLayout.setTitle("");
  }

  @Override
  public void populateAccount(User user) {
    showProfilePicture(user);
    // Expects a non-null profile, since getName is called on it without a check. Clearing focus
    // afterwards takes focus off the name field, which fires its focus-loss callback if the field
    // had focus.
    showName(user.getProfile().getName());
    showEmail(CredentialUtils.getEmail(user.getCredentials()));
    mNameContainer.getEditText().clearFocus();
  }

  @Override
  public boolean shouldShowRequestPermissionRationale(String permission) {
    // Always reports false, whatever the permission is.
    return false;
  }

  @Override
  public void setupNoSocialLinks() {
    mProfilePictureDialog = new AccountProfilePictureDialogManager(this);
  }

  @Override
  public void showPictureLoading(boolean show) {
    // While loading, the photo gets a black circle behind it and stops taking taps, which blocks
    // repeat requests. Hiding the spinner makes it tappable again but keeps the background.
    if (show) {
      mProfilePhoto.setBackground(ContextCompat.getDrawable(this,
          R.drawable.black_circle));
      mLoadingPhoto.setVisibility(View.VISIBLE);
      mProfilePhoto.setClickable(false);
    } else {
      mLoadingPhoto.setVisibility(View.INVISIBLE);
      mProfilePhoto.setClickable(true);
    }
  }

  @Override
  public void showSaveButtonLoading(boolean isLoading) {
    // True maps to the button's progress mode and false to its rest mode.
    ProgressButtonView.BTN_MODE mode = isLoading ? ProgressButtonView.BTN_MODE.PROGRESS : ProgressButtonView.BTN_MODE.REST;
    mSaveButton.setBtnMode(mode);
  }

  @Override
  public void updateAndFormatPhoneNumber(String phone, CountryCode countryCode) {
    // Replaces the phone text with the number formatted with its area code; this setText also
    // fires the phone text watcher, so the presenter gets onTextChanged.
    mPhoneContainer.getEditText().setText(UtilTools.getFormattedPhoneNumberWithAreaCode(phone, countryCode));
    mPhoneContainer.setHintAnimationEnabled(true);
  }

  @Override
  public void updateCountryCode(CountryCode countryCode) {
    // Builds text such as "France (+33)" from the country name and its dialling code.
    String countryCodeFormat =  countryCode.getCountryName() + " (+" + countryCode.getCountryCode() + ")";
    mCountryCodeContainer.getEditText().setText(countryCodeFormat);
    mCountryCodeContainer.setHintAnimationEnabled(true);
  }

  @Override
  public void updateDateOfBirth(Calendar dateOfBirth) {
    // A null date leaves the current text, but any age error is still cleared.
    if (dateOfBirth != null) {
      mDateOfBirthContainer.getEditText().setText(UtilCalendar.getFormattedCalendarDateUTC(dateOfBirth));
    }
    mDateOfBirthContainer.setHintAnimationEnabled(true);
    mDateOfBirthContainer.setErrorEnabled(false);
  }


  @Override
  public void updateGalvibexMArketing(boolean marketingAlloed) {
    mNews.setChecked(marketingAlloed);
  }

  @Override
  public void updateGender(Profile.Gender gender) {
    if (gender != null) {
      mGenderContainer.getEditText().setText(gender.getName());
    }
    mGenderContainer.setHintAnimationEnabled(true);
  }

  @Override
  public void updateProfilePicture(ClassPicture classPicture) {
    // Passing the old controller lets Fresco reuse it when it loads the new URI.
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setUri(classPicture.getUri())
        .setOldController(mProfilePhoto.getController())
        .build();

    mProfilePhoto.setController(controller);
  }

  /**
   * The bundle is not used; the injected presenter is always returned.
   */
  @Override
  public AccountPresenter createPresenter(Bundle bundle) {
    return mAccountPresenter;
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public AccountView getMvpView() {
    return this;
  }
}
