/*
 * Background task that syncs the user with the server and stores the id it returns. run posts an
 * XML envelope holding the credentials from UserIdManager's static fields plus an MD5 signature,
 * reads the whole reply and records I/O failures in the manager's errorCode. On a reply of the
 * expected shape it saves the id in PurchaseConfig.currentUserId and writes the id with its MD5
 * tag both through YayoGameMidlet's file API and to the yayodata folder, in the format readUserId
 * checks.
 */
package yayo.purchase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

final class UserIdWorker
  implements Runnable
{
  final UserIdManager manager;

  UserIdWorker(UserIdManager manager)
  {
    this.manager = manager;
  }

  public final void run()
  {
    // Skips all work unless startSync marked the manager busy.
    if (manager.busy){
    try
    {
      // Short pause before connecting; an interrupt here skips the request and leaves busy set.
      Thread.sleep(100L);
      BufferedReader input = null;
      StringBuilder sb = new StringBuilder();
      String output = null;
      try
      {
        HttpURLConnection connection = (HttpURLConnection)new URL(manager.serverUrl).openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        // Connect and read each time out after 10 seconds; a timeout surfaces as an
        // InterruptedIOException and sets errorCode 1.
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(10000);
        connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
        OutputStream dos = connection.getOutputStream();

        String msg = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
        msg = msg + "<yayo>";
        msg = msg + "<UserId>" + UserIdManager.userId + "</UserId>";
        msg = msg + "<NickName>" + UserIdManager.nickName + "</NickName>";
        msg = msg + "<UserPassword>" + UserIdManager.userPassword + "</UserPassword>";
        // The signature is the MD5 of the URL-encoded id, nickname and password followed by a
        // fixed suffix.
        String p_sign = UserIdManager.md5Hex(URLEncoder.encode(UserIdManager.userId + UserIdManager.nickName + UserIdManager.userPassword + "华东示例软件工作室", "utf-8").getBytes("utf-8"));
        msg = msg + "<sign>" + p_sign + "</sign>";
        
        msg = msg + "</yayo>";

        // The whole XML is URL-encoded as one string and sent as the raw body, with no form field
        // name.
        dos.write(URLEncoder.encode(msg,"utf-8").getBytes());
        dos.close();
        input = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String str;
        // readLine drops line breaks, so a multi-line reply is joined into one string.
        while ((str = input.readLine()) != null)
        {
          sb.append(str);
        }
        output = sb.toString();
      } catch (InterruptedIOException ioe) {
        ioe.printStackTrace();
        manager.errorCode = 1;
      } catch (IOException ioe) {
        ioe.printStackTrace();
        manager.errorCode = 2;
      } finally {
        if (input != null) {
          try {
            input.close();
          }
          catch (IOException e) {
            e.printStackTrace();
          }
        }

        // Cleared in finally so busy drops after success or after any I/O failure.
        manager.busy = false;
      }

      // Only a reply read without an error is parsed.
      if ((output != null) && (manager.errorCode == 0)) {
        try {
          output = URLDecoder.decode(output, "utf-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }

        // The reply carries a 2-character prefix before the user id
        if (output.length() >= 2) {
        String serverUserId = output.substring(2);

        if (!serverUserId.equals("")) {
          // Only a 9-character id is accepted, matching the 41-character record readUserId
          // validates; e.g. a reply "xx123456789" yields "123456789".
          if (serverUserId.length() == 9) {
            try {
              serverUserId = URLDecoder.decode(serverUserId, "utf-8");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
            PurchaseConfig.currentUserId = serverUserId;
            // Record is the id followed by its 32-digit MD5 tag, 41 characters in all.
            String managedStr = serverUserId + UserIdManager.md5Hex((serverUserId + "示例软件工作室").getBytes());
            YayoGameMidlet.yayoWriteFILE_java(managedStr.getBytes(), "yayouserid.txt");
            
            // A second copy in the yayodata folder lets readUserId fall back to it when the game's
            // file API returns nothing.
            File file=new File("/sdcard/"+"yayodata");
            File file1=new File(file,"yayouserid.txt");
            try{
            OutputStream os=new FileOutputStream(file1);
            os.write(managedStr.getBytes());
            os.close();
            }
            catch(FileNotFoundException ex){
                ex.printStackTrace();
            }
            catch(IOException ex){
                ex.printStackTrace();
            }
          }

        }
        }

      }

      // Reset after the check above so the next run starts with no error recorded.
      manager.errorCode = 0;
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    }
  }
}
