package com.prirero.android.models.navdoc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.android.R;
import com.prirero.android.adapters.recyclerviews.ConversationRowInfoCalculator;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;

import java.io.Serializable;

import app.BaseRowInflater;
import app.MessageRowInflater;
import o.BannerRowInflater;
import o.PersonRowInflater;
import o.SessionRowInflater;
import o.SponsorRowInflater;
import o.TextRowInflater;
import o.UnknownRowRenderer;
import rows.BaseRowFactory;
import rows.MessageRowFactory;
import rows.PersonRowFactory;
import rows.Session2RowRenderer;
import rows.TaggedSessionRowFactory;
import rows.TextRowFactory;
import shared.PlainRowInflater;
import shared.EmptyRowInflater;
import shared.SyncRowInflater;
import shared.Session2RowInfoCalculator;
import shared.RowInfoCalculator;
import shared.SpotManProfileRowInflater;
import shared.SponsorRowInfoCalculator;
import shared.SpotManSectionHeaderRowInflater;
import shared.SpotManItemRowInflater;
import o.VitalLogger;

/**
 * Enum of registered navdoc row types.
 */
public enum RowRenderType implements Serializable {
    /**
     * Constants built with the four-argument constructor have no cell layout, so their
     * cellResourceId stays 0.
     */
    BannerRow("bannerrow_nav", R.layout.row_bannerrow_nav, BannerRowInflater.class, BaseRowFactory.class),
    ConversationMessageRow("conversationmessage_row", R.layout.row_conversationmessage_row, R.layout.cell_conversationmessage_row, MessageRowInflater.class, MessageRowFactory.class),
    EmptyRow("emptyrow_nav", R.layout.row_emptyrow_nav, EmptyRowInflater.class, BaseRowFactory.class),
    ImageTextDoubleRow("imgtxtdblrow_nav", R.layout.row_imgtxtdblrow_nav, PlainRowInflater.class, BaseRowFactory.class),
    ImageTextRow("imgtxtrow_nav", R.layout.row_imgtxtrow_nav, PlainRowInflater.class, BaseRowFactory.class),
    FullImageRow("fullimgrow_nav", R.layout.row_fullimgrow_nav, PlainRowInflater.class, BaseRowFactory.class),
    HeadingRow("headingrow_nav", R.layout.row_headingrow_nav, PlainRowInflater.class, BaseRowFactory.class),
    PersonRowNav("personrow_nav", R.layout.row_personrow_nav, R.layout.cell_personrow_nav, PersonRowInflater.class, PersonRowFactory.class),
    /**
     * PersonRowNav and PersonRow share layouts, inflater and factory, and differ only in their
     * type string.
     */
    PersonRow("person_row", R.layout.row_personrow_nav, R.layout.cell_personrow_nav, PersonRowInflater.class, PersonRowFactory.class),
    /**
     * SponsorRow is reached through fromString("sponsor_row") or through RenderableNavDoc
     * remapping person rows in the sponsor list.
     */
    SponsorRow("sponsor_row", R.layout.row_personrow_nav, R.layout.cell_sponsorrow_nav, SponsorRowInflater.class, SponsorRowInfoCalculator.class),
    @Deprecated
    RegularSessionRow("regularsessionrow_nav", R.layout.row_regularsessionrow_nav, SessionRowInflater.class, TaggedSessionRowFactory.class),
    RegularSession2Row("regularsession2row_nav", R.layout.row_regularsession2row, Session2RowRenderer.class, Session2RowInfoCalculator.class),
    MailMessageRow("mailmessagerow_nav", R.layout.cell_mailmessagerow_nav, MessageRowInflater.class, MessageRowFactory.class),
    @Deprecated
    MasterSessionRow("mastersessionrow_nav", R.layout.row_mastersessionrow_nav, SessionRowInflater.class, TaggedSessionRowFactory.class),
    MasterSession2Row("mastersession2row_nav", R.layout.row_mastersession2row, Session2RowRenderer.class, Session2RowInfoCalculator.class),
    SpotManProfileRow("profilerow_nav", R.layout.profilerow, SpotManProfileRowInflater.class, BaseRowFactory.class),
    SpotManNewProfileRow("profile_new_row_nav", R.layout.profile_new_row, SpotManProfileRowInflater.class, BaseRowFactory.class),
    SpotManHeaderRow("spotmanheaderrow_nav", R.layout.spotmanheaderrow, PlainRowInflater.class, BaseRowFactory.class),
    SpotManItemRow("spotmanitemrow_nav", R.layout.spotmanitemrow, SpotManItemRowInflater.class, BaseRowFactory.class),
    SpotManSectionHeaderRow("spotmansectionheaderrow_nav", R.layout.spotmansectionheaderrow, SpotManSectionHeaderRowInflater.class, BaseRowFactory.class),
    TextRow("txtrow_nav", R.layout.row_txtrow_nav, PlainRowInflater.class, BaseRowFactory.class),
    TextRowApi("text_row", R.layout.row_txtrow_nav_api, TextRowInflater.class, TextRowFactory.class),
    TextDoubleRow("txtdblrow_nav", R.layout.row_txtdblrow_nav, PlainRowInflater.class, BaseRowFactory.class),
    @Deprecated
    TrackSessionRow("tracksessionrow_nav", R.layout.row_tracksessionrow_nav, SessionRowInflater.class, TaggedSessionRowFactory.class),
    TrackSession2Row("tracksession2row_nav", R.layout.row_tracksession2row, Session2RowRenderer.class, Session2RowInfoCalculator.class),
    SyncRow("syncrow_nav", R.layout.row_syncrow_nav, SyncRowInflater.class, BaseRowFactory.class),
    Row("row_nav", R.layout.row_imgtxtdblrow_nav, PlainRowInflater.class, BaseRowFactory.class),

    /**
     * A null inflater class makes getInflater fall back to UnknownRowRenderer.
     */
    ConversationRow("conversation_row", R.layout.row_conversation, null, ConversationRowInfoCalculator.class),

    /**
     * No value. Use it in stead of null e.g. in a ternary/SwitchMap
     */
    Null("", 0, null, null);

    /**
     * Tag used for error log messages when reflective creation fails.
     */
    protected static final String TAG = RowRenderType.class.getSimpleName();

    public static RowRenderType fromString(String rowTypeString) {
        if (rowTypeString == null) {
            return Null;
        }

        // Scans in declaration order and returns the first case-insensitive match. For example,
        // "TEXT_ROW" matches TextRowApi, and "" matches only Null.
        for (RowRenderType renderType : values()) {
            if (rowTypeString.equalsIgnoreCase(renderType.rowType)) {
                return renderType;
            }
        }
        // Unrecognized row renderer. Fall back to default nav layout
        return TextDoubleRow;
    }

    private final String rowType;
    /**
     * Not final, because renderCellLayout and renderRowLayout change it. Each enum constant is a
     * single shared instance, so a switch applies to every user of that constant.
     */
    private int resourceId;
    private int rowResourceId;
    private int cellResourceId;

    private final Class<? extends BaseRowInflater> inflaterClass;
    private final Class<? extends RowInfoCalculator> rowInfoCalculator;

    RowRenderType(String rowType, int singleRowResourceId, Class<? extends BaseRowInflater> inflaterClass,
                  Class<? extends RowInfoCalculator> rowInfoCalculator) {
        this.rowType = rowType;
        this.resourceId = singleRowResourceId;
        // Both fields start with the same id, so renderRowLayout restores the initial layout.
        this.rowResourceId = singleRowResourceId;
        this.inflaterClass = inflaterClass;
        this.rowInfoCalculator = rowInfoCalculator;
    }

    RowRenderType(String rowType, int singleRowResourceId, int groupedCellResourceId,
                  Class<? extends BaseRowInflater> inflaterClass, Class<? extends RowInfoCalculator> rowInfoCalculator) {
        this.rowType = rowType;
        this.resourceId = singleRowResourceId;
        this.rowResourceId = singleRowResourceId;
        this.cellResourceId = groupedCellResourceId;
        this.inflaterClass = inflaterClass;
        this.rowInfoCalculator = rowInfoCalculator;
    }

    /**
     * Create and init new instance of row info calculator for this particular row
     *
     * @return null is valid response, it won't throw exceptions
     */
    @Nullable
    public final <I extends RowInfo> RowInfoCalculator<I> getRowInfoCalculator(RenderableNavDoc renderableNavDoc) {
        // Null comes back when no class is registered or creation fails; init runs only on a real
        // instance.
        RowInfoCalculator<I> rowInfoCalculator = getRowInfoCalculatorInner();
        if (rowInfoCalculator != null) {
            rowInfoCalculator.init(renderableNavDoc, this);
        }
        return rowInfoCalculator;
    }

    /**
     * Create and init new instance of BaseRowInflater for this particular row
     */
    @NonNull
    public final BaseRowInflater getInflater(RenderableNavDoc renderableNavDoc) {
        BaseRowInflater inflaterInner = getInflaterInner();
        // configure runs on every inflater returned, including the UnknownRowRenderer fallback.
        inflaterInner.configure(renderableNavDoc, this);
        return inflaterInner;
    }


    /**
     * Create (unintialized) instance of BaseRowInflater for this particural row
     */
    @NonNull
    private BaseRowInflater getInflaterInner() {
        try {
            if (inflaterClass != null) {
                // Needs an accessible no-arg constructor. Any failure is logged and falls back to
                // UnknownRowRenderer.
                return inflaterClass.newInstance();
            } else {
                return new UnknownRowRenderer();
            }
        } catch (Exception e) {
            VitalLogger.error(TAG, "No inflater could be intantiated!", e);
            return new UnknownRowRenderer();
        }
    }

    /**
     * Create (unintialized) instance of a row info calculator for this particural row
     *
     * @return null is valid response, it won't throw exceptions
     */
    @Nullable
    private <I extends RowInfo> RowInfoCalculator<I> getRowInfoCalculatorInner() {
        try {
            if (rowInfoCalculator == null) {
                return null;
            } else {
                // Each call creates a separate instance through the class's no-arg constructor.
                return rowInfoCalculator.newInstance();
            }
        } catch (Exception e) {
            VitalLogger.error(TAG, "No row calculator could be instantiated!", e);
            return null;
        }
    }


    public final String getRowType() {
        return rowType;
    }

    public final int getResourceId() {
        return resourceId;
    }


    /**
     * Switch into grouped cell mode
     */
    public final void renderCellLayout() {
        // For constants built without a cell layout, this sets the active id to 0.
        resourceId = cellResourceId;
    }

    /**
     * Switch into single row mode (default)
     */
    public final void renderRowLayout() {
        resourceId = rowResourceId;
    }

    @Override
    public final String toString() {
        // Returns the type string, not the constant name, so logs and string concatenation show,
        // for example, "person_row".
        return rowType;
    }

}
