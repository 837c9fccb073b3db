package com.prirero.android.modules.feed.toolbar

import android.content.Context

/**
 * Label of a left or right footer action button of a feed block.
 */
class FooterToolbarAction(context: Context) : FooterToolbarText(context)
