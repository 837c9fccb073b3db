/*
 * DEFAULT is a WrapperSpecImpl built from Wrapper.DEFAULT with 0, while of builds one with the
 * given wrapper and 1. The byte constructor is a package-visible route to the private no-argument
 * constructor.
 */
package app;

public class WrapperSpec {
    public static final WrapperSpec DEFAULT = new WrapperSpecImpl(Wrapper.DEFAULT, 0);

    public static abstract class Value extends WrapperSpec {
        Value() {
            super((byte) 0);
        }

        public abstract int mode();

        public abstract Wrapper wrapper();
    }

    WrapperSpec(byte b) {
        this();
    }

    public static WrapperSpec of(Wrapper wrapper) {
        return new WrapperSpecImpl(wrapper, 1);
    }

    private WrapperSpec() {
    }
}
