/*
 * Stores a diagnostics callback, an index, a data object and a kind so they can be run as a
 * Runnable. For every kind, run returns without calling the callback or touching the data.
 */
package unnamed;

import androidx.profileinstaller.ProfileInstaller;

public final class ProfileInstallerTask implements Runnable {
    public final int kind;
    public final ProfileInstaller.DiagnosticsCallback callback;
    public final int index;
    public final Object data;

    public ProfileInstallerTask(
            ProfileInstaller.DiagnosticsCallback callback, int index, Object data, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.index = index;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                break;
            default:
        }
    }

}
