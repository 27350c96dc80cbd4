package app.brinomex.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs posted callbacks on the main thread and keeps pending counts.
 */
public final class MainThreadDispatcher {

	/** Runs posted callbacks and updates the pending count of their entry. */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only callback messages touch the counts. msg.obj must then be a RefCounter, or the
			// cast below fails.
			Runnable callback = msg.getCallback();
			if (callback != null) {
				callback.run();
				final RefCounter counter = (RefCounter) msg.obj;
				final Map<String,RefCounter> counts = MainThreadDispatcher.refCounts;
				synchronized (counts) {
					// When the count reaches zero, the entry under counter.key is removed and,
					// unless it is counter, put back.
					if (--counter.count == 0) {
						final RefCounter current = counts.remove(counter.key);
						if (current != counter) {
							counts.put(counter.key, current);
						}
					}
				}
			} else {
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Pending message counts by key.
	 */
	public static final Map<String,RefCounter> refCounts = new HashMap<String,RefCounter>();

	public static final class RefCounter {
		public String key;
		public int count;
	}
}
