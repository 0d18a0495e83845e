/*
 * Names the CustomData map key a class is read from; runtime retention lets CustomData find it by
 * reflection.
 */
package uk.co.galvibex.core.business.models;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CustomDataKey {
    String value();
}
