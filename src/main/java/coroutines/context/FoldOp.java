/*
 * Two shared fold operations over context elements, chosen by kind. joinToString builds a
 * comma-separated listing of the elements. foldContexts adds one element into an accumulated
 * context and is the step used when contexts are merged. It first removes any element with the
 * same key, then rebuilds the chain with the new element, keeping a MarkerElement outermost.
 */
package coroutines.context;

import checks.TimeFormatter;
import functions.Function2;
import lambdas.Lambda;

/**
 * kind 0：把元素拼接成逗号分隔的字符串；其他：把元素合并进上下文。
 */
public final class FoldOp extends Lambda implements Function2<Object, Object, Object> {
    public final int kind;
    public static final FoldOp joinToString = new FoldOp(0);
    public static final FoldOp foldContexts = new FoldOp(1);

    @Override
    public final Object invoke(Object accumulator, Object value) {
        switch (kind) {
            case 0:
                String str = (String) accumulator;
                ContextElement contextElement = (ContextElement) value;
                TimeFormatter.checkNotNullParameter(str, "acc");
                TimeFormatter.checkNotNullParameter(contextElement, "element");
                // The first element is written without a separator. Folding A and then B from an
                // empty string gives "A" and then "A, B".
                if (str.length() == 0) {
                    return contextElement.toString();
                }
                return str + ", " + contextElement;
            default:
                CoroutineContext coroutineContext = (CoroutineContext) accumulator;
                ContextElement element = (ContextElement) value;
                TimeFormatter.checkNotNullParameter(coroutineContext, "acc");
                TimeFormatter.checkNotNullParameter(element, "element");
                // Dropping the old element with the same key makes the new element replace it
                // rather than sit beside it.
                CoroutineContext minusKey = coroutineContext.minusKey(element.getKey());
                EmptyContext emptyContext = EmptyContext.INSTANCE;
                // If nothing else remains, the new element alone is the result, with no
                // CombinedContext wrapper.
                if (minusKey == emptyContext) {
                    return element;
                }
                // 标记元素始终放在最外层
                ContextKeyTag contextKeyTag = ContextKeyTag.KEY;
                // The marker is found by ContextKeyTag.KEY; if the element under that key is not a
                // MarkerElement, this cast throws ClassCastException.
                MarkerElement markerElement = (MarkerElement) minusKey.get(contextKeyTag);
                if (markerElement == null) {
                    return new CombinedContext(element, minusKey);
                }
                CoroutineContext remaining = minusKey.minusKey(contextKeyTag);
                // Example: folding element E into a context holding marker M and element X leaves
                // remaining as X, giving CombinedContext(M, CombinedContext(E, X)). With only M
                // left, the result is CombinedContext(M, E).
                return remaining == emptyContext ? new CombinedContext(markerElement, element) : new CombinedContext(markerElement, new CombinedContext(element, remaining));
        }
    }

    public FoldOp(int kind) {
        super(2);
        this.kind = kind;
    }
}
