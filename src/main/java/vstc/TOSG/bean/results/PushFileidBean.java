/*
 * Serializable holder of a file name, a file type and an int status named stute. Only the implicit
 * no-argument constructor exists, so stute reads 0 until it is set.
 */
package vstc.TOSG.bean.results;

import java.io.Serializable;

public class PushFileidBean implements Serializable {

    private String file_name;
    private String file_Type;
    private int stute;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_Type() {
        return file_Type;
    }

    public void setFile_Type(String file_Type) {
        this.file_Type = file_Type;
    }

    public int getStute() {
        return stute;
    }

    public void setStute(int stute) {
        this.stute = stute;
    }
}
