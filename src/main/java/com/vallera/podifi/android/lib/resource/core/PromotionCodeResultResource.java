/*
 * Jackson target with one field. The promotionCode property fills it through the setter, and it
 * stays null when that property is missing.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vallera.podifi.android.sdk.model.PromotionCodeResult;

/**
 * Answer to an accepted promotion code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionCodeResultResource implements PromotionCodeResult {

    private String promotionCode;

    @Override
    public String getPromotionCode() { return promotionCode; }
    public void setPromotionCode(String promotionCode) { this.promotionCode = promotionCode; }
}
