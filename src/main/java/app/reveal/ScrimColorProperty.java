/*
 * Exposes a CircularRevealWidget's scrim colour as an animatable Integer Property named
 * circularRevealScrimColor, backed by the widget's getter and setter.
 */
package app.reveal;

import android.util.Property;

public final class ScrimColorProperty extends Property<CircularRevealWidget, Integer> {

    public static final ScrimColorProperty SCRIM_COLOR = new ScrimColorProperty(Integer.class, "circularRevealScrimColor");

    @Override
    public final Integer get(CircularRevealWidget object) {
        return object.getCircularRevealScrimColor();
    }
    
    @Override
    public final void set(CircularRevealWidget object, Integer value) {
        // The value is unboxed here, so setting null throws a NullPointerException.
        object.setCircularRevealScrimColor(value);
    }
    
    public ScrimColorProperty(Class<Integer> type, String name) {
        super(type, name);
    }
}
