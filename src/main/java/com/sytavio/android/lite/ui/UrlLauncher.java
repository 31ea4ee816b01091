package com.sytavio.android.lite.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link in whatever app handles it, usually the browser.
 */
public final class UrlLauncher {
    public static void launch(Context context, String url) {
        // Throws ActivityNotFoundException when no app handles the link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
