/*
 * Immutable step in a bit-cost search over encodings. Each state carries a backward-linked chain
 * of tokens, the current mode, the count of pending raw bytes and the running bit total. addMatch,
 * addDistance and advance each return a new state that extends the chain. isCheaperThan lets
 * callers compare two states, and apply replays the chosen chain into a BitBuffer against the
 * input bytes.
 */
package o;

import java.util.Deque;
import java.util.LinkedList;

final class EncodingState {
  /**
   * Starting point: an empty token chain, mode 0, no pending bytes and zero bits.
   */
  static final EncodingState INITIAL = new EncodingState(EncodingToken.EMPTY, 0, 0, 0);
  
  private final EncodingToken node;
  
  final int mode;
  
  final int bytes;
  
  final int bits;
  
  private EncodingState(EncodingToken paramEncodingToken, int paramInt1, int paramInt2, int paramInt3) {
    this.node = paramEncodingToken;
    this.mode = paramInt1;
    this.bytes = paramInt2;
    this.bits = paramInt3;
  }
  
  /**
   * Latches to the target mode if needed, then emits a code of 4 bits in mode 2 and 5 bits
   * otherwise. A latch table entry packs the bit length in its upper 16 bits and the code in its
   * lower 16, so an entry of (10 << 16) | 3 adds a 10-bit token with value 3.
   */
  final EncodingState addMatch(int paramInt1, int paramInt2) {
    int i = this.bits;
    EncodingToken encodingToken1 = this.node;
    if (paramInt1 != this.mode) {
      int latch = EncoderTables.LATCH_TABLE[this.mode][paramInt1];
      int j = latch >> 16;
      encodingToken1 = new CodeToken(encodingToken1, latch & 0xFFFF, j);
      i += j;
    } 
    int k = (paramInt1 == 2) ? 4 : 5;
    CodeToken codeToken = new CodeToken(encodingToken1, paramInt2, k);
    return new EncodingState(codeToken, paramInt1, 0, i + k);
  }
  
  /**
   * Emits a shift code from the current mode toward the given mode, sized 4 or 5 bits by the
   * current mode, then a 5-bit value. The state stays in its current mode.
   */
  final EncodingState addDistance(int paramInt1, int paramInt2) {
    int j;
    EncodingToken encodingToken1 = this.node;
    if (this.mode == 2) {
      j = 4;
    } else {
      j = 5;
    } 
    paramInt1 = EncoderTables.SHIFT_TABLE[this.mode][paramInt1];
    CodeToken codeToken1 = new CodeToken(encodingToken1, paramInt1, j);
    CodeToken codeToken2 = new CodeToken(codeToken1, paramInt2, 5);
    return new EncodingState(codeToken2, this.mode, 0, this.bits + j + 5);
  }
  
  /**
   * Adds one byte to the pending run, first latching modes 4 and 2 back to mode 0. The 1st and
   * 32nd bytes of a run cost 18 bits, the 63rd costs 9, and all others cost 8. At 2078 bytes the
   * run is flushed to end just after index paramInt.
   */
  final EncodingState advance(int paramInt) {
    EncodingToken encodingToken1 = this.node;
    int i = this.mode;
    int j = this.bits;
    if (i == 4 || i == 2) {
      int k = EncoderTables.LATCH_TABLE[i][0];
      int m = k >> 16;
      encodingToken1 = new CodeToken(encodingToken1, k & 0xFFFF, m);
      j += m;
      i = 0;
    } 
    int n = this.bytes;
    int cost;
    if (n == 0 || n == 31) {
      cost = 18;
    } else if (n == 62) {
      cost = 9;
    } else {
      cost = 8;
    } 
    EncodingState encodingState = new EncodingState(encodingToken1, i, ++n, j + cost);
    if (encodingState.bytes == 2078)
      encodingState = encodingState.flushLiterals(paramInt + 1); 
    return encodingState;
  }
  
  /**
   * Wraps the pending bytes into one token ending just before paramInt; for example bytes=3 and
   * paramInt=10 cover positions 7 to 9. No bits are added because advance already charged them.
   */
  final EncodingState flushLiterals(int paramInt) {
    int i = this.bytes;
    if (i == 0)
      return this; 
    EncodingToken encodingToken1 = this.node;
    ByteShiftToken byteShiftToken1 = new ByteShiftToken(encodingToken1, paramInt - i, i);
    return new EncodingState(byteShiftToken1, this.mode, 0, this.bits);
  }
  
  /**
   * Compares this state's bits plus the latch into the other's mode with the other's bits. If the
   * other has pending bytes and this has none or more, 10 bits are added. For example 40+5+10=55
   * exceeds 54, so the result is false.
   */
  final boolean isCheaperThan(EncodingState paramEncodingState) {
    int j;
    int i = this.bits + (EncoderTables.LATCH_TABLE[this.mode][paramEncodingState.mode] >> 16);
    if (paramEncodingState.bytes > 0) {
      j = this.bytes;
      if (j == 0 || j > paramEncodingState.bytes)
        i += 10; 
    } 
    return (i <= paramEncodingState.bits);
  }
  
  /**
   * Flushes up to the input's end, then walks the previous links from the newest token, adding
   * each to the front so tokens replay oldest first.
   */
  final BitBuffer apply(byte[] paramArrayOfbyte) {
    Deque<EncodingToken> linkedList = new LinkedList<>();
    for (EncodingToken encodingToken1 = flushLiterals(paramArrayOfbyte.length).node; encodingToken1 != null; encodingToken1 = encodingToken1.previous)
      linkedList.addFirst(encodingToken1); 
    BitBuffer bitBuffer1 = new BitBuffer();
    for (EncodingToken encodingToken2 : linkedList)
      encodingToken2.appendTo(bitBuffer1, paramArrayOfbyte); 
    return bitBuffer1;
  }
  
  @Override
  public final String toString() {
    return String.format("%s bits=%d bytes=%d", new Object[] { EncoderTables.MODE_NAMES[this.mode], Integer.valueOf(this.bits), Integer.valueOf(this.bytes) });
  }
}
