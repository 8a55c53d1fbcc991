/*
 * Constructing an instance logs the text under the tag and appends both, three spaces apart, to a
 * static list shared by every caller.
 */
package app.ads2;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.ArrayList;

public class AdEventLog {
    public  static ArrayList<String> messages=new ArrayList<>();

    @SuppressLint("LogConditional")
    public AdEventLog(String tag, String text) {

        try {
            messages.add(tag+"   "+text);
            Log.d(tag, text);

        } catch (Exception e) {
            Log.d("Tag Fail", e.getMessage());
        }
    }
}
