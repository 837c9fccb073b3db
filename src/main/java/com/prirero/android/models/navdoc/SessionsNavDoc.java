package com.prirero.android.models.navdoc;

/**
 * The sessions list document (sessionslist_nav): its rows are sessions, paged by the key that the
 * render info's pagination templates give each row (e.g. one page a day).
 */
public class SessionsNavDoc extends DecoratedNavDoc {
    private static final long serialVersionUID = 3417961262418702095L;
}
