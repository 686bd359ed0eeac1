/*
 * Animator evaluator that blends two reveal states by interpolating centre X, centre Y and radius
 * with PropertyFiles.lerp at fraction t.
 */
package app.reveal;

import android.animation.TypeEvaluator;

import payment.util.PropertyFiles;

public final class RevealInfoEvaluator implements TypeEvaluator {

    public static final RevealInfoEvaluator DEFAULT = new RevealInfoEvaluator();

    /**
     * Every evaluate call overwrites and returns this same object, so a result is valid only until
     * the next call. The shared DEFAULT instance shares this object among all its users.
     */
    public final RevealInfo tempInfo;

    public RevealInfoEvaluator() {
        this.tempInfo = new RevealInfo();
    }

    @Override
    public final Object evaluate(float t, Object o, Object f) {

        final RevealInfo first = (RevealInfo)o;
        final RevealInfo second = (RevealInfo)f;

        final float centerX = PropertyFiles.lerp(first.centerX,second.centerX, t);
        final float centerY = PropertyFiles.lerp(first.centerY,second.centerY, t);
        final float radius = PropertyFiles.lerp(first.radius, second.radius, t);
        final RevealInfo info = this.tempInfo;
        info.centerX = centerX;
        info.centerY = centerY;
        info.radius = radius;

        return info;
    }
}
