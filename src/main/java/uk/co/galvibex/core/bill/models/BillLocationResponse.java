/*
 * Holds one business location record that Gson fills from JSON through the @Expose fields, plus
 * getters that shape the values for display. Many getters swap a null field for an empty string,
 * an empty list or a fresh object. Several of these store the replacement back in the field, so
 * later calls return the same instance. Equality depends only on locationId and also accepts a
 * bare Integer. The derived getters build a UK-style phone number, a combined display name, a
 * percentage tip and a brand colour via LocationUtils.
 */
package uk.co.galvibex.core.bill.models;

import androidx.annotation.ColorInt;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.galvibex.core.business.models.Address;
import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.BusinessLocationMetaValues;
import uk.co.galvibex.core.business.models.BusinessLocationPaymentDetails;
import uk.co.galvibex.core.business.models.Gallery;
import uk.co.galvibex.core.business.utils.LocationUtils;

public class BillLocationResponse {
    @Expose
    private String timeZone;
    @Expose
    private String locationEnvironment;
    @Expose
    private String locationName;
    /**
     * Under Gson's default field naming, this field is read from and written to the JSON key
     * mBusinessId.
     */
    @Expose
    private Integer mBusinessId;
    @Expose
    private String businessName;
    @Expose
    private BusinessLocationMetaValues metaValues;
    @Expose
    private String alternativeSecondaryName;
    @Expose
    private String alternativePrimaryName;
    @Expose
    private Double defaultTip;
    @Expose
    private String channelLocationReference;
    @Expose
    private String locationStatus;
    /**
     * Being a primitive, posId stays 0 when the JSON has no posId key.
     */
    @Expose
    private int posId;
    @Expose
    private String posStatus;
    @Expose
    private List<LocationTableResponse> tables;
    @Expose
    public String scanType;
    /**
     * These initial values survive only when the key is absent; an explicit JSON null overwrites
     * them with null, which is why the getters check again.
     */
    @Expose
    public Address address = new Address();
    @Expose
    public String contactNumber;
    @Expose
    public String homecardColour;
    @Expose
    private String homecardDescription = "";
    @Expose
    private String homecardRewardDisplayText = "";
    @Expose
    private Gallery gallery;
    @Expose
    private Gallery locationHomecardLogoImages;
    @Expose
    private Gallery businessHomecardLogoImages;
    @Expose
    private Integer locationId;
    @Expose
    private List<Integer> unacceptedCardTypes;
    @Expose
    private Availability openingHours = Availability.create(new HashMap<>(), new HashMap<>());
    @Expose
    private BusinessLocationPaymentDetails locationPaymentDetails;
    @Expose
    private Integer maxRange;
    @Expose
    private String rangeOption;

    /**
     * The public no-arg constructor lets Gson build instances through it, so the field
     * initializers above run before fields are filled.
     */
    public BillLocationResponse() {
    }

    /**
     * A location whose id is 7 equals another location with id 7 and also equals the Integer 7; a
     * location without an id equals nothing.
     */
    @Override
    public boolean equals(final Object o) {
        if (o != null) {
            // The id is read from the field, so an absent id compares as unequal.
            Integer savedId = locationId;

            if (savedId == null) {
                return false;
            } else if (o instanceof BillLocationResponse) {
                return savedId.equals(((BillLocationResponse) o).locationId);
            } else if (o instanceof Integer) {
                return savedId.equals((Integer) o);
            }
        }

        return false;
    }

    /**
     * A null address, for example from an explicit JSON null, is replaced by an empty Address and
     * kept, so changes made to the returned object persist.
     */
    public Address getAddress() {
        if (address == null) {
            address = new Address();
        }
        return address;
    }

    public String getAlternativePrimaryName() {
        return alternativePrimaryName;
    }

    public String getAlternativeSecondaryName() {
        return alternativeSecondaryName;
    }

    public Gallery getBusinessHomecardLogo() {
        if (businessHomecardLogoImages == null) {
            businessHomecardLogoImages = Gallery.create();
        }
        return businessHomecardLogoImages;
    }

    public Integer getBusinessId() {
        return mBusinessId;
    }

    public String getBusinessName() {
        if (businessName != null) {
            return businessName;
        }

        return "";
    }

    public String getChannelLocationReference() {
        return channelLocationReference;
    }

    public void setBusinessId(int businessId) {
        mBusinessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getContactNumber() {
        if (contactNumber != null) {
            return contactNumber;
        }

        return "";
    }

    public Double getDefaultTip() {
        return defaultTip;
    }

    /**
     * defaultTip holds a fraction, so 0.125 becomes 12.5; a missing tip stays null rather than
     * becoming 0.
     */
    public Double getDefaultTipPercent() {
        return defaultTip != null ? defaultTip * 100 : null;
    }

    /**
     * A worked case: "01632 960 000" is stripped to "01632960000" and returned as "+44 (0) 1632
     * 960 000", with the leading zero kept inside the brackets.
     */
    public String getFormattedPhoneNumber() {
        String phoneNumber = contactNumber;

        if (phoneNumber == null) {
            return "";
        }

        try {
            if (phoneNumber.length() > 0) {
                // A number that already starts with "+" is assumed to be formatted and is returned
                // untouched.
                if (phoneNumber.substring(0, 1).equals("+")) {
                    return phoneNumber;
                }

                //Remove all punctuation and whitespace characters
                phoneNumber = phoneNumber.replaceAll("[^\\w]", "");
                // "020 7946 0000" is first stripped to "02079460000" and then split as
                // 1+3+3+rest with the pieces taken from those positions.
                if (phoneNumber.substring(0, 3).equals("020")) {
                    phoneNumber = "+44 (" + phoneNumber.substring(0, 1) + ") "
                            + phoneNumber.substring(1, 4)
                            + " "
                            + phoneNumber.substring(4, 7)
                            + " "
                            + phoneNumber.substring(7, phoneNumber.length());
                } else {
                    phoneNumber = "+44 (" + phoneNumber.substring(0, 1) + ") "
                            + phoneNumber.substring(1, 5)
                            + " "
                            + phoneNumber.substring(5, 8)
                            + " "
                            + phoneNumber.substring(8, phoneNumber.length());
                }
            }

        } catch (StringIndexOutOfBoundsException e) {
            // Numbers too short for the fixed split positions, such as "12", throw on substring
            // and produce an empty string instead.
            e.printStackTrace();
            return "";
        }

        return phoneNumber;
    }

    public String getFullNameWithAlternatives() {
        // The alternative primary name wins over the business name. A null secondary name appends
        // the location name, so "Cafe" with location "Soho" gives "Cafe, Soho". An empty secondary
        // name appends nothing.
        String primaryName = getAlternativePrimaryName() != null ? getAlternativePrimaryName() : getBusinessName();

        if (getAlternativeSecondaryName() != null) {
            if (getAlternativeSecondaryName().isEmpty()) {
                primaryName += getAlternativeSecondaryName();
            } else {
                primaryName += ", " + getAlternativeSecondaryName();
            }

        } else {
            primaryName += ", " + getLocationName();
        }

        return primaryName;
    }

    public Gallery getGallery() {
        if (gallery == null) {
            gallery = Gallery.create();
        }
        return gallery;
    }

    @ColorInt
    public int getHomeCardColour() {
        // Without a colour string this returns 0; otherwise the string and both ids go to
        // LocationUtils to pick the colour.
        return homecardColour != null ? LocationUtils.getBrandColor(homecardColour, locationId, mBusinessId) : 0;
    }

    public String getHomeCardDescription() {
        if (homecardDescription == null) {
            homecardDescription = "";
        }
        return homecardDescription;
    }

    public String getHomecardRewardDisplayText() {
        if (homecardRewardDisplayText == null) {
            homecardRewardDisplayText = "";
        }
        return homecardRewardDisplayText;
    }

    /**
     * Unboxing a null locationId here throws NullPointerException, unlike equals, which handles a
     * missing id.
     */
    public int getId() {
        return locationId;
    }

    public String getLocationEnvironment() {
        return locationEnvironment;
    }

    public Gallery getLocationHomecardLogo() {
        if (locationHomecardLogoImages == null) {
            locationHomecardLogoImages = Gallery.create();
        }
        return locationHomecardLogoImages;
    }

    public String getLocationName() {
        if (locationName != null) {
            return locationName;
        }

        return "";
    }

    public BusinessLocationPaymentDetails getLocationPaymentDetails() {
        return locationPaymentDetails;
    }

    public String getLocationStatus() {
        return locationStatus;
    }

    public BusinessLocationMetaValues getMetaValues() {
        return metaValues;
    }

    /**
     * No empty replacement happens here, so an explicit JSON null for openingHours reaches the
     * caller as null.
     */
    public Availability getOpeningHours() {
        return openingHours;
    }

    public String getOriginalHomeCardColour() {
        return homecardColour;
    }

    public String getOriginalScanType() {
        return scanType;
    }

    public String getPhoneNumber() {
        if (contactNumber != null) {
            return contactNumber;
        }

        return "";
    }

    public int getPosId() {
        return posId;
    }

    public String getPosStatus() {
        return posStatus;
    }

    public String getRangeOption() {
        return rangeOption;
    }

    /**
     * Get a list of tables for this location
     *
     * @return The list of tables
     */
    public List<LocationTableResponse> getTables() {
        // The new list is stored in the field, so items a caller adds to the returned list remain
        // part of this location.
        if (tables == null) {
            tables = new ArrayList<>();
        }

        return tables;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public List<Integer> getUnacceptedCards() {
        if (unacceptedCardTypes == null) {
            unacceptedCardTypes = new ArrayList<>();
        }
        return unacceptedCardTypes;
    }
}
