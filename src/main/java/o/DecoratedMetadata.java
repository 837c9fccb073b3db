/*
 * Abstract value type holding eleven strings and one Integer count, read through abstract getters
 * and assembled through the nested abstract Builder, whose setters each return the Builder so
 * calls chain until build returns the instance.
 */
package o;

public abstract class DecoratedMetadata {

    public abstract String getValue1();

    public abstract String getValue2();

    public abstract String getValue3();

    public abstract String getValue4();

    public abstract Integer getCount();

    public abstract String getValue5();

    public abstract String getValue6();

    public abstract String getValue7();

    public abstract String getValue8();

    public abstract String getValue9();

    public abstract String getValue10();

    public abstract String getValue11();

    /**
     * Every setter shares the Builder return type, so a chain like
     * setValue1(a).setCount(n).build() compiles against this type alone; a concrete subclass
     * supplies the storage.
     */
    public abstract static class Builder {

        public abstract Builder setValue1(String value);

        public abstract Builder setValue2(String value);

        public abstract Builder setValue3(String value);

        public abstract Builder setValue4(String value);

        public abstract Builder setCount(Integer value);

        public abstract Builder setValue5(String value);

        public abstract Builder setValue6(String value);

        public abstract Builder setValue7(String value);

        public abstract Builder setValue8(String value);

        public abstract Builder setValue9(String value);

        public abstract Builder setValue10(String value);

        public abstract Builder setValue11(String value);

        public abstract DecoratedMetadata build();
    }
}
