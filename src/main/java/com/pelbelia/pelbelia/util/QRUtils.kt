/*
 * Renders QR codes with a centered logo onto drawable backgrounds, and writes a bitmap to a cache
 * PNG for sharing. generateQRCode and generateQRCodePoster differ only in background, QR size
 * ratio and vertical placement, and both delegate to createQRCodeBitmap. That helper returns null
 * when a resource fails to decode or encoding throws. saveShareImage recycles the bitmap it is
 * given, so callers must not reuse it afterwards.
 */
@file:JvmName("QRUtils")

package com.pelbelia.pelbelia.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.pelbelia.pelbelia.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt

fun saveShareImage(context: Context, bitmap: Bitmap): File? {
    val file = File(context.applicationContext.cacheDir, "images")
    file.mkdirs()
    // A fixed name means each save overwrites the previous share image.
    val shareImg = File(file, "pelbelia_share.png")

    try {
        FileOutputStream(shareImg).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            return shareImg
        }
    } catch (e: IOException) {
        e.printStackTrace()
        return null
    } finally {
        // Runs after the return inside use as well as on failure, so the bitmap is recycled either
        // way.
        bitmap.recycle()
    }
}

fun generateQRCode(context: Context, url: String): Bitmap? {
    return createQRCodeBitmap(
        context, url,
        R.drawable.share_qrcode_bg,
        0.66,  // 二维码边长占背景宽度的比例
        { bgWidth: Int, qrCodeWidth: Int -> (bgWidth - qrCodeWidth) / 2f },
        { bgHeight: Int, qrCodeWidth: Int -> (bgHeight - qrCodeWidth) / 2f }
    )
}

fun generateQRCodePoster(context: Context, url: String): Bitmap? {
    return createQRCodeBitmap(
        context, url,
        R.drawable.qrcode_share_bg,
        0.45,  // 二维码边长占背景宽度的比例
        { bgWidth: Int, qrCodeWidth: Int -> (bgWidth - qrCodeWidth) / 2f },
        { bgHeight: Int, qrCodeWidth: Int -> (bgHeight - qrCodeWidth) / 2.6f }
    )
}

private fun createQRCodeBitmap(context: Context, content: String, drawableID: Int, centerFactor: Double,
    xOffsetCalculator: (Int, Int) -> Float, yOffsetCalculator: (Int, Int) -> Float): Bitmap? {
    try {
        val background = BitmapFactory.decodeResource(context.resources, drawableID)
        if (background != null) {
            // Resource bitmaps are decoded immutable, and the mutable copy lets a Canvas draw the
            // code onto it.
            val mutableBg = background.copy(Bitmap.Config.ARGB_8888, true)

            // For example, a 1080-pixel-wide background with factor 0.66 gives a 713-pixel square.
            val size = (mutableBg.width * centerFactor).roundToInt()

            // 生成二维码位图
            val hints = HashMap<EncodeHintType, Any?>().apply {
                this[EncodeHintType.CHARACTER_SET] = "UTF-8"
                // The highest error correction level lets the code still scan with its center
                // blanked for the logo.
                this[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
                this[EncodeHintType.MARGIN] = 1
            }

            val bitmapMatrix = MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)

            // 中间区域留白，用于放置 logo
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565).apply {
                for (i in 0 until size) {
                    for (j in 0 until size) {
                        // Module pixels inside the central square, a quarter of the side wide, are
                        // forced white; at size 713 that is 267 through 444 on both axes.
                        if (bitmapMatrix[i, j] && (i < size * 3 / 8 || i >= size * 5 / 8
                                    || j < size * 3 / 8 || j >= size * 5 / 8)) {
                            this.setPixel(i, j, Color.BLACK)
                        } else {
                            this.setPixel(i, j, Color.WHITE)
                        }
                    }
                }
            }

            // A quarter of the side drawn at 3/8 exactly fills the blanked square, for example 178
            // pixels starting at 267.
            val iconWidth = size/4
            val iconHeight = size/4
            val scaledLogo = BitmapFactory.decodeResource(context.resources, R.drawable.home_logo)?.let {
                Bitmap.createScaledBitmap(it, iconWidth, iconHeight, false)
            }
            if (scaledLogo != null) {
                // The white fill shows behind any transparent logo pixels.
                val logoBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888).apply {
                    Canvas(this).apply {
                        drawColor(Color.WHITE)
                        drawBitmap(scaledLogo, 0f, 0f, null)
                    }
                }

                val canvas = Canvas(bitmap)
                canvas.drawBitmap(logoBitmap, (size * 3 / 8).toFloat(), (size * 3 / 8).toFloat(), null)

                // 在背景图上绘制二维码
                val bgCanvas = Canvas(mutableBg)
                bgCanvas.drawBitmap(bitmap, xOffsetCalculator(mutableBg.width, size), yOffsetCalculator(mutableBg.height, size), null)

                return mutableBg
            } else {
                // A missing logo drops the whole result, not just the logo.
                return null
            }
        } else {
            return null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
