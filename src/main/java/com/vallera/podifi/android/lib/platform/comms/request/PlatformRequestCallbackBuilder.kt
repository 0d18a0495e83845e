/*
 * Collects the optional parts of a platform request callback through chained setters that return
 * the same builder. build joins them with the channel key and whitelabel version from the SDK
 * configuration.
 */
package com.vallera.podifi.android.lib.platform.comms.request

import android.location.Location
import com.vallera.podifi.android.lib.resource.core.ConsumerResource
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration

class PlatformRequestCallbackBuilder<T>(private val sdkConfiguration: PodifiSdkConfiguration) {
    private var consumerResource: ConsumerResource? = null
    private var eTag: String? = null
    private var location: Location? = null
    private var resourceIn: T? = null

    /**
     * The configuration is read on each build, and any value never set is passed as null. One
     * builder can build many times, each build using the current setter values.
     */
    fun build(): PlatformRequestCallback<T> {
        return PlatformRequestCallback(consumerResource,
                sdkConfiguration.getChannelKey(),
                resourceIn,
                eTag,
                sdkConfiguration.getWhitelabelVersion(),
                location)
    }

    fun setConsumer(consumerResource: ConsumerResource?): PlatformRequestCallbackBuilder<T> {
        this.consumerResource = consumerResource
        return this
    }

    fun setETag(eTag: String?): PlatformRequestCallbackBuilder<T> {
        this.eTag = eTag
        return this
    }

    fun setLocation(location: Location?): PlatformRequestCallbackBuilder<T> {
        this.location = location
        return this
    }

    fun setResourceIn(resourceIn: T): PlatformRequestCallbackBuilder<T> {
        this.resourceIn = resourceIn
        return this
    }
}
