/*
 * Lazily created singleton around a cached thread pool; execute hands each runnable to that pool.
 * The pool is assigned only inside getInstance, so execute must be reached through it.
 */
package com.taldatec.poq.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static TaskExecutor instance;
    private static ExecutorService executor;

    public static TaskExecutor getInstance(){
        if (instance == null){
            instance = new TaskExecutor();
            executor = Executors.newCachedThreadPool();
        }
        return instance;
    }

    public void execute(Runnable runnable){
        executor.execute(runnable);
    }
}
