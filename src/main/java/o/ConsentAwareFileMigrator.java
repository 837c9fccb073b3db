/*
 * Builds, once when the class is first initialized, six fixed lists of toolbar entries for
 * annotation creation. Each entry is a MenuGroupIdValidator made either from one id alone or from
 * a group id plus an int array of item ids. Five lists are layouts whose entry count matches the
 * number in the field name (four, five, six, eight or ten), and the sixth is a flat list of 26
 * single-id entries. From smaller to larger layouts, items move out of big groups into new groups
 * or standalone entries, so one item id shows up in every list that carries it. The class only
 * builds these lists; it has no methods to pick among them.
 */
package o;

import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;

// Annotation creation toolbar layouts: each entry is either a group id with its item ids or a single item id.
public final class ConsentAwareFileMigrator {
    /**
     * The entry count of each layout equals the number in its name: toolbarGroups4 ends with four
     * entries, and likewise for 5, 6, 8 and 10. Adding or removing an entry breaks that match.
     */
    public static final List<MenuGroupIdValidator> toolbarGroups4;
    public static final List<MenuGroupIdValidator> toolbarGroups5;
    public static final List<MenuGroupIdValidator> toolbarGroups6;
    public static final List<MenuGroupIdValidator> toolbarGroups8;
    public static final List<MenuGroupIdValidator> toolbarGroups10;
    /**
     * Flat list with one single-id entry per item and no group entries, 26 in all.
     */
    public static final List<MenuGroupIdValidator> toolbarItems;

    static {
        // The local and the field refer to the same list, so entries added through either name
        // land in the field. The capacity of 4 matches the four entries added below, and the same
        // holds for the 5, 6, 8 and 10 lists that follow.
        List<MenuGroupIdValidator> arrayList = new ArrayList(4);
        toolbarGroups4 = arrayList;
        // In the four-entry layout, the markup group holds 14 items: every item except the drawing
        // tools, the picker and undo/redo. That includes note, free text, signature and the media
        // items.
        arrayList.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_markup, new int[]{R.id.pspdf__annotation_creation_toolbar_item_highlight, R.id.pspdf__annotation_creation_toolbar_item_squiggly, R.id.pspdf__annotation_creation_toolbar_item_strikeout, R.id.pspdf__annotation_creation_toolbar_item_underline, R.id.pspdf__annotation_creation_toolbar_item_redaction, R.id.pspdf__annotation_creation_toolbar_item_note, R.id.pspdf__annotation_creation_toolbar_item_instant_comment_marker, R.id.pspdf__annotation_creation_toolbar_item_freetext, R.id.pspdf__annotation_creation_toolbar_item_freetext_callout, R.id.pspdf__annotation_creation_toolbar_item_signature, R.id.pspdf__annotation_creation_toolbar_item_image, R.id.pspdf__annotation_creation_toolbar_item_stamp, R.id.pspdf__annotation_creation_toolbar_item_camera, R.id.pspdf__annotation_creation_toolbar_item_sound}));
        toolbarGroups4.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_drawing, new int[]{R.id.pspdf__annotation_creation_toolbar_item_ink_pen, R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter, R.id.pspdf__annotation_creation_toolbar_item_magic_ink, R.id.pspdf__annotation_creation_toolbar_item_line, R.id.pspdf__annotation_creation_toolbar_item_line_arrow, R.id.pspdf__annotation_creation_toolbar_item_square, R.id.pspdf__annotation_creation_toolbar_item_circle, R.id.pspdf__annotation_creation_toolbar_item_polygon, R.id.pspdf__annotation_creation_toolbar_item_polyline, R.id.pspdf__annotation_creation_toolbar_item_eraser}));
        // The picker is a standalone single-id entry in every layout and always sits just before
        // undo and redo.
        toolbarGroups4.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_picker));
        // Undo and redo share one group in the four-, five- and six-entry layouts and become two
        // standalone entries in the eight- and ten-entry layouts.
        toolbarGroups4.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_undo_redo, new int[]{R.id.pspdf__annotation_creation_toolbar_item_undo, R.id.pspdf__annotation_creation_toolbar_item_redo}));
        List<MenuGroupIdValidator> arrayList2 = new ArrayList(5);
        toolbarGroups5 = arrayList2;
        // The same group id, such as markup, appears in several layouts with different members, so
        // a group id alone does not fix which items it holds; the list it sits in does.
        arrayList2.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_markup, new int[]{R.id.pspdf__annotation_creation_toolbar_item_highlight, R.id.pspdf__annotation_creation_toolbar_item_squiggly, R.id.pspdf__annotation_creation_toolbar_item_strikeout, R.id.pspdf__annotation_creation_toolbar_item_underline, R.id.pspdf__annotation_creation_toolbar_item_redaction}));
        // In the five-entry layout, the writing-type items leave markup for this new group, which
        // leaves markup with five items. Note and instant comment marker also swap order compared
        // with the four-entry layout.
        toolbarGroups5.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_writing, new int[]{R.id.pspdf__annotation_creation_toolbar_item_instant_comment_marker, R.id.pspdf__annotation_creation_toolbar_item_note, R.id.pspdf__annotation_creation_toolbar_item_freetext, R.id.pspdf__annotation_creation_toolbar_item_freetext_callout, R.id.pspdf__annotation_creation_toolbar_item_signature, R.id.pspdf__annotation_creation_toolbar_item_image, R.id.pspdf__annotation_creation_toolbar_item_stamp, R.id.pspdf__annotation_creation_toolbar_item_camera, R.id.pspdf__annotation_creation_toolbar_item_sound}));
        toolbarGroups5.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_drawing, new int[]{R.id.pspdf__annotation_creation_toolbar_item_ink_pen, R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter, R.id.pspdf__annotation_creation_toolbar_item_magic_ink, R.id.pspdf__annotation_creation_toolbar_item_line, R.id.pspdf__annotation_creation_toolbar_item_line_arrow, R.id.pspdf__annotation_creation_toolbar_item_square, R.id.pspdf__annotation_creation_toolbar_item_circle, R.id.pspdf__annotation_creation_toolbar_item_polygon, R.id.pspdf__annotation_creation_toolbar_item_polyline, R.id.pspdf__annotation_creation_toolbar_item_eraser}));
        toolbarGroups5.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_picker));
        toolbarGroups5.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_undo_redo, new int[]{R.id.pspdf__annotation_creation_toolbar_item_undo, R.id.pspdf__annotation_creation_toolbar_item_redo}));
        List<MenuGroupIdValidator> arrayList3 = new ArrayList(6);
        toolbarGroups6 = arrayList3;
        arrayList3.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_markup, new int[]{R.id.pspdf__annotation_creation_toolbar_item_highlight, R.id.pspdf__annotation_creation_toolbar_item_squiggly, R.id.pspdf__annotation_creation_toolbar_item_strikeout, R.id.pspdf__annotation_creation_toolbar_item_underline, R.id.pspdf__annotation_creation_toolbar_item_redaction}));
        // In the six-entry layout, writing keeps only its first five items. Image, stamp, camera
        // and sound move to the multimedia group added two entries later.
        toolbarGroups6.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_writing, new int[]{R.id.pspdf__annotation_creation_toolbar_item_instant_comment_marker, R.id.pspdf__annotation_creation_toolbar_item_note, R.id.pspdf__annotation_creation_toolbar_item_freetext, R.id.pspdf__annotation_creation_toolbar_item_freetext_callout, R.id.pspdf__annotation_creation_toolbar_item_signature}));
        toolbarGroups6.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_drawing, new int[]{R.id.pspdf__annotation_creation_toolbar_item_ink_pen, R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter, R.id.pspdf__annotation_creation_toolbar_item_magic_ink, R.id.pspdf__annotation_creation_toolbar_item_line, R.id.pspdf__annotation_creation_toolbar_item_line_arrow, R.id.pspdf__annotation_creation_toolbar_item_square, R.id.pspdf__annotation_creation_toolbar_item_circle, R.id.pspdf__annotation_creation_toolbar_item_polygon, R.id.pspdf__annotation_creation_toolbar_item_polyline, R.id.pspdf__annotation_creation_toolbar_item_eraser}));
        // These four media items keep this group and this order in the six-, eight- and ten-entry
        // layouts.
        toolbarGroups6.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_multimedia, new int[]{R.id.pspdf__annotation_creation_toolbar_item_image, R.id.pspdf__annotation_creation_toolbar_item_stamp, R.id.pspdf__annotation_creation_toolbar_item_camera, R.id.pspdf__annotation_creation_toolbar_item_sound}));
        toolbarGroups6.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_picker));
        toolbarGroups6.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_undo_redo, new int[]{R.id.pspdf__annotation_creation_toolbar_item_undo, R.id.pspdf__annotation_creation_toolbar_item_redo}));
        // The eight-entry count is reached as markup, writing, drawing, multimedia, eraser,
        // picker, undo and redo.
        List<MenuGroupIdValidator> arrayList4 = new ArrayList(8);
        toolbarGroups8 = arrayList4;
        arrayList4.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_markup, new int[]{R.id.pspdf__annotation_creation_toolbar_item_highlight, R.id.pspdf__annotation_creation_toolbar_item_squiggly, R.id.pspdf__annotation_creation_toolbar_item_strikeout, R.id.pspdf__annotation_creation_toolbar_item_underline, R.id.pspdf__annotation_creation_toolbar_item_redaction}));
        toolbarGroups8.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_writing, new int[]{R.id.pspdf__annotation_creation_toolbar_item_instant_comment_marker, R.id.pspdf__annotation_creation_toolbar_item_note, R.id.pspdf__annotation_creation_toolbar_item_freetext, R.id.pspdf__annotation_creation_toolbar_item_freetext_callout, R.id.pspdf__annotation_creation_toolbar_item_signature}));
        // Drawing drops the eraser here, leaving nine tools, and the eraser becomes its own entry
        // two lines below; it stays standalone in the ten-entry layout too.
        toolbarGroups8.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_drawing, new int[]{R.id.pspdf__annotation_creation_toolbar_item_ink_pen, R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter, R.id.pspdf__annotation_creation_toolbar_item_magic_ink, R.id.pspdf__annotation_creation_toolbar_item_line, R.id.pspdf__annotation_creation_toolbar_item_line_arrow, R.id.pspdf__annotation_creation_toolbar_item_square, R.id.pspdf__annotation_creation_toolbar_item_circle, R.id.pspdf__annotation_creation_toolbar_item_polygon, R.id.pspdf__annotation_creation_toolbar_item_polyline}));
        toolbarGroups8.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_multimedia, new int[]{R.id.pspdf__annotation_creation_toolbar_item_image, R.id.pspdf__annotation_creation_toolbar_item_stamp, R.id.pspdf__annotation_creation_toolbar_item_camera, R.id.pspdf__annotation_creation_toolbar_item_sound}));
        toolbarGroups8.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_eraser));
        toolbarGroups8.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_picker));
        // Undo and redo are added as two separate single-id entries, in place of the group used by
        // the smaller layouts.
        toolbarGroups8.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_undo));
        toolbarGroups8.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_redo));
        // The ten-entry count is reached as markup, note, free text, signature, drawing,
        // multimedia, eraser, picker, undo and redo.
        List<MenuGroupIdValidator> arrayList5 = new ArrayList(10);
        toolbarGroups10 = arrayList5;
        // Free text callout joins the markup group here, giving it six items, and there is no
        // writing group in this layout. Instant comment marker appears in none of this layout's
        // entries.
        arrayList5.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_markup, new int[]{R.id.pspdf__annotation_creation_toolbar_item_highlight, R.id.pspdf__annotation_creation_toolbar_item_squiggly, R.id.pspdf__annotation_creation_toolbar_item_strikeout, R.id.pspdf__annotation_creation_toolbar_item_underline, R.id.pspdf__annotation_creation_toolbar_item_redaction, R.id.pspdf__annotation_creation_toolbar_item_freetext_callout}));
        // Note, free text and signature, grouped under writing in the five-, six- and eight-entry
        // layouts, each stand alone here.
        toolbarGroups10.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_note));
        toolbarGroups10.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_freetext));
        toolbarGroups10.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_signature));
        toolbarGroups10.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_drawing, new int[]{R.id.pspdf__annotation_creation_toolbar_item_ink_pen, R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter, R.id.pspdf__annotation_creation_toolbar_item_magic_ink, R.id.pspdf__annotation_creation_toolbar_item_line, R.id.pspdf__annotation_creation_toolbar_item_line_arrow, R.id.pspdf__annotation_creation_toolbar_item_square, R.id.pspdf__annotation_creation_toolbar_item_circle, R.id.pspdf__annotation_creation_toolbar_item_polygon, R.id.pspdf__annotation_creation_toolbar_item_polyline}));
        toolbarGroups10.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_group_multimedia, new int[]{R.id.pspdf__annotation_creation_toolbar_item_image, R.id.pspdf__annotation_creation_toolbar_item_stamp, R.id.pspdf__annotation_creation_toolbar_item_camera, R.id.pspdf__annotation_creation_toolbar_item_sound}));
        toolbarGroups10.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_eraser));
        toolbarGroups10.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_picker));
        toolbarGroups10.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_undo));
        toolbarGroups10.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_redo));
        // Capacity 20 is only a starting size; the ArrayList grows as needed while the 26 entries
        // below are added.
        List<MenuGroupIdValidator> arrayList6 = new ArrayList(20);
        toolbarItems = arrayList6;
        // The order follows the layouts: the five markup items, then note, free text, free text
        // callout and signature, then the nine drawing tools, four media items, eraser, picker,
        // undo and redo. As in the ten-entry layout, instant comment marker is not included.
        arrayList6.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_highlight));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_squiggly));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_strikeout));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_underline));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_redaction));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_note));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_freetext));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_freetext_callout));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_signature));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_ink_pen));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_ink_highlighter));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_magic_ink));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_line));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_line_arrow));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_square));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_circle));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_polygon));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_polyline));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_image));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_stamp));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_camera));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_sound));
        // The eraser is listed after the media items, matching its standalone position in the
        // eight- and ten-entry layouts rather than its place inside the drawing group in the
        // smaller ones.
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_eraser));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_picker));
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_undo));
        // Undo and redo are the last entries in every list built here, whether as a group or as
        // two single entries.
        toolbarItems.add(new MenuGroupIdValidator(R.id.pspdf__annotation_creation_toolbar_item_redo));
    }
}
