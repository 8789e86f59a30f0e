/*
 * Shows install-related dialogs in response to local broadcasts. One lazily created instance
 * registers a receiver through DloAppHelper for six actions. The receiver sends each action to a
 * method that launches the package installer, asks the user to uninstall an app whose signature
 * differs, or updates the clear-files dialogs. Uninstall prompts that are still open are kept by
 * package name so they can be rebuilt when the manage screen resumes, and destroy unregisters the
 * receiver and drops the instance.
 */
package com.calsanor.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.calsanor.broadcast.BroadcastHelper;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MgmtUIHelper {
	public static final String TAG = "InstallUIHelper";
	/**
	 * Maps package name to display name for each uninstall prompt not yet answered; a second
	 * prompt for the same package overwrites the name.
	 */
	private Map<String, String> dialogMap = new HashMap<String, String>();

	/**
	 * Dialog objects currently shown for uninstall prompts, kept so they can be dismissed
	 * together.
	 */
	private Set<Dialog> dialogSet = new HashSet<Dialog>();

	private Dialog unZipDailog;

	public void installInSystem(String path) {
		Intent i = new Intent();
		// NEW_TASK is required because the activity is started from a Context that need not be an
		// Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(android.content.Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + new File(path).toString()),
				"application/vnd.android.package-archive");
		DloAppHelper.get().getmContext().startActivity(i);
	}

	/** single instance */
	private static MgmtUIHelper instance;

	public static MgmtUIHelper getInstance() {
		// Creating the instance also registers the receiver; because destroy clears this field,
		// the next call builds a fresh helper that is registered again.
		if (instance == null) {
			instance = new MgmtUIHelper();
		}
		return instance;
	}

	private MgmtUIHelper() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("INSTALL_IN_SYSTEM");
		filter.addAction("SIGNATURES_DIFFER");
		filter.addAction("MANAGE_ACTIVITY_ONRESUME");
		filter.addAction("HAS_BINDED_FILES");
		filter.addAction("CLEAR_BINDED_FILES_PROGRESS_CHANGED");
		filter.addAction("CLEAR_BINDED_FILES_FINISH");
		DloAppHelper.get().registerLocalReceiver(filter, receiver);
	}

	public void destroy() {
		DloAppHelper.get().unregisterLocalReceiver(receiver);
		instance = null;
		dialogMap.clear();
		dialogMap = null;
		for (Dialog dialog : dialogSet) {
			dialog.dismiss();
		}
		dialogSet.clear();
		dialogSet = null;
		if (unZipDailog != null) {
			unZipDailog.dismiss();
			unZipDailog = null;
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("INSTALL_IN_SYSTEM")) {
				String path = intent.getStringExtra("KEY_MANAGED_ITEM_KEY");

				installInSystem(path);
			} else if (action.equals("SIGNATURES_DIFFER")) {
				String pkgName = intent.getStringExtra("KEY_PACKAGE_NAME");
				String name = intent.getStringExtra("KEY_NAME");
				showUninstallOAppDialog(pkgName, name);
			} else if (action.equals("MANAGE_ACTIVITY_ONRESUME")) {
				// 重新显示尚未处理的卸载提示对话框
				if (dialogSet != null && dialogSet.size() > 0) {
					// dismiss() does not fire the OnCancelListener, so dialogMap keeps every
					// unanswered entry, and each one is rebuilt below as a new dialog on the
					// resumed screen.
					for (Dialog dialog : dialogSet) {
						dialog.dismiss();
					}
					dialogSet.clear();
				}
				if (dialogMap != null && dialogMap.size() > 0) {
					for (String key : dialogMap.keySet()) {
						// Re-showing puts the same key back into dialogMap, which only replaces a
						// value and leaves the map's structure unchanged, so the keySet iteration
						// carries on normally.
						showUninstallOAppDialog(key, dialogMap.get(key));
					}
				}
			} else if (action.equals("HAS_BINDED_FILES")) {
				String key = intent.getStringExtra("KEY_MANAGED_ITEM_KEY");
				showClearBindedFilesDialog(key);
			} else if (action.equals("CLEAR_BINDED_FILES_PROGRESS_CHANGED")) {

				// Defaults to -1 when the intent carries no KEY_PERCENT extra.
				int percent = intent.getIntExtra("KEY_PERCENT", -1);
				notifyClearingBindedFilesDialog(percent);
			} else if (action.equals("CLEAR_BINDED_FILES_FINISH")) {
				if (unZipDailog != null) {
					unZipDailog.dismiss();
					unZipDailog = null;
				}
			}

		}
	};

	public void showUninstallOAppDialog(final String pkgName, String name) {
		Context context = DloAppHelper.get().getmContext();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		StringBuilder sb = new StringBuilder("安装\"");
		sb.append(name).append("\"失败,新旧版应用签名不一致,请先卸载已安装的.");
		builder.setMessage(sb.toString());
		builder.setCancelable(true);
		builder.setTitle("提示");
		// Every way out of the prompt (uninstall, cancel button or back) removes it from both
		// collections so resume does not show it again; only this button asks for the old app to
		// be uninstalled.
		builder.setPositiveButton("卸载旧版应用", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				BroadcastHelper.sendUninstallOldApp(pkgName);
				dialogMap.remove(pkgName);
				dialogSet.remove(dialog);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				BroadcastHelper.sendCancelUninstallOldApp(pkgName);
				dialogMap.remove(pkgName);
				dialogSet.remove(dialog);
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				BroadcastHelper.sendCancelUninstallOldApp(pkgName);
				dialogMap.remove(pkgName);
				dialogSet.remove(dialog);
			}
		});

		Dialog dialog = builder.create();
		// The prompt is stored before it is shown so a later resume can rebuild it; two
		// SIGNATURES_DIFFER broadcasts for one package leave one map entry but two dialogs in the
		// set.
		dialogMap.put(pkgName, name);
		dialogSet.add(dialog);
		dialog.show();
	}

	public void showClearBindedFilesDialog(final String managedItemKey) {
	}

	public void notifyClearingBindedFilesDialog(int percent) {
	}

	public void showClearingBindedFilesDialog(String managedItemKey) {
	}

}
