/*
 * Mutable holder for one typed form value and its validity flag.
 */
package uk.co.galvibex.core.utils;

/**
 * One field of an account form: what was typed and whether it is valid.
 */
public class AccountField {

    public enum AccountFieldType {
        NAME,
        EMAIL,
        PHONE,
        PIN_CODE
    }

    private String mContent;
    private boolean mValid;

    public AccountField(String content, boolean valid) {
        mContent = content;
        mValid = valid;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public boolean isValid() {
        return mValid;
    }

    /**
     * Validity is kept separate from the content: setContent leaves it unchanged, so callers must
     * update both after each edit.
     */
    public void setValidity(boolean valid) {
        mValid = valid;
    }
}
