/*
 * A suspending extension on UniversalCaptureFragment that passes the parameter/value pairs and
 * mode unchanged to viewModel.updateMetadata.
 */
package com.prirero.android.universalcapture.ui.container

import com.prirero.android.attendancescanner.metadata.MetadataParam
import com.prirero.android.universalcapture.MetadataParamField

import kotlin.Pair

suspend fun UniversalCaptureFragment.submitMetadataParams(
	metadataParams: List<Pair<MetadataParam, String>>,
	mode: MetadataParamField,
) {
	viewModel.updateMetadata(metadataParams, mode)
}
