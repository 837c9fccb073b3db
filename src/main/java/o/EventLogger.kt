/*
 * Declares a contract for turning an event name into strings, with attributes, a parent id,
 * varargs or nothing through the format overloads, render and serialize. Implementations take
 * attribute maps through update and return a map through attributes.
 */
package o

public interface EventLogger {
    public fun update(attributes: Map<String, Any?>)

    public fun render(name: String, attributes: Map<String, Any?>): String

    public fun format(
        name: String,
        parentId: String,
        attributes: Map<String, Any?>,
    ): String

    public fun format(
        name: String,
        attributes: Map<String, Any?>,
    ): String

    public fun format(
        name: String,
        vararg args: Any?,
    ): String

    public fun format(name: String): String

    public fun resolve(name: String): String

    public fun convert(value: String): String

    public fun convert(value: String, defaultValue: String): String

    public fun serialize(attributes: Map<String, Any?>, flag: Boolean): String

    public fun attributes(): Map<String, Any?>
}
