/*
 * Singleton context with no elements. Lookup finds nothing, removal and fold return their input
 * unchanged, and plus simply yields the other context. It is serializable and resolves back to the
 * one instance.
 */
package coroutines.context;

import java.io.Serializable;

import checks.TimeFormatter;
import functions.Function2;

public final class EmptyContext implements CoroutineContext, Serializable {
    private static final long serialVersionUID = 0;
    public static final EmptyContext INSTANCE = new EmptyContext();

    /**
     * Deserialization swaps any copy that is read back for INSTANCE. This keeps identity checks
     * such as == EmptyContext.INSTANCE working after a round trip.
     */
    private final Object readResolve() {
        return INSTANCE;
    }

    @Override
    public final ContextElement get(FlowConfig flowConfig) {
        TimeFormatter.checkNotNullParameter(flowConfig, "key");
        return null;
    }

    @Override
    public final CoroutineContext minusKey(FlowConfig flowConfig) {
        TimeFormatter.checkNotNullParameter(flowConfig, "key");
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        TimeFormatter.checkNotNullParameter(coroutineContext, "context");
        return coroutineContext;
    }

    @Override
    public final <R> R fold(R r, Function2<? super R, ? super ContextElement, ? extends R> function2) {
        // With no elements, the operation is never invoked, and the initial value comes back as it
        // was.
        return r;
    }

    @Override
    public final int hashCode() {
        // Only one instance exists after readResolve, so a constant hash agrees with identity
        // equality.
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
