/*
 * Mutable value object implementing the SDK's Consumer interface. It is the Jackson target inside
 * ConsumerResourceWrapper and also the body sent for consumer calls. The copy constructor turns
 * any Consumer into this serializable form. The device is read only through this concrete type, so
 * it survives a copy only when the source already is a ConsumerResource. getImage is hidden from
 * Jackson and returns null, so a Bitmap is never serialized.
 */
package com.vallera.podifi.android.lib.resource.core;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.Sex;

import java.io.Serializable;
import java.util.Map;

/**
 * The consumer as sent to and stored from the platform, with the password used to authenticate
 * later calls and the device it is logged in on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsumerResource implements Consumer, Serializable {

    private static final long serialVersionUID = 1L;

    private String userKey;
    private String userName;
    /**
     * Serialized like any other field, so it is part of every JSON body built from this object.
     * toString leaves it out.
     */
    private String password;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * monthYearOfBirth and dob are separate strings. Each is copied and serialized on its own,
     * with no check that they agree.
     */
    private String monthYearOfBirth;
    private String dob;
    private String phoneNumber;
    private String postcode;
    private Sex sex;
    /**
     * Free-form string pairs. The constructor stores the map reference it is given and does not
     * copy it.
     */
    private Map<String, String> attributes;
    private String imageUrl;
    private String passbookUrl;
    private String membershipNumber;
    /**
     * The three flags are primitives, so each reads false when the JSON omits it.
     */
    private boolean rateApp;
    private boolean emailVerified;
    private boolean smsVerified;
    private DeviceResource device;

    /**
     * Jackson needs this public no-argument constructor to create the object before calling the
     * setters.
     */
    public ConsumerResource() {
    }

    /**
     * Copies every value of the given consumer; the picture is not kept.
     */
    public ConsumerResource(Consumer consumer) {
        // A null consumer throws NullPointerException on this first read.
        this.userKey = consumer.getUserKey();
        this.userName = consumer.getUserName();
        this.password = consumer.getPassword();
        this.firstName = consumer.getFirstName();
        this.lastName = consumer.getLastName();
        this.email = consumer.getEmail();
        this.monthYearOfBirth = consumer.getMonthYearOfBirth();
        this.dob = consumer.getDob();
        this.phoneNumber = consumer.getPhoneNumber();
        this.postcode = consumer.getPostcode();
        this.sex = consumer.getSex();
        this.attributes = consumer.getAttributes();
        this.imageUrl = consumer.getImageUrl();
        this.passbookUrl = consumer.getPassbookUrl();
        this.membershipNumber = consumer.getMembershipNumber();
        // Copied through the interface's get-style boolean getters, so each value is the source's
        // value at copy time.
        this.rateApp = consumer.getRateApp();
        this.emailVerified = consumer.getEmailVerified();
        this.smsVerified = consumer.getSmsVerified();
        // Any other Consumer implementation leaves device null, and the caller must attach one
        // through setDevice if it is wanted.
        if (consumer instanceof ConsumerResource) {
            this.device = ((ConsumerResource) consumer).getDevice();
        }
    }

    @Override public String getUserKey() { return userKey; }
    public void setUserKey(String userKey) { this.userKey = userKey; }
    @Override public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    @Override public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    @Override public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    @Override public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    @Override public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    @Override public String getMonthYearOfBirth() { return monthYearOfBirth; }
    public void setMonthYearOfBirth(String monthYearOfBirth) { this.monthYearOfBirth = monthYearOfBirth; }
    @Override public String getDob() { return dob; }
    public void setDob(String dob) { this.dob = dob; }
    @Override public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    @Override public String getPostcode() { return postcode; }
    public void setPostcode(String postcode) { this.postcode = postcode; }
    @Override public Sex getSex() { return sex; }
    public void setSex(Sex sex) { this.sex = sex; }
    @Override public Map<String, String> getAttributes() { return attributes; }
    public void setAttributes(Map<String, String> attributes) { this.attributes = attributes; }
    @Override public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    @Override public String getPassbookUrl() { return passbookUrl; }
    public void setPassbookUrl(String passbookUrl) { this.passbookUrl = passbookUrl; }
    @Override public String getMembershipNumber() { return membershipNumber; }
    public void setMembershipNumber(String membershipNumber) { this.membershipNumber = membershipNumber; }
    @Override public boolean getRateApp() { return rateApp; }
    public void setRateApp(boolean rateApp) { this.rateApp = rateApp; }
    @Override public boolean getEmailVerified() { return emailVerified; }
    public void setEmailVerified(boolean emailVerified) { this.emailVerified = emailVerified; }
    @Override public boolean getSmsVerified() { return smsVerified; }
    public void setSmsVerified(boolean smsVerified) { this.smsVerified = smsVerified; }
    /**
     * Not an override, so code that holds only a Consumer reference cannot reach the device.
     */
    public DeviceResource getDevice() { return device; }
    public void setDevice(DeviceResource device) { this.device = device; }

    @JsonIgnore
    @Override
    public Bitmap getImage() {
        return null;
    }

    @Override
    public String toString() {
        // Prints userKey, userName, email and the device's own toString. The password and the
        // other personal fields never appear in log output.
        return "Consumer [userKey=" + userKey + ", userName=" + userName + ", email=" + email + ", device=" + device + "]";
    }
}
