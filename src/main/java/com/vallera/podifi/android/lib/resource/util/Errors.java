/*
 * Parses a response body shaped as a JSON object with an "errors" map of string keys to string
 * messages into a list of numeric-coded errors. parse reads the body with the UTC-timezone mapper
 * from ResourceUtils into SimpleErrors, and toErrors then turns each map entry into a DefaultError
 * through DefaultError.newInstance. Any parse failure, missing body or missing map gives an empty
 * list, so callers always get a non-null list. Entries whose key is not an integer are dropped
 * rather than reported.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

@SuppressWarnings("unused")
public class Errors {

    /**
     * Utility to help parse errors from response body
     *
     * @param responseInfo carrying response body
     * @return list of errors if there are any, else an empty list
     */
    public static List<Error> parse(ResponseInfo responseInfo) {
        List<Error> errors = new ArrayList<>();

        Timber.d("Parsing errors!");
        // A null responseInfo or a null body skips parsing entirely and returns the empty list.
        if (responseInfo != null) {
            final byte[] body = responseInfo.getBody();

            if (body != null) {
                final ObjectMapper mapper = ResourceUtils.getUTCTimezoneMapper();

                SimpleErrors simpleErrors = null;
                // Malformed JSON or a body of another shape throws inside readValue; the exception
                // is only logged and simpleErrors stays null, which toErrors turns into an empty
                // list.
                try {
                    simpleErrors = mapper.readValue(body, SimpleErrors.class);
                    Timber.d("Parsed errors resource:" + simpleErrors);
                } catch (Exception ex) {
                    Timber.d("Failed to parse errors from body, might be there is no errors element");
                }
                // toErrors always returns a list, so addAll here never sees null.
                errors.addAll(toErrors(simpleErrors));
            }
        }
        return errors;
    }

    private static List<Error> toErrors(SimpleErrors simpleErrors) {

        List<Error> errors = new ArrayList<>();
        // Covers both a failed parse (null object) and a body that parsed but had no "errors" map.
        if (simpleErrors == null || simpleErrors.getErrors() == null) {
            Timber.d("simple errors:" + simpleErrors);
        } else {
            Timber.d("Parsing to errors:" + simpleErrors);
            // Errors are added in the map's iteration order.
            for (Map.Entry<String, String> error : simpleErrors.getErrors().entrySet()) {

                DefaultError e = DefaultError.newInstance(error.getKey(), error.getValue());
                // newInstance gives null for keys such as "abc", so such entries are skipped; a
                // key "404" with value "Not found" becomes code 404 with that description.
                if (null != e) {
                    errors.add(e);
                }
            }
        }
        return errors;
    }

    /**
     * Jackson target for the body; it is built through the private no-arg constructor and filled
     * through setErrors or the public errors field.
     */
    public static class SimpleErrors {
        public Map<String, String> errors;

        private SimpleErrors() {
        }

        public Map<String, String> getErrors() {
            return errors;
        }

        public void setErrors(Map<String, String> errors) {
            this.errors = errors;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("SimpleErrors: [");
            builder.append(errors);
            builder.append("]");
            return builder.toString();
        }
    }

    public interface Error {

        int getCode();

        String getDescription();
    }

    public static class DefaultError implements Error {

        private final int code;
        private final String description;

        public DefaultError(int code, String description) {
            this.code = code;
            this.description = description;
        }

        /**
         * Parses keyCode as a decimal int, so "500" with "Server error" gives a DefaultError that
         * prints as "Error: [500:Server error]". A null, non-numeric or out-of-int-range key makes
         * parseInt throw, which is swallowed and returns null, so callers must null-check the
         * result.
         */
        public static DefaultError newInstance(String keyCode, String value) {
            DefaultError error = null;
            try {
                Integer code = Integer.parseInt(keyCode);
                error = new DefaultError(code, value);
            } catch (Exception ex) {
                // ignore
            }
            return error;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Error: [");
            builder.append(code).append(":");
            builder.append(description).append("]");
            return builder.toString();
        }
    }
}
