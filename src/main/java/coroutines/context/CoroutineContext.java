/*
 * Contract for a set of context elements keyed by FlowConfig: lookup by key, removal of a key,
 * merging with another context, and folding over the elements.
 */
package coroutines.context;

import functions.Function2;

public interface CoroutineContext {
    ContextElement get(FlowConfig flowConfig);

    CoroutineContext minusKey(FlowConfig flowConfig);

    CoroutineContext plus(CoroutineContext coroutineContext);

    <R> R fold(R r, Function2<? super R, ? super ContextElement, ? extends R> function2);
}
