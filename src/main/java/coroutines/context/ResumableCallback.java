/*
 * Callback that carries a coroutine context and is resumed with a single result value.
 */
package coroutines.context;

public interface ResumableCallback {
    CoroutineContext getContext();

    void resume(Object obj);
}
