/*
 * Holds the generated Android resource id of the Play Core transparent theme style.
 */
package com.google.android.play.corecommon;

public final class R$style {
    public static int Theme_PlayCore_Transparent = 2131952275;

    private R$style() {
    }
}
