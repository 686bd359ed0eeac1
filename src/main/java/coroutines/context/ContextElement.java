/*
 * A single entry of a coroutine context, identified by the key that getKey returns.
 */
package coroutines.context;

public interface ContextElement extends CoroutineContext {
    FlowConfig getKey();
}
