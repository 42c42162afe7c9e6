package vstc.TOSG.bean.results;

/**
 * DbUtils entity: a D1 picture, found by its file name.
 */
public class D1PicResults {
	private int id;
	private String name;

	public D1PicResults() {
	}
}
