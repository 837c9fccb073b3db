package common;

/**
 * Switches of the blocks screen's layout. The two-column layout is on: each block's info says
 * whether it takes the full width or half of it.
 */
public enum BlockFlags {
    blockLayout;

    public boolean isEnabled() {
        return true;
    }
}
