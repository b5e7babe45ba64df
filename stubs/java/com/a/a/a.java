// Stand-in for an unidentified background-task library (com.a.a), written from its callers:
// starts a task on a background thread, delivers its result on the main thread, cancels it.
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static f a(final g task) {
        final f handle = new f();
        handle.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                final Object result;
                try {
                    result = task.c(task.param);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!handle.cancelled) {
                            task.a(task.target, result);
                        }
                    }
                });
            }
        });
        return handle;
    }

    public static void a(f handle, boolean mayInterrupt) {
        handle.cancelled = true;
        handle.future.cancel(mayInterrupt);
    }
}
