package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.vallera.podifi.android.lib.common.util.PushUtils;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.lib.resource.incentifi.LoginRegistrationErrorResource;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage.Type;
import com.vallera.podifi.android.sdk.model.Consumer;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Logs the consumer in, with credentials or an access token, and stores the logged in consumer
 *
 */
public class LoginCommand extends BaseLoginRegisterCommand<LoginConsumerMessage> {

	/***
	 * constructor for AccessTokenResource
     */
	public LoginCommand(final Context context, final AccessTokenResource accessTokenRes, final PlatformClientUtils podifiClientUtil, final DatabaseHandler dbHandler) {
		super(context, accessTokenRes, podifiClientUtil, dbHandler, true);
	}

	// constructor for Podifi
	public LoginCommand(final Context context, final ConsumerResource consumerRes, final PlatformClientUtils podifiClientUtil, final DatabaseHandler dbHandler) {
		super(context, consumerRes, podifiClientUtil, dbHandler, true);
	}

	@Override
	public void onConnectionFailure() {
		LoginConsumerMessage loginMessage = new LoginConsumerMessage(Type.FAILED_NO_CONNECTION, null);
		sendMessage(loginMessage);
	}

	@Override
	public void onFailure() {
		LoginConsumerMessage loginMessage = new LoginConsumerMessage(Type.FAILED, null);
		sendMessage(loginMessage);
	}

	@Override
	public void onPodifiException(ResponseInfo responseInfo) {
		Timber.d("Exception response info:" + responseInfo);
		Type type = Type.FAILED;
		// BAD_REQUEST and NOT_FOUND keep the default FAILED type.
		switch(responseInfo.getStatusCode()) {
			case BAD_REQUEST:
				break;
			case UNAUTHORIZED:
			case FORBIDDEN:
				type = Type.FAILED_INVALID_CREDENTIALS;
				break;
			case NOT_FOUND:
				break;
			case CONFLICT:
				// parse error resource and form an accurate error result
				LoginRegistrationErrorResource errorResource = parseErrorResponse(responseInfo);
				if(errorResource != null) {
					Map<String, String> errors = errorResource.getErrors();
					Timber.d("Errors map:" + errors);
					// Error "10" is checked before "40". If both are present, the device ownership
					// failure wins.
					if(errors.containsKey("10")) {
						type = Type.FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED;
					} else if(errors.containsKey("40")) {
						type = Type.FAILED_INVALID_ACCESS_TOKEN;
					} else {
						Timber.d("Cannot see recognized error code in errors map, falling back to standard error, map:" + errors);
					}
				} else {
					Timber.w("Response resource failed parsing or no errors element!");
				}
				break;
			default:
				Timber.d("Unhandled status code type:" + responseInfo.getStatusCode());
				break;
		}
		LoginConsumerMessage loginMessage = new LoginConsumerMessage(type, null);
        // Whatever type was chosen, the text of the first parsed error, if any, is attached to the
        // message.
        List<Error> errors = parseErrors(responseInfo);
        if (errors.size() != 0) {
            loginMessage.errorMessage = errors.get(0).text;
        }
		sendMessage(loginMessage);
	}


	private ConsumerResource onHandleAccessTokenLogin(AccessTokenResource accessToken) {
		Timber.d("Access token login:" + accessToken);
		// A temporary device stored in the database takes priority over a device already on the
		// token. A default device is used only when neither exists.
		DeviceResource consumerDevice = dbHandler.getTempConsumerDevice();
		if(consumerDevice != null) {
			accessToken.setDevice(consumerDevice);
		} else {
			// so there is no consumer device in DB, let's
			// check if in the consumer resource there is a device too
			// if not, set a default one
			DeviceResource defaultDevice = accessToken.getDevice();
			if(defaultDevice == null) {
				defaultDevice = getDefaultDeviceResource();
				accessToken.setDevice(defaultDevice);
			}
		}
		return podifiClientUtil.login(accessToken);
	}


	private ConsumerResource onHandleConsumerLogin(ConsumerResource consumer) {
		Timber.d("Podifi login");
		DeviceResource consumerDevice = dbHandler.getTempConsumerDevice();
		if(consumerDevice != null) {
			// Push parameters are filled in on whichever device is attached, whether stored or
			// default, before login.
			PushUtils.discoverUaPushParameters(consumerDevice);
			consumer.setDevice(consumerDevice);
		} else {
			// so there is no consumer device in DB, let's
			// check if in the consumer resource there is a device too
			// if not, set a default one
			DeviceResource defaultDevice = consumer.getDevice();
			if(defaultDevice == null) {
				defaultDevice = getDefaultDeviceResource();
				PushUtils.discoverUaPushParameters(defaultDevice);
				consumer.setDevice(defaultDevice);
			}
		}
		// placeholder email when none is given
		if (consumer.getEmail() == null) {
			consumer.setEmail("dummy-login-email@mail.example");
		}
		return podifiClientUtil.login(consumerRes);

	}
	
	@Override
	public Consumer onCall() throws Exception {
		// go for the login request and if it succeeds
		// save the logged in consumer in the database
		Consumer resultUser = null;

		LoginConsumerMessage.Type resultType = Type.FAILED;

		// now do the actual server related call
		ConsumerResource consumer;

		// A consumer resource selects the credentials login. Otherwise the access token login is
		// used.
		if(getConsumerResource() != null) {
			// perform Podifi login
			consumer = onHandleConsumerLogin(consumerRes);
		} else {
			// perform AccessTokenResource login
			consumer = onHandleAccessTokenLogin(accessTokenRes);
		}

		// save the logged in user
		if(consumer != null) {
			Timber.d("Got user:" + consumer + " with username:" + consumer.getUserName());
			// If the database save fails, the consumer is set to null. The login is then reported
			// as FAILED, even though the server accepted it.
			if(dbHandler.setConsumer(consumer)) {
				Timber.d("User saved successfully");
			} else {
				// error in DB
				Timber.w("Could not save user in the database!");
				consumer = null;
				resultType = Type.FAILED;
			}
		}
		// send final result
		if(consumer != null) {
			Timber.d("Sending message login done");
			LoginConsumerMessage loginMessage = new LoginConsumerMessage(Type.SUCCESS, consumer);
			sendMessage(loginMessage);
			resultUser = consumer;
		} else {
			Timber.d("Sending message login result:" + resultType);
			LoginConsumerMessage loginMessage = new LoginConsumerMessage(resultType, null);
			sendMessage(loginMessage);
		}
		// whatever the result was, remove the temporary consumer device
		if(dbHandler.getTempConsumerDevice() != null) {
			dbHandler.setTempConsumerDevice(null);
		}
		return resultUser;
	}
}
