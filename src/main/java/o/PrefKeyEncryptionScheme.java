/*
 * Builds a description string that lists the encrypted key types, followed by the value scheme's
 * types when it has any, and offers it as a DescriptionProvider service component. The key types
 * are encoded once at construction, while the value types are re-read and encoded on every
 * getDescription call.
 */
package o;

import java.util.Iterator;
import java.util.Set;

public final class PrefKeyEncryptionScheme implements DescriptionProvider {
    private final String encodedKeyTypes;
    private final ValueEncryptionScheme valueScheme;

    private PrefKeyEncryptionScheme(Set<EncryptedType> set, ValueEncryptionScheme valueEncryptionScheme) {
        this.encodedKeyTypes = encodeTypes(set);
        this.valueScheme = valueEncryptionScheme;
    }

    @Override
    public final String getDescription() {
        // Without value types the result is only the key encoding, so no trailing space is added;
        // with key {a/x} and value {b/y} it returns "a/x b/y".
        if (this.valueScheme.getTypes().isEmpty()) {
            return this.encodedKeyTypes;
        }
        return this.encodedKeyTypes + ' ' + encodeTypes(this.valueScheme.getTypes());
    }

    // Joins the types as space-separated "name/algorithm" pairs
    private static String encodeTypes(Set<EncryptedType> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<EncryptedType> it = set.iterator();
        while (it.hasNext()) {
            EncryptedType next = it.next();
            sb.append(next.name());
            sb.append('/');
            sb.append(next.algorithm());
            // The space goes only between entries, never after the last one.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static ServiceComponent<DescriptionProvider> create() {
        ServiceComponent.Builder builder = new ServiceComponent.Builder<>(DescriptionProvider.class, new Class[0], (byte) 0)
                .addDependency(new ComponentDependency(EncryptedType.class, 2, 0));
        // The factory reads the set of EncryptedType instances from the container, matching the
        // declared dependency, and pairs it with the shared ValueEncryptionScheme instance.
        builder.factory = (ComponentFactory<DescriptionProvider>) container -> new PrefKeyEncryptionScheme(
                container.getSet(EncryptedType.class), ValueEncryptionScheme.getInstance());
        return builder.build();
    }
}
