/*
 * Converts each down, up and move touch into game coordinates and forwards it to the matching
 * YayoGameMidlet mouse handler; other actions are consumed without effect.
 */
package yayo.purchase;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener
  implements View.OnTouchListener
{
  final YayoGameMidlet midlet;

  TouchListener(YayoGameMidlet main)
  {
    this.midlet = main;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    // Touch coordinates are scaled to the game's 320x480 logical screen, excluding the ad area
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      // The cast truncates before multiplying, e.g. touch x 540 on a 1080-pixel-wide screen gives
      // 540 * 320 / 1080 = 160.
      int x = (int)event.getX() * 320 / YayoGameMidlet.dm.widthPixels;
      // For example, a 1920-pixel screen with AdverHeight 120 leaves 1800 pixels, so touch y 900
      // gives 900 * 480 / 1800 = 240.
      int y = (int)event.getY() * 480 / (YayoGameMidlet.dm.heightPixels-YayoGameMidlet.AdverHeight); 
      midlet.yayoMouseDown(x, y);
    } else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      int x = (int)event.getX() * 320 / YayoGameMidlet.dm.widthPixels;
      int y = (int)event.getY() * 480 / (YayoGameMidlet.dm.heightPixels-YayoGameMidlet.AdverHeight);
      midlet.yayoMouseUp(x, y);
    } else if (event.getAction() == MotionEvent.ACTION_MOVE)
    {
      int x = (int)event.getX() * 320 / YayoGameMidlet.dm.widthPixels;
      int y = (int)event.getY() * 480 / (YayoGameMidlet.dm.heightPixels-YayoGameMidlet.AdverHeight);
      midlet.yayoMouseMove(x, y);
    }

    // Returning true keeps this view receiving the rest of each gesture.
    return true;
  }
}
