/*
 * Callback contract for being told when a user gains or loses authentication.
 */
package uk.co.galvibex.core.apirequestauthenticator;

import uk.co.galvibex.core.user.models.User;

public interface UserAuthenticationManagerInterface {

    void onUserAuthenticated(User user);

    void onUserUnauthenticated();

}
