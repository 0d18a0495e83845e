/*
 * JSON request body made of name, code and provider, posted by
 * SimpleVouchersService.applySimpleRewardToBill.
 */
package uk.co.galvibex.simplevouchers.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Applies a provider's voucher to a bill.
 */
public abstract class SimpleVoucherBody {

    public abstract String name();

    public abstract String code();

    public abstract String provider();

    public static SimpleVoucherBody create(String name, String code, String provider) {
        return new AutoValue_SimpleVoucherBody(name, code, provider);
    }

    public static TypeAdapter<SimpleVoucherBody> typeAdapter(Gson gson) {
        // Handed to Gson by SimpleVouchersModuleSetupController's factory for this type and any of
        // its subclasses.
        return new AutoValue_SimpleVoucherBody.GsonTypeAdapter(gson);
    }
}
