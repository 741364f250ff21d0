/*
 * Stand-in for the billing SDK (a billing service is not rebuilt). It answers every order unpaid;
 * only a test's own call to answerPaid(true) makes it answer paid, and each init() sets it back to unpaid.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public final class Purchase
{
  public static final int INIT_OK = 100;
  public static final int PAID = 102;
  public static final int NOT_PAID = 401;
  private static final Purchase instance = new Purchase();
  private boolean paid;

  public static Purchase getInstance()
  {
    return instance;
  }

  public static String getReason(int code)
  {
    switch (code) {
    case INIT_OK: return "init ok";
    case PAID: return "paid";
    case NOT_PAID: return "not paid";
    default: return "code " + code;
    }
  }

  public void setAppInfo(String appId, String appKey)
  {
  }

  public void init(Context context, OnPurchaseListener listener)
  {
    paid = false;
    listener.onInitFinish(INIT_OK);
  }

  public void answerPaid(boolean paid)
  {
    this.paid = paid;
  }

  public void order(Context context, String paycode, OnPurchaseListener listener)
  {
    HashMap<String, String> info = new HashMap<String, String>();
    info.put("Paycode", paycode);
    listener.onBillingFinish(paid ? PAID : NOT_PAID, info);
  }
}
