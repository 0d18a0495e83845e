package uk.co.galvibex.core.core.api.models;

/**
 * Body of a call whose response carries nothing the app reads.
 */
public class EmptyResponseBody {
}
