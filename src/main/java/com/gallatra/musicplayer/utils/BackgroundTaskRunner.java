package com.gallatra.musicplayer.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Utility class to run background tasks using an executor service
 */
public class BackgroundTaskRunner {

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Threads are created on demand and idle ones are reclaimed, so bursts of tasks run in parallel.
   */
  private ExecutorService executor = Executors.newCachedThreadPool();
  public BackgroundTaskRunner() {}

  private static void deliverSuccess(Callback callback, Object result) {
    if (callback != null) callback.onSuccess(result);
  }

  private static void deliverFailure(Callback callback, Exception exception) {
    if (callback != null) {
      callback.onFailure(exception);
    }
  }

  /**
   * Run task in the background
   *
   * @param task   Task to run in the background
   * @param result Callback to invoke on completion
   */
  public <R> void submit(final Callable<R> task, final Callback<R> result) {
    // A new pool is made after shutdown(), so the runner remains usable.
    if (executor == null || executor.isShutdown()) {
      executor = Executors.newCachedThreadPool();
    }
    executor.execute(() -> runTask(task, result));
  }

  /**
   * Actually run the task on the thread fetched from the thread pool and
   * return the result to the caller
   *
   * @param task   Task to run in the background
   * @param result Callback to invoke on completion
   */
  private void runTask(Callable task, Callback result) {
    try {
      final Object r = task.call();
      // The result is posted to the main looper, so callbacks always run on the UI thread; a null
      // callback is skipped.
      mainHandler.post(() -> deliverSuccess(result, r));
    } catch (Exception e) {
      e.printStackTrace();
      // Failures are also delivered on the main thread.
      mainHandler.post(() -> deliverFailure(result, e));
    }
  }

  public void shutdown() {
    if (!executor.isShutdown()) {
      // shutdownNow interrupts running tasks; tasks that still finish post their callbacks.
      executor.shutdownNow();
    }
  }

  /**
   * Callback interface to invoke when the task is complete.
   */
  public interface Callback<R> {
    /**
     * Task completed normally, with result.
     */
    void onSuccess(R result);

    /**
     * Task did not complete normally
     */
    void onFailure(Exception exception);
  }

  /**
   * Both methods do nothing by default, so subclasses override only the outcome they need.
   */
  public abstract static class SimpleCallback<R> implements Callback<R> {
    public SimpleCallback() {}

    @Override
    public void onSuccess(R result) {}

    @Override
    public void onFailure(Exception exception) {}
  }
}
