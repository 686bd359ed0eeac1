/*
 * Groups a kind 0 AudioSink wrapping the context, the backend dependencies and an empty HashMap
 * cache, all set once at construction.
 */
package backend;

import android.content.Context;

import java.util.HashMap;

public final class BackendRegistry {
  public final AudioSink handler;

  public final BackendDependencies dependencies;

  public final HashMap cache;

  public BackendRegistry(Context context, BackendDependencies deps) {
    AudioSink provider = new AudioSink(0, context);
    this.cache = new HashMap();
    this.handler = provider;
    this.dependencies = deps;
  }
}
