package app

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.coroutines.launch
import o.DatadogUserInfoProvider
import o.UserInfoDeserializer

/**
 * The blocked-user screen: the author blocked last ([userId], from the screen's arguments) and
 * unblocking them again, on the server and in the event's blocked-user list.
 */
class BlockedUserViewModel(
    val userId: String?,
    private val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer
) : ViewModel() {

    fun unblockUser(pid: String) {
        val eidPid = repository.event.appEIDPID
        DatadogUserInfoProvider.scope.launch {
            repository.unblockUserRequest(eidPid, pid)
        }
    }

    class Factory(owner: SavedStateRegistryOwner, args: Bundle?) : AbstractSavedStateViewModelFactory(owner, args) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            BlockedUserViewModel(handle.get<String>(ARGS_AUTHOR_ID)) as T
    }

    companion object {
        /** The argument BlockUserFunction hands the blocked author's pid in. */
        const val ARGS_AUTHOR_ID = "ARGS_AUTHOR_ID"
    }
}
