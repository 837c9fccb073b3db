package app;

public final class NullMapper implements ValueMapper {
    @Override
    public final Object apply(Object value) {
        // Always null, whatever the input.
        return null;
    }
}
