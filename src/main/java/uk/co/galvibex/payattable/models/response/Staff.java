/*
 * Holds the list of staff names serving a bill, exposed both directly and through getNames().
 */
package uk.co.galvibex.payattable.models.response;

import java.util.List;

/**
 * The staff serving a bill.
 */
public class Staff {

    public List<String> names;

    public List<String> getNames() {
        return names;
    }
}
