/*
 * View extensions that run an action once after layout and then unregister. Each call builds one
 * cleanup lambda that removes its layout listener, its detach listener and, if an owner is given,
 * its lifecycle observer. A layout change or a detach from the window triggers that cleanup.
 * doOnLayoutOnce runs the action at once when the view is already laid out, while doOnNextLayout
 * always waits for a layout pass.
 */
package com.pelbelia.pelbelia.util

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.DestroyCleanupObserver

/**
 * ViewLayout 回调工具类
 * 提供 View 布局完成后的回调方法
 */
fun View.doOnLayoutOnce(observerOwner: LifecycleOwner?, action: (View) -> Unit) {
    // With a destroyed owner nothing is registered and the action never runs, while a null owner
    // skips this check.
    if (observerOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return

    if (isLaidOut) {
        action(this)
        return
    }

    var lifecycleObserver: LifecycleEventObserver? = null

    // lateinit lets cleanup name both listeners before they exist, and both are assigned before
    // any listener is registered.
    lateinit var layoutListener: View.OnLayoutChangeListener
    lateinit var attachListener: View.OnAttachStateChangeListener

    val cleanup: () -> Unit = {
        removeOnLayoutChangeListener(layoutListener)
        removeOnAttachStateChangeListener(attachListener)
        lifecycleObserver?.let { observerOwner?.lifecycle?.removeObserver(it) }
    }

    // This stays null without an owner, so cleanup then skips the lifecycle step.
    lifecycleObserver = observerOwner?.let { DestroyCleanupObserver(cleanup, 0) }
    layoutListener = LayoutCallbackListener(cleanup, action)

    attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = Unit
        override fun onViewDetachedFromWindow(v: View) = cleanup()
    }

    addOnLayoutChangeListener(layoutListener)
    addOnAttachStateChangeListener(attachListener)
    lifecycleObserver?.let { observerOwner?.lifecycle?.addObserver(it) }
}

fun View.doOnNextLayout(observerOwner: LifecycleOwner?, action: (View) -> Unit) {
    if (observerOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return

    var lifecycleObserver: LifecycleEventObserver? = null

    lateinit var layoutListener: View.OnLayoutChangeListener
    lateinit var attachListener: View.OnAttachStateChangeListener

    val cleanup: () -> Unit = {
        removeOnLayoutChangeListener(layoutListener)
        removeOnAttachStateChangeListener(attachListener)
        lifecycleObserver?.let { observerOwner?.lifecycle?.removeObserver(it) }
    }

    lifecycleObserver = observerOwner?.let { DestroyCleanupObserver(cleanup, 1) }
    layoutListener = LayoutCallbackListener(cleanup, action)

    attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = Unit
        override fun onViewDetachedFromWindow(v: View) = cleanup()
    }

    addOnLayoutChangeListener(layoutListener)
    addOnAttachStateChangeListener(attachListener)
    lifecycleObserver?.let { observerOwner?.lifecycle?.addObserver(it) }
}
