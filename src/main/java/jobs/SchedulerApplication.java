/*
 * An application base class that chooses the job-queue scheduler. When Google Play services report
 * SUCCESS, it uses a GCM-backed scheduler bound to JobServiceGCM; otherwise it uses whatever the
 * parent App creates.
 */
package jobs;

import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.birbit.android.jobqueue.scheduling.Scheduler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.fenvolia.common.App;
import com.fenvolia.common.jobs.JobServiceGCM;

public abstract class SchedulerApplication extends App {
    public static SchedulerApplication instance() {
        // The cast throws ClassCastException unless the running App instance is a
        // SchedulerApplication.
        return (SchedulerApplication) App.instance;
    }

    @Override
    protected Scheduler createScheduler() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(instance()) == ConnectionResult.SUCCESS)
            return GcmJobSchedulerService.createSchedulerFor(this, JobServiceGCM.class);
        else
            return super.createScheduler();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
