/*
 * Holds the views of a loading screen laid out under a LinearLayout: a cancel button, two progress
 * bars, a title and a progress text. bind finds each child by ID and throws naming the first one
 * absent, while both inflate overloads inflate the layout and hand its root to bind. getRoot goes
 * through getRootView, which first runs a check backed by static fields on classes returned by
 * ClassResolver.resolve. It reuses a stored counter pair unless a stored timestamp is unset or
 * stale, otherwise recomputes and stores both, and throws when the pair's two values differ.
 * decodeString and decodeName produce the names used for that reflection.
 */
package com.prirero.android.databinding;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirero.reraa17.R;

import o.ClassResolver;
import o.DecodeState;
import androidx.viewbinding.ViewBindings;
import o.NetworkType;

public final class FragmentLoadingBinding {

   /**
    * Source bytes for decodeName; getRootView indexes it at fixed positions (1, 9, 17, 21, 24, 28)
    * to get decodeName's arguments.
    */
   public static final byte[] ENCODED_BYTES = {};

   public static final int CHECK_VALUE;

   /**
    * Source chars for decodeString, which reads a masked copy and leaves this array as it is.
    */
   private static char[] encodedChars;

   public final Button cancelButton;

   public final ProgressBar definiteCircleBar;

   public final ProgressBar loadingProgressBar;

   public final TextView loadingTitle;

   public final TextView progressText;

   private final LinearLayout rootView;

   static {
      CHECK_VALUE = 124;
      encodedChars = new char[]{};
   }

   private FragmentLoadingBinding(LinearLayout rootView, Button cancelButton,
			   ProgressBar definiteCircleBar, ProgressBar loadingProgressBar,
			   TextView loadingTitle, TextView progressText) {
      this.rootView = rootView;
      this.cancelButton = cancelButton;
      this.definiteCircleBar = definiteCircleBar;
      this.loadingProgressBar = loadingProgressBar;
      this.loadingTitle = loadingTitle;
      this.progressText = progressText;
   }

   /**
    * Delegates to getRootView, so every getRoot call also runs the check and can throw whatever it
    * throws.
    */
   public final View getRoot() {
      return getRootView();
   }

   /**
    * Each lookup runs only if the previous one succeeded, so the exception names the earliest
    * missing view in this order; the root is cast to LinearLayout, so any other root type fails
    * with ClassCastException.
    */
   public static FragmentLoadingBinding bind(View view) {
      // id always holds the ID being searched, so after a failed lookup it names the missing view.
      int id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(view, R.id.cancel_button);
      if(cancelButton != null) {
         id = R.id.definite_circle_bar;
         ProgressBar definiteCircleBar = ViewBindings.findChildViewById(view, R.id.definite_circle_bar);
         if(definiteCircleBar != null) {
            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = ViewBindings.findChildViewById(view, R.id.loading_progressBar);
            if(loadingProgressBar != null) {
               id = R.id.loading_title;
               TextView loadingTitle = ViewBindings.findChildViewById(view, R.id.loading_title);
               if(loadingTitle != null) {
                  id = R.id.progress_text;
                  TextView progressText = ViewBindings.findChildViewById(view, R.id.progress_text);
                  if(progressText != null) {
                     FragmentLoadingBinding binding = new FragmentLoadingBinding((LinearLayout)view, cancelButton, definiteCircleBar, loadingProgressBar, loadingTitle, progressText);
                     return binding;
                  }
               }
            }
         }
      }

      // For example, if progress_text is missing, id is R.id.progress_text and the message ends
      // with its full resource name.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static FragmentLoadingBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static FragmentLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching so the returned view is the layout's own root rather than the
      // parent, which is what bind needs; attachToParent true with a null parent fails at addView.
      View root = inflater.inflate(2131624118, parent, false);
      if(attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Runs the counter check, then returns rootView; any Throwable, checked or not, leaves through
    * sneakyThrow unchanged.
    */
   public final LinearLayout getRootView() {
      try {
         Object[] counters;
         checked: {
            byte fieldKey;
            // Breaking out of this block means recompute the counters; reaching its end means the
            // stored pair is read and break checked skips the recompute.
            refresh: {
               try {
                  // Thread priorities lie in -20..19, so priority + 20 is 0..39, the shift yields
                  // 0 and classKey is 68.
                  int classKey = 68 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                  char classFlag = (char) TextUtils.getCapsMode("", 0, 0);
                  long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                  Class stateClass = (Class) ClassResolver.resolve(classKey, classFlag,
                        4 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                  fieldKey = (byte) 27;
                  long lastCheck = stateClass.getField(decodeName(fieldKey, (byte) -ENCODED_BYTES[1], (byte) ENCODED_BYTES[28])).getLong(null);
                  // A stored -1 means no earlier check, forcing a recompute.
                  if(lastCheck == -1L) {
                     break refresh;
                  }
                  int[] classParams = {};
                  byte[] classFlags = {};
                  Object[] classNameOut = new Object[1];
                  decodeString(false, classParams, classFlags, classNameOut);
                  Class<?> timeSourceClass = Class.forName((String) classNameOut[0]);
                  int[] methodParams = {};
                  byte[] methodFlags = {};
                  Object[] methodNameOut = new Object[1];
                  decodeString(false, methodParams, methodFlags, methodNameOut);
                  // Re-run the check once the stored timestamp is old enough
                  if(lastCheck + 1979L < ((Long) timeSourceClass.getDeclaredMethod((String) methodNameOut[0]).invoke(null)).longValue()) {
                     // For example, with a stored 5000 and a current reading of 7000, 6979 < 7000,
                     // so the counters are recomputed; a reading of 6979 or less keeps them.
                     break refresh;
                  }
               } catch (Exception e) {
                  throw new RuntimeException();
               }
               float complexToFloat = TypedValue.complexToFloat(0);
               Class stateClass = (Class) ClassResolver.resolve((complexToFloat > 0.0F ? 1
                     : complexToFloat == 0.0F ? 0 : -1) + 68, (char) View.getDefaultSize(0, 0),
                     View.resolveSizeAndState(0, 0, 0) + 3);
               byte[] keys = ENCODED_BYTES;
               counters = (Object[]) stateClass.getField(decodeName((byte) keys[9], (byte) keys[24], (byte) keys[17])).get(null);
               break checked;
            }
            Object instance;
            try {
               // Creates an instance through its no-argument constructor; a failure is rethrown as
               // its cause when it has one, so the exception reflection wrapped surfaces instead
               // of the wrapper.
               instance = ((Class) ClassResolver.resolve(148 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                     (char) (TextUtils.indexOf("", '0', 0) + 1), View.MeasureSpec.makeMeasureSpec(0, 0) + 19))
                     .getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if(cause != null) {
                  throw cause;
               }
               throw e;
            }
            int computed;
            try {
               Object[] invokeArgs = {instance};
               Class checkerClass = (Class) ClassResolver.resolve(67 - TextUtils.lastIndexOf("", '0', 0, 0),
                     (char) (AndroidCharacter.getMirror('0') - 48),
                     3 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
               byte nameKey = (byte) ENCODED_BYTES[17];
               // Calls a static method with the instance as its only argument; its Integer result
               // becomes the expected value.
               computed = (Integer) checkerClass.getMethod(decodeName(nameKey, (byte) nameKey, (byte) ENCODED_BYTES[21]),
                     (Class) ClassResolver.resolve((ViewConfiguration.getPressedStateDuration() >> 16) + 71,
                     (char) (1383 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                     Color.rgb(0, 0, 0) + 16777251)).invoke(null, invokeArgs);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if(cause != null) {
                  throw cause;
               }
               throw e;
            }
            // Slot 0 holds the actual count, starting at 0, and slot 1 the expected value, each in
            // a one-element int array.
            counters = new Object[]{new int[1], new int[1]};
            ((int[]) counters[0])[0] = 0;
            ((int[]) counters[1])[0] = computed;
            float minVolume = AudioTrack.getMinVolume();
            Class stateClass = (Class) ClassResolver.resolve((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 68,
                  (char) (TextUtils.indexOf("", '0', 0) + 1), TextUtils.getOffsetBefore("", 0) + 3);
            byte[] keys = ENCODED_BYTES;
            // Stores the new pair in the same static field the fresh path reads, so later calls
            // reuse it.
            stateClass.getField(decodeName((byte) keys[9], (byte) keys[24], (byte) keys[17])).set(null, counters);
            long now;
            try {
               int[] classParams = {};
               byte[] classFlags = {};
               Object[] classNameOut = new Object[1];
               decodeString(false, classParams, classFlags, classNameOut);
               Class<?> timeSourceClass = Class.forName((String) classNameOut[0]);
               int[] methodParams = {};
               byte[] methodFlags = {};
               Object[] methodNameOut = new Object[1];
               decodeString(false, methodParams, methodFlags, methodNameOut);
               now = ((Long) timeSourceClass.getDeclaredMethod((String) methodNameOut[0]).invoke(null)).longValue();
            } catch (Exception e) {
               throw new RuntimeException();
            }
            Long timestamp = now;
            Class timeStateClass = (Class) ClassResolver.resolve(View.MeasureSpec.getMode(0) + 68, (char) Color.red(0),
                  3 - KeyEvent.normalizeMetaState(0));
            byte[] fieldKeys = ENCODED_BYTES;
            // Records the current reading, so calls within the next 1979 units take the fresh
            // path.
            timeStateClass.getField(decodeName(fieldKey, (byte) -fieldKeys[1], (byte) fieldKeys[28])).set(null, timestamp);
         }
         int expected = ((int[]) counters[1])[0];
         int actual = ((int[]) counters[0])[0];
         // If the NetworkType constructor returns, a mismatch always throws: actual * (actual - 1)
         // is a product of consecutive ints and so even, making the index -1; for actual 3, 3 * 2
         // % 2 - 1 = -1 and values[-1] throws before makeText runs, while actual of zero or below
         // fails earlier.
         if(actual != expected) {
            new NetworkType(actual, expected, 4096);
            int[] values = new int[actual];
            int last = actual - 1;
            values[last] = 1;
            Toast.makeText(null, values[actual * last % 2 - 1], 1).show();
         }
         return this.rootView;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Builds a string from encodedChars using the offset, length, shift and rotation in params.
   private static void decodeString(boolean reverse, int[] params, byte[] flags, Object[] out) {
      DecodeState counter = new DecodeState();
      // params needs four entries, with start + length inside encodedChars; flags, when given,
      // needs at least length entries, and rotation must not exceed length.
      int start = params[0];
      int length = params[1];
      int shift = params[2];
      int rotation = params[3];
      char[] source = FragmentLoadingBinding.encodedChars;
      // The char cast keeps only the low 16 bits of each XOR with the long constant.
      if(source != null) {
         int total = source.length;
         char[] plain = new char[total];
         for(int index = 0; index < total; index++) {
            plain[index] = (char) (int) (source[index] ^ 0xc11581bd3f980b52L);
         }
         source = plain;
      }
      char[] chars = new char[length];
      System.arraycopy(source, start, chars, 0, length);
      // Each output char is twice the stored char, plus the flag bit, minus the previous output;
      // for example stored 50 with flag 1 after an output of 40 gives 100 + 1 - 40 = 61.
      if(flags != null) {
         char[] unpacked = new char[length];
         counter.index = 0;
         char previous = '\0';
         while(counter.index < length) {
            if(flags[counter.index] == 1) {
               unpacked[counter.index] = (char) ((chars[counter.index] << 1) + 1 - previous);
            } else {
               unpacked[counter.index] = (char) ((chars[counter.index] << 1) - previous);
            }
            previous = unpacked[counter.index];
            counter.index++;
         }
         chars = unpacked;
      }
      // Rotates left by rotation: for abcde and rotation 2 the result is cdeab.
      if(rotation > 0) {
         char[] copy = new char[length];
         System.arraycopy(chars, 0, copy, 0, length);
         int split = length - rotation;
         System.arraycopy(copy, 0, chars, split, rotation);
         System.arraycopy(copy, rotation, chars, 0, split);
      }
      if(reverse) {
         char[] reversed = new char[length];
         counter.index = 0;
         while(counter.index < length) {
            reversed[counter.index] = chars[length - counter.index - 1];
            counter.index++;
         }
         chars = reversed;
      }
      if(shift > 0) {
         counter.index = 0;
         while(counter.index < length) {
            chars[counter.index] = (char) (chars[counter.index] - params[2]);
            counter.index++;
         }
      }
      out[0] = new String(chars);
   }

   // Builds a name from ENCODED_BYTES, each byte derived from the previous one.
   private static String decodeName(int seed, short lengthKey, int offset) {
      // Source bytes are read from offset + 4 onward; amount = 31 - lengthKey is the output
      // length, so lengthKey must be under 31 to leave room for the first byte.
      int position = offset + 4;
      int amount = 31 - lengthKey;
      byte[] source = ENCODED_BYTES;
      int value = seed * 2 + 65;
      byte[] result = new byte[amount];
      decoded: {
         int limit;
         int written;
         if(source == null) {
            limit = amount;
            written = 0;
            value = position;
         } else {
            int slot = 0;
            written = slot + 1;
            result[slot] = (byte) value;
            if(written == amount) {
               break decoded;
            }
            byte next = source[position];
            limit = amount;
            amount = next;
         }
         while(true) {
            position++;
            int slot = written;
            // The first byte is seed * 2 + 65 and each later one is the previous minus the current
            // source byte plus 2, wrapped to a byte; for example seed 0 gives 65, and a source
            // byte of 3 then gives 64.
            value = value + -amount + 2;
            written = slot + 1;
            result[slot] = (byte) value;
            if(written == limit) {
               break;
            }
            amount = source[position];
         }
      }
      // With hibyte 0 this constructor maps each byte b to the char b & 0xFF, so no charset is
      // involved.
      return new String(result, 0);
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
