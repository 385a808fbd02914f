package com.renrilin.mychat.ad

import com.renrilin.mychat.App
import com.renrilin.mychat.util.DeviceInfo

/** Device id sent with the reward verify. */
object DeviceIdentityProvider {
    fun nativeDeviceId(): String = DeviceInfo.deviceId(App.getInstance())
}
