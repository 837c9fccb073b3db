package common

class LongTaskRunnable(private var host: StateHost) : Runnable {

    /**
     * Repeated runs are harmless, since state 3 is never requested twice.
     */
    override fun run() {
        val remoteConfigurationEvent: StateHost = host
        // Moves the holder to state 3 unless it is already there
        if (remoteConfigurationEvent.stateHolder.state != 3) {
            remoteConfigurationEvent.stateHolder.moveToState(3)
        }
    }
}
