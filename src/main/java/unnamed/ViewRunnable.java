/*
 * Runs one of two view actions as a Runnable: kind 0 requests a new layout pass, and any other
 * kind asks KeyboardFocusHelper to focus the view with the keyboard.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class ViewRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ViewRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                view.requestLayout();
                break;
            default:
                KeyboardFocusHelper.requestFocusWithKeyboard(view);
        }
    }

}
