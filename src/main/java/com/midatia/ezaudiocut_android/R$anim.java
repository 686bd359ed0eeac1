/*
 * Holds the integer resource IDs of five animations as static fields; the class is never
 * instantiated.
 */
package com.midatia.ezaudiocut_android;

public final class R$anim {
    public static int dismiss = 2130771998;
    public static int empty = 2130771999;
    public static int popout = 2130772024;
    public static int present = 2130772025;
    public static int pushin = 2130772026;

    private R$anim() {
    }
}
