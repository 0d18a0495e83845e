/*
 * Holds one tab user's response data as twenty immutable fields, with value-based toString, equals
 * and hashCode. The constructor is the one place the final fields are set. It checks twelve of
 * them for null in parameter order and throws a NullPointerException naming the first null one it
 * meets. The eight parameters marked @Nullable are stored as given. The accessors override the
 * abstract ones of TabUserResponse and return the stored references. equals and hashCode both walk
 * all twenty fields, so two objects that are equal by equals also share a hash code.
 */
package uk.co.galvibex.bartabs.models.response;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.business.models.GalleryImage;
import uk.co.galvibex.core.classes.CreditCard;

/**
 * Abstract, so an instance exists only through a subclass that calls this constructor, while all
 * the state is held here.
 */
public abstract class $AutoValue_TabUserResponse extends TabUserResponse {

  private final String hash;

    private final Long left;

    private final Double tip;

    private final Integer leftRound;

    private final GalleryImage profilePicture;

    private final String leaveType;

    private final CreditCard paymentCard;

  private final Integer billTabUserId;

  private final Integer userId;

  private final Long joined;

  private final String state;

  private final Integer joinedRound;

  private final String name;

  private final String color;

  /**
   * Nested value object that is required, so equals and hashCode call its own equals and hashCode
   * without a null guard.
   */
  private final TabUserValues values;

  private final Boolean isLastInstance;

  private final Boolean hasInsecurePayment;

  private final Boolean cashTip;

  private final Integer sessionId;

  private final Integer showTipAtRound;

  /**
   * Callers pass twenty positional arguments, and several neighbours share a type: joined and left
   * are both Long, and joinedRound and leftRound are both Integer. Swapped arguments therefore
   * compile silently. If a check throws, the fields already assigned are lost along with the
   * half-built object.
   */
  public $AutoValue_TabUserResponse(
      @Nullable String hash,
      Integer billTabUserId,
      Integer userId,
      Long joined,
      @Nullable Long left,
      String state,
      @Nullable Double tip,
      Integer joinedRound,
      @Nullable Integer leftRound,
      @Nullable String name,
      String color,
      @Nullable GalleryImage profilePicture,
      TabUserValues values,
      @Nullable String leaveType,
      Boolean isLastInstance,
      Boolean hasInsecurePayment,
      Boolean cashTip,
      Integer sessionId,
      Integer showTipAtRound,
      @Nullable CreditCard paymentCard) {
    this.hash = hash;
    // Each required field is checked just before it is assigned. With both userId and state null,
    // the exception message names userId, because it is checked first.
    if (billTabUserId == null) {
      throw new NullPointerException("Null billTabUserId");
    }
    this.billTabUserId = billTabUserId;
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
    if (joined == null) {
      throw new NullPointerException("Null joined");
    }
    this.joined = joined;
    this.left = left;
    if (state == null) {
      throw new NullPointerException("Null state");
    }
    this.state = state;
    this.tip = tip;
    if (joinedRound == null) {
      throw new NullPointerException("Null joinedRound");
    }
    this.joinedRound = joinedRound;
    this.leftRound = leftRound;
    this.name = name;
    if (color == null) {
      throw new NullPointerException("Null color");
    }
    this.color = color;
    this.profilePicture = profilePicture;
    if (values == null) {
      throw new NullPointerException("Null values");
    }
    this.values = values;
    this.leaveType = leaveType;
    if (isLastInstance == null) {
      throw new NullPointerException("Null isLastInstance");
    }
    this.isLastInstance = isLastInstance;
    if (hasInsecurePayment == null) {
      throw new NullPointerException("Null hasInsecurePayment");
    }
    this.hasInsecurePayment = hasInsecurePayment;
    if (cashTip == null) {
      throw new NullPointerException("Null cashTip");
    }
    this.cashTip = cashTip;
    if (sessionId == null) {
      throw new NullPointerException("Null sessionId");
    }
    this.sessionId = sessionId;
    if (showTipAtRound == null) {
      throw new NullPointerException("Null showTipAtRound");
    }
    this.showTipAtRound = showTipAtRound;
    this.paymentCard = paymentCard;
  }

  @Override
  @Nullable
  public String hash() {
    return hash;
  }

  @Override
  public Integer billTabUserId() {
    return billTabUserId;
  }

  @Override
  public Integer userId() {
    return userId;
  }

  @Override
  public Long joined() {
    return joined;
  }

  @Override
  @Nullable
  public Long left() {
    return left;
  }

  @Override
  public String state() {
    return state;
  }

  @Override
  @Nullable
  public Double tip() {
    return tip;
  }

  @Override
  public Integer joinedRound() {
    return joinedRound;
  }

  @Override
  @Nullable
  public Integer leftRound() {
    return leftRound;
  }

  @Override
  @Nullable
  public String name() {
    return name;
  }

  @Override
  public String color() {
    return color;
  }

  @Override
  @Nullable
  public GalleryImage profilePicture() {
    return profilePicture;
  }

  @Override
  public TabUserValues values() {
    return values;
  }

  @Override
  @Nullable
  public String leaveType() {
    return leaveType;
  }

  @Override
  public Boolean isLastInstance() {
    return isLastInstance;
  }

  @Override
  public Boolean hasInsecurePayment() {
    return hasInsecurePayment;
  }

  @Override
  public Boolean cashTip() {
    return cashTip;
  }

  @Override
  public Integer sessionId() {
    return sessionId;
  }

  @Override
  public Integer showTipAtRound() {
    return showTipAtRound;
  }

  @Override
  @Nullable
  public CreditCard paymentCard() {
    return paymentCard;
  }

  @Override
  public String toString() {
    // Nullable fields print as the text null. Nested values such as values and profilePicture
    // print through their own toString.
    return "TabUserResponse{"
         + "hash=" + hash + ", "
         + "billTabUserId=" + billTabUserId + ", "
         + "userId=" + userId + ", "
         + "joined=" + joined + ", "
         + "left=" + left + ", "
         + "state=" + state + ", "
         + "tip=" + tip + ", "
         + "joinedRound=" + joinedRound + ", "
         + "leftRound=" + leftRound + ", "
         + "name=" + name + ", "
         + "color=" + color + ", "
         + "profilePicture=" + profilePicture + ", "
         + "values=" + values + ", "
         + "leaveType=" + leaveType + ", "
         + "isLastInstance=" + isLastInstance + ", "
         + "hasInsecurePayment=" + hasInsecurePayment + ", "
         + "cashTip=" + cashTip + ", "
         + "sessionId=" + sessionId + ", "
         + "showTipAtRound=" + showTipAtRound + ", "
         + "paymentCard=" + paymentCard
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any TabUserResponse, not only this class, and reads the other side through its
    // accessors. Objects of different subclasses holding the same twenty values therefore compare
    // equal.
    if (o instanceof TabUserResponse) {
      TabUserResponse that = (TabUserResponse) o;
      // Nullable fields use the null-aware ternary, where two nulls match and one null does not.
      // Required fields call equals directly because the constructor ensured they are non-null on
      // this side. Boxed Double and Long equals applies, so a tip of 0.0 and one of -0.0 differ,
      // while NaN equals NaN.
      return ((this.hash == null) ? (that.hash() == null) : this.hash.equals(that.hash()))
           && this.billTabUserId.equals(that.billTabUserId())
           && this.userId.equals(that.userId())
           && this.joined.equals(that.joined())
           && ((this.left == null) ? (that.left() == null) : this.left.equals(that.left()))
           && this.state.equals(that.state())
           && ((this.tip == null) ? (that.tip() == null) : this.tip.equals(that.tip()))
           && this.joinedRound.equals(that.joinedRound())
           && ((this.leftRound == null) ? (that.leftRound() == null) : this.leftRound.equals(that.leftRound()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && this.color.equals(that.color())
           && ((this.profilePicture == null) ? (that.profilePicture() == null) : this.profilePicture.equals(that.profilePicture()))
           && this.values.equals(that.values())
           && ((this.leaveType == null) ? (that.leaveType() == null) : this.leaveType.equals(that.leaveType()))
           && this.isLastInstance.equals(that.isLastInstance())
           && this.hasInsecurePayment.equals(that.hasInsecurePayment())
           && this.cashTip.equals(that.cashTip())
           && this.sessionId.equals(that.sessionId())
           && this.showTipAtRound.equals(that.showTipAtRound())
           && ((this.paymentCard == null) ? (that.paymentCard() == null) : this.paymentCard.equals(that.paymentCard()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field in the same order as equals it multiplies by 1000003 and
    // XORs in that field's hash. A null nullable field adds 0, and int overflow wraps silently.
    // With hash null, the first step leaves 1 * 1000003 ^ 0 = 1000003. Reordering the fields
    // changes every hash value but not equality.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (hash == null) ? 0 : hash.hashCode();
    h$ *= 1000003;
    h$ ^= billTabUserId.hashCode();
    h$ *= 1000003;
    h$ ^= userId.hashCode();
    h$ *= 1000003;
    h$ ^= joined.hashCode();
    h$ *= 1000003;
    h$ ^= (left == null) ? 0 : left.hashCode();
    h$ *= 1000003;
    h$ ^= state.hashCode();
    h$ *= 1000003;
    h$ ^= (tip == null) ? 0 : tip.hashCode();
    h$ *= 1000003;
    h$ ^= joinedRound.hashCode();
    h$ *= 1000003;
    h$ ^= (leftRound == null) ? 0 : leftRound.hashCode();
    h$ *= 1000003;
    h$ ^= (name == null) ? 0 : name.hashCode();
    h$ *= 1000003;
    h$ ^= color.hashCode();
    h$ *= 1000003;
    h$ ^= (profilePicture == null) ? 0 : profilePicture.hashCode();
    h$ *= 1000003;
    h$ ^= values.hashCode();
    h$ *= 1000003;
    h$ ^= (leaveType == null) ? 0 : leaveType.hashCode();
    h$ *= 1000003;
    h$ ^= isLastInstance.hashCode();
    h$ *= 1000003;
    h$ ^= hasInsecurePayment.hashCode();
    h$ *= 1000003;
    h$ ^= cashTip.hashCode();
    h$ *= 1000003;
    h$ ^= sessionId.hashCode();
    h$ *= 1000003;
    h$ ^= showTipAtRound.hashCode();
    h$ *= 1000003;
    h$ ^= (paymentCard == null) ? 0 : paymentCard.hashCode();
    return h$;
  }

}
