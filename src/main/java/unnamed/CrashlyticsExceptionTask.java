package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

/**
 * Hands the throwable to CrashlyticsCore. Kind 0 uses h and every other kind uses c.
 */
public final class CrashlyticsExceptionTask implements Runnable {
    public final int kind;
    public final CrashlyticsCore core;
    public final Throwable throwable;

    public CrashlyticsExceptionTask(CrashlyticsCore core, Throwable throwable, int kind) {
        this.kind = kind;
        this.core = core;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CrashlyticsCore.h(core, throwable);
                break;
            default:
                CrashlyticsCore.c(core, throwable);
        }
    }

}
