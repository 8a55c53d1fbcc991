/*
 * Sends one file to another app: it builds an ACTION_SEND intent with the uri as its stream and
 * the given MIME type, then opens the system chooser under the given title.
 */
package app.intro.text.maker.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares one file through the system chooser.
 */
public class ShareIntentHelper {

    public static void share(Activity activity, Uri uri, String mimeType, String title) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // The chosen app may then read the uri without holding its own permission to it.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, title));
    }
}
