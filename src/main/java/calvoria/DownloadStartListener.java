/*
 * WebView download listener that does not download. It opens the URL with an ACTION_VIEW intent,
 * and any failure, such as no app handling the URL, is silently dropped.
 */
package calvoria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public final class DownloadStartListener implements DownloadListener {
    public final Context context;

    public DownloadStartListener(Activity outerContext) {
        this.context = outerContext;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // The value is FLAG_ACTIVITY_NEW_TASK, so the viewer starts in its own task.
            intent.setFlags(268435456);
            this.context.startActivity(intent);
        } catch (Throwable e) {

        }
    }
}
