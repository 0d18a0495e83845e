package uk.co.galvibex.order.events;

/**
 * Posted on the RxBus once an order has been placed and paid.
 */
public class OrderMadeEvent {
}
