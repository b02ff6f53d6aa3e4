/*
 * Gives a single reusable instance for any (List<String>) -> Unit callback parameter.
 */
package com.pelbelia.pelbelia.util

// 空回调：忽略传入的检查结果
internal object SecurityCheckCallback : (List<String>) -> Unit {
    override fun invoke(list: List<String>) {
    }
}
