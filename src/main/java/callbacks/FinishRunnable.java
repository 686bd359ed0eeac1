package callbacks;

import export.ExportHolder;

/**
 * Hands the end of a background job to its callback on the thread it is posted to; kind 1 is the
 * end of an editor import (SettingActionTask kind 9), passed to ExportHolder.onImportFinished.
 */
public final class FinishRunnable implements Runnable {
    public final Object callback;
    /**
     * The boxed Booleans are passed on as they are, null included.
     */
    public final Boolean success;
    public final Boolean converted;
    public final String convertedPath;
    public final int kind;

    public FinishRunnable(Object callback, Boolean success, Boolean converted, String convertedPath, int kind) {
        this.callback = callback;
        this.success = success;
        this.converted = converted;
        this.convertedPath = convertedPath;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 1 does nothing.
        switch (this.kind) {
            case 1:
                ((ExportHolder) this.callback).onImportFinished(this.success, this.converted, this.convertedPath);
                break;
        }
    }
}
