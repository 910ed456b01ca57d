/*
 * Builds the submit and invoke methods of a listening executor on top of the one abstract execute
 * method: each task is wrapped in a ListenableFutureTask, handed to execute, and returned as its
 * future. invokeAny is passed on to MoreExecutors.invokeAnyImpl. Both invokeAll versions start
 * every task, wait for each in list order, and cancel all of them with interruption if the wait is
 * cut short.
 */
package com.google.common.util.concurrent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

abstract class AbstractListeningExecutorService implements ListeningExecutorService {

    @Override
    public ListenableFuture<?> submit(Runnable runnable) {
        // A plain Runnable completes its future with null.
        ListenableFutureTask<Void> task = ListenableFutureTask.create(runnable , null);
        execute(task);
        return task;
    }

    @Override
    public <T> ListenableFuture<T> submit(Runnable runnable, T returnValue) {
        ListenableFutureTask<T> task =ListenableFutureTask.create(runnable, returnValue);
        execute(task);
        return task;
    }

    @Override
    public <T> ListenableFuture<T> submit(Callable<T> callable) {
        ListenableFutureTask<T> task = ListenableFutureTask.create(callable);
        execute(task);
        return task;
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> collection)
            throws InterruptedException, ExecutionException {
        try {
            // This is an untimed call, so a TimeoutException is not expected; if one occurs it is
            // rethrown as an AssertionError.
            return MoreExecutors.invokeAnyImpl(this, collection, false, 0);
        } catch (TimeoutException e) {
            throw new AssertionError();
        }
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> collection, long timeout,
                           TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return MoreExecutors.invokeAnyImpl(this, collection, true, unit.toNanos(timeout));
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection) throws InterruptedException {
        if (collection == null) {
            throw new NullPointerException();
        }

        List<Future<T>> futureList = new ArrayList(collection.size());
        try {
            Iterator<? extends Callable<T>> iterator = collection.iterator();
            while (iterator.hasNext()) {
                ListenableFutureTask<T> task = ListenableFutureTask.create(iterator.next());
                // Added to the list before execute, so if execute throws, the catch below still
                // cancels this task.
                futureList.add(task);
                execute(task);
            }

            Iterator<Future<T>> futureIterator = futureList.iterator();
            while (futureIterator.hasNext()) {
                Future<T> future = futureIterator.next();
                if (!future.isDone()) {
                    try {
                        // This only waits; each task's result, failure or cancellation stays in
                        // its future for the caller, which is why those exceptions are ignored.
                        future.get();
                    } catch (CancellationException e) {
                        continue;
                    } catch (ExecutionException e) {
                        continue;
                    }
                }
            }

            return futureList;
        } catch (Throwable e) {
            Iterator<Future<T>> futureIterator = futureList.iterator();
            while (futureIterator.hasNext()) {
                futureIterator.next().cancel(true);
            }
            throw e;
        }
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection, long timeout, TimeUnit unit)
            throws InterruptedException {
        if (collection == null || unit == null) {
            throw new NullPointerException();
        }
        long nanos = unit.toNanos(timeout);
        List<Future<T>> futureList = new ArrayList<Future<T>>(collection.size());

        // stays false on timeout or failure, so that every task gets cancelled
        boolean done = false;
        try {
            Iterator<? extends Callable<T>> iterator = collection.iterator();
            while (iterator.hasNext()) {
                Callable<T> callable = iterator.next();
                // All tasks are created before any is started, so the finally block can cancel the
                // complete list.
                futureList.add(ListenableFutureTask.create(callable));
            }

            long lastTime = System.nanoTime();

            Iterator<Future<T>> futureIterator = futureList.iterator();
            while (futureIterator.hasNext()) {
                execute((Runnable) futureIterator.next());
                long nowTime = System.nanoTime();
                // The budget shrinks by the time actually spent: with 1,000,000 ns and a first
                // execute taking 300,000 ns, 700,000 ns remain.
                nanos -= nowTime - lastTime;
                lastTime = nowTime;
                if (nanos <= 0) {
                    // Returning here leaves done false, so the finally block cancels every task,
                    // including ones never started; the caller still gets one future per task.
                    return futureList;
                }
            }

            futureIterator = futureList.iterator();
            while (futureIterator.hasNext()) {
                Future<T> future = futureIterator.next();
                if (!future.isDone()) {
                    if (nanos <= 0) {
                        return futureList;
                    }

                    try {
                        // Each wait gets only what is left of the budget; failed or cancelled
                        // tasks count as done, and the loop moves on.
                        future.get(nanos , TimeUnit.NANOSECONDS);
                    } catch (CancellationException e) {
                    } catch (ExecutionException e) {
                    } catch (TimeoutException e) {
                        // Timing out here also leaves done false, so the remaining tasks are
                        // cancelled.
                        return futureList;
                    }

                    long nowTime = System.nanoTime();
                    nanos -= nowTime - lastTime;
                    lastTime = nowTime;
                }
            }
            // Reached only when every task has finished, so nothing is cancelled.
            done = true;
            return futureList;
        } finally {
            if (!done) {
                Iterator<Future<T>> futureIterator = futureList.iterator();
                while (futureIterator.hasNext()) {
                    futureIterator.next().cancel(true);
                }
            }
        }
    }
}
