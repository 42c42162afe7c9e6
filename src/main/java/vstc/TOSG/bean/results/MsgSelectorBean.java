/*
 * Holds a uid and a dz string, a count for each, and an isChange flag. The five-argument
 * constructor fills these while id stays 0, and toString prints all six fields.
 */
package vstc.TOSG.bean.results;

public class MsgSelectorBean {
    private int id;

    private String uid;
    private String dz;
    private int uidNum;
    private int dzNum;
    /**
     * The boolean is named isChange, so its accessors are isChange() and setChange(), and
     * JavaBeans tools see a property called change.
     */
    private boolean isChange;

    public MsgSelectorBean() {
    }

    /**
     * isChange comes first in the argument list, before the uid and dz strings and then their two
     * counts.
     */
    public MsgSelectorBean( boolean isChange, String uid, String dz, int uidNum, int dzNum) {
        this.isChange = isChange;
        this.uid = uid;
        this.dz = dz;
        this.uidNum = uidNum;
        this.dzNum = dzNum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public int getUidNum() {
        return uidNum;
    }

    public void setUidNum(int uidNum) {
        this.uidNum = uidNum;
    }

    public int getDzNum() {
        return dzNum;
    }

    public void setDzNum(int dzNum) {
        this.dzNum = dzNum;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    @Override
    public String toString() {
        return "MsgSelectorBean{" + "id=" + id + ", uid='" + uid + '\'' + ", dz='" + dz + '\'' + ", uidNum=" + uidNum + ", dzNum=" + dzNum + ", isChange=" + isChange + '}';
    }
}
