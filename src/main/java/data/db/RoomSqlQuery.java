package data.db;

import sqlite.SqliteProgram;
import sqlite.SqliteQuery;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RoomSqlQuery implements SqliteQuery, SqliteProgram {

    /**
     * Keyed by capacity, so only one query per capacity is kept; releasing another of the same
     * capacity replaces it.
     */
    final static TreeMap<Integer, RoomSqlQuery> POOL = new TreeMap<>();
    // Maximum number of queries we'll keep cached.
    private static final int POOL_LIMIT = 15;
    private static final int DESIRED_POOL_SIZE = 10;
    private static final int NULL = 1;
    private static final int LONG = 2;
    private static final int DOUBLE = 3;
    private static final int STRING = 4;
    private static final int BLOB = 5;
    private volatile String sql;
    final long[] longValues;
    final double[] doubleValues;
    final String[] stringValues;
    final byte[][] blobValues;
    final int capacity;
    int bindCount;
    private final int[] bindingTypes;

    public static RoomSqlQuery acquire(String sql, int argumentCount) {
        synchronized (POOL) {
            final Map.Entry<Integer, RoomSqlQuery> entry =
                    POOL.ceilingEntry(argumentCount);
            if (entry != null) {
                POOL.remove(entry.getKey());
                final RoomSqlQuery query = entry.getValue();
                query.init(sql, argumentCount);
                return query;
            }
        }
        // Created outside the lock; a new query enters the pool only when released.
        RoomSqlQuery query = new RoomSqlQuery(argumentCount);
        query.init(sql, argumentCount);
        return query;
    }

    /**
     * Called only while holding the POOL lock. Past 15 entries it drops the largest capacities
     * down to 10, e.g. 16 entries lose 6.
     */
    private static void trimPool() {
        if (POOL.size() > POOL_LIMIT) {
            int toBeRemoved = POOL.size() - DESIRED_POOL_SIZE;
            final Iterator<Integer> iterator = POOL.descendingKeySet().iterator();
            while(toBeRemoved-- > 0) {
                iterator.next();
                iterator.remove();
            }
        }
    }


    private RoomSqlQuery(int capacity) {
        this.capacity = capacity;
        // Sized capacity + 1 because bind indexes are 1-based and slot 0 is never used.
        bindingTypes = new int[capacity + 1];
        longValues = new long[capacity + 1];
        doubleValues = new double[capacity + 1];
        stringValues = new String[capacity + 1];
        blobValues = new byte[capacity + 1][];
    }

    void init(String query, int bindArgCount) {
        sql = query;
        bindCount = bindArgCount;
    }

    @Override
    public void close() {
    }

    /**
     * Bind a NULL value to this statement.
     *
     * @param index The 1-based index to bind at
     */
    @Override
    public void bindNull(int index) {
        // Only the type changes; an older value left in another array is ignored by bindTo.
        bindingTypes[index] = NULL;
    }

    /**
     * Bind a long value to this statement.
     *
     * @param index The 1-based index to bind at
     * @param value The value to bind
     */
    @Override
    public void bindLong(int index, long value) {
        bindingTypes[index] = LONG;
        longValues[index] = value;
    }

    /**
     * Bind a double value to this statement.
     *
     * @param index The 1-based index to bind at
     * @param value The value to bind
     */
    @Override
    public void bindDouble(int index, double value) {
        bindingTypes[index] = DOUBLE;
        doubleValues[index] = value;
    }

    /**
     * Bind a String value to this statement.
     *
     * @param index The 1-based index to bind at
     * @param value The value to bind
     */
    @Override
    public void bindString(int index, String value) {
        bindingTypes[index] = STRING;
        stringValues[index] = value;
    }

    /**
     * Bind a byte array value to this statement.
     *
     * @param index The 1-based index to bind at
     * @param value The value to bind
     */
    @Override
    public void bindBlob(int index, byte[] value) {
        bindingTypes[index] = BLOB;
        blobValues[index] = value;
    }

    /**
     * The object may be handed to the next acquire caller right away, so it must not be used after
     * this.
     */
    public void release() {
        synchronized (POOL) {
            POOL.put(capacity, this);
            trimPool();
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    /**
     * Binds the arguments of this query to the given program.
     *
     * @param other The program to bind to
     */
    @Override
    public void bindTo(SqliteProgram other) {
        // A slot with type 0, never bound on this object, matches no case and is skipped.
        for (int index = 1; index <= bindCount; index++) {
            switch (bindingTypes[index]) {
                case NULL:
                    other.bindNull(index);
                    break;
                case LONG:
                    other.bindLong(index, longValues[index]);
                    break;
                case STRING:
                    other.bindString(index, stringValues[index]);
                    break;
                case DOUBLE:
                    other.bindDouble(index, doubleValues[index]);
                    break;
                case BLOB:
                    other.bindBlob(index, blobValues[index]);
                    break;
            }
        }
    }
}
