package vstc.TOSG.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务检测更新信息
 * */
public class UpDataInfo {
	public static ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();//服务项集合

	/**
	 * 添加更新对象
	 * @param UPversion 版本号
	 * @param UPdate 更新日期
	 * @param UPtype 更新类型
	 * @param UPDownload 文件下载地址
	 * @param UPhash 文件hash
	 * @param UPms_cn 中文描述
	 * @param UPms_en 英文描述
	 * @param UPversion_code 实际版本号，即versionCode
	 * */
	public static void AddDate(String UPversion,String UPdate,String UPtype,String UPDownload,String UPhash,String UPms_cn,String UPms_en,int UPversion_code){
		//集合恢复原始状态
		if(listItems!=null){
			listItems.clear();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("version", UPversion);
		map.put("date", UPdate);
		map.put("type", UPtype);
		map.put("Download", UPDownload);
		map.put("hash", UPhash);
		map.put("ms_cn", UPms_cn);
		map.put("ms_en", UPms_en);
		map.put("version_code", UPversion_code);
		
		listItems.add(map);
	}
}
