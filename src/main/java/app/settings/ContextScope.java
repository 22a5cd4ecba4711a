package app.settings;

import S3.i_2;

import f4.E_2;
import f4.n0_2;

import java.io.Closeable;

/**
 * close() and o() both use the context given to the constructor.
 */
public final class ContextScope
  implements Closeable, E_2
{
  private final i_2 context;

  public ContextScope(i_2 context)
  {
    this.context = context;
  }

  @Override
  public void close()
  {
    n0_2.d(o(), null, 1, null);
  }

  @Override
  public i_2 o()
  {
    return this.context;
  }
}
