/*
 * Curve whose value is values[0] for every x. Derivatives copy all of values, and slopes are zero.
 */
package math.curve;

import payment.util.CurveBase;

/**
 * フラットなカーブを実装しています。
 */
public final class ConstantCurve extends CurveBase {
    public double value;
    public double[] values;

    @Override
    public final double value(double x) {
        return this.values[0];
    }

    @Override
    public final void derivatives(double x, double[] deriv) {
        // deriv needs at least values.length slots; a shorter array makes arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(this.values, 0, deriv, 0, this.values.length);
    }

    @Override
    public final void floatDerivatives(double x, float[] deriv) {
        for (int i = 0; i < this.values.length; ++i)
            deriv[i] = (float)this.values[i];
    }

    @Override
    public final double slope(double x) {
        return 0.0;
    }

    @Override
    public final void slopes(double x, double[] slopes) {
        for (int i = 0; i < this.values.length; ++i)
            slopes[i] = 0.0;
    }

    @Override
    public final double[] getBreakPoints() {
        // The single breakpoint comes from the value field, which value() does not read.
        return new double[]{this.value};
    }
}
