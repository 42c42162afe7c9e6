/*
 * Mutable holder that pairs a string uid with a string of hour parameters. It also has an int id,
 * which stays 0 until setId is called; toString prints all three fields.
 */
package vstc.TOSG.bean.db;

public class DbCloudParamHours {

    private int id;
    private String paramsHours;
    private String  uid;
    /**
     * The uid comes first and paramsHours second, the reverse of field order, and id is left at 0.
     */
    public DbCloudParamHours(String uid, String paramsHours) {
        this.uid = uid;
        this.paramsHours = paramsHours;
    }

    public DbCloudParamHours() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParamsHours() {
        return paramsHours;
    }

    public void setParamsHours(String paramsHours) {
        this.paramsHours = paramsHours;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "DbCloudParamHours{" +
                "id=" + id +
                ", paramsHours='" + paramsHours + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
