/*
 * Extends the filterable adapter so the visible rows are regrouped by a rendered index key into
 * contiguous sections, each with a sticky header and a section title for fast scrolling. Every
 * rebuild clears the groups, buckets the rows by key in first-seen order, and records each
 * section's start position in a sorted map that header and title lookups search with floorKey.
 * filterByHeader narrows the visible rows to a single group and hides headers, and
 * resetFilterByHeader restores all groups. Binding a header first runs a reflective state check
 * that can rebuild a cached state array and timestamp, then delegates to the typed bind method
 * that sets text and theme.
 */
package com.prirero.android.adapters.recyclerviews;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.prirero.android.R;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.DecoratedNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import o.ClassResolver;
import o.DecodeState;
import o.IntegrityReport;
import common.SectionTitleProvider;
import o.StickyHeaderAdapter;
import app.MustacheHelper;

public class GroupedListRecyclerAdapter extends FilterableListRecyclerAdapter<DecoratedNavDoc>
		implements StickyHeaderAdapter, SectionTitleProvider {

	/**
	 * Byte table that decodeName reads running differences from; the static fields after it
	 * configure decodeString, and the static block fixes useByteKeys to true, so decodeString
	 * takes its byte-key path.
	 */
	public static final byte[] NAME_TABLE = {};
	public static final int NAME_TABLE_LIMIT;
	private static boolean useByteKeys;
	private static char[] decodeTable;
	private static boolean useCharKeys;
	private static int decodeKey;

	/**
	 * Maps each section's first row position to its title; e.g. groups A with 3 rows and B with 2
	 * give {0:"A", 3:"B"}.
	 */
	private TreeMap<Integer, String> sections;
	/**
	 * Insertion ordered, so sections appear in the order their keys are first met in the input
	 * rows.
	 */
	private LinkedHashMap<String, ArrayList<BaseRowInfo>> groups;
	/**
	 * Set while a single group is shown through filterByHeader; getHeaderId then reports no header
	 * for any row.
	 */
	private boolean disableHeaderSections;

	static {
		NAME_TABLE_LIMIT = 200;
		useByteKeys = true;
		decodeTable = new char[]{};
		useCharKeys = true;
		decodeKey = 1207894371;
	}

	/**
	 * The inflated layout root is used directly as the TextView, so the header layout must have a
	 * TextView as its root or the cast fails.
	 */
	static class HeaderHolder extends RecyclerView.ViewHolder {
		public TextView header;

		public HeaderHolder(View itemView) {
			super(itemView);
			header = (TextView) itemView;
		}
	}

	public GroupedListRecyclerAdapter(DecoratedNavDoc navDoc) {
		super(navDoc);
		sections = new TreeMap<>();
		groups = new LinkedHashMap<>();
	}

	/**
	 * When disabling a section (a header), all headers on items are also disabled
	 */
	@Override
	public long getHeaderId(int position) {
		// -1 is returned when there is no header. Otherwise the header id is the start position of
		// the section containing the row; with {0:"A", 3:"B"}, position 4 floors to 3.
		if (disableHeaderSections) return -1; //disabled sections
		Integer section = sections.floorKey(position);
		return section != null ? section : -1; //no section: no header
	}

	@Override
	public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Inflated against parent for its layout params but not attached, leaving attachment to
		// the sticky header machinery.
		@SuppressLint("InflateParams") View header = inflater.inflate(R.layout.item_section_header,
				parent,
				false);
		return new HeaderHolder(header);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		try {
			// Reads the stored integrity state, rebuilding it when missing or too old, before binding
			Object[] integrityState;
			boolean stale;
			// The stored timestamp counts as stale when it equals -1 or is more than 1873 units
			// older than the value returned by a clock method looked up by reflection.
			try {
				Class<?> stateClass = (Class<?>) ClassResolver.resolve(68 - ExpandableListView.getPackedPositionType(0L),
						(char) (ImageFormat.getBitsPerPixel(0) + 1), 2 - TextUtils.indexOf("", '0', 0));
				byte first = NAME_TABLE[17];
				byte second = (byte) (first | 0x12);
				long lastCheck = stateClass.getField(decodeName(first, second, (byte) (second | 8))).getLong(null);
				if (lastCheck == -1L) {
					stale = true;
				} else {
					Object[] clockClassName = new Object[1];
					decodeString(View.MeasureSpec.getMode(0) + 127, null, new byte[]{}, null, clockClassName);
					Class<?> clockClass = Class.forName((String) clockClassName[0]);
					Object[] clockMethodName = new Object[1];
					decodeString(Color.red(0) + 127, null, new byte[]{}, null, clockMethodName);
					stale = lastCheck + 1873L < ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue();
				}
			} catch (Exception e) {
				throw new RuntimeException();
			}

			// A fresh timestamp reuses the state array held in a static field of a reflectively
			// resolved class.
			if (!stale) {
				Class<?> stateClass = (Class<?>) ClassResolver.resolve(67 - android.os.Process.getGidForName(""),
						(char) TextUtils.getTrimmedLength(""), TextUtils.getCapsMode("", 0, 0) + 3);
				byte[] table = NAME_TABLE;
				integrityState = (Object[]) stateClass.getField(decodeName(table[21], table[10], table[24])).get(null);
			} else {
				// When stale, a new instance is built, a reflected static method computes a
				// checksum from it, and the state array {0, checksum} and the current clock value
				// are written back to static fields. Invocation wrappers are unwrapped so the
				// underlying cause is rethrown.
				Object source;
				try {
					int sourceOffset = View.MeasureSpec.getSize(0) + 148;
					long elapsedRealtime = SystemClock.elapsedRealtime();
					source = ((Class<?>) ClassResolver.resolve(sourceOffset,
							(char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
							19 - (android.os.Process.myTid() >> 22))).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}

				int checksum;
				try {
					Object[] args = {source};
					Class<?> checkClass = (Class<?>) ClassResolver.resolve((ViewConfiguration.getPressedStateDuration() >> 16) + 68,
							(char) (ViewConfiguration.getJumpTapTimeout() >> 16), KeyEvent.normalizeMetaState(0) + 3);
					byte start = (byte) 27;
					checksum = (Integer) checkClass.getMethod(decodeName(start, (byte) (start - 5), NAME_TABLE[17]),
							(Class<?>) ClassResolver.resolve(71 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
									(char) ((ViewConfiguration.getEdgeSlop() >> 16) + 1383),
									TextUtils.lastIndexOf("", '0', 0, 0) + 36)).invoke(null, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}

				integrityState = new Object[]{new int[1], new int[1]};
				((int[]) integrityState[0])[0] = 0;
				((int[]) integrityState[1])[0] = checksum;
				int stateOffset = ImageFormat.getBitsPerPixel(0) + 69;
				float minVolume = AudioTrack.getMinVolume();
				Class<?> stateClass = (Class<?>) ClassResolver.resolve(stateOffset,
						(char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
						3 - View.resolveSizeAndState(0, 0, 0));
				byte[] table = NAME_TABLE;
				stateClass.getField(decodeName(table[21], table[10], table[24])).set(null, integrityState);

				long now;
				try {
					Object[] clockClassName = new Object[1];
					decodeString(127 - (ViewConfiguration.getScrollDefaultDelay() >> 16), null, new byte[]{}, null, clockClassName);
					Class<?> clockClass = Class.forName((String) clockClassName[0]);
					Object[] clockMethodName = new Object[1];
					decodeString(127 - TextUtils.getOffsetAfter("", 0), null, new byte[]{}, null, clockMethodName);
					now = ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue();
				} catch (Exception e) {
					throw new RuntimeException();
				}
				Long checkTime = now;
				long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
				long elapsedRealtime = SystemClock.elapsedRealtime();
				Class<?> timeClass = (Class<?>) ClassResolver.resolve((currentThreadTimeMillis < -1L ? -1
								: currentThreadTimeMillis == -1L ? 0 : 1) + 67,
						(char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
						(ViewConfiguration.getJumpTapTimeout() >> 16) + 3);
				byte first = NAME_TABLE[17];
				byte second = (byte) (first | 0x12);
				timeClass.getField(decodeName(first, second, (byte) (second | 8))).set(null, checkTime);
			}

			int expected = ((int[]) integrityState[1])[0];
			int actual = ((int[]) integrityState[0])[0];
			if (actual != expected) {
				new IntegrityReport(actual, expected, 4096);
				int[] values = new int[actual];
				int last = actual - 1;
				values[last] = 1;
				Toast.makeText(null, values[actual * last % 2 - 1], 1).show();
			}
			// The cast relies on the header holder having been created by
			// onCreateHeaderViewHolder.
			onBindHeaderViewHolder((HeaderHolder) viewholder, position);
		} catch (Throwable thrown) {
			// Rethrows any throwable, checked or not, unchanged from the typed bind and the state
			// check.
			throw sneakyRethrow(thrown);
		}
	}

	public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
		holder.header.setText(getHeaderString(position));
		themeHeaderView(holder);
	}

	private String getHeaderString(int position) {
		// Returns the title of the section containing position, or an empty string when no section
		// starts at or before it.
		Integer key = sections.floorKey(position);
		if (key == null || sections.get(key) == null) {
			return "";
		}
		return sections.get(key);
	}

	private void themeHeaderView(GroupedListRecyclerAdapter.HeaderHolder holder) {
		JsonNode rootThemeNode = getNavThemeDirectives();
		JsonNode listNode = rootThemeNode.path("list");
		JsonNode headerNode = listNode.path("header_view");

		Themer.applyTextStyle("title", holder.header, headerNode, ContrastModeColor.Foreground1);

		// Removes border_color from the header theme node after the text style is applied,
		// changing the node that getNavThemeDirectives returned.
		if (headerNode instanceof ObjectNode) {
			((ObjectNode) headerNode).remove("border_color");
		}

		// The background is looked up under header_view in the list node, falling back to the
		// Background2 contrast colour.
		Themer.applyBackground("header_view", holder.itemView, listNode, ContrastModeColor.Background2);
	}

	@Override
	public void addAll(List<BaseRowInfo> data) {
		// Runs after the base append so the grouping covers both the existing rows and the newly
		// appended ones.
		super.addAll(data);
		groups.clear();
		filteredList = buildGroupHeaders(getVisibleList());
	}

	@Override
	protected void refreshList(List<BaseRowInfo> data) {
		// The base call fills the visible list, which is then replaced by a grouped copy of data;
		// groups are cleared first so stale buckets do not leak into the rebuild.
		super.refreshList(data);
		groups.clear();
		filteredList = buildGroupHeaders(data);
	}

	private List<BaseRowInfo> buildGroupHeaders(List<BaseRowInfo> data) {
		// Plain decoration disables grouping, leaving rows in input order and the sections map
		// untouched.
		final boolean enableGrouping = ((DecoratedNavDoc) getNavDoc()).getDecorationType() != NavFragment.DecorationType.PlainDecoration;
		final String indexKey = ((DecoratedNavDoc) getNavDoc()).getIndexKey();
		int pos = 0;
		ArrayList<BaseRowInfo> updatedValues = new ArrayList<>();
		if (enableGrouping) {
			// Rows with the same rendered key are gathered even when interleaved; input A1, B1, A2
			// yields A1, A2, B1 with sections {0:"A", 2:"B"}.
			for (BaseRowInfo rowInfo : data) {
				String section = MustacheHelper.render(indexKey, rowInfo.rawData);
				if (groups.containsKey(section)) {
					groups.get(section).add(rowInfo);
				} else {
					ArrayList<BaseRowInfo> rows = new ArrayList<>();
					rows.add(rowInfo);
					groups.put(section, rows);
				}
			}
			sections.clear();
			// pos advances by each group's size, so every section key is the index of its first
			// row in the returned list.
			for (String sectionTitle : groups.keySet()) {
				sections.put(pos, sectionTitle);
				pos += groups.get(sectionTitle).size();
				updatedValues.addAll(groups.get(sectionTitle));
			}
		} else {
			updatedValues.addAll(data);
		}
		return updatedValues;
	}

	@Override
	public String getSectionTitle(int position) {
		return getHeaderString(position);
	}

	public Set<String> getSections() {
		// Returns the live key set of groups, which changes on the next rebuild.
		return groups.keySet();
	}

	public void filterByHeader(String sectionTitle) {
		// An unknown title is ignored and leaves the visible rows unchanged.
		if (groups.get(sectionTitle) != null) {
			disableHeaderSections = true;
			filteredList.clear();
			filteredList.addAll(groups.get(sectionTitle));
			notifyDataSetChanged();
		}
	}

	public void resetFilterByHeader() {
		// Rebuilds from the groups of the last rebuild, in their original order, and turns headers
		// back on.
		disableHeaderSections = false;
		filteredList.clear();
		for (String key : groups.keySet()) {
			filteredList.addAll(groups.get(key));
		}
		notifyDataSetChanged();
	}

	// Decodes a string from the masked table, read backwards through byte, char or int keys
	private static void decodeString(int offset, char[] charKeys, byte[] byteKeys, int[] intKeys, Object[] result) {
		DecodeState state = new DecodeState();
		char[] table = decodeTable;
		if (table != null) {
			int length = table.length;
			char[] unmasked = new char[length];
			for (int i = 0; i < length; i++) {
				// Each table char is XORed with the low bits of a fixed long before use; the key
				// is derived from decodeKey with the same long.
				unmasked[i] = (char) (int) (table[i] ^ 0x8b46f14747ff017bL);
			}
			table = unmasked;
		}
		int key = (int) (0x8b46f14747ff017bL ^ decodeKey);
		// The key array is read from its last element back to its first; each element plus offset
		// (minus offset for char and int keys) indexes the unmasked table, and key is subtracted
		// from that entry to give the output char.
		if (useByteKeys) {
			state.length = byteKeys.length;
			char[] chars = new char[state.length];
			state.index = 0;
			while (state.index < state.length) {
				chars[state.index] = (char) (table[byteKeys[state.length - 1 - state.index] + offset] - key);
				state.index++;
			}
			result[0] = new String(chars);
			return;
		}
		if (useCharKeys) {
			state.length = charKeys.length;
			char[] chars = new char[state.length];
			state.index = 0;
			while (state.index < state.length) {
				chars[state.index] = (char) (table[charKeys[state.length - 1 - state.index] - offset] - key);
				state.index++;
			}
			result[0] = new String(chars);
			return;
		}
		state.length = intKeys.length;
		char[] chars = new char[state.length];
		state.index = 0;
		while (state.index < state.length) {
			chars[state.index] = (char) (table[intKeys[state.length - 1 - state.index] - offset] - key);
			state.index++;
		}
		result[0] = new String(chars);
	}

	// Builds a name from running differences over the name table
	private static String decodeName(byte start, int offset, short lengthSeed) {
		byte[] table = NAME_TABLE;
		// Output length is 31 minus lengthSeed, and the first byte is 119 minus twice start.
		int length = 31 - lengthSeed;
		int index = offset + 4;
		int value = 119 - start * 2;
		byte[] bytes = new byte[length];
		int position = 0;
		if (table == null) {
			value = value + -index + 2;
		}
		while (true) {
			int next = position + 1;
			bytes[position] = (byte) value;
			index++;
			if (next == length) {
				// The hibyte constructor maps each byte to a char with a zero high byte.
				return new String(bytes, 0);
			}
			// Each following byte is the previous value minus the next table byte plus 2, with
			// reading starting at table index offset + 5.
			value = value + -table[index] + 2;
			position = next;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
