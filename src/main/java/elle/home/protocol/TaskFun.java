package elle.home.protocol;

/** One timer slot of a plug: slot number, time, action (1 open, 2 close) and weekdays (bit0 = Monday). */
public class TaskFun {
	public byte num;
	public byte hour;
	public byte min;
	public byte ss;
	public byte fun;
	public byte day;

	public TaskFun(byte num, byte hour, byte min, byte ss, byte fun, byte day) {
		this.num = num;
		this.hour = hour;
		this.min = min;
		this.ss = ss;
		this.fun = fun;
		this.day = day;
	}
}
