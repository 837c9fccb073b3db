/*
 * Supplies content as a byte array through one method.
 */
package o;

public interface ByteSource {
    public byte[] bytes();
}
