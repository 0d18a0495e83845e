/*
 * A single switch read by the order module; DEFAULT, a lambda that implements enableUpsells() and
 * returns true, turns upsells on.
 */
package uk.co.galvibex.order;

/**
 * Feature switches of the order module. A host's framework interface may implement this to set
 * them; otherwise DEFAULT applies.
 */
public interface OrderModuleOptions {

    OrderModuleOptions DEFAULT = () -> true;

    boolean enableUpsells();
}
