/*
 * Holds shared constants: an empty callback array and a marker labelled NULL.
 */
package app.flow;

import markers.CallbackMarker;

import coroutines.context.ResumableCallback;

public abstract class CoroutineConstants {
    public static final ResumableCallback[] EMPTY_ELEMENTS = {};
    public static final CallbackMarker NULL_MARKER = new CallbackMarker("NULL", 4);
}
