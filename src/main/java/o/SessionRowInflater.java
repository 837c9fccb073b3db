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

/**
 * Binds session rows: tag, start time, track color stripe and registered check. Each holder view
 * is optional, and missing ones are skipped.
 */
public final class SessionRowInflater extends BasicRowInflater {

  @Override public final void bindRow(
      final RowInflater.ViewHolder viewHolder, final BaseRowInfo info
  ) {
    final SessionViewHolder holder = (SessionViewHolder) viewHolder;
    final SessionRowInfo item = (SessionRowInfo) info;
    super.bindRow(viewHolder, info);

    final String tag = item.tag;
    final String themeID = item.themeId;
    final String themeRole = item.themeRole;
    final String themeClass = item.themeClass;
    final String color = item.color;
    final String startTime = item.startTime;
    final String liveTag = item.registered;

    final JsonNode themeData = getThemeData();

    // tag
    if (holder.tag != null) {
      if (!TextUtils.isEmpty(tag)) {
        holder.tag.setText(tag);
        holder.tag.setVisibility(View.VISIBLE);
        Themer.applyTagTheme("tag", holder.tag, themeData, themeID, themeClass, themeRole);
      } else {
        // INVISIBLE keeps the view's layout space, so the row layout does not shift when a row has
        // no tag.
        holder.tag.setVisibility(View.INVISIBLE);
      }
    }

    // datetime
    if (holder.start != null) {
      if (!TextUtils.isEmpty(startTime)) {
        holder.start.setText(startTime);
        holder.start.setVisibility(View.VISIBLE);
      } else {
        holder.start.setVisibility(View.INVISIBLE);
      }
    }

    final ThemeHelper themeHelper = ThemeHelper.getInstance();

    // track indicator
    if (holder.trackIndicator != null) {
      // color takes precedence over themeID. If both are empty, the stripe keeps whatever
      // background it already had.
      if (!TextUtils.isEmpty(color)) {
        holder.trackIndicator.setBackgroundColor(themeHelper.parseColor(color, 0));
      } else if (!TextUtils.isEmpty(themeID)) {
        holder.trackIndicator.setBackgroundColor(themeHelper.parseColor(themeID, 0));
      }
    }

    // small orange check
    if (holder.orangeCheck != null) {
      // Reset to GONE first so a reused holder does not keep a previous row's check.
      holder.orangeCheck.setVisibility(View.GONE);
      try {
        // parseBoolean never throws. It returns true only for "true" in any case, and false for
        // null or anything else.
        final boolean highlight = Boolean.parseBoolean(liveTag);
        if (highlight) {
          holder.orangeCheck.setVisibility(View.VISIBLE);
        }
      } catch (Exception err) {
        VitalLogger.log(logClient, "Unable to parse boolean from registered string");
      }
    }
  }

  /**
   * Only update theme and not real data.
   */
  @Override public final void updateTheme(
      final RowInflater.ViewHolder viewHolder, final BaseRowInfo info
  ) {
    final SessionViewHolder holder = (SessionViewHolder) viewHolder;
    final SessionRowInfo item = (SessionRowInfo) info;
    // holder and item are the same objects as viewHolder and info, only cast.
    super.updateTheme(holder, item);

    final JsonNode themeData = getThemeData();

    // tag
    if (holder.tag != null) {
      Themer.applyTextTheme("tag", holder.tag, themeData, null);
    }

    // datetime
    if (holder.start != null) {
      Themer.applyTextTheme("datetime", holder.start, themeData, null);
    }

    // track indicator
    if (holder.trackIndicator != null) {
      Themer.applyBackgroundTheme("track_tag", holder.trackIndicator, themeData, null);
    }

    // small orange check
    if (holder.orangeCheck != null) {
      Themer.applyCheckTheme(holder.orangeCheck, themeData);
    }

    // title
    if (holder.expander != null) {
      Themer.applyIconTheme("title", holder.expander, themeData);
    }

    if (holder.separator != null) {
      Themer.applySeparatorTheme(holder.separator, getSeparatorStyle());
    }
  }

  /**
   * findViewById returns null when the layout lacks an id. bindRow and updateTheme null-check
   * these fields.
   */
  @Override public final RowInflater.ViewHolder createViewHolder(View view) {
    final SessionViewHolder holder = new SessionViewHolder(view);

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

  /**
   * The fields are filled by createViewHolder, not by the constructor.
   */
  public static final class SessionViewHolder extends BasicRowInflater.BasicViewHolder {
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
