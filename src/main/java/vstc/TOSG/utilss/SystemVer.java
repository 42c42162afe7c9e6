/*
 * Maps firmware version strings of the form "a.b.c.d" to device feature flags. Each method splits
 * the string on literal dots and requires exactly four fields. It then parses one to three fields
 * as decimal ints and compares them against fixed values; most tests use the second field, some
 * also the third or first. The methods are independent, except that isDefaultQ first fills the
 * shared static qDevicesList through initQDevices and then matches the third field as text. A
 * string without four fields gives false, or 0 from getIsFunction, and a non-numeric field that a
 * method parses makes Integer.parseInt throw NumberFormatException.
 */
package vstc.TOSG.utilss;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统版本工具类
 */
public class SystemVer {

    /**
     * List of third-field strings that isDefaultQ accepts. It starts empty and is filled only by
     * initQDevices. Because it is public and static, any caller can change what isDefaultQ
     * returns.
     */
    public static List<String> qDevicesList = new ArrayList<String>();


    //判断是否支持传感器cgi
    public static boolean supportSensorCgi(String did , String ver) {
        boolean isSupport = false;

        String builtinfo[] = ver.split("\\.");
        // split drops trailing empty strings, so "1.5.2." yields three fields and the method
        // returns false without parsing anything.
        if (builtinfo.length == 4) {
            int f2 = Integer.parseInt(builtinfo[1]);
            if (f2 == 5 || f2 == 6 || f2 == 65 || f2 == 57 || f2 == 68 || f2 == 66)
                isSupport = true;

        }

        return isSupport;
    }

    /**
     * 获取是否支持布防，预置位，和激活
     */

    public static int getIsFunction(String did,String sysver) {
        int isNewVer = 4;
        String sysvers[] = sysver.split("\\.");
        if ((sysvers).length == 4) {

            int f2 = Integer.parseInt(sysvers[1]);
            // Order matters: 5 and 6 also lie in 1..9, so they must be tested before the range
            // branch to return 1 and 2 rather than 3.
            if (f2 == 5 || f2 == 65) {
                isNewVer = 1;
            } else if (f2 == 6 || f2 == 57) {
                isNewVer = 2;
            } else if (f2 >= 1 && f2 <= 9) {
                isNewVer = 3;
            }
        } else {
            isNewVer = 0;
        }

        return isNewVer;
    }


    /**
     * 判断是否是低端机
     */
    public static boolean getIsTCamera(String did,String sysver) {
        boolean isNewVer = false;
        String sysvers[] = sysver.split("\\.");
        if (sysvers.length == 4) {

            int f2 = Integer.parseInt(sysvers[1]);
            // A second field of 9 or less, including 0 and negatives such as "1.-3.0.0", gives
            // true; 10 and above give false.
            if (f2 > 9) {
                isNewVer = false;
            } else {
                isNewVer = true;
            }
        }

        return isNewVer;
    }

    /**
     * 判断是否支持户外功能（红外灯，扬声器，单双摄像头）
     */
    public static boolean getOutDoorFunction(String did,String sysver) {
        boolean isNewVer = false;
        String sysvers[] = sysver.split("\\.");
        if (sysvers.length == 4) {
            int f2 = Integer.parseInt(sysvers[2]);
            LogTools.e("nnn" + f2);
            if (f2>=0&&f2<=40 || f2 == 128)
                isNewVer = true;
        }

        return isNewVer;
    }


    /**
     * 判断是否支持预置位
     */
    public static boolean supportPreset(String did,String ver) {
        boolean isSupport = false;
        // The literal "0" is rejected before splitting. Any other string without four fields also
        // falls through to false.
        if (!ver.equals("0")) {
            String builtinfo[] = ver.split("\\.");
            if (builtinfo.length == 4) {
                int f2 = Integer.parseInt(builtinfo[1]);

                if (f2 == 51 || f2 == 52 || f2 == 54 || f2 == 56 || f2 == 59 || f2 == 60 || f2 == 61 || f2 == 67 || f2 == 70 || f2 == 74 || f2 == 79)
                    isSupport = true;
            }
        }

        return isSupport;
    }


    public static boolean isSupportWatcher(String did,String ver) {
        boolean isSupport = false;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int f2 = Integer.parseInt(builtinfo[1]);
            if (f2 == 68 || f2 == 66 || f2 == 5 || f2 == 65 || f2 == 84)
                isSupport = true;
        }

        return isSupport;
    }


    public static boolean isMP3Ver(String did,String ver) {
        // Starts at true and is cleared for any other second field or field count, so only a
        // second field of 58 passes.
        boolean isSupport = true;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int f2 = Integer.parseInt(builtinfo[1]);
            if (f2 != 58)
                isSupport = false;
        } else {
            isSupport = false;
        }

        return isSupport;
    }


    public static boolean isBaByVer(String did,String ver) {
        // Same pattern as isMP3Ver, with 59 as the only accepted second field.
        boolean isSupport = true;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int f2 = Integer.parseInt(builtinfo[1]);
            if (f2 != 59)
                isSupport = false;
        } else {
            isSupport = false;
        }

        return isSupport;
    }

    public static boolean isDoorBellVer(String did,String ver) {
        // Same pattern as isMP3Ver, with 61 as the only accepted second field.
        boolean isSupport = true;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int f2 = Integer.parseInt(builtinfo[1]);
            if (f2 != 61)
                isSupport = false;
        } else {
            isSupport = false;
        }

        return isSupport;
    }


    public static boolean isAlarmCamera(String did,String ver) {
        boolean isSupport = false;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int f2 = Integer.parseInt(builtinfo[1]);
            // Second field 61 passes here, and it also passes isDoorBellVer.
            if (f2 == 61 || f2 == 5 || f2 == 6 || f2 == 57 || f2 == 65)
                isSupport = true;
        }

        return isSupport;
    }

    /**
     * 是否支持变焦
     */

    public static boolean isSupportFocus(String did,String ver) {
        boolean isSupport = false;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int f2 = Integer.parseInt(builtinfo[1]);
            // Only second fields 63 and 81 pass; isSupportEnlarge accepts the same two values plus
            // one extra case.
            if (f2 == 63 || f2 == 81)
                isSupport = true;
        }

        return isSupport;
    }

    /**
     * 是否支持放大
     */

    public static boolean isSupportEnlarge(String ver) {
        boolean isSupport = true;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            if (Integer.parseInt(builtinfo[1]) == 3 && Integer.parseInt(builtinfo[2]) == 64) {
                return isSupport;
            }
            int f2 = Integer.parseInt(builtinfo[1]);
            if (f2 == 63 || f2 == 81)
                isSupport = true;
            else
                isSupport = false;
        } else
            isSupport = false;

        return isSupport;
    }


    public static boolean isSupportRzi(String did,String ver) {
        boolean isSupport = false;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int f2 = Integer.parseInt(builtinfo[1]);
            // Only second fields 64 and 70 pass; 70 also passes supportPreset.
            if (f2 == 64 || f2 == 70)
                isSupport = true;
        }

        return isSupport;
    }

    public static boolean isSupportRzi_zigbee(String did,String ver) {
        boolean isSupport = false;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int f2 = Integer.parseInt(builtinfo[1]);
            // 68 and 66 also pass supportSensorCgi, isSupportWatcher and supportAlarm.
            if (f2 == 68 || f2 == 66)
                isSupport = true;
        }

        return isSupport;
    }

    /**
     * 是否支持报警类型
     */
    public static boolean supportAlarm(String did, String ver) {
        boolean isSupport = false;
        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int f2 = Integer.parseInt(builtinfo[1]);

            // Same set of second fields as supportSensorCgi, so the two methods give the same
            // answer for every input.
            if (f2 == 5 || f2 == 6 || f2 == 65 || f2 == 57 || f2 == 68 || f2 == 66)
                isSupport = true;
        }

        return isSupport;
    }

    /**
     * 是否支持语音转文字
     */
    public static boolean supportTranscribe(String did, String ver) {
        boolean isSupport = false;
        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int f2 = Integer.parseInt(builtinfo[1]);

            // 51, 54 and 67 are also accepted by supportPreset, and 63 by isSupportFocus.
            if (f2 == 51 || f2 == 54 || f2 == 63 || f2 == 67)
                isSupport = true;
        }

        return isSupport;
    }

    /**
     * 是否支持警笛
     */

    public static boolean supportSiren(String did,String ver) {
        boolean isSupport = true;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int f2 = Integer.parseInt(builtinfo[1]);
            // Only a second field of 65 keeps the initial true.
            if (f2 != 65)
                isSupport = false;
        } else {
            isSupport = false;
        }

        return isSupport;
    }


    /**
     * 是否支持VR93
     */

    public static boolean supportVR93(String did,String ver) {
        boolean isSupport = true;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int f2 = Integer.parseInt(builtinfo[1]);
            // Only a second field of 74 keeps the initial true; supportVR60 also accepts 74.
            if (f2 != 74)
                isSupport = false;
        } else {
            isSupport = false;
        }

        return isSupport;
    }


    /**
     * 是否支持VR60
     */

    public static boolean supportVR60(String did,String ver) {
        boolean isSupport = false;

        // Double quotes are removed before splitting, so a quoted value still parses. Without
        // this, the first field would carry the quote and Integer.parseInt would throw when that
        // field is read.
        String builtinfo[] = ver.replace("\"", "").split("\\.");
        if (builtinfo.length == 4) {

            int d2 = Integer.parseInt(builtinfo[1]);
            if (d2 == 74) {
                isSupport = true;
            } else if (d2 == 75) {
                // 0xCB and 0xDB are 203 and 219 in decimal, so with a second field of 75 only
                // "219.75.203.x" passes. The third field is tested first, so the first field is
                // parsed only when the third matches.
                if (Integer.parseInt(builtinfo[2]) == 0xCB&&Integer.parseInt(builtinfo[0])==0xDB)
                {
                    isSupport = true;
                }
            }

        }

        return isSupport;
    }

    /**
     * 是否支持54
     */

    public static boolean support54(String did,String ver) {
        boolean isSupport = false;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int d2 = Integer.parseInt(builtinfo[1]);
            // Second field 54 or 80 passes. 80 is also the value that supportPhoneAPHost and
            // isS1Deices test for.
            if (d2 == 54 || d2 == 80) {
                isSupport = true;
            }

        }

        return isSupport;
    }

    /**
     * 是否支持C46S
     */

    public static boolean supportC46s(String did,String ver) {
        boolean isSupport = false;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            // Only a second field of 84 passes; 84 also passes isSupportWatcher.
            if (Integer.parseInt(builtinfo[1]) == 84) {
                isSupport = true;
            } else {
                isSupport = false;
            }

        }

        return isSupport;
    }


    /**
     * 是否支持电量信息
     */
    public static boolean supportPowerInfo(String ver) {
        boolean isSupport = true;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int d2 = Integer.parseInt(builtinfo[1]);
            int d3 = Integer.parseInt(builtinfo[2]);
            if (d2 == 60 && d3 == 30) {
                isSupport = true;
            } else {
                isSupport = false;
            }

        } else {
            isSupport = false;
        }

        return isSupport;
    }

    /**
     * 是否支持低功耗
     */
    public static boolean supportLowPower(String ver) {
        boolean isSupport = true;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int d2 = Integer.parseInt(builtinfo[1]);
            int d3 = Integer.parseInt(builtinfo[2]);
            if ((d2 == 79 && d3 == 30) || d2 == 80) {
                isSupport = true;
            } else if ((d2 == 60 && d3 == 30)) {
                isSupport = true;
            } else if (d2 == 60 && d3 == 220) {
                isSupport = true;
            } else {
                isSupport = false;
            }

        }  else {
            isSupport = false;
        }

        return isSupport;
    }

    /**
     * 是否支持265
     */

    public static boolean support265(String did,String ver) {
        boolean isSupport = true;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            if (Integer.parseInt(builtinfo[1]) == 53 && Integer.parseInt(builtinfo[2]) == 210) {
                isSupport = true;
            } else {
                isSupport = false;
            }

        } else {
            isSupport = false;
        }

        return isSupport;
    }

    /**
     * 是否支持指示灯和族音
     */
    public static boolean supportLightAndSiren(String ver) {
        boolean isSupport = true;

        String builtinfo[] = ver.replace("\"","").split("\\.");
        if (builtinfo.length == 4) {

            int di = Integer.parseInt(builtinfo[1]);

            // The 75/203 branch ignores the first field, so it is wider than the matching branch
            // in supportOEMO9. The second branch needs exactly "220.53.10.x".
            if (di == 75 && Integer.parseInt(builtinfo[2]) == 203) {
                isSupport = true;
            }else if (di == 53 && Integer.parseInt(builtinfo[2]) == 10 && Integer.parseInt(builtinfo[0]) == 220){
                isSupport = true;

            } else {
                isSupport = false;
            }

        } else {
            isSupport = false;
        }

        return isSupport;
    }


    /**
     * 是否支持指示灯和族音 OEMO9
     */
    public static boolean supportOEMO9(String ver) {
        boolean isSupport = true;

        String builtinfo[] = ver.replace("\"","").split("\\.");
        if (builtinfo.length == 4) {

            int di = Integer.parseInt(builtinfo[1]);


            if (di == 75 && Integer.parseInt(builtinfo[2]) == 203 && Integer.parseInt(builtinfo[0]) == 219) {
                isSupport = true;
            } else if (di == 53 && Integer.parseInt(builtinfo[2]) == 10 && Integer.parseInt(builtinfo[0]) == 220){
                isSupport = true;
            } else {
                isSupport = false;
            }

        } else {
            isSupport = false;
        }

        return isSupport;
    }

    /**
     * 是否支持手机ap版本的hub设备
     */
    public static boolean supportPhoneAPHost(String ver) {
        boolean isSupport = true;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int d2 = Integer.parseInt(builtinfo[1]);

            // This is the same test as isS1Deices, so the two methods agree for every input.
            if (d2 == 80) {
                isSupport = true;
            } else {
                isSupport = false;
            }
        } else {
            isSupport = false;
        }

        return isSupport;
    }


    /**
     * 判断是否是q版本
     */
    public static boolean isDefaultQ(String ver) {
        boolean isSupport = true;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            // Called on every check, but it adds entries only while the list is empty.
            initQDevices();

            if (qDevicesList.contains(builtinfo[2]) || (builtinfo[2].equals("203") && builtinfo[1].equals("78"))) {
                isSupport = true;
            } else {
                isSupport = false;
            }
        } else {
            isSupport = false;
        }

        return isSupport;
    }

    public static void initQDevices() {
        // The size check means repeated calls add nothing more, so after the first call the list
        // holds the six entries below.
        if (qDevicesList.size() <= 0) {
            qDevicesList.add("64");
            qDevicesList.add("72");
            qDevicesList.add("75");
            qDevicesList.add("20");
            qDevicesList.add("100");
            qDevicesList.add("30");
        }
    }


    /**
     * 判断是否是S1设备
     */
    public static boolean isS1Deices(String ver) {
        boolean isSupport = true;

        String builtinfo[] = ver.split("\\.");
        if (builtinfo.length == 4) {

            int d2 = Integer.parseInt(builtinfo[1]);
            // Only a second field of 80 passes, the same test as supportPhoneAPHost.
            if (d2 == 80) {
                isSupport = true;
            } else {
                isSupport = false;
            }

        } else {
            isSupport = false;
        }
        return isSupport;
    }

    public static boolean isF24S(String ver) {
        boolean isSupport = true;

        // Quotes are stripped as in supportVR60. The hex constants below are 48, 53 and 10 in
        // decimal, so only "48.53.10.x" passes. The fields are parsed left to right and stop at
        // the first mismatch.
        String builtinfo[] = ver.replace("\"","").split("\\.");
        if (builtinfo.length == 4) {

            if (Integer.parseInt(builtinfo[0]) == 0x30 && Integer.parseInt(builtinfo[1]) == 0x35
                    && Integer.parseInt(builtinfo[2]) == 0x0a) {
                isSupport = true;
            } else {
                isSupport = false;
            }

        } else {
            isSupport = false;
        }
        return isSupport;
    }
}
