/*
 * Shows a toast with the server result code formatted into a message. It does nothing without an
 * application context, and it posts the toast through the main-thread executor so callers on
 * worker threads can use it.
 */
package vstc.TOSG.mk.utils;

import android.content.Context;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.ToastUtils;

public class LogToastTools {
	public static void showServiceToast(String code){
		Context context = BaseApplication.getContext();
		if(context != null){
			String tempToastStrig = String.format(context.getString(R.string.service_result_code_500), code);
			final String toastStrig = tempToastStrig;
			ThreadPoolExecutorFactory.getMianThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					ToastUtils.showToast(BaseApplication.getContext(), toastStrig);
					
				}
			});
		}
	}
}
