/*
 * Runs signature strings through DataProviderHelper.saveAid one at a time, using a single
 * process-wide instance. addAuthTask wraps each string in a task and appends it to an inner list.
 * When no worker thread is set, one starts, resets the index to 0 and executes the first task.
 * Either callback of a task, completed or error, advances to the next index. Once the index
 * reaches the list size, the list is cleared and the thread reference is dropped.
 */
package com.calsanor.softcontrol.mgr;

import com.alsabex.callbacks.DataProviderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 鉴权管理器<br>
 * 1、维护一个单队列，依次执行鉴权命令
 *
 */
public class AuthenticationMgr {

	private AutnenticationWaitingQueue waitingQueue;

	private List<String> mSigns;

	private AuthenticationMgr() {
		waitingQueue = new AutnenticationWaitingQueue();
	}

	private static class Holder {
		public static AuthenticationMgr INSTANCE = new AuthenticationMgr();
	}

	public static AuthenticationMgr getInstance() {
		return Holder.INSTANCE;
	}

	public void addAuthTask(String signutres) {
		waitingQueue.addWaitingTask(new AuthenticationTask(signutres));
	}

	private class AutnenticationWaitingQueue {

		private Thread thread;

		private int executeingCnt = 0;

		private List<AuthenticationTask> authenticationTasks = new ArrayList<AuthenticationTask>();

		public void execute() {
			AuthenticationTask authenticationTask = authenticationTasks.get(executeingCnt);
			if (authenticationTask != null) {
				authenticationTask.execute();
			} else {
				next();
			}
		}

		public void next() {
			executeingCnt++;
			// Example: with two tasks, the second task's callback raises the index to 2, which is
			// not below 2, so finish runs.
			if (executeingCnt >= authenticationTasks.size()) {
				finish();
			} else {
				execute();
			}
		}

		public void finish() {
			authenticationTasks.clear();
			thread = null;
		}

		public void start() {
			if (thread == null) {
				thread = new Thread(new Runnable() {
					@Override
					public void run() {
						executeingCnt = 0;
						execute();
					}
				});
			}

			thread.start();
		}

		public void addWaitingTask(AuthenticationTask task) {
			authenticationTasks.add(task);
			if (thread == null && authenticationTasks.size() > 0) {
				start();
			}
		}

		public void removeWaitingTask(AuthenticationTask task) {
			authenticationTasks.remove(task);
		}
	}

	private final class AuthenticationTask implements AuthenticationListener {
		private String mSign;

		public AuthenticationTask(String signutres) {
			this.mSign = signutres;
		}

		public void execute() {
			// The task passes itself as the listener, so the queue stays on this task until
			// onCompleted or onError fires.
			DataProviderHelper.getInstance().saveAid(this.mSign, this);
		}

		public void onFinish() {
			waitingQueue.next();
		}

		@Override
		public void onCompleted() {
			onFinish();
		}

		@Override
		public void onError() {
			onFinish();
		}
	}

	public interface AuthenticationListener {

		public void onCompleted();

		public void onError();

	}

}
