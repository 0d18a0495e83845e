/*
 * Mutable holder for one opt-in entry; editable starts true and mandatory false, and type names
 * one of the two constants.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model;

public class Optin {
    public static final String TYPE_RADIO = "radio";
    public static final String TYPE_CHECKBOX = "checkbox";

    public String name;
    public String label;
    public String text;

    // radio or checkbox
    public String type;

    public boolean editable = true;
    public boolean mandatory;
}
