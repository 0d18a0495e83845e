package uk.co.galvibex.order.models.response;

import androidx.annotation.Nullable;

import java.util.List;

import uk.co.galvibex.core.business.models.Availability;

/**
 * Immutable menu value with an id, a revision, a name and lists of categories and upsells, plus
 * three optional fields: order type id, allergy info link and availability. The constructor
 * rejects a null required field with a NullPointerException that names it. That is why equals and
 * hashCode can call methods on required fields directly, while the optional fields get explicit
 * null handling. The lists are kept as given, so equality and hashing follow their contents at
 * call time.
 */
public abstract class $AutoValue_OrderMenuResponse extends OrderMenuResponse {

  private final Integer id;
  private final Integer revision;
  private final Integer orderTypeId;
  private final String name;
  private final String allergyInfoUri;
  private final Availability availability;
  private final List<OrderCategoryResponse> categories;
  private final List<UpsellResponse> upsells;

  public $AutoValue_OrderMenuResponse(
      Integer id,
      Integer revision,
      @Nullable Integer orderTypeId,
      String name,
      @Nullable String allergyInfoUri,
      @Nullable Availability availability,
      List<OrderCategoryResponse> categories,
      List<UpsellResponse> upsells) {
    // Checks run in parameter order, so when several values are null only the first is reported: a
    // null id and a null name give just "Null id".
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (revision == null) {
      throw new NullPointerException("Null revision");
    }
    this.revision = revision;
    // orderTypeId, allergyInfoUri and availability may be null and are stored without a check.
    this.orderTypeId = orderTypeId;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.allergyInfoUri = allergyInfoUri;
    this.availability = availability;
    if (categories == null) {
      throw new NullPointerException("Null categories");
    }
    this.categories = categories;
    if (upsells == null) {
      throw new NullPointerException("Null upsells");
    }
    this.upsells = upsells;
  }

  @Override
  public Integer id() {
    return id;
  }

  @Override
  public Integer revision() {
    return revision;
  }

  @Nullable
  @Override
  public Integer orderTypeId() {
    return orderTypeId;
  }

  @Override
  public String name() {
    return name;
  }

  @Nullable
  @Override
  public String allergyInfoUri() {
    return allergyInfoUri;
  }

  @Nullable
  @Override
  public Availability availability() {
    return availability;
  }

  @Override
  public List<OrderCategoryResponse> categories() {
    return categories;
  }

  @Override
  public List<UpsellResponse> upsells() {
    return upsells;
  }

  @Override
  public String toString() {
    return "OrderMenuResponse{"
        + "id=" + id + ", "
        + "revision=" + revision + ", "
        + "orderTypeId=" + orderTypeId + ", "
        + "name=" + name + ", "
        + "allergyInfoUri=" + allergyInfoUri + ", "
        + "availability=" + availability + ", "
        + "categories=" + categories + ", "
        + "upsells=" + upsells
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OrderMenuResponse) {
      OrderMenuResponse that = (OrderMenuResponse) o;
      // Fields are compared in declaration order and && stops at the first mismatch. The other
      // object is read through its accessors, so it may be any subclass of OrderMenuResponse.
      return this.id.equals(that.id())
          && this.revision.equals(that.revision())
          && ((this.orderTypeId == null) ? (that.orderTypeId() == null) : this.orderTypeId.equals(that.orderTypeId()))
          && this.name.equals(that.name())
          && ((this.allergyInfoUri == null) ? (that.allergyInfoUri() == null) : this.allergyInfoUri.equals(that.allergyInfoUri()))
          && ((this.availability == null) ? (that.availability() == null) : this.availability.equals(that.availability()))
          && this.categories.equals(that.categories())
          && this.upsells.equals(that.upsells());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value and XOR-ing in the field's hash,
    // with 0 for a null optional field. It uses exactly the fields that equals compares, so equal
    // menus get equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= revision.hashCode();
    h$ *= 1000003;
    h$ ^= (orderTypeId == null) ? 0 : this.orderTypeId.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= (allergyInfoUri == null) ? 0 : this.allergyInfoUri.hashCode();
    h$ *= 1000003;
    h$ ^= (availability == null) ? 0 : this.availability.hashCode();
    h$ *= 1000003;
    h$ ^= categories.hashCode();
    h$ *= 1000003;
    h$ ^= upsells.hashCode();
    return h$;
  }

}
