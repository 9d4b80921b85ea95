/*
 * Stand-in for the purchase log server (NetworkModule, pubs3.publisher.example:10111): plain TCP on
 * 127.0.0.1:10111 speaking NetworkModule's packets, each a little-endian total length (2 bytes),
 * a command (2 bytes) and its fields. It answers the connect (PG_CS_CONNECT) with ack 1 and no
 * cash, and records each item registration (PG_CS_BUY_ITEM_REG_V4: item code, name 40 bytes,
 * pay code 12 bytes, price) before answering ack 1 and its sequence number. Any other command
 * ends the connection.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PurchaseLog {
	static final int PORT = 10111;
	static final int CS_CONNECT = 0x0A00, SC_CONNECT = 0x0A01, CS_BUY_ITEM_REG = 0x0A0C, SC_BUY_ITEM_REG = 0x0A0D;

	/** The items logged, each as "name payCode price". */
	public static final List<String> logs = new CopyOnWriteArrayList<>();
	private static ServerSocket socket;

	static synchronized void listen() throws IOException {
		if (socket != null)
			return;
		socket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket client = socket.accept()) {
					serve(client);
				} catch (IOException e) {
					// a client gone
				}
			}
		}, "purchase-log-server");
		thread.setDaemon(true);
		thread.start();
	}

	/** Answers the client's packets until it closes the connection or sends what this server does not know. */
	private static void serve(Socket client) throws IOException {
		DataInputStream in = new DataInputStream(client.getInputStream());
		OutputStream out = client.getOutputStream();
		while (true) {
			int low = in.read();
			if (low < 0)
				return;
			byte[] body = new byte[(low | in.readUnsignedByte() << 8) - 2];
			in.readFully(body);
			ByteBuffer packet = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
			int command = packet.getShort() & 0xFFFF;
			if (command == CS_CONNECT) {
				answer(out, ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN).putShort((short) SC_CONNECT).put((byte) 1));
			} else if (command == CS_BUY_ITEM_REG) {
				packet.get(); // item code
				String name = text(packet, 40), payCode = text(packet, 12);
				logs.add(name + " " + payCode + " " + packet.getInt());
				answer(out, ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN).putShort((short) SC_BUY_ITEM_REG).put((byte) 1).putInt(logs.size()));
			} else {
				return;
			}
		}
	}

	private static String text(ByteBuffer packet, int size) {
		byte[] field = new byte[size];
		packet.get(field);
		return new String(field, StandardCharsets.UTF_8).replace("\0", "").trim();
	}

	/** Sends one packet: its total length, then the body. */
	private static void answer(OutputStream out, ByteBuffer body) throws IOException {
		byte[] packet = new byte[body.capacity() + 2];
		packet[0] = (byte) packet.length;
		packet[1] = (byte) (packet.length >>> 8);
		System.arraycopy(body.array(), 0, packet, 2, body.capacity());
		out.write(packet);
		out.flush();
	}
}
