/*
 * Implements a skip-last operator: each upstream item is held in a queue and emitted only once
 * skip newer items have arrived, so the final skip items are never delivered. Subscribing wraps
 * the downstream subscriber in SkipLastSubscriber, which is both the ArrayDeque buffer and the
 * Subscription handed downstream. Before each item is buffered, onNext runs a reflective check
 * that loads or rebuilds a cached state pair through ClassResolver and compares its two values.
 * Requests and cancellation go straight upstream, and errors and completion go straight
 * downstream, dropping any buffered items.
 */
package io.reactivex.internal.operators.flowable;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import shared.AbstractFlowable;
import shared.ClassResolver;
import shared.FlowableSubscriber;
import shared.Publisher;
import shared.Subscriber;
import shared.Subscription;
import shared.TeaCipher;

public final class FlowableSkipLast<T> extends AbstractFlowable<T, T> {
   /**
    * Number of trailing items withheld; it is also the deque's capacity hint and the fill level at
    * which emitting starts.
    */
   private int skip;

   public FlowableSkipLast(Publisher<T> source, int skip) {
      super(source);
      this.skip = skip;
   }

   @Override
   public final void subscribeActual(Subscriber<? super T> s) {
      // Each subscription gets its own subscriber and therefore its own buffer, so no two
      // subscribers share queued items.
      this.source.subscribe(new FlowableSkipLast.SkipLastSubscriber(s, this.skip));
   }

   /**
    * Extends ArrayDeque so the subscriber is its own FIFO buffer, and implements Subscription so
    * downstream requests and cancellation reach the upstream through it.
    */
   static final class SkipLastSubscriber<T> extends ArrayDeque<T> implements FlowableSubscriber<T>, Subscription {
      private static final long serialVersionUID = -3807491841935125653L;
      public static final byte[] dataA = {};
      public static final int dataASeed;
      public static final byte[] dataB;
      public static final int dataBSeed;
      private static byte[] dataC;
      public static final int dataCSeed;
      private static int[] keyWords;
      /**
       * Set once in onSubscribe; request and cancel use it directly, so they need the upstream
       * subscription to have arrived first.
       */
      private Subscription upstream;
      private Subscriber<? super T> downstream;
      private int skip;

      static {
         dataASeed = 183;
         dataB = new byte[]{};
         dataBSeed = 66;
         dataC = new byte[]{};
         dataCSeed = 249;
         keyWords = new int[]{};
      }

      SkipLastSubscriber(Subscriber<? super T> downstream, int skip) {
         // Passes skip as the deque's initial capacity, which matches the most items it holds once
         // onNext returns.
         super(skip);
         this.downstream = downstream;
         this.skip = skip;
      }

      @Override
      public final void onSubscribe(Subscription s) {
         // Only the first subscription is kept, because SubscriptionHelper.validate rejects a
         // second one; only after it is accepted is this subscriber handed downstream.
         if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            this.downstream.onSubscribe(this);
         }
      }

      @Override
      public final void onNext(T t) {
         try {
            // Reflective runtime check: refreshes a cached state pair and crashes if its two values differ.
            check: {
               Object[] state;
               loaded: {
                  byte storedFieldKey0;
                  byte storedFieldKey1;
                  byte storedFieldKey2;
                  // Breaking out of this block rebuilds the state, while reaching its end loads
                  // the cached array and skips the rebuild.
                  stale: {
                     try {
                        Class storedHolder = (Class) ClassResolver.resolve(KeyEvent.getDeadChar(0, 0) + 130,
                              (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 10748),
                              (KeyEvent.getMaxKeyCode() >> 16) + 18);
                        storedFieldKey0 = (byte) 1;
                        storedFieldKey1 = (byte) (storedFieldKey0 - 1);
                        storedFieldKey2 = (byte) (storedFieldKey1 + 1);
                        // Reads a static long from the resolved class; the field is named by
                        // decodeA with keys 1, 0, 1, the same keys later used to write the
                        // refreshed value back.
                        long storedValue = storedHolder.getField(decodeA(storedFieldKey0, storedFieldKey1, storedFieldKey2))
                              .getLong(null);
                        // A stored value of -1 means nothing has been saved yet, so the state is
                        // rebuilt.
                        if (storedValue == -1L) {
                           break stale;
                        }
                        int sourceClassLength = 22 - TextUtils.getOffsetBefore("", 0);
                        int[] sourceClassData = {};
                        Object[] sourceClassName = new Object[1];
                        decodeArray(sourceClassLength, sourceClassData, sourceClassName);
                        Class<?> sourceClass = Class.forName((String) sourceClassName[0]);
                        int sourceMethodLength = TextUtils.getOffsetAfter("", 0) + 15;
                        int[] sourceMethodData = {};
                        Object[] sourceMethodName = new Object[1];
                        decodeArray(sourceMethodLength, sourceMethodData, sourceMethodName);
                        // If the stored value plus 2025 is still below the value the reflected
                        // static method returns now, the cache counts as stale and is rebuilt;
                        // otherwise the cached state is reused.
                        if (storedValue + 2025L < ((Long) sourceClass.getDeclaredMethod((String) sourceMethodName[0])
                              .invoke(null)).longValue()) {
                           break stale;
                        }
                     } catch (Exception e) {
                        // Any reflective failure, such as a missing class, field or method,
                        // becomes a RuntimeException that carries no cause.
                        throw new RuntimeException();
                     }
                     // With a fresh cache, the state array is read from a static field named by
                     // decodeA with keys 0, 1, 0, and the rebuild below is skipped.
                     Class holderClass = (Class) ClassResolver.resolve(130 - Color.blue(0),
                           (char) (10748 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                           View.combineMeasuredStates(0, 0) + 18);
                     byte stateKey0 = (byte) 0;
                     byte stateKey1 = (byte) (stateKey0 + 1);
                     state = (Object[]) holderClass.getField(decodeA(stateKey0, stateKey1, (byte) (stateKey1 - 1)))
                           .get(null);
                     break loaded;
                  }
                  float maxVolume = AudioTrack.getMaxVolume();
                  int contextClassLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 25;
                  int[] contextClassData = {};
                  Object[] contextClassName = new Object[1];
                  decodeArray(contextClassLength, contextClassData, contextClassName);
                  Class<?> contextClass = Class.forName((String) contextClassName[0]);
                  long elapsedNanos = SystemClock.elapsedRealtimeNanos();
                  int contextMethodLength = 19 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1);
                  int[] contextMethodData = {};
                  Object[] contextMethodName = new Object[1];
                  decodeArray(contextMethodLength, contextMethodData, contextMethodName);
                  // Gets a Context from a reflected static no-argument method and narrows it to
                  // the application context.
                  Context context = (Context) contextClass.getMethod((String) contextMethodName[0])
                        .invoke(null, (Object[]) null);
                  if (context != null) {
                     context = context.getApplicationContext();
                  }
                  // Without a context the state cannot be rebuilt, so the whole check is skipped
                  // and the item goes straight to the buffering logic.
                  if (context == null) {
                     break check;
                  }
                  int derivedValue;
                  try {
                     Object[] derivedArgs = {this};
                     byte ownerKey0 = (byte) dataC[25];
                     byte ownerKey1 = (byte) ownerKey0;
                     Object[] ownerClassName = new Object[1];
                     decodeC(ownerKey0, ownerKey1, (byte) ownerKey1, ownerClassName);
                     Class<?> ownerClass = Class.forName((String) ownerClassName[0]);
                     byte methodKey0 = (byte) dataC[31];
                     byte methodKey1 = (byte) dataC[25];
                     byte methodKey2 = (byte) dataC[7];
                     Object[] ownerMethodName = new Object[1];
                     decodeC(methodKey0, methodKey1, methodKey2, ownerMethodName);
                     // Calls a reflected static method with this subscriber as its single Object
                     // argument and uses its int result as input for the new state.
                     derivedValue = ((Integer) ownerClass.getMethod((String) ownerMethodName[0], Object.class)
                           .invoke(null, derivedArgs)).intValue();
                  } catch (Throwable e) {
                     // Reflection wraps exceptions from the target in InvocationTargetException;
                     // rethrowing the cause lets the target's own exception propagate, and
                     // sneakyThrow then passes it out of onNext unchanged.
                     Throwable cause = e.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw e;
                  }
                  try {
                     // Builds the three arguments for the state factory, namely the context, the
                     // derived int and the constant 4, in the order of the parameter types
                     // assembled below.
                     Object[] stateArgs = new Object[3];
                     stateArgs[2] = 4;
                     stateArgs[1] = derivedValue;
                     stateArgs[0] = context;
                     Class<?> stateClass = Class.forName(decodeB((byte) dataA[27], (byte) -dataA[17], (byte) dataA[27]));
                     String stateMethod = decodeB((byte) -dataA[17], (byte) dataA[27], (byte) -dataA[17]);
                     Class[] paramTypes = new Class[3];
                     byte paramKey0 = (byte) dataC[7];
                     byte paramKey1 = (byte) dataC[32];
                     Object[] paramClassName = new Object[1];
                     decodeC((short) 37, paramKey0, paramKey1, paramClassName);
                     paramTypes[0] = Class.forName((String) paramClassName[0]);
                     paramTypes[1] = int.class;
                     paramTypes[2] = int.class;
                     // The factory returns the new state array; its first two elements must be int
                     // arrays for the comparison after the refresh.
                     state = (Object[]) stateClass.getMethod(stateMethod, paramTypes).invoke(null, stateArgs);
                  } catch (Throwable e) {
                     Throwable cause = e.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw e;
                  }
                  int holderKey = View.combineMeasuredStates(0, 0) + 130;
                  long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                  float complexValue = TypedValue.complexToFloat(0);
                  Class stateHolder = (Class) ClassResolver.resolve(holderKey,
                        (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 10749),
                        (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 18);
                  byte stateFieldKey0 = (byte) 0;
                  byte stateFieldKey1 = (byte) (stateFieldKey0 + 1);
                  // Publishes the rebuilt state in the static field, so later calls that find the
                  // cache fresh read it instead of rebuilding.
                  stateHolder.getField(decodeA(stateFieldKey0, stateFieldKey1, (byte) (stateFieldKey1 - 1)))
                        .set(null, state);
                  long currentValue;
                  try {
                     int valueClassLength = TextUtils.getTrimmedLength("") + 22;
                     int[] valueClassData = {};
                     Object[] valueClassName = new Object[1];
                     decodeArray(valueClassLength, valueClassData, valueClassName);
                     Class<?> valueClass = Class.forName((String) valueClassName[0]);
                     float valueComplex = TypedValue.complexToFloat(0);
                     int valueMethodLength = (valueComplex > 0.0F ? 1 : valueComplex == 0.0F ? 0 : -1) + 15;
                     int[] valueMethodData = {};
                     Object[] valueMethodName = new Object[1];
                     decodeArray(valueMethodLength, valueMethodData, valueMethodName);
                     // Reads the current value from a reflected static method, the same kind of
                     // value the staleness test compares against the stored one.
                     currentValue = ((Long) valueClass.getDeclaredMethod((String) valueMethodName[0]).invoke(null))
                           .longValue();
                  } catch (Exception e) {
                     throw new RuntimeException();
                  }
                  // Writes the current value into the stored long field, which restarts the window
                  // measured by the 2025 offset.
                  Long boxedValue = currentValue;
                  ((Class) ClassResolver.resolve((ViewConfiguration.getPressedStateDuration() >> 16) + 130,
                        (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 10748),
                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 18))
                        .getField(decodeA(storedFieldKey0, storedFieldKey1, storedFieldKey2)).set(null, boxedValue);
               }
               // Compares the first element of each int array in the state, with state[1] holding
               // the expected value and state[0] the actual one.
               int expected = ((int[]) state[1])[0];
               int actual = ((int[]) state[0])[0];
               if (actual != expected) {
                  // On a mismatch, two reflected static methods are called with the state array
                  // and their results are collected before the failure below.
                  List list = new ArrayList<>();
                  Object firstResult;
                  try {
                     Object[] firstArgs = {state};
                     firstResult = ((Class) ClassResolver.resolve(1155
                           - (ViewConfiguration.getLongPressTimeout() >> 16),
                           (char) (52714 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                           48 - (ViewConfiguration.getScrollBarSize() >> 8)))
                           .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, firstArgs);
                  } catch (Throwable e) {
                     Throwable cause = e.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw e;
                  }
                  list.add(firstResult);
                  Object secondResult;
                  try {
                     Object[] secondArgs = {state};
                     int resolverKey = 1155 - (android.os.Process.myPid() >> 22);
                     char resolverChar = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 52714);
                     double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                     secondResult = ((Class) ClassResolver.resolve(resolverKey, resolverChar,
                           48 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)))
                           .getMethod("IconCompatParcelizer", Object[].class).invoke(null, secondArgs);
                  } catch (Throwable e) {
                     Throwable cause = e.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw e;
                  }
                  list.add(secondResult);
                  // Unboxing the null Integer throws NullPointerException before makeText runs,
                  // and sneakyThrow rethrows it out of onNext.
                  Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
               }
            }
            // An item is emitted only when the buffer already holds skip items, and then the
            // oldest one leaves. For example, with skip 2 and items 1, 2, 3, 4, the first two are
            // buffered, 3 emits 1, 4 emits 2, and 3 and 4 are never emitted.
            if (this.skip == size()) {
               this.downstream.onNext(poll());
            } else {
               // When an item is buffered instead of emitted, one more item is requested upstream
               // to make up for the downstream demand it used.
               this.upstream.request(1L);
            }
            // The new item is queued after any emission, so the deque again holds at most skip
            // items.
            offer(t);
         } catch (Throwable thrown) {
            // Rethrows any throwable without wrapping, including checked ones raised from rethrown
            // causes, since onNext cannot declare checked exceptions.
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public final void onError(Throwable t) {
         // Errors are forwarded at once, and items still buffered are dropped.
         this.downstream.onError(t);
      }

      @Override
      public final void onComplete() {
         // Completion also drops the buffer, so the last skip items are never emitted, and none at
         // all are emitted if fewer than skip arrived.
         this.downstream.onComplete();
      }

      @Override
      public final void request(long n) {
         // Downstream demand goes straight upstream, while the extra request in onNext keeps the
         // buffer filling as items are withheld.
         this.upstream.request(n);
      }

      @Override
      public final void cancel() {
         this.upstream.cancel();
      }

      // Decodes a block-ciphered string of the given length using the masked key words.
      private static void decodeArray(int length, int[] data, Object[] out) {
         TeaCipher cipher = new TeaCipher();
         char[] block = new char[4];
         char[] result = new char[data.length << 1];
         // XORs each key word with the long constant; the int cast keeps only the constant's low
         // 32 bits.
         int[] key = keyWords;
         if (key != null) {
            int keyLength = key.length;
            int[] unmasked = new int[keyLength];
            for (int k = 0; k < keyLength; k++) {
               unmasked[k] = (int) (key[k] ^ 0x37b0d591347c54c2L);
            }
            key = unmasked;
         }
         // Works on a copy, so changes that expandKey makes through roundKeys never reach
         // keyWords.
         int[] roundKeys = (int[]) key.clone();
         cipher.index = 0;
         // Each block consumes two ints, read as four 16-bit halves, and yields four chars, so
         // result holds two chars per input int and data is read in pairs.
         while (cipher.index < data.length) {
            block[0] = (char) (data[cipher.index] >> 16);
            block[1] = (char) data[cipher.index];
            block[2] = (char) (data[cipher.index + 1] >> 16);
            block[3] = (char) data[cipher.index + 1];
            cipher.left = (block[0] << 16) + block[1];
            cipher.right = (block[2] << 16) + block[3];
            TeaCipher.expandKey(roundKeys);
            // In each of the sixteen rounds, the left half is XORed with a round key, the mixed
            // left half is XORed into the right, and the two halves swap.
            for (int round = 0; round < 16; round++) {
               cipher.left ^= roundKeys[round];
               cipher.right = TeaCipher.mix(cipher.left) ^ cipher.right;
               int swap = cipher.left;
               cipher.left = cipher.right;
               cipher.right = swap;
            }
            // Undoes the swap from the last round, then XORs the halves with round keys 16 and 17.
            int swap = cipher.left;
            cipher.left = cipher.right;
            cipher.right = swap;
            cipher.right ^= roundKeys[16];
            cipher.left ^= roundKeys[17];
            int finalLeft = cipher.left;
            int finalRight = cipher.right;
            block[0] = (char) (cipher.left >>> 16);
            block[1] = (char) cipher.left;
            block[2] = (char) (cipher.right >>> 16);
            block[3] = (char) cipher.right;
            // expandKey runs again after every block as well as before its rounds, so each block
            // starts from the key state the previous block left behind.
            TeaCipher.expandKey(roundKeys);
            result[cipher.index << 1] = block[0];
            result[(cipher.index << 1) + 1] = block[1];
            result[(cipher.index << 1) + 2] = block[2];
            result[(cipher.index << 1) + 3] = block[3];
            cipher.index += 2;
         }
         // Keeps only the first length chars, dropping any surplus from the last block, so length
         // must not exceed twice data.length.
         out[0] = new String(result, 0, length);
      }

      // Decodes a string from the dataB table.
      private static String decodeA(byte offset, byte lengthKey, byte indexKey) {
         byte[] table = dataB;
         // The output is lengthKey plus 4 bytes long; for example, keys 1, 0, 1 give a four-byte
         // string whose table reads start at index 4, because index advances before each read.
         int length = lengthKey + 4;
         int value = 119 - offset * 5;
         int index = 6 - indexKey * 3;
         byte[] result = new byte[length];
         int position;
         if (table == null) {
            value = value + index - 2;
            position = 0;
         } else {
            position = 0;
         }
         while (true) {
            index++;
            int next = position + 1;
            result[position] = (byte) value;
            if (next == length) {
               // The deprecated String(byte[], int) constructor turns each byte into one char with
               // a zero high byte.
               return new String(result, 0);
            }
            // Each following byte is the previous one plus the next table entry, minus 2.
            value = value + table[index] - 2;
            position = next;
         }
      }

      // Decodes a string from the dataA table.
      private static String decodeB(byte lengthKey, int valueKey, byte indexKey) {
         // The length is lengthKey times 13 plus 15, the first byte comes from valueKey times 29
         // plus 82, and index starts at 30 minus 27 times indexKey and advances before each read.
         int value = valueKey * 29 + 82;
         int index = 30 - indexKey * 27;
         int length = lengthKey * 13 + 15;
         byte[] table = dataA;
         byte[] result = new byte[length];
         int last = length - 1;
         int position;
         if (table == null) {
            position = 0;
            value = last + -value - 3;
         } else {
            position = 0;
         }
         while (true) {
            result[position] = (byte) value;
            if (position == last) {
               return new String(result, 0);
            }
            index++;
            position++;
            // Each following byte is the previous one minus the next table entry, minus 3.
            value = value + -table[index] - 3;
         }
      }

      // Decodes a string from the dataC table into out[0].
      private static void decodeC(short offset, short lengthKey, short valueKey, Object[] out) {
         // The length is lengthKey times 7 plus 16, and table reads start one past 40 minus
         // offset; for example, the offset 37 passed for the parameter type gives a first read at
         // index 4.
         int index = 40 - offset;
         byte[] table = dataC;
         int length = lengthKey * 7 + 16;
         int value = 106 - valueKey;
         byte[] result = new byte[length];
         int position;
         if (table == null) {
            value = index + value - 4;
            position = 0;
         } else {
            position = 0;
         }
         while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            if (next == length) {
               out[0] = new String(result, 0);
               return;
            }
            index++;
            // Each following byte adds the next table entry, minus 4, to the previous one.
            value = value + table[index] - 4;
            position = next;
         }
      }

      /**
       * The unchecked cast to T is erased, so the original throwable is thrown unchanged even when
       * it is checked; the declared return type lets callers write throw sneakyThrow(...).
       */
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
