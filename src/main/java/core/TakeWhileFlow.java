/*
 * Implements a take-while operator over a Flow, which passes items downstream while a predicate
 * accepts them and ends the stream at the first item it rejects. subscribeActual wraps each
 * downstream subscriber in a TakeWhileSubscriber. That wrapper is both the upstream's subscriber
 * and the downstream's Subscription, and it forwards request and cancel upstream. Its done flag
 * makes the first terminal event final: later onNext and onComplete calls are ignored, and a late
 * error goes to ErrorHooks. Before forwarding an error, onError checks two int slots of a cached
 * state array, which it rebuilds reflectively from an application Context and keeps in static
 * fields with a timestamp.
 */
package core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the source and the predicate, so each subscription gets its own subscriber with its
 * own done state.
 */
public final class TakeWhileFlow<T> extends FlowOperator<T, T> {
   /**
    * Every subscriber that subscribeActual creates receives this same predicate reference.
    */
   private Predicate<? super T> reader;

   public TakeWhileFlow(Flow<T> source, Predicate<? super T> reader) {
      super(source);
      this.reader = reader;
   }

   @Override
   public final void subscribeActual(Subscriber<? super T> subscriber) {
      // The source delivers its signals to the wrapper, not to the caller's subscriber, so the
      // wrapper can filter and stop them.
      this.source.subscribe(new TakeWhileFlow.TakeWhileSubscriber<>(subscriber, this.reader));
   }

   /**
    * Sits between upstream and downstream. It forwards accepted items and turns the first
    * rejection, predicate failure or upstream error into one terminal signal.
    */
   static final class TakeWhileSubscriber<T> implements FlowSubscriber<T>, Subscription {
      /**
       * Set by a rejected item, onComplete or onError. Once true, further items and completions
       * are dropped.
       */
      private boolean done;
      private Predicate<? super T> predicate;
      /**
       * Assigned once in onSubscribe. request and cancel dereference it, so they rely on
       * onSubscribe having run first.
       */
      private Subscription upstream;
      private Subscriber<? super T> downstream;
      /**
       * Byte tables and key constants read only by the private decode helpers below.
       */
      public static final byte[] dataTableB = new byte[]{};
      public static final int keyOffsetB = 9;
      private static byte[] dataTableC = new byte[]{};
      public static final int keyOffsetC = 100;
      public static final byte[] dataTableE = new byte[]{};
      public static final int keyOffsetE = 161;
      private static char[] charTable = new char[]{};
      private static boolean keyFlagA = true;
      private static boolean keyFlagB = true;
      /**
       * Combined with a long constant in decodeChars to produce the amount subtracted from each
       * table character.
       */
      private static int xorKey = 1207894126;

      TakeWhileSubscriber(Subscriber<? super T> downstream, Predicate<? super T> predicate) {
         this.downstream = downstream;
         this.predicate = predicate;
      }

      @Override
      public final void onSubscribe(Subscription subscription) {
         // The helper accepts a subscription only when none is set yet. On a repeat call,
         // downstream is not sent onSubscribe again.
         if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            // Passing this rather than the upstream routes downstream demand and cancellation
            // through the wrapper.
            this.downstream.onSubscribe(this);
         }
      }

      @Override
      public final void onNext(T item) {
         // Items that arrive after done are dropped, since the upstream may still emit before its
         // cancellation takes effect.
         if (!this.done) {
            boolean passed;
            try {
               // A throwing predicate is treated as a stream error rather than propagating out of
               // onNext.
               passed = this.predicate.test(item);
            } catch (Throwable e) {
               Errors.throwIfFatal(e);
               // Cancelling before onError stops further items. onError then sets done and
               // forwards the failure.
               this.upstream.cancel();
               this.onError(e);
               return;
            }

            // The rejected item itself is never forwarded. With x < 3 on 1, 2, 3, 4, downstream
            // gets 1 and 2, then completes on 3, and 4 is dropped.
            if (!passed) {
               // done is set before cancel and onComplete so that any signal the upstream still
               // delivers is ignored.
               this.done = true;
               this.upstream.cancel();
               this.downstream.onComplete();
            } else {
               this.downstream.onNext(item);
            }
         }
      }

      @Override
      public final void onError(Throwable error) {
         try {
            // Breaking out of this block skips the state comparison and goes straight to
            // forwarding the error.
            verification: {
               Object[] state;
               stateReady: {
                  // Reuses the stored state unless its timestamp is unset or stale
                  refresh: {
                     // The timestamp field is located through ClassRegistry. A value of -1 marks
                     // state that was never stored.
                     try {
                        int classIndex = AndroidCharacter.getMirror('0') + 82;
                        char classKey = (char)(10747 - TextUtils.lastIndexOf("", '0'));
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class holderClass = (Class)ClassRegistry.lookup(classIndex, classKey,
                              19 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                        byte offset = (byte)(keyOffsetB & 7);
                        byte start = (byte)(offset - 1);
                        long timestamp = holderClass.getField(decodeAlpha(offset, start, (byte)(start + 1))).getLong(null);
                        if (timestamp == -1L) {
                           break refresh;
                        }

                        int timeClassIndex = 127 - (ViewConfiguration.getPressedStateDuration() >> 16);
                        byte[] timeClassIndices = {};
                        Object[] timeClassName = new Object[1];
                        decodeChars(timeClassIndex, null, timeClassIndices, null, timeClassName);
                        Class<?> timeClass = Class.forName((String)timeClassName[0]);
                        int timeMethodIndex = 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        byte[] timeMethodIndices = {};
                        Object[] timeMethodName = new Object[1];
                        decodeChars(timeMethodIndex, null, timeMethodIndices, null, timeMethodName);
                        // State counts as stale once the current reading exceeds the stored
                        // timestamp by more than 1875. For example, stored 10000 and current 11876
                        // gives 11875 < 11876, so the state is rebuilt.
                        if (timestamp + 1875L < ((Long)timeClass.getDeclaredMethod((String)timeMethodName[0]).invoke(null)).longValue()) {
                           break refresh;
                        }
                     } catch (Exception e) {
                        // The replacement exception carries no cause. The outer catch rethrows it
                        // through sneakyThrow, so the downstream's onError is not reached in that
                        // case.
                        throw new RuntimeException();
                     }

                     // Fresh path: the cached Object[] is read from a static field, and the
                     // rebuild below is skipped.
                     Class stateClass = (Class)ClassRegistry.lookup(129 - TextUtils.indexOf("", '0'),
                           (char)(10747 - ImageFormat.getBitsPerPixel(0)),
                           17 - TextUtils.lastIndexOf("", '0', 0));
                     byte offset = (byte)0;
                     byte start = (byte)(offset + 1);
                     state = (Object[])stateClass.getField(decodeAlpha(offset, start, (byte)(start - 1))).get(null);
                     break stateReady;
                  }

                  // Rebuild path: the Context comes from a static getter invoked reflectively and
                  // is narrowed to the application context when available.
                  int contextClassIndex = Color.blue(0) + 127;
                  byte[] contextClassIndices = {};
                  Object[] contextClassName = new Object[1];
                  decodeChars(contextClassIndex, null, contextClassIndices, null, contextClassName);
                  Class<?> contextClass = Class.forName((String)contextClassName[0]);
                  int getterIndex = 127 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                  byte[] getterIndices = {};
                  Object[] getterName = new Object[1];
                  decodeChars(getterIndex, null, getterIndices, null, getterName);
                  Context context = (Context)contextClass.getMethod((String)getterName[0]).invoke(null, (Object[])null);
                  if (context != null) {
                     context = context.getApplicationContext();
                  }

                  // Without a Context, no state can be built. The check is skipped and the error
                  // is forwarded normally.
                  if (context == null) {
                     break verification;
                  }

                  int intValue;
                  try {
                     // The static method resolved below receives this subscriber as its only
                     // argument and returns the int passed on to the state factory.
                     Object[] hashArgs = {this};
                     byte start = dataTableC[9];
                     byte size = dataTableC[25];
                     Object[] hashClassName = new Object[1];
                     decodeDelta((short)37, start, size, hashClassName);
                     Class<?> hashClass = Class.forName((String)hashClassName[0]);
                     byte methodOffset = (byte)-dataTableC[35];
                     byte methodStart = dataTableC[9];
                     Object[] hashMethodName = new Object[1];
                     decodeDelta(methodOffset, methodStart, methodStart, hashMethodName);
                     intValue = ((Integer)hashClass.getMethod((String)hashMethodName[0], Object.class).invoke(null, hashArgs))
                           .intValue();
                  } catch (Throwable thrown) {
                     // Reflective invocation wraps exceptions from the target in
                     // InvocationTargetException, so the cause is rethrown to keep the original
                     // failure.
                     Throwable cause = thrown.getCause();
                     if (cause != null) {
                        throw cause;
                     }

                     throw thrown;
                  }

                  try {
                     // Arguments are filled to match the parameter types built below: the resolved
                     // class with the Context, then two ints.
                     Object[] stateArgs = new Object[3];
                     stateArgs[2] = 4;
                     stateArgs[1] = intValue;
                     stateArgs[0] = context;
                     byte classOffset = dataTableE[44];
                     byte classStart = classOffset;
                     Class<?> stateFactory = Class.forName(decodeGamma(classOffset, classStart, classStart));
                     byte methodOffset = (byte)(dataTableE[44] - 1);
                     byte methodStart = methodOffset;
                     String methodName = decodeGamma(methodOffset, methodStart, methodStart);
                     Class[] parameterTypes = new Class[3];
                     byte typeOffset = dataTableC[25];
                     byte typeSize = (byte)-dataTableC[2];
                     Object[] typeName = new Object[1];
                     decodeDelta(typeOffset, typeOffset, typeSize, typeName);
                     parameterTypes[0] = Class.forName((String)typeName[0]);
                     parameterTypes[1] = int.class;
                     parameterTypes[2] = int.class;
                     // The factory's result becomes the state array compared after this block.
                     state = (Object[])stateFactory.getMethod(methodName, parameterTypes).invoke(null, stateArgs);
                  } catch (Throwable thrown) {
                     Throwable cause = thrown.getCause();
                     if (cause != null) {
                        throw cause;
                     }

                     throw thrown;
                  }

                  Class stateHolder = (Class)ClassRegistry.lookup((ViewConfiguration.getScrollBarSize() >> 8) + 130,
                        (char)(10748 - TextUtils.getTrimmedLength("")), 18 - KeyEvent.normalizeMetaState(0));
                  byte offset = (byte)0;
                  byte start = (byte)(offset + 1);
                  // The rebuilt state is stored statically so later errors within the 1875 window
                  // reuse it instead of rebuilding.
                  stateHolder.getField(decodeAlpha(offset, start, (byte)(start - 1))).set(null, state);
                  long longValue;
                  try {
                     int timeClassIndex = Color.alpha(0) + 127;
                     byte[] timeClassIndices = {};
                     Object[] timeClassName = new Object[1];
                     decodeChars(timeClassIndex, null, timeClassIndices, null, timeClassName);
                     Class<?> timeClass = Class.forName((String)timeClassName[0]);
                     int timeMethodIndex = (ViewConfiguration.getPressedStateDuration() >> 16) + 127;
                     byte[] timeMethodIndices = {};
                     Object[] timeMethodName = new Object[1];
                     decodeChars(timeMethodIndex, null, timeMethodIndices, null, timeMethodName);
                     // The same time source as the staleness check supplies the new timestamp,
                     // keeping both readings comparable.
                     longValue = ((Long)timeClass.getDeclaredMethod((String)timeMethodName[0]).invoke(null)).longValue();
                  } catch (Exception e) {
                     throw new RuntimeException();
                  }

                  Long timestamp = longValue;
                  Class timestampHolder = (Class)ClassRegistry.lookup(130
                        - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        (char)(10748 - (ViewConfiguration.getEdgeSlop() >> 16)), Color.argb(0, 0, 0, 0) + 18);
                  byte timestampOffset = (byte)(keyOffsetB & 7);
                  byte timestampStart = (byte)(timestampOffset - 1);
                  // Storing the timestamp after the state means the next freshness check uses the
                  // state just built.
                  timestampHolder.getField(decodeAlpha(timestampOffset, timestampStart, (byte)(timestampStart + 1))).set(null, timestamp);
               }

               // Slots 1 and 0 of the state each hold an int[]. Only their first elements are
               // compared.
               int expected = ((int[])state[1])[0];
               int actual = ((int[])state[0])[0];
               if (actual != expected) {
                  List list = new ArrayList<>();
                  Object first;
                  try {
                     Object[] args = {state};
                     // The method name is resolved on the class ClassRegistry returns and is
                     // invoked statically with the whole state array.
                     first = ((Class)ClassRegistry.lookup(1155 - (ViewConfiguration.getEdgeSlop() >> 16),
                           (char)(View.getDefaultSize(0, 0) + 52714), 48 - (android.os.Process.myPid() >> 22)))
                           .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, args);
                  } catch (Throwable thrown) {
                     Throwable cause = thrown.getCause();
                     if (cause != null) {
                        throw cause;
                     }

                     throw thrown;
                  }

                  list.add(first);
                  Object second;
                  try {
                     Object[] args = {state};
                     second = ((Class)ClassRegistry.lookup(1155
                           - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                           (char)(52714 - (android.os.Process.myPid() >> 22)), TextUtils.indexOf("", "") + 48))
                           .getMethod("IconCompatParcelizer", Object[].class).invoke(null, args);
                  } catch (Throwable thrown) {
                     Throwable cause = thrown.getCause();
                     if (cause != null) {
                        throw cause;
                     }

                     throw thrown;
                  }

                  list.add(second);
                  Toast.makeText(null, actual + ((Integer)null).intValue(), 1).show();
               }
            }

            // An error arriving after termination goes to ErrorHooks rather than downstream,
            // keeping a single terminal signal.
            if (this.done) {
               ErrorHooks.onError(error);
               return;
            }

            this.done = true;
            this.downstream.onError(error);
         } catch (Throwable undeclared) {
            // Lets checked throwables unwrapped from reflective calls leave onError, which
            // declares none.
            throw sneakyThrow(undeclared);
         }
      }

      @Override
      public final void onComplete() {
         // Ignored after a rejection or an error, so downstream never sees two terminal events.
         if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
         }
      }

      @Override
      public final void request(long count) {
         // Every item before the stop is forwarded one for one, so downstream demand maps directly
         // onto upstream demand.
         this.upstream.request(count);
      }

      @Override
      public final void cancel() {
         // Cancels the source without setting done. Any signal already in flight is still handled
         // by the normal paths.
         this.upstream.cancel();
      }

      // Builds a string from the char table, read backwards through one of the index arrays
      private static void decodeChars(int offset, char[] charIndices, byte[] byteIndices, int[] intIndices, Object[] result) {
         // The cursor holds the output length and the current write position for whichever index
         // array is chosen.
         DecodeCursor cursor = new DecodeCursor();
         char[] table = charTable;
         if (table != null) {
            int length = table.length;
            char[] decoded = new char[length];
            for (int i = 0; i < length; i++) {
               // Each table character is XORed with the low bits of the long constant, leaving the
               // static table unchanged.
               decoded[i] = (char)(int)(table[i] ^ 0x8b46f14747ff017bL);
            }
            table = decoded;
         }

         // The subtraction key is the low 32 bits of the long constant XORed with xorKey.
         int key = (int)(0x8b46f14747ff017bL ^ xorKey);
         // keyFlagA selects the byte index array, the only array callers here pass as non-null.
         if (keyFlagA) {
            cursor.length = byteIndices.length;
            char[] chars = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
               // Indices are read from last to first and shifted by offset. For example, byte
               // indices {2, 5} with offset 127 read table[132] and then table[129].
               chars[cursor.index] = (char)(table[byteIndices[cursor.length
                     - 1 - cursor.index] + offset] - key);
               cursor.index++;
            }
            result[0] = new String(chars);
            return;
         }

         // The char and int paths subtract offset from each index instead of adding it.
         if (keyFlagB) {
            cursor.length = charIndices.length;
            char[] chars = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
               chars[cursor.index] = (char)(table[charIndices[cursor.length
                     - 1 - cursor.index] - offset] - key);
               cursor.index++;
            }
            result[0] = new String(chars);
            return;
         }

         cursor.length = intIndices.length;
         char[] chars = new char[cursor.length];
         cursor.index = 0;
         while (cursor.index < cursor.length) {
            chars[cursor.index] = (char)(table[intIndices[cursor.length
                  - 1 - cursor.index] - offset] - key);
            cursor.index++;
         }
         result[0] = new String(chars);
      }

      private static String decodeAlpha(int offset, int start, int size) {
         // Derives the start position, the first byte and the length from the arguments. With
         // offset 1, start 0 and size 1, reading begins at index 4 with value 114 and produces 4
         // bytes.
         int index = 7 - offset * 3;
         int value = start * 5 + 114;
         int length = 5 - size;
         byte[] table = dataTableB;
         byte[] out = new byte[length];
         int last = length - 1;
         int pos;
         int count;
         if (table == null) {
            pos = index;
            pos++;
            value = index + last - 2;
            count = 0;
         } else {
            count = 0;
            pos = index;
         }

         while (true) {
            out[count] = (byte)value;
            int next = count + 1;
            if (count == last) {
               // The hibyte constructor turns each byte into a char using its low 8 bits, with the
               // high byte set to zero.
               return new String(out, 0);
            }

            byte delta = table[pos];
            pos++;
            // Each later byte equals the previous value plus the next table delta minus 2.
            value = value + delta - 2;
            count = next;
         }
      }

      private static String decodeGamma(short start, int offset, byte size) {
         // Size 0 gives 20 bytes, and start 0 with offset 0 begins at value 73 and position 4.
         int length = size * 5 + 20;
         int value = start * 38 + 73;
         int pos = offset * 19 + 4;
         byte[] table = dataTableE;
         byte[] out = new byte[length];
         int count;
         if (table == null) {
            pos++;
            value = value + -length - 4;
            count = 0;
         } else {
            count = 0;
         }

         while (true) {
            int next = count + 1;
            out[count] = (byte)value;
            if (next == length) {
               return new String(out, 0);
            }

            byte delta = table[pos];
            pos++;
            // Each later byte equals the previous value minus the next table delta minus 4.
            value = value + -delta - 4;
            count = next;
         }
      }

      private static void decodeDelta(short offset, byte size, short start, Object[] result) {
         // Size 2 gives 23 − 14 = 9 bytes, and start 0 gives a first value of 106, with reading
         // beginning at offset + 4.
         int value = 106 - start;
         byte[] table = dataTableC;
         int length = 23 - size * 7;
         int pos = offset + 4;
         byte[] out = new byte[length];
         int last = length - 1;
         int count;
         if (table == null) {
            count = 0;
            pos++;
            value = last - value - 4;
         } else {
            count = 0;
         }

         while (true) {
            out[count] = (byte)value;
            if (count == last) {
               result[0] = new String(out, 0);
               return;
            }

            count++;
            byte delta = table[pos];
            pos++;
            // Each later byte equals the previous value minus the table delta minus 4, as in
            // decodeGamma but counting up from index 0.
            value = value - delta - 4;
         }
      }

      /**
       * The unchecked cast to T lets a checked throwable be thrown undeclared. The
       * RuntimeException return type lets callers write throw at the call site.
       */
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T)thrown;
      }
   }
}
