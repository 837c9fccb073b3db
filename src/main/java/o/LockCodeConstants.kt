package o

object LockCodeConstants {
    /** The key of the event lock's settings that names its keyboard (pin or password). */
    const val LOCK_TYPE = "lock_type"
}
