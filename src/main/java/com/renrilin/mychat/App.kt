/*
 * Sets up process-wide state when the application starts and exposes it through the companion: the
 * App instance and a weak reference to the most recently started or resumed activity. onCreate
 * stores the instance first, so getInstance and resource lookups through it work during the later
 * steps. It then registers activity tracking, chains a crash logger in front of the previous
 * default handler, initialises MMKV and finally calls AliyunDeviceRisk.init. Because the crash
 * handler goes in before the MMKV and risk steps, an exception thrown by either of them is logged
 * too.
 */
package com.renrilin.mychat

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.renrilin.mychat.risk.AliyunDeviceRisk
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

/**
 * Application 入口
 *
 * 职责：
 *  1. 初始化 MMKV；
 *  2. 以弱引用缓存当前前台 Activity，见 [currentActivity]。
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        trackCurrentActivity()
        installCrashHandler()
        initMMKV()
        AliyunDeviceRisk.init(this)
    }

    /** 弱引用持有当前前台 Activity，避免内存泄漏。 */
    private fun trackCurrentActivity() {
        // Both start and resume overwrite the reference, so it follows the newest visible
        // activity; destroy clears it only while it still points at that same instance, so an
        // older activity being destroyed does not erase a newer one.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                currentActivityRef = WeakReference(activity)
            }
            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = WeakReference(activity)
            }
            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivityRef?.get() === activity) currentActivityRef = null
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
    }

    private fun initMMKV() {
        // initialize returns the root storage directory, which is logged below; it has to run
        // before defaultMMKV or any other MMKV access.
        val rootDir = MMKV.initialize(this)
        MMKV.defaultMMKV()   // 获取默认实例验证可用
        android.util.Log.d("MiaoApp", "MMKV initialized at: $rootDir")
    }

    /**
     * 全局未捕获异常处理：
     *  - 打印堆栈到 logcat；
     *  - 交给系统默认 handler 处理，没有默认 handler 时结束进程。
     */
    private fun installCrashHandler() {
        // The existing handler is read before it is replaced, so the new one can pass crashes on
        // instead of swallowing them.
        val systemHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            android.util.Log.e("MiaoApp", "Uncaught exception on ${thread.name}", throwable)
            // uncaughtException returns Unit, so the elvis branch runs only when there was no
            // previous handler.
            systemHandler?.uncaughtException(thread, throwable)
                ?: android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    companion object {
        /**
         * Set in onCreate; calling getInstance before that throws, because the lateinit is still
         * unassigned.
         */
        internal lateinit var instance: App
        fun getInstance(): App = instance

        private var currentActivityRef: WeakReference<Activity>? = null
        /** 获取当前前台 Activity（可能为 null，调用端需判空）。 */
        fun currentActivity(): Activity? = currentActivityRef?.get()
    }
}
