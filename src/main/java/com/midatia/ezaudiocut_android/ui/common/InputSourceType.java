/*
 * Lists where input comes from: none, the microphone, or an audio or video source.
 */
package com.midatia.ezaudiocut_android.ui.common;

public enum InputSourceType {
    None,
    Microphone,
    Audio,
    Video
}
