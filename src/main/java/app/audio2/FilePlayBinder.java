/*
 * Binder for the file-play service; its constructor builds a main-looper Handler whose
 * MainHandlerCallback is created with mode 2 and this binder.
 */
package app.audio2;

import android.os.Binder;
import android.os.Handler;

import handler.MainHandlerCallback;

import com.midatia.core.RMService.RMAudioFilePlayService;

public final class FilePlayBinder extends Binder {

    public FilePlayBinder(final RMAudioFilePlayService service) {
        new Handler(service.getMainLooper(), new MainHandlerCallback(2, this));
    }
}
