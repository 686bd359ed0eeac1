/*
 * Key for polymorphic context elements. It remembers a root base key and a function that casts an
 * element to the type this key selects.
 */
package coroutines.context;

import casts.ElementCastFunction;
import checks.TimeFormatter;
import functions.Function1;

public abstract class ContextKey implements FlowConfig {
    public final FlowConfig topmostKey;
    public final Function1 castFunction;

    public ContextKey(FlowConfig flowConfig, ElementCastFunction castFunction) {
        TimeFormatter.checkNotNullParameter(flowConfig, "baseKey");
        this.castFunction = castFunction;
        // Chained keys collapse to one root. A key built on another ContextKey takes that key's
        // topmostKey, so every level of the chain shares the same base.
        this.topmostKey = flowConfig instanceof ContextKey ? ((ContextKey) flowConfig).topmostKey : flowConfig;
    }

    public final ContextElement tryCast(ContextElement contextElement) {
        TimeFormatter.checkNotNullParameter(contextElement, "element");
        return (ContextElement) this.castFunction.invoke(contextElement);
    }
}
