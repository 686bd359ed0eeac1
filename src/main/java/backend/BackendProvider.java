/*
 * Supplies objects on demand from three injected providers, with kind choosing the product. Kind 0
 * assembles BackendDependencies from a Context and two Clocks. Any other kind builds a
 * DatabaseOpener from a Context, a String and an Integer. Every get call queries the providers
 * again and returns a new object, so nothing is cached.
 */
package backend;

import android.content.Context;

import app.di.ProviderSource;
import inject.InstanceProvider;
import storage.DatabaseOpener;

public final class BackendProvider implements ProviderSource {
  public final InstanceProvider contextProvider;
  public final InstanceProvider secondProvider;
  public final InstanceProvider thirdProvider;
  public final int kind;

  public BackendProvider(
      InstanceProvider contextProvider,
      InstanceProvider secondProvider,
      InstanceProvider thirdProvider,
      int kind) {
    this.kind = kind;
    this.contextProvider = contextProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  // kind 0 builds BackendDependencies, any other kind a DatabaseOpener
  @Override
  public final Object get() {
    switch (kind) {
      case 0:
        Context context = (Context) contextProvider.get();
        Clock evStore = (Clock) secondProvider.get();
        Clock clkProvider = (Clock) thirdProvider.get();
        return new BackendDependencies(context, evStore, clkProvider);
      default:
        // The casts throw ClassCastException if the providers yield anything other than a Context,
        // a String and an Integer.
        return new DatabaseOpener(
            (Context) contextProvider.get(),
            (String) secondProvider.get(),
            (Integer) thirdProvider.get());
    }
  }
}
