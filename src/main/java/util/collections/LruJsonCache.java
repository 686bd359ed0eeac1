package util.collections;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * A string map backed by a {@link LinkedHashMap} that can be serialized to and from JSON.
 *
 * <p>Serialization format: a JSON array of [key, value] pairs.</p>
 */
public final class LruJsonCache {
    public final LinkedHashMap<String, String> map;

    public LruJsonCache() {
        map = new LinkedHashMap<>();
    }

    public LruJsonCache(String json) {
        map = new LinkedHashMap<>();
        try {
            // Malformed JSON or a bad pair is logged, not thrown. Pairs read before the failure
            // are kept.
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONArray pair = arr.getJSONArray(i);
                // A repeated key keeps the last value read.
                map.put(pair.getString(0), pair.getString(1));
            }
        } catch (Throwable t) {
            Log.e("LruJsonCache", "", t);
        }
    }

    /** Creates an empty map iterated in access order; the argument is not used. */
    public LruJsonCache(int unused) {
        // In access order, reading an entry moves it to the end, so toJson writes the least
        // recently accessed entries first. Nothing is evicted here.
        map = new LinkedHashMap<>(0, 0.75f, true);
    }

    public String toJson() {
        try {
            JSONArray arr = new JSONArray();
            for (Map.Entry<String, String> e : map.entrySet()) {
                JSONArray pair = new JSONArray();
                pair.put(e.getKey()).put(e.getValue());
                arr.put(pair);
            }
            return arr.toString();
        } catch (Throwable t) {
            Log.e("LruJsonCache", "", t);
            // On failure, the result is the empty array "[]".
            return new JSONArray().toString();
        }
    }
}
