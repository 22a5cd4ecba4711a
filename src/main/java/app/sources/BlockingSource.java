package app.sources;

import io.reactivex.Single;

/**
 * A source whose value is read by blocking on the Single it returns.
 */
public interface BlockingSource {
    Single source();
}
