/*
 * Lets a block hold one image or video, either picked from the gallery or captured through a
 * camera dialog. In picker mode the block shows gallery and camera buttons. An image pick is
 * decoded, compressed to JPEG and cached on IO, then shown. A video pick is length-checked,
 * thumbnailed and copied on IO, then played through a controller. The view holder keeps the chosen
 * URIs, the thumbnail, the isVideoPost flag and the cached image path in the ImageView tag, and
 * getInputValue turns these into a map of contentType, data and size. The remove button clears
 * that state and returns to picker mode, and playback pauses and resumes with block visibility.
 */
package com.prirero.android.models.block.common

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.google.android.gms.common.util.IOUtils
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.android.fragments.dialogs.feed.CameraDialogCallbacks
import com.prirero.android.fragments.dialogs.feed.CameraDialogFragment
import com.prirero.android.fragments.dialogs.feed.CameraResult
import com.prirero.android.fragments.dialogs.feed.CompressingVideoDialog
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator

import java.io.ByteArrayInputStream
import java.io.File
import java.util.HashMap

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.findFragment
import com.prirero.reraa17.R
import app.MustacheHelper
import app.UriResolver
import common.VideoPlayerRepository
import common.VideoPlayerView
import common.getPrireRoActivity
import o.AppContextHolder
import o.CameraImageHelper
import o.DatadogUserInfoProvider
import o.DebouncedClickListener
import o.ErrorReporter
import o.ImageLoader
import o.MediaUriHelper
import o.TrHelper

/**
 * Generic over AttachmentContent and its own view holder, so viewHolder and blockContent below are
 * typed to them; most methods assert blockContent non-null, so they need bound content.
 */
class AttachmentBlockCreator : NewBlockCreator<AttachmentContent, AttachmentBlockCreator.AttachmentViewHolder>() {

    /**
     * URI last chosen from the gallery or restored from a bundle; the url getter falls back to it,
     * and clearPreviewStatus nulls it.
     */
    private var mediaUri: Uri? = null
    /**
     * Controller for the current video preview, kept so that the remove button can release it and
     * visibility callbacks can pause or resume it.
     */
    private var controller: VideoPlayerRepository.Controller? = null

    /**
     * Loads the picked image, compresses and saves it off the main thread and shows it as preview.
     */
    private fun showPreviewImage(imageUri: Uri) {
        // Loading, compression and saving of the bitmap all run on IO.

        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            ErrorReporter.report(throwable)

            // Runs for any failure in the launched coroutine, including a bitmap that cannot be
            // decoded; the retry button opens the gallery even when the image came from the camera
            // or a bundle.
            val strings = TrHelper.getInstance()
            AlertDialog.Builder(viewHolder.blockView.context)
                .setMessage(strings.translate("camera_nav.image_format_not_supported"))
                .setPositiveButton(
                    strings.translate("general.try_again"),
                    DialogInterface.OnClickListener { _, _ -> requestMediaFromGallery() }
                )
                .setNegativeButton(
                    strings.translate("general.dismiss"),
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                )
                .show()
        }

        // Only the block passed to withContext moves to IO; placePreviewImage and the holder
        // update run back in the scope's own context, which must be allowed to touch views.
        DatadogUserInfoProvider.scope.launch(coroutineExceptionHandler) {
            val compressedImagePath = withContext(Dispatchers.IO) {
                val bitmap = CameraImageHelper.loadRotatedBitmap(AppContextHolder.get().contentResolver, imageUri, true)
                // The resolved path is used only for its last segment, which names the saved
                // compressed file; a URI that resolves to no path names it itself.
                val uri = UriResolver.resolvePath(AppContextHolder.get(), imageUri)

                // Compress the bitmap and save it
                val stream = CameraImageHelper.compressToJpeg(bitmap)
                // The bytes are copied out before the stream is closed, so closing it cannot
                // affect what is saved.
                val byteArray = stream.toByteArray()
                IOUtils.closeQuietly(stream)

                val inputStream = ByteArrayInputStream(byteArray)
                // saveToCache returns the cached file path, which becomes compressedImagePath and
                // later the ImageView tag.
                CameraImageHelper.saveToCache(inputStream, Uri.parse(uri ?: imageUri.toString()).lastPathSegment)
            }
            // placePreviewImage sets imageUri from mediaUri, so the next line overwrites it with
            // the URI actually shown; for a camera capture, mediaUri does not hold the captured
            // file.
            placePreviewImage(compressedImagePath)
            viewHolder.imageUri = imageUri
        }
    }

    private fun placePreviewImage(compressedImagePath: String) {
        // Decodes the cached JPEG rather than reusing the loaded bitmap, so the preview and the
        // reported size match the saved file.
        val bitmap = BitmapFactory.decodeFile(compressedImagePath)
        // setImagePreviewMode may also start loading url into mImage; the bitmap set next is the
        // one this call leaves in place.
        setImagePreviewMode()
        viewHolder.mImage.setImageBitmap(bitmap)
        // imageInput reads this tag; without a non-empty tag, the block's input is an empty map.
        viewHolder.mImage.tag = compressedImagePath
        viewHolder.imageUri = mediaUri
    }

    private fun showPreviewVideo(videoUri: Uri) {
        // The limit is in seconds; for example, a videoMaxLength of 30 gives 30000 ms, and a
        // longer video only shows a toast and leaves the block unchanged.
        if (MediaUriHelper.isLongerThan(videoUri, videoMaxLengthInMillis)) {
            Toast.makeText(
                AppContextHolder.get(),
                "Video cannot last more than ${blockContent!!.videoMaxLength} sec",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Shown before launching, and dismissed both at the end of the coroutine and in the
            // exception handler, so a failure does not leave it open.
            showCompressingVideoDialog()

            val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
                ErrorReporter.report(throwable)
                Toast.makeText(AppContextHolder.get(), "Video file is corrupted or empty", Toast.LENGTH_SHORT).show()
                dismissCompressingVideoDialog()
            }

            DatadogUserInfoProvider.scope.launch(coroutineExceptionHandler) {
                val videoUrl = withContext(Dispatchers.IO) {
                    prepareVideo(videoUri)
                }

                // When copyToAppVideos returns null, no preview is placed, but the dialog is still
                // dismissed.
                videoUrl?.let { placePreviewVideo(it) }

                dismissCompressingVideoDialog()
            }
        }
    }

    /**
     * Converts the content's limit from seconds to milliseconds.
     */
    private val videoMaxLengthInMillis: Long
        get() = blockContent!!.videoMaxLength * 1000L

    private var compressingVideoDialog: CompressingVideoDialog? = null

    /**
     * The dialog is created only when the view resolves to a PrireRo activity; otherwise the field
     * keeps its old value.
     */
    private fun showCompressingVideoDialog() {
        val activity = viewHolder.itemView.getPrireRoActivity()
        if (activity != null) {
            compressingVideoDialog = CompressingVideoDialog.newInstance()?.apply {
                show(activity.supportFragmentManager, "FeedCompressVideoDialog")
            }
        }
    }

    private fun dismissCompressingVideoDialog() {
        compressingVideoDialog?.dismiss()
    }

    /**
     * Runs on IO; the thumbnail stored here is what videoInput later uses, and the returned path,
     * or null, becomes the preview URL.
     */
    private fun prepareVideo(videoUri: Uri): String? {
        viewHolder.videoThumbnail = MediaUriHelper.createThumbnail(videoUri)
        return MediaUriHelper.copyToAppVideos(videoUri)
    }

    /**
     * Callers must pass a non-null path, since it is asserted when handed to the controller.
     */
    private fun placePreviewVideo(videoUrl: String?) {
        // This flag switches getInputValue from imageInput to videoInput.
        viewHolder.isVideoPost = true
        viewHolder.videoUri = Uri.parse(videoUrl)

        // Each call builds a new controller and stores it, so visibility callbacks and removal act
        // on the latest preview.
        controller = VideoPlayerRepository.Controller(viewHolder.blockView.context)
        controller!!.setVideoUrl(videoUrl!!)
        controller!!.setIsStarting(true)

        viewHolder.playerView.setController(controller)
        setVideoPreviewMode()
    }

    private fun releaseExoVideoPlayer() {
        controller?.player?.release()
    }

    override fun setupBlockView(): AttachmentBlockCreator {
        super.setupBlockView()

        // Chooses the initial mode from url: no URL means picker mode, and any URL means preview
        // mode.
        if (TextUtils.isEmpty(url)) {
            setPickerMode()
        } else {
            // Showing image view for both image and video uploads
            setImagePreviewMode()
        }

        return this
    }

    /**
     * Prefers the URL from the block content over the locally picked media, and is null only when
     * both are absent.
     */
    private val url: String?
        get() = blockContent!!.url ?: mediaUri?.toString()

    private fun setPickerMode() {
        viewHolder.mPickerLayout.visibility = View.VISIBLE
        viewHolder.mPreviewLayout.visibility = View.GONE

        // optionalRender may yield an empty string, in which case the icon keeps whatever the
        // layout gives it.
        var iconUrl = optionalRender(blockContent!!.getGalleryIconUrl())

        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.load(iconUrl, viewHolder.mGalleryIcon)
        }

        iconUrl = optionalRender(blockContent!!.getCameraIconUrl())

        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.load(iconUrl, viewHolder.mCameraIcon)
        }

        // Resolves the theme's borderless ripple, so both buttons share one feedback drawable.
        val tv = TypedValue()
        val theme = viewHolder.blockView.context.theme
        theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true)

        viewHolder.rlGallery.setBackgroundResource(tv.resourceId)
        viewHolder.rlCamera.setBackgroundResource(tv.resourceId)

        // don't show 'Camera' option if phone don't have one
        if (Camera.getNumberOfCameras() > 0) {
            viewHolder.rlCamera.visibility = View.VISIBLE
            // findFragment throws when no BlocksNavFragment holds this view; the catch reports
            // that instead of letting the click crash.
            viewHolder.rlCamera.setOnClickListener(DebouncedClickListener(2000L) {
                try {
                    // The camera dialog is built only inside the permission callback.
                    viewHolder.itemView.findFragment<BlocksNavFragment>().requestCameraPermission {
                        val args = Bundle()

                        // Center of the camera button on screen
                        val eventLocation = IntArray(2)
                        viewHolder.rlCamera.getLocationOnScreen(eventLocation)

                        // Moves from the view's top-left corner to its centre; for example, a left
                        // edge at 100 with width 200 gives x = 200.
                        eventLocation[0] = eventLocation[0] + (viewHolder.rlCamera.measuredWidth / 2)
                        eventLocation[1] = eventLocation[1] + (viewHolder.rlCamera.measuredHeight / 2)

                        args.putInt("FeedCameraDialogFragment#EVENT_X", eventLocation[0])
                        args.putInt("FeedCameraDialogFragment#EVENT_Y", eventLocation[1])
                        // Passes the limit in seconds, as stored in the content.
                        args.putInt("FeedCameraDialogFragment#MAX_VIDEO_RECORDING_LENGTH", blockContent!!.videoMaxLength)
                        args.putStringArrayList("FeedCameraDialogFragment#MEDIA_SUPPORTED_TYPES_ARG", blockContent!!.supportedTypes)

                        // Before showing the camera dialog, we will want to grab the background
                        val activity = viewHolder.itemView.getPrireRoActivity()!!
                        // Captured before the dialog is shown, so the background bitmap does not
                        // include the dialog itself; the activity is asserted non-null.
                        val currentBitmap = CameraImageHelper.captureRootView(activity.window.decorView.rootView)
                        args.putParcelable("CameraDialogFragment#ClippingBackground", currentBitmap)

                        // Launch the dialog
                        val fragment = CameraDialogFragment().apply {
                            arguments = args
                            setCameraDialogCallbacks(object : CameraDialogCallbacks {
                                override fun onDialogDismissed(meta: CameraResult?) {
                                    // A null result means the dialog closed without a capture, and
                                    // the block stays as it is.
                                    if (meta == null) {
                                        return
                                    }

                                    // A recorded video gets its thumbnail here, on the calling
                                    // thread, and is previewed directly from its path, without the
                                    // length check, copy or compressing dialog used for gallery
                                    // videos.
                                    if (meta.requestCode == CameraResult.RESULT_VIDEO_CAPTURED) {
                                        viewHolder.videoThumbnail = MediaUriHelper.createThumbnail(Uri.fromFile(File(meta.path)))
                                        placePreviewVideo(meta.path)
                                    } else if (meta.requestCode == CameraResult.RESULT_IMAGE_CAPTURED) {
                                        // A captured photo goes through the same
                                        // compress-and-cache path as a gallery image.
                                        showPreviewImage(Uri.fromFile(File(meta.path)))
                                    }
                                }
                            })
                        }
                        fragment.show(activity.supportFragmentManager, "FeedCameraDialog")
                    }
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            })
        } else {
            viewHolder.rlCamera.visibility = View.GONE
        }

        // Unlike the camera button, this listener is a plain click listener.
        viewHolder.rlGallery.setOnClickListener {
            requestMediaFromGallery()
        }
    }

    private fun requestMediaFromGallery() {
        try {
            // mediaUri is set before the MIME check, including to null; a type that is neither
            // image nor video, or no type at all, shows no preview but still leaves mediaUri set.
            viewHolder.itemView.findFragment<BlocksNavFragment>().requestMediaFromGallery { uri ->
                mediaUri = uri
                if (uri != null) {
                    val type = UriResolver.getMimeType(uri)
                    if (type?.startsWith("image/") == true) {
                        showPreviewImage(uri)
                    } else if (type?.startsWith("video/") == true) {
                        showPreviewVideo(uri)
                    }
                }
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * restoreFromBundle reads these keys from a nested bundle named blocks_nav_ plus
     * blockInputKey; any of the three values may be null.
     */
    override fun getBundleToRestore(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("imageUri", viewHolder.imageUri)
        bundle.putParcelable("videoUri", viewHolder.videoUri)
        bundle.putParcelable("videoThumbnail", viewHolder.videoThumbnail)
        return bundle
    }

    /**
     * A restored image is compressed and cached again. A restored video is not copied again: its
     * thumbnail is set first so that videoInput can use it. If both keys are present, both
     * previews run.
     */
    override fun restoreFromBundle(bundle: Bundle) {
        bundle.getBundle("blocks_nav_$blockInputKey")?.let {
            it.getParcelable<Uri>("imageUri")?.let { imageUri ->
                mediaUri = imageUri
                showPreviewImage(imageUri)
            }

            it.getParcelable<Uri>("videoUri")?.let { videoUri ->
                viewHolder.videoThumbnail = it.getParcelable("videoThumbnail")
                placePreviewVideo(videoUri.encodedPath)
            }
        }
    }

    /**
     * Also used for videos when setupBlockView finds a URL; the remove button returns the block to
     * picker mode.
     */
    private fun setImagePreviewMode() {
        viewHolder.mPickerLayout.visibility = View.GONE
        viewHolder.mPreviewLayout.visibility = View.VISIBLE

        url?.let {
            val url = optionalRender(it)
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.load(url, viewHolder.mImage)
            }
        }

        // The label falls back to the generic remove label when the photo-specific one is empty.
        viewHolder.mRemoveBtn.text = optionalRender(getRemoveImageLabel(blockContent!!))
        viewHolder.mRemoveBtn.setOnClickListener {
            clearPreviewStatus()
            setPickerMode()
        }
    }

    private fun setVideoPreviewMode() {
        viewHolder.mPickerLayout.visibility = View.GONE
        viewHolder.mPreviewLayout.visibility = View.VISIBLE

        viewHolder.mRemoveBtn.text = optionalRender(getRemoveVideoLabel(blockContent!!))
        viewHolder.mRemoveBtn.setOnClickListener {
            // The player is released before its state is cleared, while the controller is still
            // reachable.
            releaseExoVideoPlayer()
            clearPreviewStatus()
            setPickerMode()
        }
    }

    private fun clearPreviewStatus() {
        // Removing the drawable makes imageInput return an empty map even though mImage's tag is
        // left as it was.
        viewHolder.mImage.setImageDrawable(null)
        // With both this and mediaUri null, url becomes null, so a later setupBlockView chooses
        // picker mode.
        blockContent!!.url = null

        mediaUri = null
        viewHolder.imageUri = null
        viewHolder.videoUri = null
        viewHolder.isVideoPost = false
        viewHolder.videoThumbnail = null
    }

    /**
     * An empty photo label falls back to removeLabel; the label is returned as is, and the caller
     * renders it.
     */
    fun getRemoveImageLabel(attachmentContent: AttachmentContent): String {
        if (attachmentContent.removePhotoLabel.isEmpty()) {
            return attachmentContent.removeLabel
        }

        return attachmentContent.removePhotoLabel
    }

    fun getRemoveVideoLabel(attachmentContent: AttachmentContent): String {
        if (attachmentContent.removeVideoLabel.isEmpty()) {
            return attachmentContent.removeLabel
        }

        return attachmentContent.removeVideoLabel
    }

    /**
     * Styles the remove button from the block directives; keys that are absent leave the layout's
     * styling unchanged.
     */
    override fun themeBlockView(): AttachmentBlockCreator {
        val directives = blockDirectives

        if (directives.has(THEME_LABEL_COLOR)) {
            val strValue = MustacheHelper.render(directives.path(THEME_LABEL_COLOR).asText(), renderValues)
            // The parsed color is asserted non-null, so a rendered value that is present must be a
            // parsable color.
            val color = ThemeHelper.getInstance().parseColorOrNull(strValue)
            viewHolder.mRemoveBtn.setTextColor(color!!.toInt())
        }

        if (directives.has(THEME_BUTTON_GRAVITY)) {
            val gravity = directives.path(THEME_BUTTON_GRAVITY).asText()
            // The cast requires the remove button's parent to be a LinearLayout; unknown gravity
            // values fall back to LEFT.
            val params = viewHolder.mRemoveBtn.layoutParams as LinearLayout.LayoutParams
            when (gravity) {
                "center" -> params.gravity = Gravity.CENTER_HORIZONTAL
                "right" -> params.gravity = Gravity.RIGHT
                "left" -> params.gravity = Gravity.LEFT
                else -> params.gravity = Gravity.LEFT
            }
            // Reassigning the params makes the button pick up the changed gravity.
            viewHolder.mRemoveBtn.layoutParams = params
        }

        return this
    }

    override fun onBlockVisible() {
        super.onBlockVisible()
        resumeVideoEventually()
    }

    /**
     * Does nothing when no video has been previewed, because controller is null.
     */
    private fun resumeVideoEventually() = controller?.player?.play()

    override fun onBlockHidden() {
        super.onBlockHidden()
        pauseVideoEventually()
    }

    private fun pauseVideoEventually() = controller?.player?.pause()

    /**
     * Holds the preview state that getInputValue turns into the block's input, alongside the views
     * found in the block layout.
     */
    class AttachmentViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {

        var imageUri: Uri? = null
        var videoUri: Uri? = null
        // Set by gallery, camera and restore paths; videoInput returns an empty map while this is
        // null.
        var videoThumbnail: Bitmap? = null

        val mPickerLayout: RelativeLayout = blockView.findViewById(R.id.rlPicker)
        val mPreviewLayout: LinearLayout = blockView.findViewById(R.id.llPreview)
        val rlGallery: RelativeLayout = blockView.findViewById(R.id.rlGallery)
        val rlCamera: RelativeLayout = blockView.findViewById(R.id.rlCamera)
        val mGalleryIcon: ImageView = blockView.findViewById(R.id.ivGallery)
        val mCameraIcon: ImageView = blockView.findViewById(R.id.ivCamera)
        val mImage: ImageView = blockView.findViewById(R.id.ivImage)
        val mRemoveBtn: Button = blockView.findViewById(R.id.btnRemove)
        val playerView: VideoPlayerView = blockView.findViewById(R.id.pvVideo)

        // Normal images and video_post blocks
        var isVideoPost: Boolean = false

        // Chooses the video map only after a video preview has been placed; otherwise the image
        // map or an empty map is returned.
        override fun getInputValue(): Any = if (isVideoPost) videoInput else imageInput

        override fun getBlockTitleId(): Int = 0

        private val videoInput: Any
            get() {
                if (videoThumbnail == null) return HashMap<String, Any>()

                val data = HashMap<String, Any>()
                // generate thumbnail meta data
                val originWidth = videoThumbnail!!.width
                val originHeight = videoThumbnail!!.height
                // Scales so the longer side is 1200. For example, 1920x1080 gives ratio 1.78,
                // height 675 and width 1200, while 1080x1920 gives height 1200 and width 675. A
                // square frame takes the landscape branch and gives 1200x1200.
                val ratio = originWidth.toDouble() / originHeight

                val targetHeight = if (originHeight > originWidth) 1200 else (1200 / ratio).toInt()
                val targetWidth = if (originHeight > originWidth) (1200 * ratio).toInt() else 1200

                val thumbnailObj = HashMap<String, Any>()
                val thumbnailUri: String = try {
                    val thumbnailInputStream = ByteArrayInputStream(
                        CameraImageHelper.compressToJpeg(videoThumbnail!!).toByteArray()
                    )
                    // Always saves under the same file name; if saving fails, the thumbnail's data
                    // is an empty string.
                    CameraImageHelper.saveToCache(thumbnailInputStream, "video_thumbnail.jpg")
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                    ""
                }

                // thumbnail info
                thumbnailObj["contentType"] = "image/jpeg"
                // The thumbnail and the video both report the same scaled size, not the video's
                // own dimensions.
                thumbnailObj["data"] = thumbnailUri
                thumbnailObj["size"] = HashMap<String, Int>().apply {
                    this["height"] = targetHeight
                    this["width"] = targetWidth
                }
                data["thumbnail"] = thumbnailObj

                try {
                    data["data"] = videoUri.toString()
                    // The content type is fixed as video/mp4, whatever the source format.
                    data["contentType"] = "video/mp4"
                    data["size"] = HashMap<String, Int>().apply {
                        this["height"] = targetHeight
                        this["width"] = targetWidth
                    }
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }

                return data
            }

        private val imageInput: Any
            get() {
                val savedImagePath = mImage.tag
                // An image counts only when a drawable is shown and a cached path is tagged; the
                // drawable must be a BitmapDrawable for the cast that follows.
                if (mImage.drawable != null && savedImagePath != null && savedImagePath.toString().isNotEmpty()) {
                    val bitmap = (mImage.drawable as BitmapDrawable).bitmap
                    return generateImageInputParams(bitmap, savedImagePath.toString())
                }
                return HashMap<String, Any>()
            }

        // Reports the decoded bitmap's own size; for example, a 1080x1920 bitmap gives
        // image_height 1920 and image_width 1080. Note that these keys differ from the height and
        // width keys in videoInput.
        fun generateImageInputParams(bitmap: Bitmap, savedImagePath: String): HashMap<String, Any> =
            HashMap<String, Any>().apply {
                this["contentType"] = "image/jpeg"
                this["data"] = savedImagePath
                this["size"] = HashMap<String, Int>().apply {
                    this["image_height"] = bitmap.height
                    this["image_width"] = bitmap.width
                }
            }
    }

    companion object {
        /**
         * Directive keys read by themeBlockView.
         */
        private const val THEME_LABEL_COLOR = "color_label"
        private const val THEME_BUTTON_GRAVITY = "button_gravity"
    }

}
