/*
 * Base for a coroutine context element that is also its own one-element context. It stores its
 * key, folds by applying the operation to itself once, and hands lookup and key removal to
 * ContextOps.
 */
package coroutines.context;

import checks.TimeFormatter;
import contexts.ContextOps;
import functions.Function2;

public abstract class AbstractContextElement implements ContextElement {
    public final FlowConfig key;

    @Override
    public ContextElement get(FlowConfig flowConfig) {
        return ContextOps.get(this, flowConfig);
    }

    @Override
    public CoroutineContext minusKey(FlowConfig flowConfig) {
        return ContextOps.minusKey(this, flowConfig);
    }

    public AbstractContextElement(FlowConfig flowConfig) {
        this.key = flowConfig;
    }

    @Override
    public final <R> R fold(R r, Function2<? super R, ? super ContextElement, ? extends R> function2) {
        return function2.invoke(r, this);
    }

    @Override
    public final FlowConfig getKey() {
        return this.key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        TimeFormatter.checkNotNullParameter(coroutineContext, "context");
        // Adding the empty context changes nothing, so this element comes back without any
        // folding.
        if (coroutineContext == EmptyContext.INSTANCE) {
            return this;
        }
        // Folds each element of the argument onto this one with FoldOp.foldContexts. An element of
        // the argument therefore replaces any element here that has the same key.
        return (CoroutineContext) coroutineContext.fold(this, FoldOp.foldContexts);
    }
}
