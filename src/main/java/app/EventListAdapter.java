/*
 * Builds the rows of a RecyclerView event list. Events and invitations become EventRowInfo rows,
 * which are sorted by section order and then title, and a header row is inserted before the first
 * row of each section. setItems fills visibleItems with the full list and copies it into items,
 * the list the adapter shows. setFilterType and setSearchQuery then compute a visibility map over
 * visibleItems and add or remove rows in items one at a time, with item-level notifications.
 * Section definitions live in two static maps that all instances and RowComparator share, so
 * updateSections must run before any sorting.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.adapters.recyclerviews.RecyclerModelAdapter;
import com.prirero.android.domain.data.model.PrireRoEvent;
import com.prirero.android.eventlist.EventListViewModel;
import com.prirero.android.eventlist.data.EventRowInfo;
import com.prirero.android.eventlist.view.EventListFilterLayout;
import com.prirero.android.models.Invitation;
import com.prirero.android.models.InvitationResponse;
import com.prirero.android.utils.ObjectMapperFactory;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import o.AppContextHolder;
import o.ClassResolver;
import o.DecodeState;
import o.ImageLoader;
import o.Pair2;
import o.TrHelper;
import o.VitalLogger;

/**
 * Adapter for displaying event rows in the event sections in the event list items are stored in
 * {@link #items}
 */
public class EventListAdapter extends RecyclerModelAdapter<EventRowInfo, EventListAdapter.RowViewHolder> {

  /**
   * Rows currently shown. getItemCount, getItemViewType and onBindViewHolder index into this list,
   * and hideItem and showItem edit it in place.
   */
  private List<EventRowInfo> items = new ArrayList<>();
  /**
   * All rows from the last setItems, headers included, minus any passed to removeItem. Filtering
   * never shrinks it; applyFilter scans it on every filter or search pass.
   */
  private List<EventRowInfo> visibleItems = new ArrayList<>();
  /**
   * Receives row clicks and long clicks, and a notice from applyVisibility after visibility
   * changes.
   */
  private RowClickListener listener;

  /**
   * Read once in the constructor from the default shared preferences. When true, onBindViewHolder
   * shows and fills the username view.
   */
  private boolean showStatusBadge;

  /**
   * Null means no time filter, because toTimeStatus returns null for it.
   */
  private EventListFilterLayout.FilterType filterType;
  /**
   * Null or empty disables text matching in applySearch.
   */
  private String searchQuery;

  /**
   * Static map of every section category keyed by its id, in the sorted order from updateSections.
   * It is cleared and rebuilt on each call, so every adapter sees the latest set.
   */
  private static LinkedHashMap<String, InvitationResponse.Category> sectionsById = new LinkedHashMap<>();
  /**
   * Static map from section id to its category and header row, for every section except the
   * selected one. insertSectionHeaders and sectionHeaderVisibility iterate its values in insertion
   * order.
   */
  private static LinkedHashMap<String, Pair2<InvitationResponse.Category, EventRowInfo>> sectionRows = new LinkedHashMap<>();
  public EventListAdapter(RowClickListener listener) {
    this.listener = listener;
    // Preferences are reached through the static application context set in the static
    // initializer, so that context must already exist.
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(scheduler.getApplicationContext());
    Object[] key = new Object[1];
    // decodeCipherString writes the preference key into key[0], and it is interned before the
    // lookup.
    decodeCipherString(new char[]{}, 9 - TextUtils.getTrimmedLength(""), (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 23), key);
    showStatusBadge = preferences.getBoolean(((String) key[0]).intern(), false);
    // Seeds the static maps with only the built-in time sections, so RowComparator can resolve
    // categories before the first setItems.
    updateSections((List)null);
  }

  public final void setItems(List<EventRowInfo> eventRows, List<InvitationResponse.Category> categories) {
    // Sections must be rebuilt before sorting, because RowComparator resolves each row's category
    // through the static maps.
    updateSections(categories);
    // The caller's list is changed in place: it is sorted, may lose its first row, and receives
    // header rows.
    Collections.sort(eventRows, new EventListAdapter.RowComparator());
    removeLeadingSelected(eventRows);
    visibleItems.clear();
    visibleItems.addAll(insertSectionHeaders(eventRows));
    items.clear();
    // items becomes a copy of visibleItems, so the current filter and search are not reapplied
    // here; notifyDataSetChanged then redraws everything.
    items.addAll(visibleItems);
    notifyDataSetChanged();
  }

  private static void updateSections(List<InvitationResponse.Category> sections){
    // With no list, only the six built-in time sections are used. A given list is changed in
    // place, because the built-in sections are appended to it.
    if (sections == null) sections = new ArrayList<>();
    // The order values -1, 1000 to 1003 and 9999 are stored on each category, and RowComparator
    // orders rows by them.
    sections.add(createSection(EventListViewModel.EventTimeStatus.SELECTED, -1));
    sections.add(createSection(EventListViewModel.EventTimeStatus.TESTING, 1000));
    sections.add(createSection(EventListViewModel.EventTimeStatus.CURRENT, 1001));
    sections.add(createSection(EventListViewModel.EventTimeStatus.UPCOMING, 1002));
    sections.add(createSection(EventListViewModel.EventTimeStatus.PAST, 1003));
    sections.add(createSection(EventListViewModel.EventTimeStatus.UNKNOWN, 9999));

    // Uses the natural ordering of Category, so the maps below are filled in that sorted order.
    Collections.sort(sections);

    sectionsById.clear();
    sectionRows.clear();

    for (InvitationResponse.Category category : sections) {
      // A repeated id keeps the value put last but keeps its first insertion position, as
      // LinkedHashMap does when a key is put again.
      sectionsById.put(category.id, category);
      // Ids from createSection are lower-case enum names, so the id is upper-cased before it is
      // compared with the enum name. The selected section gets no header row.
      if (!category.id.toUpperCase().equals(EventListViewModel.EventTimeStatus.SELECTED.name())) {
        sectionRows.put(category.id, new Pair2<>(category, createSectionRow(category)));
      }
    }
  }

  private static void removeLeadingSelected(List<EventRowInfo> eventRowInfos) {
    // Only the first row is checked, so at most one selected-status row is dropped. After sorting,
    // that first row is the one with the lowest section order. An empty list is left unchanged.
    if (!eventRowInfos.isEmpty() && eventRowInfos.get(0).timeStatus() == EventListViewModel.EventTimeStatus.SELECTED){
      eventRowInfos.remove(0);
    }
  }

  private static InvitationResponse.Category createSection(EventListViewModel.EventTimeStatus sectionType, int order) {
    InvitationResponse.Category category = new InvitationResponse.Category();
    // The id is the lower-case enum name, for example UPCOMING becomes "upcoming".
    category.id = sectionType.name().toLowerCase();
    category.order = order;
    String suffix = "";
    // The display name comes from a TrHelper translation of a fixed key.
    category.name = TrHelper.getInstance().translate("eventslist.sections." + suffix);
    return category;
  }

  private static EventRowInfo createSectionRow(InvitationResponse.Category category) {
    // The header row uses the category id both as its identity and as its categoryKey, and copies
    // the category name as its title.
    EventRowInfo result = new EventRowInfo(category.id);
    result.title = category.getName();
    result.categoryKey = category.id;
    return result;
  }

  /** Event converted to {@link EventRowInfo} */
  public static EventRowInfo fromEvent(PrireRoEvent event) {
    // A null event gives a null row rather than an exception.
    if (event == null) {
      return null;
    }
    EventRowInfo result = new EventRowInfo(EventRowInfo.Type.EVENT, event.getEid(), event.getPid());
    result.event = event;

    // Falls back to the event id as the title when the description map has no "title" key.
    if (event.getEventDescription().containsKey("title")) {
      result.title = TrHelper.getInstance().translateField("title", event.getEventDescription());
    } else {
      result.title = event.getEid();
    }

    event.getImgUrl();
    // Times are copied as given. onBindViewHolder leaves the dates blank when either one is
    // PrireRoEvent.UNKNOWN_DATE_TIME.
    result.startTime = event.getStartDateTime();
    result.endTime = event.getEndDateTime();
    result.timeZone = event.getTimeZone();

    result.categoryKey = event.getCategoryId();
    // The stage label is mapped to a StageStatus by EventRowInfo.StageStatus.fromLabel.
    result.stageStatus = EventRowInfo.StageStatus.fromLabel(event.getStage());
    return result;
  }

  /** Invitation converted to {@link EventRowInfo} */
  public static EventRowInfo fromInvitation(Invitation invitation) {
    // The invitation is dereferenced at once, so it must not be null.
    EventRowInfo result = new EventRowInfo(EventRowInfo.Type.INVITATION, invitation.eid, invitation.pid);
    ObjectMapper mapper = ObjectMapperFactory.getMapper();
    result.invitation = invitation;
    String title = "";
    if (invitation.title != null) {
      // Jackson converts the whole invitation to a Map so translateField can read its title entry.
      // A null title leaves the empty string.
      title = TrHelper.getInstance().translateField("title", mapper.convertValue(invitation, Map.class));
    }
    result.title = title;
    String subtitle = "";
    if (invitation.subtitle != null) {
      // The subtitle is translated the same way, and the search matches against this subtitle.
      subtitle = TrHelper.getInstance().translateField("subtitle", mapper.convertValue(invitation, Map.class));
    }
    result.subtitle = subtitle;
    // startDate and endDate are epoch seconds, so 1000 becomes 1000000 ms. The DateTime objects
    // use the default zone.
    result.startTime = new DateTime(TimeUnit.SECONDS.toMillis(invitation.startDate));
    result.endTime = new DateTime(TimeUnit.SECONDS.toMillis(invitation.endDate));
    if (invitation.timezone != null) {
      // The zone is set only when the invitation names one. Joda's forID throws
      // IllegalArgumentException on an unknown id.
      result.timeZone = DateTimeZone.forID(invitation.timezone);
    }
    result.categoryKey = invitation.categoryId;
    result.stageStatus = EventRowInfo.StageStatus.fromLabel(invitation.stage);
    return result;
  }

  @Override
  public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createRow(parent, viewType);
  }

  @Override
  public int getItemViewType(int position) {
    // Header rows are type 1 and every other row is type 2. createRow maps these numbers back to
    // layouts.
    return items.get(position).type == EventRowInfo.Type.HEADER ? 1 : 2;
  }

  private static RowViewHolder createRow(ViewGroup parent, int viewType) {
    // Type 2 gets the event row layout. Any other type falls through to the section header layout.
    if (viewType == 2) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event, parent, false);
      return new RowViewHolder(view);
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event_section, parent, false);
    return new RowViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final void setSearchQuery(String query) {
    // Each change recomputes visibility from scratch over visibleItems, combining the stored
    // filter with the new query.
    searchQuery = query;
    applyVisibility(applySearch());
  }

  public final void setFilterType(EventListFilterLayout.FilterType type) {
    // Recomputes visibility the same way, combining the new filter with the stored query.
    filterType = type;
    applyVisibility(applySearch());
  }

  private Map<EventRowInfo, Boolean> applySearch() {
    // Works in two passes. applyFilter marks every row true or false, and then only rows still
    // true are checked against the query.
    Map<EventRowInfo, Boolean> filterResult = applyFilter();

    if (!TextUtils.isEmpty(searchQuery)) {
      List<EventRowInfo> filteredItems = collectVisible(filterResult);
      for (EventRowInfo item : filteredItems) {
        if (item.type != EventRowInfo.Type.HEADER) {
          String title = item.title != null ? item.title : "";
          String city = item.subtitle != null ? item.subtitle : "";
          // A non-header row stays visible if its title or subtitle contains the query, ignoring
          // case. For example, the query "par" keeps a row titled "Paris Expo". Headers keep
          // whatever the filter gave them.
          if (!title.toLowerCase().contains(searchQuery.toLowerCase()) && !city.toLowerCase().contains(searchQuery.toLowerCase())) {
            filterResult.put(item, false);
          } else {
            filterResult.put(item, true);
          }
        }
      }
    } else {
      // With no query, rows already true are set true again, so the map is effectively unchanged.
      List<EventRowInfo> filteredItems = collectVisible(filterResult);
      for (EventRowInfo item : filteredItems) {
        filterResult.put(item, true);
      }
    }

    return filterResult;
  }

  private static List<EventRowInfo> collectVisible(Map<EventRowInfo, Boolean> filterResult) {
    // Null input gives null, so callers that iterate the result need a non-null map, which
    // applyFilter always returns.
    if (filterResult == null) {
      return null;
    }
    List<EventRowInfo> filteredItems = new ArrayList<>();
    // The result follows HashMap iteration order, not list order.
    for (Map.Entry<EventRowInfo, Boolean> item : filterResult.entrySet()) {
      if (item.getValue()) {
        filteredItems.add(item.getKey());
      }
    }
    return filteredItems;
  }

  private Map<EventRowInfo, Boolean> applyFilter() {
    Map<EventRowInfo, Boolean> result = new HashMap<>();
    EventListViewModel.EventTimeStatus section = toTimeStatus(filterType);

    // With a time filter, only non-header rows of that status are true, so every header is hidden.
    if (section != null) {
      Iterator<EventRowInfo> infoIterator = visibleItems.iterator();
      while (infoIterator.hasNext()) {
        EventRowInfo eventInfo = infoIterator.next();
        if (eventInfo.timeStatus() == section &&
            eventInfo.type != EventRowInfo.Type.HEADER) {
          result.put(eventInfo, true);
        } else {
          result.put(eventInfo, false);
        }
      }
    } else {
      Iterator<EventRowInfo> infoIterator = visibleItems.iterator();
      while (infoIterator.hasNext()) {
        // Without a filter every row starts true, and then the header entries are overwritten by
        // sectionHeaderVisibility, which hides sections with no rows.
        result.put(infoIterator.next(), true);
      }
      result.putAll(sectionHeaderVisibility(visibleItems));
    }

    return result;
  }

  private void applyVisibility(Map<EventRowInfo, Boolean> filterResult) {
    // HashMap iteration order is unspecified. showItem places rows by comparison, so the final
    // order of items does not depend on the order of these notifications.
    Iterator<Map.Entry<EventRowInfo, Boolean>> iterator = filterResult.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<EventRowInfo, Boolean> item = iterator.next();
      if (item.getValue()) {
        // A true entry is inserted at its sorted place if it is missing, and a false entry is
        // removed if it is present.
        showItem(item.getKey());
      } else {
        hideItem(item.getKey());
      }
      RowClickListener listener = this.listener;
      if (listener != null) {
        // The listener, when set, is called once for each processed entry.
        listener.onItemsChanged();
      }
    }
  }

  /**
   * Inserts the section header row in front of the first item of each section
   * @param itemsInfo Current list items
   * @return Updated list items
   */
  private List<EventRowInfo> insertSectionHeaders(List<EventRowInfo> itemsInfo) {
    // Holds the adapter's monitor while the list is scanned and changed.
    synchronized (this) {
      // A working copy of the headers in section order. A header is removed from it once it has
      // been placed or found already in the list, so each header is inserted at most once.
      List<Pair2<InvitationResponse.Category, EventRowInfo>> sectionItemInfo = new ArrayList<>(sectionRows.values());
      Iterator<Pair2<InvitationResponse.Category, EventRowInfo>> iterator = sectionItemInfo.iterator();
      // The scan stops early when every header has been placed.
      for (int i = 0; i < itemsInfo.size() && !sectionItemInfo.isEmpty(); i++) {
        EventRowInfo itemInfo = itemsInfo.get(i);
        if (itemInfo.type != EventRowInfo.Type.HEADER) {
          while (iterator.hasNext()) {
            final EventRowInfo sectionInfo = iterator.next().second;
            // A header that is already in the list is dropped from the candidates without being
            // inserted again.
            if (itemsInfo.contains(sectionInfo)) {
              iterator.remove();
            } else if (itemInfo.invitationCategory(sectionsById, sectionRows) == sectionInfo.invitationCategory(sectionsById, sectionRows)) {
              itemsInfo.add(i, sectionInfo);
              // Moves i past the inserted header. For example, rows [a1, a2, b1] in sections A and
              // B become [HA, a1, a2, HB, b1].
              i++;
              iterator.remove();
              break;
            }
          }
          // The candidate scan restarts from the first remaining header for the next row.
          iterator = sectionItemInfo.iterator();
        }
      }
    }
    return itemsInfo;
  }

  /** A section header is visible when at least one non-header item belongs to its section. */
  private static Map<EventRowInfo, Boolean> sectionHeaderVisibility(List<EventRowInfo> infos) {
    // Every header in sectionRows gets an entry, even one that is not in the given list.
    // Categories are matched by object identity, as in insertSectionHeaders.
    Map<EventRowInfo, Boolean> result = new HashMap<>();
    for (Pair2<InvitationResponse.Category, EventRowInfo> sectionItemInfo : sectionRows.values()) {
      boolean hasElements = false;
      for (EventRowInfo itemInfo : infos) {
        if (itemInfo.type != EventRowInfo.Type.HEADER &&
            itemInfo.invitationCategory(sectionsById, sectionRows) == sectionItemInfo.second.invitationCategory(sectionsById, sectionRows)) {
          hasElements = true;
          break;
        }
      }
      result.put(sectionItemInfo.second, hasElements);
    }
    return result;
  }

  private void hideItem(EventRowInfo item) {
    // Finds the row by equals and removes only its first occurrence. The index is taken before
    // removal, so the notification points at the old position.
    int itemIndex = items.indexOf(item);
    if (itemIndex >= 0) {
      items.remove(itemIndex);
      notifyItemRemoved(itemIndex);
    }
  }

  private void showItem(EventRowInfo item) {
    // The row is placed before the first shown row that compares greater, or at the end. In an
    // already sorted list this keeps the list sorted: a row of order 1002 among rows of order
    // 1001, 1001 and 1003 goes to index 2.
    if (!items.contains(item)) {
      int index = items.size();
      for (int i = 0; i < items.size(); i++) {
        if (RowComparator.compareRows(item, items.get(i)) < 0) {
          index = i;
          break;
        }
      }
      items.add(index, item);
      notifyItemInserted(index);
    }
  }

  public final void removeItem(EventRowInfo itemInfo) {
    // A row missing from visibleItems is ignored even if it is shown.
    int index = visibleItems.indexOf(itemInfo);
    if (index < 0) {
      return;
    }
    visibleItems.remove(index);
    // Section headers are not reconsidered here. Their visibility changes only on the next filter
    // or search pass.
    hideItem(itemInfo);
  }

  private static EventListViewModel.EventTimeStatus toTimeStatus(EventListFilterLayout.FilterType filterType) {
    if (filterType == null) {
      return null;
    }
    EventListViewModel.EventTimeStatus section = null;
    // Maps by ordinal: 1 is testing, 2 current, 3 upcoming and 4 past. Any other ordinal,
    // including 0, gives null, which means no time filter.
    switch (filterType.ordinal()) {
      case 3:
        section = EventListViewModel.EventTimeStatus.UPCOMING;
        break;
      case 1:
        section = EventListViewModel.EventTimeStatus.TESTING;
        break;
      case 2:
        section = EventListViewModel.EventTimeStatus.CURRENT;
        break;
      case 4:
        section = EventListViewModel.EventTimeStatus.PAST;
        break;
    }
    return section;
  }

  private static void bindRowImage(final RowViewHolder holder, final EventRowInfo itemInfo) {
    // Uses the event's node URL and id when the row has an event, and the invitation's otherwise.
    String baseUrl = itemInfo.event != null ?
        itemInfo.event.getNodeUrl() : itemInfo.invitation.nodeUrl;
    String eventId = itemInfo.event == null ?
        itemInfo.invitation.eid : itemInfo.event.getEid();
    // With no base URL the image view is left as it was, and no placeholder or load happens.
    if (baseUrl != null) {
      final String imgPrefix =
          ImageUrls.eventImageUrl(baseUrl + "/api/v1/", eventId);
      // The placeholder is set before the asynchronous load, so a recycled holder doesn't show its
      // earlier image while loading.
      holder.eventIcon.setImageResource(R.drawable.event_placeholder);
      ImageLoader.load(imgPrefix, holder.eventIcon);
    }
  }

  @Override
  public void onBindViewHolder(RowViewHolder holder, int position) {
    // Any throwable, checked ones included, leaves through sneakyThrow unchanged.
    try {
      // Integrity check: the row state is kept in a reflectively resolved field and is
      // recomputed once its stored time stamp has expired.
      Object[] rowState;
      // A stamp is read from a static field of a reflectively resolved class. A stored -1 always
      // counts as expired. Otherwise the state is expired once a reflectively called clock method
      // returns more than the stamp plus 1871.
      boolean expired;
      try {
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        float minVolume = AudioTrack.getMinVolume();
        Class stateClass = (Class) ClassResolver.resolve((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 105,
            (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
            View.MeasureSpec.makeMeasureSpec(0, 0) + 24);
        byte nameStart = (byte) -stringTableA[10];
        byte nameLength = (byte) stringTableA[17];
        long timestamp = stateClass.getField(decodeStringA(nameStart, nameLength, nameLength)).getLong(null);
        if (timestamp == -1L) {
          expired = true;
        } else {
          Object[] className = new Object[1];
          decodeChars((ViewConfiguration.getEdgeSlop() >> 16) + 8, new char[]{}, 22 - TextUtils.getCapsMode("", 0, 0),
              (ViewConfiguration.getKeyRepeatDelay() >> 16) + 185, true, className);
          Class<?> clockClass = Class.forName((String) className[0]);
          long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
          Object[] methodName = new Object[1];
          decodeChars(KeyEvent.keyCodeFromString("") + 4, new char[]{},
              (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 16,
              189 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), true, methodName);
          expired = timestamp + 1871L < ((Long) clockClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
        }
      } catch (Exception e) {
        // Any failure while reading the stamp or calling the clock ends binding with a bare
        // RuntimeException.
        throw new RuntimeException();
      }
      // While the state has not expired, the cached state array is read from a static field of the
      // resolved class.
      if (!expired) {
        Class stateClass = (Class) ClassResolver.resolve(106 - TextUtils.indexOf("", "", 0, 0),
            (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
            (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 24);
        byte nameStart = (byte) (stringTableA[12] + 1);
        rowState = (Object[]) stateClass.getField(decodeStringA(nameStart, (byte) (nameStart - 5), (byte) stringTableA[10])).get(null);
      } else {
        try {
          // Once the state has expired, a static method takes the row position and returns a fresh
          // state array. The catch below unwraps a reflective wrapper and rethrows its cause.
          rowState = (Object[]) ((Class) ClassResolver.resolve(Drawable.resolveOpacity(0, 0) + 106,
              (char) View.MeasureSpec.getMode(0), (ViewConfiguration.getTouchSlop() >> 8) + 24))
              .getMethod(decodeStringA(stringTableA[23], stringTableA[22], stringTableA[10]), int.class)
              .invoke(null, position);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Class stateClass = (Class) ClassResolver.resolve((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 105,
            (char) (ViewConfiguration.getScrollBarSize() >> 8), (ViewConfiguration.getTouchSlop() >> 8) + 24);
        byte nameStart = (byte) (stringTableA[12] + 1);
        // Stores the fresh array back into the static field that the non-expired branch reads.
        stateClass.getField(decodeStringA(nameStart, (byte) (nameStart - 5), (byte) stringTableA[10])).set(null, rowState);
        long now;
        try {
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          float complexToFloat = TypedValue.complexToFloat(0);
          Object[] className = new Object[1];
          decodeChars(TextUtils.getCapsMode("", 0, 0) + 8, new char[]{},
              (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 22,
              185 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), true, className);
          Class<?> clockClass = Class.forName((String) className[0]);
          float maxVolume = AudioTrack.getMaxVolume();
          Object[] methodName = new Object[1];
          decodeChars((ViewConfiguration.getDoubleTapTimeout() >> 16) + 4, new char[]{},
              (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 15,
              190 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), true, methodName);
          now = ((Long) clockClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
        } catch (Exception e) {
          throw new RuntimeException();
        }
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Class timestampClass = (Class) ClassResolver.resolve(106 - Color.argb(0, 0, 0, 0),
            (char) TextUtils.getOffsetAfter("", 0),
            24 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
        byte timestampStart = (byte) -stringTableA[10];
        byte timestampLength = (byte) stringTableA[17];
        // Records the current clock value as the new stamp, so later binds within the window reuse
        // the cached array.
        timestampClass.getField(decodeStringA(timestampStart, timestampLength, timestampLength)).set(null, Long.valueOf(now));
      }
      // Entries 0 and 1 of the state array are int arrays. Binding goes on only when their first
      // elements are equal; otherwise it throws a RuntimeException carrying the actual value.
      int expectedState = ((int[]) rowState[1])[0];
      int actualState = ((int[]) rowState[0])[0];
      if (actualState != expectedState) {
        new ArrayList<>().add((String) rowState[2]);
        throw new RuntimeException(String.valueOf(actualState));
      }

      EventRowInfo info = items.get(position);

      holder.title.setText(info.title);

      // Header rows get only their title; the event views are left untouched.
      if (info.type == EventRowInfo.Type.HEADER) {
        return;
      }

      String dates = "";
      final DateTimeFormatter dateFormatter = DateTimeFormat.shortDate();
      // Dates are shown only when both are known, checked by reference against the sentinel. They
      // use the row's zone when it has one and the default zone otherwise.
      if (info.startTime != PrireRoEvent.UNKNOWN_DATE_TIME && info.endTime != PrireRoEvent.UNKNOWN_DATE_TIME) {
        if (info.timeZone != null) {
          dates = dateFormatter.withZone(info.timeZone).print(info.startTime) + " - " + dateFormatter.withZone(info.timeZone).print(info.endTime);
        } else {
          dates = dateFormatter.print(info.startTime) + " - " + dateFormatter.print(info.endTime);
        }
      }
      holder.eventDates.setText(dates);

      String city = "";
      // The city comes from the nested venue map. A missing venue or a value of the wrong type
      // throws, which is caught and logged, leaving the empty string.
      try {
        if (info.event != null) {
          city = (String) ((LinkedHashMap) info.event.getEventDescription().get("venue")).get("city");
        } else if (info.invitation != null) {
          city = (String) ((LinkedHashMap) info.invitation.venue).get("city");
        }
      } catch (Exception ex) {
        VitalLogger.debug("EventListAdapter", "Couldn't get venue location");
      }
      holder.eventLocation.setText(city);
      // The overlay is shown only for invitation rows.
      holder.notInstalledOverlay.setVisibility(info.invitation == null ? View.GONE : View.VISIBLE);

      bindRowImage(holder, info);

      // The handlers capture this row's info, so they act on the row that was bound at this
      // moment.
      holder.itemView.setOnClickListener(view -> onRowClicked(info, view));

      // The long-click listener also receives the adapter position that was current at bind time.
      holder.itemView.setOnLongClickListener(new EventRowLongClickListener(this, position, info));

      if (showStatusBadge) {
        holder.eventUsername.setVisibility(View.VISIBLE);
        // A null username clears the text, so a recycled holder doesn't keep an earlier name.
        if (info.username != null) {
          holder.eventUsername.setText(info.username);
        } else {
          holder.eventUsername.setText("");
        }
      } else {
        holder.eventUsername.setVisibility(View.GONE);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  final void onRowClicked(EventRowInfo info, View view) {
    listener.onRowClick(view, info);
  }

  /**
   * Always returns false, so the long press is reported as not consumed.
   */
  final boolean onRowLongClicked(EventRowInfo info, View view) {
    listener.onRowLongClick(view, info);
    return false;
  }

  /**
   * Orders rows by section order, then puts headers first, then sorts by title. setItems sorts
   * with it, and showItem uses it to find insertion points.
   */
  public static final class RowComparator implements Comparator<EventRowInfo> {

    @Override public final int compare(EventRowInfo lhs, EventRowInfo rhs) {
      return compareRows(lhs, rhs);
    }

    public static int compareRows(EventRowInfo lhs, EventRowInfo rhs) {
      // Each row's category is resolved through the shared static maps, so updateSections must
      // already have been run for their categories.
      if(lhs.invitationCategory(sectionsById, sectionRows).order == rhs.invitationCategory(sectionsById, sectionRows).order){
        if(lhs.type == EventRowInfo.Type.HEADER) {
          return -1;
        }
        if(rhs.type == EventRowInfo.Type.HEADER) {
          return 1;
        }
        // Non-header rows of the same order compare by title, so a null title on the left throws.
        return lhs.title.compareTo(rhs.title);
      } else {
        int lhsOrder = lhs.invitationCategory(sectionsById, sectionRows).order;
        int rhsOrder = rhs.invitationCategory(sectionsById, sectionRows).order;
        // Different orders compare numerically, so order 1001 comes before 1003.
        return lhsOrder < rhsOrder ? -1 : (lhsOrder == rhsOrder ? 0 : 1);
      }
    }
  }

  public interface RowClickListener {
    /**
     * Called from the long-click path through onRowLongClicked.
     */
    void onRowLongClick(View view, EventRowInfo eventInfo);

    void onRowClick(View view, EventRowInfo eventInfo);

    /**
     * Called from applyVisibility, once per entry in the visibility map.
     */
    void onItemsChanged();
  }

  /**
   * Holds the views for both row layouts. findViewById gives null for any id that the inflated
   * layout lacks.
   */
  public static final class RowViewHolder extends RecyclerModelAdapter.ViewHolder{
    public View notInstalledOverlay;
    public TextView title;
    public TextView eventDates;
    public TextView eventLocation;
    public TextView eventUsername;
    public ImageView eventIcon;

    public RowViewHolder(View view) {
      super(view);
      eventIcon = (ImageView) view.findViewById(R.id.eventIcon);
      notInstalledOverlay = view.findViewById(R.id.notInstalledOverlay);
      title = (TextView) view.findViewById(R.id.title);
      eventDates = (TextView) view.findViewById(R.id.eventDates);
      eventLocation = (TextView) view.findViewById(R.id.eventLocation);
      eventUsername = (TextView) view.findViewById(R.id.eventUsername);
    }
  }

  /**
   * The application context, taken from AppContextHolder in the static initializer. The
   * constructor reads preferences through it.
   */
  private static Context scheduler;
  /**
   * Character used by decodeCipherString to derive the grid width.
   */
  private static char keyChar;
  /**
   * Mixed into the per-character shift in decodeChars.
   */
  private static int mask;
  /**
   * Character table for decodeCipherString. It is mapped character by character before the grid
   * lookups when it is not null.
   */
  private static char[] encodedChars;
  /**
   * Byte table walked by decodeStringA, with each step adding one entry.
   */
  public static final byte[] stringTableA;
  public static final int stringOffset = 137;
  /**
   * Byte table that decodeStringB would walk when asked for more than one character.
   */
  public static final byte[] stringTableD;
  public static final int stringLength = 68;
  /**
   * Counters advanced modulo 128 in decodeCipherString. Their parity chooses which branch each
   * step takes.
   */
  private static int tickA;
  private static int tickB;

  /** Shifts, rotates and optionally reverses the given characters into a string. */
  private static void decodeChars(int rotation, char[] chars, int length, int delta, boolean reverse, Object[] result) {
    DecodeState state = new DecodeState();
    // Each character is shifted by delta and then reduced by a fixed value derived from mask.
    char[] decoded = new char[length];
    state.index = 0;
    while (state.index < length) {
      state.current = chars[state.index];
      decoded[state.index] = (char) (state.current + delta);
      decoded[state.index] -= (int) (mask ^ 0x4a169bd5c412f5eL);
      state.index++;
    }
    // Rotates left by rotation places, so the first rotation characters move to the end: with
    // length 5 and rotation 2, "abcde" becomes "cdeab".
    if (rotation > 0) {
      state.rotation = rotation;
      char[] copy = new char[length];
      System.arraycopy(decoded, 0, copy, 0, length);
      System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
      System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
    }
    // Optional last step that reverses the whole array.
    if (reverse) {
      char[] reversed = new char[length];
      state.index = 0;
      while (state.index < length) {
        reversed[state.index] = decoded[length - state.index - 1];
        state.index++;
      }
      decoded = reversed;
    }
    result[0] = new String(decoded);
  }

  /** Decodes the given characters pairwise against the character table. */
  private static void decodeCipherString(char[] chars, int length, byte delta, Object[] result) {
    try {
      DecodeState pairState = new DecodeState();
      // When the table is present, each character is mapped through a reflectively found static
      // method that takes an int and returns a Character.
      char[] table = encodedChars;
      if (table != null) {
        int tableLength = table.length;
        char[] decodedTable = new char[tableLength];
        int index = 0;
        while (index < tableLength) {
          int counter = tickA + 109;
          tickB = counter % 128;
          if (counter % 2 == 0) {
            char encoded = table[index];
            char decoded;
            try {
              float minVolume = AudioTrack.getMinVolume();
              float scrollFriction = ViewConfiguration.getScrollFriction();
              Class resolved = (Class) ClassResolver.resolve(398 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                  (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                  KeyEvent.normalizeMetaState(0) + 26);
              decoded = (Character) resolved.getMethod(decodeStringB(0, -1, (byte) 0), int.class).invoke(null, (int) encoded);
            } catch (Throwable e) {
              Throwable cause = e.getCause();
              if (cause != null) {
                throw cause;
              }
              throw e;
            }
            decodedTable[index] = decoded;
            index >>>= 1;
            continue;
          }
          char encoded = table[index];
          char decoded;
          try {
            long uptimeMillis = SystemClock.uptimeMillis();
            Class resolved = (Class) ClassResolver.resolve((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 397,
                (char) (Color.rgb(0, 0, 0) + 16777216), TextUtils.getOffsetBefore("", 0) + 26);
            decoded = (Character) resolved.getMethod(decodeStringB(0, -1, (byte) 0), int.class).invoke(null, (int) encoded);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          decodedTable[index] = decoded;
          index++;
        }
        table = decodedTable;
      }
      // keyChar goes through the same mapping, and the result is the width of the table viewed as
      // a square grid.
      char key = keyChar;
      char keyValue;
      try {
        Class resolved = (Class) ClassResolver.resolve(398 - View.getDefaultSize(0, 0),
            (char) View.resolveSizeAndState(0, 0, 0), 26 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        keyValue = (Character) resolved.getMethod(decodeStringB(0, -1, (byte) 0), int.class).invoke(null, (int) key);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      char[] output = new char[length];
      int pairLength;
      // With an odd length the last character stays outside the pairs and is only shifted by
      // delta.
      if (length % 2 == 0) {
        pairLength = length;
      } else {
        pairLength = length - 1;
        output[pairLength] = (char) (chars[pairLength] - delta);
      }
      if (pairLength > 1) {
        pairState.position = 0;
        while (pairState.position < pairLength) {
          int counter = tickB + 21;
          tickA = counter % 128;
          if (counter % 2 != 0) {
            pairState.first = chars[pairState.position];
            pairState.second = chars[pairState.position << 0];
          } else {
            pairState.first = chars[pairState.position];
            pairState.second = chars[pairState.position + 1];
          }
          // Two equal characters in a pair are both just shifted by delta.
          if (pairState.first == pairState.second) {
            output[pairState.position] = (char) (pairState.first - delta);
            output[pairState.position + 1] = (char) (pairState.second - delta);
          } else {
            // Each character is split into a grid row and column by dividing by the width, so with
            // width 5, character 13 is row 2, column 3.
            pairState.firstRow = pairState.first / keyValue;
            pairState.firstColumn = pairState.first % keyValue;
            pairState.secondRow = pairState.second / keyValue;
            int check;
            try {
              // A reflectively called helper receives the pair state and the width, and its result
              // is compared with the second column.
              check = (Integer) ((Class) ClassResolver.resolve((ViewConfiguration.getDoubleTapTimeout() >> 16) + 743,
                  (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                  (ViewConfiguration.getWindowTouchSlop() >> 8) + 3))
                  .getMethod(decodeStringB(0, -1, (byte) 1), Object.class, Object.class, int.class, Object.class)
                  .invoke(null, pairState, pairState, (int) keyValue, pairState);
            } catch (Throwable e) {
              Throwable cause = e.getCause();
              if (cause != null) {
                throw cause;
              }
              throw e;
            }
            if (check == pairState.secondColumn) {
              try {
                ((Class) ClassResolver.resolve(789 - ExpandableListView.getPackedPositionChild(0L),
                    (char) (KeyEvent.getMaxKeyCode() >> 16), TextUtils.getCapsMode("", 0, 0) + 31))
                    .getMethod(decodeStringB(0, -1, (byte) 2), Object.class, Object.class, int.class, int.class)
                    .invoke(null, pairState, pairState, (int) keyValue, (int) keyValue);
              } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw e;
              }
              // Same column: the second row steps back one with wraparound. Adding width minus one
              // before the modulus avoids negatives, so row 0 with width 5 becomes 4.
              pairState.secondRow = (pairState.secondRow + keyValue - 1) % keyValue;
              int firstIndex = pairState.firstRow * keyValue + pairState.firstColumn;
              int secondIndex = pairState.secondRow * keyValue + pairState.secondColumn;
              output[pairState.position] = table[firstIndex];
              output[pairState.position + 1] = table[secondIndex];
            } else if (pairState.firstRow == pairState.secondRow) {
              // Same row: both columns step back one, wrapping the same way.
              pairState.firstColumn = (pairState.firstColumn + keyValue - 1) % keyValue;
              pairState.secondColumn = (pairState.secondColumn + keyValue - 1) % keyValue;
              int firstIndex = pairState.firstRow * keyValue + pairState.firstColumn;
              int secondIndex = pairState.secondRow * keyValue + pairState.secondColumn;
              output[pairState.position] = table[firstIndex];
              output[pairState.position + 1] = table[secondIndex];
              tickA = (tickB + 107) % 128;
            } else {
              // Otherwise the two columns are swapped between the rows, like opposite corners of a
              // rectangle.
              int firstIndex = pairState.firstRow * keyValue + pairState.secondColumn;
              int secondIndex = pairState.secondRow * keyValue + pairState.firstColumn;
              output[pairState.position] = table[firstIndex];
              output[pairState.position + 1] = table[secondIndex];
            }
          }
          pairState.position += 2;
        }
      }
      // Final pass: depending on counter parity, a character is either XORed or ORed with a
      // constant, and an OR step jumps ahead 11 positions.
      int position = 0;
      while (position < length) {
        int counter = tickB + 27;
        tickA = counter % 128;
        if (counter % 2 != 0) {
          output[position] |= 0x542;
          position += 11;
          continue;
        }
        output[position] ^= 0x359a;
        position++;
      }
      result[0] = new String(output);
    } catch (Throwable t) {
      // Any failure, including one rethrown from reflection, propagates unchanged through
      // sneakyThrow.
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a string one byte at a time. The first byte comes from base, and each later byte adds
   * the next table entry plus 2 to the previous value.
   */
  private static String decodeStringA(int start, short length, int base) {
    byte[] table = stringTableA;
    int index = start + 4;
    int value = 73 - base * 8;
    // The output always has length + 20 bytes.
    int size = length + 20;
    byte[] bytes = new byte[size];
    int last = size - 1;
    int position = 0;
    if (table == null) {
      value = index + value + 2;
    }
    while (true) {
      bytes[position] = (byte) value;
      index++;
      if (position == last) {
        // The String(byte[], int) constructor takes each byte as the low half of a char, with 0 as
        // the high byte.
        return new String(bytes, 0);
      }
      position++;
      value = value + table[index] + 2;
    }
  }

  private static String decodeStringB(int count, int start, byte base) {
    // Every call in this class passes count 0, so the result is one character derived from base
    // alone and the table is never read.
    int size = count * 2 + 1;
    int index = start + 4;
    int value = base * 3 + 114;
    byte[] table = stringTableD;
    byte[] bytes = new byte[size];
    int last = size - 1;
    int position = 0;
    if (table == null) {
      value = last + value;
    }
    while (true) {
      bytes[position] = (byte) value;
      if (position == last) {
        return new String(bytes, 0);
      }
      index++;
      byte next = table[index];
      position++;
      value = next + value;
    }
  }

  /** Rethrows any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable propagates as it is. The RuntimeException
    // return type lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }

  static {
    // Runs once when the class loads.
    stringTableD = new byte[]{};
    tickA = 0;
    // Start values for the counters that decodeCipherString advances.
    tickB = 1;
    stringTableA = new byte[]{};
    encodedChars = new char[]{};
    keyChar = '\u5de9';
    mask = 1547775752;
    // Captured at class load, so AppContextHolder.context must be set before this class is first
    // used.
    scheduler = AppContextHolder.context;
  }
}
