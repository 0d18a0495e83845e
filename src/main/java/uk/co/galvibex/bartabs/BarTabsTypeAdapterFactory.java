/*
 * Gson type-adapter factory for the bar-tab request bodies and responses. For each type Gson asks
 * about, the first listed model that the type is assignable to supplies its adapter through its
 * static typeAdapter(gson). Any other type gets null.
 */
package uk.co.galvibex.bartabs;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabs.models.body.BarTabsPaymentProvisionBody;
import uk.co.galvibex.bartabs.models.body.CreateTabBody;
import uk.co.galvibex.bartabs.models.body.FeedbackBody;
import uk.co.galvibex.bartabs.models.body.JoinTabBody;
import uk.co.galvibex.bartabs.models.response.BarTabsInfo;
import uk.co.galvibex.bartabs.models.response.Round;
import uk.co.galvibex.bartabs.models.response.ShowTabSecretResponse;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabs.models.response.TabAd;
import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.bartabs.models.response.TabUserResponse;
import uk.co.galvibex.bartabs.models.response.TabUserValues;

/**
 * Gson adapters of the bar-tab models (the generated AutoValue GsonTypeAdapters), for the
 * module's Gson registration.
 */
public class BarTabsTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // This uses isAssignableFrom rather than equality, so a subtype of a listed model also
        // gets that model's adapter. For example, a subclass of Tab stops at the Tab check and
        // returns Tab.typeAdapter(gson).
        Class<? super T> rawType = type.getRawType();
        // Checks run top to bottom and the first match wins, so if one listed model ever extended
        // another, its place in this chain would decide which adapter is used.
        if (AddTipBody.class.isAssignableFrom(rawType)) {
            // The unchecked cast is needed because each typeAdapter returns an adapter of the
            // model type, not of the generic T.
            return (TypeAdapter<T>) AddTipBody.typeAdapter(gson);
        } else if (BarTabsPaymentProvisionBody.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) BarTabsPaymentProvisionBody.typeAdapter(gson);
        } else if (CreateTabBody.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) CreateTabBody.typeAdapter(gson);
        } else if (FeedbackBody.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) FeedbackBody.typeAdapter(gson);
        } else if (JoinTabBody.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) JoinTabBody.typeAdapter(gson);
        } else if (BarTabsInfo.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) BarTabsInfo.typeAdapter(gson);
        } else if (Round.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Round.typeAdapter(gson);
        } else if (ShowTabSecretResponse.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) ShowTabSecretResponse.typeAdapter(gson);
        } else if (Tab.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Tab.typeAdapter(gson);
        } else if (TabAd.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) TabAd.typeAdapter(gson);
        } else if (TabAndPusher.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) TabAndPusher.typeAdapter(gson);
        } else if (TabUserResponse.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) TabUserResponse.typeAdapter(gson);
        } else if (TabUserValues.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) TabUserValues.typeAdapter(gson);
        }
        // Null is Gson's signal that this factory does not handle the type, so Gson moves on to
        // its next factory; throwing here would break every unrelated type.
        return null;
    }
}
