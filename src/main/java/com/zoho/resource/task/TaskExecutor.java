/*
 * Keeps one TaskExecutor per string key in a static map, created on the first getInstance call and
 * sized from an ExecutorConstants entry; the enum's name is the key, and an unregistered string
 * gets Default sizes. Each instance lazily builds two pools: a bounded ThreadPoolExecutor for
 * zero-delay tasks and a single-thread ScheduledThreadPoolExecutor for delayed ones. Every task is
 * wrapped in TaskRunnable.TaskRunnableProps. Periodic tasks are not registered as repeating; after
 * each run they resubmit themselves through getInstance under this instance's name.
 * shutdown(String) stops both pools and drops the map entry, so a later getInstance with that name
 * builds a fresh executor.
 */
package com.zoho.resource.task;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings({ "rawtypes" })
public class TaskExecutor {
  private static final Logger LOGGER = Logger.getLogger(TaskExecutor.class.getName());
  
  // Every static method that touches this map is synchronized, so access goes through the class
  // lock.
  private static HashMap<String, TaskExecutor> taskExecutorMap = new HashMap<String, TaskExecutor>();
  
  // Both pools stay null until the first task of their kind arrives, which is why the queue and
  // resize methods check for null.
  private ScheduledThreadPoolExecutor scheduleThreadPoolExecutor = null;
  private ThreadPoolExecutor threadPoolExecutor = null;
  
  // The two-argument form is (maximum threads, queue capacity) with one core thread, so
  // AuditExecutor(2, 10000) gives core 1, maximum 2 and queue 10000, while
  // TokenResourceExecutor(2, 5, 5000) gives core 2 and maximum 5. A null handler makes
  // initThreadPoolExecutor fall back to TaskRejectedExecutionHandler. Only BackupExecutor sets
  // one, AbortPolicy, which throws RejectedExecutionException to the submitter.
  public enum ExecutorConstants {
    AuditExecutor(2, 10000),
    NotificationExecutor(2, 5000), 
    BackupExecutor(1, 1, 10000, new ThreadPoolExecutor.AbortPolicy()),
    MonitorExecutor(1, 1000),
    TokenResourceExecutor(2, 5, 5000),
    Default(2, 5000),
    MailAlertExecutor(2, 5000),
    SMSAlertExecutor(2, 5000),
    PushNotifyAlertExecutor(2, 5000);
    
    /**
     * Queue capacity must stay positive because LinkedBlockingQueue rejects zero; every constant
     * replaces these defaults through init.
     */
    private int corePoolSize = 1;
    private int threadPoolSize = 0;
    private int queueSize = 0;
    
    private RejectedExecutionHandler handler = null;
    
    ExecutorConstants(int corePoolSize, int threadPoolSize, int queueSize) {
      this(corePoolSize, threadPoolSize, queueSize, null);
    }
    
    ExecutorConstants(int threadPoolSize, int queueSize) {
      this(1, threadPoolSize, queueSize);
    }
    
    ExecutorConstants(int corePoolSize, int threadPoolSize, int queueSize, RejectedExecutionHandler handler) {
      init(corePoolSize, threadPoolSize, queueSize, handler);
    }
    
    private void init(int corePoolSize, int threadPoolSize, int queueSize, RejectedExecutionHandler handler) {
      this.corePoolSize = corePoolSize;
      this.threadPoolSize = threadPoolSize;
      this.queueSize = queueSize;
      this.handler = handler;
    }
    
    public int getCorePoolSize() {
      return this.corePoolSize;
    }
    
    public int getThreadPoolSize() {
      return this.threadPoolSize;
    }
    
    public int getQueueSize() {
      return this.queueSize;
    }
    
    public RejectedExecutionHandler getExecutionHandler() {
      return this.handler;
    }
  }
  
  private String executorName = null;
  private ExecutorConstants executor = null;
  
  
  private TaskExecutor(String executorName, ExecutorConstants executor) {
    this.executorName = executorName;
    this.executor = executor;
  }
  
  // The constant is used only when its name is absent, so a name first registered through the
  // String overload keeps Default sizes.
  public static synchronized TaskExecutor getInstance(ExecutorConstants executor) throws Exception {
    if (!taskExecutorMap.containsKey(executor.name())) {
      initTaskExecutor(executor.name(), executor);
    }
    return taskExecutorMap.get(executor.name());
  }
  
  // An unregistered name gets Default sizing even if it matches an enum constant's name. Periodic
  // rescheduling also comes through here.
  public static synchronized TaskExecutor getInstance(String executorName) throws Exception {
    if (!taskExecutorMap.containsKey(executorName)) {
      initTaskExecutor(executorName, ExecutorConstants.Default);
    }
    return taskExecutorMap.get(executorName);
  }
  
  // Re-checks the key so only the first caller's settings are stored; construction builds no
  // pools.
  private static synchronized void initTaskExecutor(String executorName, ExecutorConstants executor) throws Exception {
    if (!taskExecutorMap.containsKey(executorName)) {
      TaskExecutor taskExecutor = new TaskExecutor(executorName, executor);
      taskExecutorMap.put(executorName, taskExecutor);
    }
  }
  
  public Future<?> submitTask(TaskRunnable task) throws Exception {
    return scheduleTaskDelay(task, 0, TimeUnit.SECONDS);
  }
  
  // Synchronized and re-checking null, so concurrent first submissions create one pool. With a
  // bounded queue the pool grows past its core threads only when the queue is full. AuditExecutor
  // runs one thread until 10000 tasks wait, then starts a second, and rejects after that. Threads
  // above core end after one idle second.
  private synchronized void initThreadPoolExecutor() {
    if (threadPoolExecutor == null) {
      if(executor == null){
        executor = ExecutorConstants.Default;
      }
      RejectedExecutionHandler rejectHandler = executor.getExecutionHandler();
      if(rejectHandler == null){
        rejectHandler = new TaskRejectedExecutionHandler(this.executorName);
      }
      TaskThreadFactory ttf = new TaskThreadFactory(this.executorName + "-Task");
      threadPoolExecutor = new ThreadPoolExecutor(
                        executor.getCorePoolSize(), 
                        executor.getThreadPoolSize(), 
                        1, 
                        TimeUnit.SECONDS, 
                        new LinkedBlockingQueue<Runnable>(executor.getQueueSize()),
                        ttf,
                        rejectHandler);
    }
  }
  
  // One core thread with AbortPolicy: all delayed and periodic tasks of this executor share that
  // thread, and scheduling after shutdown throws RejectedExecutionException.
  private synchronized void initSchedulerThreadPoolExecutor() {
    if (scheduleThreadPoolExecutor == null) {
      RejectedExecutionHandler rejectHandler = new ThreadPoolExecutor.AbortPolicy();
      TaskThreadFactory ttf = new TaskThreadFactory(this.executorName + "-Schedule");
      scheduleThreadPoolExecutor = new ScheduledThreadPoolExecutor(1, ttf, rejectHandler);
    }
  }
  
  public Future<?> scheduleNotifyTaskDelay(TaskRunnable task, long delay, TimeUnit unit) throws Exception {
    return scheduleNotifyTaskDelay(task, delay, unit, false);
  }
  
  public Future<?> scheduleNotifyTaskDelay(TaskRunnable task, long delay, TimeUnit unit, boolean isPeriodic) throws Exception {
    return ischeduleTaskDelay(task, delay, unit, isPeriodic, true);
  }
  
  public Future<?> scheduleTaskDelay(TaskRunnable task, long delay, TimeUnit unit) throws Exception {
    return scheduleTaskDelay(task, delay, unit, false);
  }
  
  public Future<?> scheduleTaskDelay(TaskRunnable task, long delay, TimeUnit unit, boolean isPeriodic) throws Exception {
    return ischeduleTaskDelay(task, delay, unit, isPeriodic, false);
  }
  
  // Delay 0 wraps the task without its timing, notify or periodic settings, so a notify or
  // periodic request with delay 0 runs runTask once. Any other delay goes to the scheduler, which
  // treats a negative delay as zero. The wrapper resubmits itself only when the delay is positive.
  private Future<?> ischeduleTaskDelay(TaskRunnable taskRunnable, long delay, TimeUnit unit, boolean isPeriodic, boolean isNotifyTask) throws Exception {
    if (taskRunnable != null) {
      if(delay == 0){
        if (threadPoolExecutor == null) {
          initThreadPoolExecutor();
        }
        TaskRunnable.TaskRunnableProps task = new TaskRunnable.TaskRunnableProps(taskRunnable);
        return threadPoolExecutor.submit(task);
      }
      else{
        if (scheduleThreadPoolExecutor == null) {
          initSchedulerThreadPoolExecutor();
        }
        // The stored pool name is this executor's own name, so rescheduling uses this same entry,
        // also for executors obtained by a string name.
        TaskRunnable.TaskRunnableProps task = new TaskRunnable.TaskRunnableProps(taskRunnable, delay, unit, isPeriodic, this.executorName);
        task.setNotifyTask(isNotifyTask);
        return scheduleThreadPoolExecutor.schedule(task, delay, unit);
      }
    }
    else{
      // A null task fails before any pool is created.
      throw new Exception("Invalid runnable task");
    }
  }
  
  // shutdownNow interrupts running tasks and discards queued ones. The instance stays in the map
  // unless shutdown(String) is used.
  public void shutdown() {
    LOGGER.log(Level.INFO, "@@@@TASKEXECUTOR: ThreadPool executor shutting down... {0} - {1}", new Object[]{this.executor.name(), this.threadPoolExecutor});
    shutdownThreadPoolExecutor(threadPoolExecutor);
    LOGGER.log(Level.INFO, "@@@@TASKEXECUTOR: Scheduler ThreadPool executor shutting down...{0} - {1}", new Object[]{this.executor.name(), this.scheduleThreadPoolExecutor});
    shutdownThreadPoolExecutor(scheduleThreadPoolExecutor);
  }
  
  @SuppressWarnings("unchecked")
  public long getQueueSize(){
    if(threadPoolExecutor != null){
      return threadPoolExecutor.getQueue().size();
    }
    else if(scheduleThreadPoolExecutor != null){
      return scheduleThreadPoolExecutor.getQueue().size();
    }
    return 0;
  }
  
  // Sets both core and maximum to the active count plus one, so the pool can shrink as well as
  // grow. With core 2, maximum 5 and 3 active: core stays min(4, 2) = 2, maximum becomes 4, then
  // core becomes 4, and 4 is returned. With 0 active, both become 1. With no pool yet, nothing
  // changes and 0 is returned.
  public int incrementCorePoolSize(){
    int activeCount = -1;
    if (threadPoolExecutor != null) {
      activeCount = threadPoolExecutor.getActiveCount();
      // Core is lowered first when shrinking and maximum raised first when growing, so core never
      // exceeds maximum during the change.
      threadPoolExecutor.setCorePoolSize(Math.min(activeCount + 1, threadPoolExecutor.getCorePoolSize()));
      threadPoolExecutor.setMaximumPoolSize(activeCount + 1);
      threadPoolExecutor.setCorePoolSize(activeCount + 1);
    }
    else if(scheduleThreadPoolExecutor != null){
      activeCount = scheduleThreadPoolExecutor.getActiveCount();
      // For ScheduledThreadPoolExecutor the maximum has no effect; only the core count sets its
      // thread count.
      scheduleThreadPoolExecutor.setCorePoolSize(Math.min(activeCount + 1, scheduleThreadPoolExecutor.getCorePoolSize()));
      scheduleThreadPoolExecutor.setMaximumPoolSize(activeCount + 1);
      scheduleThreadPoolExecutor.setCorePoolSize(activeCount + 1);
    }
    return activeCount + 1;
  }
  
  private static void shutdownThreadPoolExecutor(ThreadPoolExecutor threadPoolExecutor) {
    if (threadPoolExecutor != null) {
      // Queued entries are the futures created by submit or schedule, so the logged class name is
      // that wrapper's, not the TaskRunnable's.
      List<Runnable> shutdownNow = threadPoolExecutor.shutdownNow();
      if (shutdownNow != null) {
        for (Runnable r : shutdownNow) {
          LOGGER.log(Level.INFO, "@@@@TASKEXECUTOR: ThreadPool executor job killed - {0}}", r.getClass().getName());
        }
      }
    }
  }
  
  // After removal, the next getInstance with this name builds a new executor with new pools.
  public static synchronized void shutdown(String executorPoolName) {
    if(taskExecutorMap.containsKey(executorPoolName)){
      TaskExecutor executor = taskExecutorMap.get(executorPoolName);
      executor.shutdown();
      taskExecutorMap.remove(executorPoolName);
    }
  }
  
  // Looks up without creating, so an unknown name returns 0 instead of registering it.
  public static synchronized long getQueueSize(String executorPoolName) {
    if (taskExecutorMap.containsKey(executorPoolName)) {
      TaskExecutor executor = taskExecutorMap.get(executorPoolName);
      return executor.getQueueSize();
    }
    return 0;
  }
  
  private static class TaskThreadFactory implements ThreadFactory{
    private String name = null;
    private int counter = 0;
    
    protected TaskThreadFactory(String name){
      this.name = name;
    }
    
    @Override
    public Thread newThread(Runnable r) {
      // The counter belongs to each factory, so each pool numbers its threads from 0, as in
      // AuditExecutor-Task-<class>-0.
      String tname = name + "-" + r.getClass().getName() + "-" + counter++;
      LOGGER.log(Level.WARNING, "@@@@TASKEXECUTOR: New Thread :::: "+tname);
      return new Thread(r,tname);
    }
    
  }
}
