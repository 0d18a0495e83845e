/*
 * Holds the twenty values of a tab user response and converts it to and from JSON with Gson. The
 * outer class only forwards its constructor arguments to its superclass, and the nested adapter
 * does all the JSON work. When built, the adapter fetches one Gson adapter per property. Optional
 * default values can be set on it through chained setters, and read starts each property from its
 * default before overwriting it with any non-null value the JSON holds. Write walks all twenty
 * properties in one fixed order, while read accepts the keys in any order.
 */
package uk.co.galvibex.bartabs.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.business.models.GalleryImage;
import uk.co.galvibex.core.classes.CreditCard;

/**
 * Concrete value type that the adapter's read returns. It adds no fields or logic of its own, and
 * every value goes straight to the superclass constructor.
 */
@SuppressWarnings({"unchecked", "WeakerAccess"})
public final class AutoValue_TabUserResponse extends $AutoValue_TabUserResponse {

    // Argument order must match the superclass parameter order exactly. Many neighbours share a
    // type (billTabUserId, userId and joinedRound are all Integer, for example), so a swap would
    // still compile but would mix values up.
    public AutoValue_TabUserResponse(
            final String hash,
            final Integer billTabUserId,
            final Integer userId,
            final Long joined,
            final Long left,
            final String state,
            final Double tip,
            final Integer joinedRound,
            final Integer leftRound,
            final String name,
            final String color,
            final GalleryImage profilePicture,
            final TabUserValues values,
            final String leaveType,
            final Boolean isLastInstance,
            final Boolean hasInsecurePayment,
            final Boolean cashTip,
            final Integer sessionId,
            final Integer showTipAtRound,
            final CreditCard paymentCard) {
        super(hash, billTabUserId, userId, joined, left, state, tip, joinedRound, leftRound, name, color, profilePicture, values, leaveType, isLastInstance, hasInsecurePayment, cashTip, sessionId, showTipAtRound, paymentCard);
    }

    // Gson TypeAdapter for TabUserResponse. Nested objects (profilePicture, values, paymentCard)
    // are converted by whatever adapters the Gson instance passed to the constructor has for
    // GalleryImage, TabUserValues and CreditCard.
    public static final class GsonTypeAdapter extends TypeAdapter<TabUserResponse> {
        /**
         * One delegate adapter per property, fixed at construction, so read and write do no
         * adapter lookups per call.
         */
        private final TypeAdapter<String> hashAdapter;
        private final TypeAdapter<Integer> billTabUserIdAdapter;
        private final TypeAdapter<Integer> userIdAdapter;
        private final TypeAdapter<Long> joinedAdapter;
        private final TypeAdapter<Long> leftAdapter;
        private final TypeAdapter<String> stateAdapter;
        private final TypeAdapter<Double> tipAdapter;
        private final TypeAdapter<Integer> joinedRoundAdapter;
        private final TypeAdapter<Integer> leftRoundAdapter;
        private final TypeAdapter<String> nameAdapter;
        private final TypeAdapter<String> colorAdapter;
        private final TypeAdapter<GalleryImage> profilePictureAdapter;
        private final TypeAdapter<TabUserValues> valuesAdapter;
        private final TypeAdapter<String> leaveTypeAdapter;
        private final TypeAdapter<Boolean> isLastInstanceAdapter;
        private final TypeAdapter<Boolean> hasInsecurePaymentAdapter;
        private final TypeAdapter<Boolean> cashTipAdapter;
        private final TypeAdapter<Integer> sessionIdAdapter;
        private final TypeAdapter<Integer> showTipAtRoundAdapter;
        private final TypeAdapter<CreditCard> paymentCardAdapter;
        /**
         * Fallback values used only by read: a property that is missing from the JSON or present
         * as null keeps its default. All defaults start as null, so without setter calls an absent
         * key yields a null property; write never looks at these fields.
         */
        private String defaultHash = null;
        private Integer defaultBillTabUserId = null;
        private Integer defaultUserId = null;
        private Long defaultJoined = null;
        private Long defaultLeft = null;
        private String defaultState = null;
        private Double defaultTip = null;
        private Integer defaultJoinedRound = null;
        private Integer defaultLeftRound = null;
        private String defaultName = null;
        private String defaultColor = null;
        private GalleryImage defaultProfilePicture = null;
        private TabUserValues defaultValues = null;
        private String defaultLeaveType = null;
        private Boolean defaultIsLastInstance = null;
        private Boolean defaultHasInsecurePayment = null;
        private Boolean defaultCashTip = null;
        private Integer defaultSessionId = null;
        private Integer defaultShowTipAtRound = null;
        private CreditCard defaultPaymentCard = null;

        /**
         * Delegates are looked up by raw class, so the Gson instance given here decides how each
         * type is encoded. A custom Double adapter registered on it, for example, would also
         * change how tip is read and written.
         */
        public GsonTypeAdapter(final Gson gson) {
            this.hashAdapter = gson.getAdapter(String.class);
            this.billTabUserIdAdapter = gson.getAdapter(Integer.class);
            this.userIdAdapter = gson.getAdapter(Integer.class);
            this.joinedAdapter = gson.getAdapter(Long.class);
            this.leftAdapter = gson.getAdapter(Long.class);
            this.stateAdapter = gson.getAdapter(String.class);
            this.tipAdapter = gson.getAdapter(Double.class);
            this.joinedRoundAdapter = gson.getAdapter(Integer.class);
            this.leftRoundAdapter = gson.getAdapter(Integer.class);
            this.nameAdapter = gson.getAdapter(String.class);
            this.colorAdapter = gson.getAdapter(String.class);
            this.profilePictureAdapter = gson.getAdapter(GalleryImage.class);
            this.valuesAdapter = gson.getAdapter(TabUserValues.class);
            this.leaveTypeAdapter = gson.getAdapter(String.class);
            this.isLastInstanceAdapter = gson.getAdapter(Boolean.class);
            this.hasInsecurePaymentAdapter = gson.getAdapter(Boolean.class);
            this.cashTipAdapter = gson.getAdapter(Boolean.class);
            this.sessionIdAdapter = gson.getAdapter(Integer.class);
            this.showTipAtRoundAdapter = gson.getAdapter(Integer.class);
            this.paymentCardAdapter = gson.getAdapter(CreditCard.class);
        }

        /**
         * Each setDefault method stores a fallback for one property and returns this so calls
         * chain, e.g. new GsonTypeAdapter(gson).setDefaultTip(0.0).setDefaultCashTip(false). Read
         * copies the defaults at the start of every call, so they should be set before the adapter
         * is used; a later change affects only later reads.
         */
        public GsonTypeAdapter setDefaultHash(String defaultHash) {
            this.defaultHash = defaultHash;
            return this;
        }

        public GsonTypeAdapter setDefaultBillTabUserId(Integer defaultBillTabUserId) {
            this.defaultBillTabUserId = defaultBillTabUserId;
            return this;
        }

        public GsonTypeAdapter setDefaultUserId(Integer defaultUserId) {
            this.defaultUserId = defaultUserId;
            return this;
        }

        public GsonTypeAdapter setDefaultJoined(Long defaultJoined) {
            this.defaultJoined = defaultJoined;
            return this;
        }

        public GsonTypeAdapter setDefaultLeft(Long defaultLeft) {
            this.defaultLeft = defaultLeft;
            return this;
        }

        public GsonTypeAdapter setDefaultState(String defaultState) {
            this.defaultState = defaultState;
            return this;
        }

        /**
         * With a tip default of 0.0, both {} and {"tip":null} read back as tip 0.0, while
         * {"tip":2.5} reads as 2.5.
         */
        public GsonTypeAdapter setDefaultTip(Double defaultTip) {
            this.defaultTip = defaultTip;
            return this;
        }

        public GsonTypeAdapter setDefaultJoinedRound(Integer defaultJoinedRound) {
            this.defaultJoinedRound = defaultJoinedRound;
            return this;
        }

        public GsonTypeAdapter setDefaultLeftRound(Integer defaultLeftRound) {
            this.defaultLeftRound = defaultLeftRound;
            return this;
        }

        public GsonTypeAdapter setDefaultName(String defaultName) {
            this.defaultName = defaultName;
            return this;
        }

        public GsonTypeAdapter setDefaultColor(String defaultColor) {
            this.defaultColor = defaultColor;
            return this;
        }

        public GsonTypeAdapter setDefaultProfilePicture(GalleryImage defaultProfilePicture) {
            this.defaultProfilePicture = defaultProfilePicture;
            return this;
        }

        public GsonTypeAdapter setDefaultValues(TabUserValues defaultValues) {
            this.defaultValues = defaultValues;
            return this;
        }

        public GsonTypeAdapter setDefaultLeaveType(String defaultLeaveType) {
            this.defaultLeaveType = defaultLeaveType;
            return this;
        }

        public GsonTypeAdapter setDefaultIsLastInstance(Boolean defaultIsLastInstance) {
            this.defaultIsLastInstance = defaultIsLastInstance;
            return this;
        }

        public GsonTypeAdapter setDefaultHasInsecurePayment(Boolean defaultHasInsecurePayment) {
            this.defaultHasInsecurePayment = defaultHasInsecurePayment;
            return this;
        }

        public GsonTypeAdapter setDefaultCashTip(Boolean defaultCashTip) {
            this.defaultCashTip = defaultCashTip;
            return this;
        }

        public GsonTypeAdapter setDefaultSessionId(Integer defaultSessionId) {
            this.defaultSessionId = defaultSessionId;
            return this;
        }

        public GsonTypeAdapter setDefaultShowTipAtRound(Integer defaultShowTipAtRound) {
            this.defaultShowTipAtRound = defaultShowTipAtRound;
            return this;
        }

        public GsonTypeAdapter setDefaultPaymentCard(CreditCard defaultPaymentCard) {
            this.defaultPaymentCard = defaultPaymentCard;
            return this;
        }

        /**
         * Emits the properties as one JSON object under the same keys that read matches on, so the
         * output of write can be fed back into read.
         */
        @Override
        public void write(final JsonWriter jsonWriter, final TabUserResponse object) throws IOException {
            // A null response becomes a JSON null literal, which read turns back into null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // Every property is passed to its delegate even when null. For Gson's built-in String,
            // number and Boolean adapters that writes a null value, and the writer's
            // serializeNulls setting then decides whether the key appears in the output at all.
            jsonWriter.name("hash");
            hashAdapter.write(jsonWriter, object.hash());
            jsonWriter.name("billTabUserId");
            billTabUserIdAdapter.write(jsonWriter, object.billTabUserId());
            jsonWriter.name("userId");
            userIdAdapter.write(jsonWriter, object.userId());
            jsonWriter.name("joined");
            joinedAdapter.write(jsonWriter, object.joined());
            jsonWriter.name("left");
            leftAdapter.write(jsonWriter, object.left());
            jsonWriter.name("state");
            stateAdapter.write(jsonWriter, object.state());
            jsonWriter.name("tip");
            // By default Gson rejects a NaN or infinite tip with an exception instead of writing
            // it.
            tipAdapter.write(jsonWriter, object.tip());
            jsonWriter.name("joinedRound");
            joinedRoundAdapter.write(jsonWriter, object.joinedRound());
            jsonWriter.name("leftRound");
            leftRoundAdapter.write(jsonWriter, object.leftRound());
            jsonWriter.name("name");
            nameAdapter.write(jsonWriter, object.name());
            jsonWriter.name("color");
            colorAdapter.write(jsonWriter, object.color());
            jsonWriter.name("profilePicture");
            profilePictureAdapter.write(jsonWriter, object.profilePicture());
            jsonWriter.name("values");
            valuesAdapter.write(jsonWriter, object.values());
            jsonWriter.name("leaveType");
            leaveTypeAdapter.write(jsonWriter, object.leaveType());
            jsonWriter.name("isLastInstance");
            isLastInstanceAdapter.write(jsonWriter, object.isLastInstance());
            jsonWriter.name("hasInsecurePayment");
            hasInsecurePaymentAdapter.write(jsonWriter, object.hasInsecurePayment());
            jsonWriter.name("cashTip");
            cashTipAdapter.write(jsonWriter, object.cashTip());
            jsonWriter.name("sessionId");
            sessionIdAdapter.write(jsonWriter, object.sessionId());
            jsonWriter.name("showTipAtRound");
            showTipAtRoundAdapter.write(jsonWriter, object.showTipAtRound());
            jsonWriter.name("paymentCard");
            paymentCardAdapter.write(jsonWriter, object.paymentCard());
            jsonWriter.endObject();
        }

        /**
         * Builds a response from one JSON object. Keys may come in any order, missing or null keys
         * keep their defaults, unknown keys are skipped, and a key that repeats keeps its last
         * value.
         */
        @Override
        public TabUserResponse read(final JsonReader jsonReader) throws IOException {
            // A JSON null yields null instead of an object; nextNull consumes the token so the
            // reader is left positioned after it for the caller.
            final JsonToken peek = jsonReader.peek();
            if (peek == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // Any other token, such as an array or a string, makes beginObject throw, so the read
            // fails rather than returning a partial response.
            jsonReader.beginObject();
            // Copying the defaults into locals leaves the adapter's own fields untouched, so one
            // read never changes the defaults seen by the next.
            String hash = defaultHash;
            Integer billTabUserId = defaultBillTabUserId;
            Integer userId = defaultUserId;
            Long joined = defaultJoined;
            Long left = defaultLeft;
            String state = defaultState;
            Double tip = defaultTip;
            Integer joinedRound = defaultJoinedRound;
            Integer leftRound = defaultLeftRound;
            String name = defaultName;
            String color = defaultColor;
            GalleryImage profilePicture = defaultProfilePicture;
            TabUserValues values = defaultValues;
            String leaveType = defaultLeaveType;
            Boolean isLastInstance = defaultIsLastInstance;
            Boolean hasInsecurePayment = defaultHasInsecurePayment;
            Boolean cashTip = defaultCashTip;
            Integer sessionId = defaultSessionId;
            Integer showTipAtRound = defaultShowTipAtRound;
            CreditCard paymentCard = defaultPaymentCard;
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // An explicit null is consumed and skipped rather than passed to the delegate, so
                // it never overrides a default. It follows that JSON can never clear a non-null
                // default back to null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Keys are matched exactly and case-sensitively; a key such as "Tip" or
                // "tip_amount" falls to the default branch and is ignored.
                switch (_name) {
                    case "hash": {
                        hash = hashAdapter.read(jsonReader);
                        break;
                    }
                    case "billTabUserId": {
                        // Gson's Integer adapter rejects a fractional number such as 12.5 with an
                        // exception, which aborts the whole read.
                        billTabUserId = billTabUserIdAdapter.read(jsonReader);
                        break;
                    }
                    case "userId": {
                        userId = userIdAdapter.read(jsonReader);
                        break;
                    }
                    case "joined": {
                        // joined and left are read as Long, so a value beyond the int range, such
                        // as 5000000000, is accepted here where an Integer property would fail.
                        joined = joinedAdapter.read(jsonReader);
                        break;
                    }
                    case "left": {
                        left = leftAdapter.read(jsonReader);
                        break;
                    }
                    case "state": {
                        state = stateAdapter.read(jsonReader);
                        break;
                    }
                    case "tip": {
                        tip = tipAdapter.read(jsonReader);
                        break;
                    }
                    case "joinedRound": {
                        joinedRound = joinedRoundAdapter.read(jsonReader);
                        break;
                    }
                    case "leftRound": {
                        leftRound = leftRoundAdapter.read(jsonReader);
                        break;
                    }
                    case "name": {
                        name = nameAdapter.read(jsonReader);
                        break;
                    }
                    case "color": {
                        color = colorAdapter.read(jsonReader);
                        break;
                    }
                    case "profilePicture": {
                        // Nested objects are handed to the delegate with the reader at their
                        // start. The delegate must consume the whole value, or the next nextName
                        // call in the loop fails.
                        profilePicture = profilePictureAdapter.read(jsonReader);
                        break;
                    }
                    case "values": {
                        values = valuesAdapter.read(jsonReader);
                        break;
                    }
                    case "leaveType": {
                        leaveType = leaveTypeAdapter.read(jsonReader);
                        break;
                    }
                    case "isLastInstance": {
                        isLastInstance = isLastInstanceAdapter.read(jsonReader);
                        break;
                    }
                    case "hasInsecurePayment": {
                        hasInsecurePayment = hasInsecurePaymentAdapter.read(jsonReader);
                        break;
                    }
                    case "cashTip": {
                        cashTip = cashTipAdapter.read(jsonReader);
                        break;
                    }
                    case "sessionId": {
                        sessionId = sessionIdAdapter.read(jsonReader);
                        break;
                    }
                    case "showTipAtRound": {
                        showTipAtRound = showTipAtRoundAdapter.read(jsonReader);
                        break;
                    }
                    case "paymentCard": {
                        paymentCard = paymentCardAdapter.read(jsonReader);
                        break;
                    }
                    // Unrecognised keys have their whole value consumed, including any nested
                    // objects or arrays, so the loop stays aligned on the next name.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace; the loop above ends only once the object has no more
            // names.
            jsonReader.endObject();
            // No property is required: even {} builds a response with every value at its default,
            // so callers get null properties unless defaults were set.
            return new AutoValue_TabUserResponse(hash, billTabUserId, userId, joined, left, state, tip, joinedRound, leftRound, name, color, profilePicture, values, leaveType, isLastInstance, hasInsecurePayment, cashTip, sessionId, showTipAtRound, paymentCard);
        }
    }
}
