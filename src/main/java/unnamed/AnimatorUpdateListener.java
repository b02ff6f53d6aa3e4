/*
 * Feeds each animation frame to one of two view updates chosen by kind: kind 0 drives a
 * DrawerLayout scrim, and any other kind applies animated corner radii to a rounded-corner layout.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;

public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ViewGroup group;

    public AnimatorUpdateListener(ViewGroup group, int kind) {
        this.kind = kind;
        this.group = group;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0:
                // The library listener is fetched again on every frame. The group must be a
                // DrawerLayout, or the cast throws.
                DrawerLayoutUtils.getScrimCloseAnimatorUpdateListener((DrawerLayout) group).onAnimationUpdate(animation);
                break;
            // The animator must produce float[] values, for example through ofObject with an array
            // evaluator. Otherwise this cast throws ClassCastException.
            default:
                ((ClippableRoundedCornerLayout) group).updateCornerRadii(
                        (float[]) animation.getAnimatedValue());
        }
    }

}
