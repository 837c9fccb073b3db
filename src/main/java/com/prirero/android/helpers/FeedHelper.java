/*
 * Turns post text into tappable, styled links and lays out a post's image, sizing its view before
 * and after loading. applyLinks bolds the links Linkify finds, swaps their spans for
 * underline-free ones that open in a custom tab, and lets each LinkedText style its own range with
 * a copy of the app script carrying that link's metadata. It then installs a shared
 * LinkMovementHandler, which turns taps into clicks on those spans. loadImagePost and openPlayer
 * both lean on the navigation and loader helpers from the o package, and openPlayer moves the host
 * navigation to the player screen.
 */
package com.prirero.android.helpers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.prirero.android.PrireRoActivity;
import com.prirero.android.di.PictureInPictureActivities;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.LinkedText;
import com.prirero.android.ui.player.PlayerFragment;

import java.util.List;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import o.CameraImageHelper;
import o.DatadogUserInfoProvider;
import o.ArgumentFactory;
import o.ImageLoader;
import o.FeedImageClickListener;
import o.ErrorReporter;

public final class FeedHelper {

    /**
     * The final text replaces the TextView's current text, so calling this again runs over text
     * that already holds the spans from the last pass.
     */
    public static void applyLinks(TextView textView, List<LinkedText> linkedTextList, AppScriptInfo appScriptInfo) throws IndexOutOfBoundsException {
        String text = textView.getText().toString();
        Spannable spannableBody = new SpannableStringBuilder(text);

        // Apply default links by regex
        Linkify.addLinks(spannableBody, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

        // Make hyperlinks bold
        Object[] spans = spannableBody.getSpans(0, spannableBody.length(), URLSpan.class);
        // The spans array is read before the loop changes anything, so the replacement spans added
        // below are never visited again.
        for (Object span : spans) {
            int spanStart = spannableBody.getSpanStart(span);
            int spanEnd = spannableBody.getSpanEnd(span);
            spannableBody.removeSpan(span);
            // The URL span and the bold span cover the same range, so each link is drawn bold with
            // no underline and a tap opens it through URLSpanNoUnderline.onClick.
            spannableBody.setSpan(new URLSpanNoUnderline(((URLSpan) span).getURL()), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableBody.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Apply prirero links
        if (linkedTextList != null && appScriptInfo != null) {
            // Without its own clone, every link would write its "metadata" into one shared params
            // map, and each would hold the last link's value.
            for (LinkedText linkedText : linkedTextList) {
                // Each link gets its own copy of the app script info
                AppScriptInfo newInfo = AppScriptInfo.clone(appScriptInfo);
                // Attach the metadata of the link to the params of the new app script
                newInfo.getParams().put("metadata", linkedText.getMetadata());
                linkedText.applyStyle(spannableBody, linkedText.getStartIndex(), newInfo);
            }
        }

        // The handler keeps no state of its own, so one lazily made instance serves every
        // TextView.
        if (LinkMovementHandler.instance == null) {
            LinkMovementHandler.instance = new LinkMovementHandler();
        }
        textView.setMovementMethod(LinkMovementHandler.instance);
        // Clickable and long-clickable are cleared after setMovementMethod, which can switch them
        // on, so taps reach only the movement method and the view never gets its own click or long
        // press.
        textView.setClickable(false);
        textView.setLongClickable(false);
        textView.setText(spannableBody, TextView.BufferType.SPANNABLE);
    }

    /**
     * Maps a touch to a character offset and hands it to the ClickableSpan there. A press selects
     * the span's range as visual feedback, and a lift fires its onClick.
     */
    static final class LinkMovementHandler extends BaseMovementMethod {
        static LinkMovementHandler instance;

        @Override
        public boolean canSelectArbitrarily() {
            return false;
        }

        @Override
        public void initialize(TextView widget, Spannable text) {
            Selection.removeSelection(text);
        }

        @Override
        public boolean onTouchEvent(TextView view, Spannable text, MotionEvent event) {
            int action = event.getActionMasked();

            // Only press and lift are handled; moves and cancels fall through to false and leave
            // the selection as it is.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // The touch point is shifted into layout coordinates: a tap at x=50 with 16 px of
                // left padding and no scroll lands at x=34 in the text layout.
                x -= view.getTotalPaddingLeft();
                y -= view.getTotalPaddingTop();

                x += view.getScrollX();
                y += view.getScrollY();

                Layout layout = view.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Asking for spans from off to off returns those that contain that single
                // character offset; if several overlap, only the first is used.
                ClickableSpan[] spans = text.getSpans(off, off, ClickableSpan.class);

                if (spans.length > 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        spans[0].onClick(view);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(text, text.getSpanStart(spans[0]), text.getSpanEnd(spans[0]));
                    }
                    // Returning true consumes the event whenever a span is hit, so the press and
                    // the lift both reach this handler.
                    return true;
                } else {
                    // A touch outside every span clears any highlight left by an earlier press.
                    Selection.removeSelection(text);
                }
            }
            return false;
        }
    }

    /**
     * Keeps the URLSpan colour and state but drops the underline, and opens links through app
     * navigation instead of the default view intent.
     */
    static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            String url = getURL();
            // The widget must sit inside a NavHost, since the NavController is found by walking up
            // from it.
            Navigation.findNavController(widget).navigate(com.prirero.reraa17.R.id.to_custom_tab, ArgumentFactory.create(url), null, null);
        }
    }

    /**
     * Resets the view first because it may be reused for a different post, and an old image or
     * click listener would otherwise linger until the new load completes.
     */
    public static void loadImagePost(final String imageHiRes, View container, final ImageView customImageView, final boolean hasVideoPost, final String videoUrl, final String videoCaption, final double aspectRatio) {
        customImageView.setImageDrawable(null);
        customImageView.setOnClickListener(null);
        customImageView.getResources();
        customImageView.setContentDescription("image post");
        // With neither an image nor a video there is nothing to show, so the whole container is
        // hidden and no load starts.
        if (TextUtils.isEmpty(imageHiRes) && TextUtils.isEmpty(videoUrl)) {
            container.setVisibility(View.GONE);
            return;
        } else {
            container.setVisibility(View.VISIBLE);
        }
        // set the image view's aspect ratio before the image is loaded
        ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) customImageView.getLayoutParams();
        // Any non-null videoUrl, even an empty one, fixes the frame at 16:9.
        if (videoUrl != null) {
            imageParams.dimensionRatio = "16:9";
        } else {
            // The ratio is never narrower than 1:1. An aspectRatio of 1.5 gives "1.5:1", while
            // 0.75 is raised to 1.0 and gives "1.0:1".
            imageParams.dimensionRatio = String.format("%s:1", Math.max(1.0, aspectRatio));
        }
        customImageView.setLayoutParams(imageParams);

        // load the image
        ImageLoader.load(imageHiRes, customImageView, new ImageLoader.LoadingListener() {
            @Override
            public void onLoadingComplete(Drawable loadedImage) {
                // without a video and a given ratio, size the view to the loaded image
                if (videoUrl == null && loadedImage != null && 1 == aspectRatio) {
                    ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) customImageView.getLayoutParams();
                    String ratio;
                    // For example, a 800x1200 image is taller than wide and snaps to "1:1", while
                    // a 1200x800 image gives "1200:800".
                    if (loadedImage.getIntrinsicHeight() > loadedImage.getIntrinsicWidth()) {
                        // tall image, snap to 1:1
                        ratio = "1:1";
                    } else {
                        // use the image's own ratio
                        ratio = String.format("%s:%s", loadedImage.getIntrinsicWidth(), loadedImage.getIntrinsicHeight());
                    }

                    // update params with new ratio
                    imageParams.dimensionRatio = ratio;
                    customImageView.setLayoutParams(imageParams);
                }

                // The click listener is attached only once loading succeeds, so the image cannot
                // be tapped while loading or after a failure.
                customImageView.setImageBitmap(CameraImageHelper.drawableToBitmap(loadedImage));
                customImageView.setOnClickListener(new FeedImageClickListener(hasVideoPost, videoCaption, videoUrl, imageHiRes));
            }

            @Override
            public void onLoadingFailed(Exception reason) {
                // A failure leaves the view empty, and a null reason reports nothing.
                if (reason != null) {
                    ErrorReporter.report(reason);
                }
            }
        });
    }

    public static void openPlayer(PrireRoActivity context, String currentTitle, String videoUrl) {
        DatadogUserInfoProvider.INSTANCE.getTimeProvider().emit(PictureInPictureActivities.values());
        // Navigates through the primary navigation fragment's controller. The activity must have
        // one set, or there is no controller to find.
        NavHostFragment.findNavController(context.getSupportFragmentManager().getPrimaryNavigationFragment()).navigate(com.prirero.reraa17.R.id.to_fragment_player, PlayerFragment.playerArgs(videoUrl, currentTitle, true), null, null);
    }
}
