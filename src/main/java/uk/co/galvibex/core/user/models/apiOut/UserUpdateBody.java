/*
 * Each with* method sets its fields and returns the same body, so an update can be built in one
 * chain. Boxed types let any field stay null.
 */
package uk.co.galvibex.core.user.models.apiOut;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.user.models.Profile;
import uk.co.galvibex.core.user.models.User;

/**
 * Changes to the user's details. Only the fields set are sent; the others stay as they are on
 * the server.
 */
public class UserUpdateBody {

    private String name;
    private String email;
    private String phoneNumber;
    private Integer countryCodeId;
    private Boolean sendVerificationCode;
    private Long dateOfBirth;
    private Profile.Gender gender;
    private Boolean galvibexMarketingOptIn;

    public UserUpdateBody() {
    }

    /**
     * Starts from the user's current name, gender and marketing choice.
     */
    public UserUpdateBody(User user) {
        // A null user leaves every field unset. Otherwise name, gender and the marketing choice
        // are copied, and because the marketing flag is a primitive in Profile, this constructor
        // always sets it.
        if (user != null) {
            Profile profile = user.getProfile();
            name = profile.getName();
            gender = profile.getGender();
            galvibexMarketingOptIn = profile.getGalvibexMarketingOptIn();
        }
    }

    public UserUpdateBody withName(String name) {
        this.name = name;
        return this;
    }

    public UserUpdateBody withEmail(String email) {
        this.email = email;
        return this;
    }

    /**
     * @param sendVerificationCode whether the server should text a code to verify the number
     */
    public UserUpdateBody withPhoneNumber(String phoneNumber, CountryCode countryCode, boolean sendVerificationCode) {
        this.phoneNumber = phoneNumber;
        // A null country code clears countryCodeId but still sets the number and the verification
        // flag.
        this.countryCodeId = countryCode != null ? countryCode.getCountryCodeId() : null;
        this.sendVerificationCode = sendVerificationCode;
        return this;
    }

    /**
     * @param dateOfBirth seconds since the epoch (UTC)
     */
    public UserUpdateBody withDateOfBirth(long dateOfBirth) {
        // Uses the same unit as Profile's stored date of birth, so a value from
        // Calendar.getTimeInMillis must be divided by 1000 first.
        this.dateOfBirth = dateOfBirth;
        return this;
    }

    public UserUpdateBody withGender(Profile.Gender gender) {
        this.gender = gender;
        return this;
    }

    public UserUpdateBody withGalvibexMarketingOptions(boolean optIn) {
        this.galvibexMarketingOptIn = optIn;
        return this;
    }
}
