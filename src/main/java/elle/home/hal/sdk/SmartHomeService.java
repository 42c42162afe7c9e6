package elle.home.hal.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import elle.home.hal.UdpThread;
import elle.home.hal.UserData;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.ProtocolDataList;
import elle.home.publicfun.PublicDefine;

/**
 * The ELLE device service of the control screens (plug, bulb, doorbell): sends the packets handed to its binder
 * over UDP (resent until answered) and keeps the bound devices' online state.
 */
public class SmartHomeService extends Service {
	private final AutoBinder binder = new AutoBinder();
	private ProtocolDataList datalist;
	private UdpThread udpthread;
	private UdpCheckDevLine udpcheckline;

	public class AutoBinder extends Binder {
		public void addPacketToSend(BasicPacket packet) {
			datalist.addOnePacketToSend(packet);
		}

		public UdpCheckDevLine getUdpCheckLine() {
			return udpcheckline;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PublicDefine.setPhoneMac(new UserData(this).getUuid());
		datalist = new ProtocolDataList();
		udpthread = new UdpThread();
		udpthread.setDataList(datalist);
		udpthread.startThread();
		udpcheckline = new UdpCheckDevLine(this);
		udpcheckline.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		datalist.StopTimer();
		udpthread.stopThread();
		udpcheckline.stop();
		super.onDestroy();
	}
}
