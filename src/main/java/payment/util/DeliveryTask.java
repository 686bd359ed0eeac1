/*
 * Runnable whose constructor argument order picks its job. (value, context) sets mode 0, which
 * reports the value through SupportUtils.reportRecord and then the records PermissionChecker has
 * stored. (context, value) sets mode 1, which shows the value with PermissionChecker.showToast;
 * showToast posts this task to the UI thread when it is called off the main thread.
 */
package payment.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import util.collections.LruJsonCache;

public final class DeliveryTask implements Runnable {
    public final int mode;
    public final Context context;
    public final String value;

    public DeliveryTask(String value, Context context) {
        this.mode = 0;
        this.value = value;
        this.context = context;
    }

    public DeliveryTask(Context context, String value) {
        this.mode = 1;
        this.context = context;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default:
                PermissionChecker.showToast(this.context, this.value);
                return;
            case 0:
                // An empty value skips straight to the stored records. A non-empty value whose
                // report returns false ends the task without touching them.
                if (TextUtils.isEmpty(this.value) || SupportUtils.reportRecord(this.context, this.value)) {
                    // Reports up to four stored records, stopping at the first failure
                    for (int count = 4; count > 0; count--) {
                        Context recordContext = this.context;
                        String record;
                        // Takes the same lock as PermissionChecker's static synchronized record
                        // methods, so reading the first entry cannot interleave with their writes;
                        // each pass reads whichever entry is first at that moment.
                        synchronized (PermissionChecker.class) {
                            record = null;
                            if (recordContext != null) {
                                LruJsonCache statisticRecord = PermissionChecker.loadStatisticRecord(recordContext);
                                if (!statisticRecord.entries.isEmpty()) {
                                    try {
                                        record = (String) ((Map.Entry) statisticRecord.entries.entrySet().iterator().next()).getValue();
                                    } catch (Throwable e) {
                                        ExceptionLogger.log(e);
                                    }
                                }
                            }
                        }

                        if (TextUtils.isEmpty(record) || !SupportUtils.reportRecord(this.context, record)) {
                            return;
                        }
                    }
                }
                return;
        }
    }
}
