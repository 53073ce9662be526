// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public abstract class JobInfoSchedulerService extends android.app.job.JobService {
    public static int a;
}
