package com.calsanor.net;

import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import com.calsanor.data.api.Api;
import com.calsanor.data.type.DataType;
import com.calsanor.data.type.ResourceType;
import com.alsabex.callbacks.DloAppHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * StoreUri工具类
 * <P>
 * 用于根据传入参数生成合适的uri地址，
 * </P>
 *
 */
public abstract class UriHelper {

	public static final String MERGE_THUMB_API_PREFIX = "http://res.d.cn:8080/imagehandler/get";

	public static final String PARAM_GETAPPINFO_ID = "id";

	/**
	 * This one parser is shared by all callers. parseUrl stores the parsed pairs inside the object
	 * itself, which is why replaceQueryParameter locks on it for the whole parse-and-read.
	 */
	private static final UrlQuerySanitizer sUrlQueryParser = createUrlQueryParser();

	/**
	 * Holds the base API address as a string and is used only as the %s prefix in
	 * getDownCounterUrl.
	 */
	private static final Object API_PREFIX = Api.BASE_URI.toString();

	/* 分页参数 */
	public static final String PARAM_PAGE_NO = "pn";
	public static final String PARAM_PAGE_SIZE = "ps";



	/**
	 * Accepts any parameter name and sanitizes values with the all-but-nul rule, so every pair in
	 * a parsed URL shows up in getParameterList, not just registered names.
	 */
	private static UrlQuerySanitizer createUrlQueryParser() {
		UrlQuerySanitizer sanitizer = new UnicodeUrlQuerySanitizer();
		sanitizer.setAllowUnregisteredParamaters(true);

		UrlQuerySanitizer.ValueSanitizer valueSanitizer = UrlQuerySanitizer.getAllButNulLegal();
		sanitizer.setUnregisteredParameterValueSanitizer(valueSanitizer);
		return sanitizer;
	}

	/**
	 * 替代URI中的某一个参数的值
	 *
	 * @param uri
	 * @param parameter
	 * @param value
	 * @return
	 */
	public static Uri replaceQueryParameter(Uri uri, String parameter, String value) {
		// Rebuilds the whole query. The URL is parsed into decoded pairs and the builder's query
		// is emptied. Each pair is then re-appended in its original order, with every occurrence
		// of the given parameter set to the new value, and the parameter goes at the end if it
		// never occurred. For example, "a?pn=2&ps=10" with pn and 3 gives "a?pn=3&ps=10", while
		// with st and 1 it gives "a?pn=2&ps=10&st=1".
		UrlQuerySanitizer parser = sUrlQueryParser;
		synchronized (parser) {
			String url = uri.toString();
			parser.parseUrl(url);
			Uri.Builder builder = uri.buildUpon();
			builder.query("");

			boolean exists = false;
			for (UrlQuerySanitizer.ParameterValuePair pair : parser.getParameterList()) {
				// Once a match is found, exists stays true for the rest of the loop.
				if (!exists) {
					exists = parameter.equals(pair.mParameter);
				}
				// The parser hands back decoded values, and appendQueryParameter encodes them
				// again, so escapes are not doubled.
				builder.appendQueryParameter(pair.mParameter, parameter.equals(pair.mParameter) ? value : pair.mValue);
			}
			if (!exists) {
				builder.appendQueryParameter(parameter, value);
			}
			return builder.build();
		}
	}

	public static int getPageNo(Uri uri) {
		final String pnStr = uri.getQueryParameter(PARAM_PAGE_NO);
		// A missing or empty pn gives page 1. A non-numeric value throws NumberFormatException.
		return (pnStr == null || pnStr.length() == 0) ? 1 : Integer.parseInt(pnStr);
	}

	public static int getPageSize(Uri uri) {
		String ps = uri.getQueryParameter(PARAM_PAGE_SIZE);
		// A missing or empty ps gives 0 rather than any default size. Non-numeric text throws as
		// it does in getPageNo.
		return (ps == null || ps.length() == 0) ? 0 : Integer.parseInt(ps);
	}

	public static Uri setPageNo(Uri uri, final int pn) {
		return replaceQueryParameter(uri, PARAM_PAGE_NO, String.valueOf(pn));
	}

	public static Uri setPageSize(Uri uri, final String ps) {
		return replaceQueryParameter(uri, PARAM_PAGE_SIZE, ps);
	}
	
	/**
	 * UrlQuerySanitizer的子类，用于实现：以UTF-8或UNICODE等方式，正确的对URL中包含的中文、日文字符解码<br>
	 * 
	 *
	 */
	private static class UnicodeUrlQuerySanitizer extends UrlQuerySanitizer {

		/**
		 * Uses Uri.decode in place of the base unescape. It decodes percent-escaped bytes as
		 * UTF-8, so multi-byte characters such as Chinese or Japanese text come back whole during
		 * parseUrl.
		 */
		@Override
		public String unescape(final String string) {
			return Uri.decode(string);
		}
		
	}


	/**
	 * 根据merge的数据得到DataType
	 *
	 * @param resourceTypeId
	 * @return
	 */
	public static DataType getDataTypeByResourceTypeId(final Long resourceTypeId) {
		DataType dataType = null;
		if (resourceTypeId != null) {
			// Only ids 1, 2 and 5 are mapped. Any other id, or a null one, returns null. intValue
			// keeps only the low 32 bits of the long.
			switch (resourceTypeId.intValue()) {
			case 1:
				dataType = DataType.Game;
				break;
			case 2:
				dataType = DataType.Software;
				break;
			case 5:
				dataType = DataType.Netgame;
				break;
			}
		}

		return dataType;
	}

	/**
	 * merge专用
	 */
	public static String getResourceId(final Long resourceTypeId, final Long gameId) {
		String resourceId = null;
		if (resourceTypeId != null && gameId != null) {
			// The game id comes first: game 42 with type 1 gives "42_1". The result is null if
			// either argument is null.
			resourceId = gameId + "_" + resourceTypeId;
		}

		return resourceId;
	}

	public static String getPhotoUrl(final List<String> photoIdList) {
		// Worked example: ["abcdefgh/1","abcdefgh/2"] joins to "abcdefgh/1,abcdefgh/2". The search
		// from index 7 finds the slash at 8, and replace then removes every copy of the prefix
		// "abcdefgh", leaving "/1,/2" appended to the thumb prefix. An empty list joins to "",
		// which has no slash, so the result is null.
		String joinStr = TextUtils.join(",", photoIdList.toArray());
		int lastIndex = joinStr.indexOf("/", 7);
		if (lastIndex < 0) {
			return null;
		} else {
			joinStr = joinStr.replace(joinStr.substring(0, lastIndex), "");
			return MERGE_THUMB_API_PREFIX + joinStr;
		}
	}
	
	/**
	 * merge接口
	 * 
	 * @return
	 */
	public static String getCategoryListUri() {
		Uri.Builder build = Api.CATEGORY_LIST_URI.buildUpon();
		// The rt value is whatever soft type the app helper reports at call time, so the same call
		// can produce different URIs.
		build.appendQueryParameter(PARAM_DATA_TYPE, String.valueOf(DloAppHelper.get().getCurrentSoftType()));
		return build.toString();
	}

	public static String getIndexAdvUri(final int pageNo, final int pageSize) {
		// Appends rt, pn and ps in that order onto the endpoint's existing query.
		Uri.Builder build = Api.INDEX_ADV_URI.buildUpon();
		build.appendQueryParameter(PARAM_DATA_TYPE, String.valueOf(DloAppHelper.get().getCurrentSoftType()));
		build.appendQueryParameter(PARAM_PAGE_NO, String.valueOf(pageNo));
		build.appendQueryParameter(PARAM_PAGE_SIZE, String.valueOf(pageSize));
		return build.toString();
	}

	public static String getLastestUri(final int pageNo, final int pageSize) {
		Uri.Builder build = Api.INDEX_ADV_URI.buildUpon();
		build.appendQueryParameter(PARAM_DATA_TYPE, String.valueOf(DloAppHelper.get().getCurrentSoftType()));
		build.appendQueryParameter(PARAM_PAGE_NO, String.valueOf(pageNo));
		build.appendQueryParameter(PARAM_PAGE_SIZE, String.valueOf(pageSize));
		return build.toString();
	}

	public static String getHotestUri(final int pageNo, final int pageSize) {
		Uri.Builder build = Api.INDEX_ADV_URI.buildUpon();
		build.appendQueryParameter(PARAM_DATA_TYPE, String.valueOf(DloAppHelper.get().getCurrentSoftType()));
		build.appendQueryParameter(PARAM_PAGE_NO, String.valueOf(pageNo));
		build.appendQueryParameter(PARAM_PAGE_SIZE, String.valueOf(pageSize));
		return build.toString();
	}


	/* about dir */
	public static String getDynamicDirUri(final String name, final int pageNo, final int pageSize, final int sortType) {
		// Builds a relative "dir/name" URI, and -1 in any numeric argument leaves that parameter
		// out. For example, ("top", 1, 20, -1) gives "dir/top?pn=1&ps=20".
		Uri.Builder build = Uri.parse("dir/" + name).buildUpon();
		if (pageNo != -1) {
			build.appendQueryParameter(PARAM_PAGE_NO, String.valueOf(pageNo));
		}
		if (pageSize != -1) {
			build.appendQueryParameter(PARAM_PAGE_SIZE, String.valueOf(pageSize));
		}
		if (sortType != -1) {
			build.appendQueryParameter(PARAM_SORT_TYPE, String.valueOf(sortType));
		}
		return build.toString();
	}

	public static final String PARAM_DATA_TYPE = "rt";
	public static final String PARAM_SORT_TYPE = "st";
	public static final String PARAM_COMMENT_RESOURCE_ID = "rid";
	public static final String PARAM_COMMENT_RESOURCE_TYPE = "rtype";
	public static final String PARAM_CMNT = "cmnt";
	public static final String PARAM_RTYPE = "rtype";
	public static final String PARAM_STARS = "stars";
	public static final String PARAM_CONTENT = "content";
	public static final String PARAM_NUM = "num";
	public static final String PARAM_PKG_NAME = "p";
	public static final String PARAM_KEYS = "id";
	public static final String PARAM_RES_ID = "rid";
	public static final String PARAM_DG_VER_CODE = "vcode";
	public static final String PARAM_NAME = "name";
	public static final String PARAM_EMAIL = "email";
	public static final String PARAM_QQ = "qq";

	public static String getUrl(final String url, final HashMap<String, String> params) {

		// Every pair, the first included, is prefixed with "&", so url is expected to already
		// carry a query. For example, "a?x=1" with {k=v} gives "a?x=1&k=v". Keys and values are
		// appended as-is in HashMap iteration order, and a null or empty map returns url
		// unchanged.
		String u = url;
		String value = null;
		if (params != null) {
			Iterator<String> it = params.keySet().iterator();
			String key = null;
			StringBuffer sb = null;
			while (it.hasNext()) {
				key = it.next();
				value = params.get(key);
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("&");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			if (sb != null) {
				u = u + sb.toString();
			}
		}
		return u;
	}
	
	public static String getUrlParams(final HashMap<String, String> params) {

		
		// Joins the pairs with "&" and no leading separator, so {a=1, b=2} gives "a=1&b=2" in
		// HashMap order. A null or empty map gives "".
		String value = null;
		StringBuffer sb = null;
		if (params != null) {
			Iterator<String> it = params.keySet().iterator();
			String key = null;
			
			while (it.hasNext()) {
				key = it.next();
				value = params.get(key);
				if (sb == null) {
					sb = new StringBuffer();
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
		}
		return sb == null ? "" : sb.toString();
	}
	
	public static String getUrlStart(final String url, final HashMap<String, String> params) {

		// Starts the query with "?" and joins the rest with "&", so url should have no query yet.
		// For example, "a" with {k=v} gives "a?k=v". A null or empty map returns url unchanged.
		String u = url;
		String value = null;
		if (params != null && !params.isEmpty()) {
			Iterator<String> it = params.keySet().iterator();
			String key = null;
			StringBuffer sb = null;
			while (it.hasNext()) {
				key = it.next();
				value = params.get(key);
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			u = u + sb.toString();
		}
		return u;
	}
	
	public static String getUrlIntStart(final String url, final HashMap<String, Integer> params) {

		String u = url;
		int value = -1;
		if (params != null && !params.isEmpty()) {
			Iterator<String> it = params.keySet().iterator();
			String key = null;
			StringBuffer sb = null;
			while (it.hasNext()) {
				key = it.next();
				// Each value is unboxed into an int, so a null map value throws
				// NullPointerException.
				value = params.get(key);
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			u = u + sb.toString();
		}
		return u;
	}

	public static String getDynamicDirUri(final String name, final int pageNo, final int pageSize) {
		Uri.Builder build = Uri.parse("dir/" + name).buildUpon();
		if (pageNo != -1) {
			build.appendQueryParameter(PARAM_PAGE_NO, String.valueOf(pageNo));
		}
		if (pageSize != -1) {
			build.appendQueryParameter(PARAM_PAGE_SIZE, String.valueOf(pageSize));
		}
		return build.toString();
	}

	public static String getDynamicDirUri(final String name) {
		// Passing -1 for both numbers leaves out pn and ps, which gives just "dir/name".
		return getDynamicDirUri(name, -1, -1);
	}

	public static String getTagDetailUri(final String name) {
		Uri.Builder build = Uri.parse("dir/" + name).buildUpon();
		// Page size is fixed at 10 here, and no page number is added.
		build.appendQueryParameter(PARAM_PAGE_SIZE, String.valueOf(10));
		return build.toString();
	}

	public static String getItemUri(final String id) {
		Uri.Builder builder = Api.ITEM_INFO_URI.buildUpon();
		builder.appendQueryParameter(PARAM_GETAPPINFO_ID, id);
		return builder.toString();
	}

	// ///////////////////////////////////////////////////////////////
	//
	// about 流量控制及下载统计
	//
	// ///////////////////////////////////////////////////////////////

	/**
	 * 判断是否是holded的下载地址
	 *
	 * @param uri
	 * @return
	 */
	public static boolean isHoldedDownloadUrl(final Uri uri) {
		boolean isHolded = false;
		if (uri != null) {
			List<String> paths = uri.getPathSegments();
			String host = uri.getHost();
			String scheme = uri.getScheme();
			// All the conditions must hold: the scheme is exactly "http", the host is one of two
			// fixed names, and the first path segment is "rm". A null uri gives false.
			isHolded = scheme != null && scheme.equals("http") && host != null
					&& (host.equals("android.d.cn") || host.equals("a.d.cn")) && paths != null && paths.size() > 0
					&& paths.get(0).equals("rm");
		}
		return isHolded;
	}

	public static boolean isHoldedSearchUrl(final Uri uri) {
		boolean isHolded = false;
		if (uri != null) {
			String path = uri.getLastPathSegment();
			String host = uri.getHost();
			if (path != null && (path.equals("search") || path.equals("details"))) {
				isHolded = true;
			} else if (host != null && (host.equals("search") || host.equals("details"))) {
				isHolded = true;
			}
		}
		return isHolded;
	}

	public static String getKeyByHoldedSearchUrl(final Uri uri) {
		final String path = uri.getLastPathSegment();
		final String host = uri.getHost();
		String key;
		// uri must not be null here, unlike in the two checks above. A details URI gives "pname:"
		// plus its id parameter, and any other gives the raw q parameter, which may be null.
		if ((path != null && path.equals("details")) || (host != null && host.equals("details"))) {
			key = "pname:" + uri.getQueryParameter("id");
		} else {
			key = uri.getQueryParameter("q");
		}
		return key;
	}

	/**
	 * 得到点击下载统计的url
	 *
	 * <pre>
	 * 网游、软件和其他资源分别使用不同的统计路径
	 * </pre>
	 *
	 * @param resourceTypeId
	 * @param gameId
	 * @param imei
	 * @param canal
	 * @return
	 */
	public static String getDownCounterUrl(final Long resourceTypeId, final Long gameId, final String imei,
			final String canal) {

		// The path is chosen by type: net games use go3, software uses go2, and every other type
		// uses go, a null type included. For example, the software type with game 7, canal "c" and
		// imei "i" gives prefix + "/go2/7/2/7/c/i".
		final String uri = ResourceType.NETGAME.getId().equals(resourceTypeId) ? String.format(
				"%s/go3/%d/2/7/%s/%s", API_PREFIX, gameId, canal, imei)
				: ResourceType.SOFTWARE.getId().equals(resourceTypeId) ? String.format("%s/go2/%d/2/7/%s/%s",
						API_PREFIX, gameId, canal, imei) : String.format("%s/go/%d/2/7/%s/%s", API_PREFIX, gameId,
						canal, imei);
		return uri;
	}

	public static String getDownloadDoneCounterUrl(final Long resTypeId, final Long resId, final String imei,
			final float speed) {

		// The result is a relative path with no API prefix. %f writes six decimals (1.5 becomes
		// "1.500000") and uses the default locale's decimal separator.
		return String.format("done/%d/%d/%s/%f", resTypeId, resId, imei, speed);
	}

	public static String getReadFileErrorCounterUrl(final Long resTypeId, final Long resId, final String imei,
			final String exception) {

		// The exception text is inserted as-is, with no encoding.
		return String.format("error/%d/%d/%s/%s", resTypeId, resId, imei, exception);
	}

	public static String getUrlByHoldedUri(final Uri uri) {
		String result = null;
		if (uri != null) {
			String url = uri.toString();
			// Takes the text after the last "?", so "a?b?c" gives "c". A URI with no "?" gives
			// null.
			int index = url.lastIndexOf("?");
			if (index != -1) {
				result = url.substring(index + 1);
			}
		}
		return result;
	}

	public static String getNameByHoldedUri(final Uri uri) {
		String result = null;
		if (uri != null) {
			String url = uri.toString();
			// Takes the text after the last "/", query included. A URI with no "/" gives null.
			int index = url.lastIndexOf("/");
			if (index != -1) {
				result = url.substring(index + 1);
			}
		}
		return result;
	}

	public static String getPathOrPcakageNameByUri(final String url) {
		int pos = url.indexOf("//");
		return url.substring(pos + 2);
	}

	public static String getFileUrl(final String filePath) {
		return "file://" + filePath;
	}

	/**
	 * This prefix test matches getFileUrl's output. isPackageNameUrl below does the same for
	 * getPackageNameUrl.
	 */
	public static boolean isApkFileUrl(final String url) {
		return url.startsWith("file://");
	}

	public static String getPackageNameUrl(final String packageName) {
		return "package://" + packageName;
	}

	public static boolean isPackageNameUrl(final String url) {
		return url.startsWith("package://");
	}
	
}
