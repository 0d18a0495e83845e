/*
 * Logs out the consumer stored in the database. When a sync command is present, it runs that sync
 * first and clears all stored data only if the sync returns TRUE. With no stored consumer it sends
 * SUCCESS without syncing or clearing. The returned Boolean matches the type of the message sent.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage.Type;

import timber.log.Timber;

public class LogoutCommand extends BaseCommand<LogoutConsumerMessage, Boolean> {

	// command used to sync data with server, optional parameter but if non-null,
	// it will be executed before logout operation takes place
	private final SyncWithServerCommand syncCommand;

	public LogoutCommand(final SyncWithServerCommand syncCommand, final DatabaseHandler databaseHandler) {
		super(databaseHandler, false);
		this.syncCommand = syncCommand;
	}

	@Override
	public void onFailure() {
		LogoutConsumerMessage loginMessage = new LogoutConsumerMessage(Type.FAILED);
		sendMessage(loginMessage);
	}

	@Override
	public Boolean onCall() throws Exception {
		boolean logoutSuccess = true;
		Boolean finalResponse = Boolean.TRUE;
		
		ConsumerResource consumer = dbHandler.getConsumer();
		if(consumer != null) {
			if(syncCommand != null) {
				Timber.d("Logging out user / waiting for sync");
				Boolean response = syncCommand.call();
				// A null sync result is treated as FALSE, so the logout fails and the stored data
				// is kept.
				finalResponse = response != null? response : Boolean.FALSE;
			}
			Timber.d("Sync response:" + finalResponse);
			// Unboxing here always has a value, because finalResponse is either the TRUE default
			// or a value already replaced when null.
			if(finalResponse) {
				// everything looks fine, so let's clear the stored data
				clearData();
				logoutSuccess = true;
				LogoutConsumerMessage logoutMessage = new LogoutConsumerMessage(Type.SUCCESS);
				sendMessage(logoutMessage);
			} else {
				// this is an error case
				logoutSuccess = false;
				LogoutConsumerMessage logoutMessage = new LogoutConsumerMessage(Type.FAILED);
				sendMessage(logoutMessage);
			}
		} else {
			Timber.d("user is null, so no logout needed");
			logoutSuccess = true;
			LogoutConsumerMessage logoutMessage = new LogoutConsumerMessage(Type.SUCCESS);
			sendMessage(logoutMessage);
		}
		return logoutSuccess;
	}

	private void clearData() {
		// The clear result is only logged; SUCCESS is sent even if clearing reports false.
		final boolean success = dbHandler.clearAll();
		Timber.d("Clear all success:" + success);
	}
}
