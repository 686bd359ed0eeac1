package coroutines.context;

import java.io.Serializable;

/**
 * Serialized form of a context as a flat array of parts. On deserialization, readResolve rebuilds
 * a live context by adding each part, in array order, to the empty context.
 */
public final class SerializedContext implements Serializable {
    private static final long serialVersionUID = 0;
    public final CoroutineContext[] elements;

    public SerializedContext(CoroutineContext[] elements) {
        this.elements = elements;
    }

    private final Object readResolve() {
        CoroutineContext emptyContext = EmptyContext.INSTANCE;
        for (CoroutineContext plus : this.elements) {
            emptyContext = emptyContext.plus(plus);
        }
        return emptyContext;
    }
}
