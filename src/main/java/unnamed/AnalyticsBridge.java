package unnamed;

import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Implementation of {@link BreadcrumbSource}, {@link AnalyticsEventLogger} and
 * {@link Deferred.DeferredHandler} which simply forwards to a given {@link AnalyticsDeferredProxy}.
 */
public final class AnalyticsBridge implements BreadcrumbSource, AnalyticsEventLogger, Deferred.DeferredHandler {
  /**
   * Every interface method forwards to this one proxy.
   */
  public final AnalyticsDeferredProxy analyticsConnector;

  public AnalyticsBridge(AnalyticsDeferredProxy analyticsConnector) {
    this.analyticsConnector = analyticsConnector;
  }

  @Override
  public void handle(Provider deferredProvider) {
    // Hands the proxy the provider once the deferred dependency becomes available.
    AnalyticsDeferredProxy.a(analyticsConnector, deferredProvider);
  }

  @Override
  public void logEvent(String name, Bundle params) {
    // Events are forwarded to the proxy together with their bundle.
    AnalyticsDeferredProxy.b(analyticsConnector, name, params);
  }

  @Override
  public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
    // Registration is forwarded to the proxy as well.
    AnalyticsDeferredProxy.c(analyticsConnector, breadcrumbHandler);
  }
}
