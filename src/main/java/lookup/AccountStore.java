package lookup;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The login screen's past-account lookups: they run one at a time off the main thread, and
 * pendingTask is the latest one, so a newer input can cancel it.
 */
public final class AccountStore {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Future<?> pendingTask;
}
