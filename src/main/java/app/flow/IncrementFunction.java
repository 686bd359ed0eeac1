/*
 * Ignores its second argument and returns the first as an int plus one, so folding three elements
 * from 0 gives 3.
 */
package app.flow;

import functions.BinaryFunction;

import lambdas.LambdaBase;

public final class IncrementFunction extends LambdaBase implements BinaryFunction {
    public IncrementFunction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object acc, Object it) {
        return ((Number) acc).intValue() + 1;
    }
    public final static IncrementFunction ADD_ONE = new IncrementFunction(2);
}
