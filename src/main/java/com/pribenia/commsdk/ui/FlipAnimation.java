/*
 * A 500 ms animation that flips a view about the horizontal axis through its pivot by rotating a
 * Camera around X. The constructor fixes pivot X at 0 and takes pivot Y. initialize creates the
 * Camera, which applyTransformation needs, so initialize must run first. FlipListener declares no
 * methods.
 */
package com.pribenia.commsdk.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation
{
    private FlipListener listener;
    private Camera camera;
    private final float pivotX;
    private final float pivotY;
    private final boolean flipEnabled;

    public FlipAnimation(float pivotY)
    {
        this.pivotX = 0.0F;
        this.pivotY = pivotY;
        this.flipEnabled = true;

        this.setDuration(500L);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        float startDegree = 0.0F;
        float endDegree = 0.0F;
        if (this.flipEnabled)
        {
            endDegree = startDegree + 180.0F;
        } else
        {
            endDegree = 0.0F;
        }

        // Runs from 0 to 180 degrees over the animation.
        float degree = startDegree + (endDegree - startDegree) * interpolatedTime;

        // Depth rises to 25 at the midpoint and is 0 at both ends.
        float centerZ = 50.0F * (0.5F - Math.abs(interpolatedTime - 0.5F));
        boolean isFirstHalf = interpolatedTime <= 0.5F;
        if (!isFirstHalf)
        {
            // In the second half the angle runs from -90 back to 0; at t=0.75, 135 becomes -45, so
            // the face is not drawn mirrored.
            degree -= 180.0F;
        }

        Matrix matrix = t.getMatrix();
        this.camera.save();
        this.camera.translate(0.0F, 0.0F, centerZ);
        this.camera.rotateX(degree);
        this.camera.getMatrix(matrix);
        this.camera.restore();
        // Moving the pivot to the origin before the rotation and back after makes the flip turn
        // about (pivotX, pivotY).
        matrix.preTranslate(-this.pivotX, -this.pivotY);
        matrix.postTranslate(this.pivotX, this.pivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }

    public interface FlipListener
    {
    }
}
