package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A row of the side ("spotman") menu document. Read through SpotManRowNavDocDeserializer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class SpotManRowNavDoc
