/*
 * Translates a server result code string into a Chinese message through one chain of exact string
 * comparisons.
 */
package com.calsanor;

/**
 * Description:  错误码定义
 */
public class ErrorCode {

    /**
     * Calling equals on each literal rather than on ecode means a null code falls through without
     * an exception. Null or any unmatched code, including variants such as " 1" or "01", yields
     * the empty string, so the result is never null.
     */
    public static String getErrorDesc(String ecode) {
        String errorDesc = "";
        // Only "1" means success; "0" is a generic system failure, and the negative codes -1001
        // through -1017 name specific request errors.
        if ("1".equals(ecode)) {
            errorDesc = "成功";
        } else if("0".equals(ecode)){
            errorDesc = "失败，系统异常";
        } else if("-1001".equals(ecode)){
            errorDesc = "必填参数不能为空";
        }else if("-1002".equals(ecode)){
            errorDesc = "手机验证码错误";
        }else if("-1003".equals(ecode)){
            errorDesc = "用户已经存在";
        }else if("-1004".equals(ecode)){
            errorDesc = "用户名错误";
        }else if("-1005".equals(ecode)){
            errorDesc = "用户密码错误";
        }else if("-1006".equals(ecode)){
            errorDesc = "验签失败";
        }else if("-1007".equals(ecode)){
            errorDesc = "原密码不能为空";
        }else if("-1008".equals(ecode)){
            errorDesc = "新密码不能为空";
        }else if("-1009".equals(ecode)){
            errorDesc = "两次新密码不正确";
        }else if("-1010".equals(ecode)){
            errorDesc = "原密码和新密码相同，不能修改";
        }else if("-1011".equals(ecode)){
            errorDesc = "没有找到当前的用户";
        }else if("-1012".equals(ecode)){
            errorDesc = "上传图片为空";
        }else if("-1013".equals(ecode)){
            errorDesc = "验证码过期";
        }else if("-1014".equals(ecode)){
            errorDesc = "修改密码超时";
        }else if("-1015".equals(ecode)){
            errorDesc = "手机号码验证失败";
        }else if("-1016".equals(ecode)){
            errorDesc = "发送短信次数超过限制";
        }else if("-1017".equals(ecode)){
            errorDesc = "请求过于频繁";
        }
        return errorDesc;
    }

}
