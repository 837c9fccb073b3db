package o

import androidx.profileinstaller.ProfileInstallerInitializer.RemoteActionCompatParcelizer

/**
 * Writes the holder's value to its state, then clears the holder's flag.
 */
internal suspend fun onNewSizeRead(holder: RemoteActionCompatParcelizer) {
    holder.RemoteActionCompatParcelizer.write(ReadValue.write(holder.read))

    // Cleared after the write returns; a throwing write leaves it set.
    holder.write.write(false)
}
