package unnamed;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

/**
 * Each breadcrumb is discarded. The only effect is that a null core throws NullPointerException.
 */
public final class CrashlyticsBreadcrumbHandler implements BreadcrumbHandler {
    public final CrashlyticsCore core;

    public CrashlyticsBreadcrumbHandler(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    public final void handleBreadcrumb(String breadcrumb) {
        core.getClass();
    }

}
