/*
 * Coroutine context that pairs another context with a Throwable and forwards fold, plus, get and
 * minusKey to the inner context. Because plus and minusKey return the inner context's results, the
 * cause is not carried into contexts derived from this one.
 */
package app.flow;

import coroutines.context.ContextElement;
import coroutines.context.CoroutineContext;
import coroutines.context.CoroutineContextKey;

import functions.BinaryFunction;

public final class ExceptionContext implements CoroutineContext {
    @Override
    public final Object fold(Object initial, BinaryFunction operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }

    @Override
    public final ContextElement get(CoroutineContextKey key) {
        return this.context.get(key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContextKey key) {
        return this.context.minusKey(key);
    }

    public final CoroutineContext context;
    public final Throwable cause;

    public ExceptionContext(CoroutineContext context, Throwable cause) {
        this.cause = cause;
        this.context = context;
    }
}
