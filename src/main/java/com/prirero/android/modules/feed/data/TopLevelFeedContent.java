/*
 * Carries the author, channel, supplementary line, image ratio, video and attachments that topics,
 * comments and replies share. Jackson reads them from snake_case keys and skips unknown ones.
 * Missing keys leave strings null, the ratio at 1 and attachments as an empty list, so attachments
 * need no null check unless the JSON sends an explicit null. The expand flag is the only field
 * kept out of JSON.
 */
package com.prirero.android.modules.feed.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.FeedAttachment;

import java.util.ArrayList;
import java.util.List;

/** What a top-level feed block (a topic or a comment) shows besides its inline blocks: author, channel, video, attachments. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopLevelFeedContent extends BaseFeedContent {
    @JsonProperty("avatar_url") private String avatarUrl;
    @JsonProperty("feed_channel") private FeedChannel feedChannel;
    @JsonProperty("supplementary_text") private String supplementaryText;
    @JsonProperty("supplementary_icon_url") private String supplementaryIconUrl;
    /**
     * Defaults to 1, a square image, when the key is absent; an explicit null in the JSON still
     * yields null.
     */
    @JsonProperty("image_aspect_ratio") private Float imageAspectRatio = 1f;
    @JsonProperty("video_url") private String videoUrl;
    @JsonProperty("video_id") private String videoId;
    @JsonProperty("autoplay_video") private boolean autoPlayVideo;
    @JsonProperty("attachments") private List<FeedAttachment> attachments = new ArrayList<>();

    /** Set once the reader expands a long text. */
    @JsonIgnore public boolean showFullText;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public FeedChannel getFeedChannel() {
        return feedChannel;
    }

    public String getSupplementaryText() {
        return supplementaryText;
    }

    public String getSupplementaryIconUrl() {
        return supplementaryIconUrl;
    }

    public Float getImageAspectRatio() {
        return imageAspectRatio;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isAutoPlayVideo() {
        return autoPlayVideo;
    }

    public List<FeedAttachment> getAttachments() {
        return attachments;
    }

    public boolean isShowFullText() {
        return showFullText;
    }

    /**
     * True only for a non-empty URL; a video_id on its own does not make the content a video.
     */
    public boolean isVideoContent() {
        return videoUrl != null && !videoUrl.isEmpty();
    }
}
