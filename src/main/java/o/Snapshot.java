/*
 * Abstract value type with an abstract builder. create starts a SnapshotImpl builder with count -1
 * and default ContentInset and LogoDescription values. getSnapshot on the builder returns the
 * Snapshot.
 */
package o;

public abstract class Snapshot {
    /**
     * The package-private constructor keeps subclasses inside this package.
     */
    Snapshot() {
    }

    public abstract SnapshotBuilder toBuilder();

    public abstract ContentInset getContentInset();

    public abstract LogoDescription getLogo();

    public abstract int getCount();

    public static SnapshotBuilder create() {
        SnapshotImpl.Builder snapshot = new SnapshotImpl.Builder();
        snapshot.count = -1;
        // Each add returns the builder, so the two defaults chain and the builder itself is
        // returned.
        return snapshot.add(ContentInset.builder().build()).add(
                LogoDescription.builder().build());
    }

    public abstract static class SnapshotBuilder {
        SnapshotBuilder() {
        }

        public abstract SnapshotBuilder reset();

        public abstract SnapshotBuilder add(LogoDescription logoDescription);

        public abstract LogoDescription build();

        public abstract SnapshotBuilder add(ContentInset contentInsets);

        public abstract Snapshot getSnapshot();
    }
}
