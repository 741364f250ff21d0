/*
 * Android view that forwards drawing and key input to static hooks on YayoGameMidlet. Each onDraw
 * publishes its Canvas in a shared static field before calling paint, and key codes are mapped
 * through getKeycode before they reach the game.
 */
package yayo.purchase;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

public final class GameView extends View
{
   public GameView(Context context)
  {
    super(context); }

  protected final void onDraw(Canvas canvas) {
    YayoGameMidlet.canvas = canvas;
    YayoGameMidlet.paint();
  }

  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    YayoGameMidlet.ygm.yayoKeyPress(YayoGameMidlet.getKeycode(keyCode));

    // Returning true marks every key as handled, so none falls through to default handling.
    return true;
  }

  public final boolean onKeyUp(int keyCode, KeyEvent event)
  {
    YayoGameMidlet.ygm.yayoKeyRelease(YayoGameMidlet.getKeycode(keyCode));
    return true;
  }
}
