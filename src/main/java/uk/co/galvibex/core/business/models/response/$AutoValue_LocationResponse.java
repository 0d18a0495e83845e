/*
 * Holds one location record as an immutable value. The constructor refuses null for every field
 * except channelLocationReference, storing each reference as passed, and the accessors hand those
 * same references back. equals, hashCode and toString all walk the twenty fields in the same
 * declaration order. equals compares against any LocationResponse through its accessors, so two
 * different subclasses holding equal fields count as equal. The lists are kept without copying, so
 * a later change to one of them by its owner shows up here, including in the hash.
 */
package uk.co.galvibex.core.business.models.response;

import androidx.annotation.Nullable;

import java.util.List;

import uk.co.galvibex.core.business.models.Address;
import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;
import uk.co.galvibex.core.business.models.ServiceInfo;

/**
 * The class is abstract, so it is only ever instantiated through a subclass that passes all twenty
 * values to this constructor.
 */
public abstract class $AutoValue_LocationResponse extends LocationResponse {

  private final Integer id;
  private final String name;
  private final String businessName;
  private final Integer businessId;
  private final String revision;
  private final Address address;
  private final Availability openingHours;

  private final Gallery gallery;
  private final String contactNumber;
  private final String timeZone;
  /**
   * Kept as the caller's List reference; its element order takes part in equals and hashCode.
   */
  private final List<Integer> unacceptedCardTypes;
  private final Gallery logos;
  private final String brandColor;
  private final String description;
  private final String longDescription;
  private final String alternativePrimaryName;
  private final String alternativeSecondaryName;
  /**
   * This is the only field allowed to be null, so equals and hashCode test it for null before
   * using it.
   */
  @Nullable
  private final String channelLocationReference;
  private final List<ServiceInfo> services;
  private final PaymentDetailsResponse paymentDetails;

  public $AutoValue_LocationResponse(
      Integer id,
      String name,
      String businessName,
      Integer businessId,
      String revision,
      Address address,
      Availability openingHours,
      Gallery gallery,
      String contactNumber,
      String timeZone,
      List<Integer> unacceptedCardTypes,
      Gallery logos,
      String brandColor,
      String description,
      String longDescription,
      String alternativePrimaryName,
      String alternativeSecondaryName,
      @Nullable String channelLocationReference,
      List<ServiceInfo> services,
      PaymentDetailsResponse paymentDetails) {
    // The checks run in parameter order and each one throws before its field is assigned. The
    // first null argument therefore names itself in the message; for example, a null name with a
    // non-null id fails with "Null name".
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (businessName == null) {
      throw new NullPointerException("Null businessName");
    }
    this.businessName = businessName;
    if (businessId == null) {
      throw new NullPointerException("Null businessId");
    }
    this.businessId = businessId;
    if (revision == null) {
      throw new NullPointerException("Null revision");
    }
    this.revision = revision;
    if (address == null) {
      throw new NullPointerException("Null address");
    }
    this.address = address;
    if (openingHours == null) {
      throw new NullPointerException("Null openingHours");
    }
    this.openingHours = openingHours;
    if (gallery == null) {
      throw new NullPointerException("Null gallery");
    }
    this.gallery = gallery;
    if (contactNumber == null) {
      throw new NullPointerException("Null contactNumber");
    }
    this.contactNumber = contactNumber;
    if (timeZone == null) {
      throw new NullPointerException("Null timeZone");
    }
    this.timeZone = timeZone;
    if (unacceptedCardTypes == null) {
      throw new NullPointerException("Null unacceptedCardTypes");
    }
    this.unacceptedCardTypes = unacceptedCardTypes;
    if (logos == null) {
      throw new NullPointerException("Null logos");
    }
    this.logos = logos;
    if (brandColor == null) {
      throw new NullPointerException("Null brandColor");
    }
    this.brandColor = brandColor;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (longDescription == null) {
      throw new NullPointerException("Null longDescription");
    }
    this.longDescription = longDescription;
    if (alternativePrimaryName == null) {
      throw new NullPointerException("Null alternativePrimaryName");
    }
    this.alternativePrimaryName = alternativePrimaryName;
    if (alternativeSecondaryName == null) {
      throw new NullPointerException("Null alternativeSecondaryName");
    }
    this.alternativeSecondaryName = alternativeSecondaryName;
    // There is no null check here because channelLocationReference is the one optional value;
    // every other argument has already passed its check.
    this.channelLocationReference = channelLocationReference;
    if (services == null) {
      throw new NullPointerException("Null services");
    }
    this.services = services;
    if (paymentDetails == null) {
      throw new NullPointerException("Null paymentDetails");
    }
    this.paymentDetails = paymentDetails;
  }

  @Override
  public Integer id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String businessName() {
    return businessName;
  }

  @Override
  public Integer businessId() {
    return businessId;
  }

  @Override
  public String revision() {
    return revision;
  }

  @Override
  public Address address() {
    return address;
  }

  @Override
  public Availability openingHours() {
    return openingHours;
  }

  @Override
  public Gallery gallery() {
    return gallery;
  }

  @Override
  public String contactNumber() {
    return contactNumber;
  }

  @Override
  public String timeZone() {
    return timeZone;
  }

  @Override
  public List<Integer> unacceptedCardTypes() {
    return unacceptedCardTypes;
  }

  @Override
  public Gallery logos() {
    return logos;
  }

  @Override
  public String brandColor() {
    return brandColor;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String longDescription() {
    return longDescription;
  }

  @Override
  public String alternativePrimaryName() {
    return alternativePrimaryName;
  }

  @Override
  public String alternativeSecondaryName() {
    return alternativeSecondaryName;
  }

  @Nullable
  @Override
  public String channelLocationReference() {
    // This may return null, unlike every other accessor in the class.
    return channelLocationReference;
  }

  @Override
  public List<ServiceInfo> services() {
    return services;
  }

  @Override
  public PaymentDetailsResponse paymentDetails() {
    return paymentDetails;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order, with a null channelLocationReference shown as
    // "null"; list fields print through their own toString.
    return "LocationResponse{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "businessName=" + businessName + ", "
        + "businessId=" + businessId + ", "
        + "revision=" + revision + ", "
        + "address=" + address + ", "
        + "openingHours=" + openingHours + ", "
        + "gallery=" + gallery + ", "
        + "contactNumber=" + contactNumber + ", "
        + "timeZone=" + timeZone + ", "
        + "unacceptedCardTypes=" + unacceptedCardTypes + ", "
        + "logos=" + logos + ", "
        + "brandColor=" + brandColor + ", "
        + "description=" + description + ", "
        + "longDescription=" + longDescription + ", "
        + "alternativePrimaryName=" + alternativePrimaryName + ", "
        + "alternativeSecondaryName=" + alternativeSecondaryName + ", "
        + "channelLocationReference=" + channelLocationReference + ", "
        + "services=" + services + ", "
        + "paymentDetails=" + paymentDetails
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // A null argument, or any object that is not a LocationResponse, fails this test and falls
    // through to false.
    if (o instanceof LocationResponse) {
      LocationResponse that = (LocationResponse) o;
      // Calling equals directly on this object's fields cannot throw a NullPointerException
      // because the constructor rejected nulls. The other side is read through its accessors, so
      // any LocationResponse implementation can be compared. Lists are equal only when they hold
      // equal elements in the same order.
      return (this.id.equals(that.id()))
          && (this.name.equals(that.name()))
          && (this.businessName.equals(that.businessName()))
          && (this.businessId.equals(that.businessId()))
          && (this.revision.equals(that.revision()))
          && (this.address.equals(that.address()))
          && (this.openingHours.equals(that.openingHours()))
          && (this.gallery.equals(that.gallery()))
          && (this.contactNumber.equals(that.contactNumber()))
          && (this.timeZone.equals(that.timeZone()))
          && (this.unacceptedCardTypes.equals(that.unacceptedCardTypes()))
          && (this.logos.equals(that.logos()))
          && (this.brandColor.equals(that.brandColor()))
          && (this.description.equals(that.description()))
          && (this.longDescription.equals(that.longDescription()))
          && (this.alternativePrimaryName.equals(that.alternativePrimaryName()))
          && (this.alternativeSecondaryName.equals(that.alternativeSecondaryName()))
          && ((this.channelLocationReference == null) ? (that.channelLocationReference() == null) : this.channelLocationReference.equals(that.channelLocationReference()))
          && (this.services.equals(that.services()))
          && (this.paymentDetails.equals(that.paymentDetails()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash starts at 1, and for each field in order it is multiplied by 1000003 and then XORed
    // with that field's hash; int overflow simply wraps. For a single field with hash 5, the
    // result would be 1000003 ^ 5 = 1000006.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= businessName.hashCode();
    h$ *= 1000003;
    h$ ^= businessId.hashCode();
    h$ *= 1000003;
    h$ ^= revision.hashCode();
    h$ *= 1000003;
    h$ ^= address.hashCode();
    h$ *= 1000003;
    h$ ^= openingHours.hashCode();
    h$ *= 1000003;
    h$ ^= gallery.hashCode();
    h$ *= 1000003;
    h$ ^= contactNumber.hashCode();
    h$ *= 1000003;
    h$ ^= timeZone.hashCode();
    h$ *= 1000003;
    h$ ^= unacceptedCardTypes.hashCode();
    h$ *= 1000003;
    h$ ^= logos.hashCode();
    h$ *= 1000003;
    h$ ^= brandColor.hashCode();
    h$ *= 1000003;
    h$ ^= description.hashCode();
    h$ *= 1000003;
    h$ ^= longDescription.hashCode();
    h$ *= 1000003;
    h$ ^= alternativePrimaryName.hashCode();
    h$ *= 1000003;
    h$ ^= alternativeSecondaryName.hashCode();
    h$ *= 1000003;
    // A null channelLocationReference contributes 0, which keeps the hash consistent with equals
    // treating two nulls as equal.
    h$ ^= (channelLocationReference == null) ? 0 : channelLocationReference.hashCode();
    h$ *= 1000003;
    h$ ^= services.hashCode();
    h$ *= 1000003;
    h$ ^= paymentDetails.hashCode();
    return h$;
  }

}
