package d.h.b.b.e.a;

import android.os.Bundle;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class hy0 {
    public final String a;
    public Bundle c;
    public String b;

    public hy0(JsonReader reader) throws IllegalStateException, IOException, JSONException, NumberFormatException {
        this.c = new Bundle();
        String params = "";
        Map<String, String> map = new HashMap<>();

        // Only params and signal_dictionary are read, others are skipped; if a key repeats, the
        // last value wins.
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            if (nextName == null) {
                nextName = "";
            }

            if (!nextName.equals("params")) {
                if (!nextName.equals("signal_dictionary")) {
                    reader.skipValue();
                } else {
                    map = zl.i(reader);
                }
            } else {
                // nextString throws IllegalStateException if params is not a string or number.
                params = reader.nextString();
            }
        }
        this.a = params;
        reader.endObject();

        // Entries with a null key or null value are left out of c.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                this.c.putString(entry.getKey(), entry.getValue());
            }
        }
    }
}
