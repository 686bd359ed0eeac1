/*
 * Pairs a stored mode number and a Context with helpers that read that context: one looks up a
 * device identifier through a content provider, one labels an audio device, one buckets the screen
 * size, and one measures the action bar height. A static reflective class loader is also included,
 * and it needs no context. No method shown here reads the mode. Methods that use context need an
 * instance built by a constructor that sets it, because the no-argument and one-argument
 * constructors leave it null.
 */
package S1;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.util.Log;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;

import java.lang.reflect.InvocationTargetException;

public final class DeviceInfo {
    public static DeviceInfo cachedInstance;
    /**
     * Created lazily by getSharedInstance with mode 4 and no context.
     */
    public static DeviceInfo sharedInstance;
    public Context context;
    public int mode;
    /**
     * Defaults the mode to 9 and leaves context null.
     */
    public DeviceInfo() {
        this(9);
    }

    public DeviceInfo(int i) {
        mode = i;
    }

    /**
     * Both branches store the application object itself, so the mode does not change which context
     * is kept.
     */
    public DeviceInfo(EZAlbeTiaAPP application, int i) {
        mode = i;
        if (i != 12) {
            if (i != 13) {
                context = application;
                return;
            }
        }
        context = application;
    }

    /**
     * Keeps the given context exactly as passed, unlike the two-argument Context constructor; the
     * third argument is ignored.
     */
    public DeviceInfo(Context context, int i, int unused) {
        mode = i;
        this.context = context;
    }

    /**
     * Both branches store the application context, whatever the mode.
     */
    public DeviceInfo(Context context, int i) {
        mode = i;
        if (i != 2) {
            this.context = context.getApplicationContext();
            return;
        }
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the mode-4 instance on the first call and returns the same one afterwards.
     */
    public static DeviceInfo getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new DeviceInfo(4);
        }
        return sharedInstance;
    }

    /**
     * Builds a new mode-1 instance on each call, holding the caller's context as given.
     */
    public static DeviceInfo forContext(final Context context) {
        return new DeviceInfo(context, 1, 0);
    }

    /**
     * Resolves the class by name, then calls its no-argument constructor. A missing class raises
     * IllegalArgumentException. A constructor failure raises RuntimeException through
     * throwInstantiationError, so the throw null lines after those calls are never reached. When
     * construction succeeds, the method still ends by throwing the "Expected instanceof"
     * RuntimeException, with the new object in its message.
     */
    public static void loadGlideModule(String str) {
        Object obj;
        Class<?> cls;
        try {
            cls = Class.forName(str);
            obj = cls;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        try {
            obj = cls.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e2) {
            throwInstantiationError(cls, e2);
            throw null;
        } catch (IllegalAccessException e3) {
            throwInstantiationError(cls, e3);
            throw null;
        } catch (NoSuchMethodException e4) {
            throwInstantiationError(cls, e4);
            throw null;
        } catch (InvocationTargetException e5) {
            throwInstantiationError(cls, e5);
            throw null;
        }
        throw new RuntimeException("Expected instanceof GlideModule, but found: " + obj);
    }

    /**
     * Always throws a RuntimeException that names the class and wraps the cause.
     */
    public static void throwInstantiationError(Class cls, ReflectiveOperationException exception) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + cls, exception);
    }

    // Reads an identifier from the vivo identifier content providers.
    public final String queryOaid(int type, String appId) {
        Uri parse;
        // Types 0 to 5 each select a fixed provider URI, and types 1, 2 and 4 append appId to the
        // path. Any other type returns null before any query runs.
        if (type == 0) {
            parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        } else if (type == 1) {
            parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_" + appId);
        } else if (type == 2) {
            parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/AAID_" + appId);
        } else if (type != 3) {
            if (type == 4) {
                parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAIDSTATUS_" + appId);
            } else if (type != 5) {
                parse = null;
            } else {
                parse = Uri.parse("content://com.vivo.abe.exidentifier/guid");
            }
        } else {
            parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/UDID");
        }
        if (parse == null) {
            return null;
        }
        String str = null;
        Cursor query = null;
        try {
            // Queries with no projection, selection or sort order. Only the first row's value
            // column is read, so any extra rows are ignored.
            query = context.getContentResolver().query(parse, null, null, null, null);
            if (query != null) {
                if (query.moveToNext()) {
                    str = query.getString(query.getColumnIndex("value"));
                }
            } else {
                Log.d("VMS_SDK_DB", "return cursor is null,return");
            }
        } catch (Exception e2) {
            Log.e("VMS_SDK_DB", "return cursor is error");
        } finally {
            // Closing in finally releases the cursor on both the success and the exception paths.
            if (query != null) {
                query.close();
            }
        }
        return str;
    }

    public final String describeAudioDevice(AudioDeviceInfo audioDeviceInfo) {
        String string;
        // Maps the device type code to a localized string resource. Code 0 and any code outside 1
        // to 24 both get the unknown label.
        switch (audioDeviceInfo.getType()) {
            case 0:
                string = context.getString(R.string.TYPE_UNKNOWN);
                break;
            case 1:
                string = context.getString(R.string.TYPE_BUILTIN_EARPIECE);
                break;
            case 2:
                string = context.getString(R.string.TYPE_BUILTIN_SPEAKER);
                break;
            case 3:
                string = context.getString(R.string.TYPE_WIRED_HEADSET);
                break;
            case 4:
                string = context.getString(R.string.TYPE_WIRED_HEADPHONES);
                break;
            case 5:
                string = context.getString(R.string.TYPE_LINE_ANALOG);
                break;
            case 6:
                string = context.getString(R.string.TYPE_LINE_DIGITAL);
                break;
            case 7:
                string = context.getString(R.string.TYPE_BLUETOOTH_SCO);
                break;
            case 8:
                string = context.getString(R.string.TYPE_BLUETOOTH_A2DP);
                break;
            case 9:
                string = context.getString(R.string.TYPE_HDMI);
                break;
            case 10:
                string = context.getString(R.string.TYPE_HDMI_ARC);
                break;
            case 11:
                string = context.getString(R.string.TYPE_USB_DEVICE);
                break;
            case 12:
                string = context.getString(R.string.TYPE_USB_ACCESSORY);
                break;
            case 13:
                string = context.getString(R.string.TYPE_DOCK);
                break;
            case 14:
                string = context.getString(R.string.TYPE_FM);
                break;
            case 15:
                string = context.getString(R.string.TYPE_BUILTIN_MIC);
                break;
            case 16:
                string = context.getString(R.string.TYPE_FM_TUNER);
                break;
            case 17:
                string = context.getString(R.string.TYPE_TV_TUNER);
                break;
            case 18:
                string = context.getString(R.string.TYPE_TELEPHONY);
                break;
            case 19:
                string = context.getString(R.string.TYPE_AUX_LINE);
                break;
            case 20:
                string = context.getString(R.string.TYPE_IP);
                break;
            case 21:
                string = context.getString(R.string.TYPE_BUS);
                break;
            case 22:
                string = context.getString(R.string.TYPE_USB_HEADSET);
                break;
            case 23:
                string = context.getString(R.string.TYPE_HEARING_AID);
                break;
            case 24:
                string = context.getString(R.string.TYPE_BUILTIN_SPEAKER_SAFE);
                break;
            default:
                string = context.getString(R.string.TYPE_UNKNOWN);
                break;
        }
        // Puts the product name in parentheses directly after the label with no space, so label X
        // and product P give X(P).
        return new StringBuilder(string).append("(").append(audioDeviceInfo.getProductName().toString()).append(")").toString();
    }

    /**
     * Buckets the current configuration into 2 to 5. The result is 5 when the smallest width or
     * the width exceeds 600 dp. It is 4 when the width is at least 500 dp, or above 480 dp with a
     * height above 640 dp. It is 3 when the width is at least 360 dp, and 2 otherwise.
     */
    public final int getScreenSizeClass() {
        Configuration configuration = context.getResources().getConfiguration();
        int widthDp = configuration.screenWidthDp;
        int heightDp = configuration.screenHeightDp;
        // For width 411, height 731 and smallest width 411, neither this test nor the next one
        // passes, so 411 >= 360 returns 3. Width 490 with height 700 fails here, then passes the
        // 480/640 pair below and returns 4.
        if (configuration.smallestScreenWidthDp > 600 || widthDp > 600
                || (widthDp > 960 && heightDp > 720) || (widthDp > 720 && heightDp > 960)) {
            return 5;
        }
        if (widthDp >= 500 || ((widthDp > 640 && heightDp > 480) || (widthDp > 480 && heightDp > 640))) {
            return 4;
        }
        return widthDp >= 360 ? 3 : 2;
    }

    public final int getActionBarHeight() {
        // Reads the action bar height from the theme's actionBarStyle; getLayoutDimension returns
        // 0 when the theme does not set it.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, androidx.appcompat.R.styleable.ActionBar, androidx.appcompat.R.attr.actionBarStyle, 0);
        int layoutDimension = obtainStyledAttributes.getLayoutDimension(androidx.appcompat.R.styleable.ActionBar_height, 0);
        Resources resources = context.getResources();
        // When tabs are not embedded, the height is capped at the stacked maximum height
        // dimension.
        if (!context.getResources().getBoolean(androidx.appcompat.R.bool.abc_action_bar_embed_tabs)) {
            layoutDimension = Math.min(layoutDimension, resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_stacked_max_height));
        }
        // Recycling returns the TypedArray to the system, so it has to come after the last read
        // from it.
        obtainStyledAttributes.recycle();
        return layoutDimension;
    }
}
