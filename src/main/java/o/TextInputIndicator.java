/*
 * Manages the error and helper captions shown under a TextInputLayout. It creates a horizontal row
 * of indicator views on demand and switches the visible caption between state 0 (none), 1 (error)
 * and 2 (helper). When asked to animate, it fades and slides the captions. update picks the target
 * state, and animateToState performs the swap and then calls into the layout; both share
 * currentState, desiredState and currentAnimator. getHelperText first runs a reflective check
 * against static data cached for a limited window, using the private static decoders to build
 * class, field and method names.
 */
package o;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.core.impl.CameraValidator;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one TextInputLayout, whose context it keeps for creating views and reading
 * dimensions.
 */
public final class TextInputIndicator {
	public final Context context;
	/**
	 * Vertical distance, read from a dimension resource in the constructor, that an appearing
	 * caption slides down from in addAnimators.
	 */
	private final float translationOffset;
	public final TextInputLayout textInputLayout;
	public CharSequence helperText;
	/**
	 * State codes: 0 shows no caption, 1 the error view, 2 the helper view; during an animated
	 * change this keeps the old state until the animation ends.
	 */
	public int currentState;
	/**
	 * Target state that update passes to animateToState; update recomputes it only while the error
	 * state is current.
	 */
	public int desiredState;
	public int counterMax;
	public boolean errorEnabled = false;
	public CharSequence errorText;
	public int errorTextAppearance;
	public TextView errorView;
	private LinearLayout indicatorRow;
	private FrameLayout indicatorFrame;
	public boolean helperTextEnabled;
	public TextView helperView;
	public ColorStateList defaultColors;
	public CharSequence placeholderText;
	public ColorStateList textColors;
	/**
	 * Views added through addIndicatorView minus those removed; reaching zero hides the row.
	 */
	private int visibleChildCount = 0;
	public Typeface typeface;
	/**
	 * Set when an animated transition starts and cleared in its end listener, so it is non-null
	 * only while one is in flight.
	 */
	public Animator currentAnimator;


	public TextInputIndicator(final TextInputLayout textInputLayout) {
		context = textInputLayout.getContext();
		this.textInputLayout = textInputLayout;
		translationOffset = context.getResources().getDimensionPixelSize(2131165363);
	}

	public final void update() {
		errorText = null;
		// Animator.cancel also delivers onAnimationEnd, so an interrupted transition commits its
		// target state before the next one is computed from currentState.
		if (currentAnimator != null) {
			currentAnimator.cancel();
		}
		// Leaving the error state falls back to the helper caption only if helper text is enabled
		// and non-empty; helper enabled with empty text gives state 0.
		if (currentState == 1) {
			boolean helperEnabled = helperTextEnabled;
			if (helperEnabled && !TextUtils.isEmpty(helperText)) {
				desiredState = 2;
			} else {
				desiredState = 0;
			}
		}
		// With null as the comparison text, the text-mismatch clause holds whenever errorView's
		// text is not null.
		animateToState(currentState, desiredState, shouldUpdateIndicator(errorView, null));
	}

	public final boolean shouldUpdateIndicator(final TextView v, final CharSequence text) {
		final boolean laidOut = AnimatorBuilder.isLaidOut(textInputLayout);
		// Requires the layout to be laid out and enabled, and then any of: a pending state change,
		// no view, or view text differing from text.
		return laidOut && textInputLayout.isEnabled() && (desiredState != currentState || v == null || !TextUtils.equals(v.getText(), text));
	}

	public final void animateToState(final int fromState, final int toState, final boolean animate) {
		// Equal states return before the layout calls at the end, so nothing is refreshed.
		if (fromState == toState) {
			return;
		}
		if (animate) {
			final AnimatorSet animatorSet = new AnimatorSet();
			currentAnimator = animatorSet;
			final ArrayList<Animator> arrayList = new ArrayList<Animator>();
			// Only captions involved in the transition get animators; going from 2 to 1 fades the
			// helper out while the error fades and slides in, all together.
			this.addAnimators(arrayList, this.helperTextEnabled, this.helperView, 2, fromState, toState);
			this.addAnimators(arrayList, this.errorEnabled, this.errorView, 1, fromState, toState);
			AnimatorSetHelper.playTogether(animatorSet, arrayList);
			// Maps 1 to the error view, 2 to the helper view and anything else to null, so
			// transitions to or from state 0 affect one side only.
			final TextView fromView = fromState != 1 ? ((fromState != 2) ? null : this.helperView) : this.errorView;
			final TextView toView = toState != 1 ? ((toState != 2) ? null : this.helperView) : this.errorView;
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public final void onAnimationEnd(final Animator animator) {
					// State is committed only here, so currentState holds the old value while the
					// animation runs.
					currentState = toState;
					currentAnimator = null;
					final TextView hiddenView = fromView;
					if (hiddenView != null) {
						// 4 is INVISIBLE, which keeps the caption's space in the layout; leaving
						// the error state also clears the error text.
						hiddenView.setVisibility(4);
						if (fromState == 1) {
							final TextView error = TextInputIndicator.this.errorView;
							if (error != null) {
								error.setText((CharSequence) null);
							}
						}
					}
					final TextView shownView = toView;
					if (shownView != null) {
						// Resets what the animators moved, so the shown caption ends opaque and in
						// place even if the animation was cut short.
						shownView.setTranslationY(0.0f);
						toView.setAlpha(1.0f);
					}
				}

				@Override
				public final void onAnimationStart(final Animator animator) {
					View v = toView;
					if (v != null) {
						// The incoming view is made VISIBLE (0) before its fade runs, or the fade
						// would not be seen.
						v.setVisibility(0);
					}
				}
			});
			animatorSet.start();
		}
		else if (fromState != toState) {
			// Without animation the swap is immediate: the new caption becomes visible and opaque,
			// the old one INVISIBLE, and the state is set directly.
			if (toState != 0) {
				TextView shownView;
				if (toState != 1) {
					if (toState != 2) {
						shownView = null;
					} else {
						shownView = this.helperView;
					}
				} else {
					shownView = this.errorView;
				}
				if (shownView != null) {
					shownView.setVisibility(0);
					shownView.setAlpha(1.0f);
				}
			}
			if (fromState != 0) {
				TextView hiddenView;
				if (fromState != 1) {
					if (fromState != 2) {
						hiddenView = null;
					} else {
						hiddenView = this.helperView;
					}
				} else {
					hiddenView = this.errorView;
				}
				if (hiddenView != null) {
					hiddenView.setVisibility(4);
					if (fromState == 1) {
						hiddenView.setText((CharSequence) null);
					}
				}
			}
			this.currentState = toState;
		}
		// Reached by both the animated and the immediate path, after the state or animator has
		// been set up.
		textInputLayout.write();
		textInputLayout.write(animate, false);
		textInputLayout.AudioAttributesCompatParcelizer();
	}

	private void addAnimators(final List<Animator> list, final boolean enabled, final TextView view, final int captionState, final int fromState, final int toState) {
		// Skipped when the caption is disabled, has no view, or is neither the source nor the
		// target state.
		if (view != null && enabled) {
			if (captionState != toState && captionState != fromState) {
				return;
			}
			// A single target value fades from the current alpha to 1 for the target caption, else
			// to 0, over 167 ms.
			final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.ALPHA, new float[] { (toState == captionState) ? 1.0f : 0.0f });
			ofFloat.setDuration(167L);
			ofFloat.setInterpolator(CameraValidator.AudioAttributesImplBaseParcelizer);
			list.add(ofFloat);
			if (toState == captionState) {
				// Only the appearing caption also slides, from translationOffset above its resting
				// place down to 0, over 217 ms, so its slide outlasts its fade.
				final ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[] { -this.translationOffset, 0.0f });
				ofFloat2.setDuration(217L);
				ofFloat2.setInterpolator(CameraValidator.MediaBrowserCompat$CustomActionResultReceiver);
				list.add(ofFloat2);
			}
		}
	}

	public final void updateIndicatorPadding() {
		final LinearLayout indicatorRow = this.indicatorRow;
		// Does nothing until both the row and the layout's edit text exist.
		boolean ready = indicatorRow != null && this.textInputLayout.AudioAttributesImplBaseParcelizer_2 != null;

		if (ready) {
			final EditText editText = this.textInputLayout.AudioAttributesImplBaseParcelizer_2;
			// A font scale of 1.3 or more counts as large; at 1.15 the edit text's own start and
			// end padding are used.
			final boolean largeFont = this.context.getResources().getConfiguration().fontScale >= 1.3F;
			final LinearLayout row = this.indicatorRow;
			final int paddingStart = AnimatorBuilder.getPaddingStart(editText);
			// Large font scales use fixed caption padding instead of the edit text's.
			final int start = largeFont ? this.context.getResources().getDimensionPixelSize(2131165461) : paddingStart;
			final int defaultTop = this.context.getResources().getDimensionPixelSize(2131165460);
			final int top = largeFont ? this.context.getResources().getDimensionPixelSize(2131165462) : defaultTop;
			final int paddingEnd = AnimatorBuilder.getPaddingEnd(editText);
			// Bottom padding is 0; outside large fonts, start and end follow the edit text so
			// captions line up with its text.
			AnimatorBuilder.setPaddingRelative(row, start, top, largeFont ? this.context.getResources().getDimensionPixelSize(2131165461) : paddingEnd, 0);
		}
	}

	public final void addIndicatorView(final TextView textView, final int n) {
		// The row and frame are created together on the first add and reused afterwards.
		if (this.indicatorRow == null && this.indicatorFrame == null) {
			this.indicatorRow = new LinearLayout(this.context);
			this.indicatorRow.setOrientation(0);
			// The row spans the layout's width (-1 is MATCH_PARENT) and wraps its height (-2 is
			// WRAP_CONTENT).
			this.textInputLayout.addView((View)this.indicatorRow, -1, -2);
			this.indicatorFrame = new FrameLayout(this.context);
			// Zero width with weight 1 makes the frame take whatever width the other row children
			// leave.
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
			this.indicatorRow.addView((View)this.indicatorFrame, (ViewGroup.LayoutParams)layoutParams);
			if (this.textInputLayout.AudioAttributesImplBaseParcelizer_2 != null) {
				this.updateIndicatorPadding();
			}
		}
		// Indices 0 and 1 share the frame and so overlap in one slot; other indices are appended
		// to the row at their own width.
		if (n == 0 || n == 1) {
			this.indicatorFrame.setVisibility(0);
			this.indicatorFrame.addView((View)textView);
		}
		else {
			final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
			this.indicatorRow.addView((View)textView, (ViewGroup.LayoutParams)layoutParams2);
		}
		this.indicatorRow.setVisibility(0);
		++this.visibleChildCount;
	}

	public final void removeIndicatorView(final TextView textView, final int n) {
		// Without a row nothing was ever added, so the count is left unchanged.
		if (this.indicatorRow == null) {
			return;
		}
		// Callers must pass the same index as in addIndicatorView so the view is removed from the
		// container that holds it.
		if ((n == 0 || n == 1) && this.indicatorFrame != null) {
			this.indicatorFrame.removeView((View)textView);
		}
		else {
			this.indicatorRow.removeView((View)textView);
		}
		final int visibleChildCount = this.visibleChildCount - 1;
		this.visibleChildCount = visibleChildCount;
		// 8 is GONE, so an empty row takes no space; two adds and two removes take the count from
		// 2 to 0 and hide it.
		if (visibleChildCount == 0) {
			this.indicatorRow.setVisibility(8);
		}
	}

	public final boolean isErrorShown() {
		// update clears errorText, so this is false after update until errorText is set again.
		return this.currentState == 1 && this.errorView != null && !TextUtils.isEmpty(this.errorText);
	}


	// Refreshes or reuses the cached check data and verifies it before returning the helper text.
	public final CharSequence getHelperText() {
		// The outer try sends any failure, checked or not, through rethrow.
		try {
			Object[] checkData;
			// Breaking out of loaded means checkData came from the cache; leaving stale means the
			// cache must be rebuilt first.
			loaded: {
				stale: {
					try {
						// Resolves a holder class through ClassResolver and reads a static long
						// timestamp from a field named by decodeName.
						int classId = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 106;
						double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						Class holder = (Class) ClassResolver.resolve(classId,
								(char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
								24 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
						byte key = (byte) encodedBytes[17];
						long timestamp = holder.getField(decodeName(key, (byte) key, (byte) -encodedBytes[10])).getLong(null);
						// -1 marks a timestamp that was never stored and forces a rebuild.
						if (timestamp == -1L) {
							break stale;
						}
						int[] sourceClassKey = {};
						Object[] sourceClassName = new Object[1];
						decodeChars(true, sourceClassKey, null, sourceClassName);
						Class<?> timeSource = Class.forName((String) sourceClassName[0]);
						int[] sourceMethodKey = {};
						Object[] sourceMethodName = new Object[1];
						decodeChars(true, sourceMethodKey, null, sourceMethodName);
						// The cache is reused while the current value from the resolved time
						// method is at most 2001 past the stored one; stored 5000 reuses it at
						// 7001 and rebuilds at 7002.
						if (timestamp + 2001L < ((Long) timeSource.getDeclaredMethod((String) sourceMethodName[0]).invoke(null)).longValue()) {
							break stale;
						}
					} catch (Exception e) {
						// Any reflection failure here becomes an unchecked RuntimeException with
						// no message.
						throw new RuntimeException();
					}
					Class holder = (Class) ClassResolver.resolve((ViewConfiguration.getMinimumFlingVelocity() >> 16)
							+ 106, (char) View.getDefaultSize(0, 0), Color.argb(0, 0, 0, 0) + 24);
					byte key = (byte) encodedBytes[10];
					byte nameKey = (byte) (key | 0xc);
					// Fresh path: takes the cached Object[] from a static field of the resolved
					// holder class.
					checkData = (Object[]) holder.getField(decodeName(key, nameKey, (byte) (nameKey + 5))).get(null);
					break loaded;
				}
				int checkValue;
				try {
					// Rebuild step one calls a static method, found by decoded class and method
					// names, with this instance and takes its int result.
					Object[] args = {this};
					byte first = (byte) (lookupTable[5] + 1);
					byte second = (byte) -lookupTable[5];
					Object[] checkerClassName = new Object[1];
					decodeLookup(first, (byte) first, second, checkerClassName);
					Class<?> checker = Class.forName((String) checkerClassName[0]);
					byte third = (byte) -lookupTable[5];
					byte fourth = (byte) (third - 1);
					Object[] checkerMethodName = new Object[1];
					decodeLookup(third, fourth, (byte) fourth, checkerMethodName);
					checkValue = (Integer) checker.getMethod((String) checkerMethodName[0], Object.class).invoke(null, args);
				} catch (Throwable e) {
					// Reflection wraps exceptions thrown by the target, so the cause is rethrown
					// when present to surface the original failure.
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				try {
					// Step two passes that int to another static method, and its Object[] result
					// becomes checkData.
					Object[] args = {checkValue};
					checkData = (Object[]) ((Class) ClassResolver.resolve(106 - Drawable.resolveOpacity(0, 0),
							(char) (ViewConfiguration.getTouchSlop() >> 8), 24 - Color.green(0)))
							.getMethod(decodeName((byte) encodedBytes[10], (byte) encodedBytes[22], (byte) encodedBytes[23]), int.class).invoke(null, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				int dataClassId = 106 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
				long threadTime = SystemClock.currentThreadTimeMillis();
				Class dataHolder = (Class) ClassResolver.resolve(dataClassId,
						(char) (1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
						23 - TextUtils.lastIndexOf("", '0', 0, 0));
				byte dataKey = (byte) encodedBytes[10];
				byte dataNameKey = (byte) (dataKey | 0xc);
				// Stores the new data in the field the fresh path reads, so calls within the
				// window reuse it.
				dataHolder.getField(decodeName(dataKey, dataNameKey, (byte) (dataNameKey + 5))).set(null, checkData);
				long now;
				try {
					int[] sourceClassKey = {};
					Object[] sourceClassName = new Object[1];
					decodeChars(true, sourceClassKey, null, sourceClassName);
					Class<?> timeSource = Class.forName((String) sourceClassName[0]);
					int[] sourceMethodKey = {};
					Object[] sourceMethodName = new Object[1];
					decodeChars(true, sourceMethodKey, null, sourceMethodName);
					now = ((Long) timeSource.getDeclaredMethod((String) sourceMethodName[0]).invoke(null)).longValue();
				} catch (Exception e) {
					throw new RuntimeException();
				}
				Long stamp = now;
				Class stampHolder = (Class) ClassResolver.resolve((ViewConfiguration.getScrollBarSize() >> 8) + 106,
						(char) (android.os.Process.getGidForName("") + 1), TextUtils.lastIndexOf("", '0', 0) + 25);
				byte[] bytes = encodedBytes;
				byte stampKey = (byte) bytes[17];
				// Records the current time as the new timestamp, restarting the reuse window.
				stampHolder.getField(decodeName(stampKey, (byte) stampKey, (byte) -bytes[10])).set(null, stamp);
			}
			// Element 0 of the int array at index 1 is compared with element 0 of the one at index
			// 0.
			int expected = ((int[]) checkData[1])[0];
			int actual = ((int[]) checkData[0])[0];
			if (actual != expected) {
				new ArrayList<>().add((String) checkData[2]);
				// A mismatch throws with the actual value as its message instead of returning the
				// helper text.
				throw new RuntimeException(String.valueOf(actual));
			}
			return helperText;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static final byte[] encodedBytes;
	private static byte[] lookupTable;
	public static final int encodedBase;
	public static final int encodedOffset;
	private static char[] encodedChars;

	/**
	 * Builds a string from a slice of encodedChars into outputArray[0]; params gives offset,
	 * length, shift and rotation in that order.
	 */
	private static void decodeChars(boolean reverse, int[] params, byte[] codebooks, Object[] outputArray) {
		char[] charsCopy;
		char[] newString;
		IndexHolder counter = new IndexHolder();
		int offset = params[0];
		int length = params[1];
		int shift = params[2];
		int rotation = params[3];
		char[] source = encodedChars;
		if (source != null) {
			int sourceLength = source.length;
			char[] unmasked = new char[sourceLength];
			for (int i = 0; i < sourceLength; i++) {
				// The long mask is cast through int to char, so only its low 16 bits affect each
				// char.
				unmasked[i] = (char) (int) (source[i] ^ 0xc11581bd3f980b52L);
			}
			charsCopy = unmasked;
		} else {
			charsCopy = source;
		}
		newString = new char[length];
		System.arraycopy(charsCopy, offset, newString, 0, length);
		int carryBit;
		if (codebooks != null) {
			char[] decoded = new char[length];
			counter.index = 0;
			int previous = 0;
			while (counter.index < length) {
				// With codebooks, each char is doubled, plus 1 where the codebook holds 1, minus
				// the previous decoded char, so each output depends on the one before.
				if (codebooks[counter.index] == 1) {
					decoded[counter.index] = (char)(newString[counter.index] << 1);
					carryBit = 1;
					decoded[counter.index] = (char) (((char) (decoded[counter.index] + carryBit)) - previous);
				} else {
					decoded[counter.index] = (char) (newString[counter.index] << 1);
					decoded[counter.index] = (char) (decoded[counter.index] - previous);
				}
				previous = decoded[counter.index];
				counter.index++;
			}
			newString = decoded;
		}
		// Rotates left by rotation; length 5 with rotation 2 turns abcde into cdeab.
		if (rotation > 0) {
			char[] rotated = new char[length];
			System.arraycopy(newString, 0, rotated, 0, length);
			int tail = length - rotation;
			System.arraycopy(rotated, 0, newString, tail, rotation);
			System.arraycopy(rotated, rotation, newString, 0, tail);
		}
		if (reverse) {
			char[] reversed = new char[length];
			counter.index = 0;
			while (counter.index < length) {
				reversed[counter.index] = newString[(length - counter.index) - 1];
				counter.index++;
			}
			newString = reversed;
		}
		// The shift is subtracted from every char after rotation and reversal.
		if (shift > 0) {
			counter.index = 0;
			while (counter.index < length) {
				newString[counter.index] = (char) (newString[counter.index] - params[2]);
				counter.index++;
			}
		}
		outputArray[0] = new String(newString);
	}

	/**
	 * Produces lengthKey + 20 chars starting from 73 - seed * 8, each next value being the
	 * previous plus the encodedBytes entry after offsetKey + 4, plus 2; start 73 with deltas 5 and
	 * -2 gives 73, 80, 80.
	 */
	private static String decodeName(short seed, int lengthKey, int offsetKey) {
		int value = 73 - seed * 8;
		int position = offsetKey + 4;
		byte[] source = encodedBytes;
		int length = lengthKey + 20;
		byte[] result = new byte[length];
		int index;
		if (source == null) {
			value = length + position + 2;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			int next = index + 1;
			result[index] = (byte) value;
			if (next == length) {
				// String(byte[], int) with high byte 0 maps each byte to a char from 0 to 255.
				return new String(result, 0);
			}
			position++;
			byte delta = source[position];
			index = next;
			value = value + delta + 2;
		}
	}

	/**
	 * Same walk over lookupTable, but the length is 16 - lengthKey * 3, the start is valueKey +
	 * 105, and it reads at position 19 - seed * 15 before advancing, whereas decodeName advances
	 * first.
	 */
	private static void decodeLookup(short seed, byte lengthKey, int valueKey, Object[] output) {
		int position = 19 - seed * 15;
		int length = 16 - lengthKey * 3;
		byte[] table = lookupTable;
		int value = valueKey + 105;
		byte[] result = new byte[length];
		int last = length - 1;
		int index;
		if (table == null) {
			int nextPosition = position;
			nextPosition++;
			index = 0;
			value = value + position + 2;
			position = nextPosition;
		} else {
			index = 0;
		}
		while (true) {
			result[index] = (byte) value;
			int next = index + 1;
			// Stops after writing index length - 1, so the result holds exactly length values.
			if (index == last) {
				output[0] = new String(result, 0);
				return;
			}
			byte delta = table[position];
			position++;
			index = next;
			value = value + delta + 2;
		}
	}

	/**
	 * Casting to the type parameter lets a checked Throwable escape without a throws clause; it
	 * never returns, and the RuntimeException return type only lets callers write throw
	 * rethrow(e).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static {
		// Sets the static tables that the decoders and getHelperText read.
		encodedBytes = new byte[]{};
		encodedBase = 92;
		lookupTable = new byte[]{};
		encodedOffset = 96;
		encodedChars = new char[]{};
	}
}
