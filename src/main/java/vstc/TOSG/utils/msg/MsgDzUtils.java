/*
 * Turns a message's dz action code into a localized label (getDZ) and a list icon (getBG).
 * MsgAdapterUtils uses the label to build the PushBean for playback. getDZ matches decimal code
 * strings exactly and text codes ignoring case, falling back to the R.string.m0 label. getBG first
 * checks some decimal and text codes directly, then converts the rest to hexadecimal before
 * matching. Anything it cannot resolve, including failures, gets sos_log.
 */
package vstc.TOSG.utils.msg;

import android.content.Context;
import android.graphics.drawable.Drawable;

import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

public class MsgDzUtils {

    /**
     * 获取报警类型--返回值是告警类的相关名称
     *
     * @param dz --动作
     */
    public static String getDZ(Context mContext, String dz) {
        String actionName;

        // Numeric codes must match exactly, so "05" or " 5" falls through to the default. A null
        // dz throws NullPointerException here.
        if (dz.equals("0")) {// 0x00：没有报警
            actionName = mContext.getResources().getString(R.string.m0);
        } else if (dz.equals("1")) {// 0x01：紧急按钮
            actionName = mContext.getResources().getString(R.string.sensor_Alarm);
        } else if (dz.equals("2")) {// 0x02：设备低电量
            actionName = mContext.getResources().getString(R.string.sensor_Lowbattery);//低电量
        } else if (dz.equals("5")) {
            actionName = mContext.getResources().getString(R.string.sensor_list_Arming);
        } else if (dz.equals("6")) {
            actionName = mContext.getResources().getString(R.string.sensor_list_disArming);
        } else if (dz.equals("7")) {// sos
            actionName = mContext.getResources().getString(R.string.sensor_sos);
        } else if (dz.equals("8")) {// 异常
            actionName = mContext.getResources().getString(R.string.sensor_code);
        } else if (dz.equals("10")) {// 门铃
            actionName = mContext.getResources().getString(R.string.sensor_Doorbell);
        } else if (dz.equals("11")) {// 门状态打开
            actionName = mContext.getResources().getString(R.string.sensor_open);
        } else if (dz.equals("12")) {// 门状态关闭
            actionName = mContext.getResources().getString(R.string.sensor_close);
        } else if (dz.equals("13")) {// 操作IPC
            actionName = mContext.getResources().getString(R.string.sensor_CameraGroups);
        } else if (dz.equals("14")) {// 解除报警
            actionName = mContext.getResources().getString(R.string.sensor_cancel_alarm);
        } else if (dz.equals("15")) {// 更新固件
            actionName = mContext.getResources().getString(R.string.mF);
        } else if (dz.equals("16")) {// 恢复出厂设置
            actionName = mContext.getResources().getString(R.string.m10);
        } else if (dz.equals("17")) {// 删除设备
            actionName = mContext.getResources().getString(R.string.m11);
        } else if (dz.equals("18")) {//运动触发
            actionName = mContext.getResources().getString(R.string.alerm_motion_alarm);
        } else if (dz.equals("19")) {
            actionName = mContext.getResources().getString(R.string.m13);
        } else if (dz.equals("20")) {//门口机名字
            actionName = mContext.getResources().getString(R.string.net_doorname);
        } else if (dz.equals("21")) {
            //高温报警
            actionName = mContext.getResources().getString(R.string.c_device_hyperthermia);
        } else if (dz.equals("22")) {
            //低温报警
            actionName = mContext.getResources().getString(R.string.c_device_lowtemperature);
        } else if (dz.equals("23")) {
            //低电量报警
            actionName = mContext.getResources().getString(R.string.c_device_lowvoltage);
        } else if (dz.equals("24")) {// 宝宝哭声提醒
            actionName = mContext.getResources().getString(R.string.sensor_babycry);
        } else if (dz.equals("25")) {// 隐私模式开启提醒
            actionName = mContext.getResources().getString(R.string.privacy_instra_enter);
        } else if (dz.equals("32")) {// 隐私模式关闭提醒
            actionName = mContext.getResources().getString(R.string.privacy_instra_exit);
        } else if (dz.equals("4001")) {// 人体感应触发
            actionName = mContext.getResources().getString(R.string.visit);
        } else if (dz.equals("4002")) {// 防撬触发
            actionName = mContext.getResources().getString(R.string.be_pryed);
        } else if (dz.equals("4003")) {// 烟感报警
            actionName = mContext.getResources().getString(R.string.smoke_alarm);
        } else if (dz.equalsIgnoreCase("doorbell")) {// 门铃
            actionName = mContext.getResources().getString(R.string.db_visitors);
        } else if (dz.equalsIgnoreCase("online")) {// 上线
            actionName = mContext.getResources().getString(R.string.log_online);
        } else if (dz.equalsIgnoreCase("offline")) {// 下线
            actionName = mContext.getResources().getString(R.string.safety_off_line);
        } else if (dz.equalsIgnoreCase("handmove")) {// 手动触发
            actionName = mContext.getResources().getString(R.string.csvs_human_move);
        } else if (dz.equalsIgnoreCase("dismantle")) {// 拆除
            actionName = mContext.getResources().getString(R.string.dz_dismantle);
        } else if (dz.equalsIgnoreCase("lowpower")) {// 低电量
            actionName = mContext.getResources().getString(R.string.dz_lowpower);
        } else {
            // Unknown codes are logged and get the same label as "0", so callers always receive a
            // string.
            LogTools.print("no action dz:" + dz);
            actionName = mContext.getResources().getString(R.string.m0);
        }
        return actionName;
    }

    /**
     * dz:传十进制数字
     */
    public static Drawable getBG(Context mContext, String dz) {
        // Everything runs inside the try. A non-numeric code not caught by the checks below, or a
        // null dz, throws, and the catch leaves the method to return sos_log at the end.
        try {
            // Codes 25 and 32 must be handled before the hex conversion. Their hex forms, "19" and
            // "20", match no branch below and would end at sos_log.
            if (dz.equals("25")) {// 隐私模式开启提醒
                return mContext.getResources().getDrawable(R.drawable.doorbell_log);
            }
            if (dz.equals("32")) {// 隐私模式关闭提醒
                return mContext.getResources().getDrawable(R.drawable.doorbell_log);
            }

            // 4001 and 4003 are matched here, but 4002 is not. It becomes hex "fa2", matches
            // nothing, and gets sos_log.
            if (dz.equals("4001")) {
                return mContext.getResources().getDrawable(R.drawable.d1_log);
            }

            if (dz.equals("4003")) {
                return mContext.getResources().getDrawable(R.drawable.log_newalarm);
            }

            // "D1" is a message type rather than a number, so it has to be tested before parseInt,
            // which would throw on it.
            if (dz.equals("D1")) {
                return mContext.getResources().getDrawable(R.drawable.d1_log);
            }

            // The text codes ignore case. An unmatched word reaches parseInt, throws, and ends at
            // sos_log.
            if (dz.equalsIgnoreCase("doorbell")) {
                return mContext.getResources().getDrawable(R.drawable.visible_log);
            }
            if (dz.equalsIgnoreCase("offline")) {
                return mContext.getResources().getDrawable(R.drawable.doorbell_log);
            }
            if (dz.equalsIgnoreCase("online")) {
                return mContext.getResources().getDrawable(R.drawable.doorbell_log);
            }
            if (dz.equalsIgnoreCase("handmove")) {
                return mContext.getResources().getDrawable(R.drawable.log_newalarm);
            }
            if (dz.equalsIgnoreCase("dismantle")) {
                return mContext.getResources().getDrawable(R.drawable.log_newalarm);
            }
            if (dz.equalsIgnoreCase("lowpower")) {
                return mContext.getResources().getDrawable(R.drawable.low_log);
            }

            // the remaining codes are matched in hexadecimal form
            String actiong = Integer.toHexString(Integer.parseInt(dz));

            // The branches below compare hex strings. Decimal 18 becomes "12" and gets move_log,
            // 10 becomes "a" and 20 becomes "14" (both visible_log), 24 becomes "18" and gets
            // baby_log, and 100 becomes "64" and gets timing_log. Branches without a return, such
            // as "0", leave the chain and reach sos_log.
            if (actiong.equals("0")) {// 0x00：没有报警
            } else if (actiong.equals("1")) {// 0x01：紧急按钮
                return mContext.getResources().getDrawable(R.drawable.log_newalarm);
            } else if (actiong.equals("2")) {// 0x02：设备低电量
                return mContext.getResources().getDrawable(R.drawable.low_log);
            } else if (actiong.equals("5")) {
                return mContext.getResources().getDrawable(R.drawable.deployment_log);
            } else if (actiong.equals("6")) {
                return mContext.getResources().getDrawable(R.drawable.disarming_log);
            } else if (actiong.equals("7")) {// sos
                return mContext.getResources().getDrawable(R.drawable.sos_log);
            } else if (actiong.equals("8")) {
            } else if (actiong.equals("10")) {
            } else if (actiong.equals("11")) {
            } else if (actiong.equals("12")) {
                return mContext.getResources().getDrawable(R.drawable.move_log);
            } else if (actiong.equals("13")) {
            } else if (actiong.equals("a")) {
                return mContext.getResources().getDrawable(R.drawable.visible_log);
            } else if (actiong.equals("b")) {
            } else if (actiong.equals("c")) {
            } else if (actiong.equals("d")) {
            } else if (actiong.equals("e")) {
            } else if (actiong.equals("14")) {
                return mContext.getResources().getDrawable(R.drawable.visible_log);
            } else if (actiong.equals("18")) {
                return mContext.getResources().getDrawable(R.drawable.baby_log);
            } else if (actiong.equals("64")) {
                return mContext.getResources().getDrawable(R.drawable.timing_log);
            } else if (actiong.equals("65")) {
            }
        } catch (Exception e) {
        }

        // This is the default for unmatched codes, empty branches, negative numbers (whose hex
        // form is eight digits long) and any caught exception.
        return mContext.getResources().getDrawable(R.drawable.sos_log);
    }
}
