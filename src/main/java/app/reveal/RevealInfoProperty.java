/*
 * Exposes a CircularRevealWidget's reveal info as an animatable Property named circularReveal. It
 * reads and writes the value through the widget's getRevealInfo and setRevealInfo; CIRCULAR_REVEAL
 * is a shared ready-made instance.
 */
package app.reveal;

import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;
import android.util.Property;

public final class RevealInfoProperty extends Property<CircularRevealWidget, RevealInfo> {

    public static final RevealInfoProperty CIRCULAR_REVEAL = new RevealInfoProperty(RevealInfo.class, "circularReveal");

    @Override
    public final RevealInfo get(CircularRevealWidget object) {
        return object.getRevealInfo();
    }

    @Override
    public final void set(CircularRevealWidget object, RevealInfo value) {
       object.setRevealInfo(value);
     }
    
    public RevealInfoProperty(Class<RevealInfo> type, String name) {
        super(type, name);
    }
}
