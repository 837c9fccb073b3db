package o;

final class KeyEventSpec extends LayoutSpec {
    KeyEventSpec() {
        super(false, 1558, 620, 22, 22, 36, -1, 62);
    }

    // The first nine entries are one longer than the rest.
    @Override
    public final int lengthAt(int index) {
        return index <= 8 ? 156 : 155;
    }

    /**
     * Ten entries give 9 × 156 + 155 = 1559 in total.
     */
    @Override
    public final int count() {
        return 10;
    }

}
