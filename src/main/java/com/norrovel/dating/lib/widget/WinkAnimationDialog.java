/*
 * Plays a list of Lottie asset animations one after another in a frameless full-screen dialog.
 * onCreate reads the names from the arguments, and onCreateView builds a single animation view and
 * starts the first one. Each end-of-animation callback calls playNext again, which moves the
 * shared index forward until the list runs out and then dismisses. Both the end and failure paths
 * use dismissAllowingStateLoss, so the dialog still closes if a callback arrives after the
 * fragment's state has been saved.
 */
package com.norrovel.dating.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.norrovel.dating.lib.R;

/**
 * Full-screen overlay that plays the Lottie animations named in the "resource" argument (asset
 * files) one after the other, then closes. A file that can't be loaded closes it at once.
 */
public class WinkAnimationDialog extends DialogFragment {
    private String[] resource;
    /**
     * Position of the next name to play. It starts at 0 and only grows, so each name plays at most
     * once per instance.
     */
    private int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Transparent_fullScreen);
        // With no arguments, resource stays null, and the first playNext dismisses at once.
        resource = getArguments() == null ? null : getArguments().getStringArray("resource");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LottieAnimationView animationView = new LottieAnimationView(inflater.getContext());
        animationView.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                dismissAllowingStateLoss();
            }
        });
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playNext(animationView);
            }
        });
        // Starts the first animation. With a null or empty list, this dismisses before the view is
        // ever shown.
        playNext(animationView);
        return animationView;
    }

    private void playNext(LottieAnimationView animationView) {
        if (resource == null || index >= resource.length) {
            dismissAllowingStateLoss();
            return;
        }
        // Post-increment plays resource[index] and then advances. For example, with {"a.json",
        // "b.json"} the calls play a, then b, and the third call dismisses.
        animationView.setAnimation(resource[index++]);
        animationView.playAnimation();
    }
}
