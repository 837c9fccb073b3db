/*
 * Names three sort orders: by upvotes, time descending, time ascending.
 */
package com.prirero.android.ui.livestream.state

enum class QnASorting {
    Upvotes,
    TimeDescending,
    TimeAscending
}
