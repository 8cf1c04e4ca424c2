/*
 * Asks every enabled provider for its cached fix, without making a new location request, and keeps
 * the fix with the latest time.
 */
package com.obmerel.ourchat.kotlin.utils.system

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager

/** The device's position as its providers last knew it. */
object LocUtils {
    /** The newest last-known fix of the enabled providers; null without the location permission or a fix. */
    @JvmStatic
    fun getLastKnownLocation(context: Context): Location? {
        // Either the fine or the coarse permission is enough; the method returns null before
        // touching LocationManager only when both are missing.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }
}
