package com.prirero.android.models.navdoc;

/**
 * The media screen's document: the video or audio it plays, its title, and whether it starts by
 * itself. Keys are the fields' snake_case names (the app's mapper).
 */
public class MediaNavDoc extends NavDoc {
    private static final long serialVersionUID = 1117818468022243848L;

    private String mediaUrl;
    private String mediaTitle;
    private String videoId;
    private boolean autoPlay;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
}
