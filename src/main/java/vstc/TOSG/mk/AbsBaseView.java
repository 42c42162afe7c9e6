/*
 * Base LinearLayout that, from each constructor, inflates the subclass's layout into itself, calls
 * onInitializeView, then creates a Handler whose messages go to the overridable handleMessage. The
 * resource helpers read from the view's context. sendViewHandler posts to that handler and drops
 * the message while the handler is still null.
 */
package vstc.TOSG.mk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import vstc.TOSG.dialog.CustomProgressDialog;

/**
 *        View的基类 <br>
 *
 *       想使用该View,需与以下使用方法<br>
 *		 1) 必须写构造方法
 *		   <br>public AbsBaseView(Context context, AttributeSet attrs) {
 *		   <br>super(context, attrs);
 *		   <br>}
 *		   <p>
 *		 2) 重写以下方法
 *		   <br>getViewLayoutId()
 *		   <br>onInitializeView()
 *		   <p>
 *
 */
public abstract class AbsBaseView extends LinearLayout {
    protected String TAG = getClass().getName();
	protected CustomProgressDialog cProgressDialog;
	private LayoutInflater mLayoutInflater;
	protected Handler		viewHandler 				= null;
	
	public AbsBaseView(Context context) {
		super(context);
		initialize();
	}

	public AbsBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AbsBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * 初始化
	 */
	public void initialize() {
		// This runs inside the superclass constructor chain, before subclass field initializers. A
		// subclass field given a value in onInitializeView would be overwritten if that field also
		// has an initializer.
		mLayoutInflater = LayoutInflater.from(getContext());
		// Passing attachToRoot as true makes the inflated layout a child of this view, so
		// findViewById in onInitializeView can find its widgets.
		mLayoutInflater.inflate(getViewLayoutId(), this, true);
		onInitializeView();
		// The handler is created after onInitializeView, so a sendViewHandler call made inside
		// onInitializeView finds viewHandler null and is dropped.
		initViewHadler();
	}
	
	/**
	 * 获取布局聚合器
	 */
	protected LayoutInflater getLayoutInflater() {
		return mLayoutInflater;
	}
	
	/**
	 * 根据Id获取String资源
	 * @param resourceId
	 * @return
	 */
	protected String obtainStringValue(int resourceId){
		Resources resources = obtainResources();
		return resources.getString(resourceId);
	}

	/**
	 * 根据Id获取Drawable
	 * @param resourceId
	 * @return
	 */
	protected Drawable obtainDrawable(int resourceId){
		Resources  resources = obtainResources();
		return resources.getDrawable(resourceId);
	}
	
	/**
	 * 根据Id获取String资源,并可以传递参数
	 * @param resourceId
	 * @return String
     */
	protected String obtainStringValue(int resourceId,Object...obj){
		Resources resources = obtainResources();
		return resources.getString(resourceId, obj);
	}
	
	/**
	 * 获取资源
	 * @return
	 */
	protected Resources obtainResources(){
		return getContext().getResources();
	}
	
	/**
	 * 获取尺寸
	 * @param resourceId
	 * @return
	 */
	protected int obtainDimension(int resourceId){
		Resources resources = obtainResources();
		// getDimension returns pixels as a float, and the cast truncates them, so 10.7 becomes 10.
		return (int)resources.getDimension(resourceId);
	}

	public void sendViewHandler(Object ob, int what) {
		Message msg;
		if (viewHandler != null) {
			// obtainMessage takes a pooled Message already targeted at this handler, so
			// sendToTarget delivers it back here.
			msg = viewHandler.obtainMessage();
			msg.obj = ob;
			msg.what = what;
			msg.sendToTarget();
		}
	}

	public void sendViewHandler(int what) {
		if (viewHandler != null) {
			viewHandler.sendEmptyMessage(what);
		}
	}

	/**
	 * @desc 初始化布局
	 * @return void
	 */
	public abstract void onInitializeView();

	/**
	 * @desc 设置布局文件ID
	 * @return 布局文件ID
	 */
	public abstract int getViewLayoutId();
	
	/**
	 * @desc 页面消息处理
	 * @return void
	 */
	public void handleMessage(Message msg){
	};

	/**
	 * @desc 初始化消息处理器
	 * @return void
	 */
	private void initViewHadler(){
		// A Handler built without a Looper binds to the constructing thread's looper, so the view
		// must be created on a looper thread, normally the main thread. handleMessage then runs on
		// that thread.
		viewHandler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				AbsBaseView.this.handleMessage(msg);
			}
		};
	}

}
