/*
 * Request body holding one message string, fixed at construction; getWaiterMessage returns it as
 * given, null included.
 */
package uk.co.galvibex.core.serviceReview.models.body;

/**
 * A message the user leaves for the staff who served them.
 */
public class WaiterMessageBody {

    private final String message;

    public WaiterMessageBody(String message) {
        this.message = message;
    }

    public String getWaiterMessage() {
        return message;
    }
}
