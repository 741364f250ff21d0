/*
 * Turns billing callbacks posted by PurchaseListener into UI on the thread whose looper this
 * handler is bound to. Message 10000 (init) shows a toast, while 10001, 10002 and 10003 show an
 * alert titled for purchase, purchased-item query or unsubscribe. Each of these four cases also
 * dismisses the game's progress dialog.
 */
package yayo.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class PurchaseHandler extends Handler {
  YayoGameMidlet game;

  public PurchaseHandler(Activity activity) {
    this.game = ((YayoGameMidlet)activity);
  }

  private void showDialog(String title, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
    builder.setTitle(title);
    builder.setIcon(this.game.getResources().getDrawable(R.drawable.dialog_icon));
    // A null message is replaced so the alert never appears blank.
    if (message == null) message = "Undefined error";
    builder.setMessage(message);
    // Pressing OK hands control back to the game through DialogDismissListener, which resumes it
    // and reports payresult.
    builder.setPositiveButton("OK", new DialogDismissListener(this));
    builder.create().show();
  }

  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // Codes outside 10000 to 10003 are ignored apart from the base handling.
    switch (msg.what) {
    case 10000:
      String result = (String)msg.obj;
      Toast.makeText(this.game, result, Toast.LENGTH_LONG).show();
      this.game.getProgressDialog().dismiss();
      break;
    case 10001:
      showDialog("商品购买", (String)msg.obj);
      this.game.getProgressDialog().dismiss();
      break;
    case 10002:
      showDialog("已购商品查询", (String)msg.obj);
      this.game.getProgressDialog().dismiss();
      break;
    case 10003:
      showDialog("已购商品退订", (String)msg.obj);
      this.game.getProgressDialog().dismiss();
    }
  }
}
