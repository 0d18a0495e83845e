/*
 * Issues a loyalty scheme balance for the inherited consumer, sending the scheme, the consumer and
 * the device's last known location to the platform client. A returned wallet entry is wrapped as a
 * balance, tagged with the consumer's key, stored through the database handler and turned back
 * into a scheme for the result message. Connection loss, general failure and platform errors each
 * send their own failure type, and only a platform error attaches the response info.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.location.LocationFinder;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.util.WalletResource;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage.Type;

import timber.log.Timber;

public class IssueLoyaltySchemeCommand extends BaseCommand<IssueLoyaltySchemeMessage, LoyaltySchemeBalanceResource> {

	private final PlatformClientUtils podifiClient;
	private final LoyaltySchemeResource loyaltySchemeResource;
	private final LocationFinder locationFinder;

	public IssueLoyaltySchemeCommand(final PlatformClientUtils podifiClient, 
										DatabaseHandler dbHandler, LoyaltySchemeResource loyaltySchemeResource,
										final LocationFinder locationFinder) {
		super(dbHandler);
		this.podifiClient = podifiClient;
		this.loyaltySchemeResource = loyaltySchemeResource;
		this.locationFinder = locationFinder;
	}

	@Override
	public void onConnectionFailure() {
		IssueLoyaltySchemeMessage loyaltySchemeMessage = new IssueLoyaltySchemeMessage(Type.FAILED_NO_CONNECTION, null);
		sendMessage(loyaltySchemeMessage);
	}

	@Override
	public void onFailure() {
		IssueLoyaltySchemeMessage loyaltySchemeMessage = new IssueLoyaltySchemeMessage(Type.FAILED, null);
		sendMessage(loyaltySchemeMessage);
	}

	@Override
	public void onPodifiException(ResponseInfo responseInfo) {
		Timber.d("Exception response info is:" + responseInfo);
		Type type;
		// Only CONFLICT is told apart, as FAILED_ALREADY_EXISTS; any other status, such as
		// NOT_FOUND, falls to FAILED.
		switch(responseInfo.getStatusCode()) {
			case CONFLICT:
				type = Type.FAILED_ALREADY_EXISTS;
				break;
			default:
				type = Type.FAILED;
				break;
		}
		IssueLoyaltySchemeMessage loyaltySchemeMessage = new IssueLoyaltySchemeMessage(type, null);
		sendMessage(loyaltySchemeMessage, responseInfo);
	}

	@Override
	public LoyaltySchemeBalanceResource onCall() throws Exception {
		LoyaltySchemeBalanceResource loyaltySchemeBalance = null;
		Type type = Type.FAILED;
		// The last known location is passed as is, with no null check here, unlike the offer
		// command, which checks it before use.
		WalletResource wr = podifiClient.issueLoyaltySchemeBalance(consumer, loyaltySchemeResource, locationFinder.getLastKnownLocation());
		LoyaltySchemeResource scheme = null;
		// A null wallet leaves type FAILED and scheme null, so the caller gets a FAILED message
		// with no scheme and onCall returns null.
		if(wr != null) {
			loyaltySchemeBalance = new LoyaltySchemeBalanceResource(wr);
			// The consumer key is set before the update so the stored balance is linked to the
			// inherited consumer.
			loyaltySchemeBalance.setConsumerKey(consumer.getUserKey());
			dbHandler.update(loyaltySchemeBalance);
			scheme = ResourceUtils.convertToScheme(loyaltySchemeBalance);
			type = Type.SUCCESS;
		}
		
		// Exactly one message leaves onCall, for success or for a null wallet; an exception thrown
		// by an earlier call skips this send.
		IssueLoyaltySchemeMessage loyaltySchemeMessage = new IssueLoyaltySchemeMessage(type, scheme);
		sendMessage(loyaltySchemeMessage);
		return loyaltySchemeBalance;
	}
}
