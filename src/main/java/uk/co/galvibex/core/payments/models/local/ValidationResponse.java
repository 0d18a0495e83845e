package uk.co.galvibex.core.payments.models.local;

/**
 * Emitted when a payment's inputs passed validation; it carries nothing.
 */
public class ValidationResponse {
}
