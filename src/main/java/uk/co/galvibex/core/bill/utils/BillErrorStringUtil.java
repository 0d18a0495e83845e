/*
 * Maps a bill call's GalvibexThrowable to a (title, message) pair. Each method checks one specific
 * code through the inherited hasCode and, on a match, returns the bill title with a matching
 * message; any other failure falls back to the inherited getError.
 */
package uk.co.galvibex.core.bill.utils;

import javax.inject.Inject;

import uk.co.galvibex.core.R;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.user.utils.ErrorStringUtil;

/**
 * (title, message) for failures of the bill calls.
 */
public class BillErrorStringUtil extends ErrorStringUtil {

    /**
     * Codes compared through hasCode: ERROR_BILL_NOT_FOUND is checked by getBillErrorFromError,
     * and ERROR_SPLIT_TYPE_NOT_ALLOWED by getSetSplitTypeErrorFromError.
     */
    public static final int ERROR_BILL_NOT_FOUND = 404020;
    public static final int ERROR_SPLIT_TYPE_NOT_ALLOWED = 409020;

    @Inject
    public BillErrorStringUtil() {
    }

    public Pair<String, String> getBillErrorFromError(GalvibexThrowable throwable) {
        if (hasCode(throwable, ERROR_BILL_NOT_FOUND)) {
            return new Pair<>(getString(R.string.core_error_bill_title), getString(R.string.core_error_bill_not_found));
        }
        return getError(throwable);
    }

    public Pair<String, String> getSetSplitTypeErrorFromError(GalvibexThrowable throwable) {
        if (hasCode(throwable, ERROR_SPLIT_TYPE_NOT_ALLOWED)) {
            return new Pair<>(getString(R.string.core_error_bill_title), getString(R.string.core_error_split_type_not_allowed));
        }
        return getError(throwable);
    }
}
