/*
 * Helpers for comparing packages and converting resource identifiers. Signature lists are compared
 * as sets, and an installed package's location is worked out from PackageManager data. ResourceId
 * values move between ManagedItemInfo lists, arrays and a text form of comma-separated fields
 * joined by semicolons. resourceIds2String output parsed by string2ResourceIds gives back the same
 * three numbers per entry. The list and array converters return null for null or empty input
 * rather than an empty result.
 */
package com.calsanor.softcontrol.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calsanor.data.to.ResourceId;
import com.calsanor.data.type.InstallLocation;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.domain.ManagedItemInfo;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Util {
	public final static String TAG = "com.calsanor.softcontrol.util";
	/**
     * 判断两个签名key是否相等
     * 
     * @param sig1
     * @param sig2
     * @return
     */
    public static boolean hasSameSignature(List<String> sig1, List<String> sig2) {
        boolean result = false;

        // Both null counts as equal and one null as unequal. Otherwise the sizes and the distinct
        // values must match, so [a, a, b] and [a, b, b] are equal: both have size 3 and the set
        // {a, b}.
        if (sig1 == null || sig2 == null) {
            if (sig1 == null && sig2 == null) {
                result = true;
            }
        } else {
            if (sig1.size() == sig2.size()) {
                Set<String> set = new HashSet<String>(sig1);
                if (set.equals(new HashSet<String>(sig2))) {
                    result = true;
                }
            }
        }
        return result;
    }
	
	/**
     * 获取安装位置，需要Android 2.2及以上版本
     * 
     * @param context
     * @param pkgName
     * @return 不支持时为UNKNOWN
     */
	public static InstallLocation getInstalledLocation(Context context, String pkgName) {
		InstallLocation installLocation = InstallLocation.UNKNOWN;
		// Before Froyo the method returns UNKNOWN without asking PackageManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
				// System apps count as ROM whatever their installLocation value.
				if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					installLocation = InstallLocation.ROM;
				} else {
					Field f = null;
					// installLocation is looked up by reflection, first on PackageInfo and then on
					// ApplicationInfo, and read from whichever object holds it; if neither has it,
					// the result stays UNKNOWN.
					try {
						f = PackageInfo.class.getField("installLocation");
					} catch (Exception e) {
						try {
							f = ApplicationInfo.class.getField("installLocation");
						} catch (Exception e2) {
							f = null;
						}
					}
					if (f != null) {
						int result = 0;
						try {
							result = f.getInt(pi);
						} catch (Exception e) {
							try {
								result = f.getInt(pi.applicationInfo);
							} catch (Exception e2) {
								result = 0;
							}
						}
						// The values -1 and 1 leave the result UNKNOWN. Any other value, including
						// 0 after a failed read, is decided by the APK path: /data/app/x.apk gives
						// PHONE, and a path outside /data/app and /system/app gives SDCARD.
						if (result != -1 && result != 1) {
							String apkPath = pi.applicationInfo.sourceDir;
							if (apkPath.startsWith("/data/app") || apkPath.startsWith("/system/app")) {
								installLocation = InstallLocation.PHONE;
							} else {
								installLocation = InstallLocation.SDCARD;
							}
						}
					}
				}
			} catch (Exception e) {
				// A missing package or any other error while reading gives UNKNOWN.
				installLocation = InstallLocation.UNKNOWN;
			}
		}
		return installLocation;
	}
	
	/**
     * 判断textItem是否为pkgItem安装包生成的
     * 
     * @param pkgItem
     * @param textItem
     * @return true表示是
     */
    public static boolean isAppInstallFromApk(ManagedItem pkgItem, ManagedItem textItem) {
        boolean result = false;

        // The checks must all pass, in order: same package name, same version code, equal non-null
        // version names, and non-null signature lists that hasSameSignature accepts. Any null item
        // gives false.
        if (pkgItem != null && textItem != null) {
            String pkgPkg = pkgItem.getPackagName();
            String textPkg = textItem.getPackagName();
            if (pkgPkg != null && pkgPkg != null && pkgPkg.equals(textPkg)) {
                if (pkgItem.getVersionCode() == textItem.getVersionCode()) {
                    String pkgName = pkgItem.getVersionName();
                    String textName = textItem.getVersionName();
                    if (pkgName != null && textName != null && pkgName.equals(textName)) {
                        List<String> signature1 = textItem.getSignatures();
                        List<String> signature2 = pkgItem.getSignatures();
                        if (signature1 != null && signature2 != null) {
                            if (hasSameSignature(signature1, signature2)) {
                                result = true;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }
	
    public static ResourceId[]  infos2ResourceIds(List<ManagedItemInfo> infos){
    	ResourceId[] ids = null;
    	// Each info becomes a ResourceId of (resTypeId, id, pkgId) in list order; a null or empty
    	// list returns null.
    	if(infos != null && infos.size() > 0){
    		ids = new ResourceId[infos.size()];
    		for(int i=0; i<infos.size();i++){
    			ManagedItemInfo info = infos.get(i);
    			ids[i] = new ResourceId((long)info.getResTypeId() ,
    								    (long)info.getId()  ,
    								    (long)info.getPkgId()  ); 
    		}
    	   	    	
    	}
    	return ids;
    }
    public static String  resourceId2String(ResourceId id){
    	String str = null;
    	if(id != null){
    		StringBuffer sb = new StringBuffer();
    		// Fields are written in the order string2ResourceId reads them, so ResourceId(3, 10,
    		// 7) becomes "3,10,7".
    		sb.append(id.getResTypeId()).append(",");
    		sb.append(id.getId()).append(",");
    		sb.append(id.getPkgId());
    		
    		str = sb.toString();
    	}
    	return str;
    }
    public static String  resourceIds2String(ResourceId[] ids){
    	String str = null;
    	if(ids != null && ids.length >0){
    		StringBuffer sb = new StringBuffer();
    		for(int i=0; i<ids.length; i++){
    			ResourceId id = ids[i];
    			sb.append(resourceId2String(id));    			
    			// Semicolons go only between entries, giving "3,10,7;4,11,7" for two ids; a null
    			// element is appended as the text null.
    			if(i != ids.length-1){
    				sb.append(";");
    			}
    		}
    		str = sb.toString();
    	}
    	return str;
    }
    
    public static ResourceId string2ResourceId(String str){
    	ResourceId id = null;
    	if(str != null){
    		try {
    		// Any failure, such as fewer than three parts or a non-numeric part, returns null;
    		// parts after the third are ignored.
    		String[] arr = str.split(",");
    			id = new ResourceId(Long.parseLong(arr[0]),
    					            Long.parseLong(arr[1]),
    					            Long.parseLong(arr[2]));
    		} catch(Exception ex){
    			
    		}
    	}
    	return id;
    }
    
    public static ResourceId[] string2ResourceIds(String str){
    	ResourceId[] ids = null;
    	if(str != null){
    		try {
    			// A bad entry becomes a null element instead of failing the whole array. An empty
    			// string gives one null entry, since split returns a single empty part.
    			String[] arr = str.split(";");
    			if(arr != null && arr.length > 0){
    				ids = new ResourceId[arr.length];
    				for(int i=0; i<arr.length;i++){
    					ResourceId id = string2ResourceId(arr[i]);
    					ids[i] = id;
    				}
    			}
    		} catch(Exception ex){
    			ids = null;
    		}
    	}
    	return ids;
    }
    
    /**
     * Same conversion as infos2ResourceIds, applied to an item's infos; returns null for a null
     * item or no infos.
     */
    public static ResourceId[] managedItem2ResourceIds(ManagedItem item){
    	ResourceId[] ids = null;
    	if(item != null){
    		List<ManagedItemInfo> infos = item.getManageItemInfos();
    		if(infos != null && infos.size() != 0){
    			ids = new ResourceId[infos.size()];
    			for(int i=0; i<infos.size(); i++){
    				ManagedItemInfo info = infos.get(i);
    				ids[i] = new ResourceId(info.getResTypeId() ,
    										info.getId() ,
    										info.getPkgId() );
    			}
    		}
    	}
    	return ids;
    }
}
