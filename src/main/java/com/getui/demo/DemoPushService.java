package com.getui.demo;

import com.igexin.sdk.PushService;

/** 个推服务：承载个推连接（个推SDK要求应用自己声明的服务） */
public class DemoPushService extends PushService {
}
