package com.telvevel.concurrent;

import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * A background task on a SwingWorker. onProgress and onComplete run on the event thread, and
 * neither runs once the task is cancelled.
 *
 * @param <P> parameter type
 * @param <G> type of the progress updates
 * @param <R> result type
 */
public abstract class AsyncTaskAbstract<P, G, R> {

	private final Worker m_worker = new Worker();

	public abstract R doBackgroundTask();

	public abstract void onProgress(List<G> chunks);

	public abstract void onComplete(R result);

	public void executeTask() {
		m_worker.execute();
	}

	public void cancelTask(boolean mayInterruptIfRunning) {
		m_worker.cancel(mayInterruptIfRunning);
	}

	public boolean isTerminated() {
		return m_worker.isDone();
	}

	public boolean isTaskCancelled() {
		return m_worker.isCancelled();
	}

	public void publishUpdateInfo(G info) {
		m_worker.publishInfo(info);
	}

	private class Worker extends SwingWorker<R, G> {

		@SuppressWarnings("unchecked")
		void publishInfo(G info) {
			publish(info);
		}

		@Override
		protected R doInBackground() {
			return doBackgroundTask();
		}

		@Override
		protected void process(List<G> chunks) {
			if (!isCancelled()) {
				onProgress(chunks);
			}
		}

		@Override
		protected void done() {
			if (!isCancelled()) {
				try {
					onComplete(get());
				} catch (InterruptedException | ExecutionException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
