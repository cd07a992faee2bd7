/*
 * Stand-in for the SupportAnimator of the CircularReveal library (io.codetail.animation), which
 * the registries here do not serve: the members MainActivity calls, handing on to the Android
 * animator that android.view.ViewAnimationUtils creates.
 */
package io.codetail.animation;

import android.animation.Animator;
import android.view.animation.Interpolator;

public class SupportAnimator {
    private final Animator animator;

    SupportAnimator(Animator animator) {
        this.animator = animator;
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    public void start() {
        animator.start();
    }
}
