/*
 * A Step that stores a value and a bit count as shorts. appendTo passes both to the encoder's
 * writeShorts and ignores the text bytes. toString shows the low bits of the value in binary
 * inside angle brackets.
 */
package o;

final class ShortPairStep extends Step {
   private final short value;
   private final short bits;

   ShortPairStep(Step previous, int value, int bitCount) {
      super(previous);
      // Casting to short keeps only the low 16 bits of each argument.
      this.value = (short)value;
      this.bits = (short)bitCount;
   }

   @Override
   final void appendTo(Encoder encoder, byte[] text) {
      encoder.writeShorts(this.value, this.bits);
   }

   @Override
   public final String toString() {
      short shownValue = this.value;
      short bitCount = this.bits;
      StringBuilder builder = (new StringBuilder()).append('<');
      // For value 5 and 4 bits: topBit is 16, masked is 5, and result is 21, which is binary
      // 10101; dropping the first digit gives "<0101>".
      int topBit = 1 << bitCount;
      int masked = shownValue & topBit - 1;
      // The extra leading 1 bit keeps leading zeros and is cut off again by substring(1)
      int result = topBit | 1 << this.bits;
      result |= masked;
      return builder.append(Integer.toBinaryString(result).substring(1)).append('>').toString();
   }
}
