package o;

import android.content.res.ColorStateList;
import android.text.TextUtils;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class BannerRowInflater extends HolderRowInflater {
    private final ContrastModeHelper contrastHelper = AppServices.getContrastModeHelper();

    @Override
    public final void bindContent(RowViewHolders.Holder holder, BaseRowInfo baseRowInfo) {
        super.bindContent(holder, baseRowInfo);
        // With an empty or missing imageUrl no load starts, so the image view keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(baseRowInfo.imageUrl)) {
            ImageLoader.load(baseRowInfo.imageUrl, holder.imageView, null, null, null, false, false, false, null, null, 1964);
        }
    }

    @Override
    public final void applyStyle(RowViewHolders.Holder holder, BaseRowInfo baseRowInfo) {
        super.applyStyle(holder, baseRowInfo);
        if (!TextUtils.isEmpty(baseRowInfo.imageUrl)) {
            // The overlay alpha is configured as a percentage.
            if (getStyle().has("banner_overlay_alpha")) {
                // The value is a percentage and float division applies, so 40 gives an alpha of
                // 0.4.
                holder.overlayView.setAlpha((float) (getStyle().get("banner_overlay_alpha").asInt() / 100.0f));
            } else {
                // With an image but no configured alpha, the overlay dims it at 20%.
                holder.overlayView.setAlpha(0.2f);
            }
        } else {
            // Without an image the overlay is fully transparent.
            holder.overlayView.setAlpha(0.0f);
        }
        String asText = getStyle().get("background_color").asText("#ffffffff");
        // Any appearance other than Default takes Background4 from the contrast palette (fallback
        // -1) and ignores background_color. Otherwise the style colour is used, defaulting to
        // opaque white.
        boolean contrastMode = this.contrastHelper.appearance != ContrastModeHelper.Appearance.Default;
        ColorStateList valueOf = ColorStateList.valueOf(contrastMode ? this.contrastHelper.getColor(ContrastModeColor.Background4, -1) : ThemeHelper.getInstance().getColor(asText).intValue());
        ((BorderDrawable) holder.border).setBorderColor(valueOf);
    }
}
