/*
 * Holds the billing SDK instance and starts purchases. init must run first: it builds the handler
 * and listener bound to YayoGameMidlet.ygm, sets the app credentials and initializes the SDK,
 * whose results come back through PurchaseListener. orderProduct maps a product type code to a
 * paycode, records an analytics event, places the order and shows a progress dialog that
 * PurchaseHandler later dismisses.
 */
package yayo.purchase;

import com.analytics.events.EventTracker;

import mm.purchasesdk.Purchase;

public final class PurchaseConfig
{
  private static Purchase purchase;
  private static String baseProductId = "YOUR_PAYCODE_01";
 
  private static String productId;
  /**
   * Read by PurchaseListener when billing finishes to pick the completion event, so it must be set
   * before an order is placed.
   */
  public static String productType;
   /**
    * Filled in by UserIdWorker once the server returns a 9-character user id.
    */
   public static String currentUserId;
  private static String pendingProductId = null; 
  private static PurchaseListener purchaseListener;
  private static String userId;
  private static String userPassword;
  private static String nickName;

  public static void init()
  {
    PurchaseHandler handler = new PurchaseHandler(YayoGameMidlet.ygm);

    purchaseListener = new PurchaseListener(YayoGameMidlet.ygm, handler);
    purchase = Purchase.getInstance();
    
    purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
    
    purchase.init(YayoGameMidlet.ygm, purchaseListener);
  }

  public static void orderProduct(String p_nickName, String p_productType, String p_userId, String p_userPassword) throws Exception{
        
        nickName = p_nickName;
        productType = p_productType;
        userId = p_userId;
        userPassword = p_userPassword;
        YayoGameMidlet.stopTimer_java(0);
        // Type "0000" orders the base paycode; types "0001" to "0005" each select their own
        // paycode and event.
        if(p_productType.equals("0000")){
            EventTracker.trackEvent(YayoGameMidlet.ygm,"dfzq_reg");
            purchase.order(YayoGameMidlet.ygm, baseProductId, purchaseListener);
        }
        else{
        if(p_productType.equals("0001")) {
            productId="YOUR_PAYCODE_02";
            EventTracker.trackEvent(YayoGameMidlet.ygm,"dfzq_kkht");
        }
        else if (p_productType.equals("0002")){
                productId="YOUR_PAYCODE_03";
                EventTracker.trackEvent(YayoGameMidlet.ygm,"dfzq_yxst");
        }
        else if(p_productType.equals("0003")){
            productId="YOUR_PAYCODE_04";
            EventTracker.trackEvent(YayoGameMidlet.ygm,"dfzq_blzx");
        }
        else if(p_productType.equals("0004")){
            productId="YOUR_PAYCODE_05";
            EventTracker.trackEvent(YayoGameMidlet.ygm,"dfzq_qmxqd");
        }
        else if(p_productType.equals("0005")){
            productId="YOUR_PAYCODE_06";
            EventTracker.trackEvent(YayoGameMidlet.ygm,"dfzq_hs");
        }
        // A type matching none of the branches leaves productId at its previous value, or null if
        // none was ever set.
        purchase.order(YayoGameMidlet.ygm, productId, purchaseListener);
        }
         // Shown after the order call returns; each result message that PurchaseHandler handles
         // dismisses it.
         YayoGameMidlet.showProgressDialog();
    
  }
 
}
