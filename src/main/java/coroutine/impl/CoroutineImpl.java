/*
 * A base continuation that keeps a run context and an owner resumable. The context comes from the
 * completion unless it is passed in, and getContext hands it to TimeFormatter.checkNotNull before
 * returning it. When detach finds an owner other than itself, it treats that owner as a dispatched
 * resumable. It waits until the owner's state leaves the claimed marker, then detaches any
 * cancellable held in that state from its parent. Every call to detach ends by setting the owner
 * to the completed instance.
 */
package coroutine.impl;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import async.ContextElement;
import async.Interceptor;
import async.InterceptorKey;
import async.Resumable;
import async.RunContext;

import cancellation.CancellableResumable;

import dispatch.DispatchSymbols;
import dispatch.DispatchedResumable;

import helpers.TimeFormatter;

public abstract class CoroutineImpl extends BaseContinuation {
   public final RunContext context;
   public transient Resumable owner;

   public CoroutineImpl(Resumable completion) {
      // A null completion gives a null context, which getContext then passes to the not-null
      // check.
      this(completion, completion != null?completion.getContext():null);
   }

   public CoroutineImpl(Resumable completion, RunContext context) {
      super(completion);
      this.context = context;
   }

   @Override
   public RunContext getContext() {
      RunContext context = this.context;
      TimeFormatter.checkNotNull(context);
      return context;
   }

   @Override
   public void detach() {
      Resumable completion = this.owner;
      if(completion != null && completion != this) {
         // The context must carry an interceptor element before the owner is handled as a
         // dispatched resumable.
         ContextElement job = this.getContext().get(InterceptorKey.INSTANCE);
         TimeFormatter.checkNotNull(job);
         Interceptor value = (Interceptor)job;
         DispatchedResumable dispatched = (DispatchedResumable)completion;
         AtomicReferenceFieldUpdater updater;
         // Spin while the state still holds the claimed marker
         do {
            updater = DispatchedResumable.STATE;
         } while(updater.get(dispatched) == DispatchSymbols.CLAIMED);

         // The state is read again after the spin; only a cancellable state has a parent link to
         // drop.
         Object state = updater.get(dispatched);
         CancellableResumable cancellable;
         if(state instanceof CancellableResumable) {
            cancellable = (CancellableResumable)state;
         } else {
            cancellable = null;
         }

         if(cancellable != null) {
            cancellable.detachFromParent();
         }
      }

      // This is set on every call, including when the owner was null or this object.
      this.owner = CompletedResumable.INSTANCE;
   }
}
