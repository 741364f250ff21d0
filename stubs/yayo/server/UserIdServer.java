/*
 * Stand-in for the game's user-id server (outside the project, not rebuilt): a small HTTP server on 127.0.0.1.
 * It reads the URL-encoded XML that UserIdWorker posts, checks its sign, and answers, URL-encoded,
 * a 2-character status ("00" ok, "01" wrong sign) then, when the sign is right, a 9-character user id:
 * the posted UserId when it has 9 characters, else a new one that it gives out.
 * Run: java -cp target/classes yayo.server.UserIdServer PORT
 */
package yayo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.concurrent.atomic.AtomicInteger;

public final class UserIdServer
{
  private static final String SIGN_SALT = "华东示例软件工作室";
  private static final AtomicInteger nextId = new AtomicInteger(100000000);

  public static HttpServer start(int port) throws IOException
  {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/network.php", UserIdServer::answer);
    server.start();
    return server;
  }

  private static void answer(HttpExchange exchange) throws IOException
  {
    String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    String userId = tag(body, "UserId");
    String reply = "01";
    if (sign(userId + tag(body, "NickName") + tag(body, "UserPassword")).equals(tag(body, "sign"))) {
      reply = "00" + (userId.length() == 9 ? userId : String.valueOf(nextId.getAndIncrement()));
    }
    byte[] out = URLEncoder.encode(reply, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(200, out.length);
    try (OutputStream os = exchange.getResponseBody()) {
      os.write(out);
    }
  }

  private static String tag(String xml, String name)
  {
    int start = xml.indexOf("<" + name + ">");
    int end = xml.indexOf("</" + name + ">");
    return start < 0 || end < start ? "" : xml.substring(start + name.length() + 2, end);
  }

  private static String sign(String fields)
  {
    try {
      byte[] encoded = URLEncoder.encode(fields + SIGN_SALT, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
      return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(encoded));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public static void main(String[] args) throws IOException
  {
    start(Integer.parseInt(args[0]));
    System.out.println("user-id server on 127.0.0.1:" + args[0] + "/network.php");
  }
}
