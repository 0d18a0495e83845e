/*
 * The mode chosen by the factory methods decides which fields are shown, what is prefilled, and
 * which SDK call save() makes: REGISTER calls registerConsumer, and every other mode calls
 * updateConsumer on a copy of the current consumer. The shown fields come from a data-capture
 * configuration, otherwise from the mandatory fields for UPDATE_REQUIRED, FACEBOOK and GOOGLE, and
 * otherwise from the registration fields. save() refuses while any shown mandatory field is empty.
 * Results arrive in three listeners, which route to the navigator according to the mode. The
 * static fields pickedSite, currentMode, isEditMode and shouldRestoreFragmentState outlive any one
 * fragment and are shared with other screens.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppConfiguration;
import com.vallera.podifi.android.client.whitelabel.lib.registration.RegistrationFormFieldChecker;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomDatePicker;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BundleUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ConsumerUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogMultipleChoiceListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * The account form. It registers a new consumer, edits the logged-in consumer's profile (with a
 * logout button), completes a profile after a Facebook or Google login, asks for the fields that
 * the configuration makes mandatory (account update required), and collects the fields a tile asks
 * for (data capture) before continuing to the tile. The fields shown are the configuration's
 * registrationFields (comma separated: username, email, password, firstName, lastName, phone, dob,
 * mob, site, promoCode, membershipNo, terms, privacy), or the data capture's.
 */
public class RegisterFragment extends BaseFragment {

    /**
     * Stored in the arguments by name and read back with valueOf, so renaming a constant changes
     * what saved arguments resolve to.
     */
    public enum Mode {
        REGISTER, EDIT, FACEBOOK, GOOGLE, DATA_CAPTURE, UPDATE_REQUIRED
    }

    /**
     * What the navigator does for the account form.
     */
    public interface RegisterFragmentNavigator {
        void onRegisterComplete();

        void onRegisterUpdateComplete();

        void onRegisterUpdateContinueWithHero(String heroImageKey, DisplayAttributes displayAttributes);

        void onRegisterCancelClicked();

        void onRegisterFacebookLoginComplete();

        void onRegisterFacebookLoginSuccess(Consumer consumer, String authToken);

        void onRegisterTermsAndConditionsClicked();

        void onRegisterPrivacyPolicyClicked();

        void onRegisterPreLogout(DialogMultipleChoiceListener listener);

        void onRegisterLogoutComplete();

        void onRegisterConfirmConsumerDeviceNotAllowed();

        void onRequiredAccountUpdateComplete();

        void onPickSiteFromMapClicked(String currentlySelectedSiteKey);
    }

    /**
     * Argument keys, written by create and read in onCreate and fillFromConsumer.
     */
    private static final String KEY_MODE = "mode";
    private static final String KEY_CONSUMER_EMAIL = "consumerEmail";
    private static final String KEY_CONSUMER_FIRST_NAME = "consumerFirstName";
    private static final String KEY_CONSUMER_LAST_NAME = "consumerLastName";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CONFIGURATION = "configuration";

    /**
     * Field names exactly as they appear in the configuration's comma-separated lists. Fields
     * without a Consumer getter, such as promoCode and membershipNo, are also stored and read
     * under these names as consumer attributes.
     */
    public static final String FIELD_USERNAME = "username";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_PASSWORD = "password";
    public static final String FIELD_FIRST_NAME = "firstName";
    public static final String FIELD_LAST_NAME = "lastName";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_DOB = "dob";
    public static final String FIELD_MOB = "mob";
    public static final String FIELD_SITE = "site";
    public static final String FIELD_PROMO_CODE = "promoCode";
    public static final String FIELD_MEMBERSHIP_NO = "membershipNo";
    public static final String FIELD_TERMS = "terms";
    public static final String FIELD_PRIVACY = "privacy";

    /**
     * The site picked on the map for the form; kept across the map screen.
     */
    public static Site pickedSite;
    /**
     * Written both by create and by onCreate, so it holds the mode of the fragment most recently
     * built or created, shared across all instances.
     */
    public static Mode currentMode = Mode.REGISTER;
    /**
     * True for every mode except REGISTER, including data capture, Facebook and Google.
     */
    public static boolean isEditMode;
    /**
     * Set by onBackPressed when an edited register form is left; this class only sets it, through
     * the accessors below.
     */
    private static boolean shouldRestoreFragmentState;

    private EditText usernameField;
    private EditText emailField;
    private CustomPasswordEditor passwordField;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText phoneField;
    private CustomDatePicker dobField;
    private CustomDatePicker mobField;
    private TextView siteField;
    private EditText promoCodeField;
    private EditText membershipNumberField;
    private CheckBox termsField;
    private CheckBox privacyField;
    private Mode mode;
    @Nullable
    private RegisterFragmentConfiguration configuration;

    /**
     * Builds an EDIT form when edit is true and a REGISTER form otherwise.
     */
    public static RegisterFragment newInstance(boolean edit) {
        return create(edit ? Mode.EDIT : Mode.REGISTER, null, null, null);
    }

    public static RegisterFragment newEditProfileInstance(boolean edit) {
        return create(Mode.EDIT, null, null, null);
    }

    public static RegisterFragment newEditProfileInstance(boolean edit, RegisterFragmentConfiguration configuration) {
        // Builds the data-capture form. The configuration decides the shown fields, the message,
        // the save button title and where to go after saving.
        return create(Mode.DATA_CAPTURE, null, null, configuration);
    }

    public static RegisterFragment newFacebookLoginInstance(Consumer consumer, boolean edit, String token) {
        // The Facebook consumer's e-mail and names are copied into the arguments for prefilling,
        // and the token is stored under KEY_TOKEN.
        return create(Mode.FACEBOOK, consumer, token, null);
    }

    public static RegisterFragment newGoogleLoginInstance(Consumer consumer, boolean edit) {
        return create(Mode.GOOGLE, consumer, null, null);
    }

    public static RegisterFragment newAccountUpdateRequiredInstance() {
        return create(Mode.UPDATE_REQUIRED, null, null, null);
    }

    private static RegisterFragment create(Mode mode, @Nullable Consumer consumer, @Nullable String token,
                                           @Nullable RegisterFragmentConfiguration configuration) {
        // Only the consumer's e-mail and names are copied as strings, not the consumer itself. A
        // null token or configuration is still put, so those keys exist with null values. The
        // static mode fields are set at once, before the fragment is attached.
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MODE, mode.name());
        if (consumer != null) {
            args.putString(KEY_CONSUMER_EMAIL, consumer.getEmail());
            args.putString(KEY_CONSUMER_FIRST_NAME, consumer.getFirstName());
            args.putString(KEY_CONSUMER_LAST_NAME, consumer.getLastName());
        }
        args.putString(KEY_TOKEN, token);
        args.putParcelable(KEY_CONFIGURATION, configuration);
        fragment.setArguments(args);
        currentMode = mode;
        isEditMode = mode != Mode.REGISTER;
        return fragment;
    }

    /**
     * True when the configuration makes a field mandatory that the consumer's profile lacks.
     */
    public static boolean shouldShowRegistrationContinuation(Consumer consumer, AppConfiguration configuration) {
        // Returns true at the first mandatory field whose profile value is null or empty. For
        // example, with mandatory "email,phone" and a null phone number, this is true. An empty or
        // null mandatory list gives false.
        for (String field : fields(configuration.getMandatoryFields())) {
            if (TextUtils.isEmptyOrNull(valueOf(consumer, field))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSiteMandatory(WhiteLabelApplication app) {
        // Splits and trims the mandatory list, so " site " still counts, while "sites" does not.
        return fields(app.getAppConfig().getMandatoryFields()).contains(FIELD_SITE);
    }

    public static boolean shouldRestoreFragmentState() {
        return shouldRestoreFragmentState;
    }

    public static void setShouldRestoreFragmentState(boolean restore) {
        shouldRestoreFragmentState = restore;
    }

    static List<String> fields(@Nullable String list) {
        // Splits on commas, trims each part and drops blank ones; null gives an empty list. For
        // example, " email, ,phone," gives [email, phone]. Duplicates are kept and order is
        // preserved.
        List<String> result = new ArrayList<>();
        if (list != null) {
            for (String field : Arrays.asList(list.split(","))) {
                if (!field.trim().isEmpty()) {
                    result.add(field.trim());
                }
            }
        }
        return result;
    }

    @Nullable
    private static String valueOf(Consumer consumer, String field) {
        // Date of birth and month of birth use the typed getter first and fall back to the
        // attribute of the same name, which is where save() writes them. Any other unknown name is
        // read from the attributes map, and a null map gives null.
        switch (field) {
            case FIELD_USERNAME:
                return consumer.getUserName();
            case FIELD_EMAIL:
                return consumer.getEmail();
            case FIELD_FIRST_NAME:
                return consumer.getFirstName();
            case FIELD_LAST_NAME:
                return consumer.getLastName();
            case FIELD_PHONE:
                return consumer.getPhoneNumber();
            case FIELD_DOB:
                return consumer.getDob() != null ? String.valueOf(consumer.getDob())
                        : consumer.getAttributes() != null ? consumer.getAttributes().get(FIELD_DOB) : null;
            case FIELD_MOB:
                return consumer.getMonthYearOfBirth() != null ? String.valueOf(consumer.getMonthYearOfBirth())
                        : consumer.getAttributes() != null ? consumer.getAttributes().get(FIELD_MOB) : null;
            default:
                Map<String, String> attributes = consumer.getAttributes();
                return attributes != null ? attributes.get(field) : null;
        }
    }

    /**
     * Registration results. On success the picked site is cleared so the next form starts without
     * it, and the app is told that login is complete before the navigator moves on.
     */
    private final FragmentMessageListener<RegisterConsumerMessage> registerListener =
            new FragmentMessageListener<RegisterConsumerMessage>(this) {
                @Override
                public void handleOnMessage(RegisterConsumerMessage message) {
                    hideProgress();
                    if (message.getType() == RegisterConsumerMessage.Type.SUCCESS) {
                        pickedSite = null;
                        getApp().loginCompleted();
                        getNavigator(RegisterFragmentNavigator.class).onRegisterComplete();
                    } else if (message.getType() == RegisterConsumerMessage.Type.FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED) {
                        getNavigator(RegisterFragmentNavigator.class).onRegisterConfirmConsumerDeviceNotAllowed();
                    } else {
                        ViewUtils.shortToast(message.errorMessage != null ? message.errorMessage
                                : getThemeString(R.string.EE_LOGIN_REGISTER_FAILED), getContext());
                    }
                }
            };

    private final FragmentMessageListener<UpdateConsumerMessage> updateListener =
            new FragmentMessageListener<UpdateConsumerMessage>(this) {
                @Override
                public void handleOnMessage(UpdateConsumerMessage message) {
                    hideProgress();
                    // On failure the picked site and the form are kept, so the user can correct
                    // the form and save again.
                    if (message.getType() != UpdateConsumerMessage.Type.SUCCESS) {
                        ViewUtils.shortToast(message.errorMessage != null ? message.errorMessage
                                : getThemeString(R.string.EE_EDIT_ACCOUNT_UPDATE_FAILED), getContext());
                        return;
                    }
                    // On success the picked site is cleared, then the next step is chosen by mode.
                    pickedSite = null;
                    RegisterFragmentNavigator navigator = getNavigator(RegisterFragmentNavigator.class);
                    switch (mode) {
                        case FACEBOOK:
                            // Facebook completion clears the in-the-middle-of-registration flag
                            // and records the Facebook login before the navigator is called.
                            getApp().getPreferences().clearInTheMiddleOfFacebookRegistration();
                            getApp().getPreferences().setLoggedInFromFacebook(true);
                            navigator.onRegisterFacebookLoginComplete();
                            break;
                        case GOOGLE:
                            getApp().getPreferences().clearInTheMiddleOfGoogleRegistration();
                            getApp().getPreferences().setLoggedInFromGoogle(true);
                            navigator.onRegisterFacebookLoginComplete();
                            break;
                        case UPDATE_REQUIRED:
                            navigator.onRequiredAccountUpdateComplete();
                            break;
                        case DATA_CAPTURE:
                            // Data capture continues to the hero tile only when the configuration
                            // carries a hero key, passing that tile's display attributes;
                            // otherwise it ends like a normal update.
                            if (configuration != null && configuration.getContinueWithHeroKey() != null) {
                                navigator.onRegisterUpdateContinueWithHero(configuration.getContinueWithHeroKey(),
                                        configuration.getContinueWithHeroDisplayAttributes());
                            } else {
                                navigator.onRegisterUpdateComplete();
                            }
                            break;
                        default:
                            navigator.onRegisterUpdateComplete();
                            break;
                    }
                }
            };

    /**
     * Logout results. On success the app's logout handling runs before the navigator leaves the
     * screen; on failure a toast is shown and the screen stays.
     */
    private final FragmentMessageListener<LogoutConsumerMessage> logoutListener =
            new FragmentMessageListener<LogoutConsumerMessage>(this) {
                @Override
                public void handleOnMessage(LogoutConsumerMessage message) {
                    hideProgress();
                    if (message.getType() == LogoutConsumerMessage.Type.SUCCESS) {
                        getApp().handleLogoutSuccess();
                        getNavigator(RegisterFragmentNavigator.class).onRegisterLogoutComplete();
                    } else {
                        ViewUtils.shortToast(R.string.EE_LOGOUT_FAILED, getContext());
                    }
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment without arguments falls back to REGISTER. A stored name that matches no
        // constant would throw from Mode.valueOf.
        Bundle args = BundleUtils.nullSafe(getArguments());
        mode = Mode.valueOf(BundleUtils.withDefault(args.getString(KEY_MODE), Mode.REGISTER.name()));
        configuration = args.getParcelable(KEY_CONFIGURATION);
        // The statics are written again here because a fragment the system recreates does not go
        // through create.
        currentMode = mode;
        isEditMode = mode != Mode.REGISTER;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        usernameField = view.findViewById(R.id.fragment_register_username);
        emailField = view.findViewById(R.id.fragment_register_email);
        passwordField = view.findViewById(R.id.fragment_register_password);
        firstNameField = view.findViewById(R.id.fragment_register_first_name);
        lastNameField = view.findViewById(R.id.fragment_register_last_name);
        phoneField = view.findViewById(R.id.fragment_register_phone);
        dobField = view.findViewById(R.id.fragment_register_dob);
        mobField = view.findViewById(R.id.fragment_register_mob);
        siteField = view.findViewById(R.id.fragment_register_site);
        promoCodeField = view.findViewById(R.id.fragment_register_promo_code);
        membershipNumberField = view.findViewById(R.id.fragment_register_membership_number);
        termsField = view.findViewById(R.id.fragment_register_terms);
        privacyField = view.findViewById(R.id.fragment_register_privacy);
        Button saveButton = view.findViewById(R.id.fragment_register_save_button);
        Button logoutButton = view.findViewById(R.id.fragment_register_logout_button);
        View cancelButton = view.findViewById(R.id.fragment_register_cancel_button);
        TextView messageView = view.findViewById(R.id.fragment_register_message);

        // All visibility comes from this list. Promo code, terms and privacy appear only in
        // REGISTER mode, and logout only in EDIT mode, whatever the list says.
        List<String> shown = shownFields();
        showField(usernameField, shown.contains(FIELD_USERNAME));
        showField(emailField, shown.contains(FIELD_EMAIL));
        // The password is only asked for when registering.
        showField(passwordField, mode == Mode.REGISTER && (shown.contains(FIELD_PASSWORD) || shown.isEmpty()));
        showField(firstNameField, shown.contains(FIELD_FIRST_NAME));
        showField(lastNameField, shown.contains(FIELD_LAST_NAME));
        showField(phoneField, shown.contains(FIELD_PHONE));
        showField(dobField, shown.contains(FIELD_DOB));
        showField(mobField, shown.contains(FIELD_MOB));
        showField(siteField, shown.contains(FIELD_SITE));
        showField(promoCodeField, mode == Mode.REGISTER && shown.contains(FIELD_PROMO_CODE));
        showField(membershipNumberField, shown.contains(FIELD_MEMBERSHIP_NO));
        showField(termsField, mode == Mode.REGISTER && shown.contains(FIELD_TERMS));
        showField(privacyField, mode == Mode.REGISTER && shown.contains(FIELD_PRIVACY));
        showField(logoutButton, mode == Mode.EDIT);

        // The data-capture configuration can add a message above the form and rename the save
        // button; without it, the message view is hidden.
        if (configuration != null && configuration.getMessage() != null) {
            messageView.setText(configuration.getMessage());
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (configuration != null && configuration.getSaveButtonTitle() != null) {
            saveButton.setText(configuration.getSaveButtonTitle());
        }

        // The consumer is filled in first and the picked site is applied after it, so a site
        // chosen on the map overrides the consumer's stored site. The tag holds the site key that
        // save and the map picker read.
        fillFromConsumer();
        if (pickedSite != null) {
            siteField.setText(pickedSite.getName());
            siteField.setTag(pickedSite.getSiteKey());
        }

        // The current site key is passed, so the map can show what is already selected; it is null
        // when no site is set.
        siteField.setOnClickListener(v -> getNavigator(RegisterFragmentNavigator.class)
                .onPickSiteFromMapClicked((String) siteField.getTag()));
        // A long press on the checkbox opens the document, while a normal tap still toggles the
        // box.
        termsField.setOnLongClickListener(v -> {
            getNavigator(RegisterFragmentNavigator.class).onRegisterTermsAndConditionsClicked();
            return true;
        });
        privacyField.setOnLongClickListener(v -> {
            getNavigator(RegisterFragmentNavigator.class).onRegisterPrivacyPolicyClicked();
            return true;
        });
        saveButton.setOnClickListener(v -> save());
        logoutButton.setOnClickListener(v -> logout());
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new RegisterFragmentBackClickListener(this));
        }
    }

    private List<String> shownFields() {
        // Priority: a non-empty configuration list, then the mandatory fields for UPDATE_REQUIRED,
        // FACEBOOK and GOOGLE, then the registration fields. A data-capture configuration with an
        // empty list therefore falls through to the registration fields.
        if (configuration != null && !configuration.getRegistrationFields().isEmpty()) {
            return configuration.getRegistrationFields();
        }
        if (mode == Mode.UPDATE_REQUIRED || mode == Mode.FACEBOOK || mode == Mode.GOOGLE) {
            return fields(getApp().getAppConfig().getMandatoryFields());
        }
        return fields(getApp().getAppConfig().getRegistrationFields());
    }

    private static void showField(View field, boolean show) {
        // Skips views that findViewById did not find, so a layout without some field still works.
        if (field != null) {
            field.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void fillFromConsumer() {
        Bundle args = BundleUtils.nullSafe(getArguments());
        Consumer consumer = getApp().getConsumer();
        // REGISTER returns before any prefilling. Otherwise the logged-in consumer is used, and
        // the argument values are used only when there is no consumer.
        if (mode == Mode.REGISTER) {
            return;
        }
        if (consumer != null) {
            usernameField.setText(consumer.getUserName());
            emailField.setText(consumer.getEmail());
            firstNameField.setText(consumer.getFirstName());
            lastNameField.setText(consumer.getLastName());
            phoneField.setText(consumer.getPhoneNumber());
            Map<String, String> attributes = consumer.getAttributes();
            if (attributes != null) {
                String siteKey = attributes.get(ConsumerUtils.ATTRIBUTE_SITE);
                // The site name comes from the displayable cache. An unknown key leaves the name
                // empty but keeps the tag, so save still sends the same key.
                Site site = siteKey != null ? getApp().getDisplayableCache().getSiteForKey(siteKey) : null;
                siteField.setTag(siteKey);
                siteField.setText(site != null ? site.getName() : null);
                membershipNumberField.setText(attributes.get(FIELD_MEMBERSHIP_NO));
            }
        } else {
            emailField.setText(args.getString(KEY_CONSUMER_EMAIL));
            firstNameField.setText(args.getString(KEY_CONSUMER_FIRST_NAME));
            lastNameField.setText(args.getString(KEY_CONSUMER_LAST_NAME));
        }
    }

    private RegistrationFormFieldChecker checker() {
        // Built fresh from the current views on every call.
        return new RegistrationFormFieldChecker(usernameField, emailField, passwordField, firstNameField, dobField, mobField,
                siteField, promoCodeField, termsField, privacyField, membershipNumberField);
    }

    /**
     * The mandatory fields (of those shown) that are still empty.
     */
    private List<String> missingMandatoryFields() {
        List<String> missing = new ArrayList<>();
        List<String> shown = shownFields();
        // Only mandatory fields that are also shown and visible are checked. For example, with
        // mandatory "phone,terms" in EDIT mode, terms is hidden, so only phone can be missing.
        for (String field : fields(getApp().getAppConfig().getMandatoryFields())) {
            if (!shown.contains(field)) {
                continue;
            }
            View view = viewFor(field);
            // CheckBox is tested first because a CheckBox is also a TextView. It counts as empty
            // when unchecked, and a text view counts as empty when its trimmed text is empty. A
            // view that is neither never counts as empty.
            boolean empty = view instanceof CheckBox ? !((CheckBox) view).isChecked()
                    : view instanceof TextView && ((TextView) view).getText().toString().trim().isEmpty();
            if (view != null && view.getVisibility() == View.VISIBLE && empty) {
                missing.add(field);
            }
        }
        return missing;
    }

    @Nullable
    private View viewFor(String field) {
        // Unknown names give null, and missingMandatoryFields then skips them.
        switch (field) {
            case FIELD_USERNAME:
                return usernameField;
            case FIELD_EMAIL:
                return emailField;
            case FIELD_PASSWORD:
                return passwordField;
            case FIELD_FIRST_NAME:
                return firstNameField;
            case FIELD_LAST_NAME:
                return lastNameField;
            case FIELD_PHONE:
                return phoneField;
            case FIELD_DOB:
                return dobField;
            case FIELD_MOB:
                return mobField;
            case FIELD_SITE:
                return siteField;
            case FIELD_PROMO_CODE:
                return promoCodeField;
            case FIELD_MEMBERSHIP_NO:
                return membershipNumberField;
            case FIELD_TERMS:
                return termsField;
            case FIELD_PRIVACY:
                return privacyField;
            default:
                return null;
        }
    }

    private void save() {
        hideKeyboard();
        // Order matters: first the mandatory check lists every missing field by name, then the
        // checker's validation runs for REGISTER only, and only then is the consumer built.
        List<String> missing = missingMandatoryFields();
        if (!missing.isEmpty()) {
            ViewUtils.shortToast(getThemeString(R.string.EE_REGISTER_MANDATORY_FIELDS_MISSING) + " "
                    + android.text.TextUtils.join(", ", missing), getContext());
            return;
        }
        if (mode == Mode.REGISTER && !checker().processFormDataValidation(this, true)) {
            return;
        }
        Consumer current = getApp().getConsumer();
        // Other modes start from a copy of the current consumer so data not on the form is kept;
        // REGISTER, or having no consumer, starts empty.
        Consumer.Builder builder = current != null && mode != Mode.REGISTER ? new Consumer.Builder(current) : new Consumer.Builder();
        String email = emailField.getText().toString().trim();
        // When the username field is hidden, the e-mail is sent as the user name.
        String userName = usernameField.getVisibility() == View.VISIBLE
                ? usernameField.getText().toString().trim() : email;
        builder.setUserName(userName);
        builder.setEmail(email);
        builder.setFirstName(firstNameField.getText().toString().trim());
        builder.setLastName(lastNameField.getText().toString().trim());
        builder.setPhoneNumber(phoneField.getText().toString().trim());
        Map<String, String> attributes = new HashMap<>();
        // Other modes start from the consumer's existing attributes. The site is overwritten only
        // when a key is set, and promo code, membership number and dates only when shown and not
        // empty, so clearing one of these fields keeps its old value.
        if (current != null && current.getAttributes() != null && mode != Mode.REGISTER) {
            attributes.putAll(current.getAttributes());
        }
        if (siteField.getTag() != null) {
            attributes.put(ConsumerUtils.ATTRIBUTE_SITE, (String) siteField.getTag());
        }
        putIfShown(attributes, FIELD_PROMO_CODE, promoCodeField);
        putIfShown(attributes, FIELD_MEMBERSHIP_NO, membershipNumberField);
        if (dobField.getVisibility() == View.VISIBLE && dobField.getDateString() != null) {
            attributes.put(FIELD_DOB, dobField.getDateString());
        }
        if (mobField.getVisibility() == View.VISIBLE && mobField.getDateString() != null) {
            attributes.put(FIELD_MOB, mobField.getDateString());
        }
        builder.setAttributes(attributes);
        showProgress();
        if (mode == Mode.REGISTER) {
            // Only registration sends a password, and it saves the e-mail so the login screen can
            // prefill it.
            builder.setPassword(passwordField.getText());
            getApp().getPreferences().setEmail(email);
            getSdk().registerConsumer(registerListener, builder.build());
        } else {
            getSdk().updateConsumer(updateListener, builder.build());
        }
        Timber.d("Saving account form in mode %s", mode.name().toLowerCase(Locale.ENGLISH));
    }

    private static void putIfShown(Map<String, String> attributes, String key, EditText field) {
        if (field.getVisibility() == View.VISIBLE && !field.getText().toString().trim().isEmpty()) {
            attributes.put(key, field.getText().toString().trim());
        }
    }

    private void logout() {
        // Asks the navigator to confirm the logout. Only the right button logs out; the left
        // button does nothing.
        getNavigator(RegisterFragmentNavigator.class).onRegisterPreLogout(new DialogMultipleChoiceListener() {
            @Override
            public void onLeftButtonClicked() {
            }

            @Override
            public void onRightButtonClicked() {
                showProgress();
                getSdk().logoutConsumer(logoutListener);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        hideKeyboard();
        if (mode == Mode.UPDATE_REQUIRED) {
            // The update is required, so there is no way back from it.
            return true;
        }
        // An edited register form flags its state for restoring before it is cancelled; other
        // modes just cancel. The method always returns true, so the press never goes any further.
        if (mode == Mode.REGISTER && checker().isFormEdited()) {
            setShouldRestoreFragmentState(true);
        }
        getNavigator(RegisterFragmentNavigator.class).onRegisterCancelClicked();
        return true;
    }

    @Override
    public String getActionBarTitle() {
        // REGISTER shows the create-account title; every other mode uses the edit-account title.
        return getThemeString(mode == Mode.REGISTER ? R.string.EE_CREATE_ACCOUNT_BUTTON_TITLE : R.string.EE_EDIT_ACCOUNT_TITLE);
    }
}
