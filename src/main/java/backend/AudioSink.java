package backend;

import app.ui.action.TaskRunner;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.support.v4.media.g_2;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import apis.ApiClient;

import audio.CodecWriter;
import audio.SampleWriter;

import availability.AvailabilityChecker;
import availability.DefaultAvailabilityChecker;

import chip.ChipCallback;

import client.ConnectionHandler;

import clip.ClipAction;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.midatia.core.RMFLAC;
import com.midatia.core.RMWavFileWriter;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.cliplist.ClipListFragment;
import com.umeng.analytics.pro.A_2;

import components.Component;
import components.ComponentKey;

import core.ListenerRegistry;
import core.Provider;

import app.device.ContextProvider;
import app.device.PlayCoreContext;
import app.device.UpdateClient;

import dialog.DialogBuilder;

import events.ListenerSet;

import fab.FabSize;

import app.di.ProviderSource;

import format.EncoderParams;

import app.audio.effects.OnGainChangeListener;

import helpers.ActivityHelper;

import inject.InstanceProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import layout.Padding;

import range.Bound;

import reflect.InstanceAllocator;
import reflect.ObjectFactory;

import request.BackendRequest;

import support.Enums;

import tasks.CallbackHolder;
import tasks.CompletionCallback;
import tasks.Task;

import app.ui.SettingsStore;

import util.Base64Decoder;

import value.ValueChangeListener;

import view.WindowInsetsCompatWrapper;
import view.ZoomListener;

import app.ui.widget.OnApplyInsetsListener;

// One class serving several unrelated roles; kind selects the role and what first and second hold.
public final class AudioSink
    implements ProviderSource,
        CompletionCallback,
        ChipCallback,
        FabSize,
        ZoomListener,
        Provider,
        ObjectFactory,
        SampleWriter,
        OnGainChangeListener,
        ClipAction,
        ValueChangeListener {

    public final int kind;
    public Object first;
    public Object second;

    /**
     * Kind 8: first caches availability results by minimum version for resolveBackendIndex, and
     * second computes them on a miss.
     */
    public AudioSink() {
        DefaultAvailabilityChecker checker = DefaultAvailabilityChecker.INSTANCE;
        this.kind = 8;
        this.first = new SparseIntArray();
        this.second = checker;
    }

    /**
     * Kind 3 leaves first null; kind 9 holds two Rects; every other kind starts with an empty
     * string and an empty list.
     */
    public AudioSink(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.second = new HashMap<Object, Object>();
                break;
            case 9:
                this.first = new Rect();
                this.second = new Rect();
                break;
            default:
                this.first = "";
                this.second = new ArrayList<Object>();
                break;
        }
    }

    /**
     * second starts null, which buildBackendRequest reads as an empty map and which
     * findBackendFactory and registerComponent fill on first use.
     */
    public AudioSink(int kind, Object primary) {
        this.kind = kind;
        this.second = null;
        this.first = primary;
    }

    /**
     * Kind 15 leaves both first and second null.
     */
    public AudioSink(ActivityHelper activity) {
        this.kind = 15;
    }

    public AudioSink(g_2 dispatchRunnable, AlertDialog dialog) {
        this.kind = 6;
        this.second = dispatchRunnable;
        this.first = dialog;
    }

    public AudioSink(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.first = primary;
        this.second = secondary;
    }

    public AudioSink(Object secondary, Object primary, int kind) {
        this.kind = kind;
        this.second = secondary;
        this.first = primary;
    }

    // kind 22 writes WAV, any other kind FLAC
    public AudioSink(String primary, EncoderParams source, int kind) {
        this.kind = kind;
        // The native file is opened here, and write and close test the stored handle. Only kinds
        // 21 (FLAC) and 22 (WAV) match the casts in write and close.
        if (kind != 22) {
            int sampleRate = source.sampleRate;
            int channels = source.channels;
            RMFLAC encoder = new RMFLAC();
            encoder.handle = encoder.open(primary, sampleRate, channels);
            this.first = encoder;
            this.second = source;
        } else {
            int sampleRate = source.sampleRate;
            RMWavFileWriter writer = new RMWavFileWriter();
            writer.handle = writer.open(primary, sampleRate);
            this.first = writer;
            this.second = source;
        }
    }

    /**
     * Kind 7: second names the object in toString, and first collects the entries added by
     * addParam.
     */
    public AudioSink(Object primary) {
        this.kind = 7;
        Base64Decoder.requireNonNull(primary);
        this.second = primary;
        this.first = new ArrayList<Object>();
    }

    /**
     * Kind 20 forwards write and close to first. Mode 2 builds a WAV sink and mode 4 a FLAC sink;
     * any mode outside 1 to 4 leaves first null.
     */
    public AudioSink(String primary, EncoderParams source, int mode, Enums description) {
        this.kind = 20;
        this.second = primary;
        if (mode == 1) {
            this.first = new CodecWriter(primary, source);
        } else if (mode == 3) {
            SettingsStore settings = new SettingsStore();
            settings.buffer = ByteBuffer.allocate(8192);
            settings.bytes = new byte[8192];
            settings.path = primary;
            settings.params = source;
            this.first = settings;
        } else if (mode == 2) {
            this.first = new AudioSink(primary, source, 22);
        } else if (mode == 4) {
            this.first = new AudioSink(primary, source, 21);
        }
    }

    public AudioSink(BraviNixActivity activity) {
        this.kind = 23;
        this.second = activity;
        this.first = new TaskRunner(26, this);
    }

    /**
     * Kind 10: equal bounds are allowed, and start above end throws.
     */
    public AudioSink(Bound start, Bound end) {
        this.kind = 10;
        if (!(start.value <= end.value)) {
            throw new IllegalArgumentException();
        }
        this.first = start;
        this.second = end;
    }

    @Override
    public final Object createBackend() {
        // The context is checked before the update client is created, so a missing context fails
        // without building one.
        Context context = ((ContextProvider) first).holder.context;
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        Object updateClient = ((Provider) second).createBackend();
        return new PlayCoreContext(context, (UpdateClient) updateClient);
    }

    /**
     * The parent's width minus horizontal padding and margins. It falls back to first when the
     * parent is not a View or wraps its width. For example, width 400 with padding 16 + 16 and
     * margins 8 + 8 gives 352.
     */
    @Override
    public final int getAvailableWidth() {
        if (!(((ExtendedFloatingActionButton) second).getParent() instanceof View)) {
            return ((FabSize) first).getAvailableWidth();
        }
        View view =
                (View) ((ExtendedFloatingActionButton) second).getParent();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams.width == -2) {
            return ((FabSize) first).getAvailableWidth();
        }
        int paddingLeft = view.getPaddingLeft();
        // Despite its name, this holds left plus right padding.
        int paddingRight = view.getPaddingRight() + paddingLeft;
        ViewGroup.LayoutParams layoutParams1 =
                ((ExtendedFloatingActionButton) second).getLayoutParams();
        int marginStart = 0;
        if (layoutParams1 instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams)
                            ((ExtendedFloatingActionButton) second).getLayoutParams();
            if (marginLayoutParams != null) {
                // Despite its name, this holds left plus right margin.
                marginStart = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            }
        }
        return view.getWidth() - marginStart - paddingRight;
    }

    // -1 fills the parent, 0 and -2 defer to the wrapped size, other values are a fixed height
    @Override
    public final int getAvailableHeight() {
        if (((ExtendedFloatingActionButton) second).I == -1) {
            if (!(((ExtendedFloatingActionButton) second).getParent() instanceof View)) {
                return ((FabSize) first).getAvailableHeight();
            }
            View view =
                    (View) ((ExtendedFloatingActionButton) second).getParent();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.height == -2) {
                return ((FabSize) first).getAvailableHeight();
            }
            int paddingTop = view.getPaddingTop();
            // Despite its name, this holds top plus bottom padding.
            int paddingBottom = view.getPaddingBottom() + paddingTop;
            ViewGroup.LayoutParams layoutParams1 =
                    ((ExtendedFloatingActionButton) second).getLayoutParams();
            int marginTop = 0;
            if (layoutParams1 instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams)
                                ((ExtendedFloatingActionButton) second).getLayoutParams();
                if (marginLayoutParams != null) {
                    marginTop = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                }
            }
            // For example, height 200 with padding 10 + 10 and margins 4 + 4 gives 172.
            return view.getHeight() - marginTop - paddingBottom;
        }
        if (((ExtendedFloatingActionButton) second).I != 0
                && ((ExtendedFloatingActionButton) second).I != -2) {
            return ((ExtendedFloatingActionButton) second).I;
        }
        return ((FabSize) first).getAvailableHeight();
    }

    @Override
    public final int getCollapsedWidth() {
        return ((ExtendedFloatingActionButton) second).B;
    }

    @Override
    public final int getCollapsedHeight() {
        return ((ExtendedFloatingActionButton) second).A;
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        int height;
        int extendedStrategy = ((ExtendedFloatingActionButton) second).I;
        // A stored 0 becomes -2, wrap content; the width always matches the parent.
        if (extendedStrategy == 0) {
            height = -2;
        } else {
            height = ((ExtendedFloatingActionButton) second).I;
        }
        return new ViewGroup.LayoutParams(-1, height);
    }

    @Override
    public final Object get() {
        // Each call builds a new BackendRegistry.
        Context context = (Context) ((InstanceProvider) first).get();
        Object deps = ((InstanceProvider) second).get();
        return new BackendRegistry(context, (BackendDependencies) deps);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 7: {
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.second.getClass().getSimpleName());
                sb.append('{');
                // Joins entries with ", " and no trailing separator; an empty list gives "Name{}".
                int len = ((List<?>) this.first).size();
                for (int i = 0; i < len; i++) {
                    sb.append(((List<String>) this.first).get(i));
                    if (i < len - 1) {
                        sb.append(", ");
                    }
                }
                sb.append('}');
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public final void removeListener(Task listener) {
        // The argument is not used; the holder removed always comes from the fields. Only the
        // default branch holds the registry lock.
        switch (this.kind) {
            case 5: {
                ((ListenerSet) this.second).listeners.remove((CallbackHolder) this.first);
                return;
            }
            default: {
                ListenerRegistry callbackMap = (ListenerRegistry) this.first;
                CallbackHolder holder = (CallbackHolder) this.second;
                synchronized (callbackMap.lock) {
                    callbackMap.listeners.remove(holder);
                    return;
                }
            }
        }
    }

    @Override
    public final void close() {
        switch (this.kind) {
            case 20:
                ((SampleWriter) this.first).close();
                return;
            case 21: {
                RMFLAC encoder = (RMFLAC) this.first;
                long handle = encoder.handle;
                // Resetting the handle to 0 makes a second close a no-op and silently drops later
                // writes.
                if (handle != 0L) {
                    encoder.close(handle);
                    encoder.handle = 0L;
                }
                return;
            }
            default: {
                RMWavFileWriter writer = (RMWavFileWriter) this.first;
                long handle = writer.handle;
                if (handle != 0L) {
                    writer.close(handle);
                    writer.handle = 0L;
                }
                return;
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void createNewClip() {
        // first may be null; the file path extra is only added when it is set.
        ClipListFragment fragment = (ClipListFragment) this.second;
        final String fileName = (String) this.first;
        RMClipListModel model = new RMClipListModel();
        final String clipName = fragment.getString(R.string.clip);
        final Date date = new Date(System.currentTimeMillis());
        String timestamp = new SimpleDateFormat("yy-MM-dd-HH-mm").format(date);
        String candidate = ActivityHelper.concat(clipName, timestamp);
        int counter = 1;
        // append a counter until the name matches no existing clip
        while (true) {
            List clipList = fragment.clipList;
            // With no list loaded, the timestamped name is used unchecked.
            if (clipList == null) break;
            boolean conflict = false;
            for (int i = 0, n = clipList.size(); i < n; i++) {
                RMClipListModel existing = (RMClipListModel) fragment.clipList.get(i);
                if (
                        existing
                                .getFileName()
                                .compareTo(candidate) == 0) {
                    StringBuilder buf = ActivityHelper.concatBuilder(clipName, timestamp);
                    Object[] args = {Integer.valueOf(counter)};
                    buf.append(String.format("%d", args));
                    candidate = buf.toString();
                    conflict = true;
                    break;
                }
            }
            if (!conflict) {
                break;
            }
            counter = counter + 1;
        }
        model.setFileName(candidate);
        // The model is registered before the editor starts, and the editor receives the same
        // object under "model".
        DialogBuilder.getInstance().add(model);
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), BraviNixActivity.class);
        intent.putExtra("model", model);
        if (fileName != null) {
            intent.putExtra("filePath", fileName);
        }
        fragment.startActivityForResult(intent, 1, null);
    }

    @Override
    public final void write(byte[] data, int offset, int length) {
        switch (this.kind) {
            case 20:
                ((SampleWriter) this.first).write(data, offset, length);
                return;
            case 21: {
                RMFLAC encoder = (RMFLAC) this.first;
                long handle = encoder.handle;
                // A zero handle means the sink is closed or never opened, and the data is dropped.
                if (handle != 0L) {
                    encoder.write(handle, data, offset, length);
                }
                return;
            }
            default: {
                RMWavFileWriter writer = (RMWavFileWriter) this.first;
                long handle = writer.handle;
                if (handle != 0L) {
                    writer.write(handle, data, offset, length);
                }
                return;
            }
        }
    }

    @Override
    public final Object construct() {
        // first must be a Class; any failure to allocate is rethrown unchecked, naming the class.
        Class<?> clazz = (Class<?>) this.first;
        try {
            return InstanceAllocator.INSTANCE.allocate(clazz);
        } catch (Exception exc) {
            throw new RuntimeException(
                    "Unable to create instance of "
                            + clazz
                            + ". Registering an InstanceCreator"
                            + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                    exc);
        }
    }

    public final void addParam(Object value, String paramKey) {
        // Each call appends one entry to first; toString prints them in insertion order.
        String entry = A_2.n(paramKey, "=", String.valueOf(value));
        ((List<String>) this.first).add(entry);
    }

    public final BackendRequest buildBackendRequest() {
        Map<String, String> source = (Map<String, String>) this.second;
        Map<String, String> copyOrEmpty;
        if (source == null) {
            copyOrEmpty = Collections.emptyMap();
        } else {
            // Copies the map, so later changes to second do not reach the request.
            copyOrEmpty = Collections.unmodifiableMap(new HashMap(source));
        }
        return new BackendRequest((String) this.first, copyOrEmpty);
    }

    public final CctBackendFactory findBackendFactory(String backendName) {
        Map<String, String> lookup = (Map<String, String>) this.second;
        // The metadata is parsed only once. After the first call second is non-null, even when it
        // is empty, so a failed read is never retried.
        if (lookup == null) {
            Context ctx = (Context) this.first;
            BaseBundle metadata = null;
            try {
                PackageManager pm = ctx.getPackageManager();
                if (pm == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                } else {
                    ComponentName component = new ComponentName(
                            ctx, TransportBackendDiscovery.class);
                    // 128 is PackageManager.GET_META_DATA, without which metaData is not filled
                    // in.
                    ServiceInfo info = pm.getServiceInfo(component, 128);
                    if (info == null) {
                        Log.w(
                                "BackendRegistry",
                                "TransportBackendDiscovery has no service info.");
                    } else {
                        metadata = info.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException e2) {
                Log.w("BackendRegistry", "Application info not found.");
            }
            if (metadata == null) {
                Log.w(
                        "BackendRegistry",
                        "Could not retrieve metadata, returning empty list of transport backends.");
                lookup = Collections.emptyMap();
            } else {
                HashMap<String, String> backends = new HashMap<>();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    Object rawValue = metadata.get(key);
                    if (rawValue instanceof String && key.startsWith("backend:")) {
                        // A key "backend:pkg.F" with value "a, b" maps both a and b to pkg.F.
                        // Empty and blank items are dropped, and if two keys list the same name,
                        // whichever is visited last wins.
                        String[] names = ((String) rawValue).split(",", -1);
                        for (String name : names) {
                            String trimmed = name.trim();
                            if (!trimmed.isEmpty()) {
                                String suffix = key.substring("backend:".length());
                                backends.put(trimmed, suffix);
                            }
                        }
                    }
                }
                lookup = backends;
            }
            this.second = lookup;
        }
        // An unknown name returns null, and so does every caught failure below, which is only
        // logged.
        String className = (String) lookup.get(backendName);
        if (className == null) {
            return null;
        }
        try {
            Class<? extends CctBackendFactory> cls =
                    Class.forName(className).asSubclass(CctBackendFactory.class);
            Constructor<? extends CctBackendFactory> ctor = cls.getDeclaredConstructor();
            return ctor.newInstance();
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className, e);
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className, e);
        }
        return null;
    }

    public final void registerComponent(Component component) {
        if (this.second == null) {
            this.second = new HashMap<>();
        }
        ((Map<Class<?>, Component>) this.second).put(ComponentKey.class, component);
    }

    public final void throwIfUnsupported() {
        ((ConnectionHandler) ((g_2) this.second).c).getClass();
        throw null;
    }

    public final int resolveBackendIndex(Context context, ApiClient eventInfo) {
        Base64Decoder.requireNonNull(context);
        Base64Decoder.requireNonNull(eventInfo);
        int key = eventInfo.getMinVersion();
        SparseIntArray table = (SparseIntArray) this.first;
        // A stored result of -1 reads the same as a miss, so it is checked again on every call.
        int idx = table.get(key, -1);
        if (idx == -1) {
            int resolved = 0;
            int i = 0;
            // a cached 0 for a higher requirement also answers this one
            while (true) {
                if (i >= table.size()) {
                    resolved = -1;
                    break;
                }
                int observed = table.keyAt(i);
                // For example, with {5: 0} cached, key 3 returns 0 without calling the checker,
                // and 0 is stored for 3.
                if (observed > key && table.get(observed) == 0) {
                    break;
                }
                i = i + 1;
            }
            if (resolved == -1) {
                resolved = ((AvailabilityChecker) this.second).check(context, key);
            }
            table.put(key, resolved);
            return resolved;
        }
        return idx;
    }

    @Override
    public final WindowInsetsCompatWrapper onApplyWindowInsets(View view, WindowInsetsCompatWrapper insets) {
        OnApplyInsetsListener listener = (OnApplyInsetsListener) this.first;
        Padding initial = (Padding) this.second;
        // A fresh copy on each call keeps the saved initial padding unchanged by whatever the
        // listener does to it.
        Padding padding = new Padding();
        padding.start = initial.start;
        padding.top = initial.top;
        padding.end = initial.end;
        padding.bottom = initial.bottom;
        return listener.onApplyInsets(view, insets, padding);
    }
}
