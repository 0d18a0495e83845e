/*
 * Gson TypeAdapterFactory that maps each order model class to the static typeAdapter method that
 * builds its adapter. create() first looks the requested raw type up in a fixed table. On a miss
 * it uses a parent's entry only when the requested class is an AutoValue_ subclass of a registered
 * type; otherwise it returns null so Gson moves on to its other factories. The table is filled
 * once in the static initializer and is only read afterwards.
 */
package uk.co.galvibex.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import uk.co.galvibex.order.models.OrderPaymentProvisionBody;
import uk.co.galvibex.order.models.body.BasketItemBody;
import uk.co.galvibex.order.models.body.BasketItemChoicesBody;
import uk.co.galvibex.order.models.body.BusinessLastOrderBody;
import uk.co.galvibex.order.models.body.CommitBasketBody;
import uk.co.galvibex.order.models.body.FetchBasketPayment;
import uk.co.galvibex.order.models.body.FetchBasketPriceBody;
import uk.co.galvibex.order.models.body.PromotionsBody;
import uk.co.galvibex.order.models.local.BasketIngredientImmutable;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.BasketModifierImmutable;
import uk.co.galvibex.order.models.local.BasketPortionImmutable;
import uk.co.galvibex.order.models.local.BusinessMenusDiskModel;
import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.order.models.response.BasketResponse;
import uk.co.galvibex.order.models.response.BusinessMenuCategoryResponse;
import uk.co.galvibex.order.models.response.BusinessMenuItemPricesResponse;
import uk.co.galvibex.order.models.response.BusinessMenuItemResponse;
import uk.co.galvibex.order.models.response.BusinessMenuResponse;
import uk.co.galvibex.order.models.response.BusinessMenusResponse;
import uk.co.galvibex.order.models.response.CommitBasketResponse;
import uk.co.galvibex.order.models.response.DiscountResponse;
import uk.co.galvibex.order.models.response.ExtrasResponse;
import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;
import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;
import uk.co.galvibex.order.models.response.LastOrdersResponse;
import uk.co.galvibex.order.models.response.LocationSlotsResponse;
import uk.co.galvibex.order.models.response.OrderBillResponse;
import uk.co.galvibex.order.models.response.OrderCategoryResponse;
import uk.co.galvibex.order.models.response.OrderItemResponse;
import uk.co.galvibex.order.models.response.OrderMadeBillResponse;
import uk.co.galvibex.order.models.response.OrderMenuResponse;
import uk.co.galvibex.order.models.response.OrderMenusResponse;
import uk.co.galvibex.order.models.response.OrderNumberResponse;
import uk.co.galvibex.order.models.response.OrderTypeResponse;
import uk.co.galvibex.order.models.response.PortionResponse;
import uk.co.galvibex.order.models.response.SlotResponse;
import uk.co.galvibex.order.models.response.UpsellActionsResponse;
import uk.co.galvibex.order.models.response.UpsellResponse;
import uk.co.galvibex.order.models.response.UpsellToResponse;
import uk.co.galvibex.order.models.response.UpsellTriggerOnResponse;
import uk.co.galvibex.order.models.local.BasketIngredient;
import uk.co.galvibex.order.models.local.BasketItem;
import uk.co.galvibex.order.models.local.BasketModifier;
import uk.co.galvibex.order.models.local.BasketPortion;

/**
 * Gson adapters of the order module's value types (the generated AutoValue adapters). The
 * abstract basket parts are read and written as their immutable forms.
 */
public class OrderTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * The shared shape of the static typeAdapter(Gson) methods, so each one can be stored as a
     * method reference. The wildcard return type lets a single map hold adapters for different
     * types.
     */
    private interface AdapterMaker {
        TypeAdapter<?> make(Gson gson);
    }

    /**
     * Keyed by exact Class. It is written only in the static block, and JVM class initialization
     * finishes before create() can run, so the unsynchronized HashMap is only read after that.
     */
    private static final Map<Class<?>, AdapterMaker> ADAPTERS = new HashMap<>();

    static {
        // Each key uses its own class's typeAdapter, except the four abstract basket types
        // registered at the end.
        ADAPTERS.put(OrderPaymentProvisionBody.class, OrderPaymentProvisionBody::typeAdapter);
        ADAPTERS.put(BasketItemBody.class, BasketItemBody::typeAdapter);
        ADAPTERS.put(BasketItemChoicesBody.class, BasketItemChoicesBody::typeAdapter);
        ADAPTERS.put(BusinessLastOrderBody.class, BusinessLastOrderBody::typeAdapter);
        ADAPTERS.put(CommitBasketBody.class, CommitBasketBody::typeAdapter);
        ADAPTERS.put(FetchBasketPayment.class, FetchBasketPayment::typeAdapter);
        ADAPTERS.put(FetchBasketPriceBody.class, FetchBasketPriceBody::typeAdapter);
        ADAPTERS.put(PromotionsBody.class, PromotionsBody::typeAdapter);
        ADAPTERS.put(BasketIngredientImmutable.class, BasketIngredientImmutable::typeAdapter);
        ADAPTERS.put(BasketItemImmutable.class, BasketItemImmutable::typeAdapter);
        ADAPTERS.put(BasketModel.class, BasketModel::typeAdapter);
        ADAPTERS.put(BasketModifierImmutable.class, BasketModifierImmutable::typeAdapter);
        ADAPTERS.put(BasketPortionImmutable.class, BasketPortionImmutable::typeAdapter);
        ADAPTERS.put(BusinessMenusDiskModel.class, BusinessMenusDiskModel::typeAdapter);
        ADAPTERS.put(OrderMadeModel.class, OrderMadeModel::typeAdapter);
        ADAPTERS.put(BasketResponse.class, BasketResponse::typeAdapter);
        ADAPTERS.put(BusinessMenuCategoryResponse.class, BusinessMenuCategoryResponse::typeAdapter);
        ADAPTERS.put(BusinessMenuItemPricesResponse.class, BusinessMenuItemPricesResponse::typeAdapter);
        ADAPTERS.put(BusinessMenuItemResponse.class, BusinessMenuItemResponse::typeAdapter);
        ADAPTERS.put(BusinessMenuResponse.class, BusinessMenuResponse::typeAdapter);
        ADAPTERS.put(BusinessMenusResponse.class, BusinessMenusResponse::typeAdapter);
        ADAPTERS.put(CommitBasketResponse.class, CommitBasketResponse::typeAdapter);
        ADAPTERS.put(DiscountResponse.class, DiscountResponse::typeAdapter);
        ADAPTERS.put(ExtrasResponse.class, ExtrasResponse::typeAdapter);
        ADAPTERS.put(FetchBasketPriceResponse.class, FetchBasketPriceResponse::typeAdapter);
        ADAPTERS.put(IngredientModifierResponse.class, IngredientModifierResponse::typeAdapter);
        ADAPTERS.put(IngredientResponse.class, IngredientResponse::typeAdapter);
        ADAPTERS.put(LastOrdersResponse.class, LastOrdersResponse::typeAdapter);
        ADAPTERS.put(LocationSlotsResponse.class, LocationSlotsResponse::typeAdapter);
        ADAPTERS.put(OrderBillResponse.class, OrderBillResponse::typeAdapter);
        ADAPTERS.put(OrderCategoryResponse.class, OrderCategoryResponse::typeAdapter);
        ADAPTERS.put(OrderItemResponse.class, OrderItemResponse::typeAdapter);
        ADAPTERS.put(OrderMadeBillResponse.class, OrderMadeBillResponse::typeAdapter);
        ADAPTERS.put(OrderMenuResponse.class, OrderMenuResponse::typeAdapter);
        ADAPTERS.put(OrderMenusResponse.class, OrderMenusResponse::typeAdapter);
        ADAPTERS.put(OrderNumberResponse.class, OrderNumberResponse::typeAdapter);
        ADAPTERS.put(OrderTypeResponse.class, OrderTypeResponse::typeAdapter);
        ADAPTERS.put(PortionResponse.class, PortionResponse::typeAdapter);
        ADAPTERS.put(SlotResponse.class, SlotResponse::typeAdapter);
        ADAPTERS.put(UpsellActionsResponse.class, UpsellActionsResponse::typeAdapter);
        ADAPTERS.put(UpsellResponse.class, UpsellResponse::typeAdapter);
        ADAPTERS.put(UpsellToResponse.class, UpsellToResponse::typeAdapter);
        ADAPTERS.put(UpsellTriggerOnResponse.class, UpsellTriggerOnResponse::typeAdapter);
        // The abstract basket types reuse their Immutable adapters, so a field declared as
        // BasketItem is read back as a BasketItemImmutable. Values written through these entries
        // have to be the Immutable classes, because the adapter's write method takes that type.
        ADAPTERS.put(BasketItem.class, BasketItemImmutable::typeAdapter);
        ADAPTERS.put(BasketPortion.class, BasketPortionImmutable::typeAdapter);
        ADAPTERS.put(BasketIngredient.class, BasketIngredientImmutable::typeAdapter);
        ADAPTERS.put(BasketModifier.class, BasketModifierImmutable::typeAdapter);
    }

    /**
     * Gson calls this once per TypeToken it has not yet cached for a given Gson instance. For
     * example, BasketModel hits the table at once; List<BasketItem> has the raw type List, finds
     * no entry and gets null, and Gson's collection support then asks again for BasketItem itself.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        AdapterMaker maker = ADAPTERS.get(type.getRawType());
        // A miss happens for example when Gson serializes a value by its runtime class, such as an
        // AutoValue_BasketModel, which is not a key.
        if (maker == null) {
            // If several keys are assignable from the requested class, HashMap iteration order,
            // which is unspecified, decides which one wins. A type and its supertype in the table
            // must therefore map to the same maker, as the four basket pairs do. For example, an
            // AutoValue_BasketItemImmutable can match BasketItemImmutable or BasketItem, and both
            // give BasketItemImmutable::typeAdapter.
            for (Map.Entry<Class<?>, AdapterMaker> entry : ADAPTERS.entrySet()) {
                // generated subclasses (AutoValue_X) use their parent's adapter
                if (entry.getKey().isAssignableFrom(type.getRawType()) && !entry.getKey().equals(type.getRawType())
                        && type.getRawType().getSimpleName().startsWith("AutoValue_")) {
                    maker = entry.getValue();
                    break;
                }
            }
        }
        // Null tells Gson this factory does not handle the type. The unchecked cast holds because
        // each maker builds the adapter for its key or for a subtype of it.
        return maker == null ? null : (TypeAdapter<T>) maker.make(gson);
    }
}
