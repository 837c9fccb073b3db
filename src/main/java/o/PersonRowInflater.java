/*
 * Binds person rows in a list. createViewHolder finds the title, subtitle, image, badge and
 * position views. bindRow fills the position and subtitle, hiding the empty ones. bindImage loads
 * the photo, optionally over a colored round background. applyTheme styles the position text with
 * the body style. The casts in each method assume the holder came from createViewHolder and the
 * row info is a PersonRowInfo.
 */
package o;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.Themer;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.PersonRowInfo;
import com.prirero.reraa17.R;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import app.BaseRowInflater;

public final class PersonRowInflater extends BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo> {

    @Override
    public final void bindRow(BaseRowInflater.RowViewHolder viewHolder, BaseRowInfo rowInfo) {
        PersonViewHolder personViewHolder = (PersonViewHolder) viewHolder;
        PersonRowInfo personRowInfo = (PersonRowInfo) rowInfo;
        // The shared fields are bound by the base class first, then the person-specific ones.
        super.bindRow(personViewHolder, personRowInfo);
        String position = personRowInfo.position;
        if (personViewHolder.positionView != null) {
            // A null or empty position hides the view so a reused holder never shows
            // the previous row's text.
            if (!TextUtils.isEmpty(position)) {
                personViewHolder.positionView.setText(position);
                personViewHolder.positionView.setVisibility(View.VISIBLE);
            } else {
                personViewHolder.positionView.setVisibility(View.GONE);
            }
        }
        String subtitle = personRowInfo.subtitle;
        if (personViewHolder.subtitle != null) {
            // Subtitle follows the same rule as position. The early return skips the hide step.
            if (!TextUtils.isEmpty(subtitle)) {
                personViewHolder.subtitle.setText(subtitle);
                personViewHolder.subtitle.setVisibility(View.VISIBLE);
                return;
            }
            personViewHolder.subtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public final void bindImage(String imageUrl, ImageView imageView, BaseRowInfo rowInfo, String placeholder) {
        BaseRowInfo personRowInfo = (PersonRowInfo) rowInfo;
        if (imageView != null) {
            // With neither a URL nor a placeholder, the old image is cleared, but the method
            // continues.
            if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(placeholder)) {
                imageView.setImageBitmap(null);
            }
            imageView.setVisibility(View.VISIBLE);
            // A no_placeholder tag means the image is cleared and nothing is loaded or colored.
            if (imageView.getTag(R.id.no_placeholder) != null) {
                imageView.setImageBitmap(null);
                return;
            }
            // Avatar backgrounds are on only when the deserializer event is initialized and asks
            // for initials.
            boolean useAvatarBackground = DatadogUserInfoProvider.INSTANCE.getDeserializer().isEventInitialized() && DatadogUserInfoProvider.INSTANCE.getDeserializer().getEvent().showsInitials();
            // The background color is picked from the row's title (the person's name).
            if (useAvatarBackground && imageView != null && personRowInfo != null) {
                // buildRound with empty text draws only a colored circle. ColorGenerator maps the
                // same title to the same color, so one person keeps one color.
                imageView.setBackground(TextDrawable.builder().buildRound("", ColorGenerator.MATERIAL.getColor(personRowInfo.title)));
            }
            // An empty or null placeholder falls back to the default no-photo path. For example,
            // placeholder "" gives "icon.nophoto/file.png".
            String placeholderUrl = TextUtils.isEmpty(placeholder) ? "icon.nophoto/file.png" : placeholder;
            // With avatar backgrounds, the "no photo" image is not loaded and no placeholder is shown.
            if (imageUrl != null && (!imageUrl.contains("icon.nophoto/file.png") || !useAvatarBackground)) {
                // A failed load shows the placeholder, unless avatar backgrounds are on. A null
                // imageUrl loads nothing.
                ImageLoader.load(imageUrl, imageView, new PersonImageListener(imageView, useAvatarBackground ? null : placeholderUrl));
            } else {
                // This branch runs for a null URL, or for the no-photo image while avatar
                // backgrounds are on, so only the colored circle shows.
                imageView.setImageBitmap(null);
            }
        }
    }

    @Override
    public final void applyTheme(BaseRowInflater.RowViewHolder viewHolder, BaseRowInfo rowInfo) {
        PersonViewHolder personViewHolder = (PersonViewHolder) viewHolder;
        super.applyTheme(personViewHolder, (PersonRowInfo) rowInfo);
        // rowTheme supplies the theme node used for the position text.
        JsonNode theme = rowTheme();
        if (personViewHolder.positionView != null) {
            Themer.INSTANCE.applyTextStyle("body", personViewHolder.positionView, theme, null);
        }
    }

    @Override
    public final BaseRowInflater.RowViewHolder createViewHolder(View view) {
        // The holder is a PersonViewHolder, so the casts in bindRow and applyTheme succeed for
        // rows created here.
        PersonViewHolder personViewHolder = new PersonViewHolder(view);
        personViewHolder.title = (TextView) view.findViewById(R.id.title);
        personViewHolder.subtitle = (TextView) view.findViewById(R.id.subtitle);
        personViewHolder.image = (ImageView) view.findViewById(R.id.image);
        personViewHolder.badge = (TextView) view.findViewById(R.id.badge);
        // Missing ids leave fields null; bind and applyTheme check positionView and subtitle.
        personViewHolder.positionView = (TextView) view.findViewById(R.id.position);
        return personViewHolder;
    }

    /** Shows the placeholder image (if any) when the person's photo fails to load. */
    static final class PersonImageListener extends ImageLoader.ImageLoadingListener {
        private final ImageView imageView;
        private final String placeholderUrl;

        PersonImageListener(ImageView imageView, String placeholderUrl) {
            this.imageView = imageView;
            this.placeholderUrl = placeholderUrl;
        }

        @Override
        public void onLoadingFailed(Exception ex) {
            // A null placeholder means avatar backgrounds are on, so a failed load leaves the
            // image view as it was.
            if (placeholderUrl != null) {
                ImageLoader.load(placeholderUrl, imageView);
            }
        }
    }

    public static final class PersonViewHolder extends BaseRowInflater.RowViewHolder {
        /**
         * This stays null when the layout has no position view, which is why every use checks it.
         */
        TextView positionView;

        public PersonViewHolder(View view) {
            super(view);
        }
    }
}
