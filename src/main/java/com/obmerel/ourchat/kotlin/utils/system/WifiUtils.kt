/*
 * Reads WifiInfo from the application context's WifiManager. A networkId of -1 means no network is
 * joined, and the quotes Android puts around an SSID are trimmed before it is joined to the BSSID.
 */
package com.obmerel.ourchat.kotlin.utils.system

import android.content.Context
import android.net.wifi.WifiManager

/** The Wi-Fi network the device is on. */
object WifiUtils {
    /** "SSID,BSSID" of the connected network; "" when Wi-Fi is off or not connected. */
    @JvmStatic
    fun getWifiInfo(context: Context): String {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifi.isWifiEnabled) return ""
        val info = wifi.connectionInfo ?: return ""
        if (info.networkId == -1) return ""
        return info.ssid.trim('"') + "," + info.bssid
    }
}
