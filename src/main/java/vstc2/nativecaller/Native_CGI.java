/*
 * Static helpers that each build one CGI request string for a camera or its accessories and send
 * it with NativeCaller.TransferMessage to the device identified by did. Every request logs in as
 * admin with pwd, and many also repeat the credentials as user and pwd parameters. The methods
 * hold no state and return nothing, so results are not returned through these calls. Most go
 * through trans_cmd_string.cgi, where the cmd and command pair chooses the operation.
 */
package vstc2.nativecaller;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.utilss.LogTools;

public class Native_CGI {
	//学习命令
	public static void studyCgi(String did,String pwd){
		// The command text is sent as given inside a one-field JSON object. outStudyCgi sends the
		// same request with a different command string.
		String cmd1="55 aa 01 00 00 06";
		String json="{\"cmd\":\""+cmd1+"\"}";
		LogTools.rzi("start"+json);
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2005&command=1&mark=123456789&type=3&json="+json+"&loginuse=admin&loginpas="+pwd, 1);     //admin
	}
	//退出学习模式命令
	public static void outStudyCgi(String did,String pwd){
		String cmd1="55 aa 02 00 00 06";
		String json="{\"cmd\":\""+cmd1+"\"}";
		LogTools.rzi(json);
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2005&command=1&mark=123456789&type=3&json="+json+"&loginuse=admin&loginpas="+pwd, 1);
	}
	//获取场景
	public static void getScenesCgi(String did,String pwd){
		// The scene index is fixed at 5 here, as it is in SetRziTimeCgi.
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2006&command=1&sceneIndex=5&loginuse=admin&loginpas="+pwd, 1);     //admin
	}
	//设置场景名字
	public static void SetScenesCgi(String did,String pwd,String name){
		// name is placed directly as the json parameter, so the caller must already supply the
		// text the device expects.
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2006&command=5&json="+name+"&loginuse=admin&loginpas="+pwd, 1);     //admin
	}
	//获取预约时间
	public static void getRziTimeCgi(String did,String pwd){
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2006&command=6&loginuse=admin&loginpas="+pwd, 1);     //admin
	}
	//设置预约时间
	public static void SetRziTimeCgi(String did,String pwd,String name){
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2006&command=2&sceneIndex=5&json="+name+"&loginuse=admin&loginpas="+pwd, 1);     //admin
	}
	//添加传感器
	public static void addZigbee(String did,String pwd,String cmdjson1,String name){
		// JSONObject escapes quotes in cmdjson1 and name, unlike the hand-built JSON in the other
		// Zigbee methods. If a put fails, the exception is printed and the object is sent with
		// whatever was set.
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("cmd", cmdjson1);
			jsonObject.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json=jsonObject.toString();
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2005&command=5&mark=123456789&type=2&json="+json+"&loginuse=admin&loginpas="+pwd, 1);     //admin
	}
	//删除传感器
	public static void deleteZigbee(String did,String pwd,String cmdjson1){
		// Here the cmd text is concatenated into the JSON by hand, so it must not contain quotes.
		String json="{\"cmd\":\""+cmdjson1+"\"}";
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2005&command=6&mark=123456789&type=2&json="+json+"&loginuse=admin&loginpas="+pwd, 1);     //admin
	}
	//获取传感器列表
	public static void getZigbeeDevList(String did,String pwd,String cmdjson1){
		String json="{\"cmd\":\""+cmdjson1+"\"}";
		LogTools.rzi("getZigbeeDevList **json"+json);
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2005&command=7&mark=123456789&type=2&loginuse=admin&loginpas="+pwd, 1);     //admin
	}
	//低电量报警
	public static void getLowPowerState(String did,String pwd){
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2106&command=1&mark=123456789&loginuse=admin&loginpas="+pwd, 1);     //admin
    }
	public static void setLowPowerState(String did,String pwd,boolean enable){
		// Enabling sends lowPower=30 and disabling sends lowPower=0; no other level can be chosen
		// through this method.
		if(enable) {
			NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=30&mark=123456789&loginuse=admin&loginpas=" + pwd, 1);     //admin
		}else{
			NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2106&command=2&lowPower=0&mark=123456789&loginuse=admin&loginpas=" + pwd, 1);     //admin
		}
	}
	//人体侦测
	public static void getDB1HumanDetectionState(String did,String pwd){
		NativeCaller.TransferMessage(did,"trans_cmd_string.cgi?cmd=2106&command=3&mark=123456789&loginuse=admin&loginpas=" + pwd, 1);     //admin
	}
	public static void setDB1HumanDetectionState(String did,String pwd,String state){
		// state is inserted as the humanDetection value without checks.
		NativeCaller.TransferMessage(did,"trans_cmd_string.cgi?cmd=2106&command=4&humanDetection="+state+"&mark=123456789&loginuse=admin&loginpas=" + pwd, 1);     //admin
	}

	//人体侦测推送
	public static void getDB1HumanDetectionPushState(String did,String pwd){
		NativeCaller.TransferMessage(did,"trans_cmd_string.cgi?cmd=2106&command=8&mark=123456789&loginuse=admin&loginpas=" + pwd, 1);     //admin
	}
	public static void setDB1HumanDetectionPushState(String did,String pwd,String state){
		NativeCaller.TransferMessage(did,"trans_cmd_string.cgi?cmd=2106&command=9&pirPushSwitch="+state+"&mark=123456789&loginuse=admin&loginpas=" + pwd, 1);     //admin
	}

	//查询音量等级
	public static void getDB1VolState(String did,String pwd){
		// Unlike the trans_cmd_string calls, this reads through get_camera_params.cgi and carries
		// no cmd number.
		NativeCaller.TransferMessage(did,"get_camera_params.cgi?loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd, 1);     //admin
	}
	//设置设置音量等级
	public static void setDB1VolState(String did,String pwd,String cmd){
		// Volume uses camera_control param 25; setVol sends the same request with a caller-chosen
		// param.
		NativeCaller.TransferMessage(did,"camera_control.cgi?param=25&value="+cmd+"&loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd, 1);     //admin
	}
	public static void setLightState(String did, String pwd, boolean enable){
		// Booleans become 1 or 0. This method sends only light, setSireState sends only siren, and
		// setLightAndSirenState sends both with the same value, all under the same cmd and
		// command.
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2109&command=0&light="+(enable?1:0)+"&loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd, 1);     //admin
	}
	public static void setSireState(String did, String pwd, boolean state){
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2109&command=0&siren="+(state?1:0)+"&loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd, 1);     //admin
	}
	public static void setLightAndSirenState(String did, String pwd, boolean state){
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2109&command=0&light="+(state?1:0)+"&siren="+(state?1:0)+"&loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd, 1);     //admin
	}
	public static void getLightModel(String did, String pwd){
	}
	public static void getLightAndSirenModel(String did, String pwd){
		// Reads both modes at once with command 0. The setters below use command 1 and change one
		// mode per call.
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2108&command=0&mark=123456789&loginuse=admin&loginpas=" + pwd, 1);     //admin
	}
	public static void setSirenModel(String did, String pwd,int mode){
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2108&command=1&sirenMode="+mode+"&loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd, 1);     //admin
	}
	public static void setLightModel(String did, String pwd,int mode){
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2108&command=1&lightMode="+mode+"&loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd, 1);     //admin
	}
	//设备计划
	public static void getDevicePlan(String did, String pwd,int planmode){
		// planmode is sent as type here, but setDevicePlan sends it as the command value.
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2017&command=11&mark=123456789&type="+planmode+"&loginuse=admin&loginpas=" + pwd, 1);     //admin
	}
	public static void setDevicePlan(String did, String pwd,int planmode,int enable,List<Integer> list){
		// Exactly 21 values are required; any other size sends nothing. The loop appends them as
		// light_plan1 to light_plan21, so a list starting 5, 7 yields
		// &light_plan1=5&light_plan2=7, followed at the end by the enable flag.
		if(list.size()==21){
			String plan="";
			for (int i = 0;i<list.size();i++){
				 plan=plan+"&light_plan"+(i+1)+"="+String.valueOf(list.get(i));
			}
			NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2017&command="+planmode+"&mark=123456789"+plan+"&light_plan_enable="+enable+"&loginuse=admin&loginpas=" + pwd, 1);     //admin
		}
	}
	//获取当前亮度状态
	public static void getBrightState(String did,String pwd){
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2110&command=1&loginuse=admin&loginpas=" + pwd, 1);     //admin
	}
	//设置亮度状态
	public static void setBrightState(String did,String pwd,int type){
		// type is sent unchanged as lightLevel.
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2110&command=0&lightLevel="+type+"&loginuse=admin&loginpas=" + pwd, 1);     //admin
	}

	//获取灯和报警状态
	public static void getLightAndSirenStatte(String did,String pwd){
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2109&command=2&loginuse=admin&loginpas=" + pwd, 1);     //admin
	}


	//设置音量大小
	public static void setVol(String did,String pwd,int voltype,int vol){
		// voltype picks the camera_control param and vol its value. For example, voltype 25 and
		// vol 3 produce param=25&value=3, the same request setDB1VolState sends with value 3.
		NativeCaller.TransferMessage(did, "camera_control.cgi?param="+voltype+"&value="+vol+"&loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd, 1);     //admin
	}
	//设置摄像头是否隐私模式
	public static void setPrivacy(String did,String pwd,boolean enable){
		// enable true sends posturn=1 and false sends posturn=3.
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2013&command=1&posturn="+ (enable?1:3) +
				"&loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd, 1);     //admin
	}

	//获取摄像头隐私模式状态
	public static void getPrivacyState(String did,String pwd){
		// Two requests go out back to back: the privacy status query and then a read of sensor
		// preset with sensorid 0.
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2013&command=2&posturn=1&loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd, 1);     //admin
		NativeCaller.TransferMessage(did, "get_sensor_preset.cgi?cmd=1&sensorid=0&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
	}

	//设置c64巡航预置位
	public static void setC64WatchPosition(String did,String pwd,int position){
		// sensorid is fixed at 255 and position becomes presetid.
		NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid=255&presetid="+position+"&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);     //admin
	}
}
