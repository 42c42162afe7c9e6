/*
 * Lists audio entries from the MediaStore audio tables as Song name/path pairs. Both query methods
 * clear and refill the same songs list and return that same instance. A list taken from an earlier
 * call is therefore emptied and overwritten by the next call on the same object.
 */
package vstc.TOSG.utilss;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore.Audio.Media;

import java.util.ArrayList;

public class RingtoneUtil {
	private MediaPlayer mp;
	private Context context;
	private ArrayList<Song> songs;

	public RingtoneUtil(Context c) {
		this.context = c;
		songs = new ArrayList<Song>();
	}

	public ArrayList<Song> getSystemAllRingtone() {
		if(songs!=null){
			songs.clear();
		}else{
			songs = new ArrayList<Song>();
		}
		ContentResolver cr = context.getContentResolver();
		// 1、查询内部铃声
		// 2、查询外部铃声
		Cursor c = cr.query(Media.INTERNAL_CONTENT_URI, new String[] {
				Media.DATA, Media.TITLE }, null, null, null);
		// Column 0 is DATA, stored as the path, and column 1 is TITLE, stored as the name,
		// following the projection order.
		while (c.moveToNext()) {
			Song song = new Song();
			song.path = c.getString(0);
			song.name = c.getString(1);
			songs.add(song);
		}
		c.close();
		// External results are appended after the internal ones, so the list holds all
		// internal-storage entries first.
		Cursor c1 = cr.query(Media.EXTERNAL_CONTENT_URI, new String[] {
				Media.DATA, Media.TITLE }, null, null, null);
		while (c1.moveToNext()) {
			Song song = new Song();
			song.path = c1.getString(0);
			song.name = c1.getString(1);
			songs.add(song);
		}
		c1.close();

		return songs;
	}
	//获取通知铃声
	public ArrayList<Song> getNotificationRingtone(){
		if(songs!=null){
			songs.clear();
		}else{
			songs = new ArrayList<Song>();
		}
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(Media.INTERNAL_CONTENT_URI, new String[] {
				Media.DATA, Media.TITLE },"is_notification = ?",new String[] { "1" }, null);
		while (c.moveToNext()) {
			Song song = new Song();
			song.path = c.getString(0);
			song.name = c.getString(1);
			songs.add(song);
		}
		c.close();
		return songs;
	}
	/**
	 * Song is an inner non-static class, so creating one needs an enclosing RingtoneUtil instance.
	 */
	public class Song {
		public String name;
		public String path;
	}
}
