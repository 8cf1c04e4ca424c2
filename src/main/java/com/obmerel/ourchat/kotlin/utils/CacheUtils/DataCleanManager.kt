/*
 * cacheDirs always picks the internal cache folder, and adds the external one only while storage
 * is mounted. sizeOf walks each folder recursively, counting a null listing as 0. clearAllCache
 * deletes each folder's children but keeps the folders themselves.
 */
package com.obmerel.ourchat.kotlin.utils.CacheUtils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/** The app's cache folders (internal, and external when mounted): their total size, and emptying them. */
object DataCleanManager {

    /** The size as "12.5KB", "3.2MB"…; "" when the caches hold nothing. */
    @JvmStatic
    fun getTotalCacheSize(context: Context): String {
        val size = cacheDirs(context).sumOf { sizeOf(it) }
        return if (size == 0L) "" else formatSize(size)
    }

    @JvmStatic
    fun clearAllCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(
        context.cacheDir,
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) context.externalCacheDir else null
    )

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    private fun formatSize(size: Long): String {
        val units = listOf("B", "KB", "MB", "GB", "TB")
        var value = BigDecimal(size)
        var unit = 0
        // Divides by 1024 until the value drops below 1024 or reaches TB. For example, 1536 bytes
        // gives 1.5KB, while 500 stays 500B. Because 1024 is a power of two, the exact divide
        // always terminates.
        while (value >= BigDecimal(1024) && unit < units.size - 1) {
            value = value.divide(BigDecimal(1024))
            unit++
        }
        // toPlainString keeps a stripped whole number such as 1000 as "1000" rather than "1E+3".
        return value.setScale(if (unit == 0) 0 else 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit]
    }
}
