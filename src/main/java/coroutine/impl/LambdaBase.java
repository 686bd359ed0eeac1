/*
 * A base for coroutine lambdas that always reports an arity of 2. With no completion, toString
 * renders the first generic interface and strips the kotlin.jvm.functions. prefix; otherwise it
 * uses the inherited text.
 */
package coroutine.impl;

import async.Resumable;

import helpers.TimeFormatter;

import lambda.ArityProvider;
import lambda.ReflectionSupport;

public abstract class LambdaBase extends CoroutineImpl implements ArityProvider {
   public final int arity;

   public LambdaBase(Resumable completion) {
      super(completion);
      this.arity = 2;
   }

   @Override
   public final int getArity() {
      return this.arity;
   }

   @Override
   public final String toString() {
      String name;
      // Without a completion the lambda is described by its function interface
      if(this.completion == null) {
         ReflectionSupport.factory.getClass();
         name = this.getClass().getGenericInterfaces()[0].toString();
         // The prefix is 21 characters, so substring(21) leaves a name such as Function2<...>.
         if(name.startsWith("kotlin.jvm.functions.")) {
            name = name.substring(21);
         }

         TimeFormatter.checkExpressionNotNull(name, "renderLambdaToString(...)");
      } else {
         name = super.toString();
      }

      return name;
   }
}
