package com.lanviza.utils;

import android.widget.ImageView;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Lets the tween engine turn the spin wheel: type 0 is the view's rotation in degrees.
 */
public class WheelAccessor implements TweenAccessor<ImageView> {

    public static final int ROTATION = 0;

    @Override
    public int getValues(ImageView target, int tweenType, float[] returnValues) {
        if (tweenType != ROTATION) return -1;
        returnValues[0] = target.getRotation();
        return 1;
    }

    @Override
    public void setValues(ImageView target, int tweenType, float[] newValues) {
        if (tweenType == ROTATION) target.setRotation(newValues[0]);
    }
}
