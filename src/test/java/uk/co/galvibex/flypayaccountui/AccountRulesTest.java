/*
 * Checks the validation rules of the sign-in, sign-up and reset presenters without a server or a
 * real UI. Each presenter gets a dynamic-proxy view that logs the names of the methods called on
 * it, and the tests compare that log with the exact order expected. The presenters are built with
 * null collaborators, so these tests rely on validation stopping before those collaborators are
 * used.
 */
package uk.co.galvibex.flypayaccountui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.galvibex.core.utils.AccountField.AccountFieldType;
import uk.co.galvibex.flypayaccountui.auth.mvp.models.ResetPasscodeField.ResetPasscodeFieldType;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.ResetPasscodePresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignUpPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.ResetPasscodeView;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.SignUpView;

/** Passcode and form field rules of the account presenters (no server call is reached). */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /** A view that only records which of its methods the presenter called. */
    @SuppressWarnings("unchecked")
    static <V> V recorder(Class<V> type, List<String> calls) {
        // Every call returns null, including Object methods such as toString, which are logged
        // too. A view method with a primitive return type would throw NullPointerException on
        // unboxing.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        });
    }

    @Test
    public void passcodeIsExactlyFourDigits() {
        // The leading zero in 0429 still counts as a digit. 429 is too short, 12a4 has a letter,
        // and null is rejected rather than thrown.
        assertTrue(SignInPresenterImpl.isValidPinCode("0429"));
        assertFalse(SignInPresenterImpl.isValidPinCode("429"));
        assertFalse(SignInPresenterImpl.isValidPinCode("12a4"));
        assertFalse(SignInPresenterImpl.isValidPinCode(null));
    }

    @Test
    public void signUpReportsTheFirstInvalidFieldThenTheMissingConsents() {
        List<String> calls = new ArrayList<>();
        SignUpPresenterImpl presenter = new SignUpPresenterImpl(null, new HashMap<>(), null);
        presenter.attachView(recorder(SignUpView.class, calls));
        presenter.onTextChanged(AccountFieldType.NAME, "Dan Brown");
        presenter.onTextChanged(AccountFieldType.EMAIL, "dan@");
        // First click: the name is fine and dan@ is invalid, so only displayInvalidEmail is
        // logged. The still-empty pin is not reported, which shows validation stops at the first
        // bad field.
        presenter.onSignUpClicked();
        presenter.onTextChanged(AccountFieldType.EMAIL, "dan@example.com");
        presenter.onTextChanged(AccountFieldType.PIN_CODE, "258");
        // Second click: the email is now valid and 258 has three digits, so displayInvalidPinCode
        // is logged.
        presenter.onSignUpClicked();
        presenter.onTextChanged(AccountFieldType.PIN_CODE, "2580");
        // All fields pass but neither consent is given, so only the age consent is asked for.
        presenter.onSignUpClicked();
        presenter.onAgeConsentChecked(true);
        // With age consent given, the data-storage consent is the last missing item.
        presenter.onSignUpClicked();

        assertEquals(List.of("displayInvalidEmail", "displayInvalidPinCode", "ageConsentRequired", "dataStorageConsentRequired"), calls);
    }

    @Test
    public void resetRejectsTwoDifferentNewPasscodes() {
        List<String> calls = new ArrayList<>();
        ResetPasscodePresenterImpl presenter = new ResetPasscodePresenterImpl(null);
        presenter.attachView(recorder(ResetPasscodeView.class, calls));
        presenter.onTextChanged(ResetPasscodeFieldType.EMAIL, "alice@example.com");
        presenter.onTextChanged(ResetPasscodeFieldType.TEMP_PASSCODE, "4321");
        presenter.onTextChanged(ResetPasscodeFieldType.NEW_PASSCODE_1, "2468");
        presenter.onTextChanged(ResetPasscodeFieldType.NEW_PASSCODE_2, "2469");
        // Both new passcodes have four digits but differ, so the log holds the mismatch call and
        // nothing else.
        presenter.onSubmitClicked();

        assertEquals(List.of("showNewPasscodeMismatch"), calls);
    }
}
