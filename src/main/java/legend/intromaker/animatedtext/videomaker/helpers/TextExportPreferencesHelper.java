/*
 * Caches the export aspect ratio and quality in static fields backed by a private
 * SharedPreferences file, so all instances share one cache. Getters read preferences only while
 * the cache is empty, meaning null or 0, and fall back to "square" and 512. Setters update the
 * cache and persist asynchronously with apply.
 */
package legend.intromaker.animatedtext.videomaker.helpers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint({"NewApi"})
public class TextExportPreferencesHelper {
    public static final String ASPECT_RATIO_KEY = "export_aspect_ratio";
    public static final String PREFERENCE_KEY = "export_pref";
    public static final String QUALITY_KEY = "export_quality";
    public static String aspectRatio = null;
    // 0 means not yet loaded, so after setQuality(0) every getQuality call re-reads the stored
    // value from preferences.
    public static int quality = 0;
    public SharedPreferences sharedPref;

    public TextExportPreferencesHelper(Context context) {
        this.sharedPref = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    // Resetting the statics makes the next getters return the defaults "square" and 512.
    public void clear() {
        quality = 0;
        aspectRatio = null;
        this.sharedPref.edit().clear().apply();
    }

    public String getAspectRatio() {
        if (aspectRatio == null) {
            aspectRatio = this.sharedPref.getString(ASPECT_RATIO_KEY, "square");
        }
        return aspectRatio;
    }

    public int getQuality() {
        if (quality == 0) {
            quality = this.sharedPref.getInt(QUALITY_KEY, 512);
        }
        return quality;
    }

    @TargetApi(9)
    public void setAspectRatio(String ratio) {
        aspectRatio = ratio;
        this.sharedPref.edit().putString(ASPECT_RATIO_KEY, ratio).apply();
    }

    public void setQuality(int quality) {
        TextExportPreferencesHelper.quality = quality;
        this.sharedPref.edit().putInt(QUALITY_KEY, quality).apply();
    }
}
