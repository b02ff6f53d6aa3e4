/*
 * Static helpers for ad selection: one builds a ReportImpressionRequest from an ad selection id
 * and its config, and another does nothing.
 */
package unnamed;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;

public abstract class AdSelectionHelper {

  public static void doNothing() {}

  public static ReportImpressionRequest createReportImpressionRequest(
      long mAdSelectionId, AdSelectionConfig mAdSelectionConfig) {
    // Passes both values straight to the platform constructor in the same order.
    return new ReportImpressionRequest(mAdSelectionId, mAdSelectionConfig);
  }
}
