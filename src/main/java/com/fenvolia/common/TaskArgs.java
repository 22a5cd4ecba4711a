/*
 * Per-task settings read by CallbackFuture: an optional executor, where null selects the shared
 * pool, and an optional timeout in milliseconds, where null waits without limit. setTimeOutMillis
 * returns this, so calls can be chained.
 */
package com.fenvolia.common;

import java.util.concurrent.ExecutorService;

public abstract class TaskArgs {
	public ExecutorService getExecutorService() {
		return executorService;
	}

	private ExecutorService executorService;

	public void setExecutorService(ExecutorService executorService) {
		this.executorService = executorService;
	}

	public Integer getTimeOutMillis() {
		return timeOutMillis;
	}

	public TaskArgs setTimeOutMillis(Integer timeOutMillis) {
		this.timeOutMillis = timeOutMillis;
		return this;
	}

	private Integer timeOutMillis;
}
