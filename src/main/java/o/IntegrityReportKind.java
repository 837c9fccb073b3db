package o;

/** The kind of an {@link IntegrityReport}. */
public enum IntegrityReportKind {
    DEFAULT
}
