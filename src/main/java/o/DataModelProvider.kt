/*
 * Holds one shared instance of each data model and builds each one on its first read through a
 * lazy delegate, so a model that is never read is never created.
 */
package o

import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountDataSource
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.data.ActivationDataModel
import com.prirero.android.activation.data.PasswordDataModel
import com.prirero.android.activation.data.PasswordNetworkDataSource

/**
 * Low rent dependency provision
 */
object DataModelProvider {

    /**
     * Default lazy is synchronized, so concurrent first reads still build only one model and its
     * repository.
     */
    private val activationDataModelLazy: Lazy<ActivationDataModel> = lazy { ActivationDataModel(ActivationRepository()) }
    val activationDataModel: ActivationDataModel get() = activationDataModelLazy.value

    private val passwordDataModelLazy: Lazy<PasswordDataModel<PasswordNetworkDataSource>> = lazy { PasswordDataModel(PasswordNetworkDataSource()) }
    /**
     * The out projection lets callers read values typed by the source but not pass any in.
     */
    val passwordDataModel: PasswordDataModel<out PasswordNetworkDataSource> get() = passwordDataModelLazy.value

    private val accountDataModelLazy: Lazy<AccountDataModel<AccountNetworkDataSource>> = lazy { AccountDataModel(AccountNetworkDataSource()) }
    /**
     * Exposed through the AccountDataSource supertype via out, while the backing instance is built
     * with the network source.
     */
    val accountDataModel: AccountDataModel<out AccountDataSource> get() = accountDataModelLazy.value
}
