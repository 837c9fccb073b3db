/*
 * Writes signed fixed-point numbers and unsigned 16-bit numbers into a ByteBuffer in big-endian
 * order. As a CallbackToFutureAdapter resolver, it also hands completion of a future to a task run
 * on the host's executor. The nested Styleable class holds Android attribute id arrays and index
 * constants in static fields.
 */
package o;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.nio.ByteBuffer;

public final class FixedPointResolver implements CallbackToFutureAdapter.Resolver {
    public SessionConfigHost menu;

    public FixedPointResolver(SessionConfigHost menu) {
        this.menu = menu;
    }

    /**
     * Does not complete the future itself: UpdateSessionConfigTask receives the completer and runs
     * later on the host's executor. The returned string only labels the future for debugging.
     */
    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        SessionConfigHost host = menu;
        host.executor.execute(new UpdateSessionConfigTask(host, completer));
        return "updateSessionConfigAsync";
    }

    public FixedPointResolver() {}

    public static void writeFixed30(ByteBuffer buffer, double d) {
        // Scales by 2^30 into a 2.30 value, truncated toward zero. For example, 1.5 becomes
        // 0x60000000 and is written as 60 00 00 00. Doubles at or above 2.0 clamp to 0x7fffffff
        // through the int cast.
        int fixed = (int) (d * 1.073741824E09);
        // The masks take each byte from most to least significant.
        buffer.put((byte) ((~0xffffff & fixed) >> 24));
        buffer.put((byte) ((0xff0000 & fixed) >> 16));
        buffer.put((byte) ((0xff00 & fixed) >> 8));
        buffer.put((byte) fixed);
    }

    public static void writeFixed16(ByteBuffer buffer, double d) {
        // 16.16 format: 1.5 becomes 0x00018000 and is written as 00 01 80 00.
        int fixed = (int) (d * 65536.0);
        buffer.put((byte) ((~0xffffff & fixed) >> 24));
        buffer.put((byte) ((0xff0000 & fixed) >> 16));
        buffer.put((byte) ((0xff00 & fixed) >> 8));
        buffer.put((byte) fixed);
    }

    public static void writeFixed8(ByteBuffer buffer, double d) {
        // 8.8 format in two bytes: 1.5 becomes 0x0180 and is written as 01 80. The short cast
        // keeps only the low 16 bits of the int.
        short s = (short) (int) (d * 256.0);
        buffer.put((byte) ((0xff00 & s) >> 8));
        buffer.put((byte) s);
    }

    public static void writeUnsignedShort(ByteBuffer buffer, int value) {
        // Only the low 16 bits are kept, so 70000 is written as 11 70 and -1 as ff ff.
        int v = value & 0xffff;
        buffer.put((byte) (v >> 8));
        buffer.put((byte) (v & 0xff));
    }

    /**
     * Runnable wrapper around the static SessionConfigHost.update call.
     */
    public static final class UpdateTask implements Runnable {
        @Override
        public final void run() {
            SessionConfigHost.update();
        }
    }

    public static final class Styleable {
        public static final int ATTR_INDEX_0;
        public static final int ATTR_INDEX_1;
        public static final int ATTR_INDEX_2;
        public static final int ATTR_INDEX_3;
        public static final int ATTR_INDEX_4;
        public static final int ATTR_INDEX_5;
        public static final int ATTR_INDEX_6;
        public static final int ATTR_INDEX_7;
        public static final int ATTR_INDEX_8;
        public static final int ATTR_INDEX_9;
        public static final int ATTR_INDEX_10;
        public static final int ATTR_INDEX_11;
        public static final int ATTR_INDEX_12;
        public static final int ATTR_INDEX_13;
        public static final int ATTR_INDEX_14;
        public static final int ATTR_INDEX_15;
        public static final int ATTR_INDEX_16;
        public static final int ATTR_INDEX_17;
        public static final int ATTR_INDEX_18;
        public static final int[] FADE_ATTRS;
        public static final int[] ID_DRAWABLE_ATTRS;
        public static final int[] RATING_ATTRS;
        /**
         * Holds the same six ids, in the same order, as FADE_ATTRS.
         */
        public static final int[] FADE_ATTRS_COPY;
        public static final int[] DRAWABLE_ATTRS;

        static {
            ATTR_INDEX_0 = 5;
            ATTR_INDEX_1 = 1;
            ATTR_INDEX_2 = 0;
            ATTR_INDEX_3 = 2;
            ATTR_INDEX_4 = 4;
            ATTR_INDEX_5 = 1;
            ATTR_INDEX_6 = 1;
            ATTR_INDEX_7 = 2;
            ATTR_INDEX_8 = 0;
            ATTR_INDEX_9 = 3;
            ATTR_INDEX_10 = 3;
            ATTR_INDEX_11 = 0;
            ATTR_INDEX_12 = 0;
            ATTR_INDEX_13 = 4;
            ATTR_INDEX_14 = 5;
            ATTR_INDEX_15 = 2;
            ATTR_INDEX_16 = 1;
            ATTR_INDEX_17 = 0;
            ATTR_INDEX_18 = 3;
            FADE_ATTRS = new int[]{android.R.attr.dither, android.R.attr.visible,
                    android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration,
                    android.R.attr.exitFadeDuration};
            ID_DRAWABLE_ATTRS = new int[]{android.R.attr.id, android.R.attr.drawable};
            RATING_ATTRS = new int[]{android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId,
                    android.R.attr.reversible};
            FADE_ATTRS_COPY = new int[]{android.R.attr.dither,
                    android.R.attr.visible, android.R.attr.variablePadding, android.R.attr.constantSize,
                    android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration};
            DRAWABLE_ATTRS = new int[]{android.R.attr.drawable};
        }
    }
}
