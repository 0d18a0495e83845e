/*
 * Mutable holder for one named text entry; editable defaults true, mandatory false.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model;

public class AdditionalText {

    public String label;
    public String name;
    public String text;
    public boolean mandatory;

    public boolean editable = true;
}
