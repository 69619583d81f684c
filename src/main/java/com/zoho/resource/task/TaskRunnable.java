/*
 * Subclasses implement runTask and may override runNotifyTask. TaskExecutor never calls run on
 * this class; it submits a TaskRunnableProps wrapper, which picks one of the two methods. For a
 * periodic task with a positive interval, the wrapper then resubmits the same object by executor
 * name, so the delay is measured from the end of each run. The volatile stop flag, settable from
 * any thread, ends that chain at the next completion.
 */
package com.zoho.resource.task;

import com.zoho.logs.logclient.Tracker;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class TaskRunnable implements Runnable {
  private static final Logger LOGGER = Logger.getLogger(TaskRunnable.class.getName());
  
  private volatile boolean stopThread = false;
  
  public abstract void runTask();
  
  public void runNotifyTask() {
    LOGGER.log(Level.INFO, "@@@@TASKRUNNABLE: Schedule Task might not be overriden");
  }
  
  public void setStopThread(boolean stop) {
    this.stopThread = stop;
  }
  
  public boolean stopThread() {
    return this.stopThread;
  }
  
  /**
   * Tracker.clearThreadLocal runs whether or not runTask throws; this path applies only when the
   * object is run directly.
   */
  @Override
  public void run() {
    try {
      runTask();
    }
    finally {
      Tracker.clearThreadLocal();
    }
  }
  
  protected static class TaskRunnableProps implements Runnable {
    private TaskRunnable taskRunnable = null;
    /**
     * The one-argument constructor leaves time at -1 and the pool name null, which makes the task
     * run once.
     */
    private long time = -1;
    private TimeUnit unit = TimeUnit.SECONDS;
    private boolean isPeriodic = false;
    private String executorPoolName = null;
    private boolean isNotifyTask = false;
    
    public TaskRunnableProps(TaskRunnable taskRunnable) {
      this.taskRunnable = taskRunnable;
    }
    
    public TaskRunnableProps(TaskRunnable taskRunnable, long time, TimeUnit unit, boolean isPeriodic, String executorPoolName) {
      this(taskRunnable);
      this.time = time;
      this.unit = unit;
      this.isPeriodic = isPeriodic;
      this.executorPoolName = executorPoolName;
    }
    
    public void setNotifyTask(boolean isNotifyTask) {
      this.isNotifyTask = isNotifyTask;
    }
    
    public boolean isNotifyTask() {
      return this.isNotifyTask;
    }
    
    @Override
    public void run() {
      if (taskRunnable != null) {
        try {
          if(isNotifyTask()){
            this.taskRunnable.runNotifyTask();
          }
          else{
            this.taskRunnable.runTask();
          }
          // If the task throws, control leaves the try before this check, so a failing periodic
          // task stops repeating.
          if (isPeriodic && time > 0 && executorPoolName != null && !this.taskRunnable.stopThread()) {
            try {
              if(isNotifyTask()){
                // A failure to resubmit, such as AbortPolicy after shutdown, is only logged and
                // ends the chain.
                TaskExecutor.getInstance(executorPoolName).scheduleNotifyTaskDelay(taskRunnable, time, unit, isPeriodic);
              }
              else{
                TaskExecutor.getInstance(executorPoolName).scheduleTaskDelay(taskRunnable, time, unit, isPeriodic);
              }
            }
            catch (Exception e) {
              LOGGER.log(Level.WARNING, "@@@@TASKRUNNABLE : Executor - {0}, ThreadName - {1}, ClassName - {2}, Exeption : {3}",
                              new Object[]{executorPoolName, Thread.currentThread().getName(), taskRunnable.getClass().getName(), e});
            }
          }
        }
        finally {
          Tracker.clearThreadLocal();
        }
      }
    }
  }
}
