/*
 * Jackson fills the single field from the envelope. getConsumer returns null when the answer has
 * no consumer property, so a caller reading it must handle null.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON envelope {"consumer": ...} of login, registration and update answers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsumerResourceWrapper {

    private ConsumerResource consumer;

    public ConsumerResource getConsumer() {
        return consumer;
    }

    public void setConsumer(ConsumerResource consumer) {
        this.consumer = consumer;
    }
}
