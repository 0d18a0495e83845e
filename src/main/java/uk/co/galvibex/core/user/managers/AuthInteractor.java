/*
 * Builds Gson JsonObject request bodies for the account calls and sends them through AuthService,
 * which is created again from the component's Retrofit on each call. Calls that open a session go
 * through startSession, which parses the returned user, saves the user token through the SSO disk
 * manager and reports the user to the UserAuthenticationManager. Calls that return nothing go
 * through run. Every dependency is looked up from Injector's AuthComponent when needed, so the
 * interactor holds no state, but the injector must be set up before any method runs. Every result
 * gets RxJavaMainThreadSubscriber's schedulers.
 */
package uk.co.galvibex.core.user.managers;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import rx.Observable;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.response.SSOModel;
import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.di.AuthComponent;
import uk.co.galvibex.core.user.api.AuthService;
import uk.co.galvibex.core.user.datastores.UserWebStore;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.models.apiOut.AccountVerificationBody;

/**
 * Facade of the account calls for the account pages: sign in (e-mail or phone and passcode),
 * sign up, temporary passcodes and their reset, account verification. A signed-in user's token is
 * kept for the following calls and the user is reported authenticated.
 */
public class AuthInteractor {

    /**
     * Looked up on every use instead of being cached, so each call uses whatever component
     * Injector holds at that moment.
     */
    private AuthComponent getComponent() {
        return Injector.getInstance().getAuthComponent();
    }

    private UserWebStore getWebStore() {
        return getComponent().getUserWebStore();
    }

    private UserDataManager getUserDataManager() {
        return getComponent().getUserDataManager();
    }

    private AuthService getAuthService() {
        return getComponent().getRetrofit().create(AuthService.class);
    }

    /**
     * Shared start of every e-mail body; callers then add the passcode and any other keys to the
     * same object.
     */
    private static JsonObject emailBody(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        return body;
    }

    private static JsonObject phoneBody(String phone, @Nullable CountryCode countryCode) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        // countryCodeId is left out when no country code is given, so the body then carries only
        // the phone.
        if (countryCode != null) {
            body.addProperty("countryCodeId", countryCode.getCountryCodeId());
        }
        return body;
    }

    /**
     * Keeps the session's user token, reports the user authenticated (stored by the user data
     * manager) and emits the user.
     */
    private Observable<User> startSession(Observable<JsonObject> call) {
        // the user data manager listens for authenticated users from its constructor on
        getUserDataManager();
        return getComponent().getWebStoreUtil().call(call)
                .map(session -> {
                    // The response must hold both "user" and "userToken". If the token is missing,
                    // getAsString fails inside map, and RxJava reports that to the subscriber as
                    // an error, so no session is stored.
                    User user = getComponent().getGson().fromJson(session.get("user"), User.class);
                    // The order is parse, then save the token, then report. By the time
                    // onUserAuthenticated runs, the token is already saved.
                    getComponent().getSSODiskManager().store(SSOModel.createWithUserToken(session.get("userToken").getAsString()));
                    getComponent().getUserAuthenticationManager().onUserAuthenticated(user);
                    return user;
                })
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * For calls with no result to read back: the same WebStoreUtil wrapping and schedulers, but
     * nothing is parsed or stored.
     */
    private Observable<Void> run(Observable<Void> call) {
        return getComponent().getWebStoreUtil().call(call)
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<User> signInWithEmail(String email, String passcode) {
        JsonObject body = emailBody(email);
        body.addProperty("passcode", passcode);
        return startSession(getAuthService().signIn(body));
    }

    public Observable<User> signInWithPhone(String phone, CountryCode countryCode, String passcode) {
        JsonObject body = phoneBody(phone, countryCode);
        body.addProperty("passcode", passcode);
        return startSession(getAuthService().signIn(body));
    }

    public Observable<User> signUp(String name, String email, String passcode, boolean marketing) {
        JsonObject body = emailBody(email);
        body.addProperty("name", name);
        body.addProperty("passcode", passcode);
        // marketing goes out as a JSON boolean, and sign up opens a session right away, just like
        // a sign in.
        body.addProperty("marketing", marketing);
        return startSession(getAuthService().signUp(body));
    }

    /**
     * Sends a temporary passcode; with the last digits of a saved card the cards are kept.
     */
    public Observable<Void> requestNewPasscodeWithEmail(String email, @Nullable String cardDigits) {
        JsonObject body = emailBody(email);
        // Gson's addProperty turns a null String into JsonNull, so the key is set even when no
        // card digits are given.
        body.addProperty("last4Digits", cardDigits);
        return run(getAuthService().requestPasscode(body));
    }

    public Observable<Void> requestNewPasscodeWithPhone(String phone, CountryCode countryCode, @Nullable String cardDigits) {
        JsonObject body = phoneBody(phone, countryCode);
        body.addProperty("last4Digits", cardDigits);
        return run(getAuthService().requestPasscode(body));
    }

    public Observable<Void> resetPasscodeWithEmail(String email, String tempPasscode, String newPasscode) {
        JsonObject body = emailBody(email);
        // Both the temporary passcode from the request call and the new passcode go in one body.
        // No session is opened and nothing is stored.
        body.addProperty("tempPasscode", tempPasscode);
        body.addProperty("newPasscode", newPasscode);
        return run(getAuthService().resetPasscode(body));
    }

    public Observable<Void> resetPasscodeWithPhone(String phone, CountryCode countryCode, String tempPasscode, String newPasscode) {
        JsonObject body = phoneBody(phone, countryCode);
        body.addProperty("tempPasscode", tempPasscode);
        body.addProperty("newPasscode", newPasscode);
        return run(getAuthService().resetPasscode(body));
    }

    /**
     * Sends the verification code; the verified user is stored.
     */
    public Observable<User> verifyUserAccount(AccountVerificationBody body) {
        // Unlike the sign-in calls, the result is stored by the user data manager's transformer
        // instead of being reported as a new authentication, and no token is saved.
        return getWebStore().verifyUserAccount(body)
                .compose(getUserDataManager().storeUserLocally())
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
