package com.aldero.dvr.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorThreadPoolUtil {
  private static ExecutorService cachedTreadPool;

  /**
   * The pool is created once and never replaced, even after a shutdown.
   */
  public static ExecutorService getCachedThreadPool() {
    if (cachedTreadPool == null) {
      cachedTreadPool = Executors.newCachedThreadPool();
    }
    return cachedTreadPool;
  }


}
