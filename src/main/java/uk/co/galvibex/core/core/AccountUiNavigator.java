/*
 * Navigation contract implemented by the account pages' setup controller, which opens both pages
 * through the shared route controller.
 */
package uk.co.galvibex.core.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Navigation the account pages ask of the framework.
 */
public interface AccountUiNavigator {

    void openTermsAndCons(Activity activity, int requestCode, Intent intent);

    void openSignUpScreen(Activity activity);
}
