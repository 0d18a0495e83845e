/*
 * Turns a card number into the three-character type code used in the tokenization request, by
 * mapping the brand DataValidator detects onto one of these constants.
 */
package uk.co.galvibex.wallet.tokenizers;

import uk.co.galvibex.core.utils.DataValidator;

public enum CybersourceCardTypes {

    VISA("001"),
    MASTERCARD("002"),
    AMERICAN_EXPRESS("003");

    private String visaTypeId;

    CybersourceCardTypes(String typeId) {
        this.visaTypeId = typeId;
    }

    /**
     * Any brand other than the three listed, including UNKNOWN, yields null rather than an
     * exception.
     */
    public static String getCardTypeFromCardNumber(String cardNumber) {
        switch (DataValidator.checkUserCardType(cardNumber)) {
            case VISA:
                return VISA.getTypeId();
            case AMERICAN_EXPRESS:
                return AMERICAN_EXPRESS.getTypeId();
            case MASTER_CARD:
                return MASTERCARD.getTypeId();
            case UNKNOWN:
            default:
                return null;
        }
    }

    public String getTypeId(){
        return visaTypeId;
    }
}
