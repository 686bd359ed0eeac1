/*
 * Holds one empty context, built once from three null arguments, and a settable default context.
 */
package coroutine.impl;

import shared.SharedContext;

public abstract class CoroutineContexts {
   public static final SharedContext emptyContext;
   public static SharedContext defaultContext;

   static {
      SharedContext con = new SharedContext(null, null, null);
      emptyContext = con;
   }
}
