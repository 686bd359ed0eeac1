/*
 * Fold step that checks an emitting context against the collector's collectContext one element at
 * a time and counts matches. For the job element it climbs from the emitting job through
 * ScopedCoroutine parents, and it throws if the job it reaches is not the collector's job. Any
 * other element adds one when the collector holds the same instance. Otherwise the count becomes
 * Integer.MIN_VALUE, and later increments still leave it far negative.
 */
package app.flow;

import coroutines.context.ContextElement;
import coroutines.context.CoroutineContextKey;

import functions.BinaryFunction;

import jobs.CoroutineJob;
import jobs.CoroutineJobBase;
import jobs.JobKeys;
import jobs.ParentLink;

import lambdas.LambdaBase;

import scopes.ScopedCoroutine;

public final class SafeCollector extends LambdaBase implements BinaryFunction {
    @Override
    public final Object invoke(Object count, Object element) {
        int result = ((Number) count).intValue();
        ContextElement emitElement = (ContextElement) element;
        CoroutineContextKey key = emitElement.getKey();
        ContextElement collectElement = this.collector.collectContext.get(key);
        if (key == JobKeys.KEY) {
            CoroutineJob collectJob = (CoroutineJob) collectElement;
            CoroutineJob emitJob = (CoroutineJob) emitElement;
            // skip scope coroutines up to the job that actually emits
            while (true) {
                if (emitJob == null) {
                    break;
                }
                // Only scope coroutines are skipped: the walk stops at the collector's job or at
                // the first job that is not a ScopedCoroutine.
                if (emitJob == collectJob || !(emitJob instanceof ScopedCoroutine)) {
                    break;
                }
                ParentLink parent = (ParentLink) CoroutineJobBase.PARENT_HANDLE.get((CoroutineJobBase) emitJob);
                if (parent != null) {
                    emitJob = parent.getParent();
                    continue;
                }
                // A parentless scope coroutine ends the walk at null, which passes only when the
                // collector has no job either.
                emitJob = null;
            }
            if (emitJob != collectJob) {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                        + emitJob + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
            }
            // The job counts only if the collector has one. A job plus two matching elements
            // folded from 0 gives 3, or 2 when collectJob is null.
            return collectJob != null ? result + 1 : result;
        }

        if (emitElement != collectElement) {
            result = Integer.MIN_VALUE;
        } else {
            result++;
        }

        return result;
    }

    public SafeCollector(ContextCheckingCollector collector) {
        super(2);
        this.collector = collector;
    }

    public final ContextCheckingCollector collector;
}
