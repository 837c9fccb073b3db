/*
 * Hands the fragment's view model and navDoc to NavDocLoader.load, suspending until it returns.
 */
package com.prirero.android.spotmanmenu

import o.NavDocLoader

suspend fun SpotManMenuComposeFragment.loadNavDoc() {
    NavDocLoader.load(this.viewModel, this.navDoc)
}
