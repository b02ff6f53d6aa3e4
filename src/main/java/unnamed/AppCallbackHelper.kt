/*
 * Bundles several single-method library callbacks and a few static helpers into one class that can
 * be handed to any of those libraries. The stored mode is never read, so each instance behaves the
 * same in every role: it logs task failures, gives every tab one fixed label, clears two settings
 * flags once permission is granted, and passes corner sizes through unchanged. The companion
 * helpers return fixed platform constants or cast an untyped value, throwing ClassCastException
 * when the value is of another type.
 */
package unnamed

import android.adservices.measurement.DeletionRequest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.ImageDecoder
import android.location.GnssStatus
import android.os.LocaleList
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.pelbelia.pelbelia.storage.MmkvDataManager
import java.time.Instant
import java.nio.file.FileVisitOption
import java.nio.file.FileVisitResult

class AppCallbackHelper(@JvmField val mode: Int) :
    LibraryVersionComponent.VersionExtractor<Context>,
    OnFailureListener,
    TabLayoutMediator.TabConfigurationStrategy,
    ActivityResultCallback<Boolean>,
    ShapeAppearanceModel.CornerSizeUnaryOperator
{
    // The version extractors of modes 5 to 7 were private to FirebaseCommonRegistrar.
    override fun extract(context: Context): String = ""

    override fun onFailure(e: Exception) {
        // The exception is only logged with its stack trace, not rethrown, so the failed task has
        // no further effect here.
        Log.e("FirebaseCrashlytics", "Crashlytics task failed", e)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Position is ignored, so every tab a mediator builds with this strategy gets the same
        // label.
        tab.text = "VIP"
    }

    override fun onActivityResult(isGranted: Boolean) {
        if (isGranted) {
            // Both flags are removed only on grant; a denial leaves them as stored. Storage is
            // fetched again for each key, and a null storage silently skips that removal.
            MmkvDataManager.getSettingsStorage()?.remove("NOTIFICATION_PERMISSION_NEEDED")
            MmkvDataManager.getSettingsStorage()?.remove("NOTIFICATION_PERMISSION_PROMPTED")
        }
    }

    override fun apply(cornerSize: CornerSize): CornerSize = cornerSize

    companion object {
        @JvmStatic
        fun applyStart(builder: DeletionRequest.Builder, instant: Instant): DeletionRequest.Builder {
            return builder.setStart(instant)
        }

        @JvmStatic
        fun hardwareConfig(): Bitmap.Config = Bitmap.Config.HARDWARE

        @JvmStatic
        fun displayP3ColorSpace(): ColorSpace.Named = ColorSpace.Named.DISPLAY_P3

        @JvmStatic
        fun asImageSource(value: Any): ImageDecoder.Source = value as ImageDecoder.Source

        @JvmStatic
        fun asGnssStatus(value: Any): GnssStatus = value as GnssStatus

        @JvmStatic
        fun asLocaleList(value: Any): LocaleList = value as LocaleList

        @JvmStatic
        fun followLinksOption(): FileVisitOption = FileVisitOption.FOLLOW_LINKS

        @JvmStatic
        fun asFileVisitResult(value: Any): FileVisitResult = value as FileVisitResult
    }
}
