/*
 * Read-only profile data filled from the user JSON. It converts the stored epoch seconds to a
 * Calendar and has a Gender enum that maps lowercase JSON values to display names.
 */
package uk.co.galvibex.core.user.models;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.TimeZone;

import uk.co.galvibex.core.business.models.GalleryImage;

/**
 * The user's profile: name, date of birth (seconds since the epoch, UTC), gender, marketing
 * choice and picture.
 */
public class Profile {

    private String name;
    private Long dateOfBirth;
    private Gender gender;
    private boolean galvibexMarketingOptIn;
    private GalleryImage profilePicture;

    public Profile() {
    }

    public String getName() {
        return name;
    }

    /**
     * @return the date of birth as a UTC calendar, or null when the user has not given it
     */
    public Calendar getCalDOB() {
        if (dateOfBirth == null) {
            return null;
        }
        // UTC matches how the seconds are stored, so the day of the month does not shift with the
        // device's time zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The stored value is in seconds and Calendar works in milliseconds: 86400 becomes
        // 86400000, one day after the epoch.
        calendar.setTimeInMillis(dateOfBirth * 1000L);
        return calendar;
    }

    public Gender getGender() {
        return gender;
    }

    public boolean getGalvibexMarketingOptIn() {
        return galvibexMarketingOptIn;
    }

    public GalleryImage getProfilePicture() {
        return profilePicture;
    }

    public enum Gender {
        /**
         * SerializedName makes Gson read and write male, female and unknown; the display names are
         * not what goes over the wire.
         */
        @SerializedName("male")
        MALE("Male"),
        @SerializedName("female")
        FEMALE("Female"),
        @SerializedName("unknown")
        UNKNOWN("Prefer not to say");

        private final String name;

        Gender(String name) {
            this.name = name;
        }

        /**
         * @return the name shown to the user
         */
        public String getName() {
            return name;
        }
    }
}
