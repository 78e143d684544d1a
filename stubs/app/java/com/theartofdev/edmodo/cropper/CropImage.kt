// Stand-in for com.theartofdev.edmodo:android-image-cropper (not served here): only the members the
// app calls, written from its callers. CropImageActivity asks for a picture, crops it to the centre
// at the asked ratio and shape, scales it within the asked size and returns a file in the cache.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.*
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.IOException

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204
    internal const val URI = "cropper.uri"
    internal const val ERROR = "cropper.error"

    @JvmStatic fun activity() = ActivityBuilder()

    /** Rebuilds the crop result from the Intent that CropImageActivity returned (null: empty). */
    @JvmStatic fun getActivityResult(data: Intent?) =
        ActivityResult(data?.getParcelableExtra(URI), data?.getSerializableExtra(ERROR) as Exception?)

    class ActivityResult(val uri: Uri?, val error: Exception?)

    /** Options travel to CropImageActivity as Intent extras named after the setters. */
    class ActivityBuilder {
        private val options = Bundle()
        fun setGuidelines(guidelines: CropImageView.Guidelines) = apply { options.putString("guidelines", guidelines.name) }
        fun setCropShape(shape: CropImageView.CropShape) = apply { options.putString("shape", shape.name) }
        fun setAspectRatio(x: Int, y: Int) = apply { options.putInt("aspectX", x); options.putInt("aspectY", y) }
        fun setMaxCropResultSize(width: Int, height: Int) = apply { options.putInt("maxW", width); options.putInt("maxH", height) }
        fun start(activity: Activity) = activity.startActivityForResult(
            Intent(activity, CropImageActivity::class.java).putExtras(options), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
    }
}

/** Only the option values the app passes; no shape set means a rectangle. */
class CropImageView {
    enum class Guidelines { ON }
    enum class CropShape { OVAL }
}

class CropImageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null)
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) { setResult(RESULT_CANCELED); finish(); return }
        try {
            setResult(RESULT_OK, Intent().putExtra(CropImage.URI, Uri.fromFile(crop(data?.data))))
        } catch (e: Exception) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, Intent().putExtra(CropImage.ERROR, e))
        }
        finish()
    }

    private fun crop(picked: Uri?): File {
        val src = picked?.let(contentResolver::openInputStream)?.use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("Cannot read the picture $picked")
        val ax = intent.getIntExtra("aspectX", 0); val ay = intent.getIntExtra("aspectY", 0)
        var w = src.width; var h = src.height
        if (ax > 0 && ay > 0) { if (w.toLong() * ay > h.toLong() * ax) w = h * ax / ay else h = w * ay / ax }
        val maxW = intent.getIntExtra("maxW", 0); val maxH = intent.getIntExtra("maxH", 0)
        var scale = 1f
        if (maxW > 0 && w > maxW) scale = maxW.toFloat() / w
        if (maxH > 0 && h * scale > maxH) scale = maxH.toFloat() / h
        val outW = maxOf(1, (w * scale).toInt()); val outH = maxOf(1, (h * scale).toInt())
        val oval = intent.getStringExtra("shape") == CropImageView.CropShape.OVAL.name
        val out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out); val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val dst = RectF(0f, 0f, outW.toFloat(), outH.toFloat())
        if (oval) { canvas.drawOval(dst, paint); paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) }
        val left = (src.width - w) / 2; val top = (src.height - h) / 2
        canvas.drawBitmap(src, Rect(left, top, left + w, top + h), dst, paint)
        // Outside the oval stays transparent, so an oval crop is written as PNG.
        val file = File(cacheDir, "cropped_${System.currentTimeMillis()}." + if (oval) "png" else "jpg")
        file.outputStream().use {
            out.compress(if (oval) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, it)
        }
        return file
    }
}
