/*
 * Shows a screen of content blocks for a NavDoc and links the block creators to the fragment's
 * lifecycle, saved state and navigation. Blocks come either from the preset blocks list or from
 * the NavDoc's source loader, whose results feed setupView each time they arrive. The block
 * creators in blockCreators are told when the screen becomes visible or hidden, and they are asked
 * for saved-state bundles and for navigation parameters. Gallery and camera requests go through an
 * optional explanatory dialog, then a permission launcher. Only when permission is granted does
 * the request continue, to the image picker or to the stored camera callback.
 */
package com.prirero.android.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.prirero.android.R
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.ds.sourceLoader
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.ui.views.BlocksFragmentView
import com.prirero.android.utils.ReloadTriggers
import common.DevicePermissions
import common.PrePermissionDialog
import common.SdkVersions
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch

class BlocksNavFragment : NavFragment<NavDoc, BlocksFragmentView>() {
    // Activity result launchers are registered while the fragment is constructed

    // Receives the picked media; cleared after each pick
    private var imageCallback: ((Uri?) -> Unit)? = null

    /**
     * Set by requestCameraPermission. The permission callback checks isInitialized, so a grant
     * that arrives before any request does not throw.
     */
    lateinit var cameraCallback: () -> Unit

    /**
     * Written to outState and read back in onCreate, with an empty default when the key is absent.
     */
    private var pendingImageUri: String = ""

    /**
     * When non-null, onCreateView uses these directly and skips the source loader.
     */
    var blocks: List<BlockInfo<*, *>>? = null
    /**
     * Exposed as a plain field for Java callers. Every lifecycle hook below iterates this list.
     */
    @JvmField
    var blockCreators: MutableList<BlockCreator<*, *, *>> = mutableListOf()

    /**
     * All three launchers are created in field initializers because registerForActivityResult must
     * run before the fragment reaches the CREATED state.
     */
    private val storagePermissionRequest = registerForActivityResult(permissionRequest(),
            storagePermissionCallback())

    /**
     * Launched by storagePermissionCallback only after storage access is granted.
     */
    val pickMediaRequest = registerForActivityResult(getContentRequest(),
            imageCallback())

    private val cameraPermissionRequest = registerForActivityResult(permissionRequest(),
            cameraPermissionCallback())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            pendingImageUri = savedInstanceState.getString(URI_KEY, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflateFragmentView(inflater, container, R.layout.fragment_blocks_nav) as ViewGroup
        navView = BlocksFragmentView(this, navDoc, rootView)
        // The property is copied to a local so the null check smart-casts for the setupView call.
        val blocks = this.blocks
        if (blocks == null) {
            // The coroutine is tied to the view lifecycle, so it is cancelled if the view is
            // destroyed while it waits or loads.
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                // If there is no source loader, nothing is loaded and the view keeps no blocks.
                val sourceLoader = navDoc!!.sourceLoader ?: return@launchWhenCreated
                // The home screen waits for the delayed preload before loading its own source
                if (isHome && sourceLoader.delayedPreloadManager.shouldDelayPreload()) {
                    val timeoutInMillis = sourceLoader.configurationManager.loadDelayMillis()
                    delay(timeoutInMillis)
                }

                // The catch swallows load errors. Each emitted list, with null turned into an
                // empty list, calls setupView again using the savedInstanceState captured here, so
                // restoration repeats on every emission.
                sourceLoader.load<List<BlockInfo<*, *>>>(isHome)
                        ?.catch { }
                        ?.asLiveData()
                        ?.observe(viewLifecycleOwner) { blocksLoad -> setupView(blocksLoad.orEmpty(), savedInstanceState) }
            }
        } else {
            setupView(blocks, savedInstanceState)
        }

        // Returned straight away; the blocks may still be loading.
        return navView!!.getRootView()
    }

    /**
     * Restoration runs after refreshBlocks, so it reaches whatever creators exist at that point.
     * Each creator receives the whole saved bundle, not the per-key bundle stored in
     * onSaveInstanceState.
     */
    fun setupView(
            blocks: List<BlockInfo<*, *>>,
            savedInstanceState: Bundle?
    ) {
        navView!!.blockInfos = blocks
        navView!!.applyTheme()
        navView!!.refreshBlocks()
        if (savedInstanceState != null) {
            blockCreators.forEach { creator -> creator.restoreFromBundle(savedInstanceState) }
        }

        toolbar?.let { Themer.tintNavigationIcon(it) }
    }

    /**
     * Only the "send_data" action collects block input. For example, creators keyed "name" and
     * "email" add two entries. A repeated key keeps the later creator's value. A creator with a
     * key must have a non-null value, or the non-null assertion throws.
     */
    override fun addParamsToNavigationAction(actionKey: String, params: MutableMap<String, Any>) {
        super.addParamsToNavigationAction(actionKey, params)

        if ("send_data" == actionKey) {
            blockCreators.forEach { creator ->
                val key = creator.blockInputKey
                if (!key.isNullOrEmpty()) {
                    params[key] = creator.blockInputValue!!
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(URI_KEY, pendingImageUri)

        // Each creator's bundle is stored under a prefixed key, for example "email" becomes
        // "blocks_nav_email". Creators with no key are skipped.
        blockCreators.forEach { creator ->
            if (!creator.blockInputKey.isNullOrEmpty()) {
                outState.putBundle(
                        "blocks_nav_${creator.blockInputKey}",
                        creator.bundleToRestore
                )
            }
        }
    }

    override fun onDestroyView() {
        // The view is released before the superclass tears down the view state.
        if (navView != null) {
            navView!!.onDestroyView()
        }
        super.onDestroyView()
    }

    fun unregisterFromChanges() {
        // Creators are unregistered only while a view exists.
        if (navView != null) {
            blockCreators.forEach { creator ->
                creator.unregisterFromChanges()
            }
        }
    }

    override fun getReloadTriggers(): ReloadTriggers {
        val reloadTriggers = super.getReloadTriggers()
        // Returns the superclass triggers unchanged.
        return reloadTriggers
    }

    override fun onReloadTriggered() {
        reloadBlockInfo()
    }

    override fun onResume() {
        super.onResume()

        // Creators are told about visibility on every resume and pause, not only on the first
        // display.
        blockCreators.forEach { creator -> creator.onBlockVisible() }
    }

    override fun onPause() {
        super.onPause()

        blockCreators.forEach { creator -> creator.onBlockHidden() }
    }

    private fun reloadBlockInfo() {
        // Does nothing when the NavDoc has no source loader.
        navDoc!!.sourceLoader?.let { it.reload() }
    }

    fun requestMediaFromGallery(callback: (Uri?) -> Unit) {
        // The callback is stored before any dialog or launch so the picker result can reach it. It
        // stays stored if the user cancels.
        imageCallback = callback

        // When the explanatory dialog is shown, its continue button launches the request instead.
        if (showStoragePrePermissionRequestDialog()) return

        if (SdkVersions.hasReadExternalStoragePermission()) {
            storagePermissionRequest.launch(DevicePermissions.getReadExternalStoragePermissions())
        } else {
            storagePermissionRequest.launch(DevicePermissions.legacyStoragePermissions)
        }
    }

    /**
     * Same flow as the gallery request. Without TIRAMISU the request also includes
     * WRITE_EXTERNAL_STORAGE, matching the array the dialog checks.
     */
    fun requestCameraPermission(callback: () -> Unit) {
        cameraCallback = callback

        if (showCameraPrePermissionRequestDialog()) return

        cameraPermissionRequest.launch(if (SdkVersions.isTiramisuVersion()) {
            arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
        } else {
            arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                    "android.permission.WRITE_EXTERNAL_STORAGE")
        })
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Launchers and creators are released when the fragment itself is destroyed, not just its
        // view.
        storagePermissionRequest.unregister()
        pickMediaRequest.unregister()
        cameraPermissionRequest.unregister()
        unregisterFromChanges()
    }

    private fun permissionRequest() = ActivityResultContracts.RequestMultiplePermissions()

    private fun getContentRequest() = ActivityResultContracts.PickVisualMedia()

    private fun cameraPermissionCallback() = ActivityResultCallback<Map<String, Boolean>> { grantResults ->
        if (DevicePermissions.hasGranted(grantResults)) {
            // The camera callback runs only when DevicePermissions.hasGranted accepts the result
            // map; otherwise a toast is shown.
            if (::cameraCallback.isInitialized) cameraCallback()
        } else {
            Toast.makeText(
                    activity,
                    getString(R.string.permission_deny_no_functionality_camera),
                    Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun imageCallback(): ActivityResultCallback<Uri?> {
        // One-shot: the callback is cleared after a single result, so a later pick needs a fresh
        // request.
        return ActivityResultCallback { uri ->
            imageCallback?.invoke(uri)
            imageCallback = null
        }
    }

    private fun storagePermissionCallback() = ActivityResultCallback<Map<String, Boolean>> { grantResults ->
        if (DevicePermissions.hasGranted(grantResults)) {
            // After a grant the picker is opened for images only, and its result goes to
            // imageCallback().
            pickMediaRequest.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } else {
            Toast.makeText(activity, getString(R.string.permission_deny_no_functionality_storage), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Returns true only when the dialog was shown, which tells the caller to stop. Cancel just
     * closes the dialog.
     */
    private fun showCameraPrePermissionRequestDialog(): Boolean {
        val permissions = if (SdkVersions.isTiramisuVersion()) {
            arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
        } else {
            arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                    "android.permission.WRITE_EXTERNAL_STORAGE")
        }

        if (PrePermissionDialog.shouldShowPrePermissionDialog() &&
                !DevicePermissions.allPermissionsGranted(*permissions)) {
            AlertDialog
                    .Builder(requireContext(), R.style.CustomDialogTheme)
                    .setMessage(PrePermissionDialog.Texts.Camera.message)
                    .setPositiveButton(trHelper.translate("general.continue")
                    ) { _, _ -> cameraPermissionRequest.launch(permissions) }
                    .setNegativeButton(trHelper.translate("general.cancel"), null)
                    .setTitle(PrePermissionDialog.Texts.Camera.title)
                    .create()
                    .show()
            return true
        }
        return false
    }

    private fun showStoragePrePermissionRequestDialog(): Boolean {
        val permissions = if (SdkVersions.hasReadExternalStoragePermission()) {
            DevicePermissions.getReadExternalStoragePermissions()
        } else {
            DevicePermissions.legacyStoragePermissions
        }

        // The dialog appears only if PrePermissionDialog allows it and at least one permission is
        // still missing; otherwise the caller launches the request directly.
        if (PrePermissionDialog.shouldShowPrePermissionDialog() &&
                !DevicePermissions.allPermissionsGranted(*permissions)) {
            AlertDialog
                    .Builder(requireContext(), R.style.CustomDialogTheme)
                    .setMessage(PrePermissionDialog.Texts.Storage.message)
                    .setPositiveButton(trHelper.translate("general.continue")
                    ) { _, _ -> storagePermissionRequest.launch(permissions) }
                    .setNegativeButton(trHelper.translate("general.cancel"), null)
                    .setTitle(PrePermissionDialog.Texts.Storage.title)
                    .create()
                    .show()
            return true
        }
        return false
    }

    companion object {
        protected val TAG = "BlocksNavFragment"
        /**
         * Bundle key shared by onSaveInstanceState and onCreate for pendingImageUri.
         */
        private const val URI_KEY = "BlocksNavFragment.pendingUri"
    }
}
