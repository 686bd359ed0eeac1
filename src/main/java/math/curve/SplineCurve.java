/*
 * Piecewise curve in two coordinates over a parameter x. Each pair of adjacent positions bounds
 * one segment, which is either a straight line between two points or a quarter-ellipse arc, picked
 * from its type code. The constructor precomputes each arc's length and a table from arc-length
 * fraction to angle fraction. Lookups use the first segment whose endX is at or past x. Beyond the
 * covered range, values extend along the end segment's tangent, while slope and slopes clamp x.
 */
package math.curve;

import java.util.Arrays;

import payment.util.CurveBase;

/**
 * スプラインカーブの内部パラメータと計算器を保持します。
 */
public final class SplineCurve extends CurveBase {
    public final double[] positions;
    public final SplineSegment[] segments;

    /**
     * Needs at least two ascending positions, one type code per segment and one two-element point
     * per position; with fewer positions, construction or the first lookup throws. Unknown codes
     * keep the previous type, starting from 1.
     */
    public SplineCurve(int[] splineCurveTypes, double[] splineCurveX, double[][] splineCurveY) {
        this.positions = splineCurveX;
        this.segments = new SplineSegment[splineCurveX.length - 1];
        // タイプ 3 ではセグメントごとに 1 と 2 を交互に切り替える
        int alternatingType = 1;
        int type = 1;
        // Code 0 maps to type 3, a straight segment. For example, codes 3, 3, 1, 3 give types 2,
        // 1, 1, 2, because codes 1 and 2 also reset alternatingType.
        for (int i = 0; i < this.segments.length; ++i) {
            switch (splineCurveTypes[i]) {
            case 0:
                type = 3;
                break;
            case 1:
                alternatingType = 1;
                type = alternatingType;
                break;
            case 2:
                alternatingType = 2;
                type = alternatingType;
                break;
            case 3:
                alternatingType = alternatingType == 1 ? 2 : 1;
                type = alternatingType;
                break;
            case 4:
                type = 4;
                break;
            case 5:
                type = 5;
                break;
            }
            double startX = splineCurveX[i];
            double endX = splineCurveX[i + 1];
            double fromX = splineCurveY[i][0];
            double fromY = splineCurveY[i][1];
            double toX = splineCurveY[i + 1][0];
            double toY = splineCurveY[i + 1][1];
            SplineSegment segment = new SplineSegment();
            segment.linear = false;
            double dx = toX - fromX;
            double dy = toY - fromY;
            // reversed decides the corner and radius signs below: set for type 1, clear for types
            // 2 and 3, set when dy > 0 for type 4 and when dy < 0 for type 5.
            if (type == 1) {
                segment.reversed = true;
            } else if (type == 4) {
                segment.reversed = dy > 0.0;
            } else if (type == 5) {
                segment.reversed = dy < 0.0;
            } else {
                segment.reversed = false;
            }
            segment.startX = startX;
            segment.endX = endX;
            double width = endX - startX;
            double invWidth = segment.invWidth = 1.0 / width;
            if (3 == type) {
                segment.linear = true;
            }
            // Arcs need a non-linear type and both coordinate changes of at least 0.001; otherwise
            // the segment is straight.
            if (!segment.linear && !(Math.abs(dx) < 0.001) && !(Math.abs(dy) < 0.001)) {
                segment.table = new double[101];
                boolean reversed = segment.reversed;
                // Corner plus radiusX along x gives one endpoint, and corner plus radiusY along y
                // gives the other. Unreversed, (fromX, toY) + (dx, 0) = (toX, toY) and (fromX,
                // toY) + (0, fromY − toY) = (fromX, fromY).
                segment.radiusX = (reversed ? -1 : 1) * dx;
                segment.radiusY = dy * (reversed ? 1 : -1);
                segment.coordA = reversed ? toX : fromX;
                segment.coordB = reversed ? fromY : toY;
                double negDy = fromY - toY;
                double length = 0.0;
                double prevX = 0.0;
                double prevY = 0.0;
                // Shared static scratch array, overwritten by each arc segment while its table is
                // built.
                double[] samples = SplineSegment.ARC_SAMPLES;
                // 四分円弧に沿った累積長を求める
                for (int j = 0; j < 91; j++) {
                    // j·90/90 equals j, so the arc is sampled at whole degrees 0 to 90. The 90
                    // chords sum to about π/2 ≈ 1.5707 for radii 1 and 1.
                    double angle = Math.toRadians(j * 90.0 / 90);
                    double px = Math.sin(angle) * dx;
                    double py = Math.cos(angle) * negDy;
                    if (j > 0) {
                        length = Math.hypot(px - prevX, py - prevY) + length;
                        samples[j] = length;
                    }
                    prevY = py;
                    prevX = px;
                }
                segment.arcLength = length;
                // Dividing by the total makes samples[90] exactly 1, so each entry is the fraction
                // of arc length reached by that degree.
                for (int j = 0; j < 91; j++) {
                    samples[j] /= length;
                }
                // 弧長の割合から角度の割合への対応表を作る
                double[] table = segment.table;
                // Maps 101 evenly spaced length fractions to angle fractions. An exact hit gives
                // index/90; index −1 gives 0; otherwise it interpolates between degrees lower and
                // lower + 1, where lower is the insertion point (−index − 1) minus 1. For a
                // circle, pos 0.5 maps to about 0.5.
                for (int j = 0; j < table.length; j++) {
                    double pos = (double) j / (table.length - 1);
                    int index = Arrays.binarySearch(samples, pos);
                    if (index >= 0) {
                        table[j] = (double) index / 90;
                    } else if (index == -1) {
                        table[j] = 0.0;
                    } else {
                        int insertion = -index;
                        int lower = insertion - 2;
                        double lowerValue = samples[lower];
                        table[j] = ((pos - lowerValue) / (samples[insertion - 1] - lowerValue) + lower) / 90;
                    }
                }
                // Arc length divided by width; for example, 3 over a width of 2 gives 1.5.
                segment.speed = segment.arcLength * segment.invWidth;
            } else {
                // coordA and coordB become the change of each coordinate per unit x. For example,
                // (0,0) to (3,4) over width 2 gives 1.5 and 2, with length 5 and speed 2.5.
                segment.linear = true;
                segment.startValue = fromX;
                segment.endValue = toX;
                segment.startSlope = fromY;
                segment.endSlope = toY;
                segment.speed = (segment.arcLength = Math.hypot(dy, dx)) * invWidth;
                segment.coordA = dx / width;
                segment.coordB = dy / width;
            }
            this.segments[i] = segment;
        }
    }

    /**
     * Outside the range, the result continues from the boundary value along coordA for a straight
     * segment, or along slopeHere() for an arc. A NaN x fails every comparison and reaches the NaN
     * return.
     */
    @Override
    public final double value(double x) {
        SplineSegment[] segs = this.segments;
        if (x < segs[0].startX) {
            if (segs[0].linear)
                return segs[0].valueAt(segs[0].startX) + segs[0].coordA * (x - segs[0].startX);
            // locate runs first, because the ...Here methods take no x and read what it set.
            segs[0].locate(segs[0].startX);
            return segs[0].valueHere() + segs[0].slopeHere() * (x - segs[0].startX);
        } else if (x > segs[segs.length - 1].endX) {
            if (segs[segs.length - 1].linear)
                return segs[segs.length - 1].valueAt(segs[segs.length - 1].endX)
                    + segs[segs.length - 1].coordA * (x - segs[segs.length - 1].endX);
            segs[segs.length - 1].locate(segs[segs.length - 1].endX);
            return segs[segs.length - 1].valueHere()
                + segs[segs.length - 1].slopeHere() * (x - segs[segs.length - 1].endX);
        } else {
            // The first segment with endX ≥ x is correct only because positions ascend; x on a
            // shared boundary goes to the earlier segment.
            for (int i = 0; i < segs.length; ++i) {
                if (x <= segs[i].endX) {
                    if (segs[i].linear)
                        return segs[i].valueAt(x);
                    segs[i].locate(x);
                    return segs[i].valueHere();
                }
            }
        }
        return Double.NaN;
    }

    /**
     * Fills deriv[0] and deriv[1] for the two coordinates, using the same segment choice and
     * tangent extension as value. Outside the range, straight segments extend with coordA and
     * coordB, and arcs with slopeHere and secondSlopeHere. A NaN x leaves deriv unchanged.
     */
    @Override
    public final void derivatives(double x, double[] deriv) {
        SplineSegment[] segs = this.segments;
        if (x < segs[0].startX) {
            if (segs[0].linear) {
                deriv[0] = segs[0].valueAt(segs[0].startX)
                    + segs[0].coordA * (x - segs[0].startX);
                deriv[1] = segs[0].slopeAt(segs[0].startX)
                    + segs[0].coordB * (x - segs[0].startX);
            } else {
                segs[0].locate(segs[0].startX);
                deriv[0] = segs[0].valueHere()
                    + segs[0].slopeHere() * (x - segs[0].startX);
                deriv[1] = segs[0].derivativeHere()
                    + segs[0].secondSlopeHere() * (x - segs[0].startX);
            }
        } else if (x > segs[segs.length - 1].endX) {
            if (segs[segs.length - 1].linear) {
                deriv[0] = segs[segs.length - 1].valueAt(segs[segs.length - 1].endX)
                    + segs[segs.length - 1].coordA * (x - segs[segs.length - 1].endX);
                deriv[1] = segs[segs.length - 1].slopeAt(segs[segs.length - 1].endX)
                    + segs[segs.length - 1].coordB * (x - segs[segs.length - 1].endX);
            } else {
                segs[segs.length - 1].locate(segs[segs.length - 1].endX);
                deriv[0] = segs[segs.length - 1].valueHere()
                    + segs[segs.length - 1].slopeHere() * (x - segs[segs.length - 1].endX);
                deriv[1] = segs[segs.length - 1].derivativeHere()
                    + segs[segs.length - 1].secondSlopeHere() * (x - segs[segs.length - 1].endX);
            }
        } else {
            for (int i = 0; i < segs.length; ++i) {
                if (x <= segs[i].endX) {
                    if (segs[i].linear) {
                        deriv[0] = segs[i].valueAt(x);
                        deriv[1] = segs[i].slopeAt(x);
                    } else {
                        segs[i].locate(x);
                        deriv[0] = segs[i].valueHere();
                        deriv[1] = segs[i].derivativeHere();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Mirrors derivatives, summing in double and casting once; the two methods must change
     * together.
     */
    @Override
    public final void floatDerivatives(double x, float[] deriv) {
        SplineSegment[] segs = this.segments;
        if (x < segs[0].startX) {
            if (segs[0].linear) {
                deriv[0] = (float)(segs[0].valueAt(segs[0].startX)
                    + segs[0].coordA * (x - segs[0].startX));
                deriv[1] = (float)(segs[0].slopeAt(segs[0].startX)
                    + segs[0].coordB * (x - segs[0].startX));
            } else {
                segs[0].locate(segs[0].startX);
                deriv[0] = (float)(segs[0].valueHere()
                    + segs[0].slopeHere() * (x - segs[0].startX));
                deriv[1] = (float)(segs[0].derivativeHere()
                    + segs[0].secondSlopeHere() * (x - segs[0].startX));
            }
        } else if (x > segs[segs.length - 1].endX) {
            if (segs[segs.length - 1].linear) {
                deriv[0] = (float)(segs[segs.length - 1].valueAt(segs[segs.length - 1].endX)
                    + segs[segs.length - 1].coordA * (x - segs[segs.length - 1].endX));
                deriv[1] = (float)(segs[segs.length - 1].slopeAt(segs[segs.length - 1].endX)
                    + segs[segs.length - 1].coordB * (x - segs[segs.length - 1].endX));
            } else {
                segs[segs.length - 1].locate(segs[segs.length - 1].endX);
                deriv[0] = (float)(segs[segs.length - 1].valueHere()
                    + segs[segs.length - 1].slopeHere() * (x - segs[segs.length - 1].endX));
                deriv[1] = (float)(segs[segs.length - 1].derivativeHere()
                    + segs[segs.length - 1].secondSlopeHere() * (x - segs[segs.length - 1].endX));
            }
        } else {
            for (int i = 0; i < segs.length; ++i) {
                if (x <= segs[i].endX) {
                    if (segs[i].linear) {
                        deriv[0] = (float)segs[i].valueAt(x);
                        deriv[1] = (float)segs[i].slopeAt(x);
                    } else {
                        segs[i].locate(x);
                        deriv[0] = (float)segs[i].valueHere();
                        deriv[1] = (float)segs[i].derivativeHere();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Clamping gives the boundary slope outside the range, which matches the tangent extension in
     * value; straight segments return their constant coordA.
     */
    @Override
    public final double slope(double x) {
        SplineSegment[] segs = this.segments;
        if (x < segs[0].startX)
            x = segs[0].startX;
        if (x > segs[segs.length - 1].endX)
            x = segs[segs.length - 1].endX;
        for (int i = 0; i < segs.length; ++i) {
            if (x <= segs[i].endX) {
                if (segs[i].linear)
                    return segs[i].coordA;
                segs[i].locate(x);
                return segs[i].slopeHere();
            }
        }
        return Double.NaN;
    }

    /**
     * Same clamping as slope; fills slopes[0] and slopes[1] with both coordinates' rates.
     */
    @Override
    public final void slopes(double x, double[] slopes) {
        SplineSegment[] segs = this.segments;
        if (x < segs[0].startX)
            x = segs[0].startX;
        else if (x > segs[segs.length - 1].endX)
            x = segs[segs.length - 1].endX;
        for (int i = 0; i < segs.length; ++i) {
            if (x <= segs[i].endX) {
                if (segs[i].linear) {
                    slopes[0] = segs[i].coordA;
                    slopes[1] = segs[i].coordB;
                } else {
                    segs[i].locate(x);
                    slopes[0] = segs[i].slopeHere();
                    slopes[1] = segs[i].secondSlopeHere();
                }
                return;
            }
        }
    }

    /**
     * Returns the constructor's array itself. Segments keep their own startX and endX, so writes
     * to this array change only what this method reports.
     */
    @Override
    public final double[] getBreakPoints() {
        return positions;
    }
}
