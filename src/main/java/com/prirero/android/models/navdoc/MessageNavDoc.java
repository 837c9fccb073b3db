package com.prirero.android.models.navdoc;

import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.DataSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A conversation's document: its messages' data source and context (conversation id,
 * participants), the chat's name and limits, and the app scripts its actions run.
 */
public class MessageNavDoc extends RenderableNavDoc {
    private static final long serialVersionUID = 430312013248061660L;

    private String chatName;
    private Integer maxUsers;
    private List<String> adminPidList = new ArrayList<>();
    private Boolean enableVideoCalls;
    private DataSource dataSource;
    private Map<String, Object> dsContext = new HashMap<>();
    private Actions actions = new Actions();
    /** The details screen's document: its data source answers the members ([ConversationDetails]). */
    private NavDoc details;

    /** A conversation's members by pid, as the details' data source answers them. */
    public static class ConversationDetails implements Serializable {
        private static final long serialVersionUID = 1L;

        private Map<String, ParticipantDetails> participants = new HashMap<>();

        public Map<String, ParticipantDetails> getParticipants() {
            return participants;
        }
    }

    /** A member's name, description and picture. */
    public static class ParticipantDetails implements Serializable {
        private static final long serialVersionUID = 1L;

        private String fullName;
        private String description;
        private String imageUrl;

        public String getFullName() {
            return fullName;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /** The app scripts a conversation runs: send, the participants' actions, rename, mark as read. */
    public static class Actions implements Serializable {
        private static final long serialVersionUID = 3050339990708834239L;

        private AppScriptInfo sendButton;
        private AppScriptInfo participantInteractions;
        private AppScriptInfo renameChatRoom;
        private AppScriptInfo markMessageAsRead;

        public AppScriptInfo getSendButton() {
            return sendButton;
        }

        public AppScriptInfo getParticipantInteractions() {
            return participantInteractions;
        }

        public AppScriptInfo getRenameChatRoom() {
            return renameChatRoom;
        }

        public AppScriptInfo getMarkMessageAsRead() {
            return markMessageAsRead;
        }
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public Integer getMaxUsers() {
        return maxUsers;
    }

    public List<String> getAdminPidList() {
        return adminPidList;
    }

    public Boolean getEnableVideoCalls() {
        return enableVideoCalls;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public Map<String, Object> getDsContext() {
        return dsContext;
    }

    public Actions getActions() {
        return actions;
    }

    public NavDoc getDetails() {
        return details;
    }
}
