/*
 * get stores the code exactly as given, null included. The single getter is the one property
 * Jackson writes out.
 */
package com.vallera.podifi.android.lib.resource.core;

/**
 * Body of a promotion code call.
 */
public class PromotionCodeResource {

    private String promotionCode;

    public static PromotionCodeResource get(String promotionCode) {
        final PromotionCodeResource result = new PromotionCodeResource();
        result.promotionCode = promotionCode;
        return result;
    }

    public String getPromotionCode() {
        return promotionCode;
    }
}
