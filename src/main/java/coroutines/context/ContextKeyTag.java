/*
 * Singleton key under which FoldOp looks up a MarkerElement while merging contexts.
 */
package coroutines.context;

public final class ContextKeyTag implements FlowConfig {
    public static final ContextKeyTag KEY = new ContextKeyTag();
}
