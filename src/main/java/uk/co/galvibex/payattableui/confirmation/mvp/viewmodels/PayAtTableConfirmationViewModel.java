/*
 * Builds, once, the read-only values the confirmation page needs from the bill and the payment:
 * the location id, the amount including tip, and a display name for the venue. create reads the
 * table's location only when the bill has a table. Without one, the id is null and the name is
 * empty.
 */
package uk.co.galvibex.payattableui.confirmation.mvp.viewmodels;

import uk.co.galvibex.core.bill.models.TableLocationResponse;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;

/**
 * What the confirmation page shows: the amount to pay (tip included) and where.
 */
public class PayAtTableConfirmationViewModel {

    private final Integer mLocationId;
    private final ClassMoney mAmountToPayIncludingTip;
    private final String mFullNameWithAlternatives;

    private PayAtTableConfirmationViewModel(Integer locationId, ClassMoney amountToPayIncludingTip,
                                            String fullNameWithAlternatives) {
        mLocationId = locationId;
        mAmountToPayIncludingTip = amountToPayIncludingTip;
        mFullNameWithAlternatives = fullNameWithAlternatives;
    }

    public static PayAtTableConfirmationViewModel create(PayAtTableBill bill, PayAtTablePayment payment) {
        TableLocationResponse location = bill.hasTable() ? bill.table().getLocation() : null;
        // The amount is taken from the payment as it is, tip already included.
        return new PayAtTableConfirmationViewModel(location == null ? null : location.getId(),
                payment.amountToPayIncludingTip(), getName(location));
    }

    /**
     * "primary, secondary": the alternative names when set, else the business and location names.
     */
    private static String getName(TableLocationResponse location) {
        if (location == null) {
            return "";
        }
        // Each alternative name wins only when non-empty. For example, alternative primary "Pool
        // Bar" with an empty alternative secondary gives "Pool Bar, " followed by the location
        // name.
        String primary = isEmpty(location.getAlternativePrimaryName()) ? location.getBusinessName() : location.getAlternativePrimaryName();
        String secondary = isEmpty(location.getAlternativeSecondaryName()) ? location.getLocationName() : location.getAlternativeSecondaryName();
        // String.format prints a null fallback name as the text "null".
        return String.format("%s, %s", primary, secondary);
    }

    private static boolean isEmpty(String value) {
        // Treats null and "" alike; a name made only of spaces still counts as set.
        return value == null || value.isEmpty();
    }

    public Integer locationId() {
        return mLocationId;
    }

    public ClassMoney getAmountToPayIncludingTip() {
        return mAmountToPayIncludingTip;
    }

    public String getFullNameWithAlternatives() {
        return mFullNameWithAlternatives;
    }
}
