/*
 * Builds the JSON request bodies, as plain strings, for an HTTP API that covers accounts, bound
 * contacts, devices, alarm recording and push tokens. Each static method fills one String.format
 * template with its arguments and returns the text for the caller to send. The methods share no
 * state. Several account builders add a millisecond timestamp, a numeric nonce from RandomUtils
 * and an encryp value that EncryptionUtils derives from those two values, and they replace
 * passwords with EncryptionUtils.MD5 hashes before inserting them. Most other builders identify
 * the caller with userid and authkey. If building fails, the method prints the stack trace and
 * returns null, so callers must handle a null body.
 */
package vstc.TOSG.net.okhttp;

import java.util.TimeZone;

import vstc.TOSG.utils.EncryptionUtils;
import vstc.TOSG.utils.RandomUtils;

/**
 * Has no fields and only static methods, so it can be called from any thread without setup. Every
 * value is placed between double quotes without escaping, so arguments must already be text that
 * is valid inside a JSON string.
 */
public class ParamsForm {

    //注册账号
    public static String getRegisterParams(String name, String password) {
        // Starts as null so that the catch path returns null rather than a partly built body.
        String params = null;
        // Called with RandomUtils.NUMBERS and length 4 to get the ran nonce. It sits outside the
        // try, so an exception thrown here reaches the caller instead of being turned into null.
        String mRan = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
        try {
            // The same millisecond reading goes into the date field and into getRequestEncryp, so
            // encryp always matches the date and ran values sent beside it. For example, mSeconds
            // 123456 with mRan "0427" gives "date":"123456","ran":"0427" plus the encryp computed
            // from exactly those two values.
            long mSeconds = System.currentTimeMillis();
            // The password is sent only as its MD5 hash, and oemid is the fixed literal TOSG. The
            // long timestamp is formatted by %s and quoted, so the server receives date as a JSON
            // string, not a number.
            params = String.format("{\"name\":\"%s\", \"password\":\"%s\",\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
                    name, EncryptionUtils.MD5(password), "TOSG", mSeconds, mRan, EncryptionUtils.getRequestEncryp(mSeconds, mRan));
        } catch (Exception e) {
            // Printing the trace is the only handling; execution falls through and returns the
            // still-null params.
            e.printStackTrace();
        }
        return params;
    }

    //获取手机验证码
    public static String getPhoneCheckCodeParams(String tel) {
        String params = null;
        // The nonce and timestamp are generated on each call, so two calls never reuse a pair
        // unless they land in the same millisecond with the same nonce.
        String mRan = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
        try {
            long mSeconds = System.currentTimeMillis();
            // Produces the same JSON for the same tel and instant as
            // getForgetPwdPhoneCheckCodeParams; only the endpoint the caller posts it to tells the
            // two apart.
            params = String.format("{\"tel\":\"%s\",\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
                    tel, "TOSG", mSeconds, mRan, EncryptionUtils.getRequestEncryp(mSeconds, mRan));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //手机号注册
    public static String getPhoneRegisterParams(String tel, String password, String code) {
        String params = null;
        String mRan = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
        try {
            long mSeconds = System.currentTimeMillis();
            // The verification code is inserted as typed, while the password is hashed with MD5,
            // the same step used for email registration.
            params = String.format("{\"tel\":\"%s\",\"password\":\"%s\",\"code\":\"%s\",\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
                    tel, EncryptionUtils.MD5(password), code, "TOSG", mSeconds, mRan, EncryptionUtils.getRequestEncryp(mSeconds, mRan));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //手机号忘记密码-获取验证码
    public static String getForgetPwdPhoneCheckCodeParams(String tel) {
        String params = null;
        String mRan = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
        try {
            long mSeconds = System.currentTimeMillis();
            // Same field set and order as getPhoneCheckCodeParams, signed with its own fresh
            // timestamp and nonce.
            params = String.format("{\"tel\":\"%s\",\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
                    tel, "TOSG", mSeconds, mRan, EncryptionUtils.getRequestEncryp(mSeconds, mRan));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //手机号忘记密码-重置密码
    public static String getForgetPwdPhoneParams(String userid, String password, String code) {
        String params = null;
        String mRan = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
        try {
            long mSeconds = System.currentTimeMillis();
            // Unlike the other signed builders, this one has no oemid field and names the account
            // by userid rather than tel. The new password is MD5-hashed before insertion.
            params = String.format("{\"userid\":\"%s\",\"password\":\"%s\",\"code\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
                     userid, EncryptionUtils.MD5(password), code, mSeconds, mRan, EncryptionUtils.getRequestEncryp(mSeconds, mRan));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //邮箱忘记密码-获取验证码
    public static String getForgetPwdEmailParams(String email,String language) {
        String params = null;
        String mRan = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
        try {
            long mSeconds = System.currentTimeMillis();
            // language is placed after encryp. Field order has no effect on JSON parsing, and
            // encryp is still computed only from mSeconds and mRan.
            params = String.format("{\"email\":\"%s\",\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\",\"language\":\"%s\"}",
                    email, "TOSG", mSeconds, mRan, EncryptionUtils.getRequestEncryp(mSeconds, mRan), language);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //普通登录
    public static String getNormalLoginParams(String userid, String pwd, String client_uuid, String client_Model, String client_name, String language) {
        String params = null;
        String mRan = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
        try {
            long mSeconds = System.currentTimeMillis();
            // client_type is the int 1, written through %s as the string "1". zone is the device's
            // default time-zone ID, such as "Asia/Shanghai". pwd goes out as its MD5 hash.
            params = String.format("{\"userid\":\"%s\",\"pwd\":\"%s\",\"client_type\":\"%s\"," +
                            "\"client_uuid\":\"%s\",\"client_Model\":\"%s\",\"client_name\":\"%s\"," +
                            "\"language\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\",\"zone\":\"%s\"}",
                    userid,EncryptionUtils.MD5(pwd), 1, client_uuid, client_Model, client_name,
                    language, mSeconds, mRan, EncryptionUtils.getRequestEncryp(mSeconds, mRan),
                    TimeZone.getDefault().getID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //验证登录
    public static String getAutoLoginParams(String userid, String client_uuid, String authkey,String language ) {
        // Has no nonce, timestamp or encryp field; the request relies on the authkey from an
        // earlier login.
        String params = null;
        try {
            // authkey and client_uuid are copied as given, with no hashing, so they must be the
            // exact values the server issued or expects.
            params = String.format("{\"userid\":\"%s\",\"client_uuid\":\"%s\",\"authkey\":\"%s\",\"language\":\"%s\"}",
                     userid, client_uuid,authkey, language);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //第三方登录
    public static String getThirdLoginParams(String openid, String access_token, String account_type,
                                             String client_uuid, String client_Model, String client_name, String language) {
        String params = null;
        // Signed the same way as the normal login, but the account comes from a third-party openid
        // and access_token instead of a password.
        String mRan = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
        try {
            long mSeconds = System.currentTimeMillis();
            // access_token is sent raw, and account_type is passed through unchanged. oemid TOSG
            // and client_type "1" are fixed, as in the other login builders.
            params = String.format("{\"openid\":\"%s\",\"access_token\":\"%s\",\"account_type\":\"%s\",\"oemid\":\"%s\",\"client_type\":\"%s\"," +
                            "\"client_uuid\":\"%s\",\"client_Model\":\"%s\",\"client_name\":\"%s\"," +
                            "\"language\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\",\"zone\":\"%s\"}",
                    openid,access_token, account_type , "TOSG",1, client_uuid, client_Model, client_name,
                    language, mSeconds, mRan, EncryptionUtils.getRequestEncryp(mSeconds, mRan),TimeZone.getDefault().getID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //检查登录
    public static String getCheckLoginParams(String userid) {
        String params = null;
        try {
            // Carries only userid, with no authkey or signature fields.
            params = String.format("{\"userid\":\"%s\"}",
                    userid );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //退出登录
    public static String getExitLoginParams(String userid, String authkey) {
        String params = null;
        try {
            // Sends the authkey being ended together with its owner's userid.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\"}",
                    userid,authkey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //获取用户基本信息
    public static String getUserBaseInfoParams(String name) {
        String params = null;
        try {
            // Looks a user up by name within the fixed oemid TOSG and needs no authkey.
            params = String.format("{\"name\":\"%s\",\"oemid\":\"%s\"}",
                    name,"TOSG");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //获取用户详细信息
    public static String getUserInfoParams(String authkey, String userid) {
        String params = null;
        try {
            // Field order here is authkey then userid, the reverse of the logout body. JSON
            // consumers ignore key order.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\"}",
                    authkey,userid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //修改昵称
    public static String getModifyNicknameParams(String authkey, String userid, String realname) {
        String params = null;
        try {
            // The new nickname travels under the key realname.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"realname\":\"%s\"}",
                    authkey, userid, realname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //修改密码
    public static String getModifyUserPwdParams(String userid, String authkey, String oldPassword, String newPassword) {
        String params = null;
        try {
            // Each password is hashed separately before insertion, so the server compares hashes.
            // An exception from either MD5 call is caught and yields null.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"oldPassword\":\"%s\",\"newPassword\":\"%s\"}",
                    userid,authkey, EncryptionUtils.MD5(oldPassword), EncryptionUtils.MD5(newPassword));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //上传头像
    public static String getUploadHeadPhotoParams(String userid, String authkey) {
        String params = null;
        try {
            // Holds only the user identity; the image bytes are not part of this string.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\"}",
                    userid, authkey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //手机号绑定-获取验证码
    public static String getBindTelCodeParams(String userid, String authkey, String tel) {
        String params = null;
        try {
            // Includes oemid TOSG along with the session and the tel that should receive the code.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"tel\":\"%s\",\"oemid\":\"%s\"}",
                    userid,authkey,tel,"TOSG");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //手机号绑定-绑定
    public static String getBindTelParams(String userid, String authkey, String code) {
        String params = null;
        try {
            // Carries the code but not the tel, so the number is not resent in this step.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"code\":\"%s\"}",
                    userid,authkey,code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //邮箱绑定-绑定
    public static String getBindEmailParams(String userid, String authkey, String email,String language) {
        String params = null;
        try {
            // language is sent with the email address.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"email\":\"%s\",\"language\":\"%s\"}",
                    userid,authkey,email,language);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //QQ绑定-绑定
    public static String getBindQQParams(String userid, String authkey, String openid, String access_token) {
        String params = null;
        try {
            // Same template as getBindSinaParams; the two produce identical text for identical
            // arguments.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"openid\":\"%s\",\"access_token\":\"%s\"}",
                    userid,authkey,openid,access_token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //新浪微博绑定-绑定
    public static String getBindSinaParams(String userid, String authkey, String openid, String access_token) {
        String params = null;
        try {
            // openid and access_token are inserted exactly as received.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"openid\":\"%s\",\"access_token\":\"%s\"}",
                    userid,authkey,openid,access_token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //添加设备
    public static String getAddDeviceParams(String authkey, String userid, String nickname, String uid, String password, String type, String model) {
        String params = null;
        try {
            // The device password is inserted as given, with no MD5 step, unlike the account
            // passwords above.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"uid\":\"%s\",\"password\":\"%s\",\"type\":\"%s\",\"model\":\"%s\"}",
                    authkey,userid,nickname,uid,password,type,model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //添加设备
    public static String getAddDeviceSmartBellParams(String authkey, String userid, String nickname, String uid, String password, String type, String from) {
        String params = null;
        try {
            // Same shape as getAddDeviceParams except that the last field is from instead of
            // model.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"uid\":\"%s\",\"password\":\"%s\",\"type\":\"%s\",\"from\":\"%s\"}",
                    authkey,userid,nickname,uid,password,type,from);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //添加设备
    public static String getAddV2DeviceSmartBellParams(String authkey, String userid, String nickname, String uid, String password, String type, String from) {
        String params = null;
        try {
            // The uid parameter is written under the key did, not uid, in this variant.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"did\":\"%s\",\"password\":\"%s\",\"type\":\"%s\",\"from\":\"%s\"}",
                    authkey,userid,nickname,uid,password,type,from);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //格式有四个占位符而只传入三个参数，格式化失败时返回null
    public static String setWifiDeviceParams(String ip,String ssid,String pwd){
        String params = null;
        try {
            params = String.format(" { \"authkey\":\"%s\",\"userid\":\"%s\",\"type\":\"%s\",\"uid\":\"%s\" } ",
                    ip,ssid,pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //开锁处理
    public static String setUnlockParams(String uid){
        String params = null;
        try {
            // The spaces around the braces are harmless to JSON parsers. The uid argument is
            // emitted under the key did.
            params = String.format(" { \"did\":\"%s\" } ",
                    uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //添加设备
    public static String getAddV2DeviceSmartMQTTParams(String authkey, String userid, String nickname, String uid, String password, String type) {
        String params = null;
        try {
            // Like the smart-bell variant, but without the from field; uid again becomes did.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"did\":\"%s\",\"password\":\"%s\",\"type\":\"%s\"}",
                    authkey,userid,nickname,uid,password,type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //删除设备
    public static String getdeleteDeviceParams(String authkey, String userid, String type, String uid) {
        String params = null;
        try {
            // Identifies the device by type and uid together.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"type\":\"%s\",\"uid\":\"%s\"}",
                    authkey,userid,type,uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //删除设备
    public static String getdeleteV2DeviceParams(String authkey, String userid, String uid) {
        String params = null;
        try {
            // The V2 form drops type and sends the identifier as did.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"did\":\"%s\"}",
                    authkey,userid,uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //修改设备信息
    public static String getModifyDeviceParams(String authkey, String userid, String type, String uid, String key, String value) {
        String params = null;
        try {
            // A generic single-property edit. Both key and value are quoted strings, so key "a"
            // with value "1" becomes "key":"a","value":"1", and the value is never a JSON number.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"type\":\"%s\",\"uid\":\"%s\",\"key\":\"%s\",\"value\":\"%s\"}",
                    authkey,userid,type,uid,key,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //获取用户所有设备
    public static String getDeviceListsParams(String authkey, String userid) {
        String params = null;
        try {
            // Only session fields are sent; the list is scoped by userid.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\"}",
                    authkey,userid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //获取d1锁详细信息
    public static String getD1DeviceDatasParams(String authkey, String userid, String uid) {
        String params = null;
        try {
            // Same template as getShareD1User; only the endpoint differs.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\"}",
                    authkey,userid,uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //更改锁的设置
    public static String getUpdateD1DeviceDatasParams(String authkey, String userid, String uid,String pushState,String removeState,String lowPower) {
        String params = null;
        try {
            // The three setting values are quoted like all the others, so "1" is sent as the
            // string "1".
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\",\"pushState\":\"%s\",\"removeState\":\"%s\",\"lowPower\":\"%s\"}",
                    authkey,userid,uid,pushState,removeState,lowPower);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //获取d1锁共享用户
    public static String getShareD1User(String authkey, String userid, String uid) {
        String params = null;
        try {
            // Identical body to getD1DeviceDatasParams for the same arguments.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\"}",
                    authkey,userid,uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //删除锁的共享用户
    public static String deleteShareD1User(String authkey, String userid, String uid,String del_userid) {
        String params = null;
        try {
            // del_userid names the shared user to remove, and userid stays the requesting account.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\",\"del_userid\":\"%s\"}",
                    authkey,userid,uid,del_userid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //获取报警录制列表
    public static String getAlarmCertenListParams(String authkey, String userid) {
        String params = null;
        try {
            // Session fields only; no device id, so the request covers the user as a whole.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\"}",
                    authkey,userid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //开启报警自动录影
    public static String setAlarmCertenOpenParams(String authkey, String userid, String uid,String ac_id) {
        String params = null;
        try {
            // Turning recording on sends ac_id along with the device uid.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\",\"ac_id\":\"%s\"}",
                    authkey,userid,uid,ac_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //关闭报警自动录影
    public static String setAlarmCertenCloseParams(String authkey, String userid, String uid) {
        String params = null;
        try {
            // Turning recording off names only the device, without ac_id.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\"}",
                    authkey,userid,uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //getui 上传个推token值
    public static String setPushGTTokenParams(String authkey, String userid,String push_mark, String value) {
        String params = null;
        try {
            // The push-token builders share one shape; only the token key changes, here
            // push_token_gt. push_mark is copied through unchanged.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_gt\":\"%s\"}",
                    authkey,userid,push_mark,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //第三方 上传小米token值
    public static String setPushXiaoMiTokenParams(String authkey, String userid,String push_mark, String value) {
        String params = null;
        try {
            // Same as the other token builders, with the token under push_token_mi.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_mi\":\"%s\"}",
                    authkey,userid,push_mark,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //第三方 上传华为token值
    public static String setPushHuaWeiTokenParams(String authkey, String userid,String push_mark, String value) {
        String params = null;
        try {
            // Token key is push_token_huawei.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_huawei\":\"%s\"}",
                    authkey,userid,push_mark,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //第三方 上传Google的getui token值
    public static String setGooglePushGTTokenParams(String authkey, String userid,String push_mark, String value) {
        String params = null;
        try {
            // Token key is push_token_gcm.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_gcm\":\"%s\"}",
                    authkey,userid,push_mark,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
    //上传阿里推送ID
    public static String setPushAliTokenParams(String authkey, String userid,String push_mark, String value) {
        String params = null;
        try {
            // Token key is push_token_ali.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_ali\":\"%s\"}",
                    authkey,userid,push_mark,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
    //获取集合推送消息条数
    public static String setAlamDigest(String userid,String authkey,String date) {
        String params = null;
        try {
            // Here date is supplied by the caller and inserted as is, unlike the signed builders
            // that take it from System.currentTimeMillis.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"date\":\"%s\"}",
                    userid,authkey,date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //消息推送中心-界面显示
    public static String getUserPushStatusParams(String userid,String authkey) {
        String params = null;
        try {
            // Session fields only.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\"}",
                    userid,authkey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //消息推送中心-手机-获取验证码
    public static String getNoticeBindTelCodeParams(String userid,String authkey,String tel) {
        String params = null;
        try {
            // Unlike getBindTelCodeParams, no oemid is added.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"tel\":\"%s\"}",
                    userid,authkey,tel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //消息推送中心-手机-绑定
    public static String getNoticeBindTelParams(String userid,String authkey,String code) {
        String params = null;
        try {
            // Sends the code received for the tel given in the previous request.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"code\":\"%s\"}",
                    userid,authkey,code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //消息推送中心-修改状态
    public static String modifyPushStateParams(String userid,String authkey,String object,String state) {
        String params = null;
        try {
            // object and state are both free strings; state is quoted even when it holds a digit.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"object\":\"%s\",\"state\":\"%s\"}",
                    userid,authkey,object,state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //消息推送中心- 绑定 邮箱
    public static String bindNoticeEmailParams(String userid,String authkey,String object,String email,String language) {
        String params = null;
        try {
            // language is sent with the email, as in getBindEmailParams, plus the object being
            // bound.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"object\":\"%s\",\"email\":\"%s\",\"language\":\"%s\"}",
                    userid,authkey,object,email,language);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //消息推送中心-解绑邮箱
    public static String removeBindEmailParams(String userid,String authkey,String object) {
        String params = null;
        try {
            // Names the object to unbind, not the email address.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"object\":\"%s\"}",
                    userid,authkey,object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //消息推送中心-删除所有关联
    public static String deleteRelationTelParams(String userid,String authkey) {
        String params = null;
        try {
            // Session fields only; no object is named.
            params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\"}",
                    userid,authkey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //mqtt 初始化数据
    public static String MqttInit(String client_uuid, String package_name,String client_Model) {
        String params = null;
        try {
            // Identifies the client install by uuid, package name and model, with no user or
            // session fields.
            params = String.format("{\"client_uuid\":\"%s\",\"package_name\":\"%s\",\"client_Model\":\"%s\"}",
                    client_uuid,package_name,client_Model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
    //上传mqtt token值
    public static String setPushMQTTTokenParams(String authkey, String userid,String push_mark, String value) {
        String params = null;
        try {
            // Token key is push_token_eye4; otherwise the same as the other push-token builders.
            params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_eye4\":\"%s\"}",
                    authkey,userid,push_mark,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
