/*
 * Built once per priced basket from the basket and the server's response, and immutable
 * afterwards.
 */
package uk.co.galvibex.orderui.confirmation.mvp.viewmodels;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.response.BasketResponse;

/**
 * What the confirmation screen shows of the basket: its priced total, whether it is free, and
 * whether it is collected (order type 1) or brought to a table.
 */
public class OrderConfirmationViewModel {

    private final ClassMoney mFetchedPrice;
    private final boolean mFreeOrder;
    private final boolean mOrderAndCollect;
    private final String mTableNumber;

    private OrderConfirmationViewModel(ClassMoney fetchedPrice, boolean freeOrder, boolean orderAndCollect, String tableNumber) {
        mFetchedPrice = fetchedPrice;
        mFreeOrder = freeOrder;
        mOrderAndCollect = orderAndCollect;
        mTableNumber = tableNumber;
    }

    public static OrderConfirmationViewModel create(BasketModel basket, BasketResponse response) {
        // The total is wrapped in ClassMoney for display. The order counts as free only when the
        // total equals 0.0, so a total of 0.01 is not free; the table number is copied from the
        // basket whatever the order type.
        return new OrderConfirmationViewModel(new ClassMoney(response.total()), response.total().equals(0.0),
                basket.orderTypeId() == 1, basket.tableNumber());
    }

    public ClassMoney fetchedPrice() {
        return mFetchedPrice;
    }

    /**
     * Returns the stored primitive boxed, so it is never null.
     */
    public Boolean isFreeOrder() {
        return mFreeOrder;
    }

    public boolean isOrderAndCollect() {
        return mOrderAndCollect;
    }

    public String tableNumber() {
        return mTableNumber;
    }
}
