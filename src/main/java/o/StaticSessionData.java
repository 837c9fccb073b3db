/*
 * Fixed holder of app, OS and device data for a SessionData. equals matches any SessionData whose
 * three accessors return equal parts. hashCode combines the three parts in the same order.
 */
package o;

public final class StaticSessionData extends SessionData {

    private final SessionData.AppData appData;
    private final SessionData.OsData osData;
    private final SessionData.DeviceData deviceData;

    public StaticSessionData(SessionData.AppData appData,
                      SessionData.OsData osData,
                      SessionData.DeviceData deviceData
    ) {
        // No null check is made here, and equals and hashCode call methods on each field, so all
        // three must be non-null.
        this.appData = appData;
        this.osData = osData;
        this.deviceData = deviceData;
    }

    @Override
    public final AppData appData() {
        return appData;
    }

    @Override
    public final OsData osData() {
        return osData;
    }

    @Override
    public final DeviceData deviceData() {
        return deviceData;
    }

    @Override
    public final String toString() {
        return "StaticSessionData{"
                + "appData=" + appData
                + ", osData=" + osData
                + ", deviceData=" + deviceData
                + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any SessionData, not only this class, and compares through its accessors.
        if (o instanceof SessionData) {
            SessionData that = (SessionData) o;
            return (this.appData.equals(that.appData()))
                    && (this.osData.equals(that.osData()))
                    && (this.deviceData.equals(that.deviceData()));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 1000003 and XORs in the next part, with int overflow wrapping.
        // After appData the value is 1000003 ^ appData.hashCode(), so swapping the parts changes
        // the result.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.appData.hashCode();
        h$ *= 1000003;
        h$ ^= this.osData.hashCode();
        h$ *= 1000003;
        h$ ^= this.deviceData.hashCode();
        return h$;
    }

}
