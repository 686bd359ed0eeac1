/*
 * Chrome client for the widget's WebView. It consumes every JavaScript prompt and starts a
 * UI-thread task when one carries a result marker. It also drives the visibility and progress of
 * the widget's d view from load progress, and copies page titles into the title view. The prompt
 * and title handlers both synchronize on the widget's g, cast to d_2.
 */
package calvoria;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.ui.action.TaskRunner;

public final class WebChromeHandler extends WebChromeClient {
    public final com.alipay.sdk.widget.e_2 widget;

    public WebChromeHandler(com.alipay.sdk.widget.e_2 widget) {
        this.widget = widget;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        com.alipay.sdk.widget.c_2 holder = (com.alipay.sdk.widget.d_2) this.widget.g;
        synchronized (holder) {
            // Only a prompt whose message starts with <head> and contains sdk_result_code:
            // triggers TaskRunner action 15 on a's UI thread.
            if (message.startsWith("<head>") && message.contains("sdk_result_code:")) {
                holder.a.runOnUiThread(new TaskRunner(15, holder));
            }

            // Every prompt is cancelled and true is returned, so the WebView never shows its own
            // prompt dialog.
            result.cancel();
            return true;
        }
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        com.alipay.sdk.widget.e_2 widget = this.widget;
        // When f.visible is false, d is set to GONE (8) and takes no space.
        if (widget.f.visible) {
            // Above 90 d becomes INVISIBLE (4), keeping its space. At 90 or less it is made
            // visible again if needed and updated; for example, 95 hides it and 40 shows it at 40.
            if (progress > 90) {
                widget.d.setVisibility(4);
            } else {
                if (widget.d.getVisibility() == 4) {
                    widget.d.setVisibility(0);
                }

                widget.d.setProgress(progress);
            }
        } else {
            widget.d.setVisibility(8);
        }

    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        com.alipay.sdk.widget.e_2 widget = this.widget;

        com.alipay.sdk.widget.d_2 holder = (com.alipay.sdk.widget.d_2) widget.g;
        synchronized (holder) {
            if (!title.startsWith("http") && !widget.getUrl().endsWith(title)) {
                holder.i.getTitle().setText(title);
            }

        }
    }
}
