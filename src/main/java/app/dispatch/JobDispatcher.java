package app.dispatch;

import java.util.concurrent.Executor;

import app.jobs.Job;

/**
 * Jobs go in through enqueue; execute receives the executor and the callback to use for them.
 */
public interface JobDispatcher {
    public void enqueue(Job job);

    public void execute(Executor executor, JobCallback callback);
}
