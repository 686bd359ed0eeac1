/*
 * Click handler for the contact-info screen. The type given at construction picks one action per
 * tap: opening a fixed web address, starting an email draft, or copying one of two fixed account
 * identifiers to the clipboard and confirming with a toast.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.midatia.ezaudiocut_android.R;

public final class ContactClickListener implements View.OnClickListener {
    public final int type;
    public final ContactInfoActivity activity;
    public ContactClickListener(ContactInfoActivity activity, int type){
        this.type = type;
        this.activity = activity;
    }

    public void onClick(View v) {
        Context context = (Context) activity;
        // Type 0 opens the site, 1 composes mail and 2 copies the first id. Every other value,
        // negatives included, falls to the default copy.
        switch (this.type){
            case 0:
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://www.contact-site.example");
                intent.setData(content_url);
                context.startActivity(intent);
                break;
            case 1:
                Intent intent2 = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 MIME type narrows the chooser to apps that handle email, and
                // EXTRA_EMAIL needs the recipients as a String array.
                intent2.setType("message/rfc822");
                intent2.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@contact-site.example"});
                intent2.putExtra(Intent.EXTRA_SUBJECT, "易剪安卓 反馈");
                intent2.putExtra(Intent.EXTRA_TEXT, "");
                // createChooser shows the app picker every time instead of using a remembered
                // default app.
                context.startActivity(Intent.createChooser(intent2, "请选择邮件APP"));
                break;
            case 2:
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is only the clip's label; the second is the text that gets
                // pasted.
                ClipData clipData = ClipData.newPlainText("WeChat", "example_wechat_id");
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context, context.getString(R.string.copy_to_pastebroad_succeed), Toast.LENGTH_SHORT).show();
                break;
            default:
                // Same as case 2 apart from the clip label and the copied text.
                ClipboardManager clipboardManager2 = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData2 = ClipData.newPlainText("QQ", "100000000");
                clipboardManager2.setPrimaryClip(clipData2);
                Toast.makeText(context, context.getString(R.string.copy_to_pastebroad_succeed), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
