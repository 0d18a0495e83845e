/*
 * Common base for login and registration commands that return a Consumer. It holds either a
 * ConsumerResource or an AccessTokenResource, chosen by which public constructor is used. It also
 * holds the platform client and context that subclasses use to build a device description and to
 * decode login or registration error bodies.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.response.DefaultResponseInfo;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.lib.resource.incentifi.LoginRegistrationErrorResource;
import com.vallera.podifi.android.sdk.model.Consumer;

import timber.log.Timber;

public abstract class BaseLoginRegisterCommand<T> extends BaseCommand<T, Consumer> {

    public final ConsumerResource consumerRes;
    public final AccessTokenResource accessTokenRes;
    public final PlatformClientUtils podifiClientUtil;
    public final String ERROR_INVALID_ACCESS_TOKEN = "40";
    public final String ERROR_INVALID_PROMOTION_CODE = "50";
    public final String ERROR_DEVICE_OWNERSHIP_CONFIRMATION_DISALLOWED = "10";
    private final Context context;

    public BaseLoginRegisterCommand(Context context, ConsumerResource consumerRes,
                                       PlatformClientUtils podifiClientUtil, DatabaseHandler dbHandler, boolean loadConsumer) {
        // The access token slot is null here; the other public constructor sets only the token and
        // leaves consumerRes null.
        this(context, consumerRes, null, podifiClientUtil, dbHandler, loadConsumer);
    }

    public BaseLoginRegisterCommand(Context context, AccessTokenResource accessTokenRes,
                                       PlatformClientUtils podifiClientUtil, DatabaseHandler dbHandler, boolean loadConsumer) {
        this(context, null, accessTokenRes, podifiClientUtil, dbHandler, loadConsumer);
    }

    private BaseLoginRegisterCommand(Context context, ConsumerResource consumerRes,
                                     AccessTokenResource accessTokenRes, PlatformClientUtils podifiClientUtil, DatabaseHandler dbHandler,
                                     boolean loadConsumer) {
        // Passing false sets both requiresConsumer and loadConsumer to false, so BaseCommand.call
        // runs onCall without reading a consumer from the database.
        super(dbHandler, false);
        this.consumerRes = consumerRes;
        this.accessTokenRes = accessTokenRes;
        this.podifiClientUtil = podifiClientUtil;
        this.context = context;
    }

    public ConsumerResource getConsumerResource() {
        return consumerRes;
    }

    /**
     * Builds a new DeviceResource on each call, filled from the context.
     */
    public DeviceResource getDefaultDeviceResource() {
        DeviceResource deviceRes = new DeviceResource();
        ResourceUtils.populateDeviceResource(deviceRes, context);
        return deviceRes;
    }

    public LoginRegistrationErrorResource parseErrorResponse(ResponseInfo responseInfo) {
        LoginRegistrationErrorResource errorRes = null;
        // The check passes when the runtime class is DefaultResponseInfo or one of its supertypes;
        // an instance of a DefaultResponseInfo subclass fails it and yields null.
        if (responseInfo.getClass().isAssignableFrom(DefaultResponseInfo.class)) {
            byte[] responseBody = ((DefaultResponseInfo) responseInfo).getBody();
            if (responseBody != null) {
                ObjectMapper mapper = ResourceUtils.getUTCTimezoneMapper();
                try {
                    // Null is returned when the body is absent, when the type check fails, or when
                    // the body does not parse as a LoginRegistrationErrorResource.
                    errorRes = mapper.readValue(responseBody, LoginRegistrationErrorResource.class);
                } catch (Exception e) {
                    Timber.e(e, "Failed to parse error response");
                }
            }
        }
        return errorRes;
    }
}
