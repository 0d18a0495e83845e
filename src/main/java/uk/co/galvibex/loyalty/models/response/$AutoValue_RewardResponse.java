/*
 * Maps a reward record to and from JSON with Gson. The constructor of $AutoValue_RewardResponse
 * only forwards its eighteen values to $$AutoValue_RewardResponse, and the nested GsonTypeAdapter
 * does the conversion. When built, the adapter fetches one Gson adapter per field. It writes every
 * field under a fixed JSON name, and it reads by starting from per-field defaults and replacing
 * those the JSON object supplies. The defaults are mutable adapter state set through fluent
 * setters, so they must be set before the read calls that should see them. Each read ends by
 * building an AutoValue_RewardResponse from the collected values.
 */
package uk.co.galvibex.loyalty.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;

public abstract class $AutoValue_RewardResponse extends $$AutoValue_RewardResponse {

  /**
   * The arguments go to the superclass in the order they are declared, and that order must match
   * the one read() uses for AutoValue_RewardResponse. Several neighbouring parameters share a
   * type, such as friendlyName and friendlyDescription or expiresAfter and voucherData, so
   * swapping them would still compile.
   */
  public $AutoValue_RewardResponse(final Integer rewardId, final String rewardName,
      final Boolean allowMultipleRedemptions,
      final Availability availability, final Boolean exclusive,
      final String friendlyName, final String friendlyDescription, final Long updatedOn,
      final Integer businessId, final String expiresAfter, final String voucherData,
      final Gallery gallery, final String terms, final Integer weight,
      final String challengeId, final Boolean applyOnly,
      final List<RewardActionResponse> actions,
      final List<RewardRequirementResponse> requirements) {
    super(rewardId, rewardName, allowMultipleRedemptions, availability, exclusive, friendlyName,
        friendlyDescription, updatedOn, businessId, expiresAfter, voucherData, gallery, terms,
        weight, challengeId, applyOnly, actions, requirements);
  }

  /**
   * Converts a RewardResponse to and from a JSON object. An instance is tied to the Gson it was
   * built with, because every field adapter comes from that Gson.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<RewardResponse> {
    /**
     * These adapters are looked up once in the constructor and reused for every write and read.
     * Any adapters registered with the Gson, for example for Availability or Gallery, take effect
     * here.
     */
    private final TypeAdapter<Integer> rewardIdAdapter;
    private final TypeAdapter<String> rewardNameAdapter;
    private final TypeAdapter<Boolean> allowMultipleRedemptionsAdapter;
    private final TypeAdapter<Availability> availabilityAdapter;
    private final TypeAdapter<Boolean> exclusiveAdapter;
    private final TypeAdapter<String> friendlyNameAdapter;
    private final TypeAdapter<String> friendlyDescriptionAdapter;
    private final TypeAdapter<Long> updatedOnAdapter;
    private final TypeAdapter<Integer> businessIdAdapter;
    private final TypeAdapter<String> expiresAfterAdapter;
    private final TypeAdapter<String> voucherDataAdapter;
    private final TypeAdapter<Gallery> galleryAdapter;
    private final TypeAdapter<String> termsAdapter;
    private final TypeAdapter<Integer> weightAdapter;
    private final TypeAdapter<String> challengeIdAdapter;
    private final TypeAdapter<Boolean> applyOnlyAdapter;
    private final TypeAdapter<List<RewardActionResponse>> actionsAdapter;
    private final TypeAdapter<List<RewardRequirementResponse>> requirementsAdapter;
    /**
     * These are the start values for each field in read(). A field that is absent from the JSON or
     * given as JSON null keeps its default. All of them start as null, so unless a setter is
     * called such fields come out null.
     */
    private Integer defaultRewardId = null;
    private String defaultRewardName = null;
    private Boolean defaultAllowMultipleRedemptions = null;
    private Availability defaultAvailability = null;
    private Boolean defaultExclusive = null;
    private String defaultFriendlyName = null;
    private String defaultFriendlyDescription = null;
    private Long defaultUpdatedOn = null;
    private Integer defaultBusinessId = null;
    private String defaultExpiresAfter = null;
    private String defaultVoucherData = null;
    private Gallery defaultGallery = null;
    private String defaultTerms = null;
    private Integer defaultWeight = null;
    private String defaultChallengeId = null;
    private Boolean defaultApplyOnly = null;
    private List<RewardActionResponse> defaultActions = null;
    private List<RewardRequirementResponse> defaultRequirements = null;

    /**
     * The lookups happen here rather than on every call, so each adapter instance pays their cost
     * only once.
     */
    public GsonTypeAdapter(Gson gson) {
      this.rewardIdAdapter = gson.getAdapter(Integer.class);
      this.rewardNameAdapter = gson.getAdapter(String.class);
      this.allowMultipleRedemptionsAdapter = gson.getAdapter(Boolean.class);
      this.availabilityAdapter = gson.getAdapter(Availability.class);
      this.exclusiveAdapter = gson.getAdapter(Boolean.class);
      this.friendlyNameAdapter = gson.getAdapter(String.class);
      this.friendlyDescriptionAdapter = gson.getAdapter(String.class);
      this.updatedOnAdapter = gson.getAdapter(Long.class);
      this.businessIdAdapter = gson.getAdapter(Integer.class);
      this.expiresAfterAdapter = gson.getAdapter(String.class);
      this.voucherDataAdapter = gson.getAdapter(String.class);
      this.galleryAdapter = gson.getAdapter(Gallery.class);
      this.termsAdapter = gson.getAdapter(String.class);
      this.weightAdapter = gson.getAdapter(Integer.class);
      this.challengeIdAdapter = gson.getAdapter(String.class);
      this.applyOnlyAdapter = gson.getAdapter(Boolean.class);
      // TypeToken.getParameterized returns a wildcard token, so the adapter it yields is cast to
      // the list type. The resulting list adapter reads and writes each element through whatever
      // adapter the Gson has for RewardActionResponse.
      this.actionsAdapter = (TypeAdapter<List<RewardActionResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, RewardActionResponse.class));
      this.requirementsAdapter = (TypeAdapter<List<RewardRequirementResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, RewardRequirementResponse.class));
    }

    /**
     * Each setter stores the default for one field and returns this, so calls can be chained, as
     * in new GsonTypeAdapter(gson).setDefaultWeight(0).setDefaultApplyOnly(false). The defaults
     * are copied into locals at the start of each read(), so a change affects only reads begun
     * afterwards.
     */
    public GsonTypeAdapter setDefaultActions(List<RewardActionResponse> defaultActions) {
      this.defaultActions = defaultActions;
      return this;
    }

    public GsonTypeAdapter setDefaultAllowMultipleRedemptions(Boolean defaultAllowMultipleRedemptions) {
      this.defaultAllowMultipleRedemptions = defaultAllowMultipleRedemptions;
      return this;
    }

    public GsonTypeAdapter setDefaultApplyOnly(Boolean defaultApplyOnly) {
      this.defaultApplyOnly = defaultApplyOnly;
      return this;
    }

    public GsonTypeAdapter setDefaultAvailability(Availability defaultAvailability) {
      this.defaultAvailability = defaultAvailability;
      return this;
    }

    public GsonTypeAdapter setDefaultBusinessId(Integer defaultBusinessId) {
      this.defaultBusinessId = defaultBusinessId;
      return this;
    }

    public GsonTypeAdapter setDefaultChallengeId(String defaultChallengeId) {
      this.defaultChallengeId = defaultChallengeId;
      return this;
    }

    public GsonTypeAdapter setDefaultExclusive(Boolean defaultExclusive) {
      this.defaultExclusive = defaultExclusive;
      return this;
    }

    public GsonTypeAdapter setDefaultExpiresAfter(String defaultExpiresAfter) {
      this.defaultExpiresAfter = defaultExpiresAfter;
      return this;
    }

    public GsonTypeAdapter setDefaultFriendlyDescription(String defaultFriendlyDescription) {
      this.defaultFriendlyDescription = defaultFriendlyDescription;
      return this;
    }

    public GsonTypeAdapter setDefaultFriendlyName(String defaultFriendlyName) {
      this.defaultFriendlyName = defaultFriendlyName;
      return this;
    }

    public GsonTypeAdapter setDefaultGallery(Gallery defaultGallery) {
      this.defaultGallery = defaultGallery;
      return this;
    }

    public GsonTypeAdapter setDefaultRequirements(List<RewardRequirementResponse> defaultRequirements) {
      this.defaultRequirements = defaultRequirements;
      return this;
    }

    public GsonTypeAdapter setDefaultRewardId(Integer defaultRewardId) {
      this.defaultRewardId = defaultRewardId;
      return this;
    }

    public GsonTypeAdapter setDefaultRewardName(String defaultRewardName) {
      this.defaultRewardName = defaultRewardName;
      return this;
    }

    public GsonTypeAdapter setDefaultTerms(String defaultTerms) {
      this.defaultTerms = defaultTerms;
      return this;
    }

    public GsonTypeAdapter setDefaultUpdatedOn(Long defaultUpdatedOn) {
      this.defaultUpdatedOn = defaultUpdatedOn;
      return this;
    }

    public GsonTypeAdapter setDefaultVoucherData(String defaultVoucherData) {
      this.defaultVoucherData = defaultVoucherData;
      return this;
    }

    public GsonTypeAdapter setDefaultWeight(Integer defaultWeight) {
      this.defaultWeight = defaultWeight;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, RewardResponse object) throws IOException {
      // A null object is written as a JSON null rather than an empty object. This matches read(),
      // which returns null for a JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // All eighteen names are written in a fixed order whether or not each value is set. A null
      // field value is handed to its adapter unchanged, so how it appears in the output depends on
      // that adapter and on the writer's null settings.
      jsonWriter.beginObject();
      jsonWriter.name("rewardId");
      rewardIdAdapter.write(jsonWriter, object.rewardId());
      jsonWriter.name("rewardName");
      rewardNameAdapter.write(jsonWriter, object.rewardName());
      jsonWriter.name("allowMultipleRedemptions");
      allowMultipleRedemptionsAdapter.write(jsonWriter, object.allowMultipleRedemptions());
      jsonWriter.name("availability");
      availabilityAdapter.write(jsonWriter, object.availability());
      jsonWriter.name("exclusive");
      exclusiveAdapter.write(jsonWriter, object.exclusive());
      jsonWriter.name("friendlyName");
      friendlyNameAdapter.write(jsonWriter, object.friendlyName());
      jsonWriter.name("friendlyDescription");
      friendlyDescriptionAdapter.write(jsonWriter, object.friendlyDescription());
      jsonWriter.name("updatedOn");
      updatedOnAdapter.write(jsonWriter, object.updatedOn());
      jsonWriter.name("businessId");
      businessIdAdapter.write(jsonWriter, object.businessId());
      jsonWriter.name("expiresAfter");
      expiresAfterAdapter.write(jsonWriter, object.expiresAfter());
      jsonWriter.name("voucherData");
      voucherDataAdapter.write(jsonWriter, object.voucherData());
      jsonWriter.name("gallery");
      galleryAdapter.write(jsonWriter, object.gallery());
      jsonWriter.name("terms");
      termsAdapter.write(jsonWriter, object.terms());
      jsonWriter.name("weight");
      weightAdapter.write(jsonWriter, object.weight());
      jsonWriter.name("challengeId");
      challengeIdAdapter.write(jsonWriter, object.challengeId());
      jsonWriter.name("applyOnly");
      applyOnlyAdapter.write(jsonWriter, object.applyOnly());
      jsonWriter.name("actions");
      actionsAdapter.write(jsonWriter, object.actions());
      jsonWriter.name("requirements");
      requirementsAdapter.write(jsonWriter, object.requirements());
      jsonWriter.endObject();
    }

    @Override
    public RewardResponse read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed and null is returned instead of an object, so a null
      // reward inside a list or another field reads back as null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every local starts from its default, so a key missing from the JSON leaves the default in
      // place. For example, after setDefaultWeight(0), input without "weight" yields weight 0.
      Integer rewardId = defaultRewardId;
      String rewardName = defaultRewardName;
      Boolean allowMultipleRedemptions = defaultAllowMultipleRedemptions;
      Availability availability = defaultAvailability;
      Boolean exclusive = defaultExclusive;
      String friendlyName = defaultFriendlyName;
      String friendlyDescription = defaultFriendlyDescription;
      Long updatedOn = defaultUpdatedOn;
      Integer businessId = defaultBusinessId;
      String expiresAfter = defaultExpiresAfter;
      String voucherData = defaultVoucherData;
      Gallery gallery = defaultGallery;
      String terms = defaultTerms;
      Integer weight = defaultWeight;
      String challengeId = defaultChallengeId;
      Boolean applyOnly = defaultApplyOnly;
      List<RewardActionResponse> actions = defaultActions;
      List<RewardRequirementResponse> requirements = defaultRequirements;
      // Keys may arrive in any order. If a key appears twice, the later value overwrites the
      // earlier one.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null value is consumed and skipped rather than stored, so it never clears a
        // default. With defaultRewardName set to "X", the input {"rewardName":null} still yields
        // rewardName "X".
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "rewardId": {
            rewardId = rewardIdAdapter.read(jsonReader);
            break;
          }
          case "rewardName": {
            rewardName = rewardNameAdapter.read(jsonReader);
            break;
          }
          case "allowMultipleRedemptions": {
            allowMultipleRedemptions = allowMultipleRedemptionsAdapter.read(jsonReader);
            break;
          }
          case "availability": {
            availability = availabilityAdapter.read(jsonReader);
            break;
          }
          case "exclusive": {
            exclusive = exclusiveAdapter.read(jsonReader);
            break;
          }
          case "friendlyName": {
            friendlyName = friendlyNameAdapter.read(jsonReader);
            break;
          }
          case "friendlyDescription": {
            friendlyDescription = friendlyDescriptionAdapter.read(jsonReader);
            break;
          }
          case "updatedOn": {
            updatedOn = updatedOnAdapter.read(jsonReader);
            break;
          }
          case "businessId": {
            businessId = businessIdAdapter.read(jsonReader);
            break;
          }
          case "expiresAfter": {
            expiresAfter = expiresAfterAdapter.read(jsonReader);
            break;
          }
          case "voucherData": {
            voucherData = voucherDataAdapter.read(jsonReader);
            break;
          }
          case "gallery": {
            gallery = galleryAdapter.read(jsonReader);
            break;
          }
          case "terms": {
            terms = termsAdapter.read(jsonReader);
            break;
          }
          case "weight": {
            weight = weightAdapter.read(jsonReader);
            break;
          }
          case "challengeId": {
            challengeId = challengeIdAdapter.read(jsonReader);
            break;
          }
          case "applyOnly": {
            applyOnly = applyOnlyAdapter.read(jsonReader);
            break;
          }
          case "actions": {
            actions = actionsAdapter.read(jsonReader);
            break;
          }
          case "requirements": {
            requirements = requirementsAdapter.read(jsonReader);
            break;
          }
          // For an unknown name the whole value is skipped, including nested objects or arrays, so
          // an extra field such as {"extra":[1,2]} does not stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // This consumes the closing brace. Without it, the caller's next read would still be
      // positioned inside this object.
      jsonReader.endObject();
      // The argument order here follows the constructor's parameter order. No field is checked for
      // null at this point, so the values, defaults included, go straight into the constructor.
      return new AutoValue_RewardResponse(rewardId, rewardName, allowMultipleRedemptions, availability, exclusive, friendlyName, friendlyDescription, updatedOn, businessId, expiresAfter, voucherData, gallery, terms, weight, challengeId, applyOnly, actions, requirements);
    }

  }

}
