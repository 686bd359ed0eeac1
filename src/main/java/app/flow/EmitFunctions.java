/*
 * Exposes the shared emit reference as a three-argument function.
 */
package app.flow;

import functions.TernaryFunction;

public abstract class EmitFunctions {
    public static final TernaryFunction EMIT_FUNCTION = EmitReference.EMIT;
}
