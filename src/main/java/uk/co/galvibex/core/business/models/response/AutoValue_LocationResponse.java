/*
 * Maps a single location record between JSON and LocationResponse. The record has twenty
 * properties, covering names and contact details, address, opening hours, galleries, card types,
 * services and payment details. Each property has its own delegate adapter, taken once from the
 * Gson instance in the constructor, and its own default, which chained setters can change before
 * the adapter is used. write emits every property under a fixed key in constructor order. read
 * accepts keys in any order, keeps defaults for keys that are missing or null, and skips keys it
 * doesn't know. The keys write emits are the same ones read recognises.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

import uk.co.galvibex.core.business.models.Address;
import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;
import uk.co.galvibex.core.business.models.ServiceInfo;

public final class AutoValue_LocationResponse extends $AutoValue_LocationResponse {

  /**
   * Twenty parameters are passed by position, many of them String or Integer. Swapping two of the
   * same type still compiles, so the order here, in the super call and in read's constructor call
   * must be kept in step.
   */
  public AutoValue_LocationResponse(
      final Integer id,
        final String name,
        final String businessName,
        final Integer businessId,
        final String revision,
        final Address address,
        final Availability openingHours,
        final Gallery gallery,
        final String contactNumber,
        final String timeZone,
        final List<Integer> unacceptedCardTypes,
        final Gallery logos,
        final String brandColor,
        final String description,
        final String longDescription,
        final String alternativePrimaryName,
        final String alternativeSecondaryName,
        final String channelLocationReference,
        final List<ServiceInfo> services,
        final PaymentDetailsResponse paymentDetails) {
    super(id, name, businessName, businessId, revision, address, openingHours, gallery, contactNumber, timeZone, unacceptedCardTypes, logos, brandColor, description, longDescription, alternativePrimaryName, alternativeSecondaryName, channelLocationReference, services, paymentDetails);
  }

  /**
   * Instances hold mutable default fields. A default set on one instance affects every object that
   * instance reads afterwards, and no other instance.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<LocationResponse> {
    private final TypeAdapter<Integer> idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> businessNameAdapter;
    private final TypeAdapter<Integer> businessIdAdapter;
    private final TypeAdapter<String> revisionAdapter;
    private final TypeAdapter<Address> addressAdapter;
    private final TypeAdapter<Availability> openingHoursAdapter;
    private final TypeAdapter<Gallery> galleryAdapter;
    private final TypeAdapter<String> contactNumberAdapter;
    private final TypeAdapter<String> timeZoneAdapter;
    private final TypeAdapter<List<Integer>> unacceptedCardTypesAdapter;
    private final TypeAdapter<Gallery> logosAdapter;
    private final TypeAdapter<String> brandColorAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<String> longDescriptionAdapter;
    private final TypeAdapter<String> alternativePrimaryNameAdapter;
    private final TypeAdapter<String> alternativeSecondaryNameAdapter;
    private final TypeAdapter<String> channelLocationReferenceAdapter;
    private final TypeAdapter<List<ServiceInfo>> servicesAdapter;
    private final TypeAdapter<PaymentDetailsResponse> paymentDetailsAdapter;
    /**
     * Every default starts as null, so without setters a key that is missing or null in the input
     * yields null for that property.
     */
    private Integer defaultId = null;
    private String defaultName = null;
    private String defaultBusinessName = null;
    private Integer defaultBusinessId = null;
    private String defaultRevision = null;
    private Address defaultAddress = null;
    private Availability defaultOpeningHours = null;
    private Gallery defaultGallery = null;
    private String defaultContactNumber = null;
    private String defaultTimeZone = null;
    private List<Integer> defaultUnacceptedCardTypes = null;
    private Gallery defaultLogos = null;
    private String defaultBrandColor = null;
    private String defaultDescription = null;
    private String defaultLongDescription = null;
    private String defaultAlternativePrimaryName = null;
    private String defaultAlternativeSecondaryName = null;
    private String defaultChannelLocationReference = null;
    private List<ServiceInfo> defaultServices = null;
    private PaymentDetailsResponse defaultPaymentDetails = null;

    /**
     * Delegates are looked up once here and reused by every read and write. Nested types such as
     * Address, Availability, Gallery, ServiceInfo and PaymentDetailsResponse are handled by
     * whatever adapters this Gson instance provides for them.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.businessNameAdapter = gson.getAdapter(String.class);
      this.businessIdAdapter = gson.getAdapter(Integer.class);
      this.revisionAdapter = gson.getAdapter(String.class);
      this.addressAdapter = gson.getAdapter(Address.class);
      this.openingHoursAdapter = gson.getAdapter(Availability.class);
      this.galleryAdapter = gson.getAdapter(Gallery.class);
      this.contactNumberAdapter = gson.getAdapter(String.class);
      this.timeZoneAdapter = gson.getAdapter(String.class);
      // getParameterized builds List<Integer> so card type entries are read as integers. The cast
      // is unchecked because getAdapter with a parameterized token returns a wildcard adapter
      // type.
      this.unacceptedCardTypesAdapter = (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
      // gallery and logos are separate properties of the same Gallery type, filled from different
      // keys.
      this.logosAdapter = gson.getAdapter(Gallery.class);
      this.brandColorAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.longDescriptionAdapter = gson.getAdapter(String.class);
      this.alternativePrimaryNameAdapter = gson.getAdapter(String.class);
      this.alternativeSecondaryNameAdapter = gson.getAdapter(String.class);
      this.channelLocationReferenceAdapter = gson.getAdapter(String.class);
      // Same pattern for List<ServiceInfo>: each element goes through this Gson instance's
      // ServiceInfo adapter.
      this.servicesAdapter = (TypeAdapter<List<ServiceInfo>>) gson.getAdapter(TypeToken.getParameterized(List.class, ServiceInfo.class));
      this.paymentDetailsAdapter = gson.getAdapter(PaymentDetailsResponse.class);
    }

    /**
     * Setters only store a default and return this, for example new
     * GsonTypeAdapter(gson).setDefaultTimeZone(tz).setDefaultBrandColor(color). They must be
     * called before reading, because read copies the defaults at its start.
     */
    public GsonTypeAdapter setDefaultId(Integer defaultId) {
      this.defaultId = defaultId;
      return this;
    }
    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }
    public GsonTypeAdapter setDefaultBusinessName(String defaultBusinessName) {
      this.defaultBusinessName = defaultBusinessName;
      return this;
    }
    public GsonTypeAdapter setDefaultBusinessId(Integer defaultBusinessId) {
      this.defaultBusinessId = defaultBusinessId;
      return this;
    }
    public GsonTypeAdapter setDefaultRevision(String defaultRevision) {
      this.defaultRevision = defaultRevision;
      return this;
    }
    public GsonTypeAdapter setDefaultAddress(Address defaultAddress) {
      this.defaultAddress = defaultAddress;
      return this;
    }
    public GsonTypeAdapter setDefaultOpeningHours(Availability defaultOpeningHours) {
      this.defaultOpeningHours = defaultOpeningHours;
      return this;
    }
    public GsonTypeAdapter setDefaultGallery(Gallery defaultGallery) {
      this.defaultGallery = defaultGallery;
      return this;
    }
    public GsonTypeAdapter setDefaultContactNumber(String defaultContactNumber) {
      this.defaultContactNumber = defaultContactNumber;
      return this;
    }
    public GsonTypeAdapter setDefaultTimeZone(String defaultTimeZone) {
      this.defaultTimeZone = defaultTimeZone;
      return this;
    }
    public GsonTypeAdapter setDefaultUnacceptedCardTypes(List<Integer> defaultUnacceptedCardTypes) {
      this.defaultUnacceptedCardTypes = defaultUnacceptedCardTypes;
      return this;
    }
    public GsonTypeAdapter setDefaultLogos(Gallery defaultLogos) {
      this.defaultLogos = defaultLogos;
      return this;
    }
    public GsonTypeAdapter setDefaultBrandColor(String defaultBrandColor) {
      this.defaultBrandColor = defaultBrandColor;
      return this;
    }
    public GsonTypeAdapter setDefaultDescription(String defaultDescription) {
      this.defaultDescription = defaultDescription;
      return this;
    }
    public GsonTypeAdapter setDefaultLongDescription(String defaultLongDescription) {
      this.defaultLongDescription = defaultLongDescription;
      return this;
    }
    public GsonTypeAdapter setDefaultAlternativePrimaryName(String defaultAlternativePrimaryName) {
      this.defaultAlternativePrimaryName = defaultAlternativePrimaryName;
      return this;
    }
    public GsonTypeAdapter setDefaultAlternativeSecondaryName(String defaultAlternativeSecondaryName) {
      this.defaultAlternativeSecondaryName = defaultAlternativeSecondaryName;
      return this;
    }
    public GsonTypeAdapter setDefaultChannelLocationReference(String defaultChannelLocationReference) {
      this.defaultChannelLocationReference = defaultChannelLocationReference;
      return this;
    }
    public GsonTypeAdapter setDefaultServices(List<ServiceInfo> defaultServices) {
      this.defaultServices = defaultServices;
      return this;
    }
    public GsonTypeAdapter setDefaultPaymentDetails(PaymentDetailsResponse defaultPaymentDetails) {
      this.defaultPaymentDetails = defaultPaymentDetails;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, LocationResponse object) throws IOException {
      // A null object becomes a JSON null rather than an object of null properties.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Each property name is written even when its value is null. Where a delegate writes that
      // null through nullValue, the writer's serializeNulls setting decides whether the key
      // appears in the output.
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("businessName");
      businessNameAdapter.write(jsonWriter, object.businessName());
      jsonWriter.name("businessId");
      businessIdAdapter.write(jsonWriter, object.businessId());
      jsonWriter.name("revision");
      revisionAdapter.write(jsonWriter, object.revision());
      jsonWriter.name("address");
      addressAdapter.write(jsonWriter, object.address());
      jsonWriter.name("openingHours");
      openingHoursAdapter.write(jsonWriter, object.openingHours());
      jsonWriter.name("gallery");
      galleryAdapter.write(jsonWriter, object.gallery());
      jsonWriter.name("contactNumber");
      contactNumberAdapter.write(jsonWriter, object.contactNumber());
      jsonWriter.name("timeZone");
      timeZoneAdapter.write(jsonWriter, object.timeZone());
      jsonWriter.name("unacceptedCardTypes");
      unacceptedCardTypesAdapter.write(jsonWriter, object.unacceptedCardTypes());
      jsonWriter.name("logos");
      logosAdapter.write(jsonWriter, object.logos());
      jsonWriter.name("brandColor");
      brandColorAdapter.write(jsonWriter, object.brandColor());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.name("longDescription");
      longDescriptionAdapter.write(jsonWriter, object.longDescription());
      jsonWriter.name("alternativePrimaryName");
      alternativePrimaryNameAdapter.write(jsonWriter, object.alternativePrimaryName());
      jsonWriter.name("alternativeSecondaryName");
      alternativeSecondaryNameAdapter.write(jsonWriter, object.alternativeSecondaryName());
      jsonWriter.name("channelLocationReference");
      channelLocationReferenceAdapter.write(jsonWriter, object.channelLocationReference());
      jsonWriter.name("services");
      servicesAdapter.write(jsonWriter, object.services());
      jsonWriter.name("paymentDetails");
      paymentDetailsAdapter.write(jsonWriter, object.paymentDetails());
      jsonWriter.endObject();
    }

    @Override
    public LocationResponse read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null yields a null LocationResponse, not an object filled with defaults.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each local starts at its default so absent keys keep it. With defaultTimeZone set and no
      // "timeZone" key in the input, the built object carries that default.
      Integer id = this.defaultId;
      String name = this.defaultName;
      String businessName = this.defaultBusinessName;
      Integer businessId = this.defaultBusinessId;
      String revision = this.defaultRevision;
      Address address = this.defaultAddress;
      Availability openingHours = this.defaultOpeningHours;
      Gallery gallery = this.defaultGallery;
      String contactNumber = this.defaultContactNumber;
      String timeZone = this.defaultTimeZone;
      List<Integer> unacceptedCardTypes = this.defaultUnacceptedCardTypes;
      Gallery logos = this.defaultLogos;
      String brandColor = this.defaultBrandColor;
      String description = this.defaultDescription;
      String longDescription = this.defaultLongDescription;
      String alternativePrimaryName = this.defaultAlternativePrimaryName;
      String alternativeSecondaryName = this.defaultAlternativeSecondaryName;
      String channelLocationReference = this.defaultChannelLocationReference;
      List<ServiceInfo> services = this.defaultServices;
      PaymentDetailsResponse paymentDetails = this.defaultPaymentDetails;
      // Loops over keys until the closing brace, so the order of keys in the input does not
      // matter.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Nulls are consumed here, before the switch, so even a known key cannot overwrite a
        // default with null: {"name":null} leaves name at defaultName.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Matching is exact and case-sensitive, so "Name" or "business_name" falls through to the
        // default branch and is skipped.
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "businessName": {
            businessName = businessNameAdapter.read(jsonReader);
            break;
          }
          case "businessId": {
            businessId = businessIdAdapter.read(jsonReader);
            break;
          }
          case "revision": {
            revision = revisionAdapter.read(jsonReader);
            break;
          }
          case "address": {
            address = addressAdapter.read(jsonReader);
            break;
          }
          case "openingHours": {
            openingHours = openingHoursAdapter.read(jsonReader);
            break;
          }
          case "gallery": {
            gallery = galleryAdapter.read(jsonReader);
            break;
          }
          case "contactNumber": {
            contactNumber = contactNumberAdapter.read(jsonReader);
            break;
          }
          case "timeZone": {
            timeZone = timeZoneAdapter.read(jsonReader);
            break;
          }
          case "unacceptedCardTypes": {
            unacceptedCardTypes = unacceptedCardTypesAdapter.read(jsonReader);
            break;
          }
          case "logos": {
            logos = logosAdapter.read(jsonReader);
            break;
          }
          case "brandColor": {
            brandColor = brandColorAdapter.read(jsonReader);
            break;
          }
          case "description": {
            description = descriptionAdapter.read(jsonReader);
            break;
          }
          case "longDescription": {
            longDescription = longDescriptionAdapter.read(jsonReader);
            break;
          }
          case "alternativePrimaryName": {
            alternativePrimaryName = alternativePrimaryNameAdapter.read(jsonReader);
            break;
          }
          case "alternativeSecondaryName": {
            alternativeSecondaryName = alternativeSecondaryNameAdapter.read(jsonReader);
            break;
          }
          case "channelLocationReference": {
            channelLocationReference = channelLocationReferenceAdapter.read(jsonReader);
            break;
          }
          case "services": {
            services = servicesAdapter.read(jsonReader);
            break;
          }
          case "paymentDetails": {
            paymentDetails = paymentDetailsAdapter.read(jsonReader);
            break;
          }
          // Skips the whole value, so unknown nested objects or arrays do not break the loop. A
          // repeated known key is read again and its last value wins.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so the reader moves past this object for any enclosing list or
      // object.
      jsonReader.endObject();
      // Arguments follow the constructor's parameter order exactly. Swapping two same-typed values
      // here would compile and store them under the wrong properties.
      return new AutoValue_LocationResponse(
          id,
          name,
          businessName,
          businessId,
          revision,
          address,
          openingHours,
          gallery,
          contactNumber,
          timeZone,
          unacceptedCardTypes,
          logos,
          brandColor,
          description,
          longDescription,
          alternativePrimaryName,
          alternativeSecondaryName,
          channelLocationReference,
          services,
          paymentDetails);
    }
  }
}
