/*
 * Supplies a ViewModel factory on demand. The owner returned by keyProvider is checked on every
 * call, and the fragment's default factory is used when that owner has none.
 */
package com.prirero.android.bottombar

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val keyProvider: () -> Any, private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {

  override fun invoke(): ViewModelProvider.Factory
    = when (val storeOwner = keyProvider()) {
      is HasDefaultViewModelProviderFactory -> storeOwner.defaultViewModelProviderFactory
      else -> null
    } ?: fragment.defaultViewModelProviderFactory

}
