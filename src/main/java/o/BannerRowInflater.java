/*
 * Binds and themes a banner row whose image comes from the row info. The image loads only when img
 * is non-empty. Theming sets the strength of the overlay over that image and draws the image
 * border in the row background color, or in a contrast palette color when contrast mode is on.
 */
package o;

import android.content.res.ColorStateList;
import android.text.TextUtils;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import app.BaseRowInflater;

public final class BannerRowInflater extends BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo> {
    private final ContrastModeHelper contrastHelper = DatadogUserInfoProvider.INSTANCE.getContrastModeHelper();

    @Override
    public final void bindRow(BaseRowInflater.RowViewHolder holder, BaseRowInfo baseRowInfo) {
        super.bindRow(holder, baseRowInfo);
        // An empty or null img skips loading, so the image view keeps whatever it already showed.
        if (!TextUtils.isEmpty(baseRowInfo.img)) {
            ImageLoader.INSTANCE.load(baseRowInfo.img, holder.image, null);
        }
    }

    @Override
    public final void applyTheme(BaseRowInflater.RowViewHolder holder, BaseRowInfo baseRowInfo) {
        super.applyTheme(holder, baseRowInfo);
        if (!TextUtils.isEmpty(baseRowInfo.img)) {
            // The overlay alpha is configured as a percentage.
            if (rowTheme().has("banner_overlay_alpha")) {
                // Dividing by 100.0f keeps the fraction, so a configured 35 becomes an alpha of
                // 0.35.
                holder.backgroundOverlay.setAlpha((float) (rowTheme().get("banner_overlay_alpha").asInt() / 100.0f));
            } else {
                // With an image but no configured value, the overlay dims it by a fixed 20
                // percent.
                holder.backgroundOverlay.setAlpha(0.2f);
            }
        } else {
            // Without an image there is nothing to dim, so the overlay becomes fully transparent.
            holder.backgroundOverlay.setAlpha(0.0f);
        }
        String asText = rowTheme().path("background_color").asText("#ffffffff");
        // Any appearance other than Default counts as contrast mode.
        boolean contrastMode = this.contrastHelper.appearance != ContrastModeHelper.Appearance.Default;
        // A fallback of -1 is opaque white as an ARGB int, and the cast below requires
        // holder.image to be a RoundedImageView.
        ColorStateList valueOf = ColorStateList.valueOf(contrastMode ? this.contrastHelper.colorOr(ContrastModeColor.Background4, -1) : ThemeHelper.getInstance().parseColorOrDefault(asText, -1));
        ((RoundedImageView) holder.image).setBorderColor(valueOf);
    }
}
