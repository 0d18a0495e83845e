/*
 * Room type converters that store Availability, Gallery and lists of integers or ServiceInfo as
 * UTF-8 JSON bytes. Each public pair delegates to toBlob and fromBlob. Both share the app-wide
 * Gson from GsonUtil, so the stored shape follows that instance's settings.
 */
package uk.co.galvibex.core.persistency;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.List;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;
import uk.co.galvibex.core.business.models.ServiceInfo;
import uk.co.galvibex.core.utils.GsonUtil;

/**
 * The BLOB columns of the location and business tables hold their values as JSON.
 */
public class LocationConverters {

    private static byte[] toBlob(Object value) {
        // Null stays null so the column stores SQL NULL rather than empty bytes; UTF-8 on both
        // sides keeps non-ASCII text intact.
        return value == null ? null : GsonUtil.getGSON().toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    private static <T> T fromBlob(byte[] blob, java.lang.reflect.Type type) {
        // Taking a Type instead of a Class lets generic lists keep their element type; the result
        // is an unchecked cast to T.
        return blob == null ? null : GsonUtil.getGSON().fromJson(new String(blob, StandardCharsets.UTF_8), type);
    }

    @TypeConverter
    public static byte[] fromAvailability(Availability value) {
        return toBlob(value);
    }

    @TypeConverter
    public static Availability toAvailability(byte[] blob) {
        return fromBlob(blob, Availability.class);
    }

    @TypeConverter
    public static byte[] fromGallery(Gallery value) {
        return toBlob(value);
    }

    @TypeConverter
    public static Gallery toGallery(byte[] blob) {
        return fromBlob(blob, Gallery.class);
    }

    @TypeConverter
    public static byte[] fromIntegerList(List<Integer> value) {
        return toBlob(value);
    }

    @TypeConverter
    public static List<Integer> toIntegerList(byte[] blob) {
        // An anonymous TypeToken subclass captures List<Integer>, since a class literal cannot
        // carry the element type Gson needs.
        return fromBlob(blob, new TypeToken<List<Integer>>() {
        }.getType());
    }

    @TypeConverter
    public static byte[] fromServiceInfoList(List<ServiceInfo> value) {
        return toBlob(value);
    }

    @TypeConverter
    public static List<ServiceInfo> toServiceInfoList(byte[] blob) {
        return fromBlob(blob, new TypeToken<List<ServiceInfo>>() {
        }.getType());
    }
}
