/*
 * Result of postPromotionCode: the code that was posted, a Type with five values, and two texts,
 * message and the inherited errorMessage.
 */
package com.vallera.podifi.android.sdk.message;

/**
 * Result of posting a promotion code; message is the platform's description of a refusal.
 */
public class PromotionCodeResultMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION,
        /**
         * FAILED_ALREADY_ISSUED and FAILED_INVALID_PROMO_CODE name two specific failures apart
         * from FAILED and FAILED_NO_CONNECTION.
         */
        FAILED_ALREADY_ISSUED,
        FAILED_INVALID_PROMO_CODE
    }

    private final Type type;
    private final String promotionCode;
    /**
     * Kept separately from errorMessage, so a caller may find either, both or neither set.
     */
    private final String message;

    public PromotionCodeResultMessage(Type type, String promotionCode, String message) {
        this.type = type;
        this.promotionCode = promotionCode;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return String.format("[%s type: %s promotionCode: %s message: %s errorMessage: %s]", getClass().getName(), type, promotionCode, message, errorMessage);
    }
}
