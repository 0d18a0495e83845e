/*
 * Holds no state of its own; subclasses inherit Serializable and Jackson's skipping of unknown
 * JSON properties.
 */
package com.vallera.podifi.android.lib.resource;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Base of the platform's resources: serializable, and tolerant of fields a newer platform adds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResource implements Serializable {

    private static final long serialVersionUID = 1L;
}
