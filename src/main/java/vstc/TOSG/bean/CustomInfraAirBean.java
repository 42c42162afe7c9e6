/*
 * Holds an image value, a text value, a child number and an array of sub-items that have the same
 * image and text shape.
 */
package vstc.TOSG.bean;

public class CustomInfraAirBean {
	public int img;
	public int text;
	public int child;

	public CustomItem2Item[] customItem2Item;

	/**
	 * A non-static inner class, so each CustomItem2Item needs an enclosing CustomInfraAirBean
	 * instance to be created.
	 */
	public class CustomItem2Item {
		public int img;
		public int text;
		public CustomItem2Item(int img, int text) {
			super();
			
			this.img = img;
			this.text = text;
		}

	}

	public CustomInfraAirBean(int img, int text, int child,
			CustomItem2Item[] customItem2Item) {
		super();
		this.img = img;
		this.text = text;
		this.child = child;
		this.customItem2Item = customItem2Item;
	}

}
