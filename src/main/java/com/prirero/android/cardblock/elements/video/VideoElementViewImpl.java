/*
 * Renders a video card element as a vertical LinearLayout that holds a VideoView playing a stored
 * URL. The constructor creates a presenter bound to this view, and setupView hands the card config
 * to that presenter, which can call enableVideo, disableVideo and setVideoUrl. getView builds the
 * container once and reuses it afterwards, so the enabled flag and URL must be set before the
 * first getView call.
 */
package com.prirero.android.cardblock.elements.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.prirero.android.cardblock.elements.CardElementImpl;
import com.prirero.android.cardblock.elements.CardElementMargin;
import com.prirero.reraa17.R;

import java.io.IOException;
import java.util.HashMap;

import util.ExceptionLogger;

/**
 * The container is built lazily by getView and cached for later calls.
 */
public class VideoElementViewImpl extends CardElementImpl<VideoElementConfig>
        implements VideoElementContract.VideoElementView {

    private LinearLayout mainContainer;
    private VideoElementContract.VideoElementPresenter videoElementPresenter;

    /**
     * Defaults to false, so no player is added unless enableVideo runs before the first build.
     */
    private boolean isVideoEnabled;
    private String videoUrl;

    public VideoElementViewImpl() {
        this.videoElementPresenter = new VideoElementPresenterImpl(this);
    }

    @Override
    public void setupView(View parent) {
        // Stores the parent first, because initContainer and the player code read the inherited
        // parent to get a Context.
        this.setParent(parent);
        this.videoElementPresenter.setup((VideoElementConfig) this.getCardElementConfig());
    }

    @Override
    public View getView() {

        // On later calls the cached container is returned as is, so changes to isVideoEnabled or
        // videoUrl after the first build do not rebuild the player.
        if (mainContainer != null) {
            // An Android View can have only one parent, so the container is detached before a
            // caller adds it to another ViewGroup.
            removeViewFromParentEventually();
            return mainContainer;
        }

        initContainer();
        addVideoPlayerEventually();

        return mainContainer;
    }

    private void removeViewFromParentEventually() {
        if (mainContainer.getParent() != null) {
            ((ViewGroup) mainContainer.getParent()).removeView(mainContainer);
        }
    }

    public void initContainer() {
        Context context = parent.getContext();
        mainContainer = new LinearLayout(context);

        mainContainer.setId(R.id.cb_video_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mainContainer.setLayoutParams(layoutParams);
        mainContainer.setOrientation(LinearLayout.VERTICAL);
    }

    private void addVideoPlayerEventually() {
        Context context = parent.getContext();

        if (isVideoEnabled) {
            final VideoView videoView = new VideoView(context);

            // The player is full width with a fixed height of 400 pixels.
            FrameLayout.LayoutParams videoViewLayout = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    400);

            videoView.setLayoutParams(videoViewLayout);
            MediaController mediaController = new MediaController(context);
            // Anchoring places the playback controls over the video view.
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoUrl));

            // Tapping the video starts playback, so nothing plays until the user taps.
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.start();
                }
            });


            mainContainer.addView(videoView);
        }
    }

    private void addThumbnailVideoEventually() {
        Context context = parent.getContext();

        if (isVideoEnabled) {

            ImageView imageView = new ImageView(context);
            imageView.setId(R.id.cb_image_video_thumbnail);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            retriveVideoFrameFromVideo(imageView, videoUrl);

            mainContainer.addView(imageView);
        }

    }

    private Bitmap getVideoThumbnail() {
        return ThumbnailUtils.createVideoThumbnail(videoUrl,
                MediaStore.Video.Thumbnails.MINI_KIND);
    }

    @Override
    public void setBackgroundColor(int getBackGroundColor) {

    }

    @Override
    public void setMargin(CardElementMargin margin) {

    }

    // Loads a frame of the video at videoPath and shows it in targetView.
    public void retriveVideoFrameFromVideo(ImageView targetView, String videoPath) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // The overload that takes a header map needs API 14 or later, so older devices fall
            // back to the path-only form.
            if (Build.VERSION.SDK_INT >= 14)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // With no time argument the retriever picks a frame itself, and the result may be
            // null.
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
            // The bitmap is set through post so the ImageView is updated on its UI thread.
            targetView.post(() -> targetView.setImageBitmap(bitmap));

        } catch (Exception e) {
            // Any failure is logged, and the target view keeps its current image.
            ExceptionLogger.logException(e);
        } finally {
            try {
                if (mediaMetadataRetriever != null) {
                    // Releasing in finally frees the retriever even when loading fails, and the
                    // separate catch handles the IOException that release can throw.
                    mediaMetadataRetriever.release();
                }

            } catch (IOException exception) {
                ExceptionLogger.logException(exception);
            }
        }
    }

    @Override
    public void enableVideo() {
        this.isVideoEnabled = true;
    }

    @Override
    public void disableVideo() {
        this.isVideoEnabled = false;
    }

    @Override
    public void setVideoUrl(String url) {
        // A null URL is rejected at once, so videoUrl is only ever unset or a real string when the
        // player parses it.
        if (url == null) {
            throw new RuntimeException("Video Url is NULL!");
        }
        this.videoUrl = url;

    }
}
