/*
 * Context element type that FoldOp finds under ContextKeyTag.KEY and keeps outermost when contexts
 * are merged.
 */
package coroutines.context;

public interface MarkerElement extends ContextElement {
}
