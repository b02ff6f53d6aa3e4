/*
 * A Runnable that acts on a Toolbar when run, so the call can be posted for later: mode 0
 * collapses any expanded action view, and any other mode invalidates the menu.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {
    public final int mode; // 0 for collapseActionView; otherwise invalidateMenu
    public final Toolbar toolbar;

    public ToolbarRunnable(Toolbar toolbar, int mode) {
        this.mode = mode;
        this.toolbar = toolbar;
    }
    @Override
    public final void run() {
        switch(mode){
            case 0:
                toolbar.collapseActionView();
                break;
            default:
                // Invalidating the menu makes the toolbar rebuild its menu items.
                toolbar.invalidateMenu();
                break;
        }
    }
}
