/*
 * Conversation nav fragments read their conversation id and participants from the nav document's
 * data-source context. A missing id yields "", and a null result from CouchTyper for participants
 * yields an empty immutable map, so neither method returns null.
 */
package com.prirero.android.fragments;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.models.navdoc.MessageNavDoc;

import java.util.Collections;
import java.util.Map;

import common.NavView;

public abstract class BaseConversationNavFragment<ND extends MessageNavDoc,V extends NavView<?, ?>> extends NavFragment<ND,V> {

    public String getConversationId() {
        Object conversationId = navDoc.getDsContext().get("conversation_id");
        return conversationId == null ? "" : conversationId.toString();
    }

    public Map<String, String> getAllParticipants() {
        Object obj = navDoc.getDsContext().get("participants");
        Map<String, String> res = CouchTyper.toMap(obj, CouchTyper.FAIL.LOG);
        return res == null ? Collections.emptyMap() : res;
    }
}
