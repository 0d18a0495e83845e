/*
 * Concrete ServiceChargeOptions that passes its four fields to the superclass and can produce a
 * copy with a different service charge flag.
 */
package uk.co.galvibex.payattable.models.local;

public final class AutoValue_ServiceChargeOptions extends $AutoValue_ServiceChargeOptions {
  public AutoValue_ServiceChargeOptions(
      Boolean hasServiceCharge,
      Double serviceChargePercent,
      String serviceChargeMessage,
      Boolean allowExtraTip) {
    super(hasServiceCharge, serviceChargePercent, serviceChargeMessage, allowExtraTip);
  }

  @Override
	public final ServiceChargeOptions withHasServiceCharge(Boolean hasServiceCharge) {
    // Builds a new instance rather than changing this one, copying the other three fields through
    // their accessors.
    return new AutoValue_ServiceChargeOptions(
        hasServiceCharge,
        this.serviceChargePercent(),
        this.serviceChargeMessage(),
        this.allowExtraTip());
  }

}
