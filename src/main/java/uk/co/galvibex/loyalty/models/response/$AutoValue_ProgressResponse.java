/*
 * Converts a progress record with three properties (a nested progress target and two integers) to
 * and from a JSON object, and forwards those values to its superclass. The nested adapter fetches
 * one delegate per property from Gson and can hold fallback values set through chained setters. It
 * rebuilds results with AutoValue_ProgressResponse.
 */
package uk.co.galvibex.loyalty.models.response;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_ProgressResponse extends $$AutoValue_ProgressResponse {
  public $AutoValue_ProgressResponse(
      final ProgressToResponse toProgress, final Integer currentProgress, final Integer level) {
    super(toProgress, currentProgress, level);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<ProgressResponse> {
    private final com.google.gson.TypeAdapter<ProgressToResponse> toProgressAdapter;

    private final com.google.gson.TypeAdapter<Integer> currentProgressAdapter;

    private final com.google.gson.TypeAdapter<Integer> levelAdapter;

    /**
     * Read starts from these fallbacks, and a key that is missing or explicitly null leaves the
     * fallback in place. With none set, {"level":2} yields toProgress null, currentProgress null
     * and level 2.
     */
    private ProgressToResponse defaultToProgress = null;
    private Integer defaultCurrentProgress = null;
    private Integer defaultLevel = null;

    public GsonTypeAdapter(final com.google.gson.Gson gson) {
      // The toProgress delegate is whatever adapter this Gson holds for that type, so the nested
      // object follows that adapter's rules rather than this class's.
      this.toProgressAdapter = gson.getAdapter(ProgressToResponse.class);
      this.currentProgressAdapter = gson.getAdapter(Integer.class);
      this.levelAdapter = gson.getAdapter(Integer.class);
    }

    public GsonTypeAdapter setDefaultToProgress(ProgressToResponse toProgress) {
      this.defaultToProgress = toProgress;
      return this;
    }

    public GsonTypeAdapter setDefaultCurrentProgress(Integer currentProgress) {
      this.defaultCurrentProgress = currentProgress;
      return this;
    }

    public GsonTypeAdapter setDefaultLevel(Integer level) {
      this.defaultLevel = level;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final ProgressResponse object)
        throws IOException {
      // Null input writes JSON null, the counterpart of read returning null for a null token.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("toProgress");
      toProgressAdapter.write(jsonWriter, object.toProgress());
      jsonWriter.name("currentProgress");
      currentProgressAdapter.write(jsonWriter, object.currentProgress());
      jsonWriter.name("level");
      levelAdapter.write(jsonWriter, object.level());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ProgressResponse read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Reads key by key until the closing brace. Key order is free, and a key that appears twice
      // keeps its last non-null value.
      jsonReader.beginObject();
      ProgressToResponse toProgress = defaultToProgress;
      Integer currentProgress = defaultCurrentProgress;
      Integer level = defaultLevel;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // Explicit nulls are consumed and skipped rather than assigned, so they never override a
        // fallback.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "toProgress": {
            toProgress = toProgressAdapter.read(jsonReader);
            break;
          }
          case "currentProgress": {
            currentProgress = currentProgressAdapter.read(jsonReader);
            break;
          }
          case "level": {
            level = levelAdapter.read(jsonReader);
            break;
          }
          // Unrecognized keys, including any nested content, are skipped so extra fields do not
          // stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // currentProgress and level are both Integer and positional, so swapping them here would
      // compile and exchange the two values.
      return new AutoValue_ProgressResponse(
          toProgress,
          currentProgress,
          level);
    }
  }
}
