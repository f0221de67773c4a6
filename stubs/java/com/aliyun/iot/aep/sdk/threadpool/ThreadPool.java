// Stand-in for the Aliyun IoT SDK's shared thread pool.
package com.aliyun.iot.aep.sdk.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool {

    public static class DefaultThreadPool {
        private static DefaultThreadPool sInstance;
        private final ExecutorService mExecutor = Executors.newCachedThreadPool();

        public static DefaultThreadPool getInstance() {
            synchronized (DefaultThreadPool.class) {
                if (sInstance == null) {
                    sInstance = new DefaultThreadPool();
                }
                return sInstance;
            }
        }

        public Future<?> submit(Runnable task) {
            return mExecutor.submit(task);
        }
    }
}
