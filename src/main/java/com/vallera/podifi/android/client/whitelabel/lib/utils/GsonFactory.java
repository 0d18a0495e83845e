/*
 * Hands out one shared Gson that maps camelCase Java field names to lower_case_with_underscores
 * JSON keys, built when the Holder class is first initialized.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    public static Gson getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        public static Gson instance = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        private Holder() {
        }
    }
}
