/*
 * Delegates to the loader to mark its source as consumed.
 */
package com.prirero.android.fragments

import com.prirero.android.models.ds.SourceLoader

private fun markSourceConsumed(loader: SourceLoader) = loader.markConsumed()
