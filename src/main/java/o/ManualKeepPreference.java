package o;

public final class ManualKeepPreference extends PreferenceHandler {
    public ManualKeepPreference() {
        setKey("manual.keep");
    }

    @Override
    public final boolean onPreferenceChange(PreferenceState state, String key, Object newValue) {
        // Only true, as a Boolean or text parsed as "true" in any case, sets state 2.
        if ((newValue instanceof Boolean) && ((Boolean) newValue).booleanValue()) {
            state.setState(2);

        } else if ((newValue instanceof String)
                && Boolean.parseBoolean((String) newValue)) {
            state.setState(2);
        }

        // Always returns false, whatever the value.
        return false;
    }
}
