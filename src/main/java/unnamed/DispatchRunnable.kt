package unnamed

import android.content.Intent
import android.net.Uri
import com.hjq.toast.Toaster
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.ui.HomeFragment

/**
 * Runs the call chosen by opcode (6: open a link from HomeFragment); target and argument must have
 * the types that opcode casts to, or run throws ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class DispatchRunnable(private val target: Any?, private val argument: Any?, private val opcode: Int) :
    Runnable {
    override fun run() {
        when (opcode) {
            6 -> {
                // open the link in a browser
                val fragment = target as HomeFragment
                val url = argument as String
                // Skips the launch when the fragment is detached, since startActivity needs an
                // attached host.
                if (fragment.isAdded && fragment.context != null) {
                    try {
                        // Any failure to start the viewer, such as no app handling the link, shows
                        // a toast instead of crashing.
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                        val context = fragment.context
                        if (context != null) {
                            Toaster.show(R.string.toast_open_browser_failed)
                        }
                    }
                }
            }
        }
    }
}
