/*
 * Carries one serializable set of reverb parameters, tagged with an ID and a display name. The
 * constructor sets all twelve fields directly, with no range checks.
 */
package com.midatia.core;

import java.io.Serializable;

//混响滤镜的信息
public class RMReverbFilterInfo implements Serializable {
    public String ID;
    public String name;
    public double mRoomSize;
    public double mPreDelay;
    public double mReverberance;
    public double mHfDamping;
    public double mToneLow;
    public double mToneHigh;
    public double mWetGain;
    public double mDryGain;
    public double mStereoWidth;
    public boolean mWetOnly;

    public RMReverbFilterInfo(String ID, String name, double mRoomSize, double mPreDelay,
                              double mReverberance, double mHfDamping, double mToneLow,
                              double mToneHigh, double mWetGain, double mDryGain, double mStereoWidth, boolean mWetOnly) {
        this.ID = ID;
        this.name = name;
        this.mRoomSize = mRoomSize;
        this.mPreDelay = mPreDelay;
        this.mReverberance = mReverberance;
        this.mHfDamping = mHfDamping;
        this.mToneLow = mToneLow;
        this.mToneHigh = mToneHigh;
        this.mWetGain = mWetGain;
        this.mDryGain = mDryGain;
        this.mStereoWidth = mStereoWidth;
        this.mWetOnly = mWetOnly;
    }

    /**
     * Copies every effect parameter from info but keeps this object's ID and name, so a named
     * preset can take another preset's settings without changing its identity. info must not be
     * null.
     */
    public void copyValueFrom(RMReverbFilterInfo info) {
        mRoomSize = info.mRoomSize;
        mPreDelay = info.mPreDelay;
        mReverberance = info.mReverberance;
        mHfDamping = info.mHfDamping;
        mToneLow = info.mToneLow;
        mToneHigh = info.mToneHigh;
        mWetGain = info.mWetGain;
        mDryGain = info.mDryGain;
        mStereoWidth = info.mStereoWidth;
        mWetOnly = info.mWetOnly;
    }
}
