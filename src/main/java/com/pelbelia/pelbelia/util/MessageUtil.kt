/*
 * Sends an int value as a broadcast inside the app; sendActivityAction fixes the action string for
 * calls made from the VPN service.
 */
package com.pelbelia.pelbelia.util

import android.content.Context
import android.content.Intent
import com.pelbelia.pelbelia.service.PelbeliaVpnService
import java.io.Serializable

object MessageUtil {

    fun sendAction(context: Context, action: String, value : Int) {
        try {
            val myIntent = Intent()
            myIntent.setAction(action) //不能缺少这一步
            // setPackage limits delivery to receivers in that package.
            myIntent.setPackage("com.pelbelia.pelbelia")
            myIntent.putExtra("key", value)
            myIntent.putExtra("content", "" as Serializable)
            context.sendBroadcast(myIntent)
        } catch (e: Exception) {
            // 记录异常但不影响VPN服务继续运行
            e.printStackTrace()
        }
    }
    fun sendActivityAction(ctx: PelbeliaVpnService, value: Int) {
        sendAction(ctx,"com.meidong.pelbelia.action.activity", value)
    }
}
