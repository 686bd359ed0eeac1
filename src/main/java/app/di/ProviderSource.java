package app.di;

import provider.ValueProvider;

/**
 * This is the type ScopedProvider.of accepts. It adds nothing to ValueProvider.
 */
public interface ProviderSource extends ValueProvider {

}
