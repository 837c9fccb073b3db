/*
 * Turns a value of type T into a String, using a ConversionContext.
 */
package app

interface StringConverter<T> {
    fun convert(data: T, context: ConversionContext): String
}
