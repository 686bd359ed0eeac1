/*
 * Fold callback that writes each visited context element into a shared array, at the slot given by
 * a shared IntRef counter, then advances the counter.
 */
package coroutines.context;

import base.Unit;
import checks.TimeFormatter;
import functions.Function2;
import lambdas.IntRef;
import lambdas.Lambda;

public final class CopyIntoArray extends Lambda implements Function2<Unit, ContextElement, Unit> {
    public final CoroutineContext[] $array;
    public final IntRef $index;

    public CopyIntoArray(CoroutineContext[] array, IntRef index) {
        super(2);
        this.$array = array;
        this.$index = index;
    }

    @Override
    public final Unit invoke(Unit unit, ContextElement contextElement) {
        TimeFormatter.checkNotNullParameter(unit, "<anonymous parameter 0>");
        TimeFormatter.checkNotNullParameter(contextElement, "element");
        CoroutineContext[] array = this.$array;
        IntRef index = this.$index;
        // Post-increment through the shared IntRef. With value 0, the element goes to slot 0 and
        // the counter becomes 1. The array needs a slot for every folded element, or an
        // ArrayIndexOutOfBoundsException is thrown.
        int i = index.value;
        index.value = i + 1;
        array[i] = contextElement;
        return Unit.INSTANCE;
    }
}
