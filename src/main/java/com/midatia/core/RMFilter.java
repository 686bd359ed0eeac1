/*
 * Holds serializable audio-effect settings (gain, pitch, stretch, reverb and chorus) and mirrors
 * them into a native filter handle. The constructor loads the user-default presets, sets gain,
 * pitch and stretch to 1 and creates the native filter. After changing a field, callers run the
 * matching update method to send it to native code. Audio goes in with push and comes out with
 * pull. Because handle is transient and deserialization skips the constructor, a deserialized
 * filter has handle 0, and push, pull and every update do nothing until create() runs.
 */
package com.midatia.core;

import java.io.Serializable;

public class RMFilter implements Serializable {
    /**
     * Read only by create(), so a change affects only filters created afterwards: true gives
     * native mode 1 and false gives mode 0.
     */
    public static boolean useHighQuality = false;
    /**
     * Filled on the first getChorusPresets or getReverbPresets call and reused after that.
     */
    public static RMChorusFilterInfo[] chorusPresets = null;
    public static RMReverbFilterInfo[] reverbPresets = null;
    public float gain = 0.0f;
    public float pitch = 0.0f;
    public float stretch = 0.0f;
    public boolean reverbEnabled = false;
    public boolean chorusEnabled = false;
    /**
     * The constructor sets the last* fields to the same objects as reverbInfo and chorusInfo.
     */
    public RMReverbFilterInfo lastReverb = null;
    public RMReverbFilterInfo reverbInfo = null;
    public RMChorusFilterInfo chorusInfo = null;
    public RMChorusFilterInfo lastChorus = null;
    /**
     * Not serialized, because a native pointer has no meaning in another process; 0 means no
     * native filter exists.
     */
    public transient long handle = 0;

    private native void DeleteFilter(long handle);

    private native void Flush(long handle);

    private static native RMChorusFilterInfo[] GetChorusPresets(Class cls);

    private static native RMReverbFilterInfo[] GetReverbPresets(Class cls);

    private static native RMChorusFilterInfo GetUserDefaultChorus(Class cls);

    private static native RMReverbFilterInfo GetUserDefaultReverb(Class cls);

    private native long NewFilter(int mode);

    private native int PullData(long handle, byte[] buffer, int offset, int capacity);

    private native void PushData(long handle, byte[] buffer, int offset, int length);

    private native void SetChorusParm(long handle, RMChorusFilterInfo info);

    private native void SetGain(long handle, float value);

    private native void SetPitch(long handle, float value);

    private native void SetReverbParm(long handle, RMReverbFilterInfo info);

    private native void SetStrech(long handle, float value);

    public static RMChorusFilterInfo[] getChorusPresets() {
        if (chorusPresets == null) {
            chorusPresets = GetChorusPresets(RMChorusFilterInfo.class);
        }
        return chorusPresets;
    }

    public static RMReverbFilterInfo[] getReverbPresets() {
        if (reverbPresets == null) {
            reverbPresets = GetReverbPresets(RMReverbFilterInfo.class);
        }
        return reverbPresets;
    }

    public final void flush() {
        long current = this.handle;
        if (0 != current) {
            Flush(current);
        }
    }

    // type 0 is reverb, type 1 is chorus
    public final int findPresetIndex(int type) {
        // Fetches the preset list from native code on each call instead of using the cached
        // arrays. Returns the index whose id matches the current info, or -1 for a null info, a
        // type other than 0 or 1, or no match.
        if (type == 0) {
            RMReverbFilterInfo reverb = this.reverbInfo;
            if (reverb == null) {
                return -1;
            }
            RMReverbFilterInfo[] reverbList = GetReverbPresets(RMReverbFilterInfo.class);
            for (int index = 0; index < reverbList.length; index++) {
                // Matches by id alone, so an edited copy that kept a preset's id still maps to
                // that preset's index.
                if (reverb.ID.equals(reverbList[index].ID)) {
                    return index;
                }
            }
            return -1;
        }
        if (type != 1) {
            return -1;
        }
        RMChorusFilterInfo chorus = this.chorusInfo;
        if (chorus == null) {
            return -1;
        }
        RMChorusFilterInfo[] chorusList = GetChorusPresets(RMChorusFilterInfo.class);
        for (int index = 0; index < chorusList.length; index++) {
            if (chorus.id.equals(chorusList[index].id)) {
                return index;
            }
        }
        return -1;
    }

    public final boolean isCreated() {
        return 0 != this.handle;
    }

    /**
     * Compares the current info's id with the native user default. Returns false for a null info
     * or a type other than 0 or 1.
     */
    public final boolean isDefault(int type) {
        if (type == 0) {
            if (this.reverbInfo == null) {
                return false;
            }
            RMReverbFilterInfo defaultReverb = GetUserDefaultReverb(RMReverbFilterInfo.class);
            return this.reverbInfo.ID.equals(defaultReverb.ID);
        }
        if (type != 1 || this.chorusInfo == null) {
            return false;
        }
        RMChorusFilterInfo defaultChorus = GetUserDefaultChorus(RMChorusFilterInfo.class);
        return this.chorusInfo.id.equals(defaultChorus.id);
    }

    public final void create() {
        // Repeated calls keep the existing native filter, so create() is idempotent.
        if (0 != this.handle) {
            return;
        }
        // For example, useHighQuality true gives NewFilter(1).
        long created = NewFilter(!useHighQuality ? 0 : 1);
        this.handle = created;
        // A disabled effect is sent as null, so the stored info survives and comes back when it is
        // enabled again.
        if (this.reverbEnabled) {
            SetReverbParm(created, this.reverbInfo);
        } else {
            SetReverbParm(created, null);
        }
        if (this.chorusEnabled) {
            SetChorusParm(this.handle, this.chorusInfo);
        } else {
            SetChorusParm(this.handle, null);
        }
        // Every field is pushed here, so values set before creation, or restored by
        // deserialization, reach the new filter.
        SetGain(this.handle, this.gain);
        SetPitch(this.handle, this.pitch);
        SetStrech(this.handle, this.stretch);
    }

    public final int pull(byte[] buffer, int offset) {
        long current = this.handle;
        if (0 == current) {
            return 0;
        }
        // Passes a fixed capacity of 8192 bytes counted from offset; with no filter it returns 0
        // without a native call.
        return PullData(current, buffer, offset, 8192);
    }

    public final void push(byte[] buffer, int offset, int length) {
        long current = this.handle;
        if (0 == current) {
            return;
        }
        // With no filter, the pushed data is dropped.
        PushData(current, buffer, offset, length);
    }

    public final void updateChorus() {
        // Changes made before creation are applied later by create(), so skipping them here loses
        // nothing.
        if (isCreated()) {
            if (this.chorusEnabled) {
                SetChorusParm(this.handle, this.chorusInfo);
            } else {
                SetChorusParm(this.handle, null);
            }
        }
    }

    public final void updateGain() {
        if (isCreated()) {
            SetGain(this.handle, this.gain);
        }
    }

    public final void updatePitch() {
        if (isCreated()) {
            SetPitch(this.handle, this.pitch);
        }
    }

    public final void updateReverb() {
        if (isCreated()) {
            if (this.reverbEnabled) {
                SetReverbParm(this.handle, this.reverbInfo);
            } else {
                SetReverbParm(this.handle, null);
            }
        }
    }

    public final void updateStretch() {
        if (isCreated()) {
            SetStrech(this.handle, this.stretch);
        }
    }

    /**
     * Loads the presets before create() so it has them. Both enabled flags are still false at that
     * point, so the new filter starts with null reverb and chorus.
     */
    public RMFilter() {
        this.chorusInfo = GetUserDefaultChorus(RMChorusFilterInfo.class);
        this.reverbInfo = GetUserDefaultReverb(RMReverbFilterInfo.class);
        this.lastReverb = this.reverbInfo;
        this.lastChorus = this.chorusInfo;
        // Replaces the 0.0 field initializers with 1.0 before create() sends them to native code.
        this.gain = 1.0f;
        this.pitch = 1.0f;
        this.stretch = 1.0f;
        create();
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        long current = this.handle;
        if (0 != current) {
            // Zeroing the handle after deletion makes isCreated false and turns later calls into
            // no-ops.
            DeleteFilter(current);
            this.handle = 0;
        }
    }
}
