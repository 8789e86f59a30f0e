/*
 * Records one catalogue resource, keyed by resource type id, id and package id, and equality and
 * hashCode use only those three keys. It can pass between Android components as a Parcelable:
 * writeToParcel packs two ints, four longs and six strings into arrays, and the Parcel constructor
 * unpacks them in the same order. Title, desc, counts, signatures and createdDate are not written,
 * so they come back as null or 0 after a round trip. The first spell is worked out from the name
 * on first use unless it was set or read from a parcel.
 */
package com.calsanor.softcontrol.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.calsanor.data.to.ResourceId;
import com.calsanor.util.StringHelper;

import java.util.Date;

public class ManagedItemInfo implements Parcelable {
	public static final String TAG = "ManagedItemInfo";

	/**
	 * Parcelable requires this field to rebuild objects; it passes the Parcel to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<ManagedItemInfo> CREATOR = new Parcelable.Creator<ManagedItemInfo>() {
		@Override
		public ManagedItemInfo createFromParcel(Parcel in) {
			return new ManagedItemInfo(in);
		}

		@Override
		public ManagedItemInfo[] newArray(int size) {
			return new ManagedItemInfo[size];
		}
	};

	private long resTypeId;
	private long id;
	private long pkgId;
	private long fileSize;
	private long praiseNum;
	private long downNum;

	private String signatures;
	private String name;
	private String title;
	private String desc;
	private String icon;
	private String pkgName;
	private String url;
	private String firstSpell;
	private int versionCode;
	private String versionName;
	private Date createdDate;
	private int isValid;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ManagedItemInfo() {
		super();
	}

	/**
	 * Must read exactly the arrays writeToParcel writes, with the same sizes and order: ints
	 * {isValid, versionCode}, longs {resTypeId, id, pkgId, fileSize}, strings {name, icon,
	 * pkgName, url, firstSpell, versionName}. Adding a parcelled field means changing both places
	 * and the array sizes together.
	 */
	public ManagedItemInfo(Parcel in) {
		int[] i = new int[2];
		in.readIntArray(i);
		isValid = i[0];
		versionCode = i[1];

		long[] l = new long[4];
		in.readLongArray(l);
		resTypeId = l[0];
		id = l[1];
		pkgId = l[2];
		fileSize = l[3];

		String[] s = new String[6];
		in.readStringArray(s);
		name = s[0];
		icon = s[1];
		pkgName = s[2];
		url = s[3];
		firstSpell = s[4];
		versionName = s[5];
	}

	/**
	 * Sets only the three key fields, which is enough for equals, hashCode and getResourceId; the
	 * strings stay null.
	 */
	public ManagedItemInfo(long resTypeId, long id, long pkgId) {
		super();
		this.resTypeId = resTypeId;
		this.id = id;
		this.pkgId = pkgId;
	}

	public ManagedItemInfo(long resTypeId, long id, long pkgId, String name,
			String icon, String pkgName, String url, long fileSize,
			String versionName, int versionCode, Date createdDate, String desc, long praiseNum, long downNum,String title,String signatures) {
		super();
		this.resTypeId = resTypeId;
		this.id = id;
		this.pkgId = pkgId;
		this.name = name;
		this.icon = icon;
		this.pkgName = pkgName;
		this.url = url;
		this.fileSize = fileSize;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.createdDate = createdDate;
		this.desc=desc;
		this.praiseNum=praiseNum;
		this.downNum=downNum;
		this.title=title;
		this.signatures = signatures;
	}

	public String getSignatures() {
		return signatures;
	}

	public void setSignatures(String signatures) {
		this.signatures = signatures;
	}

	public ResourceId getResourceId() {
		return new ResourceId(this.resTypeId, this.id, this.pkgId);
	}

	/**
	 * Derived from name on the first call and cached; a value set earlier, or read from a parcel,
	 * is returned as is.
	 */
	public String getFirstSpell() {
		if (firstSpell == null) {
			firstSpell = StringHelper.getFirstSpell(this.name);
		}
		return firstSpell;
	}

	public void setFirstSpell(String firstSpell) {
		this.firstSpell = firstSpell;
	}

	public long getResTypeId() {
		return resTypeId;
	}

	public long getId() {
		return id;
	}

	public long getPkgId() {
		return pkgId;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getUrl() {
		return url;
	}

	public long getFileSize() {
		return this.fileSize;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * Records with equal resTypeId, id and pkgId are equal even when their names, URLs or versions
	 * differ.
	 */
	@Override
	public boolean equals(Object object) {
		boolean bln = false;
		if (object instanceof ManagedItemInfo) {
			ManagedItemInfo androidRes = (ManagedItemInfo) object;

			if (this.resTypeId == androidRes.getResTypeId()
					&& this.id == androidRes.getId()
					&& this.pkgId == androidRes.getPkgId()) {
				bln = true;
			}
		}
		return bln;
	}

	/**
	 * Each ^ 0x1fL flips the low five bits of a key, and the compound *= multiplies in long and
	 * casts the result back to int. Example: resTypeId 1, id 2, pkgId 3 give factors 30, 29 and
	 * 28, so 37*30=1110, *29=32190, *28=901320. A key of 31 gives a factor of 0, which makes the
	 * hash 0. The hash agrees with equals because both use only the same three keys.
	 */
	@Override
	public int hashCode() {
		int i = 37;
		i *= resTypeId ^ 0x1fL;
		i *= id ^ 0x1fL;
		i *= pkgId ^ 0x1fL;
		return i;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(long praiseNum) {
		this.praiseNum = praiseNum;
	}

	public long getDownNum() {
		return downNum;
	}

	public void setDownNum(long downNum) {
		this.downNum = downNum;
	}

	public void setResTypeId(long resTypeId) {
		this.resTypeId = resTypeId;
	}

	/**
	 * The array order and sizes here are the contract read back by the Parcel constructor; flags
	 * is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeIntArray(new int[] { isValid, versionCode });
		dest.writeLongArray(new long[] { resTypeId, id, pkgId, fileSize });
		dest.writeStringArray(new String[] { name, icon, pkgName, url,
				firstSpell , versionName});
	}

	@Override
	public String toString() {
		return "ManagedItemInfo [resTypeId=" + resTypeId + ", id=" + id
				+ ", pkgId=" + pkgId + ", name=" + name + ", icon=" + icon
				+ ", pkgName=" + pkgName + ", url=" + url + ", fileSize="
				+ fileSize + ", firstSpell=" + firstSpell + ", versionCode="
				+ versionCode + ", versionName=" + versionName
				+ ", createdDate=" + createdDate + ", isValid=" + isValid
				+ ", desc=" + desc + ", praiseNum=" + praiseNum + ", downNum="
				+ downNum + "]";
	}
}
