/*
 * Factory that returns Jackson's shared MissingNode instance, typed as JsonNode, which Jackson
 * uses to stand for an absent node.
 */
package o

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode

object MissingNodeFactory : Function0<Any?> {
    override operator fun invoke(): Any? {
        val wrappedInstance: MissingNode = MissingNode.getInstance()
        val jackson: JsonNode = wrappedInstance
        return jackson
    }
}
