/*
 * Stand-in for the maker's logging client, which no package registry serves. It keeps only what
 * the task classes call: the per-thread tracking state, and clearing it when a task ends.
 */
package com.zoho.logs.logclient;

public final class Tracker {
  private static final ThreadLocal<Object> TRACKING_STATE = new ThreadLocal<Object>();

  // Drops the calling thread's tracking state, so a reused pool thread starts the next task clean.
  public static void clearThreadLocal() {
    TRACKING_STATE.remove();
  }
}
