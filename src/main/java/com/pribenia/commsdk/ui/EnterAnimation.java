/*
 * Scale animation that moves linearly between two scales over 300 ms, growing or shrinking the
 * view about its centre; the public constructor goes from 0 to 1, and ExitAnimation reuses it with
 * the scales reversed.
 */
package com.pribenia.commsdk.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A third of a second in which the view grows from nothing to its size about its centre.
 */
public class EnterAnimation extends Animation
{
    private final float fromScale;
    private final float toScale;
    private float centerX;
    private float centerY;

    public EnterAnimation()
    {
        this(0.0F, 1.0F);
    }

    EnterAnimation(float fromScale, float toScale)
    {
        this.fromScale = fromScale;
        this.toScale = toScale;
        this.setDuration(300L);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Linear blend: going from 0 to 1, interpolatedTime 0.25 gives scale 0.25.
        float scale = this.fromScale + (this.toScale - this.fromScale) * interpolatedTime;
        t.getMatrix().setScale(scale, scale, this.centerX, this.centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        // The centre comes from initialize, which runs before the first frame; until then it is
        // 0,0, the top-left corner.
        this.centerX = width / 2.0F;
        this.centerY = height / 2.0F;
    }
}
