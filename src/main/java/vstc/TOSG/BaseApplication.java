/*
 * Keeps the running Application as a static instance and sets up the image loader with its default
 * configuration at start. It also holds a list of activities that exit() finishes together.
 */
package vstc.TOSG;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存打开的界面，退出时统一关闭
 */
public class BaseApplication extends Application {
	private static BaseApplication instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		// Throws if called before onCreate has set instance.
		return instance.getApplicationContext();
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public List<Activity> getAllActivitys() {
		return activityList;
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after the loop so a later exit does not finish the same activities again.
		activityList.clear();
	}
}
