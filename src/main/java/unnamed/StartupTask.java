/*
 * A startup Runnable holding a Context and a mode fixed at construction; run switches on the mode
 * into case 0, 1, 2 or the default, and each case ends at a break.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.profileinstaller.ProfileInstallerInitializer;

public final class StartupTask implements Runnable{
    /**
     * Held for as long as the task lives, so the Context stays referenced until the task is
     * dropped.
     */
    public final Context context;
    public final int mode; // 0 for AppCompatDelegate.a; 1 for AppCompatDelegate.b; 2 for ProfileInstallerInitializer.c; otherwise ProfileInstallerInitializer.b

    public StartupTask(Context context, int mode){
        this.mode = mode;
        this.context = context;
    }
    @Override
    public final void run() {
        switch (mode){
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
    }
}
