package uk.co.galvibex.core.payments.models.body;

/**
 * The module-specific body of a provision call (pay at table, order, bar tabs). The core payment
 * flow only passes it on to the module's payment gateway.
 */
public interface PaymentProvisionBody {
}
