/*
 * Joins a list of strings with a separator placed only between items.
 */
package uk.co.galvibex.core.utils;

import java.util.List;

/**
 * String helper class.
 */

public class StringUtils
{
    /**
     * Throws even when reached by reflection, so the class is never instantiated.
     */
    private StringUtils()
    {
        throw new UnsupportedOperationException("Don't instantiate " + getClass().getSimpleName());
    }

    public static String join(List<String> text, String separator)
    {
        StringBuilder builder = new StringBuilder();
        // Empty before the first item and the separator afterwards: ["a","b","c"] with "," gives
        // "a,b,c".
        String stringSeparator = "";

        for (String string : text)
        {
            builder.append(stringSeparator).append(string);
            stringSeparator = separator;
        }

        return builder.toString();
    }
}
