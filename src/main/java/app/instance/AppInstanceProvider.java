package app.instance;

import tasks.PendingTask;

public interface AppInstanceProvider {

	public PendingTask<String> getAppInstanceIdTask();

	public String getAppInstanceId();

	public void resetAnalyticsData();

}
