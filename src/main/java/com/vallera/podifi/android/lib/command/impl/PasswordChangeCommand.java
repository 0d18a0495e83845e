/*
 * Runs one of two password change steps against the platform, chosen by the stage. GET_LINK sends
 * the email and the configured channel key. Any other stage sends those two together with the new
 * password and token. Each step ends in a single message: SUCCESS after the call returns, or
 * FAILED carrying the first parsed error text.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.core.PasswordChangeResource;
import com.vallera.podifi.android.lib.resource.core.PasswordResetResource;
import com.vallera.podifi.android.sdk.message.PasswordChangeMessage;

import java.util.List;

import timber.log.Timber;

public class PasswordChangeCommand extends BaseCommand<PasswordChangeMessage, Void>{

	private String mEmail;
	private String mNewPassword;
	private String mToken;
	private Stage mStage;
	
	public enum Stage {GET_LINK, SET_PASSWORD};
	
	private PlatformClientUtils mClientUtils;
	
	
	/**
	 * Leaves the new password and token null, so this constructor suits only GET_LINK.
	 */
	public PasswordChangeCommand(DatabaseHandler dbHandler, PlatformClientUtils podifiClientUtil, Stage stage, String email) {
		super(dbHandler, false);
		this.mClientUtils = podifiClientUtil;
		this.mStage = stage;
		this.mEmail = email;
	}
	
	public PasswordChangeCommand(DatabaseHandler dbHandler, PlatformClientUtils podifiClientUtil, Stage stage, String email, String newPassword, String token) {
		super(dbHandler, false);
		this.mClientUtils = podifiClientUtil;
		this.mStage = stage;
		this.mEmail = email;
		this.mNewPassword = newPassword;
		this.mToken = token;
	}

	@Override
	public void onFailure() {
		PasswordChangeMessage loginMessage = new PasswordChangeMessage(PasswordChangeMessage.Type.FAILED);
		sendMessage(loginMessage);
	}
	
	@Override
	public void onPodifiException(ResponseInfo info) {
		Timber.d("Exception response info:" + info);
		PasswordChangeMessage loginMessage = new PasswordChangeMessage(PasswordChangeMessage.Type.FAILED);
        // Only the first parsed error's text is copied onto the message; with no errors,
        // errorMessage is left unset.
        List<Error> errors = parseErrors(info);
        if (errors.size() != 0) {
            loginMessage.errorMessage = errors.get(0).text;
        }
		sendMessage(loginMessage);
	}

	@Override
	public Void onCall() throws Exception {
		// actual invoke on server
		if(mStage == Stage.GET_LINK) {
			mClientUtils.passwordChangeStage1(consumer, new PasswordResetResource(mEmail, mClientUtils.getSdkConfiguration().getChannelKey()));
		} else {
			mClientUtils.passwordChangeStage2(consumer, new PasswordChangeResource(mEmail, mClientUtils.getSdkConfiguration().getChannelKey(), mNewPassword, mToken));
		}
		
		// send result
		PasswordChangeMessage loginMessage = new PasswordChangeMessage(PasswordChangeMessage.Type.SUCCESS);
		// Reached only when the stage call returns without throwing.
		sendMessage(loginMessage);
		// Null is the only value a Void result can hold.
		return null;
	}

}
