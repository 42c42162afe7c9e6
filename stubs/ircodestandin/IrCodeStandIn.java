/**
 * Stand-in for the vendor's infrared-code server (ircode.vendor.example:20801, reached by InfraTcpClient): a TCP
 * server on 127.0.0.1 that answers the client's frames (0x01 0x02, u32 length, code byte, JSON shifted by the code)
 * from the code libraries it holds: the brands of each kind of appliance, each brand's models with their library id,
 * and each library (the codes of its keys, separated by ';', in the order AirControlCmd and tvControlCmd index them).
 * The app reaches it when the system property tosg.ircode holds address() (read in InfraTcpClient).
 */
package ircodestandin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class IrCodeStandIn {
	/** Keys of a library by kind: an air conditioner's 657 states (AirControlCmd), a TV's and the others' 25 keys. */
	private static final int AIR_KEYS = 657;
	private static final int OTHER_KEYS = 25;

	private static IrCodeStandIn instance;

	private final ServerSocket server;
	/** kind ("Air", "Tv", ...) -> brand -> model -> library id */
	private final Map<String, Map<String, Map<String, Integer>>> brands = new LinkedHashMap<>();

	private IrCodeStandIn() throws IOException {
		int lib = 1;
		String[][] data = {
				{ "Air", "Gree", "KFR-35GW", "KFR-26GW" }, { "Air", "Midea", "KFR-32GW" }, { "Air", "Haier", "KFR-50LW" },
				{ "Tv", "Samsung", "UA55" }, { "Tv", "Sony", "KD-65" }, { "Projector", "Epson", "CB-X05" },
				{ "STB", "Huawei", "EC6108" }, { "Box", "Xiaomi", "MiBox3" }, { "Fan", "Midea", "FS40" },
				{ "Switch", "Generic", "IR-1" } };
		for (String[] row : data) {
			Map<String, Integer> models = brands.computeIfAbsent(row[0], k -> new LinkedHashMap<>())
					.computeIfAbsent(row[1], k -> new LinkedHashMap<>());
			for (int i = 2; i < row.length; i++) {
				models.put(row[i], lib++);
			}
		}
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					serve(s);
				} catch (IOException e) {
					// the client went away; wait for the next one
				}
			}
		}, "IrCodeStandIn");
		t.setDaemon(true);
		t.start();
	}

	public static synchronized IrCodeStandIn start() {
		if (instance == null) {
			try {
				instance = new IrCodeStandIn();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return instance;
	}

	/** host:port, the value of tosg.ircode */
	public String address() {
		return "127.0.0.1:" + server.getLocalPort();
	}

	private void serve(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] head = new byte[7];
		in.readFully(head);
		if (head[0] != 0x01 || head[1] != 0x02) {
			return;
		}
		int len = ((head[2] & 0xff) << 24) | ((head[3] & 0xff) << 16) | ((head[4] & 0xff) << 8) | (head[5] & 0xff);
		byte[] body = new byte[len - 7];
		in.readFully(body);
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (body[i] - head[6]);
		}
		JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
		byte[] answer = answer(req).toString().getBytes(StandardCharsets.UTF_8);
		byte code = head[6];
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		int all = answer.length + 7;
		frame.write(new byte[] { 0x01, 0x02, (byte) (all >> 24), (byte) (all >> 16), (byte) (all >> 8), (byte) all, code });
		for (byte b : answer) {
			frame.write(b + code);
		}
		OutputStream out = s.getOutputStream();
		out.write(frame.toByteArray());
		out.flush();
	}

	private synchronized JsonObject answer(JsonObject req) {
		String kind = text(req, "Type");
		String cmd = text(req, "CMD");
		Map<String, Map<String, Integer>> ofKind = brands.getOrDefault(kind, new LinkedHashMap<>());
		Map<String, Integer> models = ofKind.get(text(req, "Brand"));
		String content = null;
		if (cmd.startsWith("GetBrandList") || cmd.startsWith("GetSupportBrandList")) {
			content = String.join(";", ofKind.keySet());
		} else if (cmd.equals("GetInfraProductModelList") && models != null) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Integer> m : models.entrySet()) {
				sb.append(sb.length() == 0 ? "" : ";").append(m.getKey()).append(':').append(m.getValue());
			}
			content = sb.toString();
		} else if (cmd.equals("GetInfraLibByLibID") && models != null && models.containsValue(number(req, "LibID"))) {
			content = library(kind, number(req, "LibID"));
		} else if (cmd.equals("GetInfraLib") && models != null && number(req, "Num") >= 0
				&& number(req, "Num") < models.size()) {
			content = library(kind, models.values().toArray(new Integer[0])[number(req, "Num")]);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("Ver", text(req, "Ver"));
		reply.addProperty("UUID", text(req, "UUID"));
		reply.addProperty("Type", kind);
		reply.addProperty("CMD", cmd);
		reply.addProperty("Status", content == null ? "Failed" : "Succeed");
		reply.addProperty("Content", content == null ? "" : content);
		return reply;
	}

	/** The codes of a library: one pulse list (microseconds) per key, told apart by the library and the key. */
	private static String library(String kind, int lib) {
		int keys = "Air".equals(kind) ? AIR_KEYS : OTHER_KEYS;
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < keys; k++) {
			sb.append(k == 0 ? "" : ";").append("0,9000,4500,").append(560 + lib).append(',').append(1690 + k);
		}
		return sb.toString();
	}

	private static String text(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsString() : "";
	}

	private static int number(JsonObject o, String k) {
		try {
			return Integer.parseInt(text(o, k));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
