/*
 * Pairs a Tab with its PusherDetails, both required, and defines equality, hashing and text output
 * over the pair.
 */
package uk.co.galvibex.bartabs.models.response;

import com.google.gson.annotations.SerializedName;

import uk.co.galvibex.core.pusher.models.PusherDetails;

public abstract class $AutoValue_TabAndPusher extends TabAndPusher {
    private final Tab billTab;
    private final PusherDetails pusherDetails;

    /**
     * billTab is checked first, so if both are null the message is "Null billTab". The
     * pusherDetails check is written the other way round but still assigns before returning and
     * throws otherwise.
     */
    public $AutoValue_TabAndPusher(Tab billTab, PusherDetails pusherDetails) {
        if (billTab == null) {
            throw new NullPointerException("Null billTab");
        }
        this.billTab = billTab;
        if (pusherDetails != null) {
            this.pusherDetails = pusherDetails;
            return;
        }
        throw new NullPointerException("Null pusherDetails");
    }

    @Override
    public Tab billTab() {
        return this.billTab;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TabAndPusher)) {
            return false;
        }
        TabAndPusher that = (TabAndPusher) o;
        // Tab equality compares every tab property, so this checks the whole tab as well as the
        // pusher details.
        return this.billTab.equals(that.billTab()) && this.pusherDetails.equals(that.pusherDetails());
    }

    @Override
    public int hashCode() {
        return ((this.billTab.hashCode() ^ 1000003) * 1000003) ^ this.pusherDetails.hashCode();
    }

    /**
     * Gson's SerializedName gives this property the JSON name pusher instead of pusherDetails.
     */
    @Override
    @SerializedName("pusher")
    public PusherDetails pusherDetails() {
        return this.pusherDetails;
    }

    @Override
    public String toString() {
        return "TabAndPusher{billTab=" + this.billTab + ", pusherDetails=" + this.pusherDetails + "}";
    }
}
