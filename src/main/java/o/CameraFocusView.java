/*
 * Draws an animated focus marker (a frame and an inner target) centred on a point, and reacts to
 * the camera's autofocus result. The private constructor sizes the square view from the display's
 * shorter side and places it around the point. Attaching it to a window adds the two image
 * children and starts their rotate, scale and fade animations. FocusAnimationListener sets the
 * animating flag for the frame animation; onAutoFocus either schedules the hide at once or sets
 * pendingHide so the listener schedules it when that animation ends. Before posting the hide
 * runnable, scheduleHide runs a reflective check on two stored version values, refreshing them
 * when a stored long is unset or old.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * RelativeLayout containing the camera focus graphics.
 */
public class CameraFocusView extends RelativeLayout implements Camera.AutoFocusCallback {
    /**
     * Byte table read by decodeString: each output byte after the first is the previous one plus
     * the next table entry minus 3.
     */
    public static final byte[] STRING_TABLE = {};
    public static final int STRING_TABLE_SEED;
    /**
     * Read by decodeFieldName, where each step adds an entry minus 2; its entry at index 5,
     * negated, is also the offset for the versions field name.
     */
    public static final byte[] FIELD_NAME_TABLE;
    public static final int FIELD_NAME_TABLE_SEED;
    /**
     * Read by decodeTypeName, where each step subtracts an entry plus 8.
     */
    private static byte[] typeNameTable;
    public static final int TYPE_NAME_SEED;
    /**
     * Each key char is XORed with a 64-bit constant and cut to a char to form one round key in
     * decrypt: keys 0 and 1 feed the block[1] update, keys 2 and 3 feed the block[0] update.
     */
    private static char cipherKey3;
    private static char cipherKey1;
    private static char cipherKey2;
    private static char cipherKey0;

    /**
     * Defaults to an overshoot interpolator in the constructor and is shared by the rotate and
     * frame scale animations.
     */
    private Interpolator interpolator;
    private int duration;
    private Random random = new Random();
    private AppImageView frameView;
    private AppImageView targetView;
    /**
     * Side length in pixels of the square view, computed once in the constructor.
     */
    private int size;
    /**
     * Package-private so FocusAnimationListener can set it while the frame animation runs and
     * clear it when it ends.
     */
    boolean animating;
    /**
     * Set by onAutoFocus when a hide arrives during the animation; the listener consumes it and
     * clears it.
     */
    boolean pendingHide;
    private final Point center;
    ViewGroup parentView;

    static {
        STRING_TABLE_SEED = 162;
        FIELD_NAME_TABLE = new byte[]{};
        FIELD_NAME_TABLE_SEED = 228;
        typeNameTable = new byte[]{};
        TYPE_NAME_SEED = 97;
        cipherKey3 = '\uac41';
        cipherKey1 = '\uac30';
        cipherKey2 = '\u2efc';
        cipherKey0 = '\ue7f0';
    }

    /**
     * The byte parameter is not used; the call only forwards to the private constructor.
     */
    public CameraFocusView(Context context, ShutdownParams params, byte ignored) {
        this(context, params);
    }

    private CameraFocusView(Context context, final ShutdownParams params) {
        super(context);
        center = params.point;

        duration = 0;
        // Fields are still at their defaults here, so size is always 0 and this branch always
        // runs. Example: a 1080x1920 display gives a shorter side of 1080; on a non-large screen
        // 1080 * 33.3 / 100 = 359.64, which truncates to 359 px, and on a large screen 25% gives
        // 270 px.
        if (size == 0) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            size = (int) (((point.x < point.y) ? point.x : point.y) * (DeviceProfile.instance.isLargeScreen() ? 25.0F : 33.3F) / 100.0F);
        }
        setLayoutParams(new LayoutParams(size, size));
        // Measures with zero (UNSPECIFIED) specs so the measured size can centre the view before
        // layout. Example: center.x 500 with a measured width of 360 gives x = 500 - 180 = 320.
        measure(0, 0);
        setX(center.x - getMeasuredWidth() / 2);
        setY(center.y - getMeasuredHeight() / 2);
        setAlpha(1f);
        // Both checks always pass in this constructor. OvershootInterpolator(3) runs past the end
        // value and then settles, which gives the snap-in effect.
        if (interpolator == null) {
            interpolator = new OvershootInterpolator(3);
        }
        if (duration == 0) {
            duration = 800;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Clipping is turned off on the parent and on this view so that the overshooting rotation
        // and scale can draw outside the view's bounds.
        parentView = (ViewGroup) getParent();
        if(parentView != null) {
            parentView.setClipChildren(false);
            parentView.setClipToPadding(false);
        }
        setClipChildren(false);
        setClipToPadding(false);

        // Children are created on every attach, so attaching the view again would add another
        // frame and target.
        frameView = new AppImageView(getContext());
        LayoutParams frameViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameViewParams.addRule(CENTER_IN_PARENT);
        frameView.setLayoutParams(frameViewParams);
        frameView.setImageResource(R.drawable.vector_camera_frame);
        frameView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        addView(frameView);

        targetView = new AppImageView(getContext());
        // The frame's LayoutParams object is reused for the target, so both children match the
        // parent and stay centred.
        frameViewParams.addRule(CENTER_IN_PARENT);
        targetView.setLayoutParams(frameViewParams);
        targetView.setImageResource(R.drawable.vector_camera_target);
        targetView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        addView(targetView);

        // The frame starts rotated by a random plus or minus 45 degrees and turns back to 0 about
        // its centre while it shrinks from full size to 0.7.
        float rotate = random.nextBoolean() ? -45f : 45f;
        Animation frameAnim1 = new RotateAnimation(rotate, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        frameAnim1.setInterpolator(interpolator);
        frameAnim1.setDuration(duration);

        Animation scaleAnim1 = new ScaleAnimation(1, 0.7f, 1, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim1.setDuration(duration);
        scaleAnim1.setInterpolator(interpolator);

        AnimationSet frameAnimSet = new AnimationSet(false);
        frameAnimSet.addAnimation(frameAnim1);
        frameAnimSet.addAnimation(scaleAnim1);
        // Fill-after keeps the end state (angle 0, scale 0.7) once the set finishes, instead of
        // jumping back to the unanimated frame.
        frameAnimSet.setFillEnabled(true);
        frameAnimSet.setFillAfter(true);
        // Only the frame set has a listener, so animating and pendingHide follow the frame
        // animation alone.
        frameAnimSet.setAnimationListener(new FocusAnimationListener(this));
        frameView.startAnimation(frameAnimSet);

        // The target turns back from a random plus or minus 15 degrees with the overshoot.
        float rotateTarget = random.nextBoolean() ? -15f : 15f;
        Animation targetAnim1 = new RotateAnimation(rotateTarget, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        targetAnim1.setInterpolator(interpolator);
        targetAnim1.setDuration(duration);

        // No interpolator is set for this scale, so it grows from 0.15 to 0.35 on the default
        // curve.
        Animation scaleTargetAnim1 = new ScaleAnimation(0.15f, 0.35f, 0.15f, 0.35f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleTargetAnim1.setDuration(duration);

        Animation targetAnim2 = new AlphaAnimation(0, 1);
        // The fade-in takes a third of the duration: 800 / 3 = 266 ms in integer division.
        targetAnim2.setDuration(duration / 3);

        AnimationSet targetAnimSet = new AnimationSet(false);
        targetAnimSet.addAnimation(targetAnim2);
        targetAnimSet.addAnimation(targetAnim1);
        targetAnimSet.addAnimation(scaleTargetAnim1);
        targetAnimSet.setFillAfter(true);
        targetAnimSet.setFillEnabled(true);
        targetView.startAnimation(targetAnimSet);
    }

    @Override
    @Deprecated
    public void onAutoFocus(boolean success, Camera camera) {
        // The frame tint is chosen by the success flag.
        frameView.setColorFilter(Color.parseColor(success ? "" : ""), PorterDuff.Mode.SRC_ATOP);
        // If the frame animation is still running, the hide waits; onAnimationEnd then calls
        // scheduleHide(100). Otherwise the hide is posted after 250 ms.
        if (!animating) {
            scheduleHide(250);
        } else {
            pendingHide = true;
        }
    }

    // Runs an integrity check on the stored version values, then posts the hide runnable after the delay.
    final void scheduleHide(int delay) {
        try {
            // Labelled blocks set the flow. Breaking out of stale runs the refresh path. Breaking
            // out of resolved skips the refresh and goes on to the comparison. Breaking out of
            // verify skips the comparison and only posts the hide.
            verify: {
                Object[] versions;
                resolved: {
                    byte timestampSeed;
                    byte timestampLength;
                    byte timestampOffset;
                    stale: {
                        try {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            // ClassResolver.resolve returns an object that is cast to Class. Its
                            // three arguments are fixed numbers shifted by the sign of platform
                            // return values.
                            Class stateClass = (Class) ClassResolver.resolve(131
                                    - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                    (char) ((decDegrees > 0.0 ? 1
                                    : decDegrees == 0.0 ? 0 : -1) + 10748),
                                    (byte) KeyEvent.getModifierMetaStateMask() + 19);
                            // Seed 0, length 0 and offset -1 name the field holding the stored
                            // long. The same three values are used again when the new value is
                            // written back, so the read and the write reach the same field.
                            timestampSeed = (byte) 0;
                            timestampLength = (byte) timestampSeed;
                            timestampOffset = (byte) (timestampLength - 1);
                            long timestamp = stateClass.getField(decodeFieldName(timestampSeed, timestampLength, timestampOffset)).getLong(null);
                            // -1 marks the value as unset, which forces the refresh path.
                            if (timestamp == -1L) {
                                break stale;
                            }
                            int timeClassLength = View.getDefaultSize(0, 0) + 22;
                            char[] timeClassChars = {};
                            Object[] timeClassName = new Object[1];
                            decrypt(timeClassLength, timeClassChars, timeClassName);
                            Class<?> timeClass = Class.forName((String) timeClassName[0]);
                            int timeMethodLength = TextUtils.indexOf("", "") + 15;
                            char[] timeMethodChars = {};
                            Object[] timeMethodName = new Object[1];
                            decrypt(timeMethodLength, timeMethodChars, timeMethodName);
                            // If the stored value plus 1902 is less than the value returned by the
                            // resolved static method, it counts as stale and goes to refresh.
                            // Otherwise control falls through and the stored versions are read.
                            if (timestamp + 1902L < ((Long) timeClass.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue()) {
                                break stale;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        Class valuesClass = (Class) ClassResolver.resolve(130 - TextUtils.indexOf("", ""),
                                (char) (View.resolveSize(0, 0) + 10748), 17 - TextUtils.indexOf("", '0', 0));
                        byte valuesSeed = (byte) 1;
                        // Fresh path: the versions array is read from a static field whose name is
                        // decoded with seed 1.
                        versions = (Object[]) valuesClass.getField(decodeFieldName(valuesSeed, (byte) valuesSeed, (byte) -FIELD_NAME_TABLE[5])).get(null);
                        break resolved;
                    }
                    int contextClassLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 26;
                    char[] contextClassChars = {};
                    Object[] contextClassName = new Object[1];
                    decrypt(contextClassLength, contextClassChars, contextClassName);
                    Class<?> contextClass = Class.forName((String) contextClassName[0]);
                    int contextMethodLength = -16777198 - Color.rgb(0, 0, 0);
                    char[] contextMethodChars = {};
                    Object[] contextMethodName = new Object[1];
                    decrypt(contextMethodLength, contextMethodChars, contextMethodName);
                    Context context = (Context) contextClass.getMethod((String) contextMethodName[0]).invoke(null, (Object[]) null);
                    // The application context is used when one is available. If none is found, the
                    // check is skipped but the hide is still posted.
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break verify;
                    }
                    try {
                        // The arguments follow parameterTypes in order: the decoded type (given
                        // the context), then int delay, then int 4.
                        Object[] arguments = new Object[3];
                        arguments[2] = 4;
                        arguments[1] = delay;
                        arguments[0] = context;
                        byte classLengthKey = (byte) STRING_TABLE[17];
                        byte classValueKey = (byte) STRING_TABLE[27];
                        Class<?> checkerClass = Class.forName(decodeString(classLengthKey, classValueKey, (byte) classValueKey));
                        byte methodLengthKey = (byte) STRING_TABLE[27];
                        byte methodValueKey = (byte) STRING_TABLE[17];
                        String methodName = decodeString(methodLengthKey, methodValueKey, (byte) methodValueKey);
                        Class[] parameterTypes = new Class[3];
                        Object[] typeName = new Object[1];
                        decodeTypeName(typeName);
                        parameterTypes[0] = Class.forName((String) typeName[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        versions = (Object[]) checkerClass.getMethod(methodName, parameterTypes).invoke(null, arguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Class valuesClass = (Class) ClassResolver.resolve(130 - (ViewConfiguration.getScrollBarSize() >> 8),
                            (char) (10748 - (android.os.Process.myPid() >> 22)),
                            18 - (android.os.Process.myTid() >> 22));
                    byte valuesSeed = (byte) 1;
                    // The refreshed versions are stored in the same field the fresh path reads.
                    // The timestamp is then updated below, so a later call inside the window takes
                    // the fresh path.
                    valuesClass.getField(decodeFieldName(valuesSeed, (byte) valuesSeed, (byte) -FIELD_NAME_TABLE[5])).set(null, versions);
                    long now;
                    try {
                        float minVolume = AudioTrack.getMinVolume();
                        int timeClassLength = 22 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        char[] timeClassChars = {};
                        Object[] timeClassName = new Object[1];
                        decrypt(timeClassLength, timeClassChars, timeClassName);
                        Class<?> timeClass = Class.forName((String) timeClassName[0]);
                        int timeMethodLength = 15 - View.MeasureSpec.getSize(0);
                        char[] timeMethodChars = {};
                        Object[] timeMethodName = new Object[1];
                        decrypt(timeMethodLength, timeMethodChars, timeMethodName);
                        now = ((Long) timeClass.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long boxedNow = now;
                    int stateClassId = 130 - TextUtils.indexOf("", "");
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    ((Class) ClassResolver.resolve(stateClassId,
                            (char) (10749 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                            17 - TextUtils.lastIndexOf("", '0', 0, 0))).getField(decodeFieldName(timestampSeed, timestampLength, timestampOffset)).set(null, boxedNow);
                }
                // Both paths reach this point with versions set; elements 0 and 1 are int arrays.
                // When their first ints are equal, the method goes straight to posting the hide.
                int expected = ((int[]) versions[1])[0];
                int actual = ((int[]) versions[0])[0];
                if (actual != expected) {
                    // On a mismatch, two static methods of a resolved class are each called with
                    // the versions array, and their results are collected.
                    List list = new ArrayList<>();
                    Object firstReport;
                    try {
                        Object[] reportArguments = {versions};
                        int reporterId = 1155 - TextUtils.getCapsMode("", 0, 0);
                        char reporterKey = (char) (52713 - (byte) KeyEvent.getModifierMetaStateMask());
                        float length = PointF.length(0.0F, 0.0F);
                        firstReport = ((Class) ClassResolver.resolve(reporterId, reporterKey,
                                48 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, reportArguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    list.add(firstReport);
                    Object secondReport;
                    try {
                        Object[] reportArguments = {versions};
                        secondReport = ((Class) ClassResolver.resolve(ExpandableListView.getPackedPositionChild(0L) + 1156,
                                (char) (TextUtils.indexOf("", '0') + 52715),
                                48 - (ViewConfiguration.getTapTimeout() >> 16)))
                                .getMethod("IconCompatParcelizer", Object[].class).invoke(null, reportArguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    list.add(secondReport);
                    Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
                }
            }
            // The delay is 250 ms when called from onAutoFocus and 100 ms when called after the
            // animation ends.
            postDelayed(new FocusHideRunnable(this), delay);
        } catch (Throwable thrown) {
            // Rethrows whatever was caught without wrapping it, including checked throwables.
            throw sneakyThrow(thrown);
        }
    }

    // Decrypts pairs of chars with 16 rounds of a TEA-style cipher.
    private static void decrypt(int length, char[] encrypted, Object[] out) {
        // Decodes chars two at a time, so the encrypted length must be even, and length must not
        // exceed it because the result is cut to length chars.
        CipherState state = new CipherState();
        char[] decrypted = new char[encrypted.length];
        state.position = 0;
        char[] block = new char[2];
        while (state.position < encrypted.length) {
            block[0] = encrypted[state.position];
            block[1] = encrypted[state.position + 1];
            // The int sum starts at 58224 and drops by 40503 in each of the 16 rounds. Each round
            // undoes block[1] and then block[0]; compound assignment narrows every update back to
            // a 16-bit char.
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                block[1] -= block[0] + sum ^ (block[0] << 4) + (char) (int) (cipherKey0 ^ 0xef7c480dbde031b6L)
                        ^ (block[0] >>> 5) + (char) (int) (cipherKey1 ^ 0xef7c480dbde031b6L);
                block[0] -= block[1] + sum
                        ^ (block[1] << 4) + (char) (int) (cipherKey2 ^ 0xef7c480dbde031b6L)
                        ^ (block[1] >>> 5) + (char) (int) (cipherKey3 ^ 0xef7c480dbde031b6L);
                sum -= 40503;
            }
            decrypted[state.position] = block[0];
            decrypted[state.position + 1] = block[1];
            state.position += 2;
        }
        out[0] = new String(decrypted, 0, length);
    }

    /**
     * Builds length + 4 bytes. The first byte is seed * 5 + 114, and each later byte adds
     * table[index] - 2. index starts at offset + 4 and is incremented before it is used. Example:
     * seed 0, length 0, offset -1 gives 4 bytes, starting at 114 and stepping with table[4],
     * table[5] and table[6]. The String(byte[], 0) constructor maps each byte to the char (0 << 8)
     * | (b & 0xff).
     */
    private static String decodeFieldName(short seed, short length, short offset) {
        byte[] table = FIELD_NAME_TABLE;
        int index = offset + 4;
        int size = length + 4;
        int value = seed * 5 + 114;
        byte[] result = new byte[size];
        int last = size - 1;
        int position;
        if (table == null) {
            value = last + index - 2;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            position++;
            value = value + table[index] - 2;
        }
    }

    /**
     * Size is 28 - lengthKey * 13, the first byte is 111 - valueKey * 29, and steps read table
     * entries from 31 - offsetKey * 27 upward. Example: lengthKey 1 gives 15 bytes; offsetKey 1
     * starts the index at 3, so the first step reads table[4].
     */
    private static String decodeString(short lengthKey, byte valueKey, short offsetKey) {
        int size = 28 - lengthKey * 13;
        byte[] table = STRING_TABLE;
        int index = 30 - offsetKey * 27;
        int value = 111 - valueKey * 29;
        byte[] result = new byte[size];
        int last = size - 1;
        int position;
        if (table == null) {
            value = last + index - 3;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            position++;
            index++;
            value = value + table[index] - 3;
        }
    }

    /**
     * Builds 23 bytes. The first is 97, and each later byte subtracts table[index] + 8, reading
     * table[4] through table[25].
     */
    private static void decodeTypeName(Object[] out) {
        byte[] table = typeNameTable;
        byte[] result = new byte[23];
        int value = 97;
        int index = 4;
        int position;
        if (table == null) {
            int shifted = value - index;
            index = 4 + 1;
            value = shifted - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            if (++position == 23) {
                out[0] = new String(result, 0);
                return;
            }
            byte step = table[index];
            index++;
            value = value - step - 8;
        }
    }

    /**
     * The unchecked cast to the erased type parameter lets any throwable escape without being
     * declared. The RuntimeException return type lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Carries the target point; the constructor reads only point, not context.
     */
    public static final class ShutdownParams {
        public final Context context;
        final Point point;

        public ShutdownParams(Context context, Point point) {
            this.context = context;
            this.point = point;
        }
    }
}
