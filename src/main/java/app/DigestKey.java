/*
 * Keys that write their own content into a MessageDigest and must supply matching equals and
 * hashCode.
 */
package app;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface DigestKey
{
    public static final Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(final MessageDigest digest);

    @Override
    boolean equals(final Object other);

    @Override
    int hashCode();
}
