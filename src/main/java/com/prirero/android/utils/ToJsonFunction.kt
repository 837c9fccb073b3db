/*
 * Treats the rendered body as a dotted key path into the current context, serializes the value
 * found with the mapper from ObjectMapperFactory, and writes that JSON; any failure is captured as
 * a value and logged together with the path.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer

class ToJsonFunction : Mustache.Lambda {

    override fun execute(reader: Template.Fragment, writer: Writer) {

        val mapper = ObjectMapperFactory.getMapper()


        val writerInner = StringWriter()
        reader.execute(writerInner)
        val variable = writerInner.toString()

        var object_: Any? = null

        val e = try {
            // walk the dotted path, descending only into nested maps
            var contextVar : Any? = reader.context()
            val parts = variable.split(".").dropLastWhile { it.isEmpty() }
            // For "user.address" over {user:{address:{city:"X"}}}, the loop ends with object_
            // holding the address map, which serializes as {"city":"X"}.
            for(part : String in parts) {
                if(contextVar is Map<*, *>) {
                    object_ = contextVar[part]

                    if (object_ is Map<*, *>) {
                        contextVar = object_
                    }
                }

            }

            // A missing last key or a non-map context leaves object_ null, and an empty string is
            // written.
            val json = if (object_ != null) mapper.writeValueAsString(object_) else ""
            writer.write(json)
            null
        } catch (e: Exception) {
            e
        }

        if (e != null) {
            val ERROR_GET_JSON = "tojson failed"
            val ERROR_FETCH = "fetching"
            val ERROR_EXCEPTION = "with error: " + e.message
            val ERROR_GENERIC = "$ERROR_GET_JSON $ERROR_FETCH $variable $ERROR_EXCEPTION"
            VitalLogger.error(RenderValues.TAG, ERROR_GENERIC)
        }

    }


}
