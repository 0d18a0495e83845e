package uk.co.galvibex.core.business.models.local;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class LatLng {

    public abstract Double lat();

    public abstract Double lng();
}
