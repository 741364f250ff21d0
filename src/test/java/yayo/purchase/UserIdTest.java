/*
 * Tests UserIdManager: syncing an id from a local HTTP server, checking the digest that guards the
 * stored id, and a failed connection that leaves no file.
 */
package yayo.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yayo.server.UserIdServer;

@RunWith(RobolectricTestRunner.class)
public class UserIdTest extends StartedGame
{
  /**
   * The file name that UserIdManager reads the id from, as the digest test shows.
   */
  private static final String FILE = "yayouserid.txt";

  @Test
  public void syncKeepsTheIdThatTheServerGives() throws Exception
  {
    // Port 0 lets the system pick a free port, and the yayo.serverUrl property is set before init
    // so the manager uses that server.
    HttpServer server = UserIdServer.start(0);
    System.setProperty("yayo.serverUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/network.php");
    try {
      UserIdManager.init();
      // An empty id asks the server for a new one. The sync runs in the background, so the loop
      // polls for up to 100 × 100 ms = 10 s.
      UserIdManager.startSync("", "secret", "nick");
      String id = null;
      for (int i = 0; i < 100 && id == null; i++) {
        Thread.sleep(100);
        id = UserIdManager.readUserId();
      }
      assertEquals(9, id.length());
      // The synced id is also put into PurchaseConfig.currentUserId.
      assertEquals(id, PurchaseConfig.currentUserId);
    } finally {
      System.clearProperty("yayo.serverUrl");
      server.stop(0);
    }
  }

  @Test
  public void aFileThatFailsItsDigestReadsAsNull()
  {
    String id = "123456789";
    // Stored content is the id followed by the MD5 hex of the id plus a fixed suffix, and
    // readUserId returns the id when they match.
    YayoGameMidlet.yayoWriteFILE_java((id + UserIdManager.md5Hex((id + "示例软件工作室").getBytes())).getBytes(), FILE);
    assertEquals(id, UserIdManager.readUserId());
    // A digest made from another id makes the stored id read as null.
    YayoGameMidlet.yayoWriteFILE_java((id + UserIdManager.md5Hex("987654321示例软件工作室".getBytes())).getBytes(), FILE);
    assertNull(UserIdManager.readUserId());
  }

  @Test
  public void noServerStoresNothing() throws Exception
  {
    UserIdManager manager = new UserIdManager();
    // Opening and then closing a ServerSocket leaves a local port with no listener, so the
    // worker's connection fails.
    try (ServerSocket closed = new ServerSocket(0)) {
      manager.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/network.php";
    }
    // busy is set as a started sync would set it; the worker must clear it even on failure.
    manager.busy = true;
    new UserIdWorker(manager).run();
    assertFalse(manager.busy);
    assertNull(YayoGameMidlet.yayoReadFILE_java(FILE));
  }
}
