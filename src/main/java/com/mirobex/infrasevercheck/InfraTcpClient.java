/*
 * Sends one JSON command to a TCP server on a background thread and hands the JSON reply to a
 * callback. The caller builds it with a host, which a system property may replace, then calls
 * setCmd and then start(). run() connects, writes one framed request, reads one framed response
 * and closes the socket. Both directions use the same frame: bytes 0x01 0x02, a four-byte total
 * length from DataExchange, a one-byte code, then the JSON bytes passed through EncryptionData
 * with that code.
 */
package com.mirobex.infrasevercheck;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class InfraTcpClient extends Thread{
    String ip;
    int port=20801;
    private Socket socket;
    JSONObject cmd;
    InfraCallback callback;
    public InfraTcpClient(String ip){
        this.ip=ip;
        // the system property tosg.ircode (host:port), when set, names the code server to use instead
        String server=System.getProperty("tosg.ircode");
        // The value is split at its last colon, so "host:9000" gives ip "host" and port 9000; a
        // value with no colon or a non-numeric port makes the constructor throw.
        if(server!=null){
            this.ip=server.substring(0,server.lastIndexOf(':'));
            this.port=Integer.parseInt(server.substring(server.lastIndexOf(':')+1));
        }
    }
    /**
     * Must be called before start(), since run() uses cmd without a null check.
     */
    public void setCmd(JSONObject cmd, InfraCallback callback){
        this.cmd=cmd;
        this.callback=callback;
    }

    public interface InfraCallback{
        void getData(JSONObject json);
    }

    @Override
    public void run() {
        super.run();
        try {
            socket=new Socket(ip,port);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(socket!=null){
            try {
                OutputStream out=socket.getOutputStream();
                String rstr=cmd.toString();
                byte rcode=EncryptionData.getCode();
                byte[] resultByte=new byte[rstr.getBytes().length];
                EncryptionData.encryptionData(rstr.getBytes(),resultByte,rcode);
                // Layout is 2 marker bytes, 4 length bytes, 1 code byte, then the payload, so a
                // 20-byte JSON string gives a 27-byte frame whose length field holds 27.
                byte[] sendTmp=new byte[7+ rstr.getBytes().length];
                sendTmp[0]=0x01;
                sendTmp[1]=0x02;
                byte[] lenIndex= DataExchange.intToFourByte(resultByte.length+7);
                System.arraycopy(lenIndex,0,sendTmp,2,4);
                sendTmp[6]=rcode;
                System.arraycopy(resultByte,0,sendTmp,7, rstr.getBytes().length);
                out.write(sendTmp);
                out.flush();

                InputStream in=socket.getInputStream();
                byte[] tmp=new byte[4096];
                // The first read must hold more than the 7-byte header and start with the same
                // markers; otherwise the reply is dropped and the callback is never called.
                int size=in.read(tmp);
                if(size>7){
                    if(tmp[0]==0x01&&tmp[1]==0x02){
                        int allSize= DataExchange.fourByteToInt(tmp[2],tmp[3],tmp[4],tmp[5]);
                        if(allSize>7){
                            byte code=tmp[6];
                            int frameLen=allSize-7;
                            ByteArrayOutputStream frameOut=new ByteArrayOutputStream();
                            frameOut.write(tmp,7,Math.min(size-7,frameLen));
                            int readLen=frameOut.size();
                            // Reads until the declared payload is complete or the stream ends;
                            // e.g. a declared length of 5007 with a first read of 4096 keeps 4089
                            // payload bytes and needs 911 more. On end of stream the partial
                            // payload is still decoded.
                            while (readLen<frameLen){
                                size=in.read(tmp);
                                if(size==-1){
                                    break;
                                }
                                int n=Math.min(size,frameLen-readLen);
                                frameOut.write(tmp,0,n);
                                readLen+=n;
                            }
                            byte[] frame=frameOut.toByteArray();
                            byte[] xframe=new byte[readLen];
                            EncryptionData.exportData(frame,xframe,code);
                            try {
                                JSONObject result=new JSONObject(new String(xframe));
                                callback.getData(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
