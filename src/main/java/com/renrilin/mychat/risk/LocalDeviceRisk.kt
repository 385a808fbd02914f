/*
 * Gathers local device heuristics into a set of text labels: ADB on, emulator traits, an x86 or
 * houdini ABI, su binaries, known emulator or cloning packages, and the app's own package listed
 * more than once. headerValue joins these labels with commas. Each check runs on its own. A
 * package lookup that throws counts as not found and never fails the whole call.
 */
package com.renrilin.mychat.risk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import java.io.File
import java.util.Locale

object LocalDeviceRisk {
    private val emulatorPackages = listOf(
        "com.google.android.launcher.layouts.genymotion",
        "com.bluestacks",
        "com.bignox.app",
        "com.vphone.launcher",
        "com.lbe.parallel",
        "com.excelliance.dualaid",
    )

    private val emulatorFiles = listOf(
        "/dev/qemu_pipe",
        "/dev/socket/qemud",
        "/system/bin/qemu-props",
        "/system/lib/libhoudini.so",
        "/system/lib64/libhoudini.so",
    )

    private val rootPaths = listOf(
        "/system/xbin/su",
        "/system/bin/su",
        "/sbin/su",
    )

    /**
     * mutableSetOf keeps insertion order, so the labels appear in the order of these checks; with
     * ADB and root found, headerValue gives "adb,root".
     */
    fun signals(context: Context): Set<String> {
        val appContext = context.applicationContext
        val result = mutableSetOf<String>()
        if (isAdbEnabled(appContext)) result += "adb"
        if (isEmulator()) result += "emulator"
        if (isVirtualEnvironment()) result += "virtual_environment"
        // Root is detected only by an su file at one of these three fixed paths.
        if (rootPaths.any { File(it).exists() }) result += "root"
        if (hasKnownRiskPackage(appContext)) result += "multi_open_or_emulator_package"
        if (samePackageAppearsMultipleTimes(appContext)) result += "multi_open_package"
        return result
    }

    fun headerValue(context: Context): String = signals(context).joinToString(",")

    private fun isAdbEnabled(context: Context): Boolean {
        // A missing setting reads as 0, so it counts as disabled.
        return Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
    }

    private fun isEmulator(): Boolean {
        val fingerprint = Build.FINGERPRINT.lowercase(Locale.US)
        val model = Build.MODEL.lowercase(Locale.US)
        val brand = Build.BRAND.lowercase(Locale.US)
        val device = Build.DEVICE.lowercase(Locale.US)
        val product = Build.PRODUCT.lowercase(Locale.US)
        val hardware = Build.HARDWARE.lowercase(Locale.US)
        // Any single match is enough; hardware equal to "ranchu" alone flags an emulator, whatever
        // the other fields say.
        return fingerprint.startsWith("generic") ||
            model.contains("emulator") ||
            model.contains("android sdk") ||
            model.contains("google_sdk") ||
            model.contains("droid4x") ||
            brand.startsWith("generic") ||
            device.startsWith("generic") ||
            product.contains("sdk") ||
            product.contains("emulator") ||
            hardware == "goldfish" ||
            hardware == "ranchu" ||
            hardware.contains("vbox") ||
            hardware.contains("nox") ||
            emulatorFiles.any { File(it).exists() }
    }

    private fun isVirtualEnvironment(): Boolean {
        // The three ABI lists are joined into one lowercase string, so any "x86" entry, including
        // "x86_64", matches; an ABI string of "arm64-v8a armeabi-v7a" gives false.
        val abis = (Build.SUPPORTED_ABIS + Build.SUPPORTED_32_BIT_ABIS + Build.SUPPORTED_64_BIT_ABIS)
            .joinToString(" ")
            .lowercase(Locale.US)
        return abis.contains("x86") || abis.contains("houdini")
    }

    private fun hasKnownRiskPackage(context: Context): Boolean {
        val pm = context.packageManager
        return emulatorPackages.any { packageName ->
            runCatching {
                // A package counts as installed only if it has a launch intent; a lookup that
                // throws counts as absent.
                pm.getLaunchIntentForPackage(packageName) != null
            }.getOrDefault(false)
        }
    }

    private fun samePackageAppearsMultipleTimes(context: Context): Boolean {
        return runCatching {
            val target = context.packageName
            // API 33 and later use the PackageInfoFlags overload, and older versions fall back to
            // the int-flag overload.
            val packages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstalledPackages(0)
            }
            // True only when the own package name appears more than once; any exception gives
            // false.
            packages.count { it.packageName == target } > 1
        }.getOrDefault(false)
    }
}
