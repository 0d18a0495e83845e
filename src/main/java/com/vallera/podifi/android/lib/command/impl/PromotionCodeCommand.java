/*
 * Redeems a promotion code for the current consumer and reports the outcome as a
 * PromotionCodeResultMessage that always carries the code. onCall converts the code to a
 * PromotionCodeResource and posts it through the platform client. It sends SUCCESS only if the
 * post returns without throwing. Each failure callback sends one failure message, and
 * onPodifiException narrows CONFLICT responses to specific failure types using the parsed error
 * codes.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.persistence.DatabaseHandler;
import com.vallera.podifi.android.lib.platform.comms.PlatformClientUtils;
import com.vallera.podifi.android.lib.platform.comms.response.ResponseInfo;
import com.vallera.podifi.android.lib.resource.core.PromotionCodeResource;
import com.vallera.podifi.android.lib.resource.util.Errors;
import com.vallera.podifi.android.sdk.message.PromotionCodeResultMessage;
import com.vallera.podifi.android.sdk.model.PromotionCodeResult;

public class PromotionCodeCommand extends BaseCommand<PromotionCodeResultMessage, PromotionCodeResult> {

    private final PlatformClientUtils podifiClientUtil;
    private final String promotionCode;

    public PromotionCodeCommand(DatabaseHandler dbHandler, PlatformClientUtils podifiClientUtil, String promotionCode) {
        super(dbHandler, false, true);
        this.podifiClientUtil = podifiClientUtil;
        this.promotionCode = promotionCode;
    }

    @Override
    public void onConnectionFailure() {
        sendMessage(new PromotionCodeResultMessage(PromotionCodeResultMessage.Type.FAILED_NO_CONNECTION, promotionCode, null));
    }

    @Override
    public void onFailure() {
        sendMessage(new PromotionCodeResultMessage(PromotionCodeResultMessage.Type.FAILED, promotionCode, null));
    }

    @Override
    public void onPodifiException(ResponseInfo info) {
        PromotionCodeResultMessage.Type type = PromotionCodeResultMessage.Type.FAILED;
        // Starts empty rather than null, so any status other than CONFLICT sends FAILED with an
        // empty message. A CONFLICT with no parsed errors does the same.
        String message = "";

        switch (info.getStatusCode()) {
            case CONFLICT:
                // Each error overwrites both type and message, so only the last error counts. For
                // example, errors with codes 20 then 10 give FAILED_INVALID_PROMO_CODE with the
                // code 10 description.
                for (Errors.Error error : Errors.parse(info)) {
                    // 20: promotion code already issued, 10: invalid promotion code
                    if (error.getCode() == 20) {
                        type = PromotionCodeResultMessage.Type.FAILED_ALREADY_ISSUED;
                        message = error.getDescription();
                    } else if (error.getCode() == 10) {
                        type = PromotionCodeResultMessage.Type.FAILED_INVALID_PROMO_CODE;
                        message = error.getDescription();
                    } else {
                        type = PromotionCodeResultMessage.Type.FAILED;
                        message = error.getDescription();
                    }
                }
                break;
            default:
                // Nothing to do
                break;
        }

        sendMessage(new PromotionCodeResultMessage(type, promotionCode, message));
    }

    @Override
    public PromotionCodeResult onCall() throws Exception {

        PromotionCodeResource promotionCodeResource = PromotionCodeResource.get(promotionCode);

        // If this call throws, the SUCCESS message below is skipped and the exception leaves
        // onCall.
        podifiClientUtil.postPromotionCode(consumer, promotionCodeResource);

        sendMessage(new PromotionCodeResultMessage(PromotionCodeResultMessage.Type.SUCCESS, promotionCode, null));

        // No result object is built, so callers learn the outcome only from the message.
        return null;
    }

}
