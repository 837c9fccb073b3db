/*
 * Builds names from a shared prefix and from segments decoded at run time out of char arrays.
 * getPrefix returns the prefix set through setPrefix or, when none is set, a decoded base name;
 * qualify, getFullName and getTag append decoded segments to it. decode runs each pair of chars
 * through 16 rounds. It finds each round's step method by reflection through ClassResolver, and
 * after each pair it calls another reflective method with the shared DecodeState frame.
 */
package o;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class StringTable {

	/**
	 * Set by initTables in the static initializer and read in every decode round, so decode
	 * depends on that initializer having run.
	 */
	private static char key0, key1, key2, key3;
	public static final byte[] encodedBytes = {};
	public static final int encodedLength = 81;
	// Opaque state, shuffled on every call
	private static int decodeSeed = 0;
	private static int decodeMix = 1;
	/**
	 * Each update stores a non-negative sum modulo 128, so these counters stay within 0 to 127.
	 */
	private static int callSeed = 0;
	private static int callMix = 1;

	/**
	 * Null means no prefix is set and getPrefix falls back to getBaseName; setPrefix never stores
	 * an empty string.
	 */
	public static String prefix;

	static {
		initTables();
		TextUtils.indexOf("", '0');
		int i = callMix + 103;
		callSeed = i % 128;
		if (i % 2 != 0) {
			int unused = 61 / 0;
		}
	}

	public static String getPrefix() {
		int i = callSeed + 33;
		callMix = i % 128;
		String ret = prefix;
		// The fallback is decoded again on every call while prefix is null, because it is never
		// saved into prefix.
		if (ret == null) {
			ret = getBaseName();
		}
		int i2 = callSeed + 5;
		callMix = i2 % 128;
		if (i2 % 2 == 0) {
			int unused = 72 / 0;
			return ret;
		}
		return ret;
	}

	public static String qualify(final String target) {
		StringBuilder builder = new StringBuilder().append(getPrefix());
		char[] data = {};
		Object[] out = new Object[1];
		decode(TextUtils.indexOf("", "", 0, 0) + 14, data, out);
		// The result is the prefix, then one decoded segment, then target, with nothing else
		// inserted. Interning lets repeated calls share one instance of the segment.
		String ret = builder.append(((String) out[0]).intern()).append(target).toString();
		int i = callMix + 75;
		callSeed = i % 128;
		return ret;
	}

	public static void setPrefix(final String prefix) {
		int i = callMix + 25;
		callSeed = i % 128;
		String value = prefix;
		// TextUtils.isEmpty treats null and an empty string alike, so both clear the prefix and
		// bring back the getBaseName fallback.
		if (TextUtils.isEmpty(value)) {
			int i2 = callMix + 3;
			callSeed = i2 % 128;
			if (i2 % 2 != 0) {
				int unused = 26 / 0;
			}
			value = null;
			int i3 = callSeed + 107;
			callMix = i3 % 128;
		}
		StringTable.prefix = value;
		int i4 = callSeed + 85;
		callMix = i4 % 128;
		if (i4 % 2 == 0) {
			int unused = 61 / 0;
			return;
		}
	}

	public static String getFullName() {
		StringBuilder builder = new StringBuilder().append(getPrefix());
		char[] data = {};
		Object[] out = new Object[1];
		decode((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 19, data, out);
		// Two decoded segments follow the prefix, each decoded and interned separately.
		StringBuilder builder1 = builder.append(((String) out[0]).intern());
		char[] data1 = {};
		Object[] out1 = new Object[1];
		decode(18 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), data1, out1);
		String ret = builder1.append(((String) out1[0]).intern()).toString();
		int i = callMix + 45;
		callSeed = i % 128;
		return ret;
	}

	public static String getTag() {
		StringBuilder builder = new StringBuilder().append(getPrefix());
		char[] data = {};
		Object[] out = new Object[1];
		decode(Drawable.resolveOpacity(0, 0) + 11, data, out);
		// The result is the prefix followed by a single decoded segment.
		String ret = builder.append(((String) out[0]).intern()).toString();
		int i = callMix + 31;
		callSeed = i % 128;
		if (i % 2 != 0) {
			Object[] none = null;
			int unused = none.length;
			return ret;
		}
		return ret;
	}

	private static String getBaseName() {
		int i = callMix + 41;
		callSeed = i % 128;
		char[] data = {};
		Object[] out = new Object[1];
		decode((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 30, data, out);
		String ret = ((String) out[0]).intern();
		int i2 = callSeed + 41;
		callMix = i2 % 128;
		if (i2 % 2 != 0) {
			return ret;
		}
		int unused = 11 / 0;
		return ret;
	}

	/**
	 * Builds length*2+1 bytes. The first byte is start*4+101, and each later byte adds the next
	 * source byte to the running value, reading from index 4 - offset*2 onward. The String(bytes,
	 * 0) constructor turns each byte into the char of its unsigned value. With length 0 only the
	 * start byte is written and source is never read.
	 */
	private static String decodeString(final short start, final byte offset, final int length) {
		final int size = length * 2 + 1;
		final byte[] source = encodedBytes;
		int pos = 3 - offset * 2;
		int val = start * 4 + 101;
		final byte[] out = new byte[size];
		int index = 0;
		if (source == null) {
			val += pos;
		}
		while (true) {
			pos++;
			int next = index + 1;
			out[index] = (byte) val;
			if (next == size) {
				return new String(out, 0);
			}
			val = source[pos] + val;
			index = next;
		}
	}

	static void initTables() {
		key3 = '\udf5b';
		key1 = '\u98da';
		key2 = '\n';
		key0 = '\u800e';
	}

	// Decodes character pairs over 16 rounds; each round's step is looked up reflectively
	private static void decode(int length, char[] cipherAdjustedBytes, Object[] out) {
		try {
			DecodeState frame = new DecodeState();
			char[] out2 = new char[cipherAdjustedBytes.length];
			frame.index = 0;
			char[] work = new char[2];
			int start = decodeSeed + 23;
			decodeMix = start % 128;

			// Input is read two chars at a time. frame.index is not advanced in this method, so
			// the loop ends only if the reflective call after each pair moves it.
			while (frame.index < cipherAdjustedBytes.length) {
				int step = decodeMix + 115;
				decodeSeed = step % 128;

				work[0] = cipherAdjustedBytes[frame.index];
				work[1] = cipherAdjustedBytes[frame.index + 1];

				int sum = 58224;
				for (int round = 0; round < 16; round++) {
					char high = work[1];
					// Computes (low + sum) XOR ((low << 4) + a char derived from key0) and low >>>
					// 5. The reflective method combines these with the high char and key1 to
					// produce the new high char.
					int mixed = work[0] + sum ^ (work[0] << 4) + (char) (int) (key0 ^ 0xef7c480dbde031b6L);
					int shifted = work[0] >>> 5;
					char roundKey = key1;
					char value;
					try {
						Object[] args = { (int) high, mixed, shifted, (int) roundKey };
						long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
						value = (Character) ((Class<?>) ClassResolver.resolve((elapsedRealtimeNanos < 0L ? -1
								: elapsedRealtimeNanos == 0L ? 0 : 1) + 1008, (char) Color.green(0),
								33 - ExpandableListView.getPackedPositionChild(0L)))
								.getMethod("", int.class, int.class, int.class, int.class).invoke(null, args);
					} catch (Throwable error) {
						// Reflective calls wrap failures in InvocationTargetException, so its
						// cause is rethrown in order for the caller to see the underlying error.
						Throwable cause = error.getCause();
						if (cause != null) {
							throw cause;
						}
						throw error;
					}
					work[1] = value;

					char low = work[0];
					// Mirrors the first half-step with the roles swapped, using the new high char
					// with key2 and key3 to update the low char.
					int mixed1 = work[1] + sum ^ (work[1] << 4) + (char) (int) (key2 ^ 0xef7c480dbde031b6L);
					int shifted1 = work[1] >>> 5;
					char roundKey1 = key3;
					char value1;
					try {
						Object[] args = { (int) low, mixed1, shifted1, (int) roundKey1 };
						float maxVolume = AudioTrack.getMaxVolume();
						double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						value1 = (Character) ((Class<?>) ClassResolver.resolve((maxVolume > 0.0F ? 1
								: maxVolume == 0.0F ? 0 : -1) + 1008,
								(char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
								34 - Gravity.getAbsoluteGravity(0, 0)))
								.getMethod("", int.class, int.class, int.class, int.class).invoke(null, args);
					} catch (Throwable error) {
						Throwable cause = error.getCause();
						if (cause != null) {
							throw cause;
						}
						throw error;
					}
					work[0] = value1;
					// sum starts at 58224 and drops by 40503 per round, so round 16 uses 58224 -
					// 15*40503. Int arithmetic keeps it exact as it goes negative.
					sum -= 40503;
				}

				// Each decoded pair is written back at the same positions it was read from.
				out2[frame.index] = work[0];
				out2[frame.index + 1] = work[1];
				try {
					Class<?> advancer = (Class<?>) ClassResolver.resolve(538 - (android.os.Process.myPid() >> 22),
							(char) (65114 - (ViewConfiguration.getLongPressTimeout() >> 16)),
							51 - AndroidCharacter.getMirror('0'));
					byte zero = (byte) 0;
					advancer.getMethod(decodeString(zero, zero, zero), Object.class, Object.class)
							.invoke(null, new Object[] { frame, frame });
				} catch (Throwable error) {
					Throwable cause = error.getCause();
					if (cause != null) {
						throw cause;
					}
					throw error;
				}
			}

			// Only the first length chars of the decoded buffer form the result, handed back in
			// out[0] for the caller to cast.
			out[0] = new String(out2, 0, length);
			int end = decodeSeed + 39;
			decodeMix = end % 128;
			if (end % 2 != 0) {
				return;
			}
			int unused = 12 / 0;
		} catch (Throwable thrown) {
			// Any failure, checked or unchecked, leaves through rethrow unchanged rather than
			// wrapped.
			throw rethrow(thrown);
		}
	}

	/**
	 * The cast to the inferred type T lets a checked Throwable escape without a throws clause. The
	 * RuntimeException return type is never produced; it only lets callers write throw
	 * rethrow(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
