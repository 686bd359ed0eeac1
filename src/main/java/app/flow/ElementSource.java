/*
 * Abstract operations on a SharedFlowBase: get its callbacks, or test whether it is accepted.
 */
package app.flow;

import coroutines.context.ResumableCallback;

public abstract class ElementSource {
    public abstract ResumableCallback[] getElements(SharedFlowBase elem);
    public abstract boolean isAccepted(SharedFlowBase elem);
}
