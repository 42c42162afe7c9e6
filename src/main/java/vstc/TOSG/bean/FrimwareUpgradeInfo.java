/*
 * Carries one device's firmware upgrade data: DID, local and server versions, download server,
 * file path, name, status int, user and password. It is Parcelable so it can pass between Android
 * components. writeToParcel and CREATOR.createFromParcel must handle the nine fields in the same
 * sequence.
 */
package vstc.TOSG.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 固件升级所使用的数据保存的javabean
 *
 */
public class FrimwareUpgradeInfo implements Parcelable {
    private String did;
    private String localVer;
    private String serverVer;
    private String downServer;
    private String filePath;
    private String name;
    /**
     * Defaults to 0 for a new instance and is the only non-String field.
     */
    private int statu;
    private String user;
    private String pwd;

    public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getLocalVer() {
        return localVer;
    }

    public void setLocalVer(String localVer) {
        this.localVer = localVer;
    }

    public String getServerVer() {
        return serverVer;
    }

    public void setServerVer(String serverVer) {
        this.serverVer = serverVer;
    }

    public String getDownServer() {
        return downServer;
    }

    public void setDownServer(String downServer) {
        this.downServer = downServer;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return "FrimwareUpgradeInfo [did=" + did + ", localVer=" + localVer
                + ", serverVer=" + serverVer + ", downServer=" + downServer
                + ", filePath=" + filePath + ", name=" + name + ", statu="
                + statu  +  ", user=" + user  +  ", pwd=" + pwd + "]";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout: six strings, one int, then two strings. A new field
        // must be added at the same position in createFromParcel, or every later read is shifted.
        dest.writeString(did);
        dest.writeString(localVer);
        dest.writeString(serverVer);
        dest.writeString(downServer);
        dest.writeString(filePath);
        dest.writeString(name);
        // Written seventh as an int; readInt in createFromParcel must stay at that same seventh
        // position.
        dest.writeInt(statu);
        dest.writeString(user);
        dest.writeString(pwd);
    }

    public static final Parcelable.Creator<FrimwareUpgradeInfo> CREATOR = new Creator<FrimwareUpgradeInfo>() {
        @Override
        public FrimwareUpgradeInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the Parcelable
            // contract asks.
            return new FrimwareUpgradeInfo[size];
        }

        @Override
        public FrimwareUpgradeInfo createFromParcel(Parcel source) {
            // Builds the object with the implicit no-arg constructor, then assigns the private
            // fields directly. This works because the anonymous Creator is nested inside the
            // class.
            FrimwareUpgradeInfo cus = new FrimwareUpgradeInfo();
            cus.did = source.readString();
            cus.localVer = source.readString();
            cus.serverVer = source.readString();
            cus.downServer = source.readString();
            cus.filePath = source.readString();
            cus.name = source.readString();
            cus.statu = source.readInt();
            cus.user = source.readString();
            cus.pwd = source.readString();
            return cus;
        }
    };
}
