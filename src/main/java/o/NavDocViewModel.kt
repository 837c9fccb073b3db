package o

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.NavDoc

/** A nav screen's view model: the screen's navigation document comes with its arguments ("nav_doc"). */
abstract class NavDocViewModel<ND : NavDoc>(savedStateHandle: SavedStateHandle) : ViewModel() {
    val navDoc: ND? = savedStateHandle[NavFragment.NAV_DOC]
}
