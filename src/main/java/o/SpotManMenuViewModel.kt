package o

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prirero.android.models.navdoc.EnumNavDoc

/** The side ("spotman") menu's document, shared by the activity's screens; the sync screen preloads it. */
class SpotManMenuViewModel : ViewModel() {
    private val menu = MutableLiveData<EnumNavDoc>()

    fun loadMenu(doc: EnumNavDoc) {
        menu.value = doc
    }
}
