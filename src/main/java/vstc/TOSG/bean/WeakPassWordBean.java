/*
 * Carries a camera's did, name, password and status between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the four strings in the same order: did, name,
 * pwd, statu. Changing one order without the other mixes up the fields on the receiving side.
 */
package vstc.TOSG.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A local camera whose password is weak: uid, name, password and online status. */
public class WeakPassWordBean implements Parcelable {
	private String did;
	private String name;
	private String pwd;
	private String statu;

	public WeakPassWordBean() {
	}

	protected WeakPassWordBean(Parcel in) {
		did = in.readString();
		name = in.readString();
		pwd = in.readString();
		statu = in.readString();
	}

	/**
	 * Parcelable needs a public static field named CREATOR; without it, reading the object from a
	 * Parcel fails at runtime.
	 */
	public static final Creator<WeakPassWordBean> CREATOR = new Creator<WeakPassWordBean>() {
		@Override
		public WeakPassWordBean createFromParcel(Parcel in) {
			return new WeakPassWordBean(in);
		}

		@Override
		public WeakPassWordBean[] newArray(int size) {
			return new WeakPassWordBean[size];
		}
	};

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(did);
		dest.writeString(name);
		dest.writeString(pwd);
		dest.writeString(statu);
	}
}
