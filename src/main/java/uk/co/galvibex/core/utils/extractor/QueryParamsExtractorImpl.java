/*
 * Parses the whole query up front into a map. The returned QueryParams is that map's get method,
 * so every later lookup is a map read.
 */
package uk.co.galvibex.core.utils.extractor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits a URL's query into decoded name/value pairs (the first value of a name wins).
 */
public class QueryParamsExtractorImpl implements QueryParamsExtractor {

    @Override
    public QueryParams extractQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        // A null URL, or one without "?", gives parameters that all read null.
        if (url != null) {
            int start = url.indexOf('?');
            if (start >= 0) {
                String query = url.substring(start + 1);
                // Everything after '#' is the fragment, not part of the query.
                int fragment = query.indexOf('#');
                if (fragment >= 0) {
                    query = query.substring(0, fragment);
                }
                for (String pair : query.split("&")) {
                    // Empty pairs, as from "&&" or a trailing "&", are skipped.
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String name = decode(eq >= 0 ? pair.substring(0, eq) : pair);
                    // "?a=1&a=2&b" gives a = "1", since the first value is kept below, and b = "",
                    // since it has no '='.
                    String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
                    if (!params.containsKey(name)) {
                        params.put(name, value);
                    }
                }
            }
        }
        return params::get;
    }

    private static String decode(String s) {
        try {
            // URLDecoder also turns "+" into a space.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as "%zz" throws IllegalArgumentException, and the raw text
            // is kept instead.
            return s;
        }
    }
}
