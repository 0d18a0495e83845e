/*
 * Immutable request body holding a voucher's name, code and provider, all required: the
 * constructor throws NullPointerException naming the first null field it meets. Equality and
 * hashing use all three fields, in order, via the accessors of any SimpleVoucherBody.
 */
package uk.co.galvibex.simplevouchers.models.body;

public abstract class $AutoValue_SimpleVoucherBody extends SimpleVoucherBody {

  private final String name;
  private final String code;
  private final String provider;

  public $AutoValue_SimpleVoucherBody(
      String name,
      String code,
      String provider) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (code == null) {
      throw new NullPointerException("Null code");
    }
    this.code = code;
    if (provider == null) {
      throw new NullPointerException("Null provider");
    }
    this.provider = provider;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String code() {
    return code;
  }

  @Override
  public String provider() {
    return provider;
  }

  @Override
  public String toString() {
    return "SimpleVoucherBody{"
         + "name=" + name + ", "
         + "code=" + code + ", "
         + "provider=" + provider
         + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Comparing through the SimpleVoucherBody type lets an instance equal any subclass with the
    // same three strings.
    if (o instanceof SimpleVoucherBody) {
      SimpleVoucherBody that = (SimpleVoucherBody) o;
      return this.name.equals(that.name())
          && this.code.equals(that.code())
          && this.provider.equals(that.provider());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same multiply-by-1000003-then-XOR mix over name, code and provider, so equal bodies always
    // hash alike.
    int h = 1;
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= code.hashCode();
    h *= 1000003;
    h ^= provider.hashCode();
    return h;
  }
}
