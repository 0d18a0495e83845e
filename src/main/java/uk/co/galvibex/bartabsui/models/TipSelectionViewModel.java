/*
 * Pairs a slider label with the request body that is sent when that stop is picked; both are fixed
 * at construction.
 */
package uk.co.galvibex.bartabsui.models;

import uk.co.galvibex.bartabs.models.body.AddTipBody;

/**
 * One stop of the tip slider: its label and the tip request it stands for.
 */
public class TipSelectionViewModel {
    private final String mText;
    private final AddTipBody mApiTipBody;

    public TipSelectionViewModel(String text, AddTipBody apiTipBody) {
        mText = text;
        mApiTipBody = apiTipBody;
    }

    public String getText() {
        return mText;
    }

    public AddTipBody getApiTipBody() {
        return mApiTipBody;
    }
}
