/*
 * extractQueryParams parses a URL's query once, and the QueryParams it returns looks up names in
 * the result.
 */
package uk.co.galvibex.core.utils.extractor;

import androidx.annotation.Nullable;

/**
 * Reads the query parameters of a URL.
 */
public interface QueryParamsExtractor {

    QueryParams extractQueryParams(String url);

    /**
     * The parameters of one URL.
     */
    interface QueryParams {
        /**
         * Null when the URL has no parameter of that name.
         */
        @Nullable
        String getParam(String name);
    }
}
