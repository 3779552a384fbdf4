package com.teldevan.styleme.ai.photos.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;

/**
 * Restarts the same set whenever it ends, so it loops indefinitely. cancel() also triggers
 * onAnimationEnd, so remove this listener before cancelling to stop it.
 */
class MainActivity$19 implements Animator.AnimatorListener {
    public final AnimatorSet animatorSet;

    public MainActivity$19(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.animatorSet.start();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
