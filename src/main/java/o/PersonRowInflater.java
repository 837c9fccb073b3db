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

/**
 * Row binder for people: adds an optional position line to the base row and gives person images
 * avatar backgrounds and placeholders.
 */
public final class PersonRowInflater extends RowInflater {

    @Override
    public final void bind(RowInflater.IconCompatParcelizer viewHolder, BaseRowInfo rowInfo) {
        PersonViewHolder personViewHolder = (PersonViewHolder) viewHolder;
        PersonRowInfo personRowInfo = (PersonRowInfo) rowInfo;
        // Base row fields are bound first; the position and subtitle views may be absent from the
        // layout, so a null view is skipped.
        super.bind(personViewHolder, personRowInfo);
        String position = personRowInfo.position;
        if (personViewHolder.positionView != null) {
            // A null or empty position hides the view (8 is GONE) so a reused holder never shows
            // the previous row's text.
            if (!TextUtils.isEmpty(position)) {
                personViewHolder.positionView.setText(position);
                personViewHolder.positionView.setVisibility(0);
            } else {
                personViewHolder.positionView.setVisibility(8);
            }
        }
        String subtitle = personRowInfo.subtitle;
        if (personViewHolder.subtitleView != null) {
            if (!TextUtils.isEmpty(subtitle)) {
                personViewHolder.subtitleView.setText(subtitle);
                personViewHolder.subtitleView.setVisibility(0);
                // Only ends bind early; nothing follows the subtitle step.
                return;
            }
            personViewHolder.subtitleView.setVisibility(8);
        }
    }

    @Override
    public final void loadImage(String imageUrl, ImageView imageView, BaseRowInfo rowInfo, String placeholder) {
        BaseRowInfo personRowInfo = (PersonRowInfo) rowInfo;
        if (imageView != null) {
            // With neither URL nor placeholder the old bitmap is cleared, but the view is still
            // shown and the steps below still run.
            if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(placeholder)) {
                imageView.setImageBitmap(null);
            }
            imageView.setVisibility(0);
            // A view tagged no_placeholder stays empty: no avatar background and no load.
            if (imageView.getTag(R.id.no_placeholder) != null) {
                imageView.setImageBitmap(null);
                return;
            }
            boolean useAvatarBackground = DatadogUserInfoProvider.instance().usesAvatarBackgrounds();
            // The background color is picked from the row's colorKey.
            if (useAvatarBackground && imageView != null && personRowInfo != null) {
                imageView.setBackground(AvatarBackgrounds.INSTANCE.create(AudioAttributesImplBaseParcelizer.colorFor(personRowInfo.colorKey)));
            }
            // Without a placeholder the stock no-photo icon path is used.
            String placeholderUrl = TextUtils.isEmpty(placeholder) ? GesturesListener.resolvePath("icon.nophoto/file.png", DatadogUserInfoProvider.instance(), false) : GesturesListener.resolvePath(placeholder, DatadogUserInfoProvider.instance(), false);
            // With avatar backgrounds, the "no photo" image is not loaded and no placeholder is shown.
            if (imageUrl != null && (!imageUrl.contains("icon.nophoto/file.png") || !useAvatarBackground)) {
                // true ^ flag is !flag: a placeholder is passed only when avatar backgrounds are
                // off. A null imageUrl loads nothing.
                GesturesListener.loadImage(imageUrl, imageView, true ^ useAvatarBackground ? placeholderUrl : null, true, new PersonImageListener(), null, 32, null);
            }
        }
    }

    @Override
    public final void applyTheme(RowInflater.IconCompatParcelizer viewHolder, BaseRowInfo rowInfo) {
        PersonViewHolder personViewHolder = (PersonViewHolder) viewHolder;
        super.applyTheme(personViewHolder, (PersonRowInfo) rowInfo);
        JsonNode theme = getTheme();
        if (personViewHolder.positionView != null) {
            // Position text takes the "body" style after the base theming.
            Themer.read("body", personViewHolder.positionView, theme, null);
        }
    }

    @Override
    public final RowInflater.IconCompatParcelizer createViewHolder(View view) {
        PersonViewHolder personViewHolder = new PersonViewHolder(view);
        personViewHolder.titleView = (TextView) view.findViewById(R.id.title);
        personViewHolder.subtitleView = (TextView) view.findViewById(R.id.subtitle);
        personViewHolder.imageView = (RowImageView) view.findViewById(R.id.image);
        personViewHolder.badgeView = (TextView) view.findViewById(R.id.badge);
        // Missing ids leave fields null; bind and applyTheme check positionView and subtitleView.
        personViewHolder.positionView = (TextView) view.findViewById(R.id.position);
        return personViewHolder;
    }

    public static final class PersonViewHolder extends RowInflater.IconCompatParcelizer {
        TextView positionView;

        public PersonViewHolder(View view) {
            super(view);
        }
    }
}
