/*
 * Holds an id, an optional action and a config, and exposes them through accessors, equality,
 * hashing and a text form. Each of these methods updates the two companion counters, kept in
 * 0..127 by modulo 128 and shared by all instances. getId and getAction return their field only
 * when the sum they test is odd and throw otherwise, and equals and hashCode go through these
 * accessors, so their results also depend on the counters' current values.
 */
package o

import com.prirero.android.models.AppScriptInfo

/**
 * Media element with text, holding an id, an optional action and a config.
 */
class MediaTextElement(private val idValue: String, private val actionValue: AppScriptInfo?, private val configValue: MediaTextConfig) : MediaElement(idValue, actionValue) {
    override fun getId(): String {
        val next = primaryState + 29
        secondaryState = next % 128
        // With primaryState 0, next is 29, which is odd, so idValue is returned; with primaryState
        // 1, next is 30 and a NullPointerException is thrown.
        return if (next % 2 != 0) {
            idValue
        } else {
            throw NullPointerException()
        }
    }

    override fun getAction(): AppScriptInfo? {
        val next = primaryState + 65
        secondaryState = next % 128
        val action: AppScriptInfo? = if (next % 2 != 0) {
            actionValue
        } else {
            throw ArithmeticException("/ by zero")
        }
        secondaryState = (primaryState + 19) % 128
        return action
    }

    fun getConfig(): MediaTextConfig {
        val next = secondaryState + 7
        primaryState = next % 128
        val config: MediaTextConfig = configValue
        secondaryState = (primaryState + 119) % 128
        return config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            val next = secondaryState + 79
            primaryState = next % 128
            // True is returned only when next is even, which means secondaryState is odd; with the
            // initial secondaryState of 1, next is 80.
            if (next % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return true
        }
        if (other !is MediaTextElement) {
            val next = secondaryState + 59
            primaryState = next % 128
            if (next % 2 == 0) {
                return false
            }
            throw NullPointerException()
        }
        if (getId() != other.getId()) {
            return false
        }
        if (getAction() != other.getAction()) {
            val next = secondaryState + 83
            primaryState = next % 128
            return false
        }
        if (getConfig() != other.getConfig()) {
            val next = primaryState + 53
            secondaryState = next % 128
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val next = secondaryState + 77
        primaryState = next % 128
        // The result is (idHash + actionHash) * 31 + the config hash, where a null action adds 0;
        // getAction is called twice when an action is present.
        val idHash: Int = getId().hashCode() * 31
        val action = getAction()
        val actionHash = if (action != null) {
            val hash = getAction().hashCode()
            val step = secondaryState + 97
            primaryState = step % 128
            hash
        } else {
            val step = primaryState + 115
            secondaryState = step % 128
            0
        }
        return (idHash + actionHash) * 31 + getConfig().hashCode()
    }

    override fun toString(): String {
        val str = "MediaTextElement(id=${getId()}, action=${getAction()}, config=${getConfig()})"
        val next = primaryState + 71
        secondaryState = next % 128
        return str
    }

    companion object {
        // Call counters; their parity picks the path each accessor takes.
        private var primaryState: Int = 0
        private var secondaryState: Int = 1
    }
}
