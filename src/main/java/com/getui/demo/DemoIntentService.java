package com.getui.demo;

import com.igexin.sdk.GTIntentService;

/** 个推消息接收服务（个推SDK要求应用自己声明的服务） */
public class DemoIntentService extends GTIntentService {
}
