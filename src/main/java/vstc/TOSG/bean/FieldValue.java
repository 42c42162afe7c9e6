/*
 * Plain record of an alarm center: address, id, country, name, IP, an operation access string, and
 * two int permission values. Accessor names mix their casing (getswitch_auth but setSwitch_auth,
 * getAlarmcenter_id beside getalarmcenter_ip), so search for both forms when renaming.
 */
package vstc.TOSG.bean;

public class FieldValue {

    private String address;
    private String alarmcenter_id;
    private String country;
    private String name;
    private String operationaccess;
    private String alarmcenter_ip;
    private int switch_auth; // 撤防开关权限两位
    private int operation_auth; // 布防权限

    /**
     * Leaves every String null and both permission ints at 0.
     */
    public FieldValue() {
    }

    /**
     * The id argument fills alarmcenter_id. Name, operationaccess, alarmcenter_ip and both
     * permission ints keep their defaults.
     */
    public FieldValue(String address, String id, String country) {
        super();

        this.address = address;

        this.alarmcenter_id = id;

        this.country = country;
    }

    public int getswitch_auth() {
        return switch_auth;
    }

    public void setSwitch_auth(int switch_auth) {
        this.switch_auth = switch_auth;
    }

    public int getoperation_auth() {
        return operation_auth;
    }

    public void setoperation_auth(int operation_auth) {
        this.operation_auth = operation_auth;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getoperationaccess() {
        return operationaccess;
    }

    /**
     * The parameter is named device_access, but it is stored in operationaccess.
     */
    public void setoperationaccess(String device_access) {
        this.operationaccess = device_access;
    }

    public String getaddress() {
        return address;
    }

    public void setaddress(String address) {
        this.address = address;
    }

    public String getAlarmcenter_id() {
        return alarmcenter_id;
    }

    public void setAlarmcenter_id(String alarmcenter_id) {
        this.alarmcenter_id = alarmcenter_id;
    }

    public String getalarmcenter_ip() {
        return alarmcenter_ip;
    }

    public void setalarmcenter_ip(String alarmcenter_ip) {
        this.alarmcenter_ip = alarmcenter_ip;
    }

    public String getcountry() {
        return country;
    }

    public void setcountry(String country) {
        this.country = country;
    }

    /**
     * Shows only address, id and country under the label "Device". Name, IP, access and both
     * permission values don't appear.
     */
    public String toString() {
        return "Device [address="
                + this.address
                + ", id="
                + this.alarmcenter_id

                + ", country=" + this.country + "]";
    }
}
