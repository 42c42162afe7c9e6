package elle.home.hal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/** The phone's 4-byte control id for the ELLE protocol, made once at random and kept in preferences. */
public class UserData {
	private static final String PREFS = "elle_userdata";
	private static final String KEY = "uuid";

	private final Context context;

	public UserData(Context context) {
		this.context = context;
	}

	public byte[] getUuid() {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int id = sp.getInt(KEY, 0);
		if (id == 0) {
			Random random = new Random();
			while (id == 0) {
				id = random.nextInt();
			}
			sp.edit().putInt(KEY, id).commit();
		}
		return new byte[] { (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id };
	}
}
