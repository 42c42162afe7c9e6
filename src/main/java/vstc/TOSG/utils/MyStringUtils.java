/*
 * Helpers that turn infrared remote data into display text: device type codes ("Tv", "Air", "STB",
 * "Fan", "Box", "Switch", "Projector") become image resource ids or localized names, and numeric
 * key codes become per-device key labels. It also parses "name=value;" text, pulls out the first
 * digit run, and spaces out MAC strings. All methods are static and share no state. The methods
 * that take a Context only read string resources from it. infraredNameChange relies on getNumbers
 * to find the number it increments.
 */
package vstc.TOSG.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vstc.TOSG.client.R;

public class MyStringUtils {

	@SuppressLint("NewApi")
	public static boolean isEmpty(String s) {
		// A null reference counts as empty, but a whitespace-only string such as " " does not.
		return s == null || s.isEmpty();
	}

	/**
	 * Returns the first run of consecutive digits, or "" when there is none; for example "Tv:12
	 * room3" gives "12". A null content throws NullPointerException from matcher().
	 */
	public static String getNumbers(String content) {
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(content);
		if (matcher.find()) {
			return matcher.group(0);
		}
		return "";
	}

	/**
	 * Splits on ';' and drops a leading "var " from each trimmed entry. It returns the text after
	 * the first '=' of the first entry that starts with spitName, or "-1" if no entry matches. For
	 * "var a=5; b = 7" with spitName "b", the entry "b = 7" yields " 7".
	 */
	public static String spitValue(String spitContent, String spitName) {
		String[] cm = spitContent.split(";");
		String str = "-1";

		for (int i = 0; i < cm.length; i++) {

			String cmm = cm[i].trim();

			if (cmm.startsWith("var ")) {
				// Removing the four characters of "var " lets the name test below see the bare
				// name.
				cmm = cmm.substring(4, cmm.length());
			}

			// This is a prefix test, so spitName "a" also matches an entry "ab=3", and the first
			// such entry wins.
			if (cmm.startsWith(spitName)) {
				// The value is not trimmed, so spaces and quotes after '=' stay. An entry with no
				// '=' gives indexOf -1, so the whole entry is returned.
				str = cmm.substring(cmm.indexOf("=") + 1);
				break;
			}
		}
		return str;
	}

	/**
	 * Maps a device type to an image resource id. The match is case-sensitive. Unknown types get
	 * the same air-condition image as "Air", and a null type throws NullPointerException.
	 */
	public static int infraredTypeChange(String type) {
		int cntentstr = R.string.img_device_air_condition;

		if (type.equals("Tv")) {
			cntentstr = R.string.img_device_tv;
		} else if (type.equals("Air")) {
			cntentstr = R.string.img_device_air_condition;
		} else if (type.equals("STB")) {
			cntentstr = R.string.img_device_stb;
		} else if (type.equals("Fan")) {
			cntentstr = R.string.img_device_fan;
		} else if (type.equals("Box")) {
			cntentstr = R.string.img_device_box;
		} else if (type.equals("Switch")) {
			// The "Switch" type is shown with the light image.
			cntentstr = R.string.img_device_light;
		} else if (type.equals("Projector")) {
			cntentstr = R.string.img_device_projector;
		}
		return cntentstr;
	}

	/**
	 * Picks the localized label for type, with the air-condition label as the fallback, and
	 * substitutes it into name. For name "stu_Tv2" and type "Tv" the result is the TV label
	 * followed by "2".
	 */
	public static String infraredStuNameChange(Context mContent, String name,
			String type, String custom) {
		String cntentstr;

		if (type.equals("Tv")) {
			cntentstr = mContent.getString(R.string.rzi_device_tv);
		} else if (type.equals("Air")) {
			cntentstr = mContent.getString(R.string.rzi_device_air_condition);
		}  else if (type.equals("STB")) {
			cntentstr = mContent.getString(R.string.rzi_device_stb);
		} else if (type.equals("Fan")) {
			cntentstr = mContent.getString(R.string.rzi_device_fan);
		} else if (type.equals("Box")) {
			cntentstr = mContent.getString(R.string.rzi_device_box);
		} else if (type.equals("Switch")) {
			cntentstr = mContent.getString(R.string.rzi_device_light);
		}  else if (type.equals("Projector")) {
			cntentstr = mContent.getString(R.string.rzi_device_projector);
		}else{
			cntentstr =  mContent.getString(R.string.rzi_device_air_condition);
		} 


		// String.replace swaps every literal occurrence of "stu_" + type, with no regex. The
		// search text uses the raw type even when the label came from the fallback branch.
		return  name.replace("stu_" + type, cntentstr);
	}


	/**
	 * Only names containing ':' are rewritten, into the localized type label followed by the first
	 * number found plus one. For "Tv:3" with type "Tv", the result is the TV label followed by
	 * "4". When the name has no digits, getNumbers returns "" and parseInt throws, so the catch
	 * returns tvname unchanged. The same happens for numbers beyond the int range.
	 */
	public static String infraredNameChange(Context mContent, String tvname,
			String type) {

		try {
			if (tvname.contains(":")) {
				String[] pp = tvname.split(":");
				String ppi = pp[pp.length - 1];
				// The digits are searched for across the whole name, not only after the last
				// colon, so "a1:b5" gives 2.
				int num = Integer.parseInt(getNumbers(tvname)) + 1;
				String cntentstr;

				if (type.equals("Tv")) {
					cntentstr = mContent.getString(R.string.rzi_device_tv);
				} else if (type.equals("Air")) {
					cntentstr = mContent.getString(R.string.rzi_device_air_condition);
				} else if (type.equals("STB")) {
					cntentstr = mContent.getString(R.string.rzi_device_stb);
				} else if (type.equals("Fan")) {
					cntentstr = mContent.getString(R.string.rzi_device_fan);
				} else if (type.equals("Box")) {
					cntentstr = mContent.getString(R.string.rzi_device_box);
				} else if (type.equals("Switch")) {
					cntentstr = mContent.getString(R.string.rzi_device_light);
				} else if (type.equals("Projector")) {
					cntentstr = mContent.getString(R.string.rzi_device_projector);
				} else {
					cntentstr =  mContent.getString(R.string.rzi_device_air_condition);
				}
				tvname = cntentstr + num;
			}
		} catch (Exception e) {

		}
		return tvname;
	}

	/**
	 * Maps TV key codes "1" to "25" to labels. Codes "8" to "16" become the digits "1" to "9", and
	 * "18" becomes "0". Any other code, including null-free unknown strings, also returns "0", so
	 * it cannot be told apart from code "18". A null val throws NullPointerException.
	 */
	public static String tvNumchangeKey(Context mContext, String val) {
		String result = "0";

		if (val.equals("1")) {
			result = mContext.getString(R.string.vol_minus);
		} else if (val.equals("2")) {
			result = mContext.getString(R.string.ch_add);
		} else if (val.equals("3")) {
			result = mContext.getString(R.string.diy_tv_menu);
		} else if (val.equals("4")) {
			result = mContext.getString(R.string.ch_less);
		} else if (val.equals("5")) {
			result = mContext.getString(R.string.vol_add);
		} else if (val.equals("6")) {
			result = mContext.getString(R.string.smartlife_light_openclose);
		} else if (val.equals("7")) {
			result = mContext.getString(R.string.diy_tv_nosound);
		} else if (val.equals("8")) {
			result = "1";
		} else if (val.equals("9")) {
			result = "2";
		} else if (val.equals("10")) {
			result = "3";
		} else if (val.equals("11")) {
			result = "4";
		} else if (val.equals("12")) {
			result = "5";
		} else if (val.equals("13")) {
			result = "6";
		} else if (val.equals("14")) {
			result = "7";
		} else if (val.equals("15")) {
			result = "8";
		} else if (val.equals("16")) {
			result = "9";
		} else if (val.equals("17")) {
			result = mContext.getString(R.string.rzi_key_num);
		} else if (val.equals("18")) {
			result = "0";
		} else if (val.equals("19")) {
			result = mContext.getString(R.string.diy_tv_avtv);
		} else if (val.equals("20")) {
			result = mContext.getString(R.string.back);
		} else if (val.equals("21")) {
			result = mContext.getString(R.string.str_ok);
		} else if (val.equals("22")) {
			result = mContext.getString(R.string.upanddown0_wind_direction);
		} else if (val.equals("23")) {
			result = mContext.getString(R.string.diy_tv_left);
		} else if (val.equals("24")) {
			result = mContext.getString(R.string.diy_tv_right);
		} else if (val.equals("25")) {
			result = mContext.getString(R.string.upanddown90_wind_direction);
		}
		return result;
	}

	/**
	 * Maps projector key codes "1" to "22" to labels and has no digit keys. An unknown code
	 * returns "0", which no known code produces.
	 */
	public static String projectNumchangeKey(Context mContext, String val) {
		String result = "0";

		if (val.equals("1")) {
			result = mContext.getString(R.string.boot);
		} else if (val.equals("2")) {
			result = mContext.getString(R.string.rzi_mutiltv_poweroff);
		} else if (val.equals("3")) {
			result = mContext.getString(R.string.rzi_mutiltv_computer);
		} else if (val.equals("4")) {
			result = mContext.getString(R.string.rzi_mutiltv_video);
		} else if (val.equals("5")) {
			result = mContext.getString(R.string.rzi_mutiltv_info);
		} else if (val.equals("6")) {
			result = mContext.getString(R.string.rzi_mutiltv_zoombig);
		} else if (val.equals("7")) {
			result = mContext.getString(R.string.rzi_mutiltv_zoomsmall);
		} else if (val.equals("8")) {
			result = mContext.getString(R.string.rzi_mutiltv_picbig);
		} else if (val.equals("9")) {
			result = mContext.getString(R.string.rzi_mutiltv_picsmall);
		} else if (val.equals("10")) {
			result = mContext.getString(R.string.diy_tv_menu);
		} else if (val.equals("11")) {
			result = mContext.getString(R.string.str_ok);
		} else if (val.equals("12")) {
			result = mContext.getString(R.string.upanddown0_wind_direction);
		} else if (val.equals("13")) {
			result = mContext.getString(R.string.diy_tv_left);
		} else if (val.equals("14")) {
			result = mContext.getString(R.string.diy_tv_right);
		} else if (val.equals("15")) {
			result = mContext.getString(R.string.upanddown90_wind_direction);
		} else if (val.equals("16")) {
			result = mContext.getString(R.string.exit);
		} else if (val.equals("17")) {
			result = mContext.getString(R.string.vol_add);
		} else if (val.equals("18")) {
			result = mContext.getString(R.string.ch_less);
		} else if (val.equals("19")) {
			result = mContext.getString(R.string.diy_tv_nosound);
		} else if (val.equals("20")) {
			result = mContext.getString(R.string.mode_auto);
		} else if (val.equals("21")) {
			result = mContext.getString(R.string.mp3_pause);
		} else if (val.equals("22")) {
			result = mContext.getString(R.string.bright);
		}
		return result;
	}

	/**
	 * Maps fan key codes "1" to "22". Codes "8" to "16" become the digits "1" to "9", and there is
	 * no "0" key. An unknown code returns "0".
	 */
	public static String fanNumchangeKey(Context mContext, String val) {
		String result = "0";

		if (val.equals("1")) {
			result = mContext.getString(R.string.boot);;
		} else if (val.equals("2")) {
			result = mContext.getString(R.string.wind_speed);;
		} else if (val.equals("3")) {
			result = mContext.getString(R.string.fan_shake_text);;
		} else if (val.equals("4")) {
			result = mContext.getString(R.string.rzi_mutilfan_type);;
		} else if (val.equals("5")) {
			result = mContext.getString(R.string.smartlife_plug_timing);;
		} else if (val.equals("6")) {
			result = mContext.getString(R.string.rzi_mutilfan_light);;
		} else if (val.equals("7")) {
			result = mContext.getString(R.string.rzi_mutilfan_anoin);;
		} else if (val.equals("8")) {
			result = "1";
		} else if (val.equals("9")) {
			result = "2";
		} else if (val.equals("10")) {
			result = "3";
		} else if (val.equals("11")) {
			result = "4";
		} else if (val.equals("12")) {
			result = "5";
		} else if (val.equals("13")) {
			result = "6";
		} else if (val.equals("14")) {
			result = "7";
		} else if (val.equals("15")) {
			result = "8";
		} else if (val.equals("16")) {
			result = "9";
		} else if (val.equals("17")) {
			result = mContext.getString(R.string.sleep);;
		} else if (val.equals("18")) {
			result = mContext.getString(R.string.mode_cold);
		} else if (val.equals("19")) {
			result = mContext.getString(R.string.fan_blast_capacity);;
		} else if (val.equals("20")) {
			result = mContext.getString(R.string.rzi_mutilfan_low);
		} else if (val.equals("21")) {
			result = mContext.getString(R.string.rzi_mutilfan_middle);
		} else if (val.equals("22")) {
			result = mContext.getString(R.string.rzi_mutilfan_hight);
		}
		return result;
	}

	/**
	 * Maps set-top box key codes "1" to "23". Codes "2" to "10" become the digits "1" to "9", and
	 * "12" becomes "0". An unknown code also returns "0", the same as code "12".
	 */
	public static String stbNumchangeKey(Context mContext, String val) {
		String result = "0";

		if (val.equals("1")) {
			result = mContext.getString(R.string.stb_standby);
		} else if (val.equals("2")) {
			result = "1";
		} else if (val.equals("3")) {
			result = "2";
		} else if (val.equals("4")) {
			result = "3";
		} else if (val.equals("5")) {
			result = "4";
		} else if (val.equals("6")) {
			result = "5";
		} else if (val.equals("7")) {
			result = "6";
		} else if (val.equals("8")) {
			result = "7";
		} else if (val.equals("9")) {
			result = "8";
		} else if (val.equals("10")) {
			result = "9";
		} else if (val.equals("11")) {
			result = mContext.getString(R.string.rzi_mutilstb_play);
		} else if (val.equals("12")) {
			result = "0";
		} else if (val.equals("13")) {
			result = mContext.getString(R.string.back);
		} else if (val.equals("14")) {
			result = mContext.getString(R.string.upanddown0_wind_direction);
		} else if (val.equals("15")) {
			result = mContext.getString(R.string.diy_tv_left);
		} else if (val.equals("16")) {
			result = mContext.getString(R.string.str_ok);
		} else if (val.equals("17")) {
			result = mContext.getString(R.string.diy_tv_right);
		} else if (val.equals("18")) {
			result = mContext.getString(R.string.upanddown90_wind_direction);
		} else if (val.equals("19")) {
			result = mContext.getString(R.string.vol_add);
		} else if (val.equals("20")) {
			result = mContext.getString(R.string.vol_less);
		} else if (val.equals("21")) {
			result = mContext.getString(R.string.ch_add);
		} else if (val.equals("22")) {
			result = mContext.getString(R.string.ch_less);
		} else if (val.equals("23")) {
			result = mContext.getString(R.string.diy_tv_menu);
		}
		return result;
	}

	/**
	 * 格式化Mac地址
	 */
	public static String changMac(String mac) {
		String str = mac;
		String regex = "(.{2})";
		// Appends a space after every pair of characters: "A1B2C3" becomes "A1 B2 C3 ". With an
		// odd length, the last lone character is left without a space, so "A1B" becomes "A1 B".
		str = str.replaceAll(regex, "$1" + " ");
		// Drops the final character, which for even-length input is the trailing space, giving "A1
		// B2 C3". For odd-length input it removes the lone last character instead, so "A1B" ends
		// as "A1 ". An empty mac makes this throw StringIndexOutOfBoundsException.
		str = str.substring(0, str.length() - 1);
		return str;
	}

}
