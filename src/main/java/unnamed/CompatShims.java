package unnamed;

import android.adservices.customaudience.CustomAudience;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Insets;
import android.view.ContentInfo;
import android.view.WindowManager;
import android.view.contentcapture.ContentCaptureSession;

import androidx.annotation.NonNull;

import com.google.android.datatransport.Transformer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;

import j$.time.Instant;
import j$.time.TimeConversions;

import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletionException;

/**
 * One object serves as both the Firebase registrar processor and the datatransport transformer.
 * Other members are static, API-specific accessors that keep newer platform types out of calling
 * classes.
 */
public final class CompatShims implements ComponentRegistrarProcessor, Transformer {
    @NonNull
    @Override
    public List processRegistrar(@NonNull ComponentRegistrar registrar) {
        // Returns the registrar's components unchanged, so no component is filtered or wrapped.
        return registrar.getComponents();
    }

    @NonNull
    @Override
    public Object apply(@NonNull Object o) {
        // The input must be a CrashlyticsReport, or the cast throws.
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) o);
    }

    public static int getLeftInset(Insets insets) {
        return insets.left;
    }

    public static int getTopInset(Insets insets) {
        return insets.top;
    }

    public static int getRightInset(Insets insets) {
        return insets.right;
    }

    public static int getBottomInset(Insets insets) {
        return insets.bottom;
    }

    /**
     * Sets a public field directly. The field exists only on API levels that support display
     * cutouts.
     */
    public static void setLayoutInDisplayCutoutMode(
            WindowManager.LayoutParams layoutParams,
            int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

    /**
     * Converts the desugared j$ Instant to the platform java.time type that CustomAudience.Builder
     * expects.
     */
    public static CustomAudience.Builder setActivationTime(
            CustomAudience.Builder builder, Instant activationTime) {
        return builder.setActivationTime(TimeConversions.convert(activationTime));
    }

    public static CustomAudience.Builder setExpirationTime(
            CustomAudience.Builder builder, Instant expirationTime) {
        return builder.setExpirationTime(TimeConversions.convert(expirationTime));
    }

    /**
     * Assigning inPreferredColorSpace needs API 26 or newer.
     */
    public static void setPreferredColorSpace(BitmapFactory.Options options,
            @NonNull ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    @NonNull
    public static ColorSpace.Named getSrgbColorSpace() {
        return ColorSpace.Named.SRGB;
    }

    public static LinkOption noFollowLinks() {
        return LinkOption.NOFOLLOW_LINKS;
    }

    /**
     * The casts below fail with ClassCastException on an argument of the wrong type, while
     * instanceof returns false for null.
     */
    public static Path toPath(Object object) {
        return (Path) object;
    }

    @NonNull
    public static ContentInfo toContentInfo(@NonNull Object contentInfoApi31) {
        return (ContentInfo) contentInfoApi31;
    }

    @NonNull
    public static ContentCaptureSession toContentCaptureSession(@NonNull Object contentCaptureSession) {
        return (ContentCaptureSession) contentCaptureSession;
    }

    public static CompletionException toCompletionException(Object object) {
        return (CompletionException) object;
    }

    public static boolean isCompletionException(Object object) {
        return object instanceof CompletionException;
    }
}
