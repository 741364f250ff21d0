/*
 * Keeps the player's 9-character user id and starts its server sync. init must run before
 * startSync, since it creates the singleton that startSync uses and makes sure the yayodata folder
 * exists on external storage. readUserId loads the stored record, first through YayoGameMidlet's
 * file API and otherwise from that folder, and returns the id only if its MD5 tag matches.
 * startSync saves the credentials in static fields and hands the request to a UserIdWorker thread.
 */
package yayo.purchase;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class UserIdManager
{
  private static UserIdManager instance;
  /**
   * Set by startSync and cleared by UserIdWorker once its HTTP exchange ends; the worker does
   * nothing if it finds this false.
   */
  boolean busy = false;
  /**
   * UserIdWorker sets 1 on an I/O timeout and 2 on other I/O failures, then resets it to 0 at the
   * end of a completed run.
   */
  int errorCode = 0;
  /**
   * Can be overridden through the yayo.serverUrl system property.
   */
  String serverUrl = System.getProperty("yayo.serverUrl", "http://server.example/network.php");
  static String userId;
  static String userPassword;
  static String nickName;

  public static void init()
  {
    instance = new UserIdManager();
     if (!new File("/sdcard/"+"yayodata").exists()) {
        new File("/sdcard/"+"yayodata").mkdir();
        
      }

  } 

  // The stored file holds a 9-character user id followed by its salted MD5 hex digest
  public static String readUserId()
  {
     
    String userid = null;
    byte[] readfile = YayoGameMidlet.yayoReadFILE_java("yayouserid.txt");
   
    if (readfile != null)
    {
      userid = new String(readfile);
      // 41 is 9 id characters plus 32 hex digits; the tag is the MD5 of the id followed by a fixed
      // suffix, so an edited id fails the check and yields null.
      if ((userid.length() == 41) && (userid.substring(9).equals(md5Hex((userid.substring(0, 9) + "示例软件工作室").getBytes())))) {
        userid = userid.substring(0, 9);
      } else {
        userid = null;
      }
    } else{
        // Used only when the game's file API returns null; any read failure leaves userid null.
        File file=new File("/sdcard/"+"yayodata");
            File file1=new File(file,"yayouserid.txt");
            
            try{
            InputStream is=new FileInputStream(file1);
            byte[]  buffer=new byte[is.available()];
            is.read(buffer);
            
            is.close();
            userid=new String(buffer);
            
            if ((userid.length() == 41) && (userid.substring(9).equals(md5Hex((userid.substring(0, 9) + "示例软件工作室").getBytes())))) {
        userid = userid.substring(0, 9);
            } else {
        userid = null;
      }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }

    return userid;
  }

  /**
   * Produces 32 lowercase hex digits, two per digest byte, or null if MD5 cannot be obtained.
   */
  static String md5Hex(byte[] p)
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(p);
      StringBuffer sb = new StringBuffer();
      byte[] digest = md.digest();
      for (byte b : digest) {
        sb.append(String.format("%02x", b & 0xFF));
      }

      return sb.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }return null;
  }

  public static void startSync(String p_userId, String p_userPassword, String p_nickName)
  {
    userId = p_userId;
    userPassword = p_userPassword;
    nickName = p_nickName;
    // Set before the thread starts so the worker sees it true on entry.
    instance.busy = true;
    new Thread(new UserIdWorker(instance)).start();
    
  }
}
