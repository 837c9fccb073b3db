/*
 * Hosts a ViewPager as its first child, leaves children unclipped and forwards each touch to the
 * pager, shifted so the finger-down point lands at the container's centre, redrawing while the
 * pager scrolls. Before a touch is forwarded, onTouchEvent runs a reflective check that reuses an
 * Object[] result from a static field while a stored long stamp is fresh, and otherwise builds
 * that result from the application context and a key derived from this view, then stores it with a
 * new stamp. The static decode helpers build the class, method and field names for these
 * reflective calls from the byte and char tables.
 */
package app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Set from the first child during inflation; every forwarded touch goes to it, so a touch
     * before it is set fails.
     */
    private ViewPager viewPager;
    /**
     * True while the pager reports a non-idle scroll state; onPageScrolled redraws only while it
     * is true.
     */
    private boolean isScrolling = false;

    /**
     * Half of the current width and height, kept up to date by onSizeChanged and used as the
     * target point for forwarded touches.
     */
    private Point center = new Point();
    /**
     * The point of the last ACTION_DOWN; later events of the same gesture keep the offset measured
     * from it.
     */
    private Point initialTouch = new Point();

    public PagerContainer(Context context) {
        super(context);
        // Unclipped children let pages next to the current one draw outside the pager's bounds
        // inside this container.
        setClipChildren(false);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        // Any failure here, such as a missing child (getChildAt returns null) or a child of
        // another type, becomes the same IllegalStateException.
        try {
            viewPager = (ViewPager) getChildAt(0);
            viewPager.setOnPageChangeListener(this);
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    /**
     * Does not register this container as the pager's page change listener, so scroll-driven
     * redraws follow only when that listener is set elsewhere.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer division, so a 721-pixel-wide container gets a centre x of 360.
        center.x = w / 2;
        center.y = h / 2;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Reuse the stored check result while its time stamp is fresh, otherwise recompute and store it
            check:
            {
                Object[] checkResult;
                byte keySeed;
                byte keySize;
                long ts;
                boolean isFresh;
                try {
                    Class<?> systemPropertiesClass = (Class<?>) ClassTable.lookup(130 - TextUtils.getTrimmedLength(""), (char) (10747 - TextUtils.indexOf("", '0', 0, 0)), 18 - View.resolveSize(0, 0));
                    // Seed and size are both 0, so the stamp field name is built from decodeKey(0,
                    // 0, 1), the same arguments used when the stamp is written back.
                    keySeed = (byte) 0;
                    keySize = keySeed;
                    ts = systemPropertiesClass.getField(decodeKey(keySeed, keySize, (byte) (keySize + 1))).getLong(null);
                    // A stamp of -1 means no result has been stored yet, so the cached result is
                    // not used.
                    isFresh = ts != -1L;

                    if (isFresh) {
                        Object[] timeClassName = new Object[1];
                        decodeChars(9 - Drawable.resolveOpacity(0, 0), new char[]{}, 22 - TextUtils.indexOf("", ""), TextUtils.indexOf("", '0', 0, 0) + 173, true, timeClassName);
                        Class<?> timeSourceClass = Class.forName((String) timeClassName[0]);
                        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Object[] timeMethodName = new Object[1];
                        decodeChars(15 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1), new char[]{}, 15 - Color.blue(0), 176 - (ViewConfiguration.getDoubleTapTimeout() >> 16), true, timeMethodName);
                        // The stamp counts as fresh only while it plus 2007 is at least the value
                        // now returned by the reflected static method; for example a stamp of 1000
                        // stays fresh up to a returned value of 3007.
                        isFresh = ts + 2007L >= ((Long) timeSourceClass.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue();
                    }
                } catch (Exception e) {
                    // Any reflective failure while reading the stamp is replaced by a
                    // RuntimeException with no cause.
                    throw new RuntimeException();
                }

                if (isFresh) {
                    // Fresh case: the Object[] result is read back from a static field instead of
                    // being rebuilt.
                    Class<?> SpadBaseClass = (Class<?>) ClassTable.lookup(130 + (KeyEvent.getMaxKeyCode() >> 16), (char) (10748 - ExpandableListView.getPackedPositionType(0)), 17 - (byte) KeyEvent.getModifierMetaStateMask());
                    checkResult = (Object[]) SpadBaseClass.getField(decodeKey((byte) (encodedKeys[5] - 1), (byte) (encodedKeys[5] - 1), (byte) (encodedKeys[5] - 2))).get(null);
                } else {
                    long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    Object[] contextClassName = new Object[1];
                    decodeChars((android.os.Process.myTid() >> 22) + 5, new char[]{}, (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 27, 172 - Color.blue(0), false, contextClassName);
                    Class<?> contextHolderClass = Class.forName((String) contextClassName[0]);
                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                    Object[] contextMethodName = new Object[1];
                    decodeChars(19 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1), new char[]{}, (KeyEvent.getMaxKeyCode() >> 16) + 18, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 179, true, contextMethodName);
                    // The Context comes from a reflected static no-argument method; when it
                    // returns one, its application context is used instead.
                    Context context = (Context) contextHolderClass.getMethod((String) contextMethodName[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        // With no context the check is skipped for this event, but the touch is
                        // still forwarded below.
                        break check;
                    }

                    int checkKey;
                    try {
                        Object[] keyClassName = new Object[1];
                        decodeBytes((byte) -encodedNames[32], (byte) encodedNames[25], (byte) encodedNames[25], keyClassName);
                        Class<?> keyClass = Class.forName((String) keyClassName[0]);
                        Object[] keyMethodName = new Object[1];
                        decodeBytes((byte) (nameSeed & 8), (byte) encodedNames[25], (byte) -encodedNames[31], keyMethodName);
                        // The key is the int returned by a reflected static method that takes this
                        // container as its Object argument.
                        checkKey = ((Integer) keyClass.getMethod((String) keyMethodName[0], Object.class).invoke(null, new Object[]{this})).intValue();
                    } catch (Throwable cause) {
                        // Rethrows the cause of the failure when it has one, such as the exception
                        // a reflected method threw, and the failure itself otherwise; rethrow at
                        // the end lets checked exceptions pass.
                        Throwable th = cause.getCause();
                        if (th == null) {
                            throw cause;
                        }
                        throw th;
                    }

                    try {
                        // Arguments follow the (Context, int, int) signature built below: the
                        // application context, the key and the constant 4.
                        Object[] args = new Object[3];
                        args[2] = 4;
                        args[1] = checkKey;
                        args[0] = context;
                        Class<?> resultFactoryClass = Class.forName(decodeTable((byte) encodedStrings[10], (byte) -encodedStrings[11], (byte) -encodedStrings[17]));
                        String factoryMethodName = decodeTable((byte) -encodedStrings[17], (byte) encodedStrings[17], (byte) encodedStrings[10]);
                        Class<?>[] parameterTypes = new Class<?>[3];
                        Object[] contextTypeName = new Object[1];
                        decodeBytes((byte) encodedNames[25], (byte) encodedNames[9], (byte) (encodedNames[9] | 0x24), contextTypeName);
                        parameterTypes[0] = Class.forName((String) contextTypeName[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        // The factory must return an Object[] whose elements 0 and 1 are int
                        // arrays, since both are indexed that way after this block.
                        checkResult = (Object[]) resultFactoryClass.getMethod(factoryMethodName, parameterTypes).invoke(null, args);
                    } catch (Throwable cause) {
                        Throwable th = cause.getCause();
                        if (th == null) {
                            throw cause;
                        }
                        throw th;
                    }

                    Class<?> resultHolderClass = (Class<?>) ClassTable.lookup(129 - TextUtils.indexOf("", '0', 0, 0), (char) (10748 - KeyEvent.keyCodeFromString("")), 18 - (ViewConfiguration.getLongPressTimeout() >> 16));
                    // Stores the new result in a static field named by the same decodeKey
                    // arguments as the read in the fresh case, so later events can reuse it.
                    resultHolderClass.getField(decodeKey((byte) (encodedKeys[5] - 1), (byte) (encodedKeys[5] - 1), (byte) (encodedKeys[5] - 2))).set(null, checkResult);

                    try {
                        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                        Object[] timeClassName = new Object[1];
                        decodeChars(9 + (ViewConfiguration.getScrollBarFadeDuration() >> 16), new char[]{}, 21 - TextUtils.lastIndexOf("", '0', 0, 0), 172 + (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1), true, timeClassName);
                        Class<?> timeSourceClass = Class.forName((String) timeClassName[0]);
                        float length = PointF.length(0.0F, 0.0F);
                        Object[] timeMethodName = new Object[1];
                        decodeChars(14 - (length > 0.0F ? 1 : (length == 0.0F ? 0 : -1)), new char[]{}, 15 + (ViewConfiguration.getPressedStateDuration() >> 16), 176 - View.combineMeasuredStates(0, 0), true, timeMethodName);
                        // Reads the current value from the same kind of reflected static method
                        // used for the freshness test, to serve as the new stamp.
                        ts = ((Long) timeSourceClass.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // The uptime only feeds the third lookup argument, through its sign.
                    long uptime = SystemClock.uptimeMillis();
                    ((Class<?>) ClassTable.lookup(130 + KeyEvent.getDeadChar(0, 0), (char) (10748 - ExpandableListView.getPackedPositionType(0)), 19 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1))).getField(decodeKey(keySeed, keySize, (byte) (keySize + 1))).set(null, ts);
                }
                // Only the first int of each of elements 1 and 0 is compared; when they match,
                // nothing more happens and the touch is forwarded.
                int trialDaysLeft = ((int[]) checkResult[1])[0];
                int trialDaysTotal = ((int[]) checkResult[0])[0];
                if (trialDaysLeft != trialDaysTotal) {
                    // Collects the values returned by two reflected static methods that each take
                    // the whole result array.
                    final List results = new ArrayList();
                    Object firstResult;
                    try {
                        firstResult = (((Class<?>) ClassTable.lookup(16778371 + Color.rgb(0, 0, 0), (char) (52715 + TextUtils.lastIndexOf("", '0')), 48 + Color.green(0))).getMethod("RemoteActionCompatParcelizer", new Class[]{Object[].class}).invoke(null, new Object[]{checkResult}));
                    } catch (Throwable cause) {
                        Throwable th = cause.getCause();
                        if (th == null) {
                            throw cause;
                        }
                        throw th;
                    }
                    results.add(firstResult);
                    Object secondResult;
                    try {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        secondResult = (((Class<?>) ClassTable.lookup(1155 + (ViewConfiguration.getTouchSlop() >> 8), (char) (52713 + (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)), 47 - TextUtils.indexOf("", '0', 0))).getMethod("IconCompatParcelizer", new Class[]{Object[].class}).invoke(null, new Object[]{checkResult}));
                    } catch (Throwable cause2) {
                        Throwable th2 = cause2.getCause();
                        if (th2 == null) {
                            throw cause2;
                        }
                        throw th2;
                    }
                    results.add(secondResult);
                    Toast.makeText(null, trialDaysTotal + ((Integer) null).intValue(), 1).show();
                }

            }
    
            // getAction is not masked, so only a first-finger down with no pointer index bits
            // resets the starting point.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                initialTouch.x = (int) ev.getX();
                initialTouch.y = (int) ev.getY();
            }
            // Every event of the gesture is shifted by the same amount; a down at (100, 50) in a
            // 400 by 200 container moves by (100, 50) to (200, 100).
            ev.offsetLocation(center.x - initialTouch.x, center.y - initialTouch.y);
            return viewPager.dispatchTouchEvent(ev);
        } catch (Throwable thrown) {
            // Passes any Throwable on unchanged, including checked ones from reflection, which
            // onTouchEvent cannot declare.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onPageSelected(int page) {
    }

    @Override
    public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
        // Redraws during a scroll so that unclipped neighbouring pages keep being drawn in their
        // new positions.
        if (isScrolling) {
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than idle, whether dragging or settling, counts as scrolling.
        isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }

    public static final byte[] encodedStrings = {};

    // Decodes an obfuscated string into out[0]
    private static void decodeChars(int rotation, char[] input, int length, int offset, boolean reverse, Object[] out) {
        // Each char is shifted by offset and then reduced by a constant derived from xorKey, then
        // the whole array is rotated left by rotation places and, if asked, reversed.
        DecoderState state = new DecoderState();
        char[] decoded = new char[length];
        state.index = 0;
        while (state.index < length) {
            state.current = input[state.index];
            decoded[state.index] = ((char) (state.current + offset));
            decoded[state.index] -= ((int) (xorKey ^ 0x4A169BD5C412F5EL));
            ++state.index;
        }

        if (rotation > 0) {
            state.shift = rotation;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            // Left rotation needs rotation to be no greater than length; for example "abcde"
            // rotated by 2 becomes "cdeab".
            System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
            System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
        }

        if (reverse) {
            char[] reversed = new char[length];
            state.index = 0;
            while (state.index < length) {
                reversed[state.index] = decoded[length - state.index - 1];
                ++state.index;
            }

            decoded = reversed;
        }

        out[0] = new String(decoded);
    }

    // Decodes an obfuscated string from encodedNames into out[0]
    private static void decodeBytes(byte seed, int size, byte start, Object[] out) {
        // The length is size times 7 plus 16, so a size of 1 gives 23 bytes; the first byte is
        // seed plus 97.
        int length = size * 7 + 16;
        int value = seed + 97;
        byte[] table = encodedNames;
        int position = 41 - start;
        byte[] result = new byte[length];
        int index = -1;
        int last = length - 1;

        if (table == null) {
            value = position++ - last - 4;
        }

        while (true) {
            ++index;
            result[index] = ((byte) value);
            if (index == last) {
                // This String constructor uses each byte, as an unsigned value, as the low half of
                // a char with a zero high half.
                out[0] = new String(result, 0);
                return;
            }

            byte next = table[position];
            ++position;
            // Each following byte is the previous one minus the next table byte and 4, read from
            // position 41 minus start onward.
            value = value - next - 4;
        }
    }

    // Decodes an obfuscated string from encodedStrings
    private static String decodeTable(int seed, short start, int base) {
        int position = start + 4;
        // The length is 48 minus 28 times seed, so seed 1 gives 20 bytes; the first byte is base
        // times 26 plus 73.
        int length = 48 - seed * 28;
        byte[] table = encodedStrings;
        int value = base * 26 + 73;
        byte[] result = new byte[length];
        int last = length - 1;
        if (table == null) {
            value += last;
            value += 3;
        }
        int index = 0;
        while (true) {
            ++position;
            result[index] = ((byte) value);
            if (index == last) {
                break;
            }

            ++index;
            // Position is bumped before each step, so the first table byte added is at start plus
            // 5; each step adds that byte and 3.
            value += table[position];
            value += 3;
        }

        return new String(result, 0);
    }

    public static final int keyOffset = 105;
    public static final byte[] encodedKeys = {};
    private static int xorKey = 1547775767;

    // Decodes an obfuscated string from encodedKeys
    private static String decodeKey(int seed, byte size, int start) {
        int position = 6 - start * 3;
        // The name is always size plus 4 bytes long, and its first byte is seed times 5 plus 114.
        int length = size + 4;
        byte[] table = encodedKeys;
        int value = seed * 5 + 114;
        byte[] result = new byte[length];
        int last = length - 1;
        int index = 0;
        if (table == null) {
            value -= last;
            value = value - 2;
        }

        while (true) {
            result[index] = ((byte) value);
            ++position;
            if (index == last) {
                break;
            }

            ++index;
            // Position moves before each read, so the first table byte used is at 7 minus three
            // times start; each step subtracts that byte and 2.
            value -= table[position];
            value = value - 2;
        }

        return new String(result, 0);
    }

    public static final int keyShift = 22;
    private static byte[] encodedNames = {};
    public static final int nameSeed = 190;

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the throwable leaves as is; the
        // RuntimeException return type lets callers write throw rethrow(x), although the method
        // never returns.
        throw (T) thrown;
    }

}
