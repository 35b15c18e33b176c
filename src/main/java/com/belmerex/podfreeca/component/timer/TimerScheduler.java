/*
 * Drives a timer with three repeating tasks on a three-thread scheduled pool, each calling one
 * method of the listener given to the constructor. start() schedules all three with no initial
 * delay. stop() cancels them and leaves the pool usable for another start(), while shutdown() ends
 * the pool for good. onTick runs on a pool thread, whereas onProgress and onSecond are posted to a
 * main-thread Handler, so only those two run on the UI thread. A null listener makes every task do
 * nothing.
 */
package com.belmerex.podfreeca.component.timer;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimerScheduler {

    private ScheduledFuture<?> tickFuture;
    private ScheduledFuture<?> progressFuture;
    private ScheduledFuture<?> secondFuture;
    private final ScheduledExecutorService executor;
    private final TimerListener listener;

    static {
        new TimerScheduler.TimerSchedulerHolder((DefaultConstructorMarker) null);
    }

    // Posts onProgress to the main thread
    private final class ProgressTask implements Runnable {
        public ProgressTask() {
        }

        /**
         * The Handler is bound to the main looper whichever thread builds the task, so the posted
         * runnable always runs on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable progressRunnable = new Runnable() {
            public final void run() {
                TimerListener listener = TimerScheduler.getListener(TimerScheduler.this);
                if (listener != null) {
                    listener.onProgress();
                }
            }
        };
        public void run() {
            handler.post(progressRunnable);
        }
    }

    // Calls onTick directly on the executor thread
    private final class TickTask implements Runnable {
        public TickTask() {
        }
        public void run() {
            TimerListener listener = TimerScheduler.getListener(TimerScheduler.this);
            if (listener != null) {
                listener.onTick();
            }

        }
    }

    // Posts onSecond to the main thread
    private final class SecondTask implements Runnable {
        public SecondTask() {
        }

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable secondRunnable = new Runnable() {
            public final void run() {
                TimerListener listener = TimerScheduler.getListener(TimerScheduler.this);
                if (listener != null) {
                    listener.onSecond();
                }
            }
        };
        public void run() {
            handler.post(secondRunnable);
        }
    }

    // Ticks every 10 ms, progress every 250 ms, seconds every 1000 ms
    public final void start() {
        // With fixed-rate scheduling, one second gives about 100 onTick calls, 4 onProgress posts
        // and 1 onSecond post. A run that overruns its period delays the next run instead of
        // overlapping it. Calling start() again without stop() replaces the stored futures, and
        // stop() then cancels only the newest three.
        ScheduledExecutorService service = this.executor;
        ScheduledFuture<?> future = service.scheduleAtFixedRate(new TickTask(), 0L, 10, TimeUnit.MILLISECONDS);
        this.tickFuture = future;
        service = this.executor;
        future = service.scheduleAtFixedRate((Runnable) (new ProgressTask()), 0L, 250, TimeUnit.MILLISECONDS);
        this.progressFuture = future;
        service = this.executor;
        future = service.scheduleAtFixedRate((Runnable) (new SecondTask()), 0L, 1000, TimeUnit.MILLISECONDS);
        this.secondFuture = future;
    }

    public final void stop() {
        // cancel(true) also interrupts a task that is running at that moment; futures never
        // created or already cancelled are skipped.
        if (this.tickFuture != null && !this.tickFuture.isCancelled()) {
            if (this.tickFuture == null) {
                Intrinsics.throwNpe();
            }

            this.tickFuture.cancel(true);
        }

        if (this.progressFuture != null && !this.progressFuture.isCancelled()) {
            if (this.progressFuture == null) {
                Intrinsics.throwNpe();
            }

            this.progressFuture.cancel(true);
        }

        if (this.secondFuture != null && !this.secondFuture.isCancelled()) {
            if (this.secondFuture == null) {
                Intrinsics.throwNpe();
            }

            this.secondFuture.cancel(true);
        }

    }

    public final void shutdown() {
        // shutdownNow interrupts running tasks and makes the executor refuse new work, so a
        // start() after this throws RejectedExecutionException.
        this.executor.shutdownNow();
    }

    public TimerScheduler(TimerScheduler.TimerListener listener) {
        super();
        this.listener = listener;
        // Three threads match the three repeating tasks, so one slow task still leaves threads
        // free for the other two schedules.
        ScheduledExecutorService service = Executors.newScheduledThreadPool(3);
        Intrinsics.checkExpressionValueIsNotNull(service, "Executors.newScheduledThreadPool(3)");
        this.executor = service;
    }

    public interface TimerListener {
        void onTick();

        void onProgress();

        void onSecond();
    }

    /**
     * Lets the inner task classes read the listener through the outer instance.
     */
    public static final TimerScheduler.TimerListener getListener(TimerScheduler scheduler) {
        return scheduler.listener;
    }


    public static final class TimerSchedulerHolder {

        private TimerSchedulerHolder() {
        }

        public TimerSchedulerHolder(DefaultConstructorMarker marker) {
            this();
        }
    }
}
