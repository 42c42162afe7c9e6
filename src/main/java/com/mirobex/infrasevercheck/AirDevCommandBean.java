/*
 * Plain holder pairing the data to send with its sequence number.
 */
package com.mirobex.infrasevercheck;

public class AirDevCommandBean {

	public String sendData;// 发送的数据
	public int number;// 序号
}
