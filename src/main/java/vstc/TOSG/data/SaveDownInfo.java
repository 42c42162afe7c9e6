/*
 * Plain data holder for one downloaded playback entry. All fields are public, and the constructor
 * copies its eight arguments unchecked.
 */
package vstc.TOSG.data;

/**
 * 下载回放对象
 * */
public class SaveDownInfo {
	public int id;
	public String uid;
	public String path;
	public String mess;
	public int size;
	public int pos;
	public String name;
	public String time;
	
	public SaveDownInfo() {
		
	}

	public SaveDownInfo(int id, String uid, String path, String mess, int size,
			int pos, String name, String time) {
		this.id = id;
		this.uid = uid;
		this.path = path;
		this.mess = mess;
		this.size = size;
		this.pos = pos;
		this.name = name;
		this.time = time;
	}
}
