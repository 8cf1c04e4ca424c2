/*
 * Lets the user pick an image, decodes a QR code from its pixels, and takes the uuid query
 * parameter from the code's text. A click starts the system picker with request code PICK_PICTURE.
 * onActivityResult gets the picked Uri and read turns it into text. Only a non-empty uuid leads on
 * to the confirm screen, after which this screen closes. Every other outcome shows the no-code
 * toast.
 */
package com.obmerel.ourchat.kotlin.activity.scan

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.ext.start
import com.obmerel.ourchat.kotlin.ext.toast
import com.ourchat.base.common.BaseTitleBarActivity

/**
 * 扫一扫: reads the QR code in a picture the user picks. The web version's sign-in code (a link with a
 * uuid) opens QrCodeLoginResultActivity, which asks the user to confirm.
 */
class CustomScanCodeActivity : BaseTitleBarActivity() {

    override fun setRes() {
        setRes(R.layout.activity_custom_scan)
    }

    override fun initView() {
        titlebar_title.text = "扫一扫"
        setOnClickListener(R.id.scan_album)
    }

    override fun initData() {
    }

    /**
     * The view id is not checked, so any view routed here opens the picker.
     */
    override fun onClick(v: View) {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picture = data?.data
        if (requestCode != PICK_PICTURE || resultCode != Activity.RESULT_OK || picture == null) return
        val uuid = read(picture)?.let { Uri.parse(it).getQueryParameter("uuid") }
        if (uuid.isNullOrEmpty()) {
            toast("未识别出二维码")
            return
        }
        // The uuid travels in a Bundle under "uuid", and finish keeps the scanner out of the back
        // stack.
        start(QrCodeLoginResultActivity::class.java, Bundle().apply { putString("uuid", uuid) })
        finish()
    }

    /** The text of the QR code in the picture, or null. */
    private fun read(picture: Uri): String? = try {
        // Any failure throws inside the try and makes read return null: no stream, a file that
        // does not give a usable bitmap, or decode finding no code.
        val bitmap = contentResolver.openInputStream(picture)!!.use { BitmapFactory.decodeStream(it) }
        // ZXing takes one ARGB int per pixel, row after row with stride width, so a 640×480
        // picture fills 307200 entries.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    } catch (e: Exception) {
        null
    }

    companion object {
        const val PICK_PICTURE = 1
    }
}
