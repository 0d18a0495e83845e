/*
 * Runs one step of verifying the consumer. EMAIL and PHONE_NUMBER send the value to be verified,
 * and TOKEN sends back the code that confirms it. The request type comes from the stage, and the
 * type in the platform's reply can then override the verification type. Only a TOKEN step whose
 * type ends up known marks the consumer's email or SMS as verified and saves it. A run that
 * finishes sends SUCCESS with the type, and failures send FAILED.
 */
package com.vallera.podifi.android.lib.command.impl;

import androidx.annotation.Nullable;

import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.core.VerifyUserResource;
import com.vallera.podifi.android.sdk.message.BaseMessage;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;

import java.util.List;

import timber.log.Timber;

public class VerifyUserCommand extends BaseCommand<VerifyConsumerMessage, Void> {

    private PlatformClientUtils mClientUtil;
    private Stage mStage;
    // String to be sent with the request, i.e MY_EMAIL_ADDRESS or PHONE NUMBER
    // OR THE VERIFICATION CODE
    private String mValue;

    private @Nullable String mCountryCode;

    public VerifyUserCommand(DatabaseHandler dbHandler, Stage stage,
                             PlatformClientUtils clientUtil, String inputString, @Nullable String countryCode) {
        super(dbHandler);
        mStage = stage;
        mClientUtil = clientUtil;
        mValue = inputString;
        // Null stays null; any other code is upper-cased, so "us" becomes "US".
        mCountryCode = countryCode == null ? countryCode : countryCode.toUpperCase();
    }

    @Override
    public void onFailure() {
        sendMessage(new VerifyConsumerMessage(VerifyConsumerMessage.Type.FAILED));
    }

    @Override
    public void onPodifiException(ResponseInfo responseInfo) {
        Timber.d("Exception response info:" + responseInfo);
        VerifyConsumerMessage message = new VerifyConsumerMessage(VerifyConsumerMessage.Type.FAILED);

        List<Error> errors = parseErrors(responseInfo);
        if (errors.size() != 0) {
            // Only the first parsed error's text reaches the message; with none, FAILED has no
            // error text.
            message.errorMessage = errors.get(0).text;
        }

        sendMessage(message, responseInfo);
    }

    @Override
    public Void onCall() throws Exception {
        // Stays UNKNOWN unless the stage or the reply sets it; TOKEN sets nothing here, so for
        // that stage only the reply can give a type.
        ConsumerVerification.Type type = ConsumerVerification.Type.UNKNOWN;
        VerifyUserResource result = null;
        VerifyUserResource request = null;
        switch (mStage) {
            case EMAIL:
                type = ConsumerVerification.Type.EMAIL;
                request = new VerifyUserResource("VERIFY_EMAIL", mValue);
                break;
            case PHONE_NUMBER:
                type = ConsumerVerification.Type.PHONE_NUMBER;
                // Only the phone step sends the country code; the other two requests carry just
                // the value.
                request = new VerifyUserResource("VERIFY_SMS", mValue, mCountryCode);
                break;
            case TOKEN:
                request = new VerifyUserResource("CONFIRM", mValue);
        }

        result = mClientUtil.verifyUser(consumer, request);

        // A reply type of "VERIFY_EMAIL" or "VERIFY_SMS" sets the type; a null reply, a null type
        // or any other string keeps the type chosen from the stage.
        if (result != null && result.getType() != null) {
            switch (result.getType()) {
                case "VERIFY_EMAIL":
                    type = ConsumerVerification.Type.EMAIL;
                    break;
                case "VERIFY_SMS":
                    type = ConsumerVerification.Type.PHONE_NUMBER;
                    break;
            }
        }
        // Example: TOKEN with reply type "VERIFY_SMS" sets smsVerified and saves the consumer,
        // while TOKEN with reply type "CONFIRM" leaves the type UNKNOWN and saves nothing.
        if (mStage == Stage.TOKEN && type != ConsumerVerification.Type.UNKNOWN) {
            switch (type) {
                case EMAIL:
                    consumer.setEmailVerified(true);
                    break;
                case PHONE_NUMBER:
                    consumer.setSmsVerified(true);
                    break;
            }
            dbHandler.setConsumer(consumer);
        }
        // Sent for every stage that gets this far, including TOKEN with an UNKNOWN type, so
        // listeners must check the type to know whether anything was verified.
        sendMessage(new VerifyConsumerMessage(VerifyConsumerMessage.Type.SUCCESS, type));
        return null;
    }

    /**
     * Chooses which request onCall builds and whether a known result marks the consumer as
     * verified.
     */
    public enum Stage {
        EMAIL,
        PHONE_NUMBER,
        TOKEN
    }
}
