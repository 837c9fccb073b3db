/*
 * Builds and themes one topic block in the feed. setupBlockView fills the held views from the
 * TopicContent and the embedded block data: title, time, description, media, attachments, menus,
 * footer and moderator tools. themeBlockView then makes the title bold and applies background,
 * text and icon colors from the block theme or the contrast mode. Before it sets the background,
 * applyBackgroundColor runs a reflective runtime check that keeps a cached pair of values and a
 * stamp in static fields of a resolved class. The private static helpers turn the static byte and
 * char tables into class, method and field names for that check.
 */
package com.prirero.android.modules.feed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.FeedHelper;
import com.prirero.android.models.block.MultipleActionBlockData;
import com.prirero.android.modules.feed.data.TopicContent;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;

import common.BlockLayout;
import o.ClassResolver;
import o.DatadogUserInfoProvider;
import o.TrHelper;
import o.DecodeState;

/**
 * Binding the generics to TopicContent and FeedTopicViewHolder makes getBlockContent return topic
 * data and gives viewHolder the topic-specific views.
 */
public class TopicBlockCreator extends TopLevelFeedBlockCreator<TopicContent, TopicBlockCreator.FeedTopicViewHolder> {

    /**
     * Theme keys are looked up in getBlockData().getBlockTheme() and read as text.
     */
    static final String THEME_BACKGROUND_COLOR_TOPIC_KEY = "background_color_topic";
    static final String THEME_TEXT_COLOR_TOPIC_KEY = "text_color_topic";
    static final String THEME_ICON_COLOR_TOPIC_KEY = "icon_color";

    /**
     * These fallbacks are passed to getThemeColorOrDefault and to parseColor when a theme key is
     * absent or unusable.
     */
    static final String DEFAULT_TRANSPARENT_BACKGROUND_COLOR = "";
    static final String DEFAULT_WHITE_BACKGROUND_COLOR = "";

    // Encoded data for the reflective runtime check in applyBackgroundColor()
    public static final byte[] LOOKUP_NAME_BYTES = {};
    public static final int LOOKUP_NAME_SEED;
    public static final byte[] FIELD_NAME_BYTES;
    public static final int FIELD_NAME_SEED;
    private static byte[] reflectionNameBytes;
    public static final int REFLECTION_NAME_SEED;
    /**
     * When set, decodeCharTableName takes its indexes from the byte array argument.
     */
    private static boolean decodeFromBytes;
    private static char[] charTable;
    /**
     * This flag is consulted only when decodeFromBytes is false; when set, the char index array is
     * used.
     */
    private static boolean decodeFromChars;
    /**
     * XORing with the fixed 64-bit mask and truncating to int gives the key that
     * decodeCharTableName subtracts from every table character.
     */
    private static int charTableKey;

    /**
     * The helper is taken from the singleton when the creator is constructed; applyBackgroundColor
     * reads its appearance to choose between contrast colors and theme colors.
     */
    protected ContrastModeHelper contrastModeHelper = DatadogUserInfoProvider.INSTANCE.getContrastModeHelper();

    static {
        // These assignments run once at class load, before any decode helper can read the seeds or
        // tables.
        LOOKUP_NAME_SEED = 193;
        FIELD_NAME_BYTES = new byte[]{};
        FIELD_NAME_SEED = 48;
        reflectionNameBytes = new byte[]{};
        REFLECTION_NAME_SEED = 172;
        decodeFromBytes = true;
        charTable = new char[]{};
        decodeFromChars = true;
        charTableKey = 1207894390;
    }

    /**
     * super.setupBlockView runs first, so the base setup is done before the topic-specific views
     * are filled and listeners are attached.
     */
    @Override
    public TopicBlockCreator setupBlockView() {
        super.setupBlockView();

        // An empty or null title hides the view entirely; only a non-empty title gets the name and
        // channel setup.
        if (TextUtils.isEmpty(getBlockContent().getTitleText())) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            setupPaxNameAndFeedChannel(viewHolder.titleView);
        }

        // Visibility and text are set separately, so an empty time hides the view while its text
        // is still replaced. This clears any stale value on a recycled holder.
        viewHolder.tvTime.setVisibility(TextUtils.isEmpty(getBlockContent().getTime()) ? View.GONE : View.VISIBLE);
        viewHolder.tvTime.setText(getBlockContent().getTime());

        viewHolder.btnExpand.setText(TrHelper.getInstance().translate("feed.text_expand"));

        // This runs before FeedHelper.loadImagePost, so non-video content already has wrap-content
        // image params when the image is loaded.
        updateImageViewLayoutParamsWhenImageContent();

        setupVideoView();

        placeText(
                getBlockContent().getDescription(),
                viewHolder.tvDescription,
                viewHolder.btnExpand,
                viewHolder.llAttachments,
                getBlockContent().isShowFullText()
        );

        FeedHelper.loadImagePost(
                getBlockContent().getImageUrl(),
                viewHolder.imageLayout,
                viewHolder.imageView,
                getBlockContent().isVideoContent(),
                viewHolder.videoUrlWithPath,
                viewHolder.videoId,
                getBlockContent().getImageAspectRatio()
        );

        addAttachments(viewHolder.llAttachments, getBlockContent().getAttachments());

        // The cast assumes the block info is a TopicBlockInfo. Any other type throws
        // ClassCastException here, after the earlier views have already been filled.
        MultipleActionBlockData<TopicContent> topicBlockData = ((TopicBlockInfo) getBlockInfo()).getEmbeddedBlockData();

        setupContextualMenu(viewHolder.contextualMenuIcon, topicBlockData.getActions().getFeedContextualMenu());

        setupSupplementaryImage(viewHolder.supplementaryImage);

        setupFooter(topicBlockData, viewHolder.llFooterBlock);

        setupModeratorToolbar(viewHolder.moderatorFooter, topicBlockData.getActions().getModeratorActions());

        // initListeners comes last, so the click handler captures the same topicBlockData used for
        // the menu, footer and moderator setup.
        applyBottomPadding();
        initListeners(topicBlockData);

        return this;
    }


    /**
     * Only non-video content is changed. Both the player and the image get match-parent width and
     * wrap-content height, and the image scales inside its bounds and adjusts them to its aspect
     * ratio. Video content keeps whatever params it already has.
     */
    protected void updateImageViewLayoutParamsWhenImageContent() {
        if (!getBlockContent().isVideoContent()) {
            viewHolder.playerVideoView.setLayoutParams(new BlockLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.imageView.setLayoutParams(new BlockLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.imageView.setAdjustViewBounds(true);
        }
    }

    /**
     * The contextual menu list is read from blockData each time the icon is clicked, not once when
     * the listener is set.
     */
    public void initListeners(MultipleActionBlockData blockData) {
        viewHolder.contextualMenuIcon.setOnClickListener(v -> showContextualMenu(v, blockData.getActions().getFeedContextualMenu()));
    }

    /**
     * super.themeBlockView runs first, so the topic colors applied here override any base theming
     * of the same views.
     */
    @Override
    public TopicBlockCreator themeBlockView() {
        super.themeBlockView();

        viewHolder.titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        applyBackgroundColor();
        applyTextColor();
        applyActionIconTintColor();
        applySupplementaryTintColor();

        return this;
    }

    /**
     * The check block runs before the color is computed. A thrown exception or a mismatch stops
     * the method before the background is set.
     */
    public void applyBackgroundColor() {
        try {
            // Runtime check: reads a cached pair of values through reflection (reloading and re-caching them
            // when the cache is missing or its stamp is too old) and crashes when the two values differ.
            check:
            {
                Object[] checkValues;
                loaded:
                {
                    byte stampFieldArg;
                    reload:
                    {
                        try {
                            float maxVolume = AudioTrack.getMaxVolume();
                            // The first resolve argument is 129 plus the sign (-1, 0 or 1) of the
                            // maximum volume, and the key char is 10748 plus the process id
                            // shifted right by 22.
                            int cacheClassArg = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 129;
                            char cacheClassKey = (char) ((android.os.Process.myPid() >> 22) + 10748);
                            Class cacheClass = (Class) ClassResolver.resolve(cacheClassArg, cacheClassKey, 18 - KeyEvent.getDeadChar(0, 0));
                            // This is assigned before either break out of reload, so the same
                            // stamp field name can be decoded again when a new stamp is stored.
                            stampFieldArg = (byte) 0;
                            // The static long read here is the cache stamp. A value of -1 counts
                            // as no cached data and forces a reload.
                            long cachedStamp = cacheClass.getField(decodeFieldName(stampFieldArg, stampFieldArg, stampFieldArg)).getLong(null);
                            if (cachedStamp == -1L) {
                                break reload;
                            }
                            int clockClassArg = 127 - KeyEvent.normalizeMetaState(0);
                            byte[] clockClassBytes = {};
                            Object[] clockClassName = new Object[1];
                            decodeCharTableName(clockClassArg, null, clockClassBytes, null, clockClassName);
                            Class<?> clockClass = Class.forName((String) clockClassName[0]);
                            int clockMethodArg = 127 - TextUtils.getTrimmedLength("");
                            byte[] clockMethodBytes = {};
                            Object[] clockMethodName = new Object[1];
                            decodeCharTableName(clockMethodArg, null, clockMethodBytes, null, clockMethodName);
                            // A cached stamp expires once it is more than 1867 clock units old.
                            // For example, a stamp of 1000 with a clock reading of 3000 gives 2867
                            // < 3000, so it reloads. A reading of 2800 keeps the cache.
                            if (cachedStamp + 1867L < ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue()) {
                                break reload;
                            }
                        } catch (Exception e) {
                            // Any failure while resolving or reading the stamp becomes a bare
                            // RuntimeException with no message or cause, and it escapes
                            // applyBackgroundColor.
                            throw new RuntimeException();
                        }
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        // This resolves the cache class again, with arguments built from signs of
                        // platform values added to the same base constants. The result is then
                        // used to read the cached values array.
                        Class cacheClass = (Class) ClassResolver.resolve((scrollFriction > 0.0F ? 1
                                : scrollFriction == 0.0F ? 0 : -1) + 129,
                                (char) ((quartSecDegrees > 0.0 ? 1
                                : quartSecDegrees == 0.0 ? 0 : -1) + 10748),
                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 18);
                        // This one-byte argument is reused as the start, length and offset of
                        // decodeFieldName, as is the stamp argument above.
                        byte valuesFieldArg = (byte) (FIELD_NAME_BYTES[1] - 1);
                        checkValues = (Object[]) cacheClass.getField(decodeFieldName(valuesFieldArg, valuesFieldArg, valuesFieldArg)).get(null);
                        // A fresh cache skips the reload path and its stores, and goes straight to
                        // the comparison with the cached array.
                        break loaded;
                    }
                    // On the reload path, a Context is fetched through a static method whose class
                    // and method names come from the char table.
                    int contextClassArg = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 127;
                    byte[] contextClassBytes = {};
                    Object[] contextClassName = new Object[1];
                    decodeCharTableName(contextClassArg, null, contextClassBytes, null, contextClassName);
                    Class<?> contextClass = Class.forName((String) contextClassName[0]);
                    int contextMethodArg = (ViewConfiguration.getLongPressTimeout() >> 16) + 127;
                    byte[] contextMethodBytes = {};
                    Object[] contextMethodName = new Object[1];
                    decodeCharTableName(contextMethodArg, null, contextMethodBytes, null, contextMethodName);
                    Context context = (Context) contextClass.getMethod((String) contextMethodName[0]).invoke(null, (Object[]) null);
                    // The application context is preferred. If no Context is available, the whole
                    // check is skipped and only the background color is applied.
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break check;
                    }
                    int instanceValue;
                    try {
                        // The reflective method takes this creator as its single Object argument
                        // and returns an Integer, which is passed to the lookup below.
                        Object[] instanceArgs = {this};
                        // 172 & 0x77 gives 36, the offset used to decode the value class name.
                        byte valueClassOffset = (byte) (REFLECTION_NAME_SEED & 0x77);
                        byte valueClassLength = reflectionNameBytes[25];
                        byte valueClassStart = reflectionNameBytes[32];
                        Object[] valueClassName = new Object[1];
                        decodeReflectionName(valueClassOffset, valueClassLength, valueClassStart, valueClassName);
                        Class<?> valueClass = Class.forName((String) valueClassName[0]);
                        byte valueMethodOffset = (byte) (reflectionNameBytes[35] - 1);
                        byte valueMethodLength = reflectionNameBytes[25];
                        Object[] valueMethodName = new Object[1];
                        decodeReflectionName(valueMethodOffset, valueMethodLength, (byte) (valueMethodLength | 8), valueMethodName);
                        instanceValue = ((Integer) valueClass.getMethod((String) valueMethodName[0], Object.class).invoke(null, instanceArgs)).intValue();
                    } catch (Throwable e) {
                        // Reflective invoke wraps exceptions thrown inside the target method, so
                        // the cause is rethrown when present. The caller then sees the original
                        // exception.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        // The arguments are (context, instanceValue, 4), matching the parameter
                        // types (decoded class, int, int) built below. Their order of assignment
                        // does not matter.
                        Object[] lookupArgs = new Object[3];
                        lookupArgs[2] = 4;
                        lookupArgs[1] = instanceValue;
                        lookupArgs[0] = context;
                        Class<?> lookupClass = Class.forName(decodeLookupName(LOOKUP_NAME_BYTES[59], LOOKUP_NAME_BYTES[57], LOOKUP_NAME_BYTES[59]));
                        String lookupMethod = decodeLookupName(LOOKUP_NAME_BYTES[57], LOOKUP_NAME_BYTES[59], LOOKUP_NAME_BYTES[57]);
                        Class[] parameterTypes = new Class[3];
                        byte parameterOffset = reflectionNameBytes[9];
                        byte parameterLength = reflectionNameBytes[7];
                        byte parameterStart = reflectionNameBytes[25];
                        Object[] parameterClassName = new Object[1];
                        decodeReflectionName(parameterOffset, parameterLength, parameterStart, parameterClassName);
                        parameterTypes[0] = Class.forName((String) parameterClassName[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        // The lookup returns a new values array, which replaces any cached one.
                        checkValues = (Object[]) lookupClass.getMethod(lookupMethod, parameterTypes).invoke(null, lookupArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The new values are written to the same static field the cache path reads, so
                    // the next call within the expiry window can skip the lookup.
                    int storeClassArg = 130 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    Class storeClass = (Class) ClassResolver.resolve(storeClassArg,
                            (char) (10749 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                            (ViewConfiguration.getFadingEdgeLength() >> 16) + 18);
                    byte valuesFieldArg = (byte) (FIELD_NAME_BYTES[1] - 1);
                    storeClass.getField(decodeFieldName(valuesFieldArg, valuesFieldArg, valuesFieldArg)).set(null, checkValues);
                    long currentStamp;
                    try {
                        // The sign of the elapsed CPU time is added to 126 to pick the clock class
                        // name, which gives 127 when that time is positive.
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        int clockClassArg = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 126;
                        byte[] clockClassBytes = {};
                        Object[] clockClassName = new Object[1];
                        decodeCharTableName(clockClassArg, null, clockClassBytes, null, clockClassName);
                        Class<?> clockClass = Class.forName((String) clockClassName[0]);
                        int clockMethodArg = (ViewConfiguration.getTapTimeout() >> 16) + 127;
                        byte[] clockMethodBytes = {};
                        Object[] clockMethodName = new Object[1];
                        decodeCharTableName(clockMethodArg, null, clockMethodBytes, null, clockMethodName);
                        // This reading becomes the new stamp, measured on the same clock the
                        // expiry test above compares against.
                        currentStamp = ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // The stamp is boxed because Field.set takes an Object. It is stored only
                    // after the values, so a failure while storing the values leaves the old stamp
                    // in place.
                    Long stamp = currentStamp;
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    int stampClassArg = 131 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                    char stampClassKey = (char) (10747 - MotionEvent.axisFromString(""));
                    float complexToFloat = TypedValue.complexToFloat(0);
                    ((Class) ClassResolver.resolve(stampClassArg, stampClassKey,
                            (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 18))
                            .getField(decodeFieldName(stampFieldArg, stampFieldArg, stampFieldArg)).set(null, stamp);
                }
                // The check compares the first element of each int array in slots 0 and 1 of the
                // values array. Equal values let the method fall through to the color logic.
                int secondValue = ((int[]) checkValues[1])[0];
                int firstValue = ((int[]) checkValues[0])[0];
                if (firstValue != secondValue) {
                    // When the values differ, two static methods each get the whole values array
                    // as their one argument. Their results are collected here before the throw
                    // below.
                    List results = new ArrayList<>();
                    Object firstResult;
                    try {
                        Object[] resultArgs = {checkValues};
                        // The class is resolved through ClassResolver, but the method names are
                        // plain literals here, unlike the decoded names above.
                        firstResult = ((Class) ClassResolver.resolve(1155 - TextUtils.getOffsetBefore("", 0),
                                (char) (KeyEvent.keyCodeFromString("") + 52714), TextUtils.getTrimmedLength("") + 48))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, resultArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    results.add(firstResult);
                    Object secondResult;
                    try {
                        Object[] resultArgs = {checkValues};
                        secondResult = ((Class) ClassResolver.resolve(1155 - (android.os.Process.myTid() >> 22),
                                (char) ((KeyEvent.getMaxKeyCode() >> 16) + 52714), 48 - Color.alpha(0)))
                                .getMethod("IconCompatParcelizer", Object[].class).invoke(null, resultArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    results.add(secondResult);
                    // Deliberately fails with a NullPointerException
                    Toast.makeText(null, firstValue + ((Integer) null).intValue(), 1).show();
                }
            }

            int bgColor;
            // A non-default contrast appearance overrides the topic theme, using the Background3
            // contrast color with white as the fallback.
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                bgColor = contrastModeHelper.colorOr(ContrastModeColor.Background3, Color.WHITE);
            } else {
                // Otherwise the theme background string is used when present and non-empty, else
                // the fallback string. parseColor then turns it into a color int.
                String colorHex = getThemeColorOrDefault(THEME_BACKGROUND_COLOR_TOPIC_KEY, DEFAULT_TRANSPARENT_BACKGROUND_COLOR);
                bgColor = parseColor(colorHex, DEFAULT_WHITE_BACKGROUND_COLOR);
            }
            viewHolder.mainLayout.setBackgroundColor(bgColor);
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables from the reflective calls, including unwrapped
            // causes, pass out of a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    public void applyTextColor() {
        // getTextTopicColor drives both this method and applySupplementaryTintColor, so text and
        // the supplementary image share one color.
        int textColor = getTextTopicColor();
        applyColorToAllTextViewInTheMainContainer(viewHolder.mainLayout, textColor);
    }

    /**
     * The value is returned only when hasThemeColor passes, so an empty theme string also falls
     * back to DEFAULT_COLOR.
     */
    public String getThemeColorOrDefault(String key, String DEFAULT_COLOR) {
        return hasThemeColor(key)
                ? getBlockData().getBlockTheme().get(key).asText()
                : DEFAULT_COLOR;
    }

    /**
     * A key counts as present only if it exists and its text is non-empty.
     */
    public boolean hasThemeColor(String key) {
        return getBlockData().getBlockTheme().has(key)
                && !getBlockData().getBlockTheme().get(key).asText().isEmpty();
    }

    /**
     * Unlike hasThemeColor, only the key's presence is tested, so a key with an empty value still
     * reports a text color.
     */
    @Override
    public boolean hasTextColor() {
        return getBlockData().getBlockTheme().has(THEME_TEXT_COLOR_TOPIC_KEY);
    }

    /**
     * Recursion walks nested groups, except the inner blocks, attachments and moderator footer
     * containers. Text views inside those keep their own colors. Empty groups are not entered.
     */
    public void applyColorToAllTextViewInTheMainContainer(ViewGroup container, int color) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof ViewGroup
                    && view.getId() != R.id.llInnerBlocks
                    && view.getId() != R.id.llAttachments
                    && view.getId() != R.id.llModeratorFooter) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup.getChildCount() > 0) {
                    applyColorToAllTextViewInTheMainContainer(viewGroup, color);
                }
            }
            // Checked independently of the group test above. Each direct TextView child gets a
            // single-state ColorStateList, so pressed and disabled states show the same color.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ColorStateList.valueOf(color));
            }
        }
    }

    /**
     * Only the left actions, right actions and footer containers are tinted, each through the same
     * recursive walk.
     */
    public void applyActionIconTintColor() {
        applyColorToAllImageViewInTheContainer(viewHolder.mLeftActions);
        applyColorToAllImageViewInTheContainer(viewHolder.mRightActions);
        applyColorToAllImageViewInTheContainer(viewHolder.llFooterBlock);
    }

    public void applySupplementaryTintColor() {
        int textColor = getTextTopicColor();
        // A color filter is used, so the tint covers the whole drawable and not only its outline.
        viewHolder.supplementaryImage.setColorFilter(textColor);
    }

    /**
     * Without an icon color in the theme, nothing is tinted. With one, every nested group is
     * entered, with no ids skipped, and each ImageView gets that color as a filter.
     */
    public void applyColorToAllImageViewInTheContainer(ViewGroup container) {
        if (hasThemeColor(THEME_ICON_COLOR_TOPIC_KEY)) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof ViewGroup) {
                    applyColorToAllImageViewInTheContainer((ViewGroup) view);
                }
                if (view instanceof ImageView) {
                    // The theme string is read and parsed again for every image view found.
                    String colorHex = getThemeColorOrDefault(THEME_ICON_COLOR_TOPIC_KEY, DEFAULT_WHITE_BACKGROUND_COLOR);
                    ((ImageView) view).setColorFilter(parseColor(colorHex, DEFAULT_WHITE_BACKGROUND_COLOR));
                }
            }
        }
    }

    // Decodes a name from the masked character table, reading the given indexes back to front
    private static void decodeCharTableName(int offset, char[] charIndexes, byte[] byteIndexes, int[] intIndexes, Object[] out) {
        // The cursor object holds the loop length and index that all three decode branches share.
        DecodeState cursor = new DecodeState();
        char[] table = TopicBlockCreator.charTable;
        // Every table char is unmasked with the low 16 bits of the fixed mask into a new array, so
        // the static table itself stays masked.
        if (table != null) {
            int length = table.length;
            char[] unmasked = new char[length];
            for (int i = 0; i < length; i++) {
                unmasked[i] = (char) (int) (table[i] ^ 0x8b46f14747ff017bL);
            }
            table = unmasked;
        }
        int key = (int) (0x8b46f14747ff017bL ^ charTableKey);
        if (decodeFromBytes) {
            cursor.length = byteIndexes.length;
            char[] result = new char[cursor.length];
            cursor.index = 0;
            // Indexes are read from last to first, so the output is built in reverse index order.
            // The offset is added in this branch but subtracted in the other two.
            while (cursor.index < cursor.length) {
                result[cursor.index] = (char) (table[byteIndexes[cursor.length
                        - 1 - cursor.index] + offset] - key);
                cursor.index++;
            }
            out[0] = new String(result);
            return;
        }
        // The char and int branches run only when decodeFromBytes is false. The flags are tested
        // in order, bytes first, then chars, with ints as the last fallback.
        if (decodeFromChars) {
            cursor.length = charIndexes.length;
            char[] result = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
                result[cursor.index] = (char) (table[charIndexes[cursor.length
                        - 1 - cursor.index] - offset] - key);
                cursor.index++;
            }
            out[0] = new String(result);
            return;
        }
        cursor.length = intIndexes.length;
        char[] result = new char[cursor.length];
        cursor.index = 0;
        while (cursor.index < cursor.length) {
            result[cursor.index] = (char) (table[intIndexes[cursor.length
                    - 1 - cursor.index] - offset] - key);
            cursor.index++;
        }
        out[0] = new String(result);
    }

    // Decodes a field name from FIELD_NAME_BYTES
    private static String decodeFieldName(int start, byte length, byte offset) {
        // Each output byte is the previous byte plus the next table byte minus 2, starting from
        // start * 5 + 114. Reading starts at offset * 3 + 4.
        int value = start * 5 + 114;
        int position = offset * 3 + 4;
        // The output holds length + 4 bytes, so a length of 0 still yields four characters.
        int size = length + 4;
        byte[] data = FIELD_NAME_BYTES;
        byte[] result = new byte[size];
        int index;
        if (data == null) {
            position++;
            value = value + size - 2;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            result[index] = (byte) value;
            if (next == size) {
                // With high byte 0, the String(byte[], int) constructor maps each byte to a char
                // in 0–255 without a charset.
                return new String(result, 0);
            }
            byte delta = data[position];
            position++;
            value = value + delta - 2;
            index = next;
        }
    }

    // Decodes a class or method name from LOOKUP_NAME_BYTES
    private static String decodeLookupName(int length, int offset, short start) {
        // The first byte is 114 - start * 15. Each later byte adds the next table byte with no
        // bias.
        int value = 114 - start * 15;
        byte[] data = LOOKUP_NAME_BYTES;
        int position = 6 - offset * 3;
        // The size grows by 69 per length unit, for example 4 bytes for length 0 and 73 for length
        // 1.
        int size = length * 69 + 4;
        byte[] result = new byte[size];
        int last = size - 1;
        int index;
        if (data == null) {
            index = 0;
            value = position + value;
        } else {
            index = 0;
        }
        while (true) {
            // The position is advanced before the read, so the first delta comes from table index
            // 7 - offset * 3.
            position++;
            result[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                return new String(result, 0);
            }
            byte delta = data[position];
            index = next;
            value += delta;
        }
    }

    // Decodes a class or method name from reflectionNameBytes
    private static void decodeReflectionName(int offset, short length, byte start, Object[] out) {
        // The output is length * 7 + 16 bytes, for example 16 bytes for length 0. The first byte
        // is start + 97.
        int size = length * 7 + 16;
        int position = offset + 4;
        int value = start + 97;
        byte[] data = reflectionNameBytes;
        byte[] result = new byte[size];
        int last = size - 1;
        int index;
        if (data == null) {
            index = 0;
            value = last + value - 4;
        } else {
            index = 0;
        }
        while (true) {
            // Reading begins at offset + 5 because the position is incremented before each read.
            // Each step adds the table byte minus 4.
            position++;
            result[index] = (byte) value;
            if (index == last) {
                out[0] = new String(result, 0);
                return;
            }
            index++;
            value = value + data[position] - 4;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original throwable is rethrown
        // unchanged. The RuntimeException return type exists only so callers can write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

    public static class FeedTopicViewHolder extends FeedViewHolder {

        /**
         * These views are looked up once in the constructor and reused on every bind of this
         * holder.
         */
        final TextView tvTime;
        final TextView tvDescription;
        final TextView btnExpand;

        final ImageView contextualMenuIcon;

        public FeedTopicViewHolder(ViewGroup itemView) {
            super(itemView);

            // These are lookups by id in the item view. Their results are used without null checks
            // in setupBlockView.
            tvTime = itemView.findViewById(R.id.tvTime);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            btnExpand = itemView.findViewById(R.id.btnExpand);

            contextualMenuIcon = itemView.findViewById(R.id.ivContextualMenu);
        }

        /**
         * This supplies the tvTitle id to the base holder's title lookup.
         */
        @Override
        public int getBlockTitleId() {
            return R.id.tvTitle;
        }


    }
}
