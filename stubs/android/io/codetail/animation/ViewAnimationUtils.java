/*
 * Stand-in for the ViewAnimationUtils of the CircularReveal library (io.codetail.animation), which
 * the registries here do not serve: a circular reveal made by Android's own
 * android.view.ViewAnimationUtils.
 */
package io.codetail.animation;

import android.view.View;

public class ViewAnimationUtils {

    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY,
                                                       float startRadius, float endRadius) {
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY,
                startRadius, endRadius));
    }
}
