package o

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.RenderScript
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that blurs a loaded bitmap with the shared RenderScript of [ViewBlurrer]
 * (the event lock screens' blurred background).
 */
class BlurTransformation(context: Context) : BitmapTransformation() {

    private val renderScript: RenderScript = ViewBlurrer.instance?.renderScript ?: RenderScript.create(context)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        ViewBlurrer().blurBitmap(toTransform.copy(Bitmap.Config.ARGB_8888, true), renderScript)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(javaClass.name.toByteArray())
    }
}
