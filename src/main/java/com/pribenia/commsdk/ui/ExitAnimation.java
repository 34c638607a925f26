package com.pribenia.commsdk.ui;

/**
 * A third of a second in which the view shrinks to nothing about its centre, and stays so.
 */
public final class ExitAnimation extends EnterAnimation
{
    public ExitAnimation()
    {
        super(1.0F, 0.0F);
        this.setFillAfter(true);
    }
}
