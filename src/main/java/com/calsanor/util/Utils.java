/*
 * Static helpers for thread checks, network state, request ids, a channel string, a cleaned device
 * model name and a locally kept identifier with check digits. The identifier runs replaceImei to
 * getRandom, which reads a stored value from a fixed file on external storage and checks it with
 * validate, or else builds one with createRandomNumber, which calls addTestNumber, and stores it
 * with saveRandom. getVerfyCode hashes an identifier, a key made by getKey and a version name into
 * MD5 hex. The class has no mutable fields; its state lives in the preference store and that file.
 */
package com.calsanor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import com.tordabex.utils.Configure;
import com.alsabex.callbacks.DloAppHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;

/**
 * Shared utility methods.
 */
public abstract class Utils {
    /**
     * getKey reads the characters at indices 1, 2, 8, 9 and 7 of this string, so it must be at
     * least 10 characters long or getKey throws StringIndexOutOfBoundsException.
     */
    private static final String CLIENT_STAT_KEY_STR = "YOUR_CLIENT_STAT_KEY";

    /**
     * Package-private constructor on an abstract class, so code outside the package cannot create
     * instances; every method here is static anyway.
     */
    Utils() {}

    /**
     * Currently performs no check.
     *
     * @param url the url to check
     */
    public static void checkUrlIsSecure(String url) {
    }

    /**
     * Checks if the calling thread is the main/UI thread. If so, an exception is thrown.
     */
    public static void ensureNotOnMainThread() {
        // Looper.myLooper() is null on a thread without a looper, which is not the main looper, so
        // such threads pass this check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("This method cannot be called from the UI thread.");
        }
    }

    /**
     * Checks if the calling thread is the main/UI thread. If not, an exception is thrown.
     */
    public static void ensureOnMainThread() {
        // A thread without a looper gets null here and so fails this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("This method must be called from the UI thread.");
        }
    }

    /**
     * Prefixes extraId and a colon, e.g. key "volume" with extraId "7" gives "7:volume"; a null
     * extraId becomes the text "null:" through string concatenation.
     */
    public static String getPreferenceKey(String key, String extraId) {
        return extraId + ":" + key;
    }

    public static boolean isBackgroundDataEnabled(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getBackgroundDataSetting();
    }

    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device with no Wi-Fi network info gets null here, which is reported as false rather
        // than throwing.
        return (info == null) ? false : info.isConnected();
    }

    /**
     * Appends the start offset to the url's request id, e.g. startPos 4096 adds ".4096", so the
     * same url at different start positions yields distinct ids.
     */
    public static String getUsbDownloadRequestId(String url,long startPos){
        return String.format("%s.%d", makeRequestId(url), startPos);
    }

    /**
     * Splits the url at its midpoint and joins the decimal hashCode of each half; for "abcd", mid
     * is 2, "ab" hashes to 3105 and "cd" to 3169, giving "31053169". A hash can be negative, so
     * the id may hold minus signs; a null url throws NullPointerException.
     */
    public static String makeRequestId(String url) {
        int mid = url.length() / 2;
        String h1 = String.valueOf(url.substring(0, mid).hashCode());
        String h2 = String.valueOf(url.substring(mid).hashCode());
        return h1 + h2;
    }


    /**
     * Returns the channel string cached under KEY_CHN; on a miss it reads assets/channel.txt,
     * picks a value, caches it and returns it. Any exception, such as a missing asset or a null
     * Configure.context, returns "100001" without caching it, so the next call tries again.
     */
    public static String getChn(Context context){
        String returnData="";
        try {
            returnData = PreferenceUitl.getInstance(context).getString("KEY_CHN", null);
            // Null means nothing is cached yet; a cached empty string is returned as it is.
            if(null == returnData){
                BufferedReader bReader = new BufferedReader(new InputStreamReader(context.getAssets().open("channel.txt")));
                String line;
                // Only the first line is read, and the finally closes the reader even when
                // readLine throws.
                try {
                    line = bReader.readLine();
                } finally {
                    bReader.close();
                }
                // The line's text is not kept; whether it is blank only chooses between the
                // "username" preference (empty string when absent) and "100001".
                if(null != line && !"".equals(line.trim())){
                    Context configureContext = Configure.context;
                    DloAppHelper.get().getmContext();
                    returnData =   configureContext.getSharedPreferences("username", 0).getString("username", "");
                }else{
                    returnData= "100001";
                }
                // Once saved, later calls return the cached value and skip the asset read.
                PreferenceUitl.getInstance(context).saveString("KEY_CHN", returnData);
            }
        } catch (Exception e) {
            returnData= "100001";
        }
        return returnData;
    }

    /**
     * 获取手机型号
     * @return 设备型号
     */
    public static String getDev(){
        String dev = Build.MODEL;
        dev = escapeIllegaCharacter(dev);
        if(dev.length()>500){
            dev.subSequence(0, 499);
        }
        return dev;
    }

    /**
     * 特殊符号转义
     */
    public static String escapeIllegaCharacter(String param){
        // Null passes through unchanged; each indexOf guard skips a replace when that character is
        // absent.
        if(param!=null){
            // Example: "Pixel 7: A" becomes "Pixel_7__A", since the space, colon and second space
            // each turn into an underscore.
            String result = param;
            if(result.indexOf(' ')>-1){
                result = result.replace(' ', '_');
            }
            if(result.indexOf('\"')>-1){
                result = result.replace('\"', '_');
            }
            if(result.indexOf(':')>-1){
                result = result.replace(':', '_');
            }
            if(result.indexOf('\n')>-1){
                result = result.replace('\n', '_');
            }
            // Character code 160 is swapped for an underscore like the characters above.
            if(result.indexOf((char) 160)>-1){
                result = result.replace((char) 160, '_');
            }
            return result;
        }else{
            return param;
        }
    }

    /**
     * Any Exception or Error from getRandom, such as a storage failure, falls back to a fresh
     * identifier, which this path does not save.
     */
    public static String replaceImei(Context context){
        String returnData = "";
        try{
            returnData = getRandom(context);
        }catch(Exception e){
            returnData = createRandomNumber();
        }catch(Error e){
            returnData = createRandomNumber();
        }
        return returnData;
    }

    /**
     * Hashes "imei_key_versionName" with MD5 and returns 32 lowercase hex characters, or the empty
     * string if hashing fails; getBytes uses the platform default charset, so non-ASCII input
     * hashes by that encoding. A null imei makes the StringBuilder constructor throw before the
     * try.
     */
    public static String getVerfyCode(String imei, String versionName) {
        String strSrc = new StringBuilder(imei).append("_").append(getKey()).append("_").append(versionName).toString();
        String strDes = "";
        try {
            byte[] bt = strSrc.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bt);
            strDes = bytes2Hex(md.digest()); //to HexString
        } catch (Exception e) {
        }
        return strDes;
    }
    /**
     * The order 1, 2, 8, 9, 7 is part of the key, so changing it or the constant changes every
     * verification code.
     */
    private static String getKey(){
        StringBuilder sb = new StringBuilder();
        sb.append(CLIENT_STAT_KEY_STR.charAt(1))
         .append(CLIENT_STAT_KEY_STR.charAt(2))
         .append(CLIENT_STAT_KEY_STR.charAt(8))
         .append(CLIENT_STAT_KEY_STR.charAt(9))
         .append(CLIENT_STAT_KEY_STR.charAt(7));
        return sb.toString();
    }
    /**
     * Masking with 0xFF maps negative bytes to 0–255 and single digits get a leading zero, e.g.
     * byte -1 gives "ff" and byte 10 gives "0a".
     */
    private static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * Without an external storage root it returns a new, unsaved identifier. If the fixed
     * directory or file is missing, a new one is made and saved. Otherwise the file's first line
     * goes through validate and, if rejected, is replaced by a new saved identifier; any exception
     * while reading also leads to a new saved one.
     */
    private static String getRandom(Context context){
        String returnRandom = null;
        if(NetHelpers.getExternalStorageRootPath()==null){
            returnRandom = createRandomNumber();
        }else{
            File file = new File("//sdcard//zds");
            // A freshly made directory cannot yet hold the file, so an identifier is generated
            // directly.
            if (!file.exists()) {
                file.mkdirs();
                returnRandom = createRandomNumber();
                saveRandom(context, returnRandom);
            } else {
                try {

                    File dirPath = new File(file, "examplegames.zds");
                    if (!dirPath.exists()) {
                        dirPath.createNewFile();
                        returnRandom = createRandomNumber();
                        saveRandom(context, returnRandom);
                    } else {
                        // An empty file yields a null line, which validate rejects.
                        FileReader fr = new FileReader(dirPath);
                        BufferedReader in = new BufferedReader(fr);
                        try {
                            returnRandom = validate(in.readLine());
                        } finally {
                            in.close();
                        }
                        if (returnRandom == null) {
                            returnRandom = createRandomNumber();
                            saveRandom(context, returnRandom);
                        }
                    }
                } catch (Exception e) {
                    returnRandom = createRandomNumber();
                    saveRandom(context, returnRandom);
                }
            }
        }
        return returnRandom;
    }

    /**
     * 13 random digits, two check digits, then the "sz_" prefix give 18 characters, the exact
     * length validate demands.
     */
    private static String createRandomNumber() {
        StringBuffer sb = new StringBuffer();
        String base = "0123456789";
        Random random = new Random();
        for (int i = 0; i < 13; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        // addTestNumber changes sb in place; its returned string is not needed here.
        addTestNumber(sb);
        sb.insert(0, "sz_");
        return sb.toString();
    }

    /**
     * Appends two check digits: the last digit of the product of the nonzero digits, then the last
     * digit of the sum of all digits. For "1203" the product is 1*2*3=6 and the sum is 6, so "66"
     * is appended. A buffer with no digits gets "10". With 13 digits the int product can wrap past
     * the int range and turn negative; Math.abs keeps each digit in 0–9, and validate repeats the
     * same arithmetic so the digits still match.
     */
    private static String addTestNumber(StringBuffer str) {
        String newproduct = null;
        String newsum = null;
        int blast;
        int last;
        int a;
        int sum = 0;
        int product = 1;
        String Data = str.toString();
        for (int i = 0; i < Data.length(); i++) {
            char x = Data.charAt(i);
            if (Character.isDigit(x)) {
                a = Integer.parseInt(String.valueOf(x));
                if (a != 0) {
                    product = product * a;
                }
                sum = sum + a;
            }
        }
        blast = product % 10;
        newproduct = String.valueOf(Math.abs(blast));
        str.append(newproduct);
        last = sum % 10;
        newsum = String.valueOf(Math.abs(last));
        str.append(newsum);
        return str.toString();
    }

    /**
     * Writes the identifier as the file's only content, deleting any old file first; every
     * Throwable is caught and dropped, so callers cannot tell whether the write happened.
     */
    private static void saveRandom(Context context,String random) {
        try {
            File file = new File("//sdcard//zds");
            if (!file.exists()) {
                file.mkdirs();
            }
            File dirPath = new File(file, "examplegames.zds");
            if (!dirPath.exists()) {
                dirPath.createNewFile();
            }else{
                dirPath.delete();
                dirPath.createNewFile();
            }
            BufferedWriter writer = new BufferedWriter(new FileWriter(dirPath));
            writer.write(random);
            writer.close();
        } catch (Throwable e) {
        }
    }

    /**
     * Accepts only an 18-character string starting with "sz_" whose last two characters equal the
     * product and sum digits recomputed over the 13 characters between, as addTestNumber makes
     * them; returns the input on success and null otherwise. E.g. "sz_120300000000066" passes:
     * product 6, sum 6. A non-digit in the last two places makes parseInt throw
     * NumberFormatException, which getRandom's catch turns into a new identifier.
     */
    private static String validate(String result) {
        String getproduct,getsum;
        int sum,product,a,blast,last,SUM,PD;
        if(result == null){
            return result = null;
        }
        if(!result.startsWith("sz_")){
            return null;
        }else{
            if(result.length() != 18){
                return null;
            }else{
                sum = 0;product = 1;
                // initNum covers indices 3 to 15, the 13 generated digits; non-digit characters in
                // it are skipped as in addTestNumber.
                String initNum = result.substring(3, (result.length()-2));
                getproduct = result.substring(result.length()-2, result.length()-1);
                PD=Integer.parseInt(getproduct);
                getsum = result.substring(result.length()-1, result.length());
                SUM=Integer.parseInt(getsum);
                for (int i = 0; i < initNum.length(); i++) {
                    char x = initNum.charAt(i);
                    if (Character.isDigit(x)) {
                        a = Integer.parseInt(String.valueOf(x));
                        if (a != 0) {
                            product = product * a;
                        }
                        sum = sum + a;
                    }
                }
                blast = product % 10;
                last = sum % 10;
                // A match falls through to return the input unchanged; any mismatch returns null.
                if((PD==Math.abs(blast)&&SUM==Math.abs(last))){

                }else{
                    return null;
                }
            }
        }
        return result;
    }



    /**
     * 将List变为数组
     */
    public static  int[] listToIntArr(List<Integer> list){              //循环遍历
        // Null and empty lists both give a zero-length array; a null element throws
        // NullPointerException at intValue.
        int[] arr;
        if(list == null || list.size() == 0){
            arr = new int[0];
        }else{
            arr = new int[list.size()];
            for(int i=0;i<list.size();i++){
                arr[i] = list.get(i).intValue();
            }
        }
        return arr;
    }

    /**
     * Copies elements as they are, nulls included; null and empty lists give a zero-length array,
     * and indexed get makes a linked list cost quadratic time.
     */
    public static  String[] listToStringArr(List<String> list){              //循环遍历
        String[] arr;
        if(list == null || list.size() == 0){
            arr = new String[0];
        }else{
            arr = new String[list.size()];
            for(int i=0;i<list.size();i++){
                arr[i] = list.get(i);
            }
        }
        return arr;
    }

}
