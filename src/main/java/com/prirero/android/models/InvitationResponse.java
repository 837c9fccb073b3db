package com.prirero.android.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The invitations of one account and the categories (event list sections) they fall in. */
public class InvitationResponse implements Serializable {
    public List<Invitation> invitations = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    /** The address an activation answered with, if any. */
    public String url;
    /** The account the invitations belong to (the signed-in e-mail). */
    public String account;

    /** An event list section: its id (an invitation's category id), title and position. */
    public static class Category implements Serializable, Comparable<Category> {
        public String id;
        public String name;
        public int order;

        public String getName() {
            return name;
        }

        /** Sections sort by their order. */
        @Override
        public int compareTo(Category other) {
            return Integer.compare(order, other.order);
        }
    }
}
