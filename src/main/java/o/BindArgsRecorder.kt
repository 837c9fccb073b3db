/*
 * Captures values bound to a statement in a list instead of sending them anywhere; every bind
 * method stores through saveArg at index minus one, and close does nothing.
 */
package o

class BindArgsRecorder : StatementBinder {
    @JvmField
    var bindArgs: MutableList<Any?> = ArrayList()

    // Bind indexes start at 1; missing positions are padded with null.
    private fun saveArg(index: Int, value: Any?) {
        val position = index - 1
        if (position >= bindArgs.size) {
            // Index 3 on an empty list adds nulls at positions 0 through 2, then overwrites
            // position 2.
            for (i in bindArgs.size..position) {
                bindArgs.add(null)
            }
        }
        bindArgs[position] = value
    }

    override fun bindBlob(index: Int, value: ByteArray?) {
        saveArg(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        saveArg(index, value)
    }

    override fun bindLong(index: Int, value: Long) {
        saveArg(index, value)
    }

    override fun bindNull(index: Int) {
        saveArg(index, null)
    }

    override fun bindString(index: Int, value: String?) {
        saveArg(index, value)
    }

    override fun close() {}
}
