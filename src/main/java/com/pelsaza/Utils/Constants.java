/*
 * Holds process-wide static settings and shared state: the server endpoint and the payment notify
 * addresses derived from it, login and message flags, location picks, cached option lists and
 * media folders. Everything resets when the process restarts.
 */
package com.pelsaza.Utils;

import android.os.Environment;

import com.pelsaza.Entity.SpaceAddr;

import java.util.List;

public class Constants {
	// 服务器接口地址，由设置 pelsaza.service 指向本机
	public static String SERVICE = System.getProperty("pelsaza.service", "http://127.0.0.1:8080/api");
	// 支付结果通知地址，与接口同一主机
	public static String Alipaycallback_order = base() + "/notify/alipay_order";
	public static String Alipaycallback_pd = base() + "/notify/alipay_pd";
	public static String WXcallback_order = base() + "/notify/wx_order";
	public static String WXcallback_pd = base() + "/notify/wx_pd";

	// 登录后的 key
	public static String userkey;
	// 要标为已读的消息 id
	public static String msgID;
	// 账号在其他设备登录而被迫下线
	public static boolean isLost;

	// 城市、区列表
	public static SpaceAddr citys;
	public static SpaceAddr areas;
	// 定位得到的城市、区、商圈和经纬度
	public static String city = "";
	public static String area = "";
	public static String region = "";
	public static String lat = "";
	public static String lng = "";

	// 首页取到的发型师等级名和服务名，第 0 项为"不限"；未取到时为 null
	public static List<String> hairdLevelsName;
	public static List<String> hairdServerName;

	// 拍照、录像、录音文件目录
	public static final String IMAGEPATH = Environment.getExternalStorageDirectory().getPath() + "/pelsaza/image";
	public static final String MOIVEPATH = Environment.getExternalStorageDirectory().getPath() + "/pelsaza/movie";
	public static final String VOICEPATH = Environment.getExternalStorageDirectory().getPath() + "/pelsaza/voice";

	// SERVICE 的 协议://主机:端口 部分
	private static String base() {
		return SERVICE.replaceFirst("^(\\w+://[^/]+).*$", "$1");
	}
}
