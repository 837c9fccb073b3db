package app;

/**
 * Plain pair of ids; nothing here checks that startId is not greater than endId.
 */
public final class IdRange {
    long startId;
    long endId;

    /**
     * Holds a start id and an end id.
     * @param sid start point
     * @param eid end point
     */
    public IdRange (long sid, long eid) {
        startId = sid;
        endId = eid;
    }
}
