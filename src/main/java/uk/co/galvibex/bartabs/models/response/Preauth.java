package uk.co.galvibex.bartabs.models.response;

import java.util.HashMap;

/**
 * Pre-authorised amounts of a tab keyed by round, as the server sends them ({"1": 20.0}).
 */
public class Preauth extends HashMap<Integer, Double> {
}
