package uk.co.galvibex.core.payments;

/**
 * Posted on the RxBus after a payment went through.
 */
public class PaymentSuccessEvent {
}
