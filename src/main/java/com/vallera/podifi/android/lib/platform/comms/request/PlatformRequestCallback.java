/*
 * Fills in an outgoing Spring request before it is sent. doWithRequest sets Accept, then the auth
 * and device headers, then the channel and If-Match headers, and last writes the JSON body. Every
 * value comes from the constructor, and any value may be null, in which case its header or body is
 * skipped. The fields are final, so one instance always writes the same request.
 */
package com.vallera.podifi.android.lib.platform.comms.request;

import android.location.Location;

import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;

import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.web.client.RequestCallback;

import java.io.IOException;
import java.util.Collections;

/**
 * Writes a platform request: the consumer's credentials (HTTP Basic, user name and password),
 * the channel, the app's white-label version, the device, the last known location, the eTag the
 * caller last saw, and the resource as the JSON body.
 */
public class PlatformRequestCallback<T> implements RequestCallback {

    public static final String HEADER_CHANNEL = "X-Podifi-Channel";
    public static final String HEADER_WHITELABEL_VERSION = "X-Podifi-Whitelabel-Version";
    public static final String HEADER_DEVICE = "X-Podifi-Device";
    public static final String HEADER_LOCATION = "X-Podifi-Location";
    public static final String HEADER_IF_MATCH = "If-Match";

    /**
     * The source of the credentials and the device id. When it is null, no Authorization or device
     * header is sent.
     */
    private final ConsumerResource consumer;
    private final String channelKey;
    /**
     * When this is null, no body and no content type are sent, as for a plain GET.
     */
    private final T resourceIn;
    /**
     * The eTag last seen for this resource, usually taken from an ETagAwareCollection.
     */
    private final String eTag;
    private final String whitelabelVersion;
    private final Location location;

    /**
     * All arguments are optional and are only read when doWithRequest runs.
     */
    public PlatformRequestCallback(ConsumerResource consumer, String channelKey, T resourceIn, String eTag, String whitelabelVersion, Location location) {
        this.consumer = consumer;
        this.channelKey = channelKey;
        this.resourceIn = resourceIn;
        this.eTag = eTag;
        this.whitelabelVersion = whitelabelVersion;
        this.location = location;
    }

    @Override
    public void doWithRequest(ClientHttpRequest request) throws IOException {
        final HttpHeaders headers = request.getHeaders();
        // Asks for JSON only, which is what PlatformResponseExtractor parses.
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        addAuthHeader(headers);
        addPodifiDeviceHeader(headers);
        // Without a channel key, the channel header is left out.
        if (channelKey != null) {
            headers.set(HEADER_CHANNEL, channelKey);
        }
        if (eTag != null) {
            // With If-Match, under standard HTTP rules, the server can refuse the change with 412
            // when its copy no longer has this eTag.
            headers.set(HEADER_IF_MATCH, eTag);
        }
        if (resourceIn != null) {
            // The content type is set before the body stream is opened, because headers must be
            // complete before the body is written.
            headers.setContentType(MediaType.APPLICATION_JSON);
            // Serialised with the shared default mapper, the same one the response side uses to
            // read answers.
            request.getBody().write(ResourceUtils.getDefaultMapper().writeValueAsBytes(resourceIn));
        }
    }

    /**
     * Only a consumer with both a user name and a password is sent as credentials.
     */
    public void addAuthHeader(HttpHeaders headers) {
        // If either the user name or the password is null, the request goes out without
        // credentials.
        if (consumer != null && consumer.getUserName() != null && consumer.getPassword() != null) {
            // Basic auth sends Base64 of "user:password", which encodes but does not encrypt.
            headers.setAuthorization(new HttpBasicAuthentication(consumer.getUserName(), consumer.getPassword()));
        }
    }

    /**
     * The app version, the device id of the consumer's device and the last known location.
     */
    public void addPodifiDeviceHeader(HttpHeaders headers) {
        if (whitelabelVersion != null) {
            headers.set(HEADER_WHITELABEL_VERSION, whitelabelVersion);
        }
        // Every step of the chain is checked, so a consumer without a device, or a device without
        // a udid, sends no device header.
        if (consumer != null && consumer.getDevice() != null && consumer.getDevice().getUdid() != null) {
            headers.set(HEADER_DEVICE, consumer.getDevice().getUdid());
        }
        if (location != null) {
            // Concatenating doubles uses Double.toString. For example, latitude 51.5 and longitude
            // -0.12 give "51.5,-0.12", with a dot whatever the locale.
            headers.set(HEADER_LOCATION, location.getLatitude() + "," + location.getLongitude());
        }
    }
}
