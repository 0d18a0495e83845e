/*
 * Issues one offer, by key, for the consumer stored in the database, attaching the last known
 * location when there is one. A returned wallet entry becomes a stored offer delivery and a
 * SUCCESS message with the converted offer. On a CONFLICT whose errors carry code 40, an optional
 * sync command is run and, if it returns TRUE, the offer is issued once more through the same
 * issueOffer path. The syncCounter field is shared between onPodifiException and that retry, and
 * it limits the sync to a single attempt per command.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.location.Location;

import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.location.LocationFinder;
import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.PlatformException;
import com.vallera.podifi.android.lib.platform.comms.StatusCodeAware;
import com.vallera.podifi.android.lib.platform.comms.response.PlatformResponse;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDelivery;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;
import com.vallera.podifi.android.lib.resource.util.Errors;
import com.vallera.podifi.android.lib.resource.util.WalletResource;
import com.vallera.podifi.android.sdk.message.IssueOfferMessage;
import com.vallera.podifi.android.sdk.message.IssueOfferMessage.Type;

import java.util.List;

import timber.log.Timber;

public class IssueOfferCommand extends BaseCommand<IssueOfferMessage, OfferDelivery> {

	private final String offerKey;
	private final PlatformClientUtils podifiClientUtil;
	private final LocationFinder locationFinder;
	private final SyncWithServerCommand syncCommand;
	
	// when issuing returns "offer has been already issued" (conflict 409), a sync is run and the offer
	// is issued once more; this counter tracks whether that retry has been done, to avoid an endless loop
	private int syncCounter;

	/**
	 * A null syncCommand turns off the sync-and-retry path in onPodifiException, and syncCounter
	 * starting at zero allows exactly one retry.
	 */
	public IssueOfferCommand(final LocationFinder locationFinder, String offerKey, final PlatformClientUtils podifiClientUtil, final DatabaseHandler databaseHandler, final SyncWithServerCommand syncCommand) {
		super(databaseHandler);
		this.offerKey = offerKey;
		this.podifiClientUtil = podifiClientUtil;
		this.locationFinder = locationFinder;
		this.syncCommand = syncCommand;
		syncCounter = 0;
	}
	
	@Override
	public void onConnectionFailure() {
		IssueOfferMessage issueOfferMessage = new IssueOfferMessage(Type.FAILED_NO_CONNECTION, null);
		sendMessage(issueOfferMessage);
	}

	@Override
	public void onFailure() {
		IssueOfferMessage issueOfferMessage = new IssueOfferMessage(Type.FAILED, null);
		sendMessage(issueOfferMessage);
	}

	@Override
	public void onPodifiException(ResponseInfo responseInfo) {
		Timber.d("Exception response info is:" + responseInfo);
		Type type;
		// UNAUTHORIZED and FORBIDDEN both map to FAILED_UNAUTHORIZED, while NOT_FOUND and any
		// other status map to FAILED.
		switch(responseInfo.getStatusCode()) {
			case UNAUTHORIZED:
			case FORBIDDEN:
				type = Type.FAILED_UNAUTHORIZED;
				break;
			case CONFLICT:
				Timber.d("Looking for errors now as conflict!");
				// CONFLICT starts as FAILED and is narrowed only when a parsed error has code 40;
				// the first match ends the scan.
				type = Type.FAILED;
				List<Errors.Error> errors = Errors.parse(responseInfo);
				Timber.d("Errors after parse:" + errors);
				if(!errors.isEmpty()) {
					for(final Errors.Error error : errors) {
						int code = error.getCode();
						if(code == 40) {
							type = Type.FAILED_ALREADY_ISSUED;
							break;
						}
					}
				}
				// if this command has a ref to sync command, sync and retry issuing,
				// but only once, to avoid endless loops
				if(type == Type.FAILED_ALREADY_ISSUED && syncCounter == 0 && syncCommand != null) {
					// The counter is raised before the sync starts, so a re-entry into this method
					// during the retry cannot sync again.
					syncCounter++;
					try {
						Boolean response = syncCommand.call();
						// Only a TRUE sync result leads to a retry; FALSE, null or a thrown
						// exception fall through to send FAILED_ALREADY_ISSUED with the original
						// response info.
						if(Boolean.TRUE.equals(response)) {
							try {
								issueOffer();
							} catch (PlatformException e) {
								StatusCodeAware nestedStatusCodeAware = e.getResponseInfo();
								// A platform error without a status is reported as no connection.
								// One with a status re-enters this method with the outer
								// responseInfo, which, with syncCounter now 1, ends in
								// FAILED_ALREADY_ISSUED.
								if(nestedStatusCodeAware == null || nestedStatusCodeAware.getStatusCode() == null) {
									onConnectionFailure();
								} else {
									onPodifiException(responseInfo);
								}
							} catch (Exception e) {
								onFailure();
							}
							// The return skips the send below, because issueOffer or the handler
							// called above has already sent a message.
							return;
						}
					} catch (Exception e) {
						// sync failed; <type> is already "FAILED_ALREADY_ISSUED" and is sent below
					}
				}
				break;
			case NOT_FOUND:
				type = Type.FAILED;
				break;
			default:
				type = Type.FAILED;
				break;
		}
		IssueOfferMessage issueOfferMessage = new IssueOfferMessage(type, null);
		sendMessage(issueOfferMessage, responseInfo);
	}

	@Override
	public OfferDelivery onCall() throws Exception {
		// Delegates so that the conflict retry in onPodifiException reuses the same issuing code.
		return issueOffer();
	}
	
	private OfferDelivery issueOffer() {
		// prepare offer object, prepare also location data if available
		OfferResource offerResource = new OfferResource();
		offerResource.setOfferKey(offerKey);
		// Coordinates are set only when a location is known; otherwise the offer carries just its
		// key.
		Location lastLocation = locationFinder.getLastKnownLocation();
		if(lastLocation != null) {
			offerResource.setLatitude(lastLocation.getLatitude());
			offerResource.setLongitude(lastLocation.getLongitude());
		}

		// issue offer call
		ConsumerResource consumer = dbHandler.getConsumer();
		// The consumer here is the one just read from the database, not the inherited field.
		PlatformResponse<WalletResource> response = podifiClientUtil.issueOffer(podifiClientUtil.getPodifiClient(), consumer, offerResource, locationFinder.getLastKnownLocation());
		OfferDeliveryResource offerDeliveryResource = null;
		// Success needs both a response and a resource; a response without a resource still sends
		// FAILED, with that response's info attached.
		if(response != null && response.getResource() != null) {
			// create a local offer delivery from wallet entry response
			offerDeliveryResource = new OfferDeliveryResource(response.getResource());
			offerDeliveryResource.setUserKey(consumer.getUserKey());
			dbHandler.update(offerDeliveryResource);
			IssueOfferMessage issueOfferMessage = new IssueOfferMessage(Type.SUCCESS, ResourceUtils.convertToOffer(offerDeliveryResource));
			sendMessage(issueOfferMessage);
		} else {
			IssueOfferMessage issueOfferMessage = new IssueOfferMessage(Type.FAILED, null);
			sendMessage(issueOfferMessage, response != null? response.getResponseInfo() : null);
		}
		// Null on failure, so callers can tell the two cases apart from the return value alone.
		return offerDeliveryResource;
	}

}
