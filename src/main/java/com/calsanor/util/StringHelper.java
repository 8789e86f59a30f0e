/*
 * Static string helpers. They turn the first character into an upper-case initial, taking ASCII
 * letters directly and two-byte GBK characters through a zone-position table. They also pick a
 * quality label or the first image from URL text, run small regex checks, strip characters, and
 * resolve a local video's resource type. getFirstSpell encodes the character as GBK and passes
 * non-ASCII bytes to convert, which maps the zone-position code onto the two lookup tables.
 * getTypeByPath reads the recent-media table first; on a miss it classifies the file from its
 * frame size and name and writes the result back, so the next call for that path is a table hit.
 */
package com.calsanor.util;

import android.text.TextUtils;

import com.calsanor.data.json.JsonParser;
import com.calsanor.data.type.VideoType;
import com.calsanor.db.dao.MediaRecentDao;
import com.calsanor.db.model.MediaRecentEntity;
import com.alsabex.callbacks.DloAppHelper;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declared abstract and holding only static members, so it is used through the class name alone.
 */
public abstract class StringHelper {

    /**
     * Offset (0xA0) subtracted from each GBK byte to turn it into its zone or position number.
     */
    private static final int GB_SP_DIFF = 160;
    // 存放国标一级汉字不同读音的起始区位码
    private static final int[] secPosValueList = {1601, 1637, 1833, 2078, 2274,
            2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
            4027, 4086, 4390, 4558, 4684, 4925, 5249, 5600};
    // 存放国标一级汉字不同读音的起始区位码对应读音
    private static final char[] firstLetter = {'A', 'B', 'C', 'D', 'E', 'F',
            'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'W', 'X', 'Y', 'Z'};

    /**
     * Returns one character as a string. Null or empty input, ASCII that is not a letter, and a
     * missing GBK charset all give "#". An ASCII letter gives its upper case, so "apple" gives "A"
     * and "3d" gives "#". Anything else gives convert's letter.
     */
    public static String getFirstSpell(String oriStr) {
        String samllStr;
        if (null == oriStr || 0 == oriStr.length()) {
            samllStr = "#";
        } else {
            char ch = oriStr.charAt(0);
            char[] t = {ch};// 利用单个字符，构成字符数组
            String pinyin;
            try {
                byte[] uni = new String(t).getBytes("GBK"); //converted to GBK

                // Java bytes are signed, so the < 128 test always holds and this branch runs for
                // values 1 to 127, the single-byte ASCII range; GBK lead bytes of 0x81 and up read
                // as negative and go to convert.
                if ((uni[0] < 128) && (uni[0] > 0)) {
                    pinyin = String.valueOf(ch);
                    // isLetter accepts exactly one ASCII letter, so digits and punctuation become
                    // "#".
                    samllStr = isLetter(pinyin) ? pinyin.toUpperCase() : "#";
                } else {
                    // 不是ASCII码也不是大写字母、小写字母；此字符可能是繁体汉字、日文字母、俄文字母、法文字母等
                    samllStr = String.valueOf(convert(uni));
                }
            } catch (UnsupportedEncodingException e) {
                samllStr = "#";
            }
        }
        return samllStr;
    }

    /**
     * @param : resource original url
     * @return : resource quality type
     * @description : parse original resource url to get quality(type) of resource
     */
    public static String getTypeByUrl(String resource, String high_definiition, String stand_definition) {
        String type = "";
        if (resource == null || TextUtils.isEmpty(resource)) {
            return type;
        } else {
            // A plain substring test anywhere in the URL: ".../clip_mp4_4k.mp4" yields the
            // high_definiition argument, any other non-empty URL yields stand_definition, and null
            // or empty returns "" before either is used.
            boolean high = resource.contains("mp4_4k");
            /* if high == true means that this is a high definition video resource */
            type = high ? high_definiition : stand_definition;
            return type;
        }
    }

    /**
     * @param : resource pictures
     * @return : one resource of the pictures
     * @description : parse the pictures to get one
     */
    public static String splitPhotos(String photos) {
        String url = "";
        if (photos == null || "".equals(photos)) {
            return url;
        } else {
            String tempPhotos;
            /* get the index of the ','character in pictures */
            int index = photos.indexOf(",");
            /* if the index of ',' is -1 means only has a picture*/
            if (index == -1) {
                /* get the all */
                tempPhotos = photos.substring(0, photos.length());
            } else {
                // Keeps only the text before the first comma, so "a.jpg,b.jpg" gives "a.jpg"; a
                // leading comma leaves an empty name.
                tempPhotos = photos.substring(0, index);
            }
            // The name is appended to a fixed image host prefix without trimming or encoding; null
            // or empty input returned "" above rather than the bare prefix.
            url = "http://img.store.example/" + tempPhotos;
            return url;
        }
    }

    /**
     * @param :int type
     * @return :string type
     * @description :transpose  int to string
     */
    public static String getVideoType(int type) {
        // Passes the int through unchanged; the text comes wholly from VideoType.getDescription.
        return com.calsanor.data.type.VideoType.getDescription(type);
    }

    /**
     * @param :video path
     * @description : resolves the video type of a file, caching the result in the recent media table
     */
    public static long getTypeByPath(String videopath) {
        long type;
        // The bare file name feeds the name match and the direction pattern, while the full path
        // is the table key.
        String videoName = com.calsanor.softcontrol.util.FileUtil.getFileNameByFullName(videopath);
        MediaRecentDao mediaInfoDao = MediaRecentDao.getInstance(DloAppHelper.get().getmContext());
        // A stored row means the path was classified before; its type text is parsed back to a
        // number and the file is not probed.
        MediaRecentEntity model = mediaInfoDao.queryResoruceType(videopath);
        if (model != null) {
            type = Integer.valueOf(model.getResourceType());
        } else {
            // Consulted last: its result is returned when the frame size decides nothing, and for
            // a 2:1 frame a null here picks plain PANORA.
            VideoType match_type = VideoType.valueOf(videoName, videoName);
            long width = 0, height = 0;
            // With exactly two entries, index 0 becomes width and index 1 height; any other length
            // leaves both at 0, so the size checks are skipped and only the name decides.
            String[] info = com.calsanor.softcontrol.util.FileUtil.getVideoInfoByMediaRetriever(videopath);
            if (2 == info.length) {
                // A missing dimension stores and returns PLANE_NORMLE at once, ignoring the name.
                if (null == info[0] || null == info[1]) {
                    // 平面 全景 0度角
                    type = VideoType.PLANE_NORMLE.getResourceType();
                    mediaInfoDao.insertInfo(videopath, type + "");
                    return (long) type;
                } else {
                    width = Long.valueOf(info[0]);
                    height = Long.valueOf(info[1]);
                }
            }
            // Only frames whose longer side reaches 1920 are tested for panorama shapes: 3840x1920
            // qualifies, while 1280x640 falls through to the name.
            if (Math.max(height, width) >= 1920) {
                // A square frame such as 2048x2048 becomes PANORA_UP_DOWN whatever the name.
                if (width == height) {
                    type = VideoType.PANORA_UP_DOWN.getResourceType();
                    mediaInfoDao.insertInfo(videopath, type + "");
                    return (long) type;
                } else if (width == (2 * height)) {
                    if (null == match_type) {
                        type = VideoType.PANORA.getResourceType();
                        mediaInfoDao.insertInfo(videopath, type + "");
                        return (long) type;
                    }
                    Pattern p_direction_ud = Pattern.compile("(左右|右左|LR|lr|RL|rl)");
                    Matcher m = p_direction_ud.matcher(videoName);
                    if (m.find()) {
                        type = VideoType.PANORA_LEFT_RIGHT.getResourceType();
                        mediaInfoDao.insertInfo(videopath, type + "");
                        return (long) type;
                    } else {
                        type = VideoType.PANORA.getResourceType();
                        mediaInfoDao.insertInfo(videopath, type + "");
                        return (long) type;
                    }
                }
            }
            // Other shapes, such as 1920x1080, end here. Like every miss branch above, each branch
            // stores the decimal type before returning.
            if (match_type == null) {
                type = VideoType.PLANE_NORMLE.getResourceType();
                mediaInfoDao.insertInfo(videopath, type + "");
                return (long) type;
            } else {
                type = match_type.getResourceType();
                mediaInfoDao.insertInfo(videopath, type + "");
                return (long) type;
            }
        }
        // Reached only from the table-hit branch, since each miss branch returns on its own.
        return type;
    }

    /**
     * 获取一级汉字的拼音首字母。 GB码两个字节分别减去160，转换成10进制码组合就可以得到区位码
     * 例如汉字“你”的GB码是0xC4/0xE3,分别减去0xA0（160）就是0x24/0x43
     * 0x24转成10进制就是36，0x43是67，那么它的区位码就是3667，在对照表中读音为‘n’
     */
    private static char convert(byte[] bytes) {
        char result = '#';
        for (int i = 0; i < bytes.length; i++) {
            // The subtraction is done in int and narrowed back to a signed byte, which wraps. Lead
            // 0xC4 is held as -60, and -60-160 = -220 is stored as 36. Trail 0xE3 gives -29-160 =
            // -189, stored as 67. The array passed in is changed in place.
            bytes[i] -= GB_SP_DIFF;
        }
        int secPosValue = bytes[0] * 100 + bytes[1];
        // Neighbouring entries of the 24-entry bound table form 23 half-open ranges, one per
        // letter (the letters skip I, U and V). 36*100+67 = 3667 lies in [3635, 3722), index 12,
        // giving 'N'. Codes below 1601 or from 5600 up keep '#'.
        for (int i = 0; i < 23; i++) {
            if (secPosValue >= secPosValueList[i]
                    && secPosValue < secPosValueList[i + 1]) {
                result = firstLetter[i];
                break;
            }
        }
        return result;
    }

    public static boolean isChinese(String s) {
        // The whole string must be one or more characters from U+4E00 to U+9FA5, so "" or text
        // containing any Latin letter gives false.
        return s.matches("[\\u4E00-\\u9FA5]+");
    }

    public static boolean isLetter(String s) {
        // matches needs the whole string to match, so only a single ASCII letter passes; "ab" and
        // "" give false.
        return s.matches("[a-zA-Z]");
    }

    public static boolean isInt(String s) {
        // Likewise only one digit passes, so "12" gives false.
        return s.matches("[0-9]");
    }

    /**
     * Check whether the string is an email
     *
     * @param email the string to be check
     * @return email, return true; otherwise, return false.
     */
    public static boolean isEmail(String email) {
        return email.matches("^[-_A-Za-z0-9.]+@([_A-Za-z0-9]+\\.)+[A-Za-z0-9]{2,3}$");
    }

    public static boolean isLawful(String s) {
        // Needs at least one character and none of ? ! @ # $ % ^ & * ( ) + = -; letters, spaces
        // and other punctuation pass, and "" gives false.
        return s.matches("^[^?!@#$%\\^&*()\\+=-]{1,}$");
    }

    public static float toFloat(String string) {
        char[] chars = string.toCharArray();
        StringBuilder sb = new StringBuilder();
        // Every '.' is dropped rather than read as a decimal point, so "1.5" parses as 15.0 and
        // "1.2.3" as 123.0. An empty result makes Float.parseFloat throw NumberFormatException.
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '.') {
                continue;
            }
            sb.append(chars[i]);
        }

        return Float.parseFloat(sb.toString());
    }

    /**
     * Clean string's tag to match video or music resource
     *
     * @param s string
     * @return string
     */
    public static String cleanFlag(String s) {
        StringBuilder sb = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char e = chars[i];
            // Only the plain space is removed and tabs stay, so "My Song .mp3" becomes
            // "MySong.mp3".
            if (e == ' ') {
                continue;
            }
            sb.append(e);
        }

        return sb.toString();
    }

    /**
     * The item count of a count query (size=0), as text: {"CNT":12,"rows":[]} gives "12".
     */
    public static String parseJsonToResourceSize(String json) {
        // The text is String.valueOf of parseCnt's result, so its form follows that method's
        // return type.
        return String.valueOf(JsonParser.parseCnt(json));
    }
}
