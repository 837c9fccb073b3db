/*
 * Holds a major.minor.patch version with an optional description, parsed from text and ordered
 * numerically. Comparison packs the three numbers into one BigInteger. Equality and hashing use
 * only the three numbers, so the description never affects ordering, equality or hashing.
 */
package o

import java.math.BigInteger

class SemanticVersion private constructor(val major: Int, val minor: Int, val patch: Int, private val description: String) : Comparable<SemanticVersion> {

    /**
     * Major lands at bit 64, minor at bit 32 and patch in the low bits. For example, 1.2.3 becomes
     * 2^64 + 2·2^32 + 3. The value is computed lazily on the first comparison.
     */
    private val bigValue: BigInteger by lazy {
        BigInteger.valueOf(major.toLong())
            .shiftLeft(32)
            .or(BigInteger.valueOf(minor.toLong()))
            .shiftLeft(32)
            .or(BigInteger.valueOf(patch.toLong()))
    }

    constructor(major: Int, minor: Int, patch: Int) : this(major, minor, patch, "")

    companion object {
        private val ZERO = SemanticVersion(0, 0, 0, "")
        private val DEFAULT = SemanticVersion(0, 1, 0, "")
        private val ONE = SemanticVersion(1, 0, 0, "")

        @JvmStatic
        fun default(): SemanticVersion {
            return DEFAULT
        }

        /**
         * Reads "major.minor.patch[-description]"; a missing or unreadable version is 0.0.0.
         */
        @JvmStatic
        fun parse(version: String?): SemanticVersion {
            // This splits only at the first hyphen, so "1.2.3-rc-1" keeps "rc-1" as its
            // description. Null input gives 0.0.0.
            val parts = version?.split("-", limit = 2) ?: return ZERO
            // Any non-numeric piece returns ZERO from parse at once. For example, "1.x" and ""
            // both give 0.0.0.
            val numbers = parts[0].split(".").map { it.toIntOrNull() ?: return ZERO }
            // Four or more numbers also give 0.0.0. Missing minor or patch parts default to 0, so
            // "2" parses as 2.0.0.
            if (numbers.isEmpty() || numbers.size > 3) return ZERO
            return SemanticVersion(numbers[0], numbers.getOrElse(1) { 0 }, numbers.getOrElse(2) { 0 }, parts.getOrElse(1) { "" })
        }
    }

    override operator fun compareTo(other: SemanticVersion): Int =
        bigValue.compareTo(other.bigValue)

    override fun toString(): String {
        // A blank description adds no hyphen suffix.
        val additionalDescription = if (description.isNotBlank()) "-$description" else ""
        return "$major.$minor.$patch$additionalDescription"
    }

    override fun equals(other: Any?): Boolean {
        return other is SemanticVersion &&
                major == other.major &&
                minor == other.minor &&
                patch == other.patch
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }
}
