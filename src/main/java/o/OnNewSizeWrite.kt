package o

import androidx.profileinstaller.ProfileInstallerInitializer.RemoteActionCompatParcelizer
import java.util.concurrent.CancellationException

/**
 * Writes the holder's value to its state with [left], or a replacement source while the
 * state's mode is enabled, then clears the holder's flag. Cancellation is swallowed.
 */
internal suspend fun onNewSizeWrite(holder: RemoteActionCompatParcelizer, left: LeftSource<ReadValue>) {
    // Mode is checked once before the write; the chosen source holds for the whole call.
    val stateWriteLeftSource = if (holder.RemoteActionCompatParcelizer.mode.isEnabled()) {
        // While the mode is enabled, only a CardBackgroundTarget is passed on as it is.
        left as? CardBackgroundTarget ?: SpecialLeftSource.create()
    } else {
        left
    }
    try {
        holder.RemoteActionCompatParcelizer.write(ReadValue.write(holder.read), stateWriteLeftSource)

        // Non-cancellation exceptions propagate and also skip this, leaving the flag set.
        holder.write.write(false)
    } catch (e: CancellationException) {
        // A cancelled write leaves the flag as it is.
    }
}
