/*
 * Value holder for a poll countdown: when voting opened and how long the countdown runs, with
 * equality and hashing over both fields.
 */
package o

class PollCountdownState(val votingOpenedTimestampMillis: Long, val countdownMillis: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is PollCountdownState)
            return false

        if (votingOpenedTimestampMillis != other.votingOpenedTimestampMillis)
            return false
        if (countdownMillis != other.countdownMillis)
            return false

        return true
    }

    override fun hashCode(): Int {
        var result = votingOpenedTimestampMillis.hashCode()
        // For example, timestamp 1000 and countdown 5 give 1000 * 31 + 5 = 31005, because a
        // non-negative Long below 2^32 hashes to itself.
        result = 31 * result + countdownMillis
        return result
    }

    override fun toString(): String {
        return "PollCountdownState(votingOpenedTimestampMillis=$votingOpenedTimestampMillis, countdownMillis=$countdownMillis)"
    }

}
