package com.prirero.android.leads

import o.ComposableLambdaInstance
import o.ComposeContext

// Wraps the "Add lead" button content in a keyed, untracked composable lambda
@Suppress("UNCHECKED_CAST")
internal val lambda1 =
    ComposableLambdaInstance(256675724, false).apply { update(AddLeadButtonLambda) }
        as (ComposeContext, Int) -> Unit
