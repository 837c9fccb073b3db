/*
 * A protobuf-lite message holding two presence-tracked ints, two further private ints and two
 * float lists. Static package-level helpers append a float to either list or set an int together
 * with its presence bit. newBuilder gets its builder through the shared default instance, and zzg
 * answers the runtime's operation codes.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzec;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class FloatSeriesMessage extends zzec implements zzfm {
  /**
   * Shared prototype, registered with zzec in the static block; newBuilder and zzg's case 5 both
   * hand it out.
   */
  static final FloatSeriesMessage DEFAULT_INSTANCE;
  // Presence bits: 1 marks firstValue, 2 marks secondValue.
  int bitField0;
  int firstValue;
  int secondValue;
  private int thirdValue;
  private int fourthValue;
  zzeh firstFloats = zzL();
  zzeh secondFloats = zzL();

  static {
    FloatSeriesMessage defaultInstance = new FloatSeriesMessage();
    DEFAULT_INSTANCE = defaultInstance;
    zzec.zzS(FloatSeriesMessage.class, defaultInstance);
  }

  /**
   * Private, so instances come only from the static block and zzg's case 3.
   */
  private FloatSeriesMessage() {}

  static void access$5100(FloatSeriesMessage message, float value) {
    // The append goes through the field, which the branch may have pointed at a new list.
    zzeh floats = message.firstFloats;
    // Copy into a mutable list before appending.
    if (!floats.zzc()) {
      message.firstFloats = zzec.zzM(floats);
    }
    message.firstFloats.zzg(value);
  }

  static void access$5200(FloatSeriesMessage message, float value) {
    zzeh floats = message.secondFloats;
    // Copy into a mutable list before appending.
    if (!floats.zzc()) {
      message.secondFloats = zzec.zzM(floats);
    }
    message.secondFloats.zzg(value);
  }

  public static FloatSeriesMessageBuilder newBuilder() {
    return (FloatSeriesMessageBuilder) DEFAULT_INSTANCE.zzF();
  }

  // Dispatches the protobuf runtime's per-message operations.
  @Override
  public final Object zzg(int opt, Object obj, Object obj2) {
    // Codes are one-based: opt 1 returns byte 1, opt 3 the zzR result, opt 4 a new message, opt 5
    // a builder, opt 6 the default instance; opt 2 and others return null.
    switch (opt - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects = new Object[7];
        objects[0] = "";
        objects[1] = "";
        objects[2] = "";
        objects[3] = "";
        objects[4] = "";
        objects[5] = "";
        objects[6] = "";
        return zzec.zzR(DEFAULT_INSTANCE, "", objects);
      case 3:
        return new FloatSeriesMessage();
      case 4:
        return new FloatSeriesMessageBuilder((byte) 0);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static void access$5400(FloatSeriesMessage message, int value) {
    // OR keeps any earlier bit, so bitField0 1 becomes 3 once both ints are set.
    message.bitField0 |= 2;
    message.secondValue = value;
  }

  static void access$5500(FloatSeriesMessage message, int value) {
    message.bitField0 |= 1;
    message.firstValue = value;
  }
}
