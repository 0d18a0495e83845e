/*
 * Card record read from the API through Gson, exposing its scheme and gateways and checking it
 * against a location. getType maps the raw type id to the Type enum. getIfCardAccepted compares
 * that enum's id with the location's list of unaccepted type ids, so both sides use the same API
 * numbering.
 */
package uk.co.galvibex.core.classes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import uk.co.galvibex.core.business.models.persistance.LocationEntity;

/**
 * A payment card in the user's wallet.
 */
public class CreditCard {

    private Integer cardId;
    private Integer cardTypeId;
    private String last4Digits;
    private String nickname;
    private String expiryMonth;
    private String expiryYear;
    /**
     * The JSON key is "default", a Java keyword, so the field needs its own name and this mapping.
     */
    @SerializedName("default")
    private boolean isDefault;
    private int cardStatusId;
    private Gateways gateways;

    public CreditCard() {
    }

    public Integer getCardId() {
        return cardId;
    }

    public Type getType() {
        // A null or unlisted id, e.g. 9, gives UNKNOWN (id 0), never null.
        return Type.fromTypeId(cardTypeId);
    }

    public String getLast4Digits() {
        return last4Digits;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * @return the expiry month, two digits ("01" to "12")
     */
    public String getExpiryMonth() {
        return expiryMonth;
    }

    /**
     * @return the expiry year as the card shows it (two digits)
     */
    public String getExpiryYear() {
        return expiryYear;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public int getCardStatusId() {
        return cardStatusId;
    }

    /**
     * @return the gateways the card is registered with, never null
     */
    public Gateways getGateways() {
        // A body without gateways gets an empty Gateways with all flags false. It is stored, so
        // later calls return the same object.
        if (gateways == null) {
            gateways = new Gateways();
        }
        return gateways;
    }

    /**
     * @return false when the location lists this card's type among the types it does not accept
     */
    public boolean getIfCardAccepted(LocationEntity location) {
        // No location or no list means nothing is excluded. Otherwise a list [3] refuses an
        // American Express card, and a card of unknown type is refused only when 0 is listed.
        if (location == null) {
            return true;
        }
        List<Integer> unaccepted = location.getUnacceptedCardTypes();
        return unaccepted == null || !unaccepted.contains(getType().getTypeId());
    }

    /**
     * Card schemes, with the ids the API uses for them (a location's unaccepted card types are
     * these ids).
     */
    public enum Type {
        UNKNOWN(0),
        VISA(1),
        MASTER_CARD(2),
        AMERICAN_EXPRESS(3),
        MAESTRO(4);

        private final Integer typeId;

        Type(Integer typeId) {
            this.typeId = typeId;
        }

        public Integer getTypeId() {
            return typeId;
        }

        public static Type fromTypeId(Integer typeId) {
            for (Type type : values()) {
                // Compares with equals on the constant's id, so a null argument matches nothing
                // and falls through to UNKNOWN.
                if (type.typeId.equals(typeId)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * The payment gateways a card can be used through besides the default one.
     */
    public static class Gateways {

        @SerializedName("barclaycardsmartpays")
        private boolean barclay;

        public boolean isBarclay() {
            return barclay;
        }
    }
}
