/*
 * Wraps OkHttp GET and POST requests so callers receive a JsonBean through HttpCallBack, logging
 * each request and reply along the way. A status of 200 is routed to onFinish and any other status
 * to onError, carrying the code and body. It also offers a helper that subscribes an Rx subscriber
 * to an Observable built from an OnSubscribe.
 */
package vstc.TOSG.rx;

import okhttp3.Request;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.utilss.LogTools;

public class RxHelper {
	/**
	 * The subscription happens immediately and no scheduler is applied, so the OnSubscribe runs on
	 * the calling thread; the same subscriber it was given is returned.
	 */
	public static <T> RxSubscriber<T> run(Observable.OnSubscribe<T> onSubscribe,
			RxSubscriber<T> subscriber) {
		rx.Observable.create(onSubscribe).subscribe(subscriber);
		return subscriber;
	}

	public static void runGet(String url, final HttpCallBack callback) {
		LogTools.print("请求连接=" + url);
		OkHttpHelper.getInstance().get(url, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.print("请求失败=" + e.getMessage());
				// Network failures are reported with code 0 and the exception message as the
				// payload.
				callback.onError(new JsonBean(0, e.getMessage()));
			}

			@Override
			public void onResponse(int code, String json) {
				// Every occurrence of "class" in the body becomes "classX", even inside longer
				// words, so {"class":1} reaches the callback as {"classX":1}.
				json = json.replaceAll("class", "classX");
				LogTools.print("请求结果code=" + code + "--json=" + json);
				if (code == 200) {
					callback.onFinish(new JsonBean(code, json));
				} else {
					callback.onError(new JsonBean(code, json));
				}
			}
		});
	}

	 public static void runPost(final String url, final String params, final
	 HttpCallBack callBack) {
	 OkHttpHelper.getInstance().post(url, params, new BaseCallback() {
	 @Override
	 public void onFailure(Request request, Exception e) {
		 LogTools.nextLine();
		 LogTools.print("*******************************************************");
		 LogTools.print("请求连接="+url);
		 LogTools.print("请求参数="+params);
		 LogTools.print("请求失败="+e.getMessage());
		 LogTools.print("*******************************************************");
		 LogTools.nextLine();
		 // A message such as "failed to connect to host" or "timeout" maps to code 20000, while
		 // any other message gets code 0.
		 if(null == e || null == e.getMessage()){
			 callBack.onError(new JsonBean(0, e.getMessage()));
		 }else if(e.getMessage().contains("Unable to resolve host") || e.getMessage().contains("SSL") || e.getMessage().equals("timeout")
				 || e.getMessage().contains("timed out") || e.getMessage().contains("failed to connect to")) {
			 callBack.onError(new JsonBean(20000, e.getMessage()));
		 }else{
			 callBack.onError(new JsonBean(0, e.getMessage()));
		 }
	 }
	 @Override
	 public void onResponse(int code, String json) {
		 LogTools.nextLine();
		 LogTools.print("***************************-***************************");
		 LogTools.print("请求连接="+url);
		 LogTools.print("请求参数="+params);
		 LogTools.print("请求结果code="+ code + "--json=" + json);
		 LogTools.print("***************************-***************************");
		 LogTools.nextLine();
	 	if (code == 200) {
	 		// A 200 whose body is exactly "{}" or "[]" counts as an error with code 0; "[ ]" with
	 		// a space still reaches onFinish.
	 		if(json.equals("{}")){
	 			callBack.onError(new JsonBean(0, "{}"));
		 	}else if(json.equals("[]")){
		 		callBack.onError(new JsonBean(0, "[]"));
		 	}else{
	 			callBack.onFinish(new JsonBean(code, json));
		 	}
		 } else {
		 	callBack.onError(new JsonBean(code, json));
	 	}
	 }
	 });
	 }



	/**
	 * The OnSubscribe emits nothing and never completes, so none of the subscriber's callbacks
	 * ever run.
	 */
	public void reaction() {
		Subscriber<String> subscriber = new Subscriber<String>() {//回调
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(String s) {

			}
		};
		Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {//被观察者
			@Override
			public void call(Subscriber<? super String> subscriber) {

			}
		}).subscribeOn(Schedulers.io()) // 被观察者在子线程
				.observeOn(AndroidSchedulers.mainThread());  // 回调在主线程
		observable.subscribe(subscriber);
	}

}
