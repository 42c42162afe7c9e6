/*
 * Downloads an infrared code library for a device over a TCP request and saves it to storage in
 * encrypted form. Both methods build the request with AirJson, hand it to an InfraTcpClient
 * together with a callback, and then call start. The callback parses the reply, encrypts it with a
 * key built from the device ID and the device's stored camera password, and saves it under a
 * colon-joined name.
 */
package vstc.TOSG.utilss;

import com.example.smartlife.util.AirJson;
import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.InfraTcpClient;
import com.mirobex.infrasevercheck.KeysUtil;

import org.json.JSONObject;

import vstc.TOSG.data.LocalCameraData;

public class LoadRemoteLib {

    /**
     * Requests one library by factory name and library number using the "GetInfraLibByLibID"
     * command. For example, remoteType "tv", factoryname "brandA" and libNumber "12" save under
     * "tv:brandA:12".
     */
    public static void downLibMy(final String did, final String remoteType
            , final String factoryname, final String libNumber) {
        final AirJson airJson = new AirJson("userTest", "userTest");
        JSONObject json = airJson.getSupportBrandModelLib(
                did, remoteType, "GetInfraLibByLibID", factoryname, libNumber);
        LogTools.e("downLib" +json+"remoteType"+remoteType
                +"factoryname"+factoryname+"libNumber"+libNumber);
        InfraTcpClient tcp = new InfraTcpClient("ircode.vendor.example");
        tcp.setCmd(json, new InfraTcpClient.InfraCallback() {
            @Override
            public void getData(JSONObject json) {
                String content = airJson.parse(json);
                // A null parse result is logged and nothing is written.
                if (content == null) {
                    LogTools.e("content == null");
                    return;
                }
                try {
                    // The key joins the device ID and its stored camera password with "::", so
                    // reading the file back needs the same password. Any exception from encrypting
                    // or saving is printed and swallowed.
                    Fileservice.saveContentTosdCard(remoteType + ":" + factoryname + ":" + libNumber,
                            KeysUtil.desEncrypt(content, did + "::" + LocalCameraData.getCameraPwd(did)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tcp.start();
    }
    /**
     * Follows the same flow as downLibMy, but uses the "GetInfraLib" command with a brand and an
     * index and saves under remoteType:brand:index.
     */
    public static void downLib(final String did, final String remoteType, final String brand, final String index) {
        final AirJson airJson = new AirJson("userTest", "userTest");
        JSONObject json = airJson.getBrandCMD(
                did, remoteType, "GetInfraLib", brand, index + "");
        LogTools.e("downLib" +json);
        InfraTcpClient tcp = new InfraTcpClient("ircode.vendor.example");
        tcp.setCmd(json, new InfraTcpClient.InfraCallback() {
            @Override
            public void getData(JSONObject json) {
                String content = airJson.parse(json);
                if (content == null) {
                    LogTools.e("content == null");
                    return;
                }
                try {
                    Fileservice.saveContentTosdCard(remoteType + ":" + brand + ":" + index,
                            KeysUtil.desEncrypt(content, did + "::" + LocalCameraData.getCameraPwd(did)));

                } catch (Exception e) {
                    LogTools.e("content Exception");
                    e.printStackTrace();
                }
            }
        });
        tcp.start();
    }
    
}
