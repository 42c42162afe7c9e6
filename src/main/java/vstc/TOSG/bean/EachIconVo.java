/*
 * Icon entry whose id starts at -1 until assigned, plus resource and tip ints.
 */
package vstc.TOSG.bean;

public class EachIconVo {
	public int _eiId = -1;
	public int eiRes;// 图标资源
	public int eiTips;// 提示文字
}
