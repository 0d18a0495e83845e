/*
 * Bundles a location id and an order type id into one value, built only through create.
 */
package uk.co.galvibex.order.models.local;


public abstract class LocationMenuParams {

    public static LocationMenuParams create(Integer locationId, Integer orderTypeId) {
        return new AutoValue_LocationMenuParams(locationId, orderTypeId);
    }


    public abstract Integer locationId();

    public abstract Integer orderTypeId();
}
