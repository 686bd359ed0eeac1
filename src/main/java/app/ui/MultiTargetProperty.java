/*
 * Adapts one android.util.Property to many animation targets; the integer propertyType decides
 * which object is cast and which value is read or written. The set and get methods dispatch on
 * that code to helpers for view alpha, size and padding, view bounds and position, clip bounds,
 * switch thumb position, and indicator animators. The indicator branches turn one animation
 * fraction into segment start and end fractions and colors, then invalidate the owning drawable so
 * it redraws. Codes 1 to 5 can only be written: get returns null for them.
 */
package app.ui;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import animation.AnimationFractions;
import colors.ColorBlender;
import indicators.FadingIndicatorDrawable;
import indicators.IndicatorDrawable;
import util.CipherUtils;

import java.util.List;

//按属性类型读写视图、边界和进度指示器的动画值
public final class MultiTargetProperty extends Property {

    /**
     * Every method switches on this value. In get and set, codes above 15 fall to the default
     * branch and are treated as a DisjointLineAnimator.
     */
    public final int propertyType;

    public MultiTargetProperty(Class type, String name, int propertyType) {
        super(type, name);
        this.propertyType = propertyType;
    }

    /**
     * Code 6 sets the transition alpha, while 8 and 9 set the layout width and height and request
     * a layout. Code 10 sets the start padding and 11, the default, sets the end padding; the
     * other paddings keep their current values.
     */
    public final void setViewDimension(View target, Float value) {
        switch (propertyType) {
            case 6:
                transitions.ViewBoundsHelper.impl.setTransitionAlpha(target, value);
                break;
            case 8:
                // A value of 120.9 becomes a width of 120 because intValue truncates.
                // requestLayout is called because changing the params alone does not remeasure the
                // view.
                target.getLayoutParams().width = value.intValue();
                target.requestLayout();
                break;
            case 9:
                target.getLayoutParams().height = value.intValue();
                target.requestLayout();
                break;
            case 10:
                target.setPaddingRelative(value.intValue(),
                        target.getPaddingTop(), target.getPaddingEnd(), target.getPaddingBottom());
                break;
            default:
                target.setPaddingRelative(target.getPaddingStart(),
                        target.getPaddingTop(), value.intValue(), target.getPaddingBottom());
                break;
        }
    }

    /**
     * Mirrors setViewDimension for the same codes, so an animator can read the start value it will
     * later write.
     */
    public final Float getViewValue(View target) {
        switch (propertyType) {
            case 6:
                return transitions.ViewBoundsHelper.impl.getTransitionAlpha(target);
            case 8:
                return (float) target.getLayoutParams().width;
            case 9:
                return (float) target.getLayoutParams().height;
            case 10:
                return (float) target.getPaddingStart();
            default:
                return (float) target.getPaddingEnd();
        }
    }

    /**
     * Code 1 stores the top-left corner and the default, code 2, the bottom-right. The bounds are
     * applied only once both corners have been written the same number of times, and then both
     * counters reset. Starting from 0 and 0, a top-left write makes the counts 1 and 0 and applies
     * nothing. The next bottom-right write makes them 1 and 1, applies all four edges together and
     * zeroes both counts.
     */
    public final void setBoundsOffset(transitions.BoundsTracker evaluatorWrapper, PointF viewSource) {
        int x, y;
        switch (propertyType) {
            case 1: {
                x = Math.round(viewSource.x);
                y = Math.round(viewSource.y);

                evaluatorWrapper.left = x;
                evaluatorWrapper.top = y;

                if (++evaluatorWrapper.topLeftCalls == evaluatorWrapper.bottomRightCalls) {
                    transitions.ViewBoundsHelper.setLeftTopRightBottom(evaluatorWrapper.view, evaluatorWrapper.left, evaluatorWrapper.top, evaluatorWrapper.right, evaluatorWrapper.bottom);
                    evaluatorWrapper.topLeftCalls = 0;
                    evaluatorWrapper.bottomRightCalls = 0;
                }
                break;
            }
            default: {
                x = Math.round(viewSource.x);
                y = Math.round(viewSource.y);

                evaluatorWrapper.right = x;
                evaluatorWrapper.bottom = y;

                if (++evaluatorWrapper.bottomRightCalls == evaluatorWrapper.topLeftCalls) {
                    transitions.ViewBoundsHelper.setLeftTopRightBottom(evaluatorWrapper.view, evaluatorWrapper.left, evaluatorWrapper.top, evaluatorWrapper.right, evaluatorWrapper.bottom);
                    evaluatorWrapper.topLeftCalls = 0;
                    evaluatorWrapper.bottomRightCalls = 0;
                }
                break;
            }
        }
    }

    /**
     * Code 3 moves only the bottom-right corner, 4 only the top-left, and the default, 5, moves
     * the top-left while keeping width and height. For position (10.4, 20.6) on a 100 by 50 view,
     * code 5 gives left 10, top 21, right 110 and bottom 71.
     */
    public final void setViewPosition(View view, PointF position) {
        switch (propertyType) {
            case 3: {
                transitions.ViewBoundsHelper.setLeftTopRightBottom(view, view.getLeft(), view.getTop(), Math.round(position.x), Math.round(position.y));
                break;
            }
            case 4: {
                transitions.ViewBoundsHelper.setLeftTopRightBottom(view, Math.round(position.x), Math.round(position.y), view.getRight(), view.getBottom());
                break;
            }
            default: {
                int left = Math.round(position.x);
                int top = Math.round(position.y);
                transitions.ViewBoundsHelper.setLeftTopRightBottom(view, left, top, left + view.getWidth(), top + view.getHeight());
                break;
            }
        }
    }

    /**
     * Code 12 stores the sweep fraction, rebuilds segment 0 and its color, then redraws. The
     * default, 13, only stores completeEndFraction, which takes effect at the next code-12 update.
     */
    public final void setSpinnerProgress(indicators.CircularSweepAnimator spinner, Float value) {
        switch (propertyType) {
            case 12: {
                spinner.animationFraction = value;
                // The fraction is scaled to 0..5400 and truncated; for example, 0.5 gives 2700.
                int overrallRotation = (int) ((spinner.animationFraction) * 5400f);

                indicators.IndicatorSegment currentSegment = (indicators.IndicatorSegment) ((List) spinner.segments).get(0);

                // The base positions grow by 1520 per unit of fraction, with the start 20 behind
                // the end. At 0.5 the start is 740 and the end 760 before the staged additions
                // below.
                currentSegment.startFraction = -20 + 1520 * spinner.animationFraction;
                currentSegment.endFraction = 1520 * spinner.animationFraction;

                // In each of four stages the end uses its expand delay and the start its collapse
                // delay, both over a window 667 long. The interpolated fraction adds up to 250 to
                // each.
                for (int i = 0; i < 4; i++) {

                    float currentSegEndOld = AnimationFractions.getFractionInRange(overrallRotation, indicators.CircularSweepAnimator.EXPAND_DELAYS[i], 667);
                    currentSegment.endFraction += spinner.interpolator.getInterpolation(currentSegEndOld) * 250;

                    float currentSegStartOld = AnimationFractions.getFractionInRange(overrallRotation, indicators.CircularSweepAnimator.COLLAPSE_DELAYS[i], 667);
                    currentSegment.startFraction += spinner.interpolator.getInterpolation(currentSegStartOld) * 250;

                }

                float modifier = spinner.completeEndFraction;

                // completeEndFraction pulls the start toward the end: 0 leaves it in place, 0.5
                // moves it halfway, and 1 makes the segment empty.
                currentSegment.startFraction = currentSegment.startFraction + (currentSegment.endFraction - currentSegment.startFraction) * modifier;

                // Dividing by 360 turns the accumulated values into fractions of a full turn.
                currentSegment.startFraction /= 360f;
                currentSegment.endFraction /= 360f;


                // The first of four fade windows, each 333 long, whose fraction lies in 0..1 picks
                // the color. The colors at i plus the offset and the next one, both wrapping
                // around the color array, are blended by the interpolated fraction. If no window
                // matches, the previous color stays.
                for (int i = 0; i < 4; i++) {
                    float currentColorSegmentGlobalRotationNormalized = AnimationFractions.getFractionInRange(overrallRotation, indicators.CircularSweepAnimator.FADE_DELAYS[i], 333);

                    if (currentColorSegmentGlobalRotationNormalized >= (0) && currentColorSegmentGlobalRotationNormalized <= (1)) {
                        int colorIndex0 = (i + spinner.colorIndexOffset) % spinner.spec.indicatorColors.length;
                        int colorIndex1 = (colorIndex0 + 1) % spinner.spec.indicatorColors.length;
                        int color0 = spinner.spec.indicatorColors[colorIndex0];
                        int color1 = spinner.spec.indicatorColors[colorIndex1];


                        currentSegment.color = ColorBlender.blend(spinner.interpolator.getInterpolation(currentColorSegmentGlobalRotationNormalized), color0, color1);

                        break;
                    }
                }
                ((IndicatorDrawable) spinner.drawable).invalidateSelf();
                break;
            }
            default:
                spinner.completeEndFraction = value;
                break;

        }


    }

    /**
     * Reads back the field that the matching code writes, so get and set stay symmetric for codes
     * 12 and 13.
     */
    private Float getSpinnerProgress(indicators.CircularSweepAnimator spinner) {
        switch (propertyType) {
            case 12:
                return spinner.animationFraction;
            default:
                return spinner.completeEndFraction;

        }


    }

    /**
     * Codes 1 to 5 return null because those values are only written. Code 7 returns the view's
     * clip bounds and code 14 the drawable's grow fraction.
     */
    @Override
    public final Object get(Object target) {
        switch (propertyType) {
            case 0:
                return ((SwitchCompat) target).z;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return null;
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
                return getViewValue((View) target);
            case 7:
                return ((View) target).getClipBounds();
            case 12:
            case 13:
                return getSpinnerProgress((indicators.CircularSweepAnimator) target);
            case 14:
                return ((FadingIndicatorDrawable) target).getGrowFraction();
            case 15:
                return ((indicators.ContiguousLineAnimator) target).animationFraction;
            default:
                return ((indicators.DisjointLineAnimator) target).animationFraction;
        }

    }

    @Override
    public final void set(Object target, Object value) {
        switch (this.propertyType) {
            case 1:
            case 2:
                setBoundsOffset((transitions.BoundsTracker) target, (PointF) value);
                break;
            case 3:
            case 4:
            case 5:
                setViewPosition((View) target, (PointF) value);
                break;
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
                setViewDimension((View) target, (Float) value);
                break;
            case 7:
                ((View) target).setClipBounds((Rect) value);
                break;
            case 12:
            case 13:
                setSpinnerProgress((indicators.CircularSweepAnimator) target, (Float) value);
                break;
            case 14:
                FadingIndicatorDrawable drawable = (FadingIndicatorDrawable) target;
                Float progress = (Float) value;
                // Only a value that compares as different is stored and followed by a redraw.
                if (drawable.growFraction != progress) {
                    drawable.growFraction = progress;
                    drawable.invalidateSelf();
                }
                break;
            case 0: {
                final SwitchCompat sw = (SwitchCompat) target;
                sw.setThumbPosition((Float) value);
                break;
            }
            case 15: {
                indicators.ContiguousLineAnimator s = (indicators.ContiguousLineAnimator) target;
                s.animationFraction = (float) value;
                // The fraction is scaled by 333 and truncated to give the time passed to the
                // 667-long window; a fraction of 1 gives 333.
                int overrallRotation = (int) ((s.animationFraction) * 333f);
                ((indicators.IndicatorSegment) ((List) s.segments).get(0)).startFraction = 0;
                // Three segments tile the line: segment 0 starts at 0, neighbouring segments share
                // each boundary, and segment 2 ends at 1. The second boundary uses the same time
                // shifted by a fixed offset in the interpolator's input.
                float currentSideLengthAnimated1 = AnimationFractions.getFractionInRange(overrallRotation, 0, 667);

                ((indicators.IndicatorSegment) ((List) s.segments).get(0)).endFraction = ((indicators.IndicatorSegment) ((List) s.segments).get(1)).startFraction = s.interpolator.getInterpolation(currentSideLengthAnimated1);


                ((indicators.IndicatorSegment) ((List) s.segments).get(1)).endFraction = ((indicators.IndicatorSegment) ((List) s.segments).get(2)).startFraction = s.interpolator.getInterpolation(currentSideLengthAnimated1 + 0.49925038f);
                ((indicators.IndicatorSegment) ((List) s.segments).get(2)).endFraction = 1;


                // While a color change is pending and the middle segment has not reached the end,
                // colors shift one segment along and segment 0 takes the current color index.
                // Clearing the flag makes this shift happen once per change.
                if (s.colorDirty && ((indicators.IndicatorSegment) ((List) s.segments).get(1)).endFraction < 1) {

                    ((indicators.IndicatorSegment) ((List) s.segments).get(2)).color = ((indicators.IndicatorSegment) ((List) s.segments).get(1)).color;

                    ((indicators.IndicatorSegment) ((List) s.segments).get(1)).color = ((indicators.IndicatorSegment) ((List) s.segments).get(0)).color;

                    ((indicators.IndicatorSegment) ((List) s.segments).get(0)).color = s.spec.indicatorColors[s.colorIndex];

                    s.colorDirty = false;
                }

                ((IndicatorDrawable) s.drawable).invalidateSelf();
                break;
            }
            default: {
                indicators.DisjointLineAnimator s = (indicators.DisjointLineAnimator) target;
                s.animationFraction = (float) value;

                // The fraction is scaled to 0..1800 and truncated. Segment i takes its start
                // timing from entry 2i and its end timing from entry 2i+1 of the delay, duration
                // and interpolator arrays, so those arrays need two entries per segment.
                int overrallRotation = (int) ((s.animationFraction) * 1800f);

                for (int i = 0; i < ((List) s.segments).size(); i++) {
                    indicators.IndicatorSegment currentSegment = (indicators.IndicatorSegment) ((List) s.segments).get(i);

                    float currentSegEndOld = AnimationFractions.getFractionInRange(overrallRotation, indicators.DisjointLineAnimator.SEGMENT_DELAYS[i * 2], indicators.DisjointLineAnimator.SEGMENT_DURATIONS[i * 2]);
                    // Clamping keeps each fraction within 0..1 whatever the interpolator returns.
                    currentSegment.startFraction = CipherUtils.clamp(s.interpolators[i * 2].getInterpolation(currentSegEndOld), 0, 1);

                    float currentSegStartOld = AnimationFractions.getFractionInRange(overrallRotation, indicators.DisjointLineAnimator.SEGMENT_DELAYS[i * 2 + 1], indicators.DisjointLineAnimator.SEGMENT_DURATIONS[i * 2 + 1]);
                    currentSegment.endFraction = CipherUtils.clamp(s.interpolators[i * 2 + 1].getInterpolation(currentSegStartOld), 0, 1);
                }


                // A pending color change paints every segment the same color at once, then clears
                // the flag.
                if (s.colorDirty) {
                    for (Object segment : (List) s.segments) {
                        ((indicators.IndicatorSegment) segment).color = s.spec.indicatorColors[s.colorIndex];
                    }
                    s.colorDirty = false;
                }


                ((IndicatorDrawable) s.drawable).invalidateSelf();
                break;
            }
        }
    }
}
