/*
 * Static helpers grouped by concern rather than linked by calls. The Bundle getters for required
 * values end in throwMissingStateKey when a value is absent, and the index checks build their
 * messages through badPositionIndex. addRecord, removeRecordsByValue, loadStatisticRecord and
 * saveRecord keep a JSON cache from request id to value under one preference key; all are static
 * synchronized on this class, the lock DeliveryTask also takes while draining records. Other
 * helpers branch on the platform API level, and isTraceEnabled caches its reflection targets in
 * the two static fields.
 */
package payment.util;

import api.ApiOptions;
import api.ConnectionFailureListener;
import api.ConnectionListener;

import app.NotificationHelper;
import app.NotificationSettings;

import bundles.BundleApi34;

import checks.NullChecks;

import client.ApiClient;
import client.ClientConfig;

import collect.DensityUtil;

import drawables.DrawableTints;

import effects.EdgeEffectApi31;
import effects.EdgeEffectLegacy;

import helpers.ActivityHelper;

import maps.EntryMap;

import outlines.OutlinePathApi30;
import outlines.OutlinePathLegacy;

import reflect.ClassMapping;

import res.CachedColorStateList;
import res.ColorCacheKey;
import res.ColorStateListParser;
import res.EncoderSession;
import res.ResourceCache;

import sdk.AppContext;

import storage.PreferenceStore;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.Trace;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EdgeEffect;
import android.widget.Toast;

import cn.forward.androids.R;

import com.umeng.analytics.pro.A_2;

import util.collections.LruJsonCache;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import v4.ClassReferences;

/**
 * Abstract only because of buildClient; every other member is static, so callers use the helpers
 * without an instance.
 */
public abstract class PermissionChecker {
    /**
     * Filled lazily by isTraceEnabled together with traceTagApp; null means the reflective lookup
     * has not run yet.
     */
    public static Method isTagEnabledMethod;
    public static long traceTagApp;

    /**
     * Subclasses supply client construction; nothing in this class calls it.
     */
    public abstract ApiClient buildClient(Context context, Looper looper, ClientConfig config, ApiOptions options, ConnectionListener connectionListener, ConnectionFailureListener failureListener);

    /**
     * True only when the key is present and mapped to null; an absent key gives false.
     */
    public static final boolean isNullSavedValue(Bundle $this$isNullSavedValue, String key) {
        NullChecks.checkParameterNotNull(key, "key");
        return $this$isNullSavedValue.containsKey(key) && $this$isNullSavedValue.get(key) == null;
    }

    /**
     * Always throws. Callers follow the call with throw null so the compiler sees no normal return
     * path.
     */
    public static final void throwMissingStateKey(String key) {
        NullChecks.checkParameterNotNull(key, "key");
        throw new IllegalArgumentException(A_2.h("No valid saved state was found for the key '", key, "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."));
    }

    /**
     * Sizes padding so content of vp_content_width by vp_content_height sits centered in the view.
     * This happens only when both requested attributes are explicit positive dimensions and the
     * content fits; otherwise the view's padding is left unchanged.
     */
    public static void applyCenteredPadding(Context context, View view, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{16842996, 16842997});
        TypedValue value = new TypedValue();
        // Only explicit dimension values (TYPE_DIMENSION) are handled
        a.getValue(0, value);
        if (value.type != 5) {
            return;
        }
        a.getValue(1, value);
        if (value.type != 5) {
            return;
        }
        int viewWidth = a.getDimensionPixelOffset(0, 0);
        int viewHeight = a.getDimensionPixelOffset(1, 0);
        a.recycle();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        a = context.obtainStyledAttributes(attrs, R.styleable.PaddingViewAttrs);
        int contentWidth = a.getDimensionPixelOffset(R.styleable.PaddingViewAttrs_vp_content_width, 0);
        int contentHeight = a.getDimensionPixelOffset(R.styleable.PaddingViewAttrs_vp_content_height, 0);
        // A default of -1 marks a side as not given, so an explicit padding of 0 still counts as
        // set.
        int paddingLeft = a.getDimensionPixelOffset(R.styleable.PaddingViewAttrs_vp_content_padding_left, -1);
        int paddingTop = a.getDimensionPixelOffset(R.styleable.PaddingViewAttrs_vp_content_padding_top, -1);
        int paddingRight = a.getDimensionPixelOffset(R.styleable.PaddingViewAttrs_vp_content_padding_right, -1);
        int paddingBottom = a.getDimensionPixelOffset(R.styleable.PaddingViewAttrs_vp_content_padding_bottom, -1);
        a.recycle();
        if (contentWidth > 0 && contentHeight > 0 && contentWidth <= viewWidth && contentHeight <= viewHeight) {
            // Halves the free space with rounding half up: a view 100 wide with content 61 wide
            // gives 39 / 2 + 0.5 = 20 for each side.
            int autoPadH = (int) ((((float) (viewWidth - contentWidth)) / 2.0f) + 0.5f);
            int autoPadV = (int) ((((float) (viewHeight - contentHeight)) / 2.0f) + 0.5f);
            // An explicit side wins and the opposite side takes the rest of twice the automatic
            // padding. With autoPadH 20 and paddingLeft 10, paddingRight becomes 30. Left is
            // preferred over right, and top over bottom, when both are given.
            if (paddingLeft >= 0) {
                paddingRight = (autoPadH + autoPadH) - paddingLeft;
            } else if (paddingRight >= 0) {
                paddingLeft = (autoPadH + autoPadH) - paddingRight;
            } else {
                paddingLeft = autoPadH;
                paddingRight = paddingLeft;
            }
            if (paddingTop >= 0) {
                paddingBottom = (autoPadV + autoPadV) - paddingTop;
            } else if (paddingBottom >= 0) {
                paddingTop = (autoPadV + autoPadV) - paddingBottom;
            } else {
                paddingBottom = autoPadV;
                paddingTop = paddingBottom;
            }
            // Skips setPadding when every side already matches.
            if (paddingLeft != view.getPaddingLeft() || paddingTop != view.getPaddingTop() || paddingRight != view.getPaddingRight() || paddingBottom != view.getPaddingBottom()) {
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    public static void walkViewParents(View view, EditorInfo editorInfo, InputConnection inputConnection) {
        if (inputConnection != null && editorInfo.hintText == null) {
            // Walks up the parent chain without acting on any parent
            for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            }
        }
    }

    /**
     * On API 31 and above, returns the distance the edge effect actually consumed. Below that, it
     * calls the legacy pull and reports the whole delta as consumed.
     */
    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
        }
        EdgeEffectLegacy.onPull(edgeEffect, deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Prepends to the caller's list a no-op animator as long as the longest start delay plus
     * duration, so the set runs at least that long. Items of (delay 100, duration 200) and (0,
     * 250) give 300. The list grows by one on each call.
     */
    public static void playAnimatorsTogether(AnimatorSet animatorSet, ArrayList<Animator> itemAnimators) {
        int size = itemAnimators.size();
        long maxDuration = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) itemAnimators.get(i);
            maxDuration = Math.max(maxDuration, animator.getStartDelay() + animator.getDuration());
        }
        ValueAnimator delayAnimator = ValueAnimator.ofInt(new int[]{0, 0});
        delayAnimator.setDuration(maxDuration);
        itemAnimators.add(0, delayAnimator);
        animatorSet.playTogether(itemAnimators);
    }

    /**
     * On API 29 a path rejected by setConvexPath is ignored and the outline keeps its previous
     * shape. Below 29, non-convex paths are skipped without any call.
     */
    public static void setOutlinePath(Outline outline, Path path) {
        if (Build.VERSION.SDK_INT >= 30) {
            OutlinePathApi30.setPath(outline, path);
        } else if (Build.VERSION.SDK_INT >= 29) {
            try {
                OutlinePathLegacy.setConvexPath(outline, path);
            } catch (IllegalArgumentException e) {
            }
        } else if (path.isConvex()) {
            OutlinePathLegacy.setConvexPath(outline, path);
        }
    }

    /**
     * Copies every key and value into an EntryMap presized to the bundle size, then returns
     * whatever DensityUtil.build makes of it.
     */
    public static final EntryMap bundleToMap(Bundle $this$toMap) {
        EntryMap linkedHashMap = new EntryMap($this$toMap.size());
        Iterator keys = $this$toMap.keySet().iterator();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            NullChecks.checkNotNull(key);
            linkedHashMap.put(key, $this$toMap.get(key));
        }

        return DensityUtil.build(linkedHashMap);
    }

    /**
     * Off the main thread, or on a thread without a looper, the toast is posted as a mode 1
     * DeliveryTask, but only when the context is an Activity; other contexts show nothing. On the
     * main thread it uses the application context.
     */
    public static void showToast(Context context, String text) {
        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new DeliveryTask(context, text));
            }
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, 0).show();
    }

    /**
     * Valid indexes run from 0 up to size minus 1. A negative index is reported before size is
     * looked at; a non-negative index with a negative size throws IllegalArgumentException rather
     * than IndexOutOfBoundsException.
     */
    public static void checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                throw new IllegalArgumentException(ActivityHelper.concat("negative size: ", size));
            }
            message = SupportUtils.format("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = SupportUtils.format("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Unlike checkElementIndex, index equal to size is accepted, as a position just past the last
     * element.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex("index", index, size));
        }
    }

    /**
     * Requires 0 <= start <= end <= size. The message names a bad start first, then a bad end, and
     * only then end before start. With start 2, end 1 and size 5, both lie inside the bounds, so
     * the end-before-start message is chosen.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? SupportUtils.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start))
                    : badPositionIndex("end index", end, size)
                    : badPositionIndex("start index", start, size));
        }
    }

    /**
     * Picks the negative-index message before checking size; a negative size throws instead of
     * returning a message.
     */
    public static String badPositionIndex(String desc, int index, int size) {
        if (index < 0) {
            return SupportUtils.format("%s (%s) must not be negative", desc, index);
        } else if (size >= 0) {
            return SupportUtils.format("%s (%s) must not be greater than size (%s)", desc, index, size);
        } else {
            throw new IllegalArgumentException(ActivityHelper.concat("negative size: ", size));
        }
    }

    /**
     * Uses the package name, or an empty name if reading it fails. It appends 28 zeros and keeps
     * 24 characters, so a three-character name yields itself plus 21 zeros and names longer than
     * 24 are cut.
     */
    public static String getAppKey() {
        String str;
        try {
            str = AppContext.context.getApplicationContext().getPackageName();
        } catch (Throwable e) {
            ExceptionLogger.log(e);
            str = "";
        }
        // Pads the package name with zeros and keeps the first 24 characters
        String tmp = str + "0000000000000000000000000000";
        return tmp.substring(0, 24);
    }

    /**
     * A null map, a missing key and a null value all give the empty string, so callers never see
     * null.
     */
    public static String getOrEmpty(String key, Map<String, String> requestData) {
        if (requestData == null) {
            return "";
        }
        String value = (String) requestData.get(key);
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Locks this class. An absent or empty stored string, or any failure while reading or parsing,
     * yields a new empty cache instead of an exception.
     */
    public static synchronized LruJsonCache loadStatisticRecord(Context context) {
        try {
            String recordJsonStr = PreferenceStore.getString(context, null, "alipay_cashier_statistic_record", null);
            return TextUtils.isEmpty(recordJsonStr) ? new LruJsonCache() : new LruJsonCache(recordJsonStr);
        } catch (Throwable e) {
            ExceptionLogger.log(e);
            return new LruJsonCache();
        }
    }

    /**
     * Matching keys are collected first and removed afterward, so the entry set is not modified
     * while it is being iterated. If any step fails, the stored cache is overwritten with an empty
     * one, dropping every record.
     */
    public static synchronized void removeRecordsByValue(Context context, String value) {
        if (context != null && !TextUtils.isEmpty(value)) {
            LruJsonCache tmp = loadStatisticRecord(context);
            if (!tmp.entries.isEmpty()) {
                try {
                    ArrayList<String> entryList = new ArrayList<>();
                    Iterator iterator = tmp.entries.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                        if (value.equals(entry.getValue())) {
                            entryList.add((String) entry.getKey());
                        }
                    }

                    iterator = entryList.iterator();

                    while (iterator.hasNext()) {
                        String entry = (String) iterator.next();
                        tmp.entries.remove(entry);
                    }

                    saveRecord(context, tmp);
                    entryList.size();
                } catch (Throwable t) {
                    ExceptionLogger.log(t);
                    tmp.entries.size();
                    saveRecord(context, new LruJsonCache());
                }
            }
        }
    }

    /**
     * A blank requestId is replaced by a random UUID. When more than 20 entries are already
     * stored, all of them are cleared before the new one is put, so 21 stored entries become 1.
     */
    public static synchronized void addRecord(Context context, String value, String requestId) {
        if (context != null && !TextUtils.isEmpty(value)) {
            if (TextUtils.isEmpty(requestId)) {
                requestId = UUID.randomUUID().toString();
            }

            LruJsonCache tmp = loadStatisticRecord(context);
            if (tmp.entries.size() > 20) {
                tmp.entries.clear();
            }

            tmp.entries.put(requestId, value);
            saveRecord(context, tmp);
        }
    }

    /**
     * Serialization or storage failures are logged, not thrown, so callers cannot tell whether the
     * write succeeded.
     */
    public static synchronized void saveRecord(Context context, LruJsonCache cache) {
        try {
            PreferenceStore.putString(context, null, "alipay_cashier_statistic_record", cache.toJson());
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static boolean isBlank(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two nulls are equal; null and any non-null string are not.
     */
    public static boolean equalsNullSafe(String string1, String string2) {
        boolean z;
        if (string1 == null) {
            z = string2 == null;
        } else {
            z = string1.equals(string2);
        }
        return z;
    }

    /**
     * Returns null for blank input or on any exception; otherwise 40 lowercase hex digits, two per
     * byte of the 20-byte SHA-1 digest over the UTF-8 bytes. Formatting a negative Byte with %02x
     * yields its unsigned two-digit value.
     */
    public static String sha1Hex(String str) {
        String str2 = null;
        if (!isBlank(str)) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                messageDigest.update(str.getBytes("UTF-8"));
                byte[] digest = messageDigest.digest();
                StringBuilder buffer = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    Object[] objArr = new Object[]{Byte.valueOf(digest[i])};
                    buffer.append(String.format("%02x", objArr));
                }
                str2 = buffer.toString();
            } catch (Exception e) {
                return str2;
            }
        }
        return str2;
    }

    /**
     * Takes the text between the first and second '=' and strips every double quote, so key="abc"
     * gives abc and a=b=c gives b. With no '=' or nothing after it (split drops trailing empties),
     * the result is null.
     */
    public static String parseQuotedValue(String line) {
        String[] infos = line.split("=");
        String answer = null;
        if (infos.length > 1) {
            answer = infos[1];
            if (answer.contains("\"")) {
                answer = answer.replaceAll("\"", "");
            }
        }
        return answer;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static void checkCondition(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the same 0 or -1 codes as Context.checkPermission. Below API 33, the notification
     * permission is answered by whether notifications are enabled; a null permission throws
     * NullPointerException.
     */
    public static int checkPermissionGranted(Context context, String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        } else if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return NotificationSettings.areEnabled(new NotificationHelper(context).manager) ? 0 : -1;
        } else {
            return context.checkPermission(permission, Process.myPid(), Process.myUid());
        }
    }

    /**
     * A null layer returns the other drawable unchanged. A content size of -1 falls back to the
     * content's intrinsic size and then to the layout's.
     */
    public static Drawable combineDrawables(Drawable layout, Drawable content, int contentWidth, int contentHeight) {
        int width;
        int height;
        if (layout == null) {
            return content;
        }
        if (content == null) {
            return layout;
        }
        if (contentWidth == -1) {
            width = content.getIntrinsicWidth();
            if (width == -1) {
                width = layout.getIntrinsicWidth();
            }
        } else {
            width = contentWidth;
        }
        if (contentHeight == -1) {
            height = content.getIntrinsicHeight();
            if (height == -1) {
                height = layout.getIntrinsicHeight();
            }
        } else {
            height = contentHeight;
        }
        // Content larger than the layout in either dimension is scaled down with its aspect ratio
        // kept. Layout 100x50 with content 200x200 has ratio 1, below 2, so height becomes 50 and
        // width 50.
        if (width > layout.getIntrinsicWidth() || height > layout.getIntrinsicHeight()) {
            float ratio = ((float) width) / ((float) height);
            if (ratio >= ((float) layout.getIntrinsicWidth()) / ((float) layout.getIntrinsicHeight())) {
                width = layout.getIntrinsicWidth();
                height = (int) (((float) width) / ratio);
            } else {
                height = layout.getIntrinsicHeight();
                width = (int) (((float) height) * ratio);
            }
        }
        LayerDrawable ld = new LayerDrawable(new Drawable[]{layout, content});
        ld.setLayerSize(1, width, height);
        ld.setLayerGravity(1, 17);
        return ld;
    }

    /**
     * Mutates before tinting so the tint does not reach other drawables sharing the same constant
     * state. A null color list returns the drawable untouched and ignores blendMode.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode blendMode) {
        if (drawable == null) {
            return null;
        }
        if (colorStateList != null) {
            drawable = drawable.mutate();
            drawable.setTintList(colorStateList);
            if (blendMode != null) {
                DrawableTints.setTintMode(drawable, blendMode);
            }
        }
        return drawable;
    }

    /**
     * Same steps as sha1Hex, so the two give equal results for every input.
     */
    public static String sha1HexDigest(String str) {
        String str2 = null;
        if (!isBlank(str)) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                messageDigest.update(str.getBytes("UTF-8"));
                byte[] digest = messageDigest.digest();
                StringBuilder buffer = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    Object[] objArr = new Object[]{Byte.valueOf(digest[i])};
                    buffer.append(String.format("%02x", objArr));
                }
                str2 = buffer.toString();
            } catch (Exception e) {
                return str2;
            }
        }
        return str2;
    }

    /**
     * Output is a 4-byte little-endian header holding str.length(), a count of chars rather than
     * UTF-8 bytes, followed by the gzip data, all Base64-encoded. For a five-char string with one
     * two-byte character, the header says 5 while six bytes are compressed. Any exception, null
     * input included, returns an empty string.
     */
    public static String gzipBase64Encode(String str) {
        try {
            int sourceLength = str.length();
            byte[] srcBytes = str.getBytes("UTF-8");
            byte[] header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(sourceLength).array();
            ByteArrayOutputStream byt = new ByteArrayOutputStream(sourceLength);
            OutputStream os = new GZIPOutputStream(byt);
            os.write(srcBytes);
            os.close();
            byt.close();
            byte[] bts = new byte[byt.toByteArray().length + header.length];
            System.arraycopy(header, 0, bts, 0, header.length);
            System.arraycopy(byt.toByteArray(), 0, bts, header.length, byt.toByteArray().length);
            return Base64.encodeToString(bts, 8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Never modifies the input. The array is returned as is when it already holds the value;
     * otherwise the first 0 slot of a clone takes it, else a copy one longer ends with it. {5, 0,
     * 0} becomes {5, 16842912, 0}.
     */
    public static int[] addCheckedState(int[] stateSet) {
        int i = 0;
        while (i < stateSet.length) {
            if (stateSet[i] == 16842912) {
                return stateSet;
            }
            if (stateSet[i] == 0) {
                int[] newSet = (int[]) stateSet.clone();
                newSet[i] = 16842912;
                return newSet;
            }
            i++;
        }
        int[] newSet2 = Arrays.copyOf(stateSet, stateSet.length + 1);
        newSet2[stateSet.length] = 16842912;
        return newSet2;
    }

    /**
     * Cached lists are keyed by Resources and theme, then by resource id. The lock is held only
     * around cache reads and writes, not during inflation, so two threads may both inflate the
     * same id.
     */
    public static ColorStateList loadColorStateList(Context context, int resId) {
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        ColorCacheKey key = new ColorCacheKey(res, theme);
        Object lock = ResourceCache.cacheLock;
        synchronized (lock) {
            SparseArray tmp = (SparseArray) ResourceCache.colorStateCaches.get(key);
            if (tmp != null && tmp.size() > 0) {
                CachedColorStateList entry = (CachedColorStateList) tmp.get(resId);
                if (entry != null) {
                    // A cached list is reused only for the same configuration and theme
                    if (entry.configuration.equals(res.getConfiguration()) && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                        return entry.value;
                    }
                    // Drops a stale entry so the list is rebuilt below and stored again.
                    tmp.remove(resId);
                }
            }
        }

        ColorStateList csl = null;
        // Each thread reuses its own TypedValue rather than allocating one per call.
        ThreadLocal typedValues = ResourceCache.typedValueCache;
        TypedValue tv = (TypedValue) typedValues.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValues.set(tv);
        }

        res.getValue(resId, tv, true);
        // Plain color values (types 28 to 31) are left to the framework
        if (tv.type < 28 || tv.type > 31) {
            XmlResourceParser parser = res.getXml(resId);

            try {
                csl = ColorStateListParser.inflate(res, parser, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }

        if (csl != null) {
            Object newLock = ResourceCache.cacheLock;
            synchronized (newLock) {
                SparseArray<CachedColorStateList> newEntries = (SparseArray) ResourceCache.colorStateCaches.get(key);
                if (newEntries == null) {
                    newEntries = new SparseArray<>();
                    ResourceCache.colorStateCaches.put(key, newEntries);
                }

                // Stores the configuration and theme that the reuse check compares against on
                // later lookups.
                newEntries.append(resId, new CachedColorStateList(csl, key.resources.getConfiguration(), theme));
            }
        } else {
            // Reached when the value is a plain color or XML inflation failed; such results are
            // not cached here.
            csl = EncoderSession.getColorStateList(res, resId, theme);
        }

        return csl;
    }

    /**
     * A ColorDrawable yields a single-color list; a ColorStateListDrawable counts only on API 29
     * and above; anything else gives null.
     */
    public static ColorStateList getColorStateListFromDrawable(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        } else {
            return Build.VERSION.SDK_INT >= 29 && drawable instanceof ColorStateListDrawable ? ((ColorStateListDrawable) drawable).getColorStateList() : null;
        }
    }

    /**
     * Below API 31 there is no distance to report, so 0 is returned.
     */
    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        return Build.VERSION.SDK_INT >= 31 ? EdgeEffectApi31.getDistance(edgeEffect) : 0.0F;
    }

    /**
     * Every int can be stored, so one default cannot mark absence. A stored Integer.MIN_VALUE
     * matches the first default but returns MIN_VALUE on the second read and passes; a missing key
     * returns each default and throws.
     */
    public static final int getRequiredInt(Bundle $this$getRequiredInt, String key) {
        NullChecks.checkParameterNotNull(key, "key");
        int defaultValue = Integer.MIN_VALUE;
        int value = $this$getRequiredInt.getInt(key, defaultValue);
        if (value == defaultValue && $this$getRequiredInt.getInt(key, Integer.MAX_VALUE) == Integer.MAX_VALUE) {
            throwMissingStateKey(key);
            throw null;
        }
        return value;
    }

    /**
     * A missing key and a value that is not a Bundle both end in throwMissingStateKey.
     */
    public static final Bundle getRequiredBundle(Bundle $this$getRequiredBundle, String key) {
        Bundle value = $this$getRequiredBundle.getBundle(key);
        if (value == null) {
            throwMissingStateKey(key);
            throw null;
        }
        return value;
    }

    /**
     * On API 34 and above, the typed getter receives the class that ClassMapping.toJavaClass
     * produces from Bundle.class; below that, the untyped getter is used.
     */
    public static final ArrayList getRequiredParcelableArrayList(Bundle $this$getRequiredParcelableArrayList, String key) {
        NullChecks.checkParameterNotNull(key, "key");
        Class parcelableClass = ClassMapping.toJavaClass(ClassReferences.classOf(Bundle.class));
        ArrayList value;
        if (Build.VERSION.SDK_INT >= 34) {
            value = BundleApi34.getParcelableArrayList($this$getRequiredParcelableArrayList, key, parcelableClass);
        } else {
            value = $this$getRequiredParcelableArrayList.getParcelableArrayList(key);
        }
        if (value == null) {
            throwMissingStateKey(key);
            throw null;
        }
        return value;
    }

    /**
     * Returns Trace.isEnabled() while no reflective method is cached. Only after that call throws
     * NoSuchMethodError or NoClassDefFoundError does it look up TRACE_TAG_APP and isTagEnabled
     * once, cache them in the static fields, and invoke the method from then on.
     */
    public static boolean isTraceEnabled() {
        boolean enabled = false;
        Method isTagEnabled;

        try {
            isTagEnabled = isTagEnabledMethod;
            if (isTagEnabled == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError e) {

        } catch (NoClassDefFoundError e) {

        }

        try {
            isTagEnabled = isTagEnabledMethod;
            if (isTagEnabled == null) {
                Field tag = Trace.class.getField("TRACE_TAG_APP");
                traceTagApp = (long) tag.getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
            }
            Boolean value = (Boolean) isTagEnabledMethod.invoke(null, traceTagApp);
            enabled = value.booleanValue();
        } catch (Exception e) {
            // Exceptions thrown inside isTagEnabled are rethrown as RuntimeException. Lookup or
            // access failures are only logged, and the result stays false.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
        }

        return enabled;
    }
}
