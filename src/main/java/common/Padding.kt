/*
 * Value type for four edge offsets that compares, hashes and prints by all four fields; the fields
 * are private, so only these methods read them.
 */
package common

class Padding(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Padding) {
            return false
        }

        if (left != other.left) {
            return false
        }
        if (top != other.top) {
            return false
        }
        if (right != other.right) {
            return false
        }

        return bottom == other.bottom
    }

    override fun hashCode(): Int {
        // Example: left 1, top 2, right 3, bottom 4 gives ((31+2)*31+3)*31+4 = 31810.
        return ((((left * 31) + top) * 31) + right) * 31 + bottom
    }

    override fun toString(): String {
        return "InitialPadding(left=$left, top=$top, right=$right, bottom=$bottom)"
    }
}
