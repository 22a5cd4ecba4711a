package threading;

import com.fenvolia.common.Util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short work off the main thread on a shared pool; a throwable from the work is logged.
 */
public abstract class BackgroundExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(() -> {
            try {
                runnable.run();
            } catch (Throwable throwable) {
                Util.logException(throwable);
            }
        });
    }
}
