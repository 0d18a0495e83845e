/*
 * Voucher on a bill, parsed by Gson; id, code, name, provider, status, userId and appliedOn are
 * required, while error and redeemedOn may be null. Both timestamps are Longs.
 */
package uk.co.galvibex.core.bill.models;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class Voucher {

    public abstract Integer voucherId();

    public abstract String code();

    public abstract String name();

    public abstract String provider();

    public abstract String status();

    @Nullable
    public abstract String error();

    public abstract Integer userId();

    public abstract Long appliedOn();

    @Nullable
    public abstract Long redeemedOn();

    public static TypeAdapter<Voucher> typeAdapter(Gson gson) {
        return new AutoValue_Voucher.GsonTypeAdapter(gson);
    }
}
