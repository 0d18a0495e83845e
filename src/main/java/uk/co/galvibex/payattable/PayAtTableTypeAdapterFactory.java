/*
 * Sends Gson's adapter lookups for the pay-at-table model classes to each model's static
 * typeAdapter(gson) method. It also caches one Gson that combines the app-wide GsonUtil
 * configuration with this factory. Gson calls create for every type it meets: a non-null return
 * claims the type, and null passes it on to Gson's other factories.
 */
package uk.co.galvibex.payattable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import uk.co.galvibex.core.utils.GsonUtil;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBarclayProvisionBody;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentProvisionBody;
import uk.co.galvibex.payattable.models.body.PayAtTableSplitItemBody;
import uk.co.galvibex.payattable.models.body.PayAtTableSplitOptionsBody;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingStateItem;
import uk.co.galvibex.payattable.models.local.ServiceChargeOptions;
import uk.co.galvibex.payattable.models.response.RealTimeItemModel;
import uk.co.galvibex.payattable.models.response.RealTimeUserModel;

/**
 * Gives Gson the generated adapters of the pay-at-table models.
 */
public class PayAtTableTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * Built lazily under the class lock by getGson and then shared by every caller, including the
     * Pusher and Socket.IO message handlers.
     */
    private static Gson sGson;

    public static TypeAdapterFactory create() {
        return new PayAtTableTypeAdapterFactory();
    }

    /**
     * The app's Gson with these adapters added, for the payloads of the live channels.
     */
    public static synchronized Gson getGson() {
        if (sGson == null) {
            // newBuilder starts from the app Gson's settings and builds a separate instance, so
            // the shared GsonUtil Gson itself gains no adapters.
            sGson = GsonUtil.getGSON().newBuilder().registerTypeAdapterFactory(create()).create();
        }
        return sGson;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // isAssignableFrom also matches subclasses, so a subclass of a listed model gets that
        // model's adapter. Branches are tried top to bottom and the first match wins.
        Class<? super T> rawType = type.getRawType();
        if (PayAtTableUser.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) PayAtTableUser.typeAdapter(gson);
        } else if (PayAtTableUsers.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) PayAtTableUsers.typeAdapter(gson);
        } else if (RealTimeItemModel.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) RealTimeItemModel.typeAdapter(gson);
        } else if (RealTimeUserModel.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) RealTimeUserModel.typeAdapter(gson);
        } else if (RealTimeSplittingStateItem.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) RealTimeSplittingStateItem.typeAdapter(gson);
        } else if (ServiceChargeOptions.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) ServiceChargeOptions.typeAdapter(gson);
        } else if (PayAtTableSplitItemBody.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) PayAtTableSplitItemBody.typeAdapter(gson);
        } else if (PayAtTableSplitOptionsBody.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) PayAtTableSplitOptionsBody.typeAdapter(gson);
        } else if (PayAtTablePaymentProvisionBody.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) PayAtTablePaymentProvisionBody.typeAdapter(gson);
        } else if (PayAtTablePaymentBarclayProvisionBody.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) PayAtTablePaymentBarclayProvisionBody.typeAdapter(gson);
        }
        // Null tells Gson this factory does not handle the type, so Gson asks its other registered
        // factories.
        return null;
    }
}
