package uk.co.galvibex.core.bill.models;

/**
 * Marks the bill models that the bill screens work with.
 */
public interface BillModel {
}
