/*
 * Serializable holder whose public fields Jackson binds directly, with no getters or setters.
 * Absent properties stay null.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A channel an offer is published in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelResource implements Serializable {

    private static final long serialVersionUID = 1L;

    public String channelKey;
    public String name;
}
