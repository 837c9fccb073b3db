/*
 * Hands back the fragment given at construction each time it is invoked.
 */
package com.prirero.android.bottombar

import androidx.fragment.app.Fragment

class FragmentSource(private val fragment: Fragment) : Function0<Fragment> {
  override fun invoke(): Fragment = fragment
}
