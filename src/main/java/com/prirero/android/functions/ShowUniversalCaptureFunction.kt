/*
 * Opens the universal capture screen from a fragment: it copies the parameters, adds a navtype of
 * universal_capture, converts that map to a NavDoc with the shared mapper, and navigates with the
 * NavDoc and the raw parameters in one bundle.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.R
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import androidx.core.os.bundleOf

class ShowUniversalCaptureFunction : PrireRoFunction() {

    companion object {
        const val BUNDLE_PARAMS = "UNIVERSAL_CAPTURE_PARAMS"
    }

    override fun execute(mFrg: Fragment) {
        // toMutableMap builds a new map, so the added navtype entry stays out of parameters, which
        // goes into the bundle under BUNDLE_PARAMS.
        val data = parameters.toMutableMap().apply {
            this["navtype"] = "universal_capture"
        }

        val navDoc =
            ObjectMapperFactory.getMapper().convertValue(data, NavDoc::class.java)
        val control = NavHostFragment.findNavController(mFrg)

        control.navigate(
            R.id.to_fragment_universal_capture,
            bundleOf(
                "nav_doc" to navDoc,
                BUNDLE_PARAMS to parameters,
            ),
            null,
        )
    }
}
