package com.prirero.android.appscripts.custom.navigationaction

/**
 * The app scripts the app answers itself, by path; any other path goes to the server.
 */
enum class NavigationActionType(val path: String) {
    MorselVisibility("actions/morsel-visibility"),
    OpenNewMeeting("actions/open-new-meeting"),
    ComposePost("actions/compose-post"),
    OpenAgenda("actions/open-agenda"),
    EditProfile("actions/edit-profile"),
    OpenDocument("actions/open-document"),
    OpenOnlineDocument("actions/open-online-document"),
    HomeLauncher("actions/home-launcher"),
    Scanner("actions/scan-bcx"),
    OpenContacts("actions/open-contacts");

    companion object {
        fun from(path: String): NavigationActionType? = values().firstOrNull { it.path == path }
    }
}
