package app.brinomex.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static task registry. A keyed task waits in pendingTasks while another task with the same key is
 * scheduled, and the finishing task's onFinished starts it.
 */
public final class TaskScheduler {
    /** Stores the key of the currently running delayed task. */
    public static final ThreadLocal<String> currentTaskKey = new ThreadLocal<String>();

    /** Default executor, able to run delayed tasks. */
    public static final Executor scheduledExecutor =
        Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);

    /** References to pending delayed tasks */
    public static final List<DelayedTask> pendingTasks = new ArrayList<DelayedTask>();

    /**
     * Can be replaced, but tasks with a positive delay need a ScheduledExecutorService or schedule
     * throws.
     */
    public static Executor taskExecutor = scheduledExecutor;

    /**
     * Schedules a task, unless a scheduled task with the same key is still pending.
     * If the runnable has a non-null tag or key and has not started yet,
     * it is registered as pending.
     *
     * @param runnable runnable to run in the future
     */
    public static void schedule(DelayedTask runnable) {
        // onFinished calls schedule while it already holds this monitor; Java monitors are
        // reentrant, so this does not deadlock.
        synchronized (TaskScheduler.class) {
            synchronized (TaskScheduler.class) {
                Future<?> future = null;
                boolean keyExists = false;
                if (runnable.key != null) {
                    for (DelayedTask pending : pendingTasks) {
                        // Only a same-key task that was already handed to the executor blocks this
                        // one; same-key tasks that are still waiting do not.
                        if (pending.scheduled && runnable.key.equals(pending.key)) {
                            keyExists = true;
                            break;
                        }
                    }
                }
                // On a key clash the task is not submitted; it is still added to pendingTasks
                // below and waits for onFinished.
                if (!keyExists) {
                    runnable.scheduled = true;
                    if (runnable.delay > 0) {
                        if (taskExecutor instanceof ScheduledExecutorService)
                            future = ((ScheduledExecutorService)taskExecutor).schedule(
                                    runnable, runnable.delay, TimeUnit.MILLISECONDS);
                        else
                            throw new IllegalArgumentException(
                                    "The executor set does not support scheduling");
                    } else if (taskExecutor instanceof ExecutorService) {
                        future = ((ExecutorService)taskExecutor).submit(runnable);
                    } else {
                        // A plain Executor returns no Future, so future stays null for this task.
                        taskExecutor.execute(runnable);
                    }
                }
                // Tasks with neither tag nor key are never tracked or released.
                if (runnable.tag != null || runnable.key != null) {
                    // An executor that runs the task inline has already finished it here, so it is
                    // not added; otherwise it would stay in the list for good.
                    if (!runnable.started.get()) {
                        runnable.future = future;
                        pendingTasks.add(runnable);
                    }
                }
            }
        }
    }

    /**
     * Subclasses put their work in doWork; run executes it at most once and then releases the next
     * same-key task.
     */
    public static abstract class DelayedTask implements Runnable {
        public AtomicBoolean started = new AtomicBoolean();
        /* Set once the task has been handed to the executor. */
        public boolean scheduled;

        public DelayedTask(String tag, long delay, String key) {
            // A null or empty tag means none, and the field stays null; the key check below
            // follows the same rule.
            if (! "".equals(tag))
                this.tag = tag;
            // A non-positive delay leaves delay and deadline at 0, so the task runs at once. For
            // example, delay 500 at time T gives deadline T+500.
            if (delay > 0) {
                this.delay = delay;
                deadline = System.currentTimeMillis() + delay;
            }
            if (! "".equals(key)) {
                this.key = key;
            }
        }

        public abstract void doWork();

        @Override
        public void run() {
            // The work runs at most once, even if run() is called again.
            if (! started.getAndSet(true)) {
                try {
                    // Lets code inside doWork read this task's key through the thread-local.
                    currentTaskKey.set(key);
                    doWork();
                } finally {
                    // The finally block releases waiting same-key tasks even when doWork throws.
                    onFinished();
                }
            }
        }

        public void onFinished() {
            if (tag != null || key != null) {
                currentTaskKey.set(null);
                synchronized (TaskScheduler.class) {
                    pendingTasks.remove(this);
                    DelayedTask preempted = null;
                    if (key != null) {
                        // Look for a waiting task with the same key
                        for (int i = 0, size = pendingTasks.size(); i < size; ++i) {
                            if (key.equals(pendingTasks.get(i).key)) {
                                preempted = pendingTasks.remove(i);
                                break;
                            }
                        }
                        // Reschedule preempted task
                        if (preempted != null) {
                            // adjust delay
                            if (preempted.delay != 0)
                                preempted.delay = Math.max(0, deadline - System.currentTimeMillis());
                            // The new delay comes from this finishing task's deadline. If that was
                            // T+500 and it is now T+800, max(0, -300) gives 0, so the task runs at
                            // once.
                            schedule(preempted);
                        }
                    }
                }
            }
        }

        /* Task creation parameters */
        public String tag;
        /**
         * Absolute wall-clock time in ms; 0 when there was no delay.
         */
        public long deadline;
        public String key;
        /**
         * Delay in milliseconds; 0 means submit without scheduling.
         */
        public long delay;
        /** Future returned by the executor, if any. */
        public Future<?> future;
    }

}
