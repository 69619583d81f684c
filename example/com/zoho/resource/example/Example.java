/*
 * A raised exception's code, status, resource and columns survive a write into a PBRepresentation
 * builder and a rebuild from it. One latch of four counts both kinds of task run, so the final
 * await reports whether every run happened in time.
 */
package com.zoho.resource.example;

import com.zoho.resource.RepresentationProto;
import com.zoho.resource.ResourceException;
import com.zoho.resource.task.TaskExecutor;
import com.zoho.resource.task.TaskRunnable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Raises a ResourceException, writes it into a PBRepresentation and rebuilds it; then runs an
// immediate and a periodic task on a named TaskExecutor and shuts it down.
public class Example {
  public static void main(String[] args) throws Exception {
    try {
      // addErrorColumn returns the exception itself, which lets the column be added inside the
      // throw.
      throw new ResourceException("user", ResourceException.ErrorCode.A102, "No user with that id").addErrorColumn("USER_ID");
    }
    catch (ResourceException e) {
      RepresentationProto.PBRepresentation.Builder pbr = RepresentationProto.PBRepresentation.newBuilder();
      e.updatePBR(pbr);
      System.out.println("Written:\n" + pbr);
      ResourceException rebuilt = new ResourceException(pbr.build());
      System.out.println("Rebuilt: " + rebuilt.getErrorCode().name() + ", status " + rebuilt.getErrorCode().getHttpResponseCode()
          + ", resource " + rebuilt.getErrorResource() + ", columns " + rebuilt.getErrorColumns());
    }

    // Four counts: one for the immediate task and one for each periodic run, since count reaches 3
    // when the stop flag is set.
    CountDownLatch runs = new CountDownLatch(4);
    TaskExecutor executor = TaskExecutor.getInstance("Example");
    // The get blocks main for up to ten seconds until this task ends, so its output comes before
    // any periodic run.
    executor.submitTask(new TaskRunnable() {
      @Override
      public void runTask() {
        System.out.println("Task ran on " + Thread.currentThread().getName());
        runs.countDown();
      }
    }).get(10, TimeUnit.SECONDS);
    executor.scheduleTaskDelay(new TaskRunnable() {
      private int count = 0;

      @Override
      public void runTask() {
        System.out.println("Periodic run " + ++count + " on " + Thread.currentThread().getName());
        // The stop flag stays false on the first two runs and becomes true on the third.
        setStopThread(count == 3);
        runs.countDown();
      }
    }, 100, TimeUnit.MILLISECONDS, true);
    // On timeout, await returns false instead of throwing, so a missing run prints false.
    System.out.println("All runs done: " + runs.await(30, TimeUnit.SECONDS));
    TaskExecutor.shutdown("Example");
  }
}
