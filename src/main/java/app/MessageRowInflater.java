/*
 * Binds message list rows by filling the body, time, unread orb and label views from a
 * MessageRowInfo, and loads the sender image with placeholder and initials fallbacks.
 * createViewHolder looks up the views once into a MessageViewHolder, which bindRow, applyTheme and
 * bindImage then read. The initials fallback goes through applyFallbackIcon. It rebuilds class,
 * method and field names with the decode helpers and gets a pair of check values by reflection. It
 * caches those values and a timestamp in static fields of resolved classes, and throws before
 * setting the avatar if the pair differs.
 */
package app;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.MessageRowInfo;

import java.util.ArrayList;

import o.ClassResolver;
import o.DecodeState;
import o.ImageLoader;
import o.InitialsDrawables;
import o.InitialsKt;
import o.DatadogUserInfoProvider;

public final class MessageRowInflater extends BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo> {
    // Encoded tables used to rebuild the member and class names of the reflective check
    public static final byte[] NAME_BYTES = {};
    /**
     * Masked with 0x32 in applyFallbackIcon to give the start offset for decodeMemberName.
     */
    public static final int NAME_SEED;
    private static byte[] IDENTIFIER_BYTES;
    public static final int RESERVED;
    /**
     * XORed with a long constant in decodeString, and the low 32 bits are subtracted from every
     * decoded char.
     */
    private static int CHAR_KEY;

    static {
        NAME_SEED = 223;
        IDENTIFIER_BYTES = new byte[]{};
        RESERVED = 64;
        CHAR_KEY = 1547775959;
    }

    @Override
    public final void bindRow(BaseRowInflater.RowViewHolder viewHolder, BaseRowInfo info) {
        // The holder must come from createViewHolder and the info must be a MessageRowInfo, or
        // these casts throw ClassCastException.
        MessageViewHolder mvh = (MessageViewHolder) viewHolder;
        MessageRowInfo item = (MessageRowInfo) info;
        // The base fields are bound before the message-specific views below.
        super.bindRow(mvh, item);
        String body = item.body;
        // Each optional view is null-checked because its id may be missing from the layout.
        // INVISIBLE keeps the empty view's space in the row, unlike GONE.
        if (mvh.body != null) {
            if (!TextUtils.isEmpty(body)) {
                mvh.body.setText(body);
                mvh.body.setVisibility(View.VISIBLE);
            } else {
                mvh.body.setVisibility(View.INVISIBLE);
            }
        }
        String time = item.time;
        if (mvh.time != null) {
            if (!TextUtils.isEmpty(time)) {
                mvh.time.setText(time);
                mvh.time.setVisibility(View.VISIBLE);
            } else {
                mvh.time.setVisibility(View.INVISIBLE);
            }
        }
        if (mvh.orb != null) {
            // Any status other than exactly "read", null included, shows the orb. The OrbDrawable
            // is created once per view and reused when a recycled holder is bound again.
            if (!"read".equals(item.status)) {
                mvh.orb.setVisibility(View.VISIBLE);
                if (mvh.orb.getDrawable() == null) {
                    mvh.orb.setImageDrawable(new OrbDrawable());
                }
            } else {
                mvh.orb.setVisibility(View.GONE);
            }
        }
        String label = item.label;
        if (mvh.label != null) {
            if (!TextUtils.isEmpty(label)) {
                mvh.label.setText(label);
                // The accessibility text joins sender and label with a space. A null sender is
                // concatenated as the text "null".
                mvh.label.setContentDescription(item.sender + " " + item.label);
                mvh.label.setVisibility(View.VISIBLE);
            } else {
                mvh.label.setVisibility(View.INVISIBLE);
            }
        }
        // Yields null when the template value is missing or doesn't parse, so the image is hidden
        // only for a value that parses as true.
        Boolean hideImage = CouchTyper.toBooleanOrNull(getNavDoc().getMustacheTemplates().get("hide_img"));
        if (hideImage == null || !hideImage) {
            return;
        }
        mvh.image.setVisibility(View.GONE);
    }

    @Override
    public final void bindImage(String imageUrl, final ImageView imageView, BaseRowInfo info, final String placeholderUrl) {
        final MessageRowInfo item = (MessageRowInfo) info;
        // There is no image view in the row, so there is nothing to bind.
        if (imageView == null) {
            return;
        }
        // With neither a URL nor a placeholder, the view is cleared and its visibility is left as
        // it was.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(placeholderUrl)) {
            imageView.setImageBitmap(null);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // A view tagged no_placeholder is made visible but always left empty.
        if (imageView.getTag(com.prirero.reraa17.R.id.no_placeholder) != null) {
            imageView.setImageBitmap(null);
            return;
        }
        // When no placeholder URL is given, failures fall back to the default no-photo asset.
        final String placeholder = TextUtils.isEmpty(placeholderUrl) ? "icon.nophoto/file.png" : placeholderUrl;
        // Initials mode is on only when the deserializer's event is initialized and reports
        // showsInitials. The listener below captures this value once, at bind time.
        final boolean usePlaceholderOnError = DatadogUserInfoProvider.INSTANCE.getDeserializer().isEventInitialized() && DatadogUserInfoProvider.INSTANCE.getDeserializer().getEvent().showsInitials();
        // A null URL, or a URL containing the default no-photo path while initials mode is on,
        // skips loading and shows the generated avatar. For example, "cdn/icon.nophoto/file.png"
        // with initials on goes straight to applyFallbackIcon.
        if (imageUrl == null || (imageUrl.contains("icon.nophoto/file.png") && usePlaceholderOnError)) {
            applyFallbackIcon(imageView, item);
        } else {
            // A failed load shows the placeholder, or the generated avatar when those are on.
            ImageLoader.load(imageUrl, imageView, new ImageLoader.ImageLoadingListener() {
                @Override
                public final void onLoadingFailed(Exception ex) {
                    // Keeps the listener's base failure handling before choosing the fallback.
                    super.onLoadingFailed(ex);
                    if (usePlaceholderOnError) {
                        MessageRowInflater.this.applyFallbackIcon(imageView, item);
                    } else {
                        ImageLoader.load(placeholder, imageView);
                    }
                }
            });
        }
    }

    @Override
    public final void applyTheme(BaseRowInflater.RowViewHolder viewHolder, BaseRowInfo info) {
        MessageViewHolder mvh = (MessageViewHolder) viewHolder;
        MessageRowInfo item = (MessageRowInfo) info;
        super.applyTheme(mvh, item);
        if (mvh.label != null) {
            // The label's background must be a GradientDrawable, or this cast throws. Tinting it
            // recolours the label's background shape.
            GradientDrawable labelBackground = (GradientDrawable) mvh.label.getBackground();
            labelBackground.setColor(ColorStateList.valueOf(item.labelBackgroundColor));
            mvh.label.setTextColor(ColorStateList.valueOf(item.labelTextColor));
        }
    }

    @Override
    public final BaseRowInflater.RowViewHolder createViewHolder(View view) {
        // Lookups run once per inflated view. Ids missing from the layout leave null fields, which
        // bindRow tolerates for body, time, orb and label.
        MessageViewHolder holder = new MessageViewHolder(view);
        holder.title = (TextView) view.findViewById(com.prirero.reraa17.R.id.title);
        holder.subtitle = (TextView) view.findViewById(com.prirero.reraa17.R.id.subtitle);
        holder.image = (ImageView) view.findViewById(com.prirero.reraa17.R.id.image_sender);
        holder.badge = (TextView) view.findViewById(com.prirero.reraa17.R.id.badge);
        holder.body = (TextView) view.findViewById(com.prirero.reraa17.R.id.body);
        holder.time = (TextView) view.findViewById(com.prirero.reraa17.R.id.time);
        holder.orb = (ImageView) view.findViewById(com.prirero.reraa17.R.id.image_orb);
        holder.label = (TextView) view.findViewById(com.prirero.reraa17.R.id.label);
        return holder;
    }

    /**
     * The extra fields are package-private so the enclosing inflater assigns and reads them
     * directly.
     */
    public static final class MessageViewHolder extends BaseRowInflater.RowViewHolder {
        TextView body;
        TextView label;
        ImageView orb;
        TextView time;

        public MessageViewHolder(View view) {
            super(view);
        }
    }

    // Runs the embedded reflective consistency check, then sets the generated avatar as background
    private void applyFallbackIcon(ImageView imageView, MessageRowInfo item) {
        // Every Throwable from the check, including checked reflection exceptions, is rethrown
        // unchanged through rethrow, so the method declares no throws clause.
        try {
            Object[] checkValues;
            // Breaking out of recompute runs the full lookup path. Reaching break cached skips it
            // and reuses the stored values. Both paths leave checkValues assigned before the
            // comparison.
            cached: {
                recompute: {
                    try {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        float minVolume = AudioTrack.getMinVolume();
                        Class stateClass = (Class) ClassResolver.resolve(107
                                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                24 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                        byte nameStart = (byte) -NAME_BYTES[10];
                        byte nameSeed = (byte) NAME_BYTES[10];
                        // Reads the stored timestamp from a static long field. The value -1 means
                        // nothing has been stored yet, which forces a recompute.
                        long lastCheck = stateClass.getField(decodeMemberName(nameStart, nameSeed, (byte) (nameSeed | 0xc))).getLong(null);
                        if (lastCheck == -1L) {
                            break recompute;
                        }
                        // A stored time counts as fresh while the decoded clock method returns at
                        // most lastCheck + 1905. Past that point, the values are recomputed.
                        long expiry = lastCheck + 1905L;
                        int rotation = (android.os.Process.myPid() >> 22) + 1;
                        char[] encoded = {};
                        int length = 22 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                        int offset = 236 - Color.green(0);
                        Object[] className = new Object[1];
                        decodeString(rotation, encoded, length, offset, true, className);
                        Class<?> clockClass = Class.forName((String) className[0]);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int methodRotation = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 13;
                        char[] encodedMethod = {};
                        int methodLength = View.MeasureSpec.getSize(0) + 15;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int methodOffset = 241 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                        Object[] methodName = new Object[1];
                        decodeString(methodRotation, encodedMethod, methodLength, methodOffset, true, methodName);
                        if (expiry < ((Long) clockClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
                            break recompute;
                        }
                    } catch (Exception e) {
                        // Any reflective failure while testing freshness becomes a bare
                        // RuntimeException, which ends the method without setting the avatar.
                        throw new RuntimeException();
                    }
                    Class stateClass = (Class) ClassResolver.resolve(106 - TextUtils.getOffsetAfter("", 0),
                            (char) TextUtils.getOffsetAfter("", 0), 24 - Gravity.getAbsoluteGravity(0, 0));
                    byte nameStart = (byte) (NAME_SEED & 0x32);
                    byte nameSeed = (byte) NAME_BYTES[17];
                    // Fresh path: takes the cached Object[] from a static field of the resolved
                    // class.
                    checkValues = (Object[]) stateClass.getField(decodeMemberName(nameStart, nameSeed, (byte) nameSeed)).get(null);
                    break cached;
                }
                int token;
                try {
                    // Recompute path: a decoded static method takes this inflater as an Object and
                    // returns an int token.
                    Object[] tokenArgs = {this};
                    byte classSeed = (byte) (IDENTIFIER_BYTES[5] + 1);
                    byte classPosition = (byte) classSeed;
                    Object[] tokenClassName = new Object[1];
                    decodeIdentifier(classSeed, classPosition, (byte) classPosition, tokenClassName);
                    Class<?> tokenClass = Class.forName((String) tokenClassName[0]);
                    byte methodSeed = (byte) (IDENTIFIER_BYTES[5] + 1);
                    byte methodPosition = (byte) -IDENTIFIER_BYTES[5];
                    Object[] tokenMethodName = new Object[1];
                    decodeIdentifier(methodSeed, methodPosition, (byte) methodPosition, tokenMethodName);
                    token = (Integer) tokenClass.getMethod((String) tokenMethodName[0], Object.class).invoke(null, tokenArgs);
                } catch (Throwable e) {
                    // Method.invoke wraps the target's exception in InvocationTargetException.
                    // Throwing the cause surfaces the original error, and the wrapper itself is
                    // rethrown only when it has no cause.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    // The token is passed to a decoded static method taking an int, which returns
                    // the Object[] of check values.
                    Object[] lookupArgs = {token};
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    checkValues = (Object[]) ((Class) ClassResolver.resolve((zoomControlsTimeout < 0L ? -1
                            : zoomControlsTimeout == 0L ? 0 : 1) + 105, (char) View.getDefaultSize(0, 0),
                            View.MeasureSpec.getSize(0) + 24))
                            .getMethod(decodeMemberName((byte) NAME_BYTES[23], (byte) NAME_BYTES[17], (byte) -NAME_BYTES[29]), int.class)
                            .invoke(null, lookupArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Class stateClass = (Class) ClassResolver.resolve(106 - (ViewConfiguration.getTouchSlop() >> 8),
                        (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 24);
                byte nameStart = (byte) (NAME_SEED & 0x32);
                byte nameSeed = (byte) NAME_BYTES[17];
                // Stores the new values in the same field the cached path reads at the start of
                // the method.
                stateClass.getField(decodeMemberName(nameStart, nameSeed, (byte) nameSeed)).set(null, checkValues);
                // Takes the current time from the same decoded clock method used in the freshness
                // test, so the next call compares like with like.
                long currentTime;
                try {
                    int rotation = 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    char[] encoded = {};
                    int length = KeyEvent.keyCodeFromString("") + 22;
                    int offset = 236 - Color.alpha(0);
                    Object[] className = new Object[1];
                    decodeString(rotation, encoded, length, offset, true, className);
                    Class<?> clockClass = Class.forName((String) className[0]);
                    int methodRotation = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 14;
                    char[] encodedMethod = {};
                    int methodLength = 15 - View.combineMeasuredStates(0, 0);
                    int methodOffset = 240 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    Object[] methodName = new Object[1];
                    decodeString(methodRotation, encodedMethod, methodLength, methodOffset, true, methodName);
                    currentTime = ((Long) clockClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long checkTime = currentTime;
                int classIndex = TextUtils.indexOf("", '0') + 107;
                char classKey = (char) (48 - AndroidCharacter.getMirror('0'));
                float complexToFloat = TypedValue.complexToFloat(0);
                Class timeClass = (Class) ClassResolver.resolve(classIndex, classKey,
                        (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 24);
                byte[] table = NAME_BYTES;
                byte timeNameStart = (byte) -table[10];
                byte timeNameSeed = (byte) table[10];
                // Writes to the same long field read at the start, so a call inside the freshness
                // window skips the recompute.
                timeClass.getField(decodeMemberName(timeNameStart, timeNameSeed, (byte) (timeNameSeed | 0xc))).set(null, checkTime);
            }
            // checkValues holds an int[] at index 0 and at index 1, whose first elements must
            // match, and an item at index 2 that is cast to String on a mismatch.
            int expected = ((int[]) checkValues[1])[0];
            int actual = ((int[]) checkValues[0])[0];
            if (actual != expected) {
                new ArrayList<>().add((String) checkValues[2]);
                // On a mismatch, the actual value becomes the exception message and no avatar is
                // set.
                throw new RuntimeException(String.valueOf(actual));
            }
            if (imageView != null && item != null) {
                // The avatar is set as the background, not the image source, and is built from the
                // initials of the sender.
                imageView.setBackground(InitialsDrawables.getInstance().create(InitialsKt.initials(item.sender)));
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Decodes in three steps. Each char becomes the encoded value plus offset minus the key taken
     * from CHAR_KEY. The result is then rotated left by rotation places and, if reverse is true,
     * reversed, before being stored in out[0]. For length 5 and rotation 2, "abcde" becomes
     * "cdeab", and reversal gives "baedc". Encoded must hold at least length chars, and rotation
     * must not exceed length.
     */
    private static void decodeString(int rotation, char[] encoded, int length, int offset, boolean reverse, Object[] out) {
        DecodeState state = new DecodeState();
        char[] chars = new char[length];
        state.index = 0;
        while (state.index < length) {
            state.current = encoded[state.index];
            chars[state.index] = (char) (state.current + offset);
            // The long is cast to int, keeping its low 32 bits. The compound subtraction narrows
            // back to char, so the result wraps modulo 65536.
            chars[state.index] -= (int) (CHAR_KEY ^ 0x4a169bd5c412f5eL);
            state.index++;
        }
        if (rotation > 0) {
            state.shift = rotation;
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            System.arraycopy(copy, 0, chars, length - state.shift, state.shift);
            System.arraycopy(copy, state.shift, chars, 0, length - state.shift);
        }
        if (reverse) {
            char[] reversed = new char[length];
            state.index = 0;
            while (state.index < length) {
                reversed[state.index] = chars[length - state.index - 1];
                state.index++;
            }
            chars = reversed;
        }
        out[0] = new String(chars);
    }

    /**
     * Builds a name of 33 - lengthOffset bytes. The first byte is seed * 8 + 65, and each later
     * byte adds the table byte plus 2, reading from table index start + 5 onward. With seed 1 and
     * table bytes 3 and -1, the bytes are 73, 78 and 79. String(bytes, 0) maps each byte's low 8
     * bits to a char with a zero high byte.
     */
    private static String decodeMemberName(int start, short seed, int lengthOffset) {
        byte[] table = NAME_BYTES;
        int position = start + 4;
        int length = 33 - lengthOffset;
        int value = seed * 8 + 65;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            value = value + last + 2;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            result[index] = (byte) value;
            if (index == last) {
                return new String(result, 0);
            }
            index++;
            value = value + table[position] + 2;
        }
    }

    /**
     * Builds a name of lengthSeed * 3 + 16 bytes, starting at 106 - valueSeed. Each later byte
     * adds the table byte plus 2, reading from IDENTIFIER_BYTES index 19 - positionSeed * 15.
     * Index starts at -1 and is incremented before each write, so the first byte lands at 0. The
     * result goes to out[0].
     */
    private static void decodeIdentifier(short lengthSeed, byte positionSeed, short valueSeed, Object[] out) {
        int length = lengthSeed * 3 + 16;
        byte[] table = IDENTIFIER_BYTES;
        int value = 106 - valueSeed;
        int position = 19 - positionSeed * 15;
        byte[] result = new byte[length];
        int index = -1;
        int last = length - 1;
        if (table == null) {
            position++;
            index = -1;
            value = value + last + 2;
        }
        while (true) {
            index++;
            result[index] = (byte) value;
            if (index == last) {
                out[0] = new String(result, 0);
                return;
            }
            byte delta = table[position];
            position++;
            value = value + delta + 2;
        }
    }

    /**
     * T is erased, so the cast does nothing at run time and any Throwable is thrown unchecked. The
     * RuntimeException return type lets callers write "throw rethrow(e)"; the method itself never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
