package com.teldevan.styleme.ai.photos.methods.myTouch;

import android.graphics.PointF;

/**
 * A 2D vector, here the span between two fingers.
 */
public class Vector2D extends PointF {

    public Vector2D() {
        super();
    }

    /**
     * Degrees that turn vector1 onto vector2, in [-180, 180]; positive is clockwise on screen,
     * as View.setRotation counts it. Neither vector is changed.
     */
    public static float getAngle(Vector2D vector1, Vector2D vector2) {
        double degrees = Math.toDegrees(Math.atan2(vector2.y, vector2.x) - Math.atan2(vector1.y, vector1.x));
        if (degrees > 180.0) {
            degrees -= 360.0;
        } else if (degrees < -180.0) {
            degrees += 360.0;
        }
        return (float) degrees;
    }
}
