/*
 * Opens a legal document link taken from the function's "url" parameter: execute finds the hosting
 * PrireRoActivity, wraps the URL in a LegalRequirement and hands it to a new PrireRoPolicyCreator.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.PrireRoActivity
import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement

class ShowLegalRequirementsFunction : PrireRoFunction() {

    override fun execute(mFrg: Fragment) {
        val url = parameters[urlParameter].toString()
        // The !! and the cast throw if the fragment is detached or its activity is not a
        // PrireRoActivity.
        openPolicyLink(mFrg.activity!! as PrireRoActivity, url)
    }

    fun openPolicyLink(prireRoActivity: PrireRoActivity, legalDocumentUrl: String){
        val legalRequirement = createLegalRequirement(legalDocumentUrl)
        val policyCreator = getPrireRoPolicyCreator(prireRoActivity)
        policyCreator.openPolicyLink(legalRequirement)
    }

    fun createLegalRequirement(legalDocumentUrl: String): LegalRequirement{
        val legalRequirement = LegalRequirement()
        legalRequirement.linkLabel = ""
        legalRequirement.link = legalDocumentUrl

        return legalRequirement
    }

    fun getPrireRoPolicyCreator(prireRoActivity: PrireRoActivity): PrireRoPolicyCreator{
        // The object overrides nothing, so the listener relies only on the interface's default
        // methods, and a new creator is built on every call.
        val listener = object : PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {}

        return PrireRoPolicyCreator(prireRoActivity, listener)
    }

    companion object {
        const val urlParameter = "url"
    }
}
