package app;

public final class TrueMapper implements ValueMapper {
    @Override
    public final Object apply(Object value) {
        // Always Boolean.TRUE; the input is ignored.
        return Boolean.TRUE;
    }
}
