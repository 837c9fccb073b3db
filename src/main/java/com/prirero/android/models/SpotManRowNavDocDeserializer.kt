/*
 * Wraps Jackson's default bean deserializer for SpotManRowNavDoc, forwarding resolution and
 * reading to it.
 */
package com.prirero.android.models

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.deser.ResolvableDeserializer

/**
 * Reads a SpotManRowNavDoc with the default bean deserializer that it wraps.
 */
class SpotManRowNavDocDeserializer(private val defaultDeserializer: JsonDeserializer<*>) :
    JsonDeserializer<SpotManRowNavDoc>(), ResolvableDeserializer {

    /**
     * Jackson resolves only this wrapper, so the call is passed on when the wrapped deserializer
     * can be resolved.
     */
    override fun resolve(ctxt: DeserializationContext) {
        (defaultDeserializer as? ResolvableDeserializer)?.resolve(ctxt)
    }

    /**
     * The wrapped deserializer's result is cast to SpotManRowNavDoc.
     */
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): SpotManRowNavDoc =
        defaultDeserializer.deserialize(p, ctxt) as SpotManRowNavDoc
}
