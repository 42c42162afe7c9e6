package vstc.TOSG.bean.results;

/**
 * A day of the cloud-storage calendar.
 */
public class CloudDayBean {
}
