/*
 * Holds a client name, a last time and a message as strings. Only the implicit no-argument
 * constructor exists, so values must be filled through setters or by direct field access.
 */
package vstc.TOSG.bean.results;

public class OfflineBean {
    private String client_name;
    private String last_time;
    private String msg;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
