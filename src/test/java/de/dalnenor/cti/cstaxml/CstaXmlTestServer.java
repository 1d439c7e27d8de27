/*
 * Plays the PBX side of a single CSTA-XML TCP connection on a free loopback port. The constructor
 * starts a daemon thread that accepts one client, optionally performs the ACSE exchange, and then
 * loops reading frames. Bytes 2-3 of each 8-byte header give the total frame length and bytes 4-7
 * the ASCII invoke ID. Every frame is queued for nextFrame and passed to the responder, and send
 * writes frames in the same layout. Any read error, including the one close() causes, ends the
 * loop quietly.
 */
package de.dalnenor.cti.cstaxml;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test peer for the CSTA-XML client: one TCP association, ACSE answered with the library's own AARE (or implicit
 * association), then frames of 8-byte header + XML. Each received frame is queued as {invokeID, xml, first two header bytes}
 * and handed to the responder, whose answer goes back under the same invoke ID.
 */
public class CstaXmlTestServer {

  public interface Responder {
    String answer(String invokeId, String xml) throws Exception;
  }

  private final ServerSocket server;
  private volatile Socket sock;
  public volatile String acseConnectString;
  private final BlockingQueue<String[]> received = new LinkedBlockingQueue<String[]>();

  public CstaXmlTestServer(final boolean acse, final Responder responder) throws IOException {
    // Port 0 picks a free port, backlog 5, bound to loopback only.
    server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    Thread t = new Thread("CstaXmlTestServer") {
      public void run() {
        try {
          sock = server.accept();
          DataInputStream in = new DataInputStream(sock.getInputStream());
          if (acse) {
            // Stored for tests to read after the client constructor returns; the field is volatile
            // because this thread writes it.
            acseConnectString = CSTAACSEAuthentication.readACSEAuthenticationRequest(in);
            CSTAACSEAuthentication.sendACSEAuthenicationResponse(sock.getOutputStream(), true);
          }
          while (true) {
            byte[] header = new byte[8];
            in.readFully(header);
            // Big-endian 16-bit total length, with masking against sign extension: header bytes
            // 0x01, 0x2C give 300, leaving 292 body bytes.
            int length = ((header[2] & 0xFF) << 8) + (header[3] & 0xFF);
            byte[] body = new byte[length - 8];
            in.readFully(body);
            String id = new String(header, 4, 4, "US-ASCII");
            String xml = new String(body, "UTF-8");
            received.add(new String[] { id, xml, header[0] + "," + header[1] });
            // A null answer means no reply; a responder may instead call send itself, in any
            // order.
            String answer = responder == null ? null : responder.answer(id, xml);
            if (answer != null) send(id, answer);
          }
        } catch (Exception e) {
          // connection closed
        }
      }
    };
    t.setDaemon(true);
    t.start();
  }

  public int port() {
    return server.getLocalPort();
  }

  public String[] nextFrame() throws InterruptedException {
    return received.poll(10, TimeUnit.SECONDS);
  }

  /**
   * Synchronized so that replies from the reader thread and frames pushed by a test thread do not
   * interleave on the socket.
   */
  public synchronized void send(String invokeId, String xml) throws IOException {
    byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes("UTF-8");
    byte[] msg = new byte[body.length + 8];
    // The length counts the 8 header bytes and only its low 16 bits are written: a 292-byte body
    // gives 300, stored as 0x01, 0x2C, while bytes 0 and 1 stay zero.
    msg[2] = (byte) (msg.length >> 8);
    msg[3] = (byte) msg.length;
    // The invoke ID must encode to at least 4 ASCII bytes, or arraycopy throws; only the first 4
    // are used.
    System.arraycopy(invokeId.getBytes("US-ASCII"), 0, msg, 4, 4);
    System.arraycopy(body, 0, msg, 8, body.length);
    // sock stays null until accept returns, so calling send before the client has connected fails.
    OutputStream out = sock.getOutputStream();
    out.write(msg);
    out.flush();
  }

  public void close() throws IOException {
    if (sock != null) sock.close();
    server.close();
  }
}
