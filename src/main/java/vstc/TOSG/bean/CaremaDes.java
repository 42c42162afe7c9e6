package vstc.TOSG.bean;

import android.graphics.drawable.Drawable;

/**
 * Pairs a display name with a Drawable background. Both are fixed by the constructor and can only
 * be read afterwards.
 */
public class CaremaDes {
	private String name;
	private Drawable bg;
	public CaremaDes(String name, Drawable bg) {
		super();
		this.name = name;
		this.bg = bg;
	}
	public String getName() {
		return name;
	}
	
	public Drawable getBg() {
		return bg;
	}
	
	
}
