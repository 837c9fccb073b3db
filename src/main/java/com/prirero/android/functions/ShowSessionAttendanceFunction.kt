/*
 * Opens the native session scanner screen, passing the function's parameters converted into a
 * NavDoc with navtype set to native_session_scanner.
 */
package com.prirero.android.functions

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.prirero.android.R
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory

class ShowSessionAttendanceFunction: PrireRoFunction() {

    override fun execute(mFrg: Fragment) {
        // Copying keeps the added entries out of the function's own map; the sessionId value is
        // also stored under an empty key.
        val navDocAsMap = parameters.toMutableMap()

        navDocAsMap["navtype"] = "native_session_scanner"
        navDocAsMap[""] = parameters["sessionId"]

        // The mapper turns the map into a NavDoc, which the destination receives under the nav_doc
        // key.
        val navDoc = ObjectMapperFactory.getMapper().convertValue(navDocAsMap, NavDoc::class.java)

        mFrg.findNavController().navigate(R.id.to_fragment_native_session_scanner, bundleOf("nav_doc" to navDoc))

    }
}
