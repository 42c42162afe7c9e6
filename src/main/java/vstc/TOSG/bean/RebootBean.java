package vstc.TOSG.bean;

/**
 * Progress of a camera reboot shown on its home card (count runs up to 100; 0 = not rebooting).
 */
public class RebootBean {
	public int count;
}
