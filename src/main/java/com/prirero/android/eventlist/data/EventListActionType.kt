/*
 * Defines seven named kinds of action for the event list, such as popping a fragment or toggling
 * the watermark.
 */
package com.prirero.android.eventlist.data

enum class EventListActionType {
    POP_FRAGMENT, SWITCH_EVENT, CLEAR_TOOLBAR_NAVIGATION, UPDATE_LAYOUT, HIDE_WATERMARK, SHOW_WATERMARK, INSTALL_INVITATION

}
