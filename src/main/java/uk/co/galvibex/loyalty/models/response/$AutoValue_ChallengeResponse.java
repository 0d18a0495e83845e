/*
 * Converts a challenge record to and from a JSON object with sixteen named properties, and passes
 * those sixteen values unchanged to its superclass when one is built. The nested adapter looks up
 * one Gson delegate per property when it is created and can be given fallback values through
 * chained setters. It then serves any number of write and read calls. Writing emits every property
 * in a fixed order. Reading starts each property at its fallback, overwrites it from matching
 * keys, and builds the result with the positional constructor of AutoValue_ChallengeResponse.
 */
package uk.co.galvibex.loyalty.models.response;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;

public abstract class $AutoValue_ChallengeResponse extends $$AutoValue_ChallengeResponse {
  /**
   * Forwards every argument in the same position to the superclass. Several neighbours share a
   * type (six Strings, three Integers, two Booleans and two Gallery values), so reordering them
   * here would still compile but would move values into the wrong properties.
   */
  public $AutoValue_ChallengeResponse(
      final Integer challengeId,
      final String name,
      final String terms,
      final String friendlyDescription,
      final String shortFriendlyDescription,
      final String friendlyRequirement,
      final String challengeType,
      final Boolean displayProgress,
      final Boolean isVisible,
      final Gallery icon,
      final Gallery iconLocked,
      final Integer requiredStamps,
      final Integer achievableLimit,
      final Availability availability,
      final ChallengeBusinessResponse business,
      final RewardResponse reward) {
    super(
        challengeId,
        name,
        terms,
        friendlyDescription,
        shortFriendlyDescription,
        friendlyRequirement,
        challengeType,
        displayProgress,
        isVisible,
        icon,
        iconLocked,
        requiredStamps,
        achievableLimit,
        availability,
        business,
        reward);
  }

  /**
   * Serializes and deserializes challenges using the Gson instance given to its constructor for
   * every nested value, so the Gallery, Availability, business and reward shapes follow whatever
   * adapters that Gson holds. The fallback fields make it stateful: configure them before the
   * adapter is shared, since each read copies them at its start.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<ChallengeResponse> {
    /**
     * Holds one delegate per property. Properties with the same value type still get their own
     * named field, so each is fetched and used independently of the others.
     */
    private final com.google.gson.TypeAdapter<String> challengeTypeAdapter;

    private final com.google.gson.TypeAdapter<Integer> challengeIdAdapter;

    private final com.google.gson.TypeAdapter<ChallengeBusinessResponse> businessAdapter;

    private final com.google.gson.TypeAdapter<Integer> requiredStampsAdapter;

    private final com.google.gson.TypeAdapter<RewardResponse> rewardAdapter;

    private final com.google.gson.TypeAdapter<Gallery> iconLockedAdapter;

    private final com.google.gson.TypeAdapter<String> friendlyRequirementAdapter;

    private final com.google.gson.TypeAdapter<String> shortFriendlyDescriptionAdapter;

    private final com.google.gson.TypeAdapter<Availability> availabilityAdapter;

    private final com.google.gson.TypeAdapter<String> nameAdapter;

    private final com.google.gson.TypeAdapter<Boolean> isVisibleAdapter;

    private final com.google.gson.TypeAdapter<Gallery> iconAdapter;

    private final com.google.gson.TypeAdapter<String> termsAdapter;

    private final com.google.gson.TypeAdapter<Boolean> displayProgressAdapter;

    private final com.google.gson.TypeAdapter<Integer> achievableLimitAdapter;

    private final com.google.gson.TypeAdapter<String> friendlyDescriptionAdapter;

    /**
     * Fallbacks used by read for any property that is absent from the JSON or given as JSON null.
     * All start as null, so without setters a missing key yields a null property.
     */
    private Integer defaultChallengeId = null;
    private String defaultName = null;
    private String defaultTerms = null;
    private String defaultFriendlyDescription = null;
    private String defaultShortFriendlyDescription = null;
    private String defaultFriendlyRequirement = null;
    private String defaultChallengeType = null;
    private Boolean defaultDisplayProgress = null;
    private Boolean defaultIsVisible = null;
    private Gallery defaultIcon = null;
    private Gallery defaultIconLocked = null;
    private Integer defaultRequiredStamps = null;
    private Integer defaultAchievableLimit = null;
    private Availability defaultAvailability = null;
    private ChallengeBusinessResponse defaultBusiness = null;
    private RewardResponse defaultReward = null;

    /**
     * Resolves each delegate once here, so write and read do no per-call lookups and always use
     * the adapters this Gson supplied at construction time.
     */
    public GsonTypeAdapter(final com.google.gson.Gson gson) {
      this.challengeIdAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.termsAdapter = gson.getAdapter(String.class);
      this.friendlyDescriptionAdapter = gson.getAdapter(String.class);
      this.shortFriendlyDescriptionAdapter = gson.getAdapter(String.class);
      this.friendlyRequirementAdapter = gson.getAdapter(String.class);
      this.challengeTypeAdapter = gson.getAdapter(String.class);
      this.displayProgressAdapter = gson.getAdapter(Boolean.class);
      this.isVisibleAdapter = gson.getAdapter(Boolean.class);
      this.iconAdapter = gson.getAdapter(Gallery.class);
      this.iconLockedAdapter = gson.getAdapter(Gallery.class);
      this.requiredStampsAdapter = gson.getAdapter(Integer.class);
      this.achievableLimitAdapter = gson.getAdapter(Integer.class);
      this.availabilityAdapter = gson.getAdapter(Availability.class);
      this.businessAdapter = gson.getAdapter(ChallengeBusinessResponse.class);
      this.rewardAdapter = gson.getAdapter(RewardResponse.class);
    }

    /**
     * Each setter replaces one fallback and returns this adapter so calls can be chained. For
     * example, after new
     * GsonTypeAdapter(gson).setDefaultIsVisible(true).setDefaultAchievableLimit(1), a read of {}
     * yields isVisible true and achievableLimit 1, with every other property null.
     */
    public GsonTypeAdapter setDefaultChallengeId(Integer challengeId) {
      this.defaultChallengeId = challengeId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String name) {
      this.defaultName = name;
      return this;
    }

    public GsonTypeAdapter setDefaultTerms(String terms) {
      this.defaultTerms = terms;
      return this;
    }

    public GsonTypeAdapter setDefaultFriendlyDescription(String friendlyDescription) {
      this.defaultFriendlyDescription = friendlyDescription;
      return this;
    }

    public GsonTypeAdapter setDefaultShortFriendlyDescription(String shortFriendlyDescription) {
      this.defaultShortFriendlyDescription = shortFriendlyDescription;
      return this;
    }

    public GsonTypeAdapter setDefaultFriendlyRequirement(String friendlyRequirement) {
      this.defaultFriendlyRequirement = friendlyRequirement;
      return this;
    }

    public GsonTypeAdapter setDefaultChallengeType(String challengeType) {
      this.defaultChallengeType = challengeType;
      return this;
    }

    public GsonTypeAdapter setDefaultDisplayProgress(Boolean displayProgress) {
      this.defaultDisplayProgress = displayProgress;
      return this;
    }

    public GsonTypeAdapter setDefaultIsVisible(Boolean isVisible) {
      this.defaultIsVisible = isVisible;
      return this;
    }

    public GsonTypeAdapter setDefaultIcon(Gallery icon) {
      this.defaultIcon = icon;
      return this;
    }

    public GsonTypeAdapter setDefaultIconLocked(Gallery iconLocked) {
      this.defaultIconLocked = iconLocked;
      return this;
    }

    public GsonTypeAdapter setDefaultRequiredStamps(Integer requiredStamps) {
      this.defaultRequiredStamps = requiredStamps;
      return this;
    }

    public GsonTypeAdapter setDefaultAchievableLimit(Integer achievableLimit) {
      this.defaultAchievableLimit = achievableLimit;
      return this;
    }

    public GsonTypeAdapter setDefaultAvailability(Availability availability) {
      this.defaultAvailability = availability;
      return this;
    }

    public GsonTypeAdapter setDefaultBusiness(ChallengeBusinessResponse business) {
      this.defaultBusiness = business;
      return this;
    }

    public GsonTypeAdapter setDefaultReward(RewardResponse reward) {
      this.defaultReward = reward;
      return this;
    }

    /**
     * Writes one JSON object whose keys follow the constructor order, each value encoded by its
     * own delegate. A null property is handed to its delegate like any other value, so with Gson's
     * standard adapters it appears as JSON null or is dropped according to the writer's
     * null-serialization setting.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final ChallengeResponse object)
        throws IOException {
      // A null challenge becomes a bare JSON null rather than an empty object, which matches read
      // returning null for that token.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // JsonWriter requires a name before each value inside an object, so every delegate call is
      // preceded by its key.
      jsonWriter.beginObject();
      jsonWriter.name("challengeId");
      challengeIdAdapter.write(jsonWriter, object.challengeId());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("terms");
      termsAdapter.write(jsonWriter, object.terms());
      jsonWriter.name("friendlyDescription");
      friendlyDescriptionAdapter.write(jsonWriter, object.friendlyDescription());
      jsonWriter.name("shortFriendlyDescription");
      shortFriendlyDescriptionAdapter.write(jsonWriter, object.shortFriendlyDescription());
      jsonWriter.name("friendlyRequirement");
      friendlyRequirementAdapter.write(jsonWriter, object.friendlyRequirement());
      jsonWriter.name("challengeType");
      challengeTypeAdapter.write(jsonWriter, object.challengeType());
      jsonWriter.name("displayProgress");
      displayProgressAdapter.write(jsonWriter, object.displayProgress());
      jsonWriter.name("isVisible");
      isVisibleAdapter.write(jsonWriter, object.isVisible());
      jsonWriter.name("icon");
      iconAdapter.write(jsonWriter, object.icon());
      jsonWriter.name("iconLocked");
      iconLockedAdapter.write(jsonWriter, object.iconLocked());
      jsonWriter.name("requiredStamps");
      requiredStampsAdapter.write(jsonWriter, object.requiredStamps());
      jsonWriter.name("achievableLimit");
      achievableLimitAdapter.write(jsonWriter, object.achievableLimit());
      jsonWriter.name("availability");
      availabilityAdapter.write(jsonWriter, object.availability());
      jsonWriter.name("business");
      businessAdapter.write(jsonWriter, object.business());
      jsonWriter.name("reward");
      rewardAdapter.write(jsonWriter, object.reward());
      jsonWriter.endObject();
    }

    /**
     * Reads one JSON object into a new challenge. Key order in the input does not matter, and a
     * key that appears twice keeps its last non-null value.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ChallengeResponse read(final JsonReader jsonReader) throws IOException {
      // Consumes the null token so the reader moves past it; returning without doing so would
      // leave that token for the caller's next read.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each local starts at its fallback so that keys missing from the input keep the configured
      // value.
      Integer challengeId = defaultChallengeId;
      String name = defaultName;
      String terms = defaultTerms;
      String friendlyDescription = defaultFriendlyDescription;
      String shortFriendlyDescription = defaultShortFriendlyDescription;
      String friendlyRequirement = defaultFriendlyRequirement;
      String challengeType = defaultChallengeType;
      Boolean displayProgress = defaultDisplayProgress;
      Boolean isVisible = defaultIsVisible;
      Gallery icon = defaultIcon;
      Gallery iconLocked = defaultIconLocked;
      Integer requiredStamps = defaultRequiredStamps;
      Integer achievableLimit = defaultAchievableLimit;
      Availability availability = defaultAvailability;
      ChallengeBusinessResponse business = defaultBusiness;
      RewardResponse reward = defaultReward;
      // hasNext turns false at the object's closing brace, so an empty object {} skips the loop
      // entirely and returns a challenge built purely from fallbacks.
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // An explicit JSON null is consumed and ignored rather than stored. So "name": null leaves
        // name at its fallback, and a fallback cannot be cleared from the JSON.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Keys are matched exactly and case-sensitively against the names write emits, so this
        // adapter reads back what write produced.
        switch (_name) {
          case "challengeId": {
            challengeId = challengeIdAdapter.read(jsonReader);
            break;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "terms": {
            terms = termsAdapter.read(jsonReader);
            break;
          }
          case "friendlyDescription": {
            friendlyDescription = friendlyDescriptionAdapter.read(jsonReader);
            break;
          }
          case "shortFriendlyDescription": {
            shortFriendlyDescription = shortFriendlyDescriptionAdapter.read(jsonReader);
            break;
          }
          case "friendlyRequirement": {
            friendlyRequirement = friendlyRequirementAdapter.read(jsonReader);
            break;
          }
          case "challengeType": {
            challengeType = challengeTypeAdapter.read(jsonReader);
            break;
          }
          case "displayProgress": {
            displayProgress = displayProgressAdapter.read(jsonReader);
            break;
          }
          case "isVisible": {
            isVisible = isVisibleAdapter.read(jsonReader);
            break;
          }
          case "icon": {
            icon = iconAdapter.read(jsonReader);
            break;
          }
          case "iconLocked": {
            iconLocked = iconLockedAdapter.read(jsonReader);
            break;
          }
          case "requiredStamps": {
            requiredStamps = requiredStampsAdapter.read(jsonReader);
            break;
          }
          case "achievableLimit": {
            achievableLimit = achievableLimitAdapter.read(jsonReader);
            break;
          }
          case "availability": {
            availability = availabilityAdapter.read(jsonReader);
            break;
          }
          case "business": {
            business = businessAdapter.read(jsonReader);
            break;
          }
          case "reward": {
            reward = rewardAdapter.read(jsonReader);
            break;
          }
          // An unknown key has its whole value skipped, including any nested object or array, so
          // extra fields do not stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Runs after the loop so the reader sits past the closing brace for whatever the caller
      // reads next.
      jsonReader.endObject();
      // Arguments are positional and must stay in the constructor's order. Six are Strings, so
      // swapping two of them would compile and silently exchange their values.
      return new AutoValue_ChallengeResponse(
          challengeId,
          name,
          terms,
          friendlyDescription,
          shortFriendlyDescription,
          friendlyRequirement,
          challengeType,
          displayProgress,
          isVisible,
          icon,
          iconLocked,
          requiredStamps,
          achievableLimit,
          availability,
          business,
          reward);
    }
  }
}
