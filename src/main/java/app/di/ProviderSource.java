package app.di;

import javax.inject.Provider;

/**
 * This is the type ScopedProvider.of accepts. It adds nothing to Provider.
 */
public interface ProviderSource extends Provider {

}
