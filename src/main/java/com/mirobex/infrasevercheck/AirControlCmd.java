/*
 * Reads and rewrites infrared command libraries held as one ';'-separated string. For an air
 * conditioner, the requested state becomes a zero-based list index: mode, plus the direction
 * offset from selectDirection, plus the rate offset from selectRate, plus temperature minus 18,
 * minus one. airControlCmd returns the entry at that index and updateLib replaces it. The TV
 * methods use the instruction number directly as the index. Each call splits the library string
 * again, and no state is kept between calls.
 */
package com.mirobex.infrasevercheck;

import android.util.Log;

import java.util.ArrayList;

public class AirControlCmd {
	public static String airControlCmd(String lib, int mode, int temp,
			int windDirection, int windRate, int onoff) {		
		int windDInt=0;
		int windRInt=0;
		int tempInt=0;
		ArrayList<AirDevCommandBean> mList = addCommand(lib);
		// Turning power off replaces the requested mode with the close mode before the index is
		// worked out.
		if(onoff==InfraNative.AIR_CLOSE){
			mode=InfraNative.AIR_MODEL_CLOSE;
		}		
		if(mode==InfraNative.AIR_MODEL_COLD
				||mode==InfraNative.AIR_MODEL_HOT||mode==InfraNative.AIR_MODEL_AUTO){
			// The temperature offset applies only in cold, hot and auto modes: 18 gives 0 and 26
			// gives 8.
			tempInt=temp-18;		
		}
		windDInt=selectDirection(mode, windDirection, windDInt);
		windRInt=selectRate(mode, windRate, windRInt);
		
		Log.e("vst", "airControlCmd"+(mode+windDInt+windRInt+tempInt-1));
		// Example: direction up (52), low rate (13) and 20 degrees (2) give mode + 52 + 13 + 2 - 1
		// = mode + 66. An index past the list end makes ArrayList.get throw.
		return mList.get(mode+windDInt+windRInt+tempInt-1).sendData;
	}
	public static String tvControlCmd(String lib,int instruction){
		ArrayList<AirDevCommandBean> mList = addCommand(lib);
		return mList.get(instruction).sendData;
		
	}

	/**
	 * Cold, hot and auto modes step by 52 per direction; wind and dry modes step by 4. Auto,
	 * unknown directions and other modes return the value passed in, which callers set to 0.
	 */
	private static int selectDirection(int mode, int windDirection,int windDInt) {
		if(mode==InfraNative.AIR_MODEL_COLD
				||mode==InfraNative.AIR_MODEL_HOT||mode==InfraNative.AIR_MODEL_AUTO){
			switch (windDirection) {
			case InfraNative.AIR_WIND_UP:
				windDInt=52;
				
				break;
			case InfraNative.AIR_WIND_MID:
				windDInt=104;
				break;		
			case InfraNative.AIR_WIND_DWON:
				windDInt=156;
				break;
			case InfraNative.AIR_WIND_AUTO:
				windDInt=0;
				break;
			default:
				break;
			}
		}
		else if(mode==InfraNative.AIR_MODEL_WIND
				||mode==InfraNative.AIR_MODEL_DRY){
		switch (windDirection) {
		case InfraNative.AIR_WIND_UP:
			windDInt=4;
			break;
		case InfraNative.AIR_WIND_MID:
			windDInt=8;
			break;				
		case InfraNative.AIR_WIND_DWON:
			windDInt=12;
			break;
		case InfraNative.AIR_WIND_AUTO:
			windDInt=0;
			break;
		default:
			break;
		}
	}
		return windDInt;
	}

	/**
	 * In cold, hot and auto modes, steps of 13 keep temperature offsets 0 to 12 apart from the
	 * next rate, and four rate steps fill one 52 direction step. Wind and dry modes step by 1, so
	 * their rates 0 to 3 fit inside each 4 direction step.
	 */
	private static int selectRate(int mode, int windRate,int windRInt) {
		if(mode==InfraNative.AIR_MODEL_COLD
				||mode==InfraNative.AIR_MODEL_HOT||mode==InfraNative.AIR_MODEL_AUTO){
			switch (windRate) {
			case InfraNative.AIR_WIND_RATE_HIGH:
				windRInt=39;
			
				break;
			case InfraNative.AIR_WIND_RATE_LOW:
				windRInt=13;
				break;		
			case InfraNative.AIR_WIND_RATE_MID:
				windRInt=26;
				break;
			case InfraNative.AIR_WIND_RATE_AUTO:
				windRInt=0;
				break;
			default:
				break;
			}
		}
		else if(mode==InfraNative.AIR_MODEL_WIND
				||mode==InfraNative.AIR_MODEL_DRY){
		switch (windRate) {
		case InfraNative.AIR_WIND_RATE_LOW:
			windRInt=1;
			break;
		case InfraNative.AIR_WIND_RATE_MID:
			windRInt=2;
			break;				
		case InfraNative.AIR_WIND_RATE_HIGH:
			windRInt=3;
			break;
		case InfraNative.AIR_WIND_RATE_AUTO:
			windRInt=0;
			break;
		default:
			break;
		}
	}
		return windRInt;
	}

	private static ArrayList<AirDevCommandBean> addCommand(String lib) {
		ArrayList<AirDevCommandBean> mArrayList = new ArrayList<AirDevCommandBean>();

		// String.split drops trailing empty entries, so a library ending in ';' gets no empty last
		// command.
		String[] command = lib.split(";");
		 Log.e("vst", "command.length"+command.length);	 

		for (int i = 0; i < command.length; i++) {
			AirDevCommandBean bean = new AirDevCommandBean();
			bean.sendData = command[i];
			// number counts from 1, but lookups use the list position, which counts from 0.
			bean.number = i + 1;
			mArrayList.add(bean);
		}
		return mArrayList;
	}
	/**
	 * Uses the same index as airControlCmd and rebuilds the library with ';' after every entry,
	 * including the last. If no entry matches the index, the entries come back unchanged.
	 */
	public static String updateLib(String lib, int mode, int temp,
			int windDirection, int windRate, int onoff, String data) {
		int windDInt=0;
		int windRInt=0;
		int tempInt=0;
		int index;
		if(onoff==InfraNative.AIR_CLOSE){
			mode=InfraNative.AIR_MODEL_CLOSE;
		}
		if(mode==InfraNative.AIR_MODEL_COLD
				||mode==InfraNative.AIR_MODEL_HOT||mode==InfraNative.AIR_MODEL_AUTO){
			 tempInt=temp-18;		
		}
	    windDInt=selectDirection(mode, windDirection, windDInt);
	    windRInt=selectRate(mode, windRate, windRInt);
	    index=mode+windDInt+windRInt+tempInt-1;
	    Log.e("vst", "updatalib" + index);
		String[] command = lib.split(";");
		StringBuffer content = new StringBuffer(command.length);
		for (int i = 0; i < command.length; i++) {
			AirDevCommandBean bean = new AirDevCommandBean();
			if (index == i) {
				bean.sendData = data + ";";
			} else {
				bean.sendData = command[i] + ";";
			}
			bean.number = i + 1;
			content = content.append(bean.sendData);
		}
 
		return content.toString();

	}
	/**
	 * Replaces the entry at the zero-based instruction position in the same way.
	 */
	public static String tvUpdateLibCmd(String lib,int instruction, String data){
		String[] command = lib.split(";");
		StringBuffer content = new StringBuffer(command.length);
		for (int i = 0; i < command.length; i++) {
			AirDevCommandBean bean = new AirDevCommandBean();
			if (instruction == i) {
				bean.sendData = data + ";";
			} else {
				bean.sendData = command[i] + ";";
			}
			bean.number = i + 1;
			content = content.append(bean.sendData);
		}
		return content.toString();
	}
}
