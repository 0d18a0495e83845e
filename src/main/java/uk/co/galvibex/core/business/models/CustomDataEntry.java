/*
 * Marks classes that CustomData.get may parse from an annotated key.
 */
package uk.co.galvibex.core.business.models;

public interface CustomDataEntry {
}
