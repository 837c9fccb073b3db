/*
 * Defines a message with an optional source and settings submessage, tracked by bits in bitField
 * and built through a builder obtained from a shared default instance. Before it answers a zzg
 * operation, it reads a cached pair of int arrays and its timestamp from classes it looks up
 * through reflection. When the timestamp is -1 or too old, it recomputes the pair through a
 * reflective call, then crashes if the two values differ. The decode helpers produce the class,
 * field and method names this reflection uses, and decodeChars relies on keys that initKeys sets
 * in the static initializer.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzec;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class CompositeMessage extends zzec<CompositeMessage, CompositeMessageBuilder> implements zzfm {
   /**
    * This shared instance is registered with zzec in the static block, and both newBuilder and
    * operation 6 go through it.
    */
   static final CompositeMessage DEFAULT_INSTANCE;
   private static char key0;
   private static char key1;
   private static char key2;
   private static char key3;
   public static final byte[] encodedBytes = new byte[0];
   public static final int cipherSeed;
   /**
    * Presence bits: 1 marks sourceField as set and 2 marks settingsField as set, and the access$
    * setters keep them in step with the fields.
    */
   int bitField;
   SourceMessage sourceField;
   SettingsMessage settingsField;

   static {
      // cipherSeed and the keys are assigned before the default instance is created and registered
      // with zzec.
      cipherSeed = 61;
      initKeys();
      DEFAULT_INSTANCE = new CompositeMessage();
      zzec.zzS(CompositeMessage.class, DEFAULT_INSTANCE);
   }

   private CompositeMessage() {
   }

   public static CompositeMessageBuilder newBuilder() {
      // Casts whatever zzF produces on the default instance to CompositeMessageBuilder.
      return (CompositeMessageBuilder) DEFAULT_INSTANCE.zzF();
   }

   /**
    * Sets the settings field and raises bit 2 together, so presence can be tested through
    * bitField.
    */
   static void access$5100(CompositeMessage message, SettingsMessage value) {
      message.settingsField = value;
      message.bitField |= 2;
   }

   static void access$5200(CompositeMessage message, SourceMessage value) {
      message.sourceField = value;
      message.bitField |= 1;
   }

   @Override
   public final Object zzg(int operation, Object arg0, Object arg1) {
      try {
         // Integrity check: loads a cached pair of values, recomputing and caching it when
         // none is cached or the cached one has expired, and crashes when the values differ.
         integrityCheck: {
            Object[] checkResult;
            checkReady: {
               byte fieldNameOffset;
               byte fieldNameLength;
               refresh: {
                  try {
                     long uptime = SystemClock.uptimeMillis();
                     Class stateClass = (Class) ClassRegistry.lookup(107
                                    - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                              (char) TextUtils.getOffsetBefore("", 0), Color.argb(0, 0, 0, 0) + 24);
                     byte fieldNameSeed = encodedBytes[4];
                     fieldNameOffset = 46;
                     fieldNameLength = (byte) (fieldNameOffset & 0x18);
                     // Reads the cached timestamp; a value of -1 means nothing is cached and jumps
                     // straight to recomputing.
                     long cachedTime = stateClass.getField(decodeString(fieldNameSeed, fieldNameOffset, fieldNameLength)).getLong(null);
                     if (cachedTime == -1L) {
                        break refresh;
                     }
                     // myTid() shifted right by 22 is 0 for thread ids below 4194304, which gives
                     // a length of 22.
                     int classNameLength = 22 - (android.os.Process.myTid() >> 22);
                     char[] encodedClassName = {};
                     Object[] decodedClassName = new Object[1];
                     decodeChars(classNameLength, encodedClassName, decodedClassName);
                     Class<?> timeClass = Class.forName((String) decodedClassName[0]);
                     long elapsed = SystemClock.elapsedRealtime();
                     int methodNameLength = 16 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1);
                     char[] encodedMethodName = {};
                     Object[] decodedMethodName = new Object[1];
                     decodeChars(methodNameLength, encodedMethodName, decodedMethodName);
                     // The cached pair is reused only if it was stored at most 1876 units before
                     // the current time read through reflection; for example, cached 10000 against
                     // current 11877 gives 11876 < 11877, which forces a refresh.
                     if (cachedTime + 1876L < ((Long) timeClass.getDeclaredMethod((String) decodedMethodName[0]).invoke(null)).longValue()) {
                        break refresh;
                     }
                  } catch (Exception e) {
                     // Any reflection failure here becomes a RuntimeException with no cause
                     // attached.
                     throw new RuntimeException();
                  }
                  int cacheClassOffset = 106 - (ViewConfiguration.getPressedStateDuration() >> 16);
                  char cacheClassKey = (char) (TextUtils.indexOf("", '0') + 1);
                  long threadTime = SystemClock.currentThreadTimeMillis();
                  Class cacheClass = (Class) ClassRegistry.lookup(cacheClassOffset, cacheClassKey,
                           25 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
                  byte[] bytes = encodedBytes;
                  byte cacheSeed = bytes[6];
                  // When the cache is fresh, this loads the stored pair and skips the recompute
                  // block.
                  checkResult = (Object[]) cacheClass.getField(decodeString(cacheSeed, cacheSeed, bytes[30])).get(null);
                  break checkReady;
               }
               // complexToFloat(0) is 0, so the length works out to 26.
               float complex = TypedValue.complexToFloat(0);
               int contextClassNameLength = (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1) + 26;
               char[] encodedContextClassName = {};
               Object[] decodedContextClassName = new Object[1];
               decodeChars(contextClassNameLength, encodedContextClassName, decodedContextClassName);
               Class<?> contextClass = Class.forName((String) decodedContextClassName[0]);
               int contextMethodNameLength = 18 - ExpandableListView.getPackedPositionGroup(0L);
               char[] encodedContextMethodName = {};
               Object[] decodedContextMethodName = new Object[1];
               decodeChars(contextMethodNameLength, encodedContextMethodName, decodedContextMethodName);
               Context context = (Context) contextClass.getMethod((String) decodedContextMethodName[0]).invoke(null, (Object[]) null);
               // The application context is used when available; with no context the check is
               // skipped and zzg goes straight to the operation switch.
               if (context != null) {
                  context = context.getApplicationContext();
               }
               if (context == null) {
                  break integrityCheck;
               }
               try {
                  // The reflective check method takes (Context, int) and receives the operation
                  // code as its int argument.
                  Object[] arguments = new Object[2];
                  arguments[1] = operation;
                  arguments[0] = context;
                  int checkClassOffset = 154 - AndroidCharacter.getMirror('0');
                  char checkClassKey = (char) Color.alpha(0);
                  long uptime = SystemClock.uptimeMillis();
                  checkResult = (Object[]) ((Class) ClassRegistry.lookup(checkClassOffset, checkClassKey,
                           25 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1)))
                           .getMethod(decodeString((byte) (cipherSeed & 0xa), (byte) -encodedBytes[51], encodedBytes[6]), Context.class,
                                    int.class).invoke(null, arguments);
               } catch (Throwable e) {
                  // Reflection wraps failures, so rethrowing the cause surfaces the check method's
                  // own exception, which sneakyThrow later passes on unchecked.
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               Class cacheClass = (Class) ClassRegistry.lookup(ExpandableListView.getPackedPositionChild(0L) + 107,
                        (char) View.getDefaultSize(0, 0), 23 - TextUtils.lastIndexOf("", '0'));
               byte[] bytes = encodedBytes;
               byte cacheSeed = bytes[6];
               // Stores the fresh pair in the same static field that the cached path reads.
               cacheClass.getField(decodeString(cacheSeed, cacheSeed, bytes[30])).set(null, checkResult);
               long currentTime;
               try {
                  int timeClassNameLength = KeyEvent.getDeadChar(0, 0) + 22;
                  char[] encodedTimeClassName = {};
                  Object[] decodedTimeClassName = new Object[1];
                  decodeChars(timeClassNameLength, encodedTimeClassName, decodedTimeClassName);
                  Class<?> timeClass = Class.forName((String) decodedTimeClassName[0]);
                  int timeMethodNameLength = 15 - Drawable.resolveOpacity(0, 0);
                  char[] encodedTimeMethodName = {};
                  Object[] decodedTimeMethodName = new Object[1];
                  decodeChars(timeMethodNameLength, encodedTimeMethodName, decodedTimeMethodName);
                  currentTime = ((Long) timeClass.getDeclaredMethod((String) decodedTimeMethodName[0]).invoke(null)).longValue();
               } catch (Exception e) {
                  throw new RuntimeException();
               }
               // Records when the pair was computed so later calls can reuse it within the expiry
               // window; the field name reuses the seed, offset and length from the read at the
               // top.
               Long timestamp = currentTime;
               ((Class) ClassRegistry.lookup(106 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                        (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                        KeyEvent.keyCodeFromString("") + 24)).getField(decodeString(encodedBytes[4], fieldNameOffset, fieldNameLength)).set(null, timestamp);
            }
            // Index 1 holds the expected value and index 0 the actual one, each as the first
            // element of an int array.
            int expected = ((int[]) checkResult[1])[0];
            int actual = ((int[]) checkResult[0])[0];
            if (actual != expected) {
               // The NetworkType object is built and then dropped, so only its constructor runs.
               new NetworkType(actual, expected, 512);
               // Deliberate crash on mismatch.
               Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
            }
         }
         // Operation codes start at 1: 1 returns byte 1, 3 returns the result of zzR, 4 a new
         // message, 5 a new builder, 6 the default instance, and 2 or any other code returns null.
         switch(operation - 1) {
         case 0:
            return Byte.valueOf((byte)1);
         case 1:
         default:
            return null;
         case 2:
            Object[] objects = new Object[]{"", "", ""};
            return zzR(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new CompositeMessage();
         case 4:
            return new CompositeMessageBuilder((byte)0);
         case 5:
            return DEFAULT_INSTANCE;
         }
      } catch (Throwable thrown) {
         // Rethrows any throwable, including checked ones, without wrapping it.
         throw sneakyThrow(thrown);
      }
   }

   // Decodes the chars pairwise with a TEA-style block cipher and stores the first `length` chars as a String.
   private static void decodeChars(int length, char[] encoded, Object[] result) {
      // cursor.position marks the start of the current pair and advances by two after each pair is
      // decoded.
      CharCursor cursor = new CharCursor();
      char[] decoded = new char[encoded.length];
      cursor.position = 0;

      char[] pair;
      nextPair:
      while(true) {
         int start = cursor.position;
         if(start < encoded.length) {
            pair = new char[2];
            pair[0] = encoded[start];
            pair[1] = encoded[cursor.position + 1];
            // Each pair goes through 16 rounds; sum starts at 58224 and drops by 40503 per round,
            // so the rounds run in reverse order.
            int sum = 58224;
            int round = 0;

            while(true) {
               if(round == 16) {
                  decoded[cursor.position] = pair[0];
                  decoded[cursor.position + 1] = pair[1];
                  cursor.position += 2;
                  continue nextPair;
               }

               // The second char is updated first, then the first, each mixed with shifted copies
               // of the other and with two keys that are reduced to a char after XOR with the
               // fixed mask.
               pair[1] = (char)(pair[1] - (sum + pair[0] ^ (char)(int)(key2 ^ 0xef7c480dbde031b6L) + (pair[0] << 4) ^ (char)(int)(key3 ^ 0xef7c480dbde031b6L) + (pair[0] >>> 5)));
               pair[0] = (char)(pair[0] - (pair[1] + sum ^ (char)(int)(key0 ^ 0xef7c480dbde031b6L) + (pair[1] << 4) ^ (char)(int)(key1 ^ 0xef7c480dbde031b6L) + (pair[1] >>> 5)));
               sum -= 40503;
               ++round;
            }
         } else {
            // Only the first length chars become the string, even when decoded is longer.
            result[0] = new String(decoded, 0, length);
            return;
         }
      }
   }

   /**
    * Builds a string of extraLength + 20 bytes: the first byte is seed + 65, and each later byte
    * adds the next source byte plus 2, reading from index 50 - offset onward; for example, seed 0
    * and extraLength 0 give 20 bytes starting at 65.
    */
   private static String decodeString(int seed, short offset, int extraLength) {
      byte[] source = encodedBytes;
      int length = extraLength + 20;
      int value = seed + 65;
      int index = 49 - offset;
      byte[] out = new byte[length];
      int position;
      if(source == null) {
         value = value + index + 2;
         position = 0;
      } else {
         position = 0;
      }

      while(true) {
         int next = position + 1;
         out[position] = (byte)value;
         index++;
         if(next == length) {
            // The String(byte[], int hibyte) constructor sets each char's high byte to 0, so bytes
            // map to chars 0 to 255 and negative bytes map to 128 to 255.
            return new String(out, 0);
         }

         value = value + source[index] + 2;
         position = next;
      }
   }

   static void initKeys() {
      key1 = '\u68ee';
      key3 = '\ubbde';
      key0 = '\u7a20';
      key2 = '\u6970';
   }

   /**
    * The unchecked cast to T lets callers throw checked throwables without declaring them; the
    * return type only lets call sites write throw.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
