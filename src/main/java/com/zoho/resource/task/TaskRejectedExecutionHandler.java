package com.zoho.resource.task;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;
import java.util.logging.Logger;

// Handler for the pools of ExecutorConstants that name none: a rejected task is logged and
// dropped, instead of AbortPolicy's RejectedExecutionException.
public class TaskRejectedExecutionHandler implements RejectedExecutionHandler {
  private static final Logger LOGGER = Logger.getLogger(TaskRejectedExecutionHandler.class.getName());
  
  private String executorName = null;
  
  public TaskRejectedExecutionHandler(String executorName) {
    this.executorName = executorName;
  }
  
  @Override
  public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
    LOGGER.log(Level.WARNING, "@@@@TASKEXECUTOR: Task rejected - Executor - {0}, Task - {1}", new Object[]{this.executorName, r});
  }
}
