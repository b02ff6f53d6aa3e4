/*
 * Drives two animations on a power button that do not run together. One is a breathing loop that
 * steps an icon through frames and tints a status text on the main looper. The other is an
 * endlessly repeating connecting animation that wraps the icon in a clipping container with an
 * overlay image. Starting the connecting animation stops breathing first, and stopping it moves
 * the icon back into its old parent at the same index. Both paths skip work when the host fragment
 * is gone, and the handler and animator fields double as running flags.
 */
package com.pelbelia.pelbelia.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.ui.HomeFragmentRef
import kotlin.math.sin
import unnamed.PowerIconAnimationListener

class ButtonAnimationManager(val context: Context) {
    /**
     * Non-null while a breathing loop is scheduled, and a second start returns early while it is
     * set, so loops never stack.
     */
    private var handler: Handler? = null
    private var breathingFrame = 0
    private var connectingAnimator: ValueAnimator? = null
    private var iconContainer: FrameLayout? = null
    /**
     * Set true as soon as a connecting animation is requested, even while it waits for layout, and
     * reset only by stopConnectingAnimation.
     */
    var connecting: Boolean = false
    var callback: (() -> Unit)? = null

    var host: HomeFragmentRef? = null

    fun startBreathingAnimation(powerStatus: TextView, powerIcon: ImageView, isConnecting: Boolean) {
        if (isConnecting) {
            return
        }

        if (handler != null) return

        val colorNormal        = ContextCompat.getColor(context, R.color.white)
        val colorHighlight     = ContextCompat.getColor(context, R.color.colorAccent)
        val iconFrames = intArrayOf(
            R.drawable.action_icon_power0,
            R.drawable.action_icon_power1,
            R.drawable.action_icon_power2,
            R.drawable.action_icon_power3,
            R.drawable.action_icon_power4,
            R.drawable.action_icon_power5,
            R.drawable.action_icon_power6,
            R.drawable.action_icon_power7,
            R.drawable.action_icon_power8,
            R.drawable.action_icon_power9,
            R.drawable.action_icon_power10 // 仅 11 帧（索引 0-10）
        )
        // 帧计数
        val totalFrames = 20   // 往返总帧数 = 10 帧往 + 10 帧回 = 20
        breathingFrame = 0       // 当前帧索引
        powerIcon.setImageResource(iconFrames[0])
        powerStatus.setTextColor(colorNormal)

        handler = Handler(Looper.getMainLooper())
        val runnable = object : Runnable {
            // Returns without reposting, so the loop ends once the host is gone or its fragment is
            // detached; the handler is dropped with it so a later start runs again.
            override fun run() {
                // Fragment 未附加时终止动画循环
                if (host == null || !host!!.fragment.isAdded) { handler = null; return }

                // 根据 breathingFrame 取本帧图标
                if (breathingFrame < iconFrames.size) {
                    powerIcon.setImageResource(iconFrames[breathingFrame])
                } else {
                    // Past index 10 the frames run back down: breathingFrame 11 shows frame 9 and
                    // 19 shows frame 1, so one cycle is 0..10 then 9..1.
                    powerIcon.setImageResource(iconFrames[(totalFrames - breathingFrame)])
                }

                // 当前帧在“往返”中的归一化位置：0~1~0 共 totalFrames 帧
                val position = breathingFrame.toFloat() / totalFrames
                // 0→1 再1→0的正弦值
                val fraction = ((sin(position * Math.PI) + 1) / 2.5).toFloat()
                // 在正常值与高亮值之间插值出文字颜色
                val aS = Color.alpha(colorNormal)
                val rS = Color.red(colorNormal)
                val gS = Color.green(colorNormal)
                val bS = Color.blue(colorNormal)
                val aE = Color.alpha(colorHighlight)
                val rE = Color.red(colorHighlight)
                val gE = Color.green(colorHighlight)
                val bE = Color.blue(colorHighlight)
                // fraction stays between 0.4 at frame 0 (sin 0) and 0.8 at frame 10 (sin 1), about
                // 0.68 at frame 5, so the text never sits fully at either colour.
                val a = (aS + (aE - aS) * fraction).toInt()
                val r = (rS + (rE - rS) * fraction).toInt()
                val g = (gS + (gE - gS) * fraction).toInt()
                val b = (bS + (bE - bS) * fraction).toInt()
                powerStatus.setTextColor(Color.argb(a, r, g, b))

                breathingFrame = (breathingFrame + 1) % totalFrames
                // 20 frames at 120 ms give a 2.4-second breathing cycle.
                handler?.postDelayed(this, 120)   // 120 毫秒后执行下一帧
            }
        }
        handler?.post(runnable)
    }

    fun startConnectingAnimation(powerIcon: ImageView) {
        // 先停呼吸与上一轮连接动画，再进入连接中逻辑
        stopBreathingAnimation()
        stopConnectingAnimation()
        connecting = true

        // 布局未就绪时只注册一次下一次布局结束回调
        if (powerIcon.width == 0) {
            // 把“连接中动画”提交到“下一次有效布局”后执行
            val lifecycleOwner = powerIcon.findViewTreeLifecycleOwner()
            powerIcon.doOnLayoutOnce(lifecycleOwner) {
                startConnectingAnimation(powerIcon)
            }
            return
        }

        val container = FrameLayout(context).apply {
            // The container is 70% of the icon's layout width, so a 100 px icon gets a 70 px
            // container and clipping can cut off its sides while the height is kept.
            val width = (powerIcon.layoutParams.width * 0.7).toInt()
            val height = powerIcon.layoutParams.height
            layoutParams = FrameLayout.LayoutParams(width, height).apply {
                gravity = Gravity.CENTER
            }
            // 裁剪掉动画过程中滑出容器的部分
            clipChildren = true
            clipToOutline = true
        }
        (powerIcon.parent as ViewGroup).apply {
            // The icon is moved out of its parent into the container, at the icon's own index;
            // stopConnectingAnimation reverses this.
            val index = indexOfChild(powerIcon)
            removeView(powerIcon)
            addView(container, index)
        }
        container.addView(powerIcon)

        // 动画期间叠加的 ImageView，随容器一起移除
        val animatedView = ImageView(context).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.action_icon_ing)
            layoutParams = FrameLayout.LayoutParams(
                powerIcon.layoutParams.width,
                powerIcon.layoutParams.height
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        // Added after the icon, so it is child 1 and draws above it; stopConnectingAnimation
        // relies on the icon staying child 0.
        container.addView(animatedView)

        // 原图标同样切换为连接中图标
        powerIcon.setImageResource(R.drawable.action_icon_ing)

        // 创建连接中动画（线性插值，无限循环）
        connectingAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            // One linear 0-to-1 pass every 1.5 seconds, repeating until cancelled; each update
            // goes to PowerIconAnimationListener with the manager, the icon and the overlay.
            addUpdateListener(
                PowerIconAnimationListener(
                    this@ButtonAnimationManager,
                    powerIcon,
                    animatedView
                )
            )
        }

        // Kept so stopConnectingAnimation can find the container and unwrap the icon.
        iconContainer = container

        connectingAnimator?.start()
    }

    fun stopBreathingAnimation() {
        // Passing null removes every pending frame post, ending the loop even mid-cycle.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        breathingFrame = 0
    }

    fun stopConnectingAnimation() {
        connectingAnimator?.cancel()
        connectingAnimator = null

        iconContainer?.also { container ->
            // 条件不满足则跳过恢复，避免脏操作
            if (host == null || host?.fragment?.isAdded == false) {
                return@also
            }
            (container.parent as? ViewGroup)?.also { parent ->
                (container.getChildAt(0) as? ImageView)?.also { icon ->
                    // 移除容器，恢复到原始父布局中容器所在的位置
                    val index = parent.indexOfChild(container)
                    container.removeView(icon)
                    parent.removeView(container)
                    // Any horizontal offset on the icon is cleared before it returns to the
                    // parent.
                    icon.translationX = 0f
                    // Re-added at the container's index with its own layout params; the overlay
                    // leaves with the container.
                    parent.addView(icon, index, icon.layoutParams)
                }
            }
        }
        iconContainer = null
        connecting = false
    }
}
