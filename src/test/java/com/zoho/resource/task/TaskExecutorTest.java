/*
 * These JUnit tests cover TaskExecutor's named pools: one instance per name, tasks run on threads
 * named after the pool, delayed, periodic and notify scheduling, core pool growth, and what
 * happens under overload and shutdown. Each test takes its executor from getInstance and relies on
 * the after-each hook to shut that name down, so the next test gets a fresh pool. The helper
 * methods block pool threads on latches and poll for conditions, all capped by one timeout.
 */
package com.zoho.resource.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.zoho.resource.task.TaskExecutor.ExecutorConstants;

class TaskExecutorTest {
  /**
   * One shared cap for every wait, so a hang fails the test instead of blocking the build.
   */
  private static final long TIMEOUT_SECONDS = 60;
  
  @AfterEach
  void shutDownEveryExecutor() {
    // Every name any test uses is shut down, including ones a given test never created.
    for (String name : new String[]{"Reports", "Nightly", "Overloaded", "AuditExecutor", "BackupExecutor", "Default", "Racing"}) {
      TaskExecutor.shutdown(name);
    }
  }
  
  /**
   * Adapts a lambda to TaskRunnable so tests can pass short bodies.
   */
  private static TaskRunnable task(Runnable body) {
    return new TaskRunnable() {
      @Override
      public void runTask() {
        body.run();
      }
    };
  }
  
  private static void await(CountDownLatch latch) {
    try {
      // When this runs on a pool thread, a failed assertion stops only that task. Its done latch
      // is then never counted, and the test thread's own await fails instead.
      assertTrue(latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS), "latch not released in time");
    }
    catch (InterruptedException e) {
      // Restores the interrupt flag that catching the exception cleared.
      Thread.currentThread().interrupt();
    }
  }
  
  // Submits count tasks that wait for release; the latch returned opens once all of them ran.
  private static CountDownLatch submitBlocked(TaskExecutor executor, int count, CountDownLatch release) throws Exception {
    CountDownLatch done = new CountDownLatch(count);
    for (int i = 0; i < count; i++) {
      executor.submitTask(task(() -> {
        await(release);
        done.countDown();
      }));
    }
    return done;
  }
  
  private static void awaitCondition(BooleanSupplier condition) throws InterruptedException {
    // nanoTime measures elapsed time and is not moved by changes to the wall clock.
    long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(TIMEOUT_SECONDS);
    while (!condition.getAsBoolean()) {
      assertTrue(System.nanoTime() < deadline, "condition not met in time");
      Thread.sleep(5);
    }
  }
  
  @Test
  void oneInstancePerNameInConstantAndStringForm() throws Exception {
    // The constant and its name as a string resolve to the same instance.
    TaskExecutor audit = TaskExecutor.getInstance(ExecutorConstants.AuditExecutor);
    assertSame(audit, TaskExecutor.getInstance("AuditExecutor"));
    TaskExecutor reports = TaskExecutor.getInstance("Reports");
    assertSame(reports, TaskExecutor.getInstance("Reports"));
    assertNotSame(audit, reports);
  }
  
  @Test
  void getInstanceNeverGivesNullWhileTheSameNameIsShutDown() throws Exception {
    Logger logger = Logger.getLogger(TaskExecutor.class.getName());
    // Messages below WARNING from TaskExecutor are muted during the loop; the finally block sets
    // null so the logger inherits its parent's level again.
    logger.setLevel(Level.WARNING);
    AtomicInteger nulls = new AtomicInteger();
    // Any null or exception from getInstance counts as a failure.
    Thread getter = new Thread(() -> {
      try {
        for (int i = 0; i < 200000; i++) {
          if (TaskExecutor.getInstance("Racing") == null) {
            nulls.incrementAndGet();
          }
        }
      }
      catch (Exception e) {
        nulls.incrementAndGet();
      }
    });
    try {
      getter.start();
      // Shutting down in a tight loop for as long as the getter runs makes the two calls overlap
      // as often as possible.
      while (getter.isAlive()) {
        TaskExecutor.shutdown("Racing");
      }
    }
    finally {
      logger.setLevel(null);
    }
    assertEquals(0, nulls.get());
  }
  
  @Test
  void submitTaskRunsOnTheNamedPoolAndRefusesANullTask() throws Exception {
    TaskExecutor executor = TaskExecutor.getInstance("Reports");
    AtomicReference<String> thread = new AtomicReference<String>();
    executor.submitTask(task(() -> thread.set(Thread.currentThread().getName()))).get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    // Submitted tasks run on threads whose names start with the executor name followed by
    // "-Task-".
    assertTrue(thread.get().startsWith("Reports-Task-"), thread.get());
    // The assertion accepts any exception type but checks the message.
    assertEquals("Invalid runnable task", assertThrows(Exception.class, () -> executor.submitTask(null)).getMessage());
  }
  
  @Test
  void delayedTaskRunsOnce() throws Exception {
    TaskExecutor executor = TaskExecutor.getInstance("Reports");
    AtomicInteger runs = new AtomicInteger();
    executor.scheduleTaskDelay(task(runs::incrementAndGet), 10, TimeUnit.MILLISECONDS).get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    assertEquals(1, runs.get());
    // After the only delayed task ran, nothing is left queued.
    assertEquals(0, executor.getQueueSize());
  }
  
  @Test
  void periodicTaskRepeatsOnItsOwnExecutorUntilStopped() throws Exception {
    TaskExecutor executor = TaskExecutor.getInstance("Reports");
    List<String> threads = new CopyOnWriteArrayList<String>();
    CountDownLatch stopped = new CountDownLatch(1);
    executor.scheduleTaskDelay(new TaskRunnable() {
      @Override
      public void runTask() {
        threads.add(Thread.currentThread().getName());
        if (threads.size() == 3) {
          setStopThread(true);
          stopped.countDown();
        }
      }
    }, 10, TimeUnit.MILLISECONDS, true);
    await(stopped);
    // The single scheduler thread runs this only after the third run, and after a fourth one had
    // the task been scheduled again.
    executor.scheduleTaskDelay(task(() -> { }), 100, TimeUnit.MILLISECONDS).get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    assertEquals(3, threads.size());
    for (String thread : threads) {
      // Periodic runs use "-Schedule-" threads, separate from the "-Task-" threads of submitTask.
      assertTrue(thread.startsWith("Reports-Schedule-"), thread);
    }
  }
  
  @Test
  void notifyTaskCallsRunNotifyTask() throws Exception {
    AtomicReference<String> called = new AtomicReference<String>();
    TaskExecutor.getInstance("Reports").scheduleNotifyTaskDelay(new TaskRunnable() {
      @Override
      public void runTask() {
        called.set("runTask");
      }
      
      @Override
      public void runNotifyTask() {
        called.set("runNotifyTask");
      }
    }, 10, TimeUnit.MILLISECONDS).get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    // Notify scheduling is expected to call runNotifyTask, not runTask.
    assertEquals("runNotifyTask", called.get());
  }
  
  @Test
  void incrementCorePoolSizeGrowsToBusyPlusOneAndShrinksOnceIdle() throws Exception {
    TaskExecutor executor = TaskExecutor.getInstance(ExecutorConstants.AuditExecutor);
    // The test expects 0 on an unused AuditExecutor, 2 while one task is busy, and 1 after that
    // task ends. The last value is polled because the pool thread may not be idle the moment the
    // Future completes.
    assertEquals(0, executor.incrementCorePoolSize());
    CountDownLatch started = new CountDownLatch(1);
    CountDownLatch release = new CountDownLatch(1);
    Future<?> busy = executor.submitTask(task(() -> {
      started.countDown();
      await(release);
    }));
    // Waits until the task is actually running before the pool is measured.
    await(started);
    assertEquals(2, executor.incrementCorePoolSize());
    release.countDown();
    busy.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    awaitCondition(() -> executor.incrementCorePoolSize() == 1);
  }
  
  @Test
  void overloadWithAbortPolicyThrows() throws Exception {
    TaskExecutor executor = TaskExecutor.getInstance(ExecutorConstants.BackupExecutor);
    CountDownLatch release = new CountDownLatch(1);
    // The count assumes BackupExecutor runs one thread with 10000 queue slots, so the next submit
    // is the first one over capacity.
    CountDownLatch done = submitBlocked(executor, 1 + 10000, release);
    assertThrows(RejectedExecutionException.class, () -> executor.submitTask(task(() -> { })));
    // Releasing the blocked tasks lets the pool drain before the hook shuts it down.
    release.countDown();
    await(done);
  }
  
  @Test
  void overloadOfAStringNamedExecutorIsLoggedByTaskRejectedExecutionHandler() throws Exception {
    // A string name is sized as Default: two threads and 5000 queued tasks.
    TaskExecutor executor = TaskExecutor.getInstance("Overloaded");
    List<LogRecord> rejections = new CopyOnWriteArrayList<LogRecord>();
    // publish is overridden to keep each record in memory instead of writing it to a stream.
    Handler capture = new StreamHandler() {
      @Override
      public void publish(LogRecord record) {
        rejections.add(record);
      }
    };
    Logger logger = Logger.getLogger(TaskRejectedExecutionHandler.class.getName());
    logger.addHandler(capture);
    try {
      CountDownLatch release = new CountDownLatch(1);
      CountDownLatch done = submitBlocked(executor, 2 + 5000, release);
      assertEquals(0, rejections.size());
      // A rejected submit still returns a Future instead of throwing.
      Future<?> rejected = executor.submitTask(task(() -> { }));
      assertEquals(1, rejections.size());
      // The first log parameter is the executor name given to the handler.
      assertEquals("Overloaded", rejections.get(0).getParameters()[0]);
      assertEquals(5000, executor.getQueueSize());
      // The static lookup by name matches the instance; an unknown name gives 0 rather than an
      // error.
      assertEquals(5000, TaskExecutor.getQueueSize("Overloaded"));
      assertEquals(0, TaskExecutor.getQueueSize("NoSuchExecutor"));
      release.countDown();
      await(done);
      // The dropped task never ran, so its Future never completes.
      assertFalse(rejected.isDone());
    }
    finally {
      // Removing the handler keeps later tests' rejections out of this list.
      logger.removeHandler(capture);
    }
  }
  
  @Test
  void shutdownByNameStopsItsPeriodicTaskAndTheNextInstanceIsFresh() throws Exception {
    TaskExecutor executor = TaskExecutor.getInstance("Nightly");
    AtomicInteger runs = new AtomicInteger();
    executor.scheduleTaskDelay(task(runs::incrementAndGet), 50, TimeUnit.MILLISECONDS, true);
    // Waits until the first run has ended and the next one is waiting in the queue.
    awaitCondition(() -> runs.get() > 0 && TaskExecutor.getQueueSize("Nightly") == 1);
    TaskExecutor.shutdown("Nightly");
    // Read after shutdown, so any later run would show up as a difference.
    int runsAtShutdown = runs.get();
    TaskExecutor fresh = TaskExecutor.getInstance("Nightly");
    // After shutdown the name maps to a new instance.
    assertNotSame(executor, fresh);
    // Waiting 300 ms on the fresh pool gives the old 50 ms task about six periods in which it
    // would have run had shutdown not stopped it.
    fresh.scheduleTaskDelay(task(() -> { }), 300, TimeUnit.MILLISECONDS).get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    assertEquals(runsAtShutdown, runs.get());
    // The old pool's queued run does not carry over to the fresh one.
    assertEquals(0, fresh.getQueueSize());
  }
}
