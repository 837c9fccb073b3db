package com.prirero.android.fragments

import androidx.fragment.app.Fragment

/**
 * Destination of a navigation document whose type the app does not know: it shows nothing.
 */
class BlankFragment : Fragment()
