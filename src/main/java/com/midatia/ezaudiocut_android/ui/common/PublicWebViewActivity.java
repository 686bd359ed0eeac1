/*
 * A web view screen that loads the URL passed in the "openWebUrl" extra, with JavaScript and DOM
 * storage enabled. launch() builds that intent. The back key and the action-bar home button step
 * back through the page history before leaving.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.midatia.ezaudiocut_android.R;

public class PublicWebViewActivity extends BaseActivity {
    public WebView webView;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. The key is consumed only when the page history has an
        // earlier entry; otherwise default back handling runs.
        if (keyCode == 4 && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_public_web_view);
        this.webView = (WebView) findViewById(R.id.webviewID);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.show();
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        this.webView.getSettings().setCacheMode(-1);
        // A client of its own keeps followed links inside this web view.
        this.webView.setWebViewClient(new WebViewClient());
        String stringExtra = getIntent().getStringExtra("openWebUrl");
        // A null or empty URL leaves the page blank.
        if (stringExtra != null && stringExtra.length() > 0) {
            this.webView.loadUrl(stringExtra);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // onBackPressed runs first, and the item is still passed to super afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public static void launch(Activity activity, String str) {
        Intent intent = new Intent();
        intent.putExtra("openWebUrl", str);
        intent.setClass(activity, PublicWebViewActivity.class);
        activity.startActivity(intent);
    }
}
