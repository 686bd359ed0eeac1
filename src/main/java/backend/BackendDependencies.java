/*
 * Immutable holder for the application context and two Clock instances; it keeps exactly what its
 * constructor receives.
 */
package backend;

import android.content.Context;

import clock.Clock;

public final class BackendDependencies {
  public final Context applicationContext;
  public final Clock clockProvider;
  public final Clock eventStoreProvider;

  public BackendDependencies(
      Context applicationContext,
      Clock clockProvider,
      Clock eventStoreProvider) {
    this.applicationContext = applicationContext;
    this.clockProvider = clockProvider;
    this.eventStoreProvider = eventStoreProvider;
  }
}
