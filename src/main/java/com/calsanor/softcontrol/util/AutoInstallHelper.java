/*
 * Runs package installs and uninstalls through a root shell: each call starts "su", writes pm
 * commands and then "exit" to its standard input, waits for the shell to end and reports the
 * outcome through a callback. The install and uninstall methods do this on a new background thread
 * and return at once, so callbacks arrive on that worker thread. The first callback carries START
 * with code -3 (0 for uninstall); the second carries the shell's exit value, or -1 after an
 * IOException, or -2 after an interruption. hasRooted runs the same handshake with no pm command
 * and blocks its caller.
 */
package com.calsanor.softcontrol.util;

import android.content.Context;

import java.io.IOException;
import java.io.PrintStream;

public abstract class AutoInstallHelper {

	/**
	 * Receives progress for one package; pkgName is null on the START call.
	 */
	public interface InstallCallback {
		public void callback(String pkgName, int installState, AutoInstallStates states);
	}

	public interface InstallCallbackNotUpdate
        {
                public void callback(int installState, AutoInstallStates states);
        }
	
	// quotes a value for the root shell so it is passed as one literal argument
	private static String shellQuote(String value) {
		// Each embedded quote closes the quoting, adds an escaped quote and reopens it, so a'b
		// becomes 'a'\''b'; a null value becomes the text null.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}
	
	public static void startInstall(final Context context, final String filePath, final String packageName,
			final AutoInstallType insatllStatus, final InstallCallback installCallback) {
		new Thread() {
			public void run() {
				Process process = null;
				PrintStream osStream = null;
				try {
					installCallback.callback(null, -3, AutoInstallStates.START);
					process = Runtime.getRuntime().exec("su");
					osStream = new PrintStream(process.getOutputStream());
					// For UPDATE the old package is first removed with -k, which keeps its data.
					// The reported state comes from the last pm command, because a bare exit
					// returns that command's status.
					if(insatllStatus == AutoInstallType.UPDATE) {
						osStream.println("pm uninstall -k " + shellQuote(packageName));
						osStream.println("pm install -r " + shellQuote(filePath));
					} else {
					    osStream.println("pm install -r " + shellQuote(filePath));
					}
					// Without exit and flush the shell keeps waiting for input and waitFor never
					// returns.
					osStream.println("exit");
					osStream.flush();
					process.waitFor();
					int state = process.exitValue();
					installCallback.callback(packageName, state, state == 0 ? AutoInstallStates.DONE
							: AutoInstallStates.ERROR);
				} catch (IOException e) {
					installCallback.callback(packageName, -1, AutoInstallStates.ERROR);
				} catch (InterruptedException e) {
					installCallback.callback(packageName, -2, AutoInstallStates.ERROR);
				} finally {
					// destroy runs on every path; after a failed exec process is still null and is
					// skipped.
					if (process != null) {
						process.destroy();
					}
				}
			}
		}.start();
	}

	public static void startInstall(final Context context, final String filePath,final InstallCallbackNotUpdate installCallback) {
		new Thread() {
			public void run() {
				Process process = null;
				PrintStream osStream = null;
				try {
					installCallback.callback(-3, AutoInstallStates.START);
					process = Runtime.getRuntime().exec("su");
					osStream = new PrintStream(process.getOutputStream());
					osStream.println("pm install -r " + shellQuote(filePath));
					osStream.println("exit");
					osStream.flush();
					process.waitFor();
					int state = process.exitValue();
					installCallback.callback( state,state == 0 ? AutoInstallStates.DONE: AutoInstallStates.ERROR);
				} catch (IOException e) {
					installCallback.callback( -1, AutoInstallStates.ERROR);
				} catch (InterruptedException e) {
					installCallback.callback(-2, AutoInstallStates.ERROR);
				} finally {
					if (process != null) {
						process.destroy();
					}
				}
			}
		}.start();
	}

	/**
	 * Blocks the calling thread until su ends, then returns its exit value: 0 when the shell ran,
	 * or -1 when exec or waiting throws.
	 */
	public static int hasRooted(Context context) {
		Process process = null;
		PrintStream osStream = null;
		int state = -1;
		try {
			process = Runtime.getRuntime().exec("su");
			osStream = new PrintStream(process.getOutputStream());
			osStream.println("exit");
			osStream.flush();
			state = process.waitFor();
		} catch (Exception e) {
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return state;
	}

	public static void unInstall(final Context context, final String packageName, final InstallCallback installCallback) {
		new Thread() {
			public void run() {
				Process process = null;
				PrintStream osStream = null;
				try {
					installCallback.callback(null, 0, AutoInstallStates.START);
					process = Runtime.getRuntime().exec("su");
					osStream = new PrintStream(process.getOutputStream());
					osStream.println("pm uninstall -k " + shellQuote(packageName));
					osStream.println("exit");
					osStream.flush();
					process.waitFor();
					int state = process.exitValue();
					// Unlike the install methods this reports DONE for any exit value, so callers
					// must check state to learn whether pm succeeded.
					installCallback.callback(packageName, state, AutoInstallStates.DONE);
				} catch (IOException e) {
					e.printStackTrace();
					installCallback.callback(packageName, -1, AutoInstallStates.ERROR);
				} catch (InterruptedException e) {
					e.printStackTrace();
					installCallback.callback(packageName, -2, AutoInstallStates.ERROR);
				} finally {
					if (process != null) {
						process.destroy();
					}
				}
			}
		}.start();
	}
	
	public enum AutoInstallStates {
		START, DONE, ERROR
	}
	
	public enum AutoInstallType {
		INSTALL, UPDATE
	}
}
