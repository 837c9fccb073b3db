/*
 * Growable sequence of bits packed into an int array at 32 bits per word, with bit i at position i
 * mod 32 of word i / 32. Every append goes through appendBit, which grows the array on demand.
 * toBytes reads bits back eight at a time, and the first bit of each group becomes the most
 * significant bit of its byte.
 */
package app;

import java.util.Arrays;

public final class BitBuffer implements Cloneable {
    /**
     * Count of bits appended so far; the bits array may hold more words than this needs.
     */
    public int size;
    public int[] bits;

    public BitBuffer() {
        this.size = 0;
        this.bits = new int[1];
    }

    private BitBuffer(int[] bits, int size) {
        this.bits = bits;
        this.size = size;
    }

    private void ensureCapacity(int capacity) {
        // Grows only when the request exceeds the word count times 32. For example, size 32 in one
        // word plus one more bit asks for 33, which gives new int[2].
        if (capacity > (this.bits.length << 5)) {
            int[] newBits = new int[((capacity + 31) / 32)];
            System.arraycopy(this.bits, 0, newBits, 0, this.bits.length);
            this.bits = newBits;
        }
    }

    public final void appendBit(boolean bit) {
        ensureCapacity(this.size + 1);
        if (bit) {
            int[] words = this.bits;
            int index = this.size;
            words[index / 32] = (1 << (index & 31)) | words[index / 32];
        }
        this.size++;
    }

    public final void appendBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        ensureCapacity(this.size + numBits);
        while (numBits > 0) {
            // Takes the lowest numBits bits of value, highest first, so appendBits(5, 3) appends
            // 1, 0, 1.
            appendBit(((value >> (numBits - 1)) & 1) == 1);
            numBits--;
        }
    }

    public final void appendBitBuffer(BitBuffer other) {
        int otherSize = other.size;
        ensureCapacity(this.size + otherSize);
        for (int i = 0; i < otherSize; i++) {
            appendBit(((1 << (i & 31)) & other.bits[i / 32]) != 0);
        }
    }

    /**
     * Reads numBytes bytes starting at bitOffset. bitOffset + 8 * numBytes must stay within the
     * array's words, or an ArrayIndexOutOfBoundsException follows.
     */
    public final void toBytes(int bitOffset, byte[] array, int numBytes) {
        for (int i = 0; i < numBytes; i++) {
            int value = 0;
            for (int j = 0; j < 8; j++) {
                if ((this.bits[bitOffset / 32] & (1 << (bitOffset & 31))) != 0) {
                    value |= 1 << (7 - j);
                }
                bitOffset++;
            }
            array[i] = (byte) value;
        }
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof BitBuffer)) {
            return false;
        }
        BitBuffer other = (BitBuffer) obj;
        if (this.size != other.size) {
            return false;
        }
        return Arrays.equals(this.bits, other.bits);
    }

    public final int hashCode() {
        return (this.size * 31) + Arrays.hashCode(this.bits);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder(this.size);
        for (int i = 0; i < this.size; i++) {
            // A space comes before every group of eight bits, the first one included, so three set
            // bits render as " XXX".
            if ((i & 7) == 0) {
                sb.append(' ');
            }
            sb.append((this.bits[i / 32] & (1 << (i & 31))) != 0 ? 'X' : '.');
        }
        return sb.toString();
    }

    public final Object clone() throws CloneNotSupportedException {
        return new BitBuffer(this.bits.clone(), this.size);
    }
}
