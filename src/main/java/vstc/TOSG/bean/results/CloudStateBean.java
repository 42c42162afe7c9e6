/*
 * Result holder for an expiration flag and an expiration time. Both are kept as strings rather
 * than boolean or numeric types, so any comparison needs parsing by the caller.
 */
package vstc.TOSG.bean.results;

public class CloudStateBean {
    private String isExpiration;
    private String expirationTime;

    public CloudStateBean(String isExpiration, String expirationTime) {
        this.isExpiration = isExpiration;
        this.expirationTime = expirationTime;
    }

    public String getIsExpiration() {
        return isExpiration;
    }

    public void setIsExpiration(String isExpiration) {
        this.isExpiration = isExpiration;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }
}
