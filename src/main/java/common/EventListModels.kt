package common

import androidx.lifecycle.MutableLiveData
import com.prirero.android.eventlist.data.EventListActionType
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.models.InvitationResponse

/** A screen's one-shot events: emit on the main thread, post from any thread. */
class ActionEvent<T> : MutableLiveData<T>() {
    fun emit(value: T) = setValue(value)
    fun post(value: T) = postValue(value)
}

/** What the event list does next, with the event, flag or activation code it needs. */
data class EventListAction(val action: EventListActionType, val data: Any?)

/** The event list's rows (installed events, then invitations) and the invitations' categories. */
data class EventListData(val rows: List<EventRowInfo>, val categories: List<InvitationResponse.Category?>)

/** An error the event list shows: its code and the translation key of its message. */
data class ErrorMessage(val errorCode: Int, val messageKey: String)
