package o;

import java.util.List;

/** What an integrity block builds when the value it computed differs from the expected one. */
public final class IntegrityReport extends RuntimeException {
    public IntegrityReport(int actual, int expected, IntegrityReportKind kind, List<?> details) {
        super(kind + ": " + actual + " != " + expected + " " + details);
    }

    /** The form that names the check by a number (its flag). */
    public IntegrityReport(int actual, int expected, int check) {
        super(check + ": " + actual + " != " + expected);
    }
}
