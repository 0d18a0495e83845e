/*
 * Immutable one-field request body: image is set in the constructor and has no getter.
 */
package uk.co.galvibex.core.user.models.apiOut;

/**
 * A new profile picture, as a base64 encoded PNG.
 */
public class UserUpdateProfilePictureBody {

    private final String image;

    public UserUpdateProfilePictureBody(String image) {
        this.image = image;
    }
}
