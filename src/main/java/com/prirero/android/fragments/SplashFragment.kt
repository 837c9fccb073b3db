/*
 * Shows the splash layout and reports "splash" as its view name; when its view is destroyed, it
 * sets the host window background to white.
 */
package com.prirero.android.fragments

import androidx.fragment.app.Fragment
import com.prirero.android.R
import o.ViewNameProvider

class SplashFragment : Fragment(R.layout.splash_fragment), ViewNameProvider {

    override val viewName: String
        get() = "splash"

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.setBackgroundDrawableResource(android.R.color.white)
    }
}
