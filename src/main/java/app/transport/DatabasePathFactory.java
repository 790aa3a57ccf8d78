/*
 * Supplies the database path for injection: get() takes a Context from the provider and hands it
 * to providePath, which asks StoreModule for the path.
 */
package app.transport;

import android.content.Context;

import app.inject.Factory;
import app.inject.Preconditions;
import app.provider.Provider;

public final class DatabasePathFactory implements Factory {

  private final Provider contextProvider;

  public DatabasePathFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DatabasePathFactory create(Provider contextProvider) {
    return new DatabasePathFactory(contextProvider);
  }

  public static String providePath(Context context) {
    // A null from StoreModule.databasePath is rejected here with this message instead of being
    // returned.
    return (String) Preconditions.checkNotNull(StoreModule.databasePath(context),
                            "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return providePath((Context) contextProvider.get());
  }
}
