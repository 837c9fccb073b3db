/*
 * Stores one typed value per 1-based field index in parallel arrays, filled through the
 * ValueWriter methods and replayed in index order into another ValueWriter by writeTo. Records are
 * reused through a static pool keyed by capacity: obtain hands out the smallest pooled record that
 * fits, and recycle returns it. Each obtain resets key and type, where type is the number of
 * fields writeTo replays.
 */
package o;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pooled buffer of indexed values that are written to a {@link ValueWriter}.
 *
 */
public final class PooledRecord implements ValueRecord, ValueWriter {

    /**
     * Free records are keyed by capacity (id), and the TreeMap makes the ceiling lookup possible.
     * Access is guarded by locking the map itself. Only one record per capacity is kept, because
     * putting a second record replaces the first.
     */
    private static TreeMap<Integer, PooledRecord> pool = new TreeMap<>();

    /**
     * Obtains a pooled {@link PooledRecord} of the requested size.
     *
     * @param key The given {@link #key} value
     * @param size The number of fields the given instance must contain
     * @return The buffer to write into
     */
    public static PooledRecord obtain(String key, int size) {
        synchronized (pool) {
            // This picks the smallest capacity at least size. For example, asking for 3 while
            // records of 2 and 5 are pooled returns the 5, and setting its type to 3 means writeTo
            // replays only fields 1 to 3.
            Map.Entry<Integer, PooledRecord> pooled = pool.ceilingEntry(size);
            if (pooled != null) {
                pool.remove(pooled.getKey());
                PooledRecord value = pooled.getValue();

                value.key = key;
                value.type = size;
                return value;
            }
        }

        // When nothing pooled fits, a record of exactly size capacity is allocated outside the
        // lock.
        PooledRecord value = new PooledRecord(size);
        value.key = key;
        value.type = size;
        return value;
    }


    private volatile String key;
    private int type;

    final int id;
    final long[] longs;
    final double[] doubles;
    final String[] strings;
    final byte[][] blobs;
    private final int[] types;

    /**
     * Arrays get id + 1 slots because field indices run from 1 to id, and writeTo never reads slot
     * 0.
     */
    private PooledRecord(int id) {
        this.id = id;

        this.types = new int[id + 1];

        this.longs = new long[id + 1];
        this.doubles = new double[id + 1];
        this.strings = new String[id + 1];
        this.blobs = new byte[id + 1][];
    }

    /**
     * Return the {@link PooledRecord} to the pool for recycle.
     */
    public void recycle() {
        synchronized (pool) {
            pool.put(this.id, this);

            //  pool is over-full
            if (pool.size() > 15) {
                // Once the pool holds more than 15 records it is cut back to 10 by dropping the
                // largest capacities first. For example, 16 records means 6 are dropped.
                int dropCount = pool.size() - 10;
                Iterator<Integer> keyIterator = pool.descendingKeySet().iterator();

                while (dropCount > 0) {
                    keyIterator.next();
                    keyIterator.remove();

                    dropCount--;
                }
            }
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void writeTo(ValueWriter writer) {
        // A type code of 0 (never written) matches no case, so that field is skipped.
        for (int index = 1; index <= this.type; index++) {
            switch (types[index]) {
                case 1:
                    writer.writeNull(index);
                    break;

                case 2:
                    writer.writeLong(index, longs[index]);
                    break;

                case 3:
                    writer.writeDouble(index, doubles[index]);
                    break;

                case 4:
                    writer.writeString(index, strings[index]);
                    break;

                case 5:
                    writer.writeBytes(index, blobs[index]);
                    break;
            }
        }
    }

    @Override
    public void writeNull(int at) {
        // Each write stores a type code for writeTo to dispatch on: 1 null, 2 long, 3 double, 4
        // string, 5 bytes.
        types[at] = 1;
    }

    @Override
    public void writeLong(int at, long value) {
        types[at] = 2;
        longs[at] = value;
    }

    @Override
    public void writeDouble(int at, double value) {
        types[at] = 3;
        doubles[at] = value;
    }

    @Override
    public void writeString(int at, String value) {
        types[at] = 4;
        strings[at] = value;
    }

    @Override
    public void writeBytes(int at, byte[] value) {
        types[at] = 5;
        blobs[at] = value;
    }

    @Override
    public void close() {
        // no-op
    }
}
