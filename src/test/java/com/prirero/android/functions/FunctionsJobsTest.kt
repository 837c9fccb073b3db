/*
 * Builds the main activity under Robolectric, takes the fragment shown inside its nav host, and
 * runs the function parsed from a showlegalrequirements URI against that fragment. The test passes
 * if the nav controller ends on the PDF loading destination.
 */
package com.prirero.android.functions

import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.PrireRoActivity
import com.prirero.android.PrireRoNavHostFragment
import com.prirero.reraa17.R
import java.net.URLEncoder
import o.EventRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Functions run from a document's URI, on the screen shown. */
@RunWith(RobolectricTestRunner::class)
class FunctionsJobsTest {

    @Test
    fun showLegalRequirementsOpensAPdfDocumentInThePdfLoader() {
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().start().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment as PrireRoNavHostFragment
        val screen = host.childFragmentManager.primaryNavigationFragment!!

        // The JSON object naming the document's url is URL-encoded so its braces, quotes and
        // colons travel as one query. It is appended right after "?" with no key name.
        val params = URLEncoder.encode("""{"url":"https://docs.example/legal/terms.pdf"}""", "UTF-8")
        EventRegistry.parse("prirero://showlegalrequirements?$params").toFunction().execute(screen)

        val navController = NavHostFragment.findNavController(screen)
        assertEquals(R.id.fragment_pdf_loading, navController.currentDestination?.id)
    }
}
