/*
 * Continuation that ignores any result passed to resume and reports the empty context. One shared
 * instance is created when the class loads.
 */
package app.flow;

import coroutines.context.CoroutineContext;
import coroutines.context.EmptyContext;
import coroutines.context.ResumableCallback;

public final class NoopContinuation implements ResumableCallback  {
    @Override
    public final void resume(Object results) {
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }

    public static final NoopContinuation INSTANCE;

    static {
        INSTANCE = new NoopContinuation();
    }
}
