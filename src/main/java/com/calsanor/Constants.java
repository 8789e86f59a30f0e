/*
 * Holds the app's global settings: three int switches pick language and server environment, a
 * static block turns them into a base info URL and an update URL, and the remaining fields build
 * endpoint URLs from that base or hold fixed key strings and data-type codes. Because every field
 * is public, static and not final, any of them can be reassigned at runtime, but the derived URLs
 * are computed once, when the class is initialized, and do not follow later changes.
 */
package com.calsanor;

/**
 * Description: APP中定义的常量类
 */
public class Constants {

  /**
   * Read only by the static block: the value 1 selects the production base host, and any other
   * value, not just 2, selects the pre-release host.
   */
  public static int RESOURCEENVIRONMENTTYPE = 1;  //1线上环境 2预发布环境
  public static int lang = 0;                   //0中文 1英文
  /**
   * Controls only the update URL, independently of RESOURCEENVIRONMENTTYPE: 0 picks the
   * pre-release update host and any other value the production one.
   */
  public static int pre = 1;                    //0预发布 1线上

  public static String English = "English";
  public static String Chinese = "Chinese";

  public static String appLanguage;

  /**
   * Set only inside the static block; this field and every URL concatenated from it are fixed at
   * class initialization.
   */
  public static String BASE_INFO_URL;               //基本信息地址
  public static String DOWNLOAD_UPDATE_URL;         //软件更新地址

  static {
    // This block must stay above the URL fields below, since static initializers run in textual
    // order. If lang is neither 0 nor 1, appLanguage and both URLs stay null, and every endpoint
    // built from BASE_INFO_URL starts with the text null.
    if (lang == 0) {
      //中文
      appLanguage = Chinese;
      if (RESOURCEENVIRONMENTTYPE == 1) {
        BASE_INFO_URL = "http://con.vrstore.example/android/";
      } else {
        BASE_INFO_URL = "http://precon.vrstore.example/android/";
      }
      if (pre == 0) {
        DOWNLOAD_UPDATE_URL = "http://preupdate.vrstore.example/version";
      } else {
        DOWNLOAD_UPDATE_URL = "http://update.vrstore.example/version";
      }
    } else if (lang == 1) {
      //英文
      appLanguage = English;
      if (RESOURCEENVIRONMENTTYPE == 1) {
        BASE_INFO_URL = "http://con-en.vrstore.example/android/";
      } else {
        BASE_INFO_URL = "http://precon-en.vrstore.example/android/";
      }
      if (pre == 0) {
        DOWNLOAD_UPDATE_URL = "http://preupdate-en.vrstore.example/version";
      } else {
        DOWNLOAD_UPDATE_URL = "http://update-en.vrstore.example/version";
      }
    }

  }

  /** 用户信息地址 */
  public static String URL_USER = BASE_INFO_URL + "user/v2";

  /** 用户更新地址 */
  public static String URL_USER_UPDATEUSER = "/editnickname";
  public static String URL_UPDATEUSER =  URL_USER + URL_USER_UPDATEUSER;

  /** 获取邮币地址 */
  public static String URL_DCOIN = BASE_INFO_URL + "user/v2/getDcoin";

  public static String KEY_IS_RATING = "KEY_IS_RATING";

  /**上传头像*/
  public static String URL_USER_UPDATEICON = "/updateIcon";

  /**提交意见反馈地址*/
  public static String URL_USER_FEEDBACK = BASE_INFO_URL + "user/v2/feedback";

  /**上传头像地址*/
  public static String URL_UPDATEICON = URL_USER + URL_USER_UPDATEICON;

  //接口地址
  /**获取分类地址**/
  public static String URL_TOPIC = BASE_INFO_URL + "resource/v2/listTopicInMarks";

  public static String URL_TOPIC_GAME = BASE_INFO_URL + "resource/v2/listGame/all";

  /**获取频道item地址**/
  public static String URL_CHANNEL_ITEM = BASE_INFO_URL + "resource/v2/listMarkName";

  /**是否开启SM权限**/
  public static String URL_IS_SM = BASE_INFO_URL + "resource/v2/getIsSM";

  /**
   * Each key's value equals its field name, so the keys stay distinct as long as the names do.
   */
  public static String KEY_AUTO_LOAD_NEXT_PAGE = "KEY_AUTO_LOAD_NEXT_PAGE";
  public static String ZDS_KEY_DATA_TYPE = "ZDS_KEY_DATA_TYPE";
  public static String CURRENT_FRAMENT= "CURRENT_FRAMENT";
  public static String KEY_DATA_TYPE_LISTENER = "KEY_DATA_TYPE_LISTENER";
  public static String KEY_URL = "KEY_URL";
  public static String KEY_ITEM = "KEY_ITEM";
  public static String KEY_PAGE_SELECT = "KEY_PAGE_SELECT";
  public static String KEY_SAVE_PAGER_CURRENT_POS = "KEY_SAVE_PAGER_CURRENT_POS";
  public static String KEY_SAVE_DATA_CACHE = "KEY_SAVE_DATA_CACHE";
  public static String KEY_SAVE_LIST_VIEW_POS = "KEY_SAVE_LIST_VIEW_POS";

  public static int DATA_TYPE_ALL = 0;
  public static int DATA_TYPE_GAME = 1;
  public static int DATA_TYPE_SOFTWARE = 2;

  public static String NEW_INTENT_FRAGMENT_NAME = "NEW_INTENT_FRAGMENT_NAME";
  public static String NEW_INTENT_DOWNLOAD_KEY  = "NEW_INTENT_DOWNLOAD_KEY";
  public static String NEW_INTENT_DOWNLOAD_NAME  = "NEW_INTENT_DOWNLOAD_NAME";
  public static String NEW_INTENT_DOWNLOAD_PATH  = "NEW_INTENT_DOWNLOAD_PATH";

  /** 单张图片显示 */
  public static String PHOTO_POSITION = "PHOTO_POSITION";
  public static String PHOTO_URLS = "PHOTO_URLS";

  public static String URL_COLLECT = BASE_INFO_URL + "/v1/vrmarket/android";

  /** 账户接口地址 */
  public static String URL_LOGIN_V2 = BASE_INFO_URL + "user/v2/login";
  public static String URL_REG_SENDCODE = BASE_INFO_URL + "user/v2/reg/sendCode";
  public static String URL_REG = BASE_INFO_URL + "user/v2/reg";
  public static String URL_FORGET_SENDCODE = BASE_INFO_URL + "user/v2/forget/sendCode";
  public static String URL_FORGET_CHANGE = BASE_INFO_URL + "user/v2/forget/change";
  public static String URL_EXCHANGE = BASE_INFO_URL + "user/v2/exchange";
  public static String URL_RECHANGE = BASE_INFO_URL + "user/v2/recharge";
}
