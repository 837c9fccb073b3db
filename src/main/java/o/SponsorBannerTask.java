/*
 * Shows one sponsor banner per run, cycling through the theme's "sponsors" images, while
 * LoadingScreen's scheduler runs it repeatedly. Each run advances the index, sizes the banner from
 * the screen's shorter side with a 16:10 ratio, and picks the cached drawable at index modulo the
 * image count. The view update is posted to the main thread, because runs execute on the scheduler
 * thread. The index and the cache live across runs, and they are touched only by that single
 * scheduler thread.
 */
package o;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.CouchTyper;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.NotImplementedException;

public final class SponsorBannerTask implements Runnable {
    private LoadingScreen owner;
    private JsonNode config;
    /**
     * Cache keyed by image position, that is index modulo the number of images.
     */
    private Map<Integer, BitmapDrawable> bitmaps;
    /**
     * Starts at -1 so the first run, which increments before use, shows image 0.
     */
    private int index;

    public SponsorBannerTask(LoadingScreen screen, JsonNode node) {
        owner = screen;
        config = node;
        bitmaps = new HashMap<>();
        index = -1;
    }

    @Override
    public final void run() {
        DeviceContext deviceType = DeviceContext.getInstance();
        // Advancing before any early return means a failed or skipped run still moves on to the
        // next image.
        index++;

        Display defaultDisplay = owner.getFragment().getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width2 = point.x;
        int height2 = point.y;

        // Jackson's path returns a missing node rather than null, and its text is empty, so an
        // absent margin_top leaves marginTop null.
        String s = config.path("sponsors").path("margin_top").asText();
        Float marginTop = null;
        if (s != null && !s.isEmpty())
            marginTop = CouchTyper.parseDimension(s);

        // width is the shorter screen side, height the longer one
        int width, height;
        if (width2 > height2) {
            width = height2;
            height = width2;
        } else {
            width = width2;
            height = height2;
        }

        int targetWidth;
        if (deviceType.isTablet()) {
            // Width here is the shorter screen side: on a 1080-pixel-wide phone the banner is 864
            // wide and 864 * 10 / 16 = 540 tall.
            targetWidth = (int) Math.round(width * 0.6);
        } else {
            targetWidth = (int) Math.round(width * 0.8);
        }
        int targetHeight = Math.round((float)targetWidth * 10 / 16);
        // margin_top is a fraction of the screen height; without it the banner sits at the bottom
        int margin = Math.round(marginTop != null ? height2 * marginTop : height2 - targetHeight);

        JsonNode images = config.path("sponsors").path("images");
        // Stopping on an empty list also prevents the modulo by zero below.
        if (images == null || images.size() == 0) return;

        images.path(index % images.size());
        BitmapDrawable drawable;
        try {
            final JsonNode imageObject = images.get(index % images.size());
            if (imageObject == null) {
                throw new NotImplementedException("We need to understand and fix this logic.");
            }
            drawable = bitmaps.get(index % images.size());
        } catch (Exception exception) {
            // The failure is reported and this run ends; the next run moves on to the next image.
            ErrorReporter.report(exception);
            return;
        }
        drawable.setDither(true);

        // Views may only be changed on the main thread, so the layout and image update is posted
        // there.
        new Handler(Looper.getMainLooper()).post(() -> {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The explicit size replaces the WRAP_CONTENT values, so the banner always gets the
            // computed 16:10 box, centred horizontally below the margin.
            layoutParams.width = targetWidth;
            layoutParams.height = targetHeight;
            layoutParams.setMargins(0, margin, 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            owner.views.sponsorsView.setLayoutParams(layoutParams);
            owner.views.sponsorsView.setImageDrawable(drawable);
            owner.views.sponsorsView.setVisibility(View.VISIBLE);
        });
    }
}
