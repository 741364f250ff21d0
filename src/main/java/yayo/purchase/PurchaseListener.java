/*
 * Receives billing SDK callbacks and converts them into messages for PurchaseHandler.
 * onBillingFinish treats codes 102 and 104 as success, sets the game's payresult to 1 (otherwise
 * 0), logs a completion event chosen by PurchaseConfig.productType and sends message 10001 with
 * the result text. onInitFinish sends 10000 with the SDK's reason text. onQueryFinish builds a
 * result string from the returned info map, prints it and dismisses the progress dialog through
 * the game.
 */
package yayo.purchase;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.analytics.events.EventTracker;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class PurchaseListener
  implements OnPurchaseListener
{
  private final String tag = "IAPListener";
  private YayoGameMidlet midlet;
  private PurchaseHandler handler;
  private HashMap<Object, String> resultMap = new HashMap<>();

  public PurchaseListener(Context activity, PurchaseHandler handler) {
    this.midlet = ((YayoGameMidlet)activity);
    this.handler = handler;
  }

  /**
   * The download and apply hooks do nothing; only the finish callbacks carry results.
   */
  public final void onAfterApply()
  {
  }

  public final void onAfterDownload()
  {
  }

  public final void onBeforeApply()
  {
  }

  public final void onBeforeDownload()
  {
  }

  public final void onBillingFinish(int code, HashMap arras)
  {
    Log.d("IAPListener", "billing finish, status code = " + code);

    String result = "订购结果：订购成功！";
    // Taken from the handler so that sendToTarget delivers it to PurchaseHandler on that handler's
    // thread.
    Message msg = this.handler.obtainMessage(10001);
    if ((code == 102) || (code == 104))
    {
      result = "订购结果：订购成功！";

      // DialogDismissListener later passes payresult to yayoCallback when the player closes the
      // result dialog.
      midlet.payresult=1;
      // Relies on productType having been set by PurchaseConfig.orderProduct for the current
      // order.
      if(PurchaseConfig.productType.equals("0000"))
          EventTracker.trackEvent(YayoGameMidlet.ygm,"dfzq_regend");
      else if(PurchaseConfig.productType.equals("0001"))
          EventTracker.trackEvent(YayoGameMidlet.ygm,"dfzq_kkhtend");
      else if(PurchaseConfig.productType.equals("0002"))
          EventTracker.trackEvent(YayoGameMidlet.ygm,"dfzq_yxstend");
      else if(PurchaseConfig.productType.equals("0003"))
          EventTracker.trackEvent(YayoGameMidlet.ygm,"dfzq_blzxend");
      else if(PurchaseConfig.productType.equals("0004"))
          EventTracker.trackEvent(YayoGameMidlet.ygm,"dfzq_qmxqdend");
      else if(PurchaseConfig.productType.equals("0005"))
          EventTracker.trackEvent(YayoGameMidlet.ygm,"dfzq_hsend");

    }
    else
    {
      // Any other code is reported as a failure using the SDK's reason text for that code.
      result = "订购结果:" + Purchase.getReason(code);
      
      midlet.payresult=0;
    }

    msg.obj = result;
    msg.sendToTarget();
  }

  public final void onInitFinish(int code)
  {
    Log.d("IAPListener", "Init finish, status code = " + code);
    String result = "初始化结果：" + Purchase.getReason(code);
    Message msg = this.handler.obtainMessage(10000);
    msg.obj = result;
    msg.sendToTarget();
  }

  public final void onQueryFinish(int code, HashMap info)
  {
    Log.d("IAPListener", "license finish, status code = " + code);
    Message msg = this.handler.obtainMessage(10002);
    String result = "查询成功,该商品已购买";
    // Only code 101 counts as a found purchase; each extra field is appended only when present and
    // not blank, e.g. an OrderId of only spaces is skipped.
    if (code == 101)
    {
      String leftDay = (String)info.get("LeftDay");

      if ((leftDay != null) && (leftDay.trim().length() != 0)) {
        result = "查询成功,该商品已购买" + "," + "剩余时间 \ufffd?" + leftDay;
      }
      String orderID = (String)info.get("OrderId");
      if ((orderID != null) && (orderID.trim().length() != 0)) {
        result = result + "," + "OrderID \ufffd?" + orderID;
      }
      String paycode = (String)info.get("Paycode");
      if ((paycode != null) && (paycode.trim().length() != 0)) {
        result = result + "," + "Paycode:" + paycode;
      }
    }
    else {
      result = "查询结果:" + Purchase.getReason(code);
    }

    System.out.println(result);
    // This result is only printed, and the progress dialog is closed here through the game, not by
    // PurchaseHandler.
    this.midlet.dismissProgressDialog();
  }
}
