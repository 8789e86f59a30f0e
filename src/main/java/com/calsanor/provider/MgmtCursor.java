/*
 * Builds Android cursors for management lists from lists of ManagedItem or ManagedItemInfo. Each
 * static factory sorts or groups its input, adds one MatrixCursor row per item through a matching
 * fill method, and wraps the cursor together with a Bundle of extras. In sectioned lists, headers
 * and items share one running position counter, so SECTION_POSITION and ITEM_POSITION interleave
 * into a flat list in which cursor row n sits at ITEM_POSITION[n]. The wrapper hands the bundle
 * out through getExtras and reports itself closed once the wrapped matrix cursor is closed.
 */
package com.calsanor.provider;

import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.os.Bundle;

import com.calsanor.data.type.InstallLocation;
import com.calsanor.data.type.SortType;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.domain.ManagedItemInfo;
import com.calsanor.softcontrol.util.ManagedItemComparator;
import com.calsanor.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MgmtCursor extends CursorWrapper implements MgmtContract, MgmtColumns {

	/**
	 * Bundle keys written by the sectioned factories: the header labels, the flat positions of the
	 * headers, and the flat positions of the item rows.
	 */
	public static final String SECTION_TEXT = "SECTION_TEXT";
	public static final String SECTION_POSITION = "SECTION_POSITION";
	public static final String ITEM_POSITION = "ITEM_POSITION";

	/**
	 * Bundle key for the number of rows getAppDirCursor put in the updatable group, so a reader
	 * can tell those leading rows apart from the sorted rows after them.
	 */
	public static final String UPITEM_SIZE = "UPITEM_SIZE";

	/**
	 * The same MatrixCursor that is handed to the superclass, kept so isClosed can check it
	 * directly.
	 */
	protected final MatrixCursor mOutput;
	protected final Bundle mExtras;

	public MgmtCursor(MatrixCursor cursor, Bundle extras) {
		super(cursor);
		mOutput = cursor;
		mExtras = extras;
	}

	@Override
	public Bundle getExtras() {
		// Returns a fresh copy, so callers that change the returned bundle leave mExtras as it is;
		// with no extras the shared Bundle.EMPTY is returned.
		if (mExtras == null)
			return Bundle.EMPTY;
		Bundle extras = new Bundle();
		extras.putAll(mExtras);
		return extras;
	}

	@Override
	public void setExtras(Bundle extras) {
		// Merges the given entries into the existing extras instead of replacing them, so keys
		// such as SORT stay unless the argument overwrites them.
		this.mExtras.putAll(extras);
	}

	@Override
	public boolean isClosed() {
		// Reports closed as soon as the wrapped matrix cursor is absent or closed, before asking
		// the CursorWrapper state.
		if (mOutput == null || mOutput.isClosed())
			return true;
		return super.isClosed();
	}

	/**
	 * Fills matrixCursor with app rows and records section layout in bundle. An optional updatable
	 * group comes first, then groups chosen by sort. Example: two updatable items and one item
	 * dated today give headers at 0 and 3 and items at 1, 2 and 4.
	 */
	public static MgmtCursor getAppDirCursor(List<ManagedItem> upItems, List<ManagedItem> appItems, SortType sort, String[] projection, MatrixCursor matrixCursor, Bundle bundle) {
		final int size = appItems.size();
		final ArrayList<String> secTexts = new ArrayList<String>();
		final ArrayList<Integer> secPositions = new ArrayList<Integer>();
		final ArrayList<Integer> itPositions = new ArrayList<Integer>();

		// SORT is written again near the end, because the default branch may change sort to
		// NAME_ASC.
		bundle.putString("SORT", sort.name());
		int pos = 0;

		// This count goes into UPITEM_SIZE, and it is 0 when upItems is null.
		int upItemSize = upItems == null ? 0 : upItems.size();
		//可以插入升级应用分组
		if (upItems != null && !upItems.isEmpty()) {
			secTexts.add("SECTION_UPDATABLE");
			secPositions.add(pos++);

			for (int i = 0; i < upItemSize; i++) {
				ManagedItem upItem = upItems.get(i);
				// Each updatable row describes the installed item linked to the entry, not the
				// entry itself.
				fillAppRow(upItem.getInstalledManagedItem(), matrixCursor.newRow(), bundle);
				itPositions.add(pos++);
			}
		}

		switch (sort) {
		case DATE_DESC:// 按日期
			// Items are sorted newest first before bucketing, so each bucket keeps that order.
			Collections.sort(appItems, ManagedItemComparator.DATE_DESC);
			ArrayList<ManagedItem> tarr = new ArrayList<ManagedItem>();
			ArrayList<ManagedItem> warr = new ArrayList<ManagedItem>();
			ArrayList<ManagedItem> oarr = new ArrayList<ManagedItem>();

			Date nowDate = new Date();
			for (int i = 0; i < appItems.size(); i++) {
				ManagedItem mi = appItems.get(i);
				// A day difference of 0 goes to the first bucket, 1 to 6 to the second, and
				// anything else, negative values included, to the third.
				long diff = DateUtil.getInstance().diffDate(
						3, nowDate, mi.getCreateDate());
				if (diff == 0) {
					tarr.add(mi);
				} else if (diff < 7) {
					warr.add(mi);
				} else {
					oarr.add(mi);
				}
			}
			// Empty buckets produce neither a header nor a position, so the emitted sections vary
			// with the data.
			if (tarr.size() > 0) {
				secTexts.add("今天");
				secPositions.add(pos++);
				for (int i = 0; i < tarr.size(); i++) {
					ManagedItem item = tarr.get(i);
					fillAppRow(item, matrixCursor.newRow(), bundle);
					itPositions.add(pos++);
				}
			}

			if (warr.size() > 0) {
				secTexts.add("一周内");
				secPositions.add(pos++);
				for (int i = 0; i < warr.size(); i++) {
					ManagedItem item = warr.get(i);
					fillAppRow(item, matrixCursor.newRow(), bundle);
					itPositions.add(pos++);
				}
			}
			if (oarr.size() > 0) {
				secTexts.add("更早");
				secPositions.add(pos++);
				for (int i = 0; i < oarr.size(); i++) {
					ManagedItem item = oarr.get(i);
					fillAppRow(item, matrixCursor.newRow(), bundle);
					itPositions.add(pos++);
				}
			}
			break;
		case LOCATION:// 按位置
			// Sorted by name, so each location group is in name order.
			Collections.sort(appItems, ManagedItemComparator.NAME_ASC);
			ArrayList<ManagedItem> sdarr = new ArrayList<ManagedItem>();
			ArrayList<ManagedItem> parr = new ArrayList<ManagedItem>();
			ArrayList<ManagedItem> unarr = new ArrayList<ManagedItem>();
			for (int i = 0; i < appItems.size(); i++) {
				ManagedItem mi = appItems.get(i);
				InstallLocation location = mi.getInstallLocation();
				switch (location) {
				case PHONE:
					parr.add(mi);
					break;
				case SDCARD:
					sdarr.add(mi);
					break;
				default:
					unarr.add(mi);
					break;
				}
			}
			// Items with an install location other than PHONE or SDCARD are listed after the phone
			// items under the same header.
			parr.addAll(unarr);

			// The SD card group is emitted before the phone group.
			if (sdarr.size() > 0) {
				secTexts.add("SD卡中");
				secPositions.add(pos++);
				for (int i = 0; i < sdarr.size(); i++) {
					ManagedItem item = sdarr.get(i);
					fillAppRow(item, matrixCursor.newRow(), bundle);
					itPositions.add(pos++);
				}
			}

			if (parr.size() > 0) {
				secTexts.add("手机内存中");
				secPositions.add(pos++);
				for (int i = 0; i < parr.size(); i++) {
					ManagedItem item = parr.get(i);
					fillAppRow(item, matrixCursor.newRow(), bundle);
					itPositions.add(pos++);
				}
			}

			break;

		case NAME_ASC:// 按应用名称A-Z
		default:
			// Any other sort value is handled as NAME_ASC and stored that way in the bundle.
			sort = SortType.NAME_ASC;
			HashMap<String, List<ManagedItem>> gameMap = new HashMap<String, List<ManagedItem>>();
			// Groups items by first spelling; within a group, items keep the order of appItems,
			// since this branch does not sort.
			for (int i = 0; i < size; i++) {
				ManagedItem managedItem = appItems.get(i);
				String fName = managedItem.getFirstSpell();
				List<ManagedItem> currMis = gameMap.get(fName);
				if (currMis == null) {
					currMis = new ArrayList<ManagedItem>();
				}
				currMis.add(managedItem);
				gameMap.put(fName, currMis);
			}

			// Sections appear in the order of ADAPTER_SECTION_ARR; a first spelling missing from
			// that array gets no header, and its items are left out of the cursor.
			for (int i = 0; i < ADAPTER_SECTION_ARR.length; i++) {
				String sec = ADAPTER_SECTION_ARR[i];
				if (gameMap.containsKey(sec)) {
					secTexts.add(sec);
					secPositions.add(pos++);
					List<ManagedItem> mis = gameMap.get(sec);
					for (ManagedItem mi : mis) {
						fillAppRow(mi, matrixCursor.newRow(), bundle);
						itPositions.add(pos++);
					}
				}
			}

			break;
		}

		// Boxed position lists are copied into int arrays, since Bundle stores primitive int
		// arrays.
		final int secPSize = secPositions.size();
		final int itPSize = itPositions.size();
		final int[] sectionPosition = new int[secPSize];
		final int[] itemPosition = new int[itPSize];

		for (int i = 0; i < sectionPosition.length; i++) {
			sectionPosition[i] = secPositions.get(i);
		}

		for (int i = 0; i < itemPosition.length; i++) {
			itemPosition[i] = itPositions.get(i);
		}

		bundle.putString("SORT", sort.name());
		bundle.putStringArray(SECTION_TEXT, secTexts.toArray(new String[secTexts.size()]));
		bundle.putIntArray(SECTION_POSITION, sectionPosition);
		bundle.putIntArray(ITEM_POSITION, itemPosition);
		bundle.putInt(UPITEM_SIZE, upItemSize);

		return new MgmtCursor(matrixCursor, bundle);
	}

	/**
	 * Adds one app row. Values are added by position, so their order must match the columns the
	 * MatrixCursor was built with. The info count is -1 when the infos are not loaded and the real
	 * count otherwise.
	 */
	private static void fillAppRow(ManagedItem mi, MatrixCursor.RowBuilder builder, Bundle bundle) {
		List<ManagedItemInfo> ups = mi.getUpgradeInfos();
		ArrayList<ManagedItemInfo> mis = (ArrayList<ManagedItemInfo>) mi.getManageItemInfos();
		int misSize = mi.isManageItemInfosLoaded() ? (mis == null ? 0 : mis.size()) : -1;
		// The single info's ids are written only when exactly one info exists; otherwise the three
		// id columns get 0L.
		ManagedItemInfo misMi = misSize == 1 ? mis.get(0) : null;

		String pn = mi.getPackagName();

		builder.add(pn);
		builder.add(mi.getName());
		builder.add(mi.getFileSize());
		builder.add(mi.getInstallLocation().name());
		builder.add(mi.getVersionName());
		builder.add(misSize);
		builder.add(misMi == null ? 0L : misMi.getId());
		builder.add(misMi == null ? 0L : misMi.getResTypeId());
		builder.add(misMi == null ? 0L : misMi.getPkgId());
		builder.add(mi.getUpgradeStatus().name());
		// The upgrade version name column is filled only when exactly one upgrade exists, and it
		// is null for zero or several.
		builder.add(ups == null ? 0 : ups.size());
		if (ups != null && ups.size() == 1) {
			builder.add(ups.get(0).getVersionName());
		} else {
			builder.add(null);
		}

		// The bundle key is derived from the package name, so each package with loaded infos gets
		// its own entry, and a repeated package overwrites the earlier one.
		String keyName = pn + "_MANAGEDITEM_INFO_ARR";
		if (misSize > 0) {
			ManagedItemInfo[] arr = new ManagedItemInfo[misSize];
			for (int i = 0; i < misSize; i++) {
				arr[i] = mis.get(i);
			}
			// putParcelableArrayList needs an ArrayList, which is why the info list is cast to one
			// above.
			bundle.putParcelableArrayList(keyName, mis);
		}
		// The version code is the last column, added after the bundle work.
		builder.add((long) mi.getVersionCode());
	}

	/**
	 * Fills one row per task and adds no section data. Only DATE_ASC and NAME_ASC add rows; any
	 * other sort returns an empty cursor whose bundle holds only SORT.
	 */
	public static MgmtCursor getTaskDirCursor(List<ManagedItem> taskItems, SortType sort, String[] projection, MatrixCursor matrixCursor, Bundle bundle) {
		bundle.putString("SORT", sort.name());
		switch (sort) {
		case DATE_ASC:
			Collections.sort(taskItems, ManagedItemComparator.DATE_ASC);
			for (ManagedItem mi : taskItems) {
				fillTaskRow(mi, matrixCursor.newRow(), bundle);
			}
			break;
		case NAME_ASC:
			Collections.sort(taskItems, ManagedItemComparator.NAME_ASC);
			for (ManagedItem mi : taskItems) {
				fillTaskRow(mi, matrixCursor.newRow(), bundle);
			}
			break;
		default:
			break;
		}

		return new MgmtCursor(matrixCursor, bundle);
	}

	/**
	 * The info count here is the seventh column, not the sixth as in app rows, and the icon comes
	 * from the first info whenever at least one exists.
	 */
	private static void fillTaskRow(ManagedItem mi, MatrixCursor.RowBuilder builder, Bundle bundle) {
		List<ManagedItemInfo> mis = mi.getManageItemInfos();
		int misSize = mi.isManageItemInfosLoaded() ? (mis == null ? 0 : mis.size()) : -1;
		ManagedItemInfo misMi = misSize == 1 ? mis.get(0) : null;
		builder.add(mi.getUrl());
		builder.add(mi.getName());
		builder.add(misSize > 0 ? mis.get(0).getIcon() : null);
		builder.add(mi.getDownloadingStatus());
		builder.add(misMi == null ? 0L : misMi.getId());
		builder.add(misMi == null ? 0L : misMi.getResTypeId());
		builder.add(misSize);
		builder.add(misMi == null ? 0L : misMi.getPkgId());
		builder.add(mi.getPackagName());
		builder.add(mi.getDesc());
		// Counts are widened to long so the row stores a 64-bit integer value.
		builder.add((long) mi.getPraiseNum());
		builder.add((long) mi.getDownNum());
	}

	/**
	 * Adds one row per info in list order, with no sorting or sections. The full list and the
	 * bundle are passed to each row fill.
	 */
	public static MgmtCursor getManageInfoCursor(List<ManagedItemInfo> mis, String[] projection, MatrixCursor matrixCursor, Bundle bundle) {
		int size = mis.size();

		for (int i = 0; i < size; i++) {
			ManagedItemInfo mi = mis.get(i);
			fillManageInfoRow(mi, mis, matrixCursor.newRow(), bundle);
		}

		return new MgmtCursor(matrixCursor, bundle);
	}

	/**
	 * Nine columns in a fixed order; the file size is widened to long.
	 */
	private static void fillManageInfoRow(ManagedItemInfo mi, List<ManagedItemInfo> mis, MatrixCursor.RowBuilder builder, Bundle bundle) {
		builder.add(mi.getResTypeId());
		builder.add(mi.getId());
		builder.add(mi.getPkgId());
		builder.add(mi.getName());
		builder.add(mi.getIcon());
		builder.add(mi.getPkgName());
		builder.add((long) mi.getFileSize());
		builder.add(mi.getVersionCode());
		builder.add(mi.getVersionName());
	}

	/**
	 * Fills APK rows with section layout and also sums the file sizes of the input items into
	 * EXTRAS_KEY_APK_DIR_USED_SIZE. Sort values not handled below leave the cursor empty and the
	 * total at 0.
	 */
	public static MgmtCursor getApkDirCursor(List<ManagedItem> apkItems, SortType sort, String[] projection, MatrixCursor matrixCursor, Bundle bundle) {
		final int size = apkItems.size();
		long totalUsedSize = 0;
		ArrayList<String> secTexts = new ArrayList<String>();
		ArrayList<Integer> secPositions = new ArrayList<Integer>();
		ArrayList<Integer> itPositions = new ArrayList<Integer>();
		int pos = 0;

		switch (sort) {
		case DATE_DESC:// 按日期
			Collections.sort(apkItems, ManagedItemComparator.DATE_DESC);
			int todSize = 0;
			int weekSize = 0;
			int befSize = 0;
			Date nowDate = new Date();
			for (int i = 0; i < size; i++) {
				ManagedItem apk = apkItems.get(i);
				// A zero file size adds 0 either way, so the total is the plain sum of sizes.
				totalUsedSize += (apk.getFileSize() == 0 ? 0 : apk.getFileSize());
				long diff = DateUtil.getInstance().diffDate(
						3, nowDate, apk.getCreateDate());
				if (diff == 0) {
					todSize++;
				} else if (diff < 7) {
					weekSize++;
				} else {
					befSize++;
				}
			}

			// Rows are taken by index slices of the sorted list and not from separate lists, so
			// this relies on the newest-first sort keeping each bucket together. Example: todSize
			// 2 and weekSize 3 take week rows from indices 2 to 4 and older rows from index 5.
			if (todSize > 0) {
				secTexts.add("今天");
				secPositions.add(pos++);
				for (int i = 0; i < todSize; i++) {
					ManagedItem item = apkItems.get(i);
					fillApkRow(item, matrixCursor.newRow(), bundle);
					itPositions.add(pos++);
				}
			}

			if (weekSize > 0) {
				secTexts.add("一周内");
				secPositions.add(pos++);
				for (int i = 0; i < weekSize; i++) {
					ManagedItem item = apkItems.get(i + todSize);
					fillApkRow(item, matrixCursor.newRow(), bundle);
					itPositions.add(pos++);
				}
			}
			if (befSize > 0) {
				secTexts.add("更早");
				secPositions.add(pos++);
				for (int i = 0; i < befSize; i++) {
					ManagedItem item = apkItems.get(i + todSize + weekSize);
					fillApkRow(item, matrixCursor.newRow(), bundle);
					itPositions.add(pos++);
				}
			}
			break;
		case INSTALL_STATE:
			Collections.sort(apkItems, ManagedItemComparator.NAME_ASC);
			List<ManagedItem> installArrList = new ArrayList<>();
			List<ManagedItem> uninstallArrList = new ArrayList<>();
			ManagedItem currentManagedItem = null;
			for (int i = 0; i < size; i++) {
				currentManagedItem = apkItems.get(i);
				totalUsedSize += (currentManagedItem.getFileSize() == 0 ? 0 : currentManagedItem.getFileSize());

				// An APK counts as installed when it has a linked installed item; installed APKs
				// form the first section.
				if (currentManagedItem.getInstalledManagedItem() != null) {
					installArrList.add(currentManagedItem);
				} else {
					uninstallArrList.add(currentManagedItem);
				}
			}
			pos = 0;
			if (installArrList.size() > 0) {
				secTexts.add("已安装");
				secPositions.add(pos++);
				for (int i = 0; i < installArrList.size(); i++) {
					ManagedItem item = installArrList.get(i);
					fillApkRow(item, matrixCursor.newRow(), bundle);
					itPositions.add(pos++);
				}
			}
			if (uninstallArrList.size() > 0) {
				secTexts.add("未安装");
				secPositions.add(pos++);
				for (int i = 0; i < uninstallArrList.size(); i++) {
					ManagedItem item = uninstallArrList.get(i);
					fillApkRow(item, matrixCursor.newRow(), bundle);
					itPositions.add(pos++);
				}
			}
			break;
		case NAME_ASC:// 按应用名称A-Z
			// Like the app name grouping, items keep input order within a first spelling, and
			// spellings missing from ADAPTER_SECTION_ARR are left out of the rows, though their
			// sizes still count toward the total.
			HashMap<String, List<ManagedItem>> apkMap = new HashMap<String, List<ManagedItem>>();
			for (int i = 0; i < size; i++) {
				ManagedItem mApk = apkItems.get(i);
				if (mApk.getFileSize() != 0) {
					totalUsedSize += mApk.getFileSize();
				}

				String fName = mApk.getFirstSpell();
				List<ManagedItem> items = apkMap.get(fName);
				if (items == null) {
					items = new ArrayList<ManagedItem>();
				}
				items.add(mApk);
				apkMap.put(fName, items);
			}

			for (int i = 0; i < ADAPTER_SECTION_ARR.length; i++) {
				String fName = ADAPTER_SECTION_ARR[i];
				if (apkMap.containsKey(fName)) {
					secTexts.add(fName);
					secPositions.add(pos++);
					List<ManagedItem> items = apkMap.get(fName);

					for (ManagedItem ma : items) {
						fillApkRow(ma, matrixCursor.newRow(), bundle);
						itPositions.add(pos++);
					}
				}
			}
			break;
		default:
			break;
		}
		final int secPSize = secPositions.size();
		final int itPSize = itPositions.size();
		final int[] sectionPosition = new int[secPSize];
		final int[] itemPosition = new int[itPSize];

		for (int i = 0; i < sectionPosition.length; i++) {
			sectionPosition[i] = secPositions.get(i);
		}

		for (int i = 0; i < itemPosition.length; i++) {
			itemPosition[i] = itPositions.get(i);
		}

		bundle.putString("SORT", sort.name());
		bundle.putStringArray(SECTION_TEXT, secTexts.toArray(new String[secTexts.size()]));
		bundle.putIntArray(SECTION_POSITION, sectionPosition);
		bundle.putIntArray(ITEM_POSITION, itemPosition);
		bundle.putLong("EXTRAS_KEY_APK_DIR_USED_SIZE", totalUsedSize);
		return new MgmtCursor(matrixCursor, bundle);
	}

	/**
	 * Adds one APK row in a fixed column order. The installed version columns are null and 0L when
	 * no installed item is linked.
	 */
	private static void fillApkRow(ManagedItem mi, MatrixCursor.RowBuilder builder, Bundle bundle) {
		List<ManagedItemInfo> mis = mi.getManageItemInfos();
		int misSize = mi.isManageItemInfosLoaded() ? (mis == null ? 0 : mis.size()) : -1;
		ManagedItemInfo misMi = misSize == 1 ? mis.get(0) : null;
		builder.add(mi.getFileAbsolutePath());
		builder.add(mi.getName());
		builder.add(misSize > 0 ? mis.get(0).getIcon() : null);
		builder.add(mi.getVersionName());
		builder.add((long) mi.getVersionCode());
		builder.add(mi.getFileSize());
		builder.add(mi.getInstallStatus().name());
		builder.add(mi.getPackagName());
		builder.add(misSize);
		builder.add(misMi == null ? 0L : misMi.getId());
		builder.add(misMi == null ? 0L : misMi.getResTypeId());
		builder.add(misMi == null ? 0L : misMi.getPkgId());
		// Several infos are stored in the bundle under the plain package name. A single info is
		// already in the row's id columns, so it gets no bundle entry.
		if (misSize > 1) {
			ArrayList<ManagedItemInfo> arr = new ArrayList<>();
			arr.addAll(mis);
			bundle.putParcelableArrayList(mi.getPackagName(), arr);
		}
		ManagedItem installMi = mi.getInstalledManagedItem();
		builder.add(installMi != null ? installMi.getVersionName() : null);
		builder.add(installMi != null ? (long) installMi.getVersionCode() : 0L);
		builder.add(mi.getDesc());
		builder.add((long) mi.getPraiseNum());
		builder.add((long) mi.getDownNum());
	}
}
