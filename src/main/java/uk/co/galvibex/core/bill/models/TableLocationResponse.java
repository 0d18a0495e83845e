package uk.co.galvibex.core.bill.models;

/**
 * The location a bill's table belongs to, as the bill response carries it.
 */
public class TableLocationResponse extends BillLocationResponse {
}
