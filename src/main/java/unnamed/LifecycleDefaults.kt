/*
 * No-op top-level counterparts of the six DefaultLifecycleObserver callbacks. Each one ignores its
 * observer and owner and returns Unit, so the order or number of calls has no effect.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun onCreate(observer: DefaultLifecycleObserver, owner: LifecycleOwner): Unit = Unit

fun onStart(observer: DefaultLifecycleObserver, owner: LifecycleOwner): Unit = Unit

fun onResume(observer: DefaultLifecycleObserver, owner: LifecycleOwner): Unit = Unit

fun onPause(observer: DefaultLifecycleObserver, owner: LifecycleOwner): Unit = Unit

fun onStop(observer: DefaultLifecycleObserver, owner: LifecycleOwner): Unit = Unit

fun onDestroy(observer: DefaultLifecycleObserver, owner: LifecycleOwner): Unit = Unit
