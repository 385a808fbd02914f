/*
 * Checks whether developer options or USB debugging is on and, if so, shows a dialog on a live
 * Activity saying ads cannot be watched until both are turned off.
 */
package com.renrilin.mychat.util

import android.app.Activity
import android.content.Context
import android.provider.Settings

import androidx.appcompat.app.AlertDialog

object LocalAdRestriction {
    fun isEnabled(context: Context): Boolean {
        val resolver = context.applicationContext.contentResolver
        // A failed settings read counts as off, so a lookup error alone never blocks ads.
        val developer = runCatching {
            Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
        }.getOrDefault(false)
        val usbDebug = runCatching {
            Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0) == 1
        }.getOrDefault(false)
        return developer || usbDebug
    }

    fun showCloseDeveloperOptionsDialog(context: Context) {
        // Non-Activity contexts and finishing or destroyed activities are skipped, because the
        // dialog needs a live window to attach to.
        if (context !is Activity || context.isFinishing || context.isDestroyed) return
        if (!isEnabled(context)) return
        AlertDialog.Builder(context)
            .setTitle("暂不能观看广告")
            .setMessage("检测到开发者模式或 USB 调试已开启，请关闭后再观看广告。")
            .setPositiveButton("知道了", null)
            .show()
    }
}
