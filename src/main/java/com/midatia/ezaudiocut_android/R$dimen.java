/*
 * Holds the integer IDs of two dimension resources used for margins.
 */
package com.midatia.ezaudiocut_android;

public final class R$dimen {
    public static int activity_horizontal_margin = 2131099729;
    public static int activity_vertical_margin = 2131099730;

    private R$dimen() {
    }
}
