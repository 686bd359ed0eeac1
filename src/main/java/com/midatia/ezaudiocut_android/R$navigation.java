package com.midatia.ezaudiocut_android;

/**
 * Holds the integer ID of the one navigation graph resource.
 */
public final class R$navigation {
    public static int mobile_navigation = 2131689472;

    private R$navigation() {
    }
}
