package android.support.v4.media.session;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.documentfile.provider.DocumentFile;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.ProgressDialog;

/**
 * Holder shared by several small editor jobs; what b, c and d hold depends on the job.
 * Kind 22 builds a progress dialog: b the context, d the title, c the cancel listener,
 * buildProgressDialog() builds it.
 * An insert job (g_2 kind 19, then f_2 kind 10): b the progress dialog, c the name given to the
 * inserted audio, d the editor activity.
 * Made from a context and a Uri, displayName() gives the Uri's display name.
 */
public final class j_2 {
    public final int a;
    public Object b;
    public Object c;
    public Object d;

    /**
     * Stores the job kind in a and the context in b; c and d are left for the job to fill in.
     */
    public j_2(Context context, int kind) {
        this.a = kind;
        this.b = context;
    }

    /**
     * Kind 0 form used by displayName(): b holds the context and c the Uri.
     */
    public j_2(Context context, Uri uri) {
        this.a = 0;
        this.b = context;
        this.c = uri;
    }

    /** Builds the progress dialog with its title and cancel listener; it is not shown yet. */
    public final ProgressDialog buildProgressDialog() {
        Context context = (Context) this.b;
        ProgressDialog dialog = new ProgressDialog(context, R.style.FilterGainDialog);
        dialog.addContentView(LayoutInflater.from(context).inflate(R.layout.dialog_progress_rm, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // c and d must be set before this call; a null d leaves the title empty.
        dialog.titleView.setText((String) this.d);
        dialog.clickListener = (DialogInterface.OnClickListener) this.c;
        // Progress posted from a worker thread is shown on the main thread.
        dialog.handler = new Handler(Looper.getMainLooper(), message -> {
            // The progress field is read when the message is handled, so the latest value written
            // before then is what shows.
            dialog.progressBar.setProgress(dialog.progress);
            dialog.progressTextView.setText(dialog.progress + "%");
            return true;
        });
        return dialog;
    }

    /** The display name the provider gives for the Uri, or null when it gives none. */
    public final String displayName() {
        // fromSingleUri returns null on platforms before API 19, and getName() may itself return
        // null.
        DocumentFile document = DocumentFile.fromSingleUri((Context) this.b, (Uri) this.c);
        return document != null ? document.getName() : null;
    }
}
