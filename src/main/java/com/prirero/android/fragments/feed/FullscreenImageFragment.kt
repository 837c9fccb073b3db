/*
 * Shows one image, given by URL, across the whole screen, with a toolbar whose up button resets
 * navigation. The URL is read from saved state first and then from the arguments built by
 * fullscreenArgs, and onSaveInstanceState writes it back so it survives recreation. onViewCreated
 * installs the toolbar as the support action bar and starts an asynchronous load, whose result is
 * drawn into the preview view. onResume and onPause switch the host activity into and out of
 * fullscreen mode, and free the screen orientation or lock it to portrait.
 */
package com.prirero.android.fragments.feed

import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import com.prirero.android.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.functions.ResetNavigationFunction
import o.ClickGuard
import o.ImageLoader
import o.PreviewImageView

class FullscreenImageFragment : CoreFragment(R.layout.fragment_image_fullscreen) {

    private lateinit var imagePreview: PreviewImageView
    private lateinit var translucentToolbar: Toolbar
    private lateinit var imageUrl: String

    companion object {
        const val BACKSTACK_TAG = "ExpandedImageDialog"

        /**
         * Key for the image URL string, used both in the fragment arguments and in the saved
         * instance state.
         */
        const val ARGS_IMAGE_URL = "imageBitmap"

        @JvmStatic
        fun fullscreenArgs(imageUrl: String): Bundle = createArgs(imageUrl)

        private fun createArgs(imageUrl: String) =
            bundleOf(
                "fullscreen" to true,
                "with_toolbar" to false,
                ARGS_IMAGE_URL to imageUrl
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over arguments, so after recreation the URL written by
        // onSaveInstanceState is the one used.
        val bitmapArgument = savedInstanceState?.getString(ARGS_IMAGE_URL) ?: arguments?.getString(ARGS_IMAGE_URL)

        // If neither source has the key, imageUrl becomes an empty string, so the lateinit
        // property is always set before onViewCreated reads it.
        imageUrl = bitmapArgument ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        translucentToolbar = view.findViewById(R.id.toolbar)

        val activity = (activity as? AppCompatActivity)?.apply {

            setSupportActionBar(translucentToolbar)
        }

        activity?.supportActionBar?.apply {

            setDisplayHomeAsUpEnabled(true)
        }

        // Shows a one-space title in place of any label on the translucent toolbar.
        activity?.supportActionBar?.setTitle(" ")

        translucentToolbar.setNavigationOnClickListener {

            // Navigation clicks are ignored while the toolbar is blocked
            if (!ClickGuard.of(translucentToolbar).isBlocked()) {

                ResetNavigationFunction().execute(this)
            }
        }

        imagePreview = view.findViewById(R.id.imagePreview)

        val context = requireContext()
        ImageLoader.load(
            imageUrl,
            context,
            listener = object : ImageLoader.Listener() {
                override fun onLoadingComplete(drawable: Drawable?) {
                    super.onLoadingComplete(drawable)

                    // A null drawable leaves the preview unchanged; otherwise the drawable is
                    // converted to a bitmap for the view.
                    drawable?.also {

                        imagePreview.setImageBitmap(it.toBitmap())
                    }
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()

        (activity as? PrireRoActivity)?.apply {

            setFullscreen(true)
        }

        // While this fragment is resumed the system chooses the orientation; onPause locks it back
        // to portrait.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onPause() {
        super.onPause()

        (activity as? PrireRoActivity)?.apply {

            setFullscreen(false)
        }

        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the click listener, whose lambda captures this fragment, when the view is
        // destroyed.
        translucentToolbar.setNavigationOnClickListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(ARGS_IMAGE_URL, imageUrl)
    }
}
