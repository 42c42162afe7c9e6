package vstc.TOSG.widgets.recordsliderview.bean;

/**
 * Where a cloud video of a time segment is kept on the SD card, and whether it is already there.
 */
public class FileType {
	public boolean isFile;
	private String path;
	private String name;
	private String filePath;

	/**
	 * @param path     folder of the file, ending in '/'
	 * @param name     file name
	 * @param filePath full path of an existing file ("" when its folder did not exist)
	 */
	public FileType(boolean isFile, String path, String name, String filePath) {
		this.isFile = isFile;
		this.path = path;
		this.name = name;
		this.filePath = filePath;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public String getFilePath() {
		return filePath;
	}
}
