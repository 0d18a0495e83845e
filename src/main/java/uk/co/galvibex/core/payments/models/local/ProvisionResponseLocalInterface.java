/*
 * Lets code read a provision's hash without knowing the concrete provision result class.
 */
package uk.co.galvibex.core.payments.models.local;

/**
 * What every provision result offers, whichever gateway produced it: the hash that identifies
 * the provisioned payment.
 */
public interface ProvisionResponseLocalInterface {

    String hash();
}
