/*
 * Draws the top edge of a bottom bar with a cradle cut around the floating action button.
 * getEdgePath emits a plain line when there is no fab or the vertical offset reaches the cradle
 * radius. Otherwise it draws a straight run, a small rounded corner into the cradle, then the
 * cradle itself, then a mirrored corner and a straight run to length. The cradle is one circular
 * arc, or, for a radius that does not match the fab, two arcs joined by a line. interpolation
 * scales the corner size and the rounded radius.
 */
package app.bottombar;

import shape.EdgeShape;

import shape.PathBuilder;

import com.umeng.analytics.pro.A_2;

public final class BottomAppBarTopEdgeTreatment extends EdgeShape implements Cloneable {
    public float roundedCornerRadius;
    public float fabDiameter;
    public float cradleVerticalOffset;
    public float cornerRadiusScale;
    public float cradleMargin;
    public float horizontalOffset;

    /**
     * Zero is accepted; only negative values throw IllegalArgumentException.
     */
    public final void setCradleVerticalOffset(float offset) {
        if (offset < 0.0F) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.cradleVerticalOffset = offset;
    }

    @Override
    public final void getEdgePath(float length, float center, float interpolation, PathBuilder path) {
        float fabDiameter = this.fabDiameter;
        // A zero fab diameter means there is no cradle, so the whole edge is one straight line.
        if (fabDiameter == 0.0F) {
            path.lineTo(length, 0.0F);
            return;
        }
        // The cradle radius is half of the fab diameter plus two margins; diameter 56 and margin 5
        // give 33.
        float cradleRadius = (this.cradleMargin * 2.0F + fabDiameter) / 2.0F;
        float cornerSize = interpolation * this.cornerRadiusScale;
        float middle = center + this.horizontalOffset;
        float verticalOffset = A_2.d(1.0F, interpolation, cradleRadius, this.cradleVerticalOffset * interpolation);
        // At or beyond this ratio, distanceY would be at least distanceBetweenCenters, and the
        // square root below would be zero or of a negative number, so a straight line is drawn
        // instead.
        if (verticalOffset / cradleRadius >= 1.0F) {
            path.lineTo(length, 0.0F);
            return;
        }
        float radius = this.roundedCornerRadius;
        float scaledRadius = radius * interpolation;
        // A radius of -1 or one matching the fab means the cradle is a plain circular cut-out
        boolean roundCradle = radius == -1.0F || Math.abs(radius * 2.0F - fabDiameter) < 0.1F;
        float arcOffset;
        // For a non-round cradle the vertical offset is dropped and 1.75 degrees are added to the
        // arc offset.
        if (!roundCradle) {
            arcOffset = 1.75F;
            verticalOffset = 0.0F;
        } else {
            arcOffset = 0.0F;
        }

        // The corner circle of radius cornerSize touches the cradle circle, so their centres lie
        // cradleRadius + cornerSize apart, and Pythagoras gives the horizontal gap. Example:
        // cradleRadius 33, cornerSize 5 and verticalOffset 0 give a hypotenuse of 38, a vertical
        // of 5 and a distanceX of about 37.67.
        float distanceBetweenCenters = cradleRadius + cornerSize;
        float distanceY = verticalOffset + cornerSize;
        float distanceX = (float) Math.sqrt(distanceBetweenCenters * distanceBetweenCenters - distanceY * distanceY);
        float leftCornerCenter = middle - distanceX;
        float rightCornerCenter = middle + distanceX;
        // With the example, cornerAngle is atan(37.67 / 5), about 82.4 degrees, and
        // cutoutArcOffset is about 7.6.
        float cornerAngle = (float) Math.toDegrees(Math.atan(distanceX / distanceY));
        float cutoutArcOffset = 90.0F - cornerAngle + arcOffset;
        path.lineTo(leftCornerCenter, 0.0F);
        float cornerDiameter = cornerSize * 2.0F;
        path.addArc(leftCornerCenter - cornerSize, 0.0F, leftCornerCenter + cornerSize, cornerDiameter, 270.0F, cornerAngle);
        if (roundCradle) {
            // With the example, the round cradle arc starts at about 172.4 degrees with a sweep of
            // about -164.9 degrees.
            path.addArc(middle - cradleRadius, -cradleRadius - verticalOffset, middle + cradleRadius, cradleRadius - verticalOffset, 180.0F - cutoutArcOffset, cutoutArcOffset * 2.0F - 180.0F);
        } else {
            // Non-round cradle: a left arc with extent scaledRadius + margin, a straight segment
            // toward the right side, and a right arc of the same extent, all sized from
            // roundedCornerRadius scaled by interpolation.
            float margin = this.cradleMargin;
            float scaledDiameter = scaledRadius * 2.0F;
            float cradleLeft = middle - cradleRadius;
            float leftExtent = scaledRadius + margin;
            path.addArc(cradleLeft, -leftExtent, cradleLeft + (margin + scaledDiameter), leftExtent, 180.0F - cutoutArcOffset, (cutoutArcOffset * 2.0F - 180.0F) / 2.0F);
            float cradleRight = middle + cradleRadius;
            float margin1 = this.cradleMargin;
            path.lineTo(cradleRight - (margin1 / 2.0F + scaledRadius), margin1 + scaledRadius);
            float margin2 = this.cradleMargin;
            float rightExtent = scaledRadius + margin2;
            path.addArc(cradleRight - (scaledDiameter + margin2), -rightExtent, cradleRight, rightExtent, 90.0F, cutoutArcOffset + -90.0F);
        }

        // The right corner mirrors the left one around middle, using the same cornerSize and
        // cornerAngle.
        path.addArc(rightCornerCenter - cornerSize, 0.0F, rightCornerCenter + cornerSize, cornerDiameter, 270.0F - cornerAngle, cornerAngle);
        path.lineTo(length, 0.0F);
    }
}
