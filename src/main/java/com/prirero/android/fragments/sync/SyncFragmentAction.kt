/*
 * Navigation action to syncFragment that packs the conference, email, user id, sync parameters,
 * activation payload and demo flag into its argument bundle once, at construction, through
 * SyncFragment.buildArguments.
 */
package com.prirero.android.fragments.sync

import android.os.Bundle
import androidx.navigation.NavDirections
import com.prirero.android.R
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.fragments.sync.data.SyncParams

internal class SyncFragmentAction(
    conference: String,
    email: String,
    userId: String,
    syncParams: SyncParams,
    activationPayload: NodeInfo.ActivationPlus,
    demoMode: Boolean,
) : NavDirections {

    override val arguments: Bundle = SyncFragment.buildArguments(
        conference,
        email,
        userId,
        syncParams,
        activationPayload,
        demoMode,
    )

    override val actionId: Int = R.id.syncFragment
}
