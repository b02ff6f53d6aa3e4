/*
 * An animator update listener whose behaviour is picked by an int fixed at construction. For modes
 * other than 0 and 1, each frame is passed on to a ViewPropertyAnimatorUpdateListener held in
 * first, with the View held in second.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.ExpandCollapseAnimationHelper;
import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * 三个动画更新监听器的合并实现，由mode区分
 */
public final class AnimationUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Typed as Object so that one class can hold the objects each mode needs.
     */
    public final Object first;
    public final Object second;
    public final int mode; // 0=>AppBarLayout || 1=>ExpandCollapseAnimationHelper || 其他=>ViewPropertyAnimatorCompat

    public AnimationUpdateListener2(Object first, Object second, int mode){
        this.mode = mode;
        this.first = first;
        this.second = second;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Checked on every animation frame; 0 and 1 take their own cases.
        switch (mode){
            case 0:
                break;
            case 1:
                break;
            // first must be a ViewPropertyAnimatorUpdateListener and second a View, or the casts
            // throw ClassCastException; the ValueAnimator itself is not passed on.
            default:
                ((ViewPropertyAnimatorUpdateListener)first).onAnimationUpdate((View)second);
                break;
        }
    }
}
