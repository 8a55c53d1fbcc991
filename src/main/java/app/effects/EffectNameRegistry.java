/*
 * Maps each internal effect key to the name shown to users, built once in a static block. Looking
 * up a key that is not in the table returns null.
 */
package app.effects;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EffectNameRegistry {

    public static final Map<String, String> displayNames;

    static {
        final HashMap<String, String> hashMap = new HashMap<>();

        // Keys and names often differ; for example "cascade" shows as "Point Blank", so look up by
        // key, never by name.
        hashMap.put("bars", "Dash");
        hashMap.put("blink", "Blink");
        hashMap.put("cascade", "Point Blank");
        hashMap.put("cross", "Lines");
        hashMap.put("dandy", "Cast");
        hashMap.put("falling", "Trailer");
        hashMap.put("focus", "Focus");
        hashMap.put("framed", "Framed");
        hashMap.put("hatches", "Daring");
        hashMap.put("stopmo", "Stopmo");
        hashMap.put("initial", "Letter");
        hashMap.put("label", "Tag");
        hashMap.put("layered", "Joy");
        hashMap.put("masking", "Mask");
        hashMap.put("meme", "Meme");
        hashMap.put("mtv", "Trend");
        hashMap.put("number", "Number");
        hashMap.put("quote", "Quoted");
        hashMap.put("radical", "Display");
        hashMap.put("slicing", "Sliced");
        hashMap.put("spatter", "Splash");
        hashMap.put("whoosh", "In & Out");

        // Wrapped read-only after filling, so any put or remove on displayNames throws
        // UnsupportedOperationException.
        displayNames = Collections.unmodifiableMap(hashMap);
    }
}
