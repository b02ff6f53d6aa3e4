/*
 * Dispatches clicks on the MyFragment menu by actionType. 0 opens login only when no token is
 * stored, and 1 opens homeUrl through Utils. 2, 5 and 6 open the product, change-password and
 * delete-account screens, and 3 moves the bottom navigation to the share tab. 4 opens the help
 * page, and any other value asks the user to confirm logging out. Values such as homeUrl, helpUrl
 * and the token are read at click time, not when the listener is built.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.ChromeViewActivity
import com.pelbelia.pelbelia.ui.LogoutDialogListener
import com.pelbelia.pelbelia.ui.MyFragment
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.ui.menu.ChangePwdActivity
import com.pelbelia.pelbelia.ui.menu.DeleteAccountActivity
import com.pelbelia.pelbelia.ui.product.ProductActivity
import com.pelbelia.pelbelia.util.Utils
import com.pelbelia.pelbelia.util.showToast

class MyFragmentClickListener(
    private val fragment: MyFragment,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                // Null and empty tokens both count as logged out; when a token exists, the click
                // does nothing.
                if (MmkvDataManager.getUserToken().isNullOrEmpty()) {
                    fragment.startActivity(Intent(fragment.context, LoginActivity::class.java))
                }
            }
            1 -> {
                Utils.openInBrowser(fragment.requireContext(), fragment.homeUrl)
            }
            2 -> fragment.startActivity(Intent(fragment.context, ProductActivity::class.java))
            3 -> {
                val navBar = fragment.requireActivity().findViewById<BottomNavigationView>(
                    R.id.bottomNavigation
                )
                // Setting selectedItemId behaves like tapping the item, so the bar's own selection
                // handling shows the share destination.
                navBar.selectedItemId = R.id.nav_share
            }
            4 -> {
                // While helpUrl is empty, the user sees a loading toast and no screen opens.
                if (fragment.helpUrl.isNotEmpty()) {
                    val intent = Intent(fragment.context, ChromeViewActivity::class.java)
                    // The URL and the FAQ title are passed under the keys extra_url and
                    // extra_title.
                    intent.putExtra("extra_url", fragment.helpUrl)
                    intent.putExtra("extra_title", fragment.getString(R.string.faq))
                    fragment.startActivity(intent)
                } else {
                    showToast(fragment.requireContext(), fragment.getString(R.string.loading))
                }
            }
            5 -> fragment.startActivity(Intent(fragment.context, ChangePwdActivity::class.java))
            6 -> fragment.startActivity(Intent(fragment.context, DeleteAccountActivity::class.java))
            else -> {
                // Without a token, the user only gets a not-logged-in toast.
                if (MmkvDataManager.getUserToken().isNullOrEmpty()) {
                    showToast(fragment.requireContext(), fragment.getString(R.string.notlogin))
                } else {
                    // The dialog carries LogoutDialogListener(fragment) and is shown on
                    // parentFragmentManager with the tag LogoutDialogFragment.
                    CommonDialogFragment.newInstance(
                        fragment.getString(R.string.dialog_title),
                        fragment.getString(R.string.logout_msg),
                        fragment.getString(R.string.cancel),
                        fragment.getString(R.string.confirm),
                        LogoutDialogListener(fragment)
                    ).show(fragment.parentFragmentManager, "LogoutDialogFragment")
                }
            }
        }
    }
}
