/*
 * Defines the consumer as read-only getters. Builder collects values into a private Values
 * instance, and build() hands out a field-by-field copy of it. Because build copies, a Builder can
 * keep being changed and built again without altering consumers it already returned. The copies
 * are shallow: the attributes map and the Bitmap are shared by reference between the source
 * consumer, the builder and every consumer built. Builder has setters for only some fields. The
 * others, such as the user key, sex and the verification flags, arrive only through the copying
 * constructor.
 */
package com.vallera.podifi.android.sdk.model;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * A consumer (app user) as the platform knows it. New values are put together with
 * {@link Builder}, either from scratch or starting from an existing consumer.
 */
public interface Consumer {

    String getUserKey();

    String getUserName();

    String getPassword();

    String getFirstName();

    String getLastName();

    String getEmail();

    String getMonthYearOfBirth();

    String getDob();

    String getPhoneNumber();

    String getPostcode();

    Sex getSex();

    Map<String, String> getAttributes();

    /**
     * A picture to upload for this consumer; only set on values built by the app.
     */
    Bitmap getImage();

    String getImageUrl();

    String getPassbookUrl();

    String getMembershipNumber();

    boolean getRateApp();

    boolean getEmailVerified();

    boolean getSmsVerified();

    class Builder {

        /**
         * Working state of the builder; only copies of it ever leave, through build.
         */
        private final Values values = new Values();

        /**
         * Starts with every text and object field null and every flag false.
         */
        public Builder() {
        }

        /**
         * Starts from every value of the given consumer; a null consumer starts empty.
         */
        public Builder(Consumer consumer) {
            if (consumer != null) {
                values.userKey = consumer.getUserKey();
                values.userName = consumer.getUserName();
                values.password = consumer.getPassword();
                values.firstName = consumer.getFirstName();
                values.lastName = consumer.getLastName();
                values.email = consumer.getEmail();
                values.monthYearOfBirth = consumer.getMonthYearOfBirth();
                values.dob = consumer.getDob();
                values.phoneNumber = consumer.getPhoneNumber();
                values.postcode = consumer.getPostcode();
                values.sex = consumer.getSex();
                // Taken by reference, so the new consumer shares this map with the source
                // consumer.
                values.attributes = consumer.getAttributes();
                // The Bitmap is shared in the same way; no pixels are copied.
                values.image = consumer.getImage();
                values.imageUrl = consumer.getImageUrl();
                values.passbookUrl = consumer.getPassbookUrl();
                values.membershipNumber = consumer.getMembershipNumber();
                // The flags are carried over as well, so a consumer rebuilt from an existing one
                // keeps its verification state even though no setter can change it.
                values.rateApp = consumer.getRateApp();
                values.emailVerified = consumer.getEmailVerified();
                values.smsVerified = consumer.getSmsVerified();
            }
        }

        public Builder setUserName(String userName) {
            values.userName = userName;
            return this;
        }

        public Builder setEmail(String email) {
            values.email = email;
            return this;
        }

        /**
         * Accepts any CharSequence, such as a text field's content, and keeps a String made from
         * it. Later edits to the passed sequence are not seen, and null clears the password.
         */
        public Builder setPassword(CharSequence password) {
            values.password = password != null ? password.toString() : null;
            return this;
        }

        public Builder setFirstName(String firstName) {
            values.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            values.lastName = lastName;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            values.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * Stored by reference, so changes to the map after build still show in the consumers built
         * from it.
         */
        public Builder setAttributes(Map<String, String> attributes) {
            values.attributes = attributes;
            return this;
        }

        public Builder setImage(Bitmap image) {
            values.image = image;
            return this;
        }

        public Builder setRateApp(boolean rateApp) {
            values.rateApp = rateApp;
            return this;
        }

        /**
         * Each call returns a fresh copy, so two calls give distinct consumers with equal fields.
         * Setters called afterwards do not reach consumers already built.
         */
        public Consumer build() {
            return values.copy();
        }
    }

    /**
     * The plain values a Builder builds.
     */
    final class Values implements Consumer {
        /**
         * The implicit constructor leaves every field null or false; only code inside Consumer,
         * namely Builder and copy, can set the fields.
         */
        private String userKey;
        private String userName;
        private String password;
        private String firstName;
        private String lastName;
        private String email;
        private String monthYearOfBirth;
        private String dob;
        private String phoneNumber;
        private String postcode;
        private Sex sex;
        private Map<String, String> attributes;
        private Bitmap image;
        private String imageUrl;
        private String passbookUrl;
        private String membershipNumber;
        private boolean rateApp;
        private boolean emailVerified;
        private boolean smsVerified;

        /**
         * Private, yet reachable from Builder because both are nested in Consumer. The copy is
         * shallow: strings, sex, the attributes map and the Bitmap are shared, not duplicated.
         */
        private Values copy() {
            Values v = new Values();
            v.userKey = userKey;
            v.userName = userName;
            v.password = password;
            v.firstName = firstName;
            v.lastName = lastName;
            v.email = email;
            v.monthYearOfBirth = monthYearOfBirth;
            v.dob = dob;
            v.phoneNumber = phoneNumber;
            v.postcode = postcode;
            v.sex = sex;
            v.attributes = attributes;
            v.image = image;
            v.imageUrl = imageUrl;
            v.passbookUrl = passbookUrl;
            v.membershipNumber = membershipNumber;
            v.rateApp = rateApp;
            v.emailVerified = emailVerified;
            v.smsVerified = smsVerified;
            return v;
        }

        @Override public String getUserKey() { return userKey; }
        @Override public String getUserName() { return userName; }
        @Override public String getPassword() { return password; }
        @Override public String getFirstName() { return firstName; }
        @Override public String getLastName() { return lastName; }
        @Override public String getEmail() { return email; }
        @Override public String getMonthYearOfBirth() { return monthYearOfBirth; }
        @Override public String getDob() { return dob; }
        @Override public String getPhoneNumber() { return phoneNumber; }
        @Override public String getPostcode() { return postcode; }
        @Override public Sex getSex() { return sex; }
        @Override public Map<String, String> getAttributes() { return attributes; }
        @Override public Bitmap getImage() { return image; }
        @Override public String getImageUrl() { return imageUrl; }
        @Override public String getPassbookUrl() { return passbookUrl; }
        @Override public String getMembershipNumber() { return membershipNumber; }
        @Override public boolean getRateApp() { return rateApp; }
        @Override public boolean getEmailVerified() { return emailVerified; }
        @Override public boolean getSmsVerified() { return smsVerified; }

        @Override
        public String toString() {
            // Prints only the key, user name and e-mail, so the password and the other personal
            // fields are left out of any printed consumer.
            return "Consumer [userKey=" + userKey + ", userName=" + userName + ", email=" + email + "]";
        }
    }
}
