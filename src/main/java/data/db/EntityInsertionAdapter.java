/*
 * Inserts one entity with a shared statement: the subclass binds the fields, the statement
 * executes, and it is always released.
 */
package data.db;

import androidx.room.RoomDatabase;

import sqlite.SqliteStatement;

public abstract class EntityInsertionAdapter<T> extends SharedSqliteStatement {
  public EntityInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  protected abstract void bind(SqliteStatement statement, T entity);

  public final void insert(T entity) {
    final SqliteStatement stmt = createStatement();
    try {
      bind(stmt, entity);
      stmt.executeInsert();
    } finally {
      // Runs even when bind or executeInsert throws, so the statement returns to its owner on
      // every path.
      release(stmt);
    }
  }
}
