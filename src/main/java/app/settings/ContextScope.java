/*
 * Adapts a given coroutine context into a CoroutineScope that is also Closeable, so it can be used
 * with try-with-resources; close() cancels the Job in that context with no cancellation cause.
 */
package app.settings;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

import java.io.Closeable;

/**
 * close() and getCoroutineContext() both use the context given to the constructor.
 */
public final class ContextScope
  implements Closeable, CoroutineScope
{
  private final CoroutineContext context;

  public ContextScope(CoroutineContext context)
  {
    this.context = context;
  }

  @Override
  public void close()
  {
    JobKt.cancel(getCoroutineContext(), null);
  }

  @Override
  public CoroutineContext getCoroutineContext()
  {
    return this.context;
  }
}
