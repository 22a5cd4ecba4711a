/*
 * Queued job that uploads the current settings backup when it runs, retrying with backoff on
 * failure.
 */
package settings.backup;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.join.util.ActivityLogger;

public final class SettingsBackupJob extends JobBase {
    public SettingsBackupJob() {
        // Priority 1. The job waits for an unmetered network, and one queued job is kept per
        // "settingsbackup" id.
        super(new Params(1).requireUnmeteredNetwork().singleInstanceBy("settingsbackup"));
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        // Blocks until the upload finishes; an error propagates out to shouldReRunOnThrowable.
        new CloudSettingsBackup().backupSettings().blockingGet();
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Every failure asks for a rerun, with the same backoff arguments on each run.
        return RetryConstraint.createExponentialBackoff(3, 10000L);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        ActivityLogger.logBackup("Automatic Backup cancelled: " + cancelReason + " - " + throwable);
    }
}
