/*
 * Method reference that adapts ValueCollector.emit to a three-argument function. The first
 * argument is the collector, the second the value and the third the continuation, and emit's
 * result is returned unchanged.
 */
package app.flow;

import collectors.ValueCollector;

import coroutines.context.ResumableCallback;

import functions.TernaryFunction;

import lambdas.MethodReference;

public final class EmitReference extends MethodReference implements TernaryFunction {
    @Override
    public final Object invoke(Object collector, Object value, Object continuation) {
        return ((ValueCollector) collector).emit(value, (ResumableCallback) continuation);
    }

    public EmitReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /**
     * Arity 3 counts the receiver along with emit's two parameters.
     */
    public static final EmitReference EMIT = new EmitReference(3, ValueCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
}
