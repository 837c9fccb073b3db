/*
 * Refreshes one ConnectivityChangedReceiver after a connectivity broadcast: it re-reads whether
 * the device is connected, tracks the shared connection name, and calls the receiver's connect or
 * disconnect hook. doInBackground does the checks and records in two flags whether the name
 * changed or the link came up. onSuccess reads those flags to decide whether the listener gets
 * onConnectivityUpdated. NetworkStatus is updated only when the connected state flips.
 */
package o;

final class ConnectivityChangeTask extends BackgroundTask {
    /**
     * Receiver whose connected flag and listener this task reads and overwrites.
     */
    private ConnectivityChangedReceiver rumScope;
    /**
     * Both flags start false for each new task, are set by doInBackground and are read by
     * onSuccess.
     */
    private boolean nameChanged = false;
    private boolean connectedNow = false;

    ConnectivityChangeTask(ConnectivityChangedReceiver receiver) {
        super();
        this.rumScope = receiver;
    }

    @Override
    public final void doInBackground() {
        // Keeps the old value before it is overwritten, so a flip can be detected below.
        boolean connectionStatus = rumScope.connected;
        rumScope.connected = ConnectivityChangedReceiver.isConnected();
        if (rumScope.connected) {
            String connectionName = NetworkStatus.getConnectionName();
            // The name is compared only while connected; on a change it is stored in the shared
            // static and the listener hears the new name at once.
            if (!ConnectivityChangedReceiver.connectionName.equals(connectionName)) {
                ConnectivityChangedReceiver.connectionName = connectionName;
                nameChanged = true;
                ConnectivityChangedReceiver.ConnectivityListener connectivityListener = rumScope.listener;
                if (connectivityListener != null) {
                    connectivityListener.onConnectivityChanged(connectionName);
                }
            }
        }

        // Hooks and NetworkStatus run only on a flip; a drop calls onDisconnected with the
        // receiver, which can throw out of this method.
        if (connectionStatus != rumScope.connected) {
            if (rumScope.connected) {
                connectedNow = true;
                ConnectivityChangedReceiver.onConnected();
            } else {
                ConnectivityChangedReceiver.onDisconnected(rumScope);
            }
            NetworkStatus.setConnected(Boolean.valueOf(rumScope.connected));
        }
        // Logs on every run, even with no change; while disconnected it prints the last stored
        // name.
        VitalLogger.log("ConnectivityChangedReceiver", (rumScope.connected ? "Obtained" : "Lost") + " connection to " + ConnectivityChangedReceiver.connectionName);
    }

    @Override
    public final void onSuccess() {
        // A drop sets neither flag, so losing the connection alone never triggers
        // onConnectivityUpdated.
        if (nameChanged || connectedNow) {
            ConnectivityChangedReceiver.ConnectivityListener connectivityListener = rumScope.listener;
            if (connectivityListener != null) {
                connectivityListener.onConnectivityUpdated();
            }
        }
    }
}
