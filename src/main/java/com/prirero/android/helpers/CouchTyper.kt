/*
 * Coerces loosely typed values into Boolean, Float, Long, Int, String, List and Map. The numeric
 * conversions go through two private extension parsers, declared on the Float and Long companions,
 * that accept a Number or a String and throw NumberFormatException for anything else. The public
 * wrappers catch that exception, log it through VitalLogger, and return null or a default. A null
 * input returns null or the default without logging. The numeric wrappers catch only
 * NumberFormatException from their parser.
 */
package com.prirero.android.helpers

import o.VitalLogger

/**
 * Converts raw objects into typed values, logging the ones that can't be converted.
 */
class CouchTyper {

    /**
     * Chooses what toMap does when the cast fails: LOG reports the failure through VitalLogger,
     * while SKIP returns null silently.
     */
    enum class FAIL {
        LOG,
        SKIP
    }

    @JvmField
    var enabled = false

    companion object {

        /**
         * The default applies only for null or an unsupported type, because any String converts to
         * a non-null Boolean.
         */
        @JvmStatic
        fun toBoolean(raw: Any?, default: Boolean) = toBooleanOrNull(raw) ?: default

        @JvmStatic
        fun toBooleanOrNull(raw: Any?): Boolean? {
            // Strings use String.toBoolean, so only "true" in any letter case gives true; "yes" or
            // "1" give false without a log, while a Number logs a warning and gives null.
            return when (raw) {
                null -> null
                is Boolean -> raw
                is String -> raw.toBoolean()
                else -> {
                    VitalLogger.warn(TAG, "Can't convert raw object to Boolean : $raw")
                    null
                }
            }
        }

        @JvmStatic
        fun toFloatOrNull(raw: Any?): Float? {
            return when (raw) {
                null -> null
                else -> try { Float.parseFloat(raw) } catch (e: NumberFormatException) {
                    VitalLogger.error(TAG, "Can't convert raw object to Float : $raw", e)
                    null
                }
            }
        }

        @JvmStatic
        fun toFloat(raw: Any?): Float {
            // The default is fixed at 1f and is returned both for null and for input that can't be
            // parsed.
            val default = 1f
            return when (raw) {
                null -> default
                else -> try { Float.parseFloat(raw) } catch (e: NumberFormatException) {
                    VitalLogger.error(TAG, "Can't convert raw object to float : $raw; use default value: $default", e)
                    default
                }
            }
        }

        /**
         * Declared on Float.Companion so the call reads Float.parseFloat(raw); it throws
         * NumberFormatException for every failure, so each caller needs a single catch.
         */
        private fun Float.Companion.parseFloat(v: Any?): Float {
            return when (v) {
                null -> throw NumberFormatException("Object to parse is null")
                is Number -> v.toFloat()
                is String -> v.toFloat()
                else -> throw NumberFormatException("Raw object can't be converted to float: $v")
            }
        }

        /**
         * A Number truncates toward zero (3.9 becomes 3), but the String "3.9" throws, because
         * String.toLong accepts only whole numbers.
         */
        private fun Long.Companion.parseLong(v: Any?): Long {
            return when (v) {
                null -> throw NumberFormatException("Object to parse is null")
                is Number -> v.toLong()
                is String -> v.toLong()
                else -> throw NumberFormatException("Raw object can't be converted to long: $v")
            }
        }

        @JvmStatic
        fun toLongOrNull(raw: Any?): Long? {
            return when (raw) {
                null -> null
                else -> try { Long.parseLong(raw) } catch (e: NumberFormatException) {
                    VitalLogger.error(TAG, "Can't convert raw object to Long : $raw", e)
                    null
                }
            }
        }

        @JvmStatic
        fun toLong(raw: Any?, default: Long): Long {
            return when (raw) {
                null -> default
                else -> try { Long.parseLong(raw) } catch (e: NumberFormatException) {
                    VitalLogger.error(TAG, "Can't convert raw object to long : $raw; use default value: $default", e)
                    default
                }
            }
        }

        @JvmStatic
        fun toIntOrNull(raw: Any?): Int? {
            return when (raw) {
                null -> null
                else -> try { Long.parseLong(raw).toInt() } catch (e: NumberFormatException) {
                    VitalLogger.error(TAG, "Can't convert raw object to Integer : $raw", e)
                    null
                }
            }
        }

        @JvmStatic
        fun toInt(raw: Any?, default: Int): Int {
            return when (raw) {
                null -> default
                else -> try { Long.parseLong(raw).toInt() } catch (e: NumberFormatException) {
                    VitalLogger.error(TAG, "Can't convert raw object to int : $raw; use default value: $default", e)
                    default
                }
            }
        }

        @JvmStatic
        fun toStringOrEmpty(v: Any?): String {
            // Null gives "", and anything else gives its toString().
            return v?.toString().orEmpty()
        }

        @JvmStatic
        fun <T> toListOrSingleton(raw: Any?): List<T> {
            return when (raw) {
                // A List is returned as the same object, and any other non-null value is wrapped
                // in a one-element list; element types are not checked here.
                null -> listOf()
                is List<*> -> raw as List<T>
                else -> listOf(raw) as List<T>
            }
        }

        /**
         * An empty list yields null, and a value that is not a List is returned unchanged.
         */
        @JvmStatic
        fun <T> firstOrSelf(raw: Any?): T = when (raw) {
            is List<*> -> raw.firstOrNull() as T
            else -> raw as T
        }

        /**
         * Raw Any? should be a Map
         * If [fail] is FAIL.LOG - then write a log if cast fails
         */
        @JvmStatic
        fun <K, V> toMap(raw: Any?, fail: FAIL): Map<K, V>? {
            return when (raw) {
                null -> null
                else -> try { raw as Map<K, V> } catch (e: ClassCastException) {
                    if (fail == FAIL.LOG) VitalLogger.error(TAG, "Can't convert raw object to Map : $raw", e)
                    null
                }
            }
        }

        /**
         * Raw Any? should be a Map
         * If cast fails - write a log
         */
        @JvmStatic
        fun <K, V> toMapOrEmpty(raw: Any?): Map<K, V> {
            // Both null and a non-Map value give an empty map, but only the non-Map case logs.
            return toMap(raw, FAIL.LOG) ?: emptyMap()
        }

        /**
         * A theme dimension such as "12", "12.5" or "12px" (the unit is dropped); null when it
         * doesn't parse.
         */
        @JvmStatic
        fun parseDimension(raw: String?): Float? = raw?.trim()?.removeSuffix("px")?.removeSuffix("dp")?.toFloatOrNull()

        /** A ratio such as "0.4" or "40%"; 0 when it doesn't parse. */
        @JvmStatic
        fun parseRatio(raw: String?): Float {
            // A null input becomes "", which fails to parse and therefore gives 0.
            val text = raw?.trim().orEmpty()
            // "40%" gives 40 / 100 = 0.4, and "0.4" gives 0.4; the result is not clamped, so
            // "150%" gives 1.5, and "abc%" gives 0.
            return if (text.endsWith("%")) (text.removeSuffix("%").toFloatOrNull() ?: 0f) / 100f else text.toFloatOrNull() ?: 0f
        }

        /**
         * Passed as the tag for every log line written through VitalLogger.
         */
        private val TAG = "CouchTyper"
    }

}
