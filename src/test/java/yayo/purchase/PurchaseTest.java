/*
 * Tests ordering through PurchaseConfig.orderProduct. Each result reaches the player as an alert
 * dialog and the engine as a callback value, and each order records analytics events that logged()
 * reads back in order.
 */
package yayo.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.Arrays;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends StartedGame
{
  /** Orders as the game does, and answers the result dialog with OK; gives the dialog's text. */
  private String orderAndConfirm(String productType) throws Exception
  {
    // Arguments are the nickname, product type, user id and password.
    PurchaseConfig.orderProduct("nick", productType, "123456789", "secret");
    idle();
    // The progress dialog must be closed once the billing result arrives, before the result dialog
    // is answered.
    assertFalse(game.getProgressDialog().isShowing());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("商品购买", shadowOf(dialog).getTitle());
    String message = shadowOf(dialog).getMessage().toString();
    // Clicking OK and idling the main looper lets the callers check the callback and events that
    // follow the click.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    return message;
  }

  @Test
  public void anUnpaidOrderTellsTheGameNotPaid() throws Exception
  {
    // An unpaid answer shows the SDK reason text, gives the engine 0 and records one event.
    assertEquals("订购结果:not paid", orderAndConfirm("0001"));
    assertEquals(Arrays.asList("callback 0"), logged("GameEngine"));
    assertEquals(Arrays.asList("dfzq_kkht"), logged("EventTracker"));
    assertTrue(repainted());
  }

  @Test
  public void aPaidRegistrationTellsTheGamePaid() throws Exception
  {
    // Set after setup, because each init() resets the answer to unpaid.
    Purchase.getInstance().answerPaid(true);
    assertEquals("订购结果：订购成功！", orderAndConfirm("0000"));
    assertEquals(Arrays.asList("callback 1"), logged("GameEngine"));
    assertEquals(Arrays.asList("dfzq_reg", "dfzq_regend"), logged("EventTracker"));
  }

  @Test
  public void theRepaintStopsWhileAnOrderIsOpen() throws Exception
  {
    PurchaseConfig.orderProduct("nick", "0005", "123456789", "secret");
    assertTrue(game.getProgressDialog().isShowing());
    // While an order waits, no invalidation happens within the 300 ms window.
    assertFalse(repainted());
  }
}
