/*
 * Serves as a context element, built from a FlowConfig, that handles each error passed to it by
 * printing the stack trace and ignoring the context.
 */
package app.flow2;

import coroutines.context.AbstractContextElement;
import coroutines.ExecutionContext;
import coroutines.context.FlowConfig;
import errors.ErrorSink;

public final class ErrorHandler extends AbstractContextElement implements ErrorSink {
    public ErrorHandler(FlowConfig config) {
        super(config);
    }

    @Override // errors.ErrorSink
    public final void handleError(ExecutionContext context, Throwable thrown) {
        thrown.printStackTrace();
    }
}
