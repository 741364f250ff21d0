/*
 * Closes a purchase result dialog when its button is pressed, then resumes the game and passes the
 * stored payment result back to it through yayoCallback.
 */
package yayo.purchase;

import android.content.DialogInterface;

final class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  final PurchaseHandler handler;

  DialogDismissListener(PurchaseHandler h)
  {
    this.handler = h;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();

    handler.game.onResume();
    handler.game.yayoCallback(handler.game.payresult);
    
  }
}
