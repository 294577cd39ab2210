package scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Runs periodic tasks of the whole program on one shared scheduler thread.
 */
public final class TaskScheduler {

	private TaskScheduler() {}

	@NotNull
	public static ScheduledFuture<?> scheduleAtFixedRate(@NotNull Runnable task, long initialDelay, long period,
			@NotNull TimeUnit unit) {
		// All tasks share one thread, so a slow run delays the others. A run that throws cancels
		// that task's later runs.
		return executor.scheduleAtFixedRate(task, initialDelay, period, unit);
	}

	@NotNull
	private static final ScheduledExecutorService executor =
			Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@NotNull
				@Override
				public Thread newThread(@NotNull Runnable runnable) {
					Thread thread = new Thread(runnable, "TaskScheduler");
					// Daemon so a program that uses the library can still exit.
					thread.setDaemon(true);
					return thread;
				}
			});
}
