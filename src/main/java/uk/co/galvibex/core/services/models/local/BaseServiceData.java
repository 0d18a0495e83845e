/*
 * Base for module service data, with a reflective lookup of each subclass's declared service id.
 */
package uk.co.galvibex.core.services.models.local;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of a module's service data (the settings a location has for that module's service).
 * Each subclass names its service with a {@code public static final String SERVICE_ID}, the id
 * the API uses for the service (in a location's services and in the service data call).
 */
public abstract class BaseServiceData {

    public static final String SERVICE_ID_FIELD = "SERVICE_ID";

    /**
     * @return the service id the given service data class declares
     * @throws IllegalArgumentException if the class declares none
     */
    public static String getServiceId(Class<? extends BaseServiceData> serviceDataClass) {
        try {
            // getField finds only public fields, inherited ones included, so a subclass declaring
            // none gets a public SERVICE_ID from a superclass if one has it.
            Field field = serviceDataClass.getField(SERVICE_ID_FIELD);
            // A non-static or non-String field falls through to the exception; field.get(null)
            // reads the static value, which may itself be null.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                return (String) field.get(null);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // reported below
        }
        // Reached for a missing, inaccessible, non-static or non-String field.
        throw new IllegalArgumentException(serviceDataClass.getName() + " declares no " + SERVICE_ID_FIELD);
    }
}
