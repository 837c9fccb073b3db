/*
 * Builds and fills list rows for sessions. createViewHolder looks up each row view by id. bindRow
 * writes the session's tag, start time, track color and registered check after the base class
 * binds the shared fields. applyTheme restyles the same views from the row theme without touching
 * data. Any optional view may be null when the layout lacks its id, so every step checks first.
 */
package o;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.SessionRowInfo;
import com.prirero.reraa17.R;

import app.BaseRowInflater;

public final class SessionRowInflater extends BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo> {

  @Override public final void bindRow(
      final BaseRowInflater.RowViewHolder viewHolder, final BaseRowInfo info
  ) {
    // Both casts require a holder made by createViewHolder and a SessionRowInfo item; anything
    // else throws ClassCastException.
    final SessionViewHolder holder = (SessionViewHolder) viewHolder;
    final SessionRowInfo item = (SessionRowInfo) info;
    super.bindRow(viewHolder, info);

    final String tag = item.tag;
    final String themeID = item.themeId;
    final String themeRole = item.themeRole;
    final String themeClass = item.themeClass;
    final String color = item.trackIndicatorColor;
    final String startTime = item.start;
    final String liveTag = item.registered;

    final JsonNode themeData = rowTheme();

    // tag
    if (holder.tag != null) {
      if (!TextUtils.isEmpty(tag)) {
        holder.tag.setText(tag);
        holder.tag.setVisibility(View.VISIBLE);
        Themer.INSTANCE.applyTextStyle("tag", holder.tag, themeData, null);
      } else {
        // INVISIBLE rather than GONE keeps the tag's space in the layout.
        holder.tag.setVisibility(View.INVISIBLE);
      }
    }

    // datetime
    if (holder.start != null) {
      if (!TextUtils.isEmpty(startTime)) {
        // Unlike the tag, the start time gets no text style here; applyTheme styles it as
        // "datetime".
        holder.start.setText(startTime);
        holder.start.setVisibility(View.VISIBLE);
      } else {
        holder.start.setVisibility(View.INVISIBLE);
      }
    }

    final ThemeHelper themeHelper = ThemeHelper.getInstance();

    // track indicator
    if (holder.trackIndicator != null) {
      // The explicit track color wins; otherwise themeId is parsed as the color, with 0 passed as
      // the default. If both are empty the background is not set here, so a reused row keeps its
      // earlier color.
      if (!TextUtils.isEmpty(color)) {
        holder.trackIndicator.setBackgroundColor(themeHelper.parseColorOrDefault(color, 0));
      } else if (!TextUtils.isEmpty(themeID)) {
        holder.trackIndicator.setBackgroundColor(themeHelper.parseColorOrDefault(themeID, 0));
      }
    }

    // small orange check
    if (holder.orangeCheck != null) {
      // Hidden first, then shown only when registered reads "true" in any letter case; null or any
      // other text keeps it hidden.
      holder.orangeCheck.setVisibility(View.GONE);
      try {
        final boolean highlight = Boolean.parseBoolean(liveTag);
        if (highlight) {
          holder.orangeCheck.setVisibility(View.VISIBLE);
        }
      } catch (Exception err) {
        VitalLogger.error("SessionRowInflater", "Unable to parse boolean from registered string");
      }
    }
  }

  /**
   * Only update theme and not real data.
   */
  @Override public final void applyTheme(
      final BaseRowInflater.RowViewHolder viewHolder, final BaseRowInfo info
  ) {
    final SessionViewHolder holder = (SessionViewHolder) viewHolder;
    final SessionRowInfo item = (SessionRowInfo) info;
    // Casts as in bindRow; the base class styles the shared views first.
    super.applyTheme(holder, item);

    final JsonNode themeData = rowTheme();

    // tag
    if (holder.tag != null) {
      Themer.INSTANCE.applyTextStyle("tag", holder.tag, themeData, null);
    }

    // datetime
    if (holder.start != null) {
      Themer.INSTANCE.applyTextStyle("datetime", holder.start, themeData, null);
    }

    // track indicator
    if (holder.trackIndicator != null) {
      Themer.INSTANCE.applyBackground("track_tag", holder.trackIndicator, themeData, null);
    }

    // small orange check
    if (holder.orangeCheck != null) {
      Themer.INSTANCE.applyCheckmark(holder.orangeCheck, themeData);
    }

    // title
    if (holder.expander != null) {
      // The expander takes its color from the "title" style.
      Themer.INSTANCE.applyExpanderColor("title", holder.expander, themeData);
    }

    if (holder.separator != null) {
      Themer.INSTANCE.applyBottomBorder(holder.separator, themeData);
    }
  }

  @Override public final BaseRowInflater.RowViewHolder createViewHolder(View view) {
    final SessionViewHolder holder = new SessionViewHolder(view);

    // findViewById returns null for ids missing from this layout, which is why the bind and theme
    // steps check each view.
    holder.title = view.findViewById(R.id.title);
    holder.subtitle = (TextView)view.findViewById(R.id.subtitle);
    holder.image = (ImageView)view.findViewById(R.id.image);
    holder.badge = view.findViewById(R.id.badge);
    holder.tag = view.findViewById(R.id.tag);
    holder.start = view.findViewById(R.id.start);
    holder.trackIndicator = view.findViewById(R.id.track_indicator);
    holder.orangeCheck = (ImageView)view.findViewById(R.id.image_orange_check);
    holder.expander = (ImageView)view.findViewById(R.id.expander);
    holder.separator = view.findViewById(R.id.separator);

    return holder;
  }

  public static final class SessionViewHolder extends BaseRowInflater.RowViewHolder {
    /**
     * Session-specific views; title, subtitle, image and badge come from the base holder.
     */
    View trackIndicator;

    TextView tag;

    TextView start;

    ImageView orangeCheck;
    ImageView expander;
    View separator;

    public SessionViewHolder(View view) {
      super(view);
    }
  }
}
