/*
 * Gson holder whose private gateway field is set directly after the no-argument constructor;
 * getGateway returns it, or null when absent.
 */
package uk.co.galvibex.core.business.models;

import com.google.gson.annotations.Expose;

/**
 * How a location takes payments, as a bill's location carries it: the payment gateway name.
 */
public class BusinessLocationPaymentDetails {

    @Expose
    private String gateway;

    public BusinessLocationPaymentDetails() {
    }

    public String getGateway() {
        return gateway;
    }
}
