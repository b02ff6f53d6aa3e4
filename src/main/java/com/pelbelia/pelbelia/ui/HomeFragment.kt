package com.pelbelia.pelbelia.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.VpnService
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hjq.toast.Toaster
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.databinding.FragmentHomeBinding
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.home.BroadcastViewModel
import com.pelbelia.pelbelia.ui.home.HomeViewModel
import com.pelbelia.pelbelia.ui.line.LineNodeActivity
import com.pelbelia.pelbelia.ui.line.LineNodeViewModel
import com.pelbelia.pelbelia.ui.login.SignupActivity
import com.pelbelia.pelbelia.ui.menu.MenuUrlViewModel
import com.pelbelia.pelbelia.ui.menu.MenuViewModel
import com.pelbelia.pelbelia.ui.product.ProductViewModel
import com.pelbelia.pelbelia.util.ButtonAnimationManager
import com.pelbelia.pelbelia.util.LoadingHandlerViewModelFactory
import com.pelbelia.pelbelia.util.NodeCheckUiNotifier
import com.pelbelia.pelbelia.util.RequestHelper
import com.pelbelia.pelbelia.util.SpeedTestManager
import com.pelbelia.pelbelia.util.ThumbAnimationManager
import com.pelbelia.pelbelia.util.TimeUtils
import com.pelbelia.pelbelia.util.Utils
import com.pelbelia.pelbelia.util.doOnLayoutOnce
import com.pelbelia.pelbelia.util.doOnNextLayout
import com.pelbelia.pelbelia.util.isNetworkAvailable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.DispatchRunnable
import unnamed.FragmentResultObserver
import unnamed.HomeClickListener
import unnamed.logConcat
import unnamed.MmkvCacheObserver

class HomeFragment : Fragment() {

    /**
     * Scoped to this fragment; its message receiver is registered in onViewCreated.
     */
    private val broadcastViewModel: BroadcastViewModel by viewModels()
    /**
     * These four are assigned in onViewCreated through one LoadingHandlerViewModelFactory, so
     * reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var homeViewModel: HomeViewModel
    lateinit var lineNodeViewModel: LineNodeViewModel
    lateinit var productViewModel: ProductViewModel
    lateinit var menuViewModel: MenuViewModel
    /**
     * Activity-scoped, so it is the same instance other fragments of the host activity get from
     * activityViewModels().
     */
    val menuUrlViewModel: MenuUrlViewModel by activityViewModels()
    
    /**
     * Registered while the fragment is constructed, as the Activity Result API requires
     * registration before the fragment is created. RESULT_OK continues the attempt in
     * resumeConnection; any other result undoes the connecting UI state set by startConnectFlow.
     */
    private val vpnPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            resumeConnection()
        } else {
            // User cancelled VPN authorization - reset states
            connecting = false
            autoConnecting = false
            buttonAnimationManager.connecting = false
            binding?.powerStatus?.text = getString(R.string.disconnected)
            // If a VPN session was already running, the idle breathing animation would be wrong,
            // so both animations are stopped instead.
            if (PelbeliaApplication.vpnRunningState.value != true) {
                buttonAnimationManager.startBreathingAnimation(powerStatus, powerIcon, false)
            } else {
                buttonAnimationManager.stopBreathingAnimation()
                buttonAnimationManager.stopConnectingAnimation()
            }
            
            // Cleared so a later resumeConnection does not continue a speed test for an attempt
            // the user declined.
            MmkvDataManager.speedTestPending = false
        }
        // Reset on both outcomes; onPause reads it to keep the connecting animation alive while
        // the system consent dialog covers this screen.
        vpnPermissionRequested = false
    }
    /**
     * Results from LineNodeActivity, opened by openLineNodeScreen, are handled by
     * HomeActivityResultHandler with this fragment.
     */
    private val lineNodeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), HomeActivityResultHandler(this)
    )
    
    /**
     * Launched through the companion's launchSignup; only RESULT_OK refreshes the VIP timer.
     */
    private val signupLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Signup finished, refresh VIP timer
            updateVipTimerUi()
        }
    }
    /**
     * Read once when the fragment object is built, from the PROXY_DISPLAY key with 0 as default.
     */
    var proxyDisplay: Int = MmkvDataManager.encryptedStorage.getInt("PROXY_DISPLAY", 0)
    val speedTestManager = SpeedTestManager.shared
    /**
     * Gates updateSpeedTestProgress: onResume sets it only when a speed test is already running,
     * and onPause, onStop and onDestroyView clear it.
     */
    var speedTestToastVisible = false
    /**
     * Used by toggleRouteMode to slide the mode switch thumb.
     */
    val thumbAnimationManager = ThumbAnimationManager()

    /**
     * Registered in onResume and unregistered in onPause. ConnectivityManager reports matching
     * networks that already exist through onAvailable too, so the first report after
     * networkAvailable is false triggers one conf refresh.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // Refresh conf once per connectivity transition
            if (!networkAvailable) {
                networkAvailable = true
                // postValue is used because ConnectivityManager delivers these callbacks on its
                // own thread rather than the main thread.
                homeViewModel.confTrigger.postValue(Pair(RequestHelper.buildCommonParams(PelbeliaApplication.appContext()), true))
            }
        }

        override fun onLost(network: Network) {
            // Any lost network clears the flag, so the next onAvailable, even for another network,
            // refreshes the conf again.
            networkAvailable = false
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; methods here that use binding!! must
     * only run in that window.
     */
    private var _binding: FragmentHomeBinding? = null

    /**
     * Trial countdown; cancelled in onStop, onDestroyView and onDestroy and restarted by
     * updateVipTimerUi on resume.
     */
    private var countDownTimer: CountDownTimer? = null
    val binding get() = _binding

    // 存储需要清理的观察者，确保在 Fragment 销毁时正确清理
    private val observerPairs = mutableListOf<Pair<Any, Observer<*>>>()
    /**
     * Task id of the last node check failure whose message was shown. It starts at 0, so a failure
     * stored without a task id, which reads back as 0, is treated as already handled.
     */
    private var handledNodeTaskId: Long = 0L
    /**
     * Kept in a field so onDestroy can remove it again after the view-scoped cleanup.
     */
    private var systemConfObserver: FragmentResultObserver? = null

    /**
     * Bound in onViewCreated; the mode switch views below are looked up by id there.
     */
    lateinit var powerIcon: android.widget.ImageView
    lateinit var powerStatus: android.widget.TextView
    lateinit var modeSwitchTrack: android.widget.ImageView
    lateinit var modeSwitchThumb: android.widget.ImageView
    lateinit var tvModeGlobal: android.widget.TextView
    lateinit var tvModeFast: android.widget.TextView

    /**
     * Added to the dispatcher with viewLifecycleOwner, so it is removed when the view is destroyed
     * and re-added with the next view.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    private var readyToConnect = false
    private var pendingConnect = false
    /**
     * True from showConnecting until the VPN reports running or an attempt fails or is cancelled;
     * while true, refreshConnectionUi shows the connecting text instead of disconnected.
     */
    var connecting = false
    var lastCheckTime = 0L
    var recommendNumber = 0
    var touchStartX = 0f
    var thumbStartX = 0f
    var thumbDragging = false
    var lastBackPressTime = 0L
    private var startTime = 0L
    /**
     * At most one remaining-time coroutine runs; startRemainingTimeUpdates cancels the previous
     * job first.
     */
    private var countdownJob: Job? = null
    /**
     * Set alongside connecting during an attempt; onResume uses either flag to restart the
     * connecting animation.
     */
    var autoConnecting = false

    /**
     * 0 highlights tvModeFast with the thumb at the left end; any other value highlights
     * tvModeGlobal with the thumb at the right end.
     */
    var routeMode = 0
    // Track VPN permission dialog state
    var vpnPermissionRequested = false
    // VIP end dialog guard - prevents showing multiple dialogs
    private var vipEndDialogShown = false
    /**
     * Created in onViewCreated; its own connecting flag is kept in step with this fragment's flags
     * by every path that starts or ends an attempt.
     */
    lateinit var buttonAnimationManager: ButtonAnimationManager
    private lateinit var connectivityManager: ConnectivityManager
    private var networkAvailable: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts disabled. It is enabled only between onResume and onPause, so Back asks for a
        // second press before leaving only while this screen is showing.
        backPressedCallback = HomeBackPressedCallback(this)
    }

    /**
     * routeMode is read here, before the mode switch is laid out, so updateModeSwitchUi has the
     * stored value when it runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        routeMode = MmkvDataManager.routeMode
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is detached with the view while the object
        // made in onCreate is reused.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        connectivityManager = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val factory = LoadingHandlerViewModelFactory()
        // Providers use this fragment as owner, so these view models live as long as the fragment,
        // not just its view.
        homeViewModel = ViewModelProvider(this, factory)[HomeViewModel::class.java]
        lineNodeViewModel = ViewModelProvider(this, factory)[LineNodeViewModel::class.java]
        productViewModel = ViewModelProvider(this, factory)[ProductViewModel::class.java]
        menuViewModel = ViewModelProvider(this, factory)[MenuViewModel::class.java]

        val circleCenter = _binding!!.circleCenter
        powerIcon = _binding!!.power
        powerStatus = _binding!!.powerStatus

        buttonAnimationManager = ButtonAnimationManager(requireContext())
        // The animation manager calls back into refreshConnectionUi; onDestroyView sets this to
        // null so no call reaches a released binding.
        buttonAnimationManager.callback = { refreshConnectionUi() }
        buttonAnimationManager.host = HomeFragmentRef(this)
        // Timer views stay hidden until updateVipTimerUi, run on resume, decides what to show.
        _binding!!.expireTimeLabel.visibility = View.INVISIBLE
        _binding!!.endTimeText.visibility = View.INVISIBLE
        buttonAnimationManager.startBreathingAnimation(powerStatus, powerIcon, false)

        // LiveData delivers only once the view lifecycle reaches STARTED, so this first runs after
        // modeSwitchTrack and the other views below are assigned. Each time the VPN reports
        // running, any stored pending navigation is started.
        PelbeliaApplication.vpnRunningState.observe(viewLifecycleOwner, Observer { refreshConnectionUi(); if (it == true) startPendingNavigation() })
        broadcastViewModel.registerMsgReceiver()

        // Each LiveData goes through observeWithCleanup, so onDestroyView removes its observer
        // explicitly.
        observeWithCleanup(lineNodeViewModel.lineInfoData, MmkvCacheObserver(2))
        observeWithCleanup(productViewModel.product, MmkvCacheObserver(0))
        observeWithCleanup(menuViewModel.shareInfoData, MmkvCacheObserver(1))
        observeWithCleanup(lineNodeViewModel.memberInfoData, FragmentResultObserver(this, 0))
        // The same observer instance is both recorded for cleanup and kept in systemConfObserver.
        systemConfObserver = FragmentResultObserver(this, 1)
        observeWithCleanup(homeViewModel.systemConfData, systemConfObserver!!)

        // The connect circle and the line info row get their own click handlers; the line row uses
        // HomeClickListener with index 0.
        _binding!!.circleCenter.setOnClickListener(ViewClickDispatcher(this, 0))
        _binding!!.lineInfoLayout.setOnClickListener(HomeClickListener(this, 0))

        modeSwitchTrack = view.findViewById(R.id.mode_switch_track)
        modeSwitchThumb = view.findViewById(R.id.mode_switch_thumb)
        tvModeFast = view.findViewById(R.id.tv_mode_fast)
        tvModeGlobal = view.findViewById(R.id.tv_mode_global)
        // Runs ViewCreatedAction once, after the track has its first layout and real widths.
        modeSwitchTrack.doOnLayoutOnce(viewLifecycleOwner, ViewCreatedAction(this))

        // Writes only when the flag is still true, so after the first view creation it stays
        // false.
        if (MmkvDataManager.settingsStorage?.decodeBool("IS_FIRST_LAUNCH", true) == true) {
            MmkvDataManager.settingsStorage?.encode("IS_FIRST_LAUNCH", false)
        }
        // Waits for layout before measuring, since adjustLayoutForScreenSize compares on-screen
        // positions.
        scheduleLayoutAdjustment()
    }

    override fun onResume() {
        super.onResume()
        val vpnConnected = PelbeliaApplication.vpnRunningState.value == true
        // Restores the button after returning: if an attempt is still in progress but the
        // connecting animation was stopped, it is restarted; with no attempt, the idle breathing
        // animation is shown instead.
        if (!vpnConnected) {
            if ((connecting || autoConnecting) && !buttonAnimationManager.connecting) {
                showConnecting()
                buttonAnimationManager.connecting = true
            } else if (!autoConnecting && !buttonAnimationManager.connecting) {
                buttonAnimationManager.startBreathingAnimation(powerStatus, powerIcon, false)
            }
        }
        // Enabled only while resumed; onPause disables it again.
        backPressedCallback.isEnabled = true
        // Lets the VIP end dialog in updateVipTimerUi appear once per resume.
        vipEndDialogShown = false

        // A failure stored while this screen was away is shown now, deduplicated by task id in
        // showNodeCheckFailure.
        if (MmkvDataManager.settingsStorage?.decodeBool("NODE_CHECK_FAILED_STATUS", false) == true) {
            val taskId = MmkvDataManager.settingsStorage?.decodeLong("NODE_CHECK_FAILED_TASK_ID", 0L) ?: 0L
            showNodeCheckFailure(taskId, "resume")
        }

        // Two cases for a non-VIP whose local end time has passed: a trial end that is set and
        // expired also marks the trial as used; for example trialEndSeconds 0 with localEndTime
        // expired takes the second branch and only stops a running VPN.
        val trialEndSeconds = MmkvDataManager.trialVipEndTime
        if (!Utils.isVipUser() && trialEndSeconds > 0L && Utils.isExpired(trialEndSeconds) &&
            Utils.isExpired(MmkvDataManager.localEndTime)
        ) {
            // Trial VIP expired, mark as used
            MmkvDataManager.trialVipUsed = true
            refreshVipState()
        } else if (!Utils.isVipUser() && (trialEndSeconds == 0L || Utils.isExpired(trialEndSeconds)) &&
            Utils.isExpired(MmkvDataManager.localEndTime)
        ) {
            refreshVipState()
        }

        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        // Paired with the unregister in onPause, so each resume adds one registration.
        connectivityManager.registerNetworkCallback(request, networkCallback)
        viewLifecycleOwner.lifecycleScope.launch {
            updateModeSwitchUi()
        }
        refreshConnectionUi()
        updateVipTimerUi()

        // The flag is removed before acting, so the pending connect runs at most once. With the
        // VPN up it navigates now; otherwise it drops the URL and title when there is no node and
        // no auto select, shows a toast when offline, asks for VIP when access is not valid, or
        // starts a connection whose later vpnRunningState change triggers the navigation.
        if (MmkvDataManager.settingsStorage?.decodeBool("PENDING_NAVIGATION_CONNECT", false) == true) {
            MmkvDataManager.settingsStorage?.remove("PENDING_NAVIGATION_CONNECT")
            val pendingUrl = MmkvDataManager.mainStorage?.decodeString("PENDING_NAVIGATION_URL", "")?.takeIf { it.isNotEmpty() }
            if (!pendingUrl.isNullOrEmpty()) {
                if (PelbeliaApplication.vpnRunningState.value == true) {
                    startPendingNavigation()
                } else {
                    val noSelectedNode = MmkvDataManager.selectedNode.isNullOrEmpty()
                    val autoSelectRoute = MmkvDataManager.settingsStorage?.decodeBool("AUTO_SELECT_ROUTE", false) == true
                    if (noSelectedNode && !autoSelectRoute) {
                        MmkvDataManager.mainStorage?.remove("PENDING_NAVIGATION_URL")
                        MmkvDataManager.mainStorage?.remove("PENDING_NAVIGATION_TITLE")
                    } else if (!requireContext().isNetworkAvailable()) {
                        Toaster.show(R.string.toast_network_unavailable)
                    } else if (!Utils.isVipAccessValid()) {
                        // The dialog is given launchSignup for this fragment, so signing up goes
                        // through signupLauncher.
                        Utils.checkVipStatusAndShowDialog(requireContext(), childFragmentManager) { launchSignup(this) }
                    } else {
                        autoConnecting = true
                        showConnecting()
                        buttonAnimationManager.connecting = true
                        connecting = true
                        startVpnService()
                        // Cleared as soon as startVpnService returns, including any value set
                        // inside it, while connecting stays true until the VPN reports running or
                        // the attempt fails.
                        autoConnecting = false
                    }
                }
            }
        }

        scheduleLayoutAdjustment()
        // Restores the progress toast for a speed test still running, and returns early so the
        // hide below is skipped.
        if (speedTestManager.isSpeedTestRunning()) {
            speedTestToastVisible = true
            updateSpeedTestProgress(speedTestManager.getSpeedTestProgressPercent())
            return
        }
        speedTestToastVisible = false
        hideSpeedTestToast()
    }

    override fun onPause() {
        super.onPause()
        backPressedCallback.isEnabled = false
        // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
        // registered, so the exception is caught and printed.
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        buttonAnimationManager.stopBreathingAnimation()
        speedTestToastVisible = false
        hideSpeedTestToast()
        // Opening the VPN consent dialog pauses this fragment; the connecting animation is kept
        // for that case so it is still running when the result arrives.
        if (!vpnPermissionRequested) {
            buttonAnimationManager.stopConnectingAnimation()
        }
    }

    override fun onStop() {
        super.onStop()
        // Both timers stop while the screen is not visible; updateVipTimerUi restarts them from
        // onResume.
        countDownTimer?.cancel()
        countdownJob?.cancel()
        val hostActivity = activity
        // Only a real finish, not a configuration change, stops the speed test and clears its
        // pending flag, since a recreated activity would otherwise lose nothing.
        if (hostActivity != null && hostActivity.isFinishing && !requireActivity().isChangingConfigurations) {
            // Activity finishing: stop speed test and clear pending state
            speedTestManager.stopSpeedTestIfRunning()
            MmkvDataManager.speedTestPending = false
            speedTestToastVisible = false
            val speedTestToast = activity?.findViewById<TextView?>(R.id.speed_test_progress_toast)
            if (speedTestToast != null) {
                // The toast is hidden at once here rather than faded, because the activity is
                // going away.
                speedTestToast.animate().cancel()
                speedTestToast.alpha = 0f
                speedTestToast.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only LiveData entries are removed; the casts are needed because the list stores mixed
        // types.
        for ((source, observer) in observerPairs) {
            if (source is LiveData<*>) {
                @Suppress("UNCHECKED_CAST")
                (source as LiveData<Any>).removeObserver(observer as Observer<Any>)
            }
        }
        observerPairs.clear()
        buttonAnimationManager.stopBreathingAnimation()
        buttonAnimationManager.stopConnectingAnimation()
        // Dropped before _binding is released so the animation manager cannot call
        // refreshConnectionUi with a null binding.
        buttonAnimationManager.callback = null
        countDownTimer?.cancel()
        countDownTimer = null
        // Removes the vpnRunningState observer added in onViewCreated for this view.
        PelbeliaApplication.vpnRunningState.removeObservers(viewLifecycleOwner)
        hideSpeedTestToast()
        speedTestToastVisible = false
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Non-null only after onViewCreated assigned homeViewModel, so the lateinit is safe to
        // read inside this check; removing an observer LiveData no longer holds has no effect.
        if (systemConfObserver != null) {
            homeViewModel.systemConfData.removeObserver(systemConfObserver!!)
            systemConfObserver = null
        }
        countDownTimer?.cancel()
        countDownTimer = null
    }
    
    fun showConnecting() {
        // unified UI: start animation, set text and color, set flags
        buttonAnimationManager.startConnectingAnimation(powerIcon)
        // Text and color come from the manager's context, created from requireContext in
        // onViewCreated.
        val animationContext = buttonAnimationManager.context
        powerStatus.text = animationContext.getString(R.string.connecting)
        powerStatus.setTextColor(ContextCompat.getColor(animationContext, R.color.signal_green))
        buttonAnimationManager.connecting = true
        connecting = true
    }
    
    /**
     * Only stops a running VPN service; it reads or writes no VIP data itself, so callers update
     * the VIP state before calling it.
     */
    fun refreshVipState() {
        if (PelbeliaApplication.vpnRunningState.value == true) {
            Utils.stopVpnService(requireContext())
        }
    }
    
    fun startPendingNavigation() {
        // Both keys are removed before posting, so a second vpnRunningState change or resume does
        // not navigate twice. DispatchRunnable gets the URL and 6, and runs on the main looper 500
        // ms later.
        val pendingUrl = MmkvDataManager.mainStorage?.decodeString("PENDING_NAVIGATION_URL", "")?.takeIf { it.isNotEmpty() }
        if (!pendingUrl.isNullOrEmpty()) {
            // Clear the storage
            MmkvDataManager.mainStorage?.remove("PENDING_NAVIGATION_URL")
            MmkvDataManager.mainStorage?.remove("PENDING_NAVIGATION_TITLE")
            
            // Navigate after a short delay
            Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(this, pendingUrl, 6), 500L)
        }
    }
    
    /**
     * The new job replaces any earlier one and is tied to the view lifecycle, so it also ends when
     * the view is destroyed.
     */
    fun startRemainingTimeUpdates(updateAction: (Long) -> Unit) {
        countdownJob?.cancel()
        countdownJob = viewLifecycleOwner.lifecycleScope.launch {
            runRemainingTime(this@HomeFragment, updateAction)
        }
    }
    
    /**
     * The result is handled by lineNodeLauncher; any exception while building or launching the
     * intent is printed and logged instead of thrown.
     */
    fun openLineNodeScreen() {
        try {
            val intent = Intent(context, LineNodeActivity::class.java)
            lineNodeLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            logConcat("启动线路界面失败: ", e.message)
        }
    }
    
    /**
     * The toast view belongs to the activity layout, not this fragment's. It is faded out over 200
     * ms only when fully shown; a toast already mid-fade is left as it is.
     */
    fun hideSpeedTestToast() {
        if (!isAdded || binding == null) return
        val speedTestToast = activity?.findViewById<TextView?>(R.id.speed_test_progress_toast)
        speedTestToast?.let { toastView ->
            if (toastView.visibility == View.VISIBLE && toastView.alpha >= 1f) {
                toastView.animate().cancel()
                toastView.animate().alpha(0f).setDuration(200).withEndAction { toastView.visibility = View.GONE }.start()
            }
        }
    }

    /**
     * Reads routeMode from storage again, so the switch follows the saved value even after another
     * screen changed it.
     */
    fun updateModeSwitchUi() {
        val context = context
        if (context == null || binding == null) return
        routeMode = MmkvDataManager.routeMode
        val trackWidth = modeSwitchTrack.width
        val thumbWidth = modeSwitchThumb.width
        // A width of 0 means the thumb has not been measured yet; the call re-posts itself to the
        // thumb's queue until it has.
        if (thumbWidth == 0) {
            // Not laid out yet, retry on the next frame
            modeSwitchThumb.post { updateModeSwitchUi() }
            return
        }
        if (routeMode == 0) {
            // Left option selected
            modeSwitchThumb.translationX = 0f
            tvModeFast.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            tvModeGlobal.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            return
        }
        // Right option selected
        modeSwitchThumb.translationX = (trackWidth - thumbWidth).toFloat()
        tvModeFast.setTextColor(ContextCompat.getColor(context, R.color.colorText))
        tvModeGlobal.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
    }

    /**
     * Observes with the view lifecycle and records the pair so onDestroyView can remove it
     * explicitly.
     */
    fun <T> observeWithCleanup(data: LiveData<T>, observer: Observer<in T>) {
        data.observe(viewLifecycleOwner, observer)
        observerPairs.add(Pair(data, observer))
    }
    
    /**
     * Starts the connect flow: requests VPN permission if needed, otherwise runs the speed test flow.
     */
    fun startConnectFlow() {
        // VpnService.prepare returns null when consent is already given, and otherwise the intent
        // for the system consent dialog.
        val intent = VpnService.prepare(requireContext())
        if (intent != null) {
            // VPN permission needed - show connecting UI and request permission
            try {
                showConnecting()
                buttonAnimationManager.connecting = true
                connecting = true
                autoConnecting = true
                
                // Show node name during connection if available
                val serverInfo = MmkvDataManager.useServerInfo ?: ""
                // Shows the stored node while connecting; showSelectedLine ignores an empty or
                // malformed value.
                showSelectedLine(serverInfo)
                
                // Mark that speed test will be performed after permission is granted
                MmkvDataManager.speedTestPending = true
                
                // Mark that we requested permission, so we can stop animation if user cancels
                vpnPermissionRequested = true
                
                vpnPermissionLauncher.launch(intent)
            } catch (e: ActivityNotFoundException) {
                if (isAdded) {
                    val title = getString(R.string.dialog_title)
                    val contents = getString(R.string.error_vpn_permission_dialog_not_found)
                    val cancel = ""
                    val noted = getString(R.string.noted)
                    val callback = object : CommonDialogFragment.DialogClickListener {
                        override fun onCancel() {}
                        override fun onConfirm() {}
                    }
                    val dialog = CommonDialogFragment.newInstance(title, contents, cancel, noted, callback)
                    dialog.show(childFragmentManager, "vpnNotFoundDialog")
                }
                // Reset animation when error occurs
                buttonAnimationManager.stopConnectingAnimation()
                // Cleared before the check below, so the breathing animation is restarted.
                autoConnecting = false
                if (isAdded) {
                    binding?.powerStatus?.text = getString(R.string.disconnected)
                    if (PelbeliaApplication.vpnRunningState.value != true && !autoConnecting) {
                        buttonAnimationManager.startBreathingAnimation(powerStatus, powerIcon, false)
                    }
                }
                // Clears the remaining attempt flags; buttonAnimationManager.connecting is left
                // unchanged on this path.
                connecting = false
                MmkvDataManager.speedTestPending = false
            }
        } else {
            // With consent already given, the UI is switched to connecting before the node or
            // speed test path starts.
            showConnecting()
            buttonAnimationManager.connecting = true
            connecting = true
            autoConnecting = true
            
            // Show node name during connection if available
            val serverInfo = MmkvDataManager.useServerInfo ?: ""
            showSelectedLine(serverInfo)
            
            startSpeedTestOrSelectedNode()
        }
    }

    /**
     * Auto-select, or no node chosen, runs the speed test; a chosen node is started directly.
     */
    fun startSpeedTestOrSelectedNode() {
        if (MmkvDataManager.settingsStorage?.decodeBool("AUTO_SELECT_ROUTE", false) == true || MmkvDataManager.selectedNode.isNullOrEmpty()) {
            // Runs when auto select is on or no node is stored; results go to
            // HomeFragmentSpeedTestCallback for this fragment.
            speedTestManager.performSpeedTestFlow(requireContext(), HomeFragmentSpeedTestCallback(this))
        } else {
            // StartV2RayDirectlyAction runs only while the view exists.
            binding?.let(StartV2RayDirectlyAction(this))
        }
    }

    /**
     * Called from the vpnRunningState observer, the animation manager callback and onResume; it
     * uses binding!!, so it must only run while the view exists.
     */
    fun refreshConnectionUi() {
        // Refresh UI first - show selected node if exists
        val serverInfo = MmkvDataManager.useServerInfo
        if (!serverInfo.isNullOrEmpty()) {
            showSelectedLine(serverInfo)
        } else {
            binding!!.lineText.text = getString(R.string.select_route)
            binding!!.lineIcon.setImageResource(R.drawable.home_line_icon)
        }
        
        // Then update mode switch position once laid out
        modeSwitchTrack.doOnLayoutOnce(viewLifecycleOwner) { updateModeSwitchUi() }
        
        if (PelbeliaApplication.vpnRunningState.value == true) {
            // The connect attempt is over once the VPN runs.
            connecting = false
            autoConnecting = false
            buttonAnimationManager.stopConnectingAnimation()
            // The running state wins over connecting: the icon and text switch to connected even
            // if an attempt flag was still set.
            binding!!.power.setImageResource(R.drawable.action_icon_on)
            binding!!.powerStatus.text = getString(R.string.connected)
        } else if (connecting) {
            binding!!.powerStatus.text = getString(R.string.connecting)
        } else {
            binding!!.powerStatus.text = getString(R.string.disconnected)
            // Falls back to the idle breathing animation whenever neither the VPN runs nor an
            // attempt is in progress.
            buttonAnimationManager.startBreathingAnimation(powerStatus, powerIcon, false)
        }
    }

    /**
     * Start VPN
     */
    fun startVpnService() {
        // Unlike startConnectFlow, this sets none of the connecting flags or animations; callers
        // set those before calling it.
        val intent = VpnService.prepare(requireContext())
        if (intent == null) {
            // VPN permission already granted - resume connection flow immediately
            resumeConnection()
        } else {
            // Permission needed - show dialog and wait for result
            try {
                vpnPermissionLauncher.launch(intent)
            } catch (e: ActivityNotFoundException) {
                if (isAdded) {
                    val title = getString(R.string.dialog_title)
                    val contents = getString(R.string.error_vpn_permission_dialog_not_found)
                    val cancel = ""
                    val noted = getString(R.string.noted)
                    val callback = object : CommonDialogFragment.DialogClickListener {
                        override fun onCancel() {}
                        override fun onConfirm() {}
                    }
                    val dialog = CommonDialogFragment.newInstance(title, contents, cancel, noted, callback)
                    dialog.show(childFragmentManager, "vpnNotFoundDialog")
                }
                
                buttonAnimationManager.stopConnectingAnimation()
                // Cleared before the check below, so the onResume auto-connect path also restarts
                // the breathing animation.
                autoConnecting = false
                if (isAdded) {
                    binding?.powerStatus?.text = getString(R.string.disconnected)
                    if (PelbeliaApplication.vpnRunningState.value != true && !autoConnecting) {
                        buttonAnimationManager.startBreathingAnimation(powerStatus, powerIcon, false)
                    }
                }
                connecting = false
            }
        }
    }

    /**
     * Does nothing without a view. With a bottom navigation bar, it waits for the bar's layout and
     * then posts to the root view so this fragment's views are measured too; without one, it waits
     * for the root's own layout.
     */
    fun scheduleLayoutAdjustment() {
        val rootView = view ?: return
        val bottomNavigation = activity?.findViewById<BottomNavigationView?>(R.id.bottomNavigation)
        if (bottomNavigation == null) {
            rootView.doOnLayoutOnce(viewLifecycleOwner) { adjustLayoutForScreenSize(this@HomeFragment) }
            return
        }
        bottomNavigation.doOnLayoutOnce(viewLifecycleOwner) {
            rootView.post { adjustLayoutForScreenSize(this@HomeFragment) }
        }
    }

    /**
     * Expects at least four fields separated by "|"; shorter or empty values leave the label
     * unchanged. For example "7|Node A|US|0" shows "Node A" with the flag for US, and a first
     * field of "-1" shows the auto match text.
     */
    fun showSelectedLine(serverInfo: String) {
        if (serverInfo.isEmpty()) {
            return
        }
        val parts = serverInfo.split("|")
        if (parts.size < 4) {
            return
        }

        if (parts[0] == "-1") {
            binding!!.lineText.text = getString(R.string.auto_match_fastest_line)
            binding!!.lineIcon.setImageResource(R.drawable.home_line_icon)
            return
        }
        val name = parts[1]
        val countryCode = parts[2]

        binding!!.lineText.text = name
        binding!!.lineIcon.setImageResource(Utils.getFlagResId(requireContext(), countryCode))
    }

    fun showNodeCheckFailure(taskId: Long, source: String) {
        // A task id equal to the last handled one is skipped, so one failure is announced once.
        if (taskId == handledNodeTaskId) {
            // Node check already handled for this task
            return
        }
        if (!isAdded) {
            return
        }
        // Stored flags are cleared and notification 2001 cancelled only when the message was
        // shown; otherwise the flag stays for the next resume.
        if (NodeCheckUiNotifier.showNodeCheckMessage(requireActivity())) {
            handledNodeTaskId = taskId
            MmkvDataManager.settingsStorage?.remove("NODE_CHECK_FAILED_STATUS")
            MmkvDataManager.settingsStorage?.remove("NODE_CHECK_FAILED_TASK_ID")
            NotificationManagerCompat.from(requireContext()).cancel(2001)
        }
    }

    /**
     * shareNum fills the format argument of congratulate_share_tips; both buttons only close the
     * dialog.
     */
    fun showShareRewardDialog(shareNum: String) {
        CommonDialogFragment.newInstance(
            getString(R.string.dialog_title),
            getString(R.string.congratulate_share_tips, shareNum),
            "",
            getString(R.string.share_now),
            object : CommonDialogFragment.DialogClickListener {
                override fun onCancel() {}
                override fun onConfirm() {}
            }
        ).show(childFragmentManager, "NewIntervalDialogFragment")
    }
    
    /**
     * Shown by toggleRouteMode while the VPN runs; confirming stops the running service and starts
     * it again through startVpnService.
     */
    fun showReconnectDialog() {
        CommonDialogFragment.newInstance(
            getString(R.string.switch_title),
            getString(R.string.switch_contents),
            "",
            getString(R.string.ok),
            object : CommonDialogFragment.DialogClickListener {
                override fun onCancel() {}
                override fun onConfirm() {
                    refreshVipState()
                    startVpnService()
                }
            }
        ).show(childFragmentManager, "switchReminderDialogFragment")
    }
    
    fun updateSpeedTestProgress(progress: Int) {
        if (!isAdded || binding == null) return
    
        val speedTestToast = activity?.findViewById<TextView?>(R.id.speed_test_progress_toast)
    
        // Hides instead of showing when the flag was cleared or the test has ended, so a late
        // progress report does not bring the toast back.
        if (!speedTestToastVisible || !speedTestManager.isSpeedTestRunning()) {
            hideSpeedTestToast()
            return
        }
    
        // Guard: only show toast when Fragment is resumed and visible to the user
        if (!isResumed || !isVisible) {
            hideSpeedTestToast()
            return
        }
    
        // For example progress 40 formats searching_best_node with 40.
        val message = getString(R.string.searching_best_node, progress)
        speedTestToast?.let { toastView ->
            toastView.animate().cancel()
            toastView.text = message
            // A toast that is already fully visible only gets new text; otherwise it fades in from
            // 0 to 1 over 200 ms.
            if (toastView.visibility != View.VISIBLE || toastView.alpha < 1f) {
                toastView.alpha = 0f
                toastView.visibility = View.VISIBLE
                toastView.animate().alpha(1f).setDuration(200).start()
            }
        }
    }

    fun updateVipTimerUi() {
        if (!isAdded) return
        
        val trialEndSeconds = MmkvDataManager.trialVipEndTime
        val everConnected = MmkvDataManager.settingsStorage?.decodeBool("EVER_CONNECTED_VPN", false) == true
        // Hidden when the VPN never connected and the trial is unset or expired; for example
        // EVER_CONNECTED_VPN false and trialEndSeconds 0 hide the timer views.
        val isTimerViewsHidden = !everConnected && (trialEndSeconds <= 0L || Utils.isExpired(trialEndSeconds))

        if (isTimerViewsHidden) {
            // Hide timer views when never connected and trial expired
            binding?.apply {
                hideTimerViews(this)
            }
            return
        }

        // Paid VIP gets the remaining-time updates, shown through showRemainingTime.
        if (Utils.isVipUser()) {
            // Paid VIP - use vip end time (stored as seconds)
            setTimerViewsVisible(true)
            startRemainingTimeUpdates { showRemainingTime(it) }
        } else if (Utils.isVipLevel() && Utils.isExpired(MmkvDataManager.vipEndTime)) {
            // Expired VIP - show end time message, stop timer
            setTimerViewsVisible(false)
            val endTimeText = getString(R.string.end_time_tips)
            updateTimerText(endTimeText)

            MmkvDataManager.userLevel = 1
            refreshVipState()

            // Show dialog only once (guard against multiple triggers)
            if (!vipEndDialogShown) {
                vipEndDialogShown = true
                Utils.showUseExpiredDialog(
                    requireContext(),
                    childFragmentManager,
                    getString(R.string.dialog_vip_end_msg),
                    getString(R.string.dialog_vip_end_confirm)
                )
            }
        } else {
            // Trial VIP
            vipEndDialogShown = false
            // Use local trial end time for countdown - stored as seconds
            if (trialEndSeconds > 0) {
                if (!Utils.isExpired(trialEndSeconds)) {
                    // Still within trial period - show timer and count down every second
                    setTimerViewsVisible(true)
                    startTrialVipCountDown()
                    return
                } else if (Utils.isExpired(trialEndSeconds) && Utils.isExpired(MmkvDataManager.localEndTime)) {
                    // Trial expired and local end time also expired
                    setTimerViewsVisible(false)
                    updateTimerText(getString(R.string.end_time_tips))
                    return
                }
            }
            
            // Reached when no trial end is stored, or the trial expired while localEndTime has
            // not.
            startRemainingTimeUpdates { showRemainingTime(it) }
        }
    }

    /**
     * Takes what RemainingTimeCollector hands on each tick: the end time when more than one day
     * (86400 s) is left, else the seconds left. End times are stored in seconds, and formatDate
     * takes milliseconds. With no time left the collector has stopped a running VPN.
     */
    private fun showRemainingTime(time: Long) {
        if (time > 86400) {
            updateTimerText(TimeUtils.formatDate(time * 1000))
        } else if (time > 0) {
            // For example 3600 seconds left is shown by formatDuration(3600) instead of a date.
            updateTimerText(TimeUtils.formatDuration(time))
        } else {
            setTimerViewsVisible(false)
            updateTimerText(getString(R.string.end_time_tips))
        }
    }
    
    /**
     * Start trial VIP countdown timer
     * Uses MmkvDataManager.trialVipEndTime (seconds) for countdown calculation
     */
    fun startTrialVipCountDown() {
        // Cancels the previous timer first, so only one trial countdown runs.
        countDownTimer?.cancel()
        val trialVipEndSec = MmkvDataManager.trialVipEndTime
        // 0 means no trial end time is stored; nothing is shown or started.
        if (trialVipEndSec == 0L) return
        if (Utils.isExpired(trialVipEndSec)) {
            // Trial expired — mark as used and refresh state
            MmkvDataManager.trialVipUsed = true
            refreshVipState()
            return
        }
        setTimerViewsVisible(true)
        // For example an end 1000 s ahead gives remainSeconds 1000 and totalMs 1,000,000; that is
        // not more than 86400, so a duration is shown instead of a date.
        val remainSeconds = trialVipEndSec - Utils.currentTimeSeconds()
        val totalMs = 1000 * remainSeconds
        
        // More than one day left: show the end date; otherwise show the remaining duration
        if (remainSeconds > 86400) {
            updateTimerText(TimeUtils.formatDate(1000L * trialVipEndSec))
        } else {
            updateTimerText(TimeUtils.formatDuration(remainSeconds))
        }
        
        // TrialVipCountDownTimer receives the total in milliseconds, this fragment and the end
        // time in seconds.
        countDownTimer = TrialVipCountDownTimer(totalMs, this, trialVipEndSec).start()
    }

    /**
     * Reached after consent is granted, or from startVpnService when consent already exists.
     * startConnectFlow, called below, checks consent again and then takes its no-permission-needed
     * branch.
     */
    fun resumeConnection() {
        // A pending speed test from startConnectFlow wins over the other branches; it is cleared
        // before continuing so it runs once.
        val speedTestPending = MmkvDataManager.settingsStorage?.decodeBool("SPEED_TEST_PENDING", false) == true
        if (speedTestPending) {
            // Continue the speed test flow started before the permission request
            MmkvDataManager.speedTestPending = false
            showConnecting()
            buttonAnimationManager.connecting = true
            connecting = true
            autoConnecting = true
            showSelectedLine(MmkvDataManager.useServerInfo ?: "")
            startSpeedTestOrSelectedNode()
            return
        }
        if (MmkvDataManager.settingsStorage?.decodeBool("AUTO_SELECT_ROUTE", false) == true) {
            // Auto match mode: start speed test
            if (MmkvDataManager.speedTestNodes != null && !speedTestManager.isSpeedTestRunning()) {
                if (PelbeliaApplication.vpnRunningState.value == true) {
                    Utils.stopVpnService(requireContext())
                    viewLifecycleOwner.lifecycleScope.launch {
                        startConnectFlow()
                    }
                    return
                }
                startConnectFlow()
                return
            }
        } else {
            val selectedNode = MmkvDataManager.selectedNode
            // With no stored node the line selection screen opens instead of connecting.
            if (selectedNode.isNullOrEmpty()) {
                openLineNodeScreen()
                return
            }
            // Connects only while the view exists.
            binding?.let { startConnectFlow() }
        }
    }

    fun toggleRouteMode() {
        // The slide range is the track width minus the thumb width, so mode 1 with a 200 px track
        // and 90 px thumb animates to 110 px.
        val thumbMaxSlide = (modeSwitchTrack.width - modeSwitchThumb.width).toFloat()
        routeMode = if (routeMode == 0) 1 else 0
        // Saved under ROUTE_MODE before the animation, so updateModeSwitchUi and later reads see
        // the new value at once.
        MmkvDataManager.encryptedStorage.putInt("ROUTE_MODE", routeMode)
        val targetX = if (routeMode == 0) 0f else thumbMaxSlide
        thumbAnimationManager.animateThumb(
            modeSwitchThumb,
            modeSwitchTrack,
            modeSwitchThumb.translationX,
            targetX,
            tvModeFast,
            tvModeGlobal
        )
        // While the VPN runs, the user is offered a restart through showReconnectDialog.
        if (PelbeliaApplication.vpnRunningState.value == true) {
            showReconnectDialog()
        }
    }
    
    /**
     * Helper functions to reduce repetitive binding checks
     */
    fun hideTimerViews(binding: FragmentHomeBinding) {
        // HideTimerViewsAction is applied to the given binding directly.
        HideTimerViewsAction().invoke(binding)
    }
    
    /**
     * Does nothing when the view is gone, since binding is then null.
     */
    fun setTimerViewsVisible(visible: Boolean) {
        binding?.let(TimerViewsVisibility(visible))
    }
    
    fun updateTimerText(text: String) {
        // Same null rule as setTimerViewsVisible.
        binding?.let(TimerTextUpdate(text))
    }

    companion object {
        /**
         * Helper function to adjust layout for screen sizes
         */
        @JvmStatic
        fun adjustLayoutForScreenSize(fragment: HomeFragment) {
            // Any exception is logged, never thrown, and the method returns early when there is no
            // bottom navigation bar.
            try {
                // 使用fragment.requireActivity()获取Activity，然后查找bottomNavigation
                val bottomNavigation = fragment.requireActivity().findViewById<BottomNavigationView?>(R.id.bottomNavigation) ?: return
                val screenHeight = fragment.resources.displayMetrics.heightPixels
                
                // 获取导航栏的实际位置
                val navLocation = IntArray(2)
                bottomNavigation.getLocationOnScreen(navLocation)
                val navTop = navLocation[1] - Utils.dpToPx(fragment.requireContext(), 20) // 增加安全边距防止遮挡
                
                // 获取切换栏的位置和高度
                val modeSwitchLayout = fragment.view?.findViewById<RelativeLayout?>(R.id.mode_switch_layout)
                modeSwitchLayout?.let { rl ->
                    rl.visibility = View.VISIBLE
                    val switchLocation = IntArray(2)
                    rl.getLocationOnScreen(switchLocation)
                    val switchBottom = switchLocation[1] + rl.height
                    
                    // 如果切换栏与导航栏重叠，需要调整
                    if (switchBottom > navTop) {
                        // For example an overlap of 100 px moves the switch up by 30 and shrinks
                        // the button by 70.
                        val overlap = switchBottom - navTop
                        // 优先缩小connect_btn尺寸，而不是移动切换栏
                        val connectBtn = fragment.view?.findViewById<FrameLayout?>(R.id.connect_btn)
                        val lineInfoLayout = fragment.view?.findViewById<RelativeLayout?>(R.id.line_info_layout)
                        
                        // Get current values for proportional adjustment
                        if (connectBtn != null && lineInfoLayout != null) {
                            val currentHeight = connectBtn.layoutParams.height
                            
                            val switchLayoutParams = modeSwitchLayout.layoutParams as ConstraintLayout.LayoutParams
                            val currentMarginTop = switchLayoutParams.topMargin
                            
                            // Move the switch layout up by 30% of the overlap
                            val moveUpAmount = (overlap * 0.3).toInt() 
                            
                            // Shrink the button by 70% of the overlap
                            val minButtonHeight = Utils.dpToPx(fragment.requireContext(), 180) // Set a minimum height for the button
                            // The button is never set below 180 dp; for example a 600 px button
                            // with a 100 px overlap becomes 530 px if that stays above the
                            // minimum.
                            val connectBtnHeight = maxOf(minButtonHeight, currentHeight - (overlap * 0.7).toInt())
                            connectBtn.layoutParams.height = connectBtnHeight
                            connectBtn.requestLayout()
                            
                            // Move the switch layout up minimally
                            val minimumMargin = Utils.dpToPx(fragment.requireContext(), 24) // Set a minimum margin
                            // The top margin is never set below 24 dp; for example 80 px minus a
                            // move of 30 gives 50 px if that stays above the minimum.
                            val newMarginTop = maxOf(minimumMargin, currentMarginTop - moveUpAmount)
                            
                            // Apply the position change directly
                            switchLayoutParams.topMargin = newMarginTop
                            modeSwitchLayout.layoutParams = switchLayoutParams
                            
                            val powerStatus = fragment.view?.findViewById<TextView?>(R.id.power_status)
                            var originalPowerStatusBottom = 0
                            powerStatus?.let {
                                val params = it.layoutParams as FrameLayout.LayoutParams
                                originalPowerStatusBottom = params.bottomMargin
                            }
                            
                            powerStatus?.doOnNextLayout(fragment.viewLifecycleOwner) {
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                logConcat("HomeFragment adjustLayoutForScreenSize error: ", e.message)
            }
        }
        
        /**
         * Launch SignupActivity from other classes
         */
        @JvmStatic
        fun launchSignup(fragment: HomeFragment) {
            // The extra from_home_fragment is set to true, and the result goes to signupLauncher.
            fragment.signupLauncher.launch(
                Intent(fragment.requireContext(), SignupActivity::class.java).apply {
                    putExtra("from_home_fragment", true)
                }
            )
        }
    }

}
