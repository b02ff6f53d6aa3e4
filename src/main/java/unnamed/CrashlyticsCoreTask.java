package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

/**
 * Runs one of two CrashlyticsCore steps with the settings provider. Kind 0 maps to j and every
 * other kind to f.
 */
public final class CrashlyticsCoreTask implements Runnable {
    public final int kind;
    public final CrashlyticsCore core;
    public final SettingsProvider provider;

    public CrashlyticsCoreTask(CrashlyticsCore core, SettingsProvider provider, int kind) {
        this.kind = kind;
        this.core = core;
        this.provider = provider;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CrashlyticsCore.j(core, provider);
                break;
            default:
                CrashlyticsCore.f(core, provider);
        }
    }

}
