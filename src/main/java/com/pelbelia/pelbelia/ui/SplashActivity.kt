/*
 * Launch screen that decides whether to continue, fades its layout in over two seconds and then
 * opens MainActivity. A launcher start on a task whose root is another activity calls finish, and
 * a failed AppSecurityManager check returns before any layout is set. When the animation ends, a
 * first launch stores a client id and the package install time in settings storage before
 * navigating.
 */
package com.pelbelia.pelbelia.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.util.AppSecurityManager
import com.pelbelia.pelbelia.util.logMessage

/**
 * 应用启动页。
 * 执行安全检查并播放简短的渐显动画后跳转到主界面。
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // 不是task根部且由桌面图标启动时，关闭当前页面。
        if (!isTaskRoot) {
            val intent = intent
            val intentAction = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction == Intent.ACTION_MAIN) {
                // finish only schedules the close; execution continues through the security check
                // and the rest of onCreate.
                finish()
            }
        }

        // 执行安全检查和自动退出逻辑
        if (!AppSecurityManager.performSecurityCheckAndExit(this@SplashActivity)) {
            // The check has already closed the app; super.onCreate is still called, since Android
            // throws for a missing super call.
            super.onCreate(savedInstanceState)
            return // 如果检查失败，会自动退出应用
        }

        super.onCreate(savedInstanceState)

        // 播放渐显动画后即可跳转到主界面了
        val rootView = View.inflate(this@SplashActivity, R.layout.activity_splash, null)
        setContentView(rootView)
        // Opacity rises from 0.4 to 1.0 over 2000 ms, and the listener attached below acts only
        // when it ends.
        val alphaAnimation = AlphaAnimation(0.4F, 1.0F)
        alphaAnimation.duration = 2000L
        rootView.startAnimation(alphaAnimation)

        // 在这里等待splash页动画播放完成后再显示主界面
        val alphaAnimationListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {

                // 首次启动时获取并存储clientId和安装时间
                val isFirstLaunch = MmkvDataManager.getSettingsStorage()?.decodeBool("IS_FIRST_LAUNCH", true) ?: false
                
                if (isFirstLaunch) {
                    // The !! throws if the identifier library returns null.
                    val clientId = DeviceIdentifier.getClientId()!!
                    MmkvDataManager.getSettingsStorage()?.encode("CLIENT_ID", clientId)

                    logMessage("clientId: $clientId")
                    // Flags 0 requests no extra package data; firstInstallTime is milliseconds
                    // since the epoch.
                    val packageInfo = packageManager.getPackageInfo(packageName, 0)
                    val installTime = packageInfo.firstInstallTime
                    MmkvDataManager.getSettingsStorage()?.encode("INSTALL_TIME", installTime)
                }

                // 跳转至主界面
                val i = Intent(this@SplashActivity, MainActivity::class.java)
                startActivity(i)
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish()
            }
            override fun onAnimationRepeat(animation: Animation) {}
        }
        alphaAnimation.setAnimationListener(alphaAnimationListener)
    }
}
