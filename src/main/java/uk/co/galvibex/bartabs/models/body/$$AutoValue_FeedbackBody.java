/*
 * Holds the immutable values of a FeedbackBody, which are a user id, a thumb string and an
 * optional message, and gives it value semantics. The constructor rejects null for the id and the
 * thumb. That lets equals and hashCode call them directly, and only the message needs null checks.
 */
package uk.co.galvibex.bartabs.models.body;

import androidx.annotation.Nullable;

public abstract class $$AutoValue_FeedbackBody extends FeedbackBody {
    private final Integer billTabUserId;
    private final String message;
    private final String thumb;

    /**
     * Checks run in parameter order. A null billTabUserId throws before thumb is checked, so if
     * both are null the message is "Null billTabUserId".
     */
    public $$AutoValue_FeedbackBody(Integer billTabUserId, String thumb, @Nullable String message) {
        if (billTabUserId != null) {
            this.billTabUserId = billTabUserId;
            if (thumb != null) {
                this.thumb = thumb;
                this.message = message;
                return;
            }
            throw new NullPointerException("Null thumb");
        }
        throw new NullPointerException("Null billTabUserId");
    }

    @Override
    public Integer billTabUserId() {
        return this.billTabUserId;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FeedbackBody{billTabUserId=");
        stringBuilder.append(this.billTabUserId);
        stringBuilder.append(", thumb=");
        stringBuilder.append(this.thumb);
        stringBuilder.append(", message=");
        stringBuilder.append(this.message);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            return true;
        }
        if (obj instanceof FeedbackBody) {
            FeedbackBody feedbackBody = (FeedbackBody) obj;
            // Reads the other side through its accessors, so any FeedbackBody implementation with
            // matching values counts as equal, not only this class.
            if (this.billTabUserId.equals(feedbackBody.billTabUserId()) && this.thumb.equals(feedbackBody.thumb())) {
                String str = this.message;
                // Two null messages are equal. A null message and a non-null one are not.
                if (str == null) {
                    equals = feedbackBody.message() == null;
                } else {
                    equals = str.equals(feedbackBody.message());
                }
                return equals;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each field in the same order that equals compares them, using XOR and
        // multiplication by 1000003, so equal bodies hash alike. A null message contributes 0.
        int hashCode = (((this.billTabUserId.hashCode() ^ 1000003) * 1000003) ^ this.thumb.hashCode()) * 1000003;
        String str = this.message;
        return (str == null ? 0 : str.hashCode()) ^ hashCode;
    }

    @Override
    @Nullable
    public String message() {
        return this.message;
    }

    @Override
    public String thumb() {
        return this.thumb;
    }
}
