/*
 * Serializable set of chorus parameters, named by id and name. RMFilter passes it to native code
 * and matches presets by comparing id.
 */
package com.midatia.core;

import java.io.Serializable;

public class RMChorusFilterInfo implements Serializable {
    public float depth;
    public float drywet;
    public float feedback;
    public String id;
    public float minmod;
    public String name;
    public float rate;
    public float sphase;

    public RMChorusFilterInfo(String id, String name, float drywet, float feedback, float depth, float minmod, float rate, float sphase) {
        this.id = id;
        this.name = name;
        this.drywet = drywet;
        this.feedback = feedback;
        this.depth = depth;
        this.minmod = minmod;
        this.rate = rate;
        this.sphase = sphase;
    }

    /**
     * Copies only the six numeric parameters and keeps id and name, so the object keeps its preset
     * identity while taking another's values. A null info throws NullPointerException.
     */
    public void copyValueFrom(RMChorusFilterInfo info) {
        this.drywet = info.drywet;
        this.feedback = info.feedback;
        this.depth = info.depth;
        this.minmod = info.minmod;
        this.rate = info.rate;
        this.sphase = info.sphase;
    }
}
