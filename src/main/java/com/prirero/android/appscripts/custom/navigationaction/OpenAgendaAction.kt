package com.prirero.android.appscripts.custom.navigationaction

/**
 * A script the app knows by path but leaves to the server: the base's null answer sends it on.
 */
class OpenAgendaAction : NavigationAction()
