package com.prirero.android.models.block.common

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.block.BlockContent

/**
 * The attachment block of a form ("block_common_attach_image_preview"): the media already
 * attached, the picker's icons, the longest video and the media types allowed, the remove labels.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AttachmentContent : BlockContent() {
    @JsonProperty("url") var url: String? = null
    @JsonProperty("gallery_icon_url") private var galleryIconUrl: String? = null
    @JsonProperty("camera_icon_url") private var cameraIconUrl: String? = null
    @JsonProperty("video_max_length") var videoMaxLength: Int = 0
    @JsonProperty("supported_types") var supportedTypes: ArrayList<String> = arrayListOf()
    @JsonProperty("remove_label") var removeLabel: String = ""
    @JsonProperty("remove_photo_label") var removePhotoLabel: String = ""
    @JsonProperty("remove_video_label") var removeVideoLabel: String = ""

    fun getGalleryIconUrl(): String? = galleryIconUrl

    fun getCameraIconUrl(): String? = cameraIconUrl
}
