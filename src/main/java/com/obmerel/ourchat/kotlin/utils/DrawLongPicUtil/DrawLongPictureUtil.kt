/*
 * Lays out an invite card on a background thread: two centred text lines above a QR bitmap on
 * white, with every size derived from the QR's width, written out as a timestamped PNG. startDraw
 * runs draw and turns a missing QR or any exception into null. It then reports success or failure
 * on the UI thread to whichever listener is set at that moment.
 */
package com.obmerel.ourchat.kotlin.utils.DrawLongPicUtil

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.ext.getLocStr
import java.io.File
import java.io.FileOutputStream

/**
 * Draws the invite picture on a worker thread: the app's name, the inviter's name (user_name) and
 * the QR code on a white page, saved as a PNG in the app's pictures folder. The listener hears of
 * the file, or of a failure, on the main thread.
 */
class DrawLongPictureUtil(private val activity: Activity, private val qrCode: Bitmap?) {

    interface Listener {
        fun onSuccess(path: String)
        fun onFail()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun startDraw() {
        Thread {
            val file = try {
                draw()
            } catch (e: Exception) {
                null
            }
            activity.runOnUiThread { if (file != null) listener?.onSuccess(file.path) else listener?.onFail() }
        }.start()
    }

    private fun draw(): File? {
        val qr = qrCode ?: return null
        val margin = qr.width / 8
        val line = qr.width / 10
        val page = Bitmap.createBitmap(qr.width + 2 * margin, qr.height + 2 * margin + 3 * line, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(page)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1F1F1F")
            textSize = line * 0.6f
            textAlign = Paint.Align.CENTER
        }
        val centre = page.width / 2f
        canvas.drawText(activity.getString(R.string.invite_title, activity.getString(R.string.app_name)), centre, margin + line * 0.6f, paint)
        canvas.drawText(getLocStr("user_name", ""), centre, margin + line * 1.8f, paint)
        canvas.drawBitmap(qr, margin.toFloat(), (margin + 3 * line).toFloat(), null)
        // Falls back to the internal files folder when the external pictures folder is
        // unavailable.
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        val file = File(dir, "invite_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { page.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
