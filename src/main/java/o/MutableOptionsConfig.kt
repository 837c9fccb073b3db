/*
 * Extends the CameraX Config with two ways to add options, one taking an explicit, nullable
 * priority and one without. It also nests the ActivationView and ActivationPresenter contracts,
 * which build on BaseContract.
 */
package o

import android.os.Bundle
import androidx.camera.core.impl.Config
import com.prirero.android.models.ActivationInfo

interface MutableOptionsConfig : Config {

    interface ActivationView : BaseContract.BaseView {
        fun getValueFromViewWithTag(id: String): String
        /**
         * Fields are created by id, and getValueFromViewWithTag later reads their values back by
         * that same id.
         */
        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String, placeholder: String)
        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String)
        fun showActivationSuccess(bundle: Bundle?)
    }

    interface ActivationPresenter : BaseContract.BasePresenter {
        fun activate()
    }

    /**
     * Priority may be null here, while addOption takes no priority at all.
     */
    fun <ValueT> insertOption(option: Config.Option<ValueT>, priority: Config.OptionPriority?, value: ValueT)

    fun <ValueT> addOption(option: Config.Option<ValueT>, value: ValueT)
}
