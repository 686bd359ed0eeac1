package com.midatia.ezaudiocut_android;

/**
 * Holds the integer ID of the file_paths XML resource.
 */
public final class R$xml {
    public static int file_paths = 2132082690;

    private R$xml() {
    }
}
