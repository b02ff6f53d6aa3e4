/*
 * Runs a deferred action chosen by kind: kinds 0 and 1 do nothing, and any other kind shows the
 * keyboard for the target view.
 */
package unnamed;

import android.view.View;

import com.google.android.material.internal.ViewUtils;

public final class SetBooleanTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean enabled;

    public SetBooleanTask(boolean enabled, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                // The target must be a View, and the stored flag is passed on unchanged.
                ViewUtils.showKeyboard((View) target, enabled);
        }
    }

}
