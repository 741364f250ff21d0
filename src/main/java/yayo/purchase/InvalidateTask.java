/*
 * Timer task that asks for a redraw of the shared game view from the timer's background thread.
 */
package yayo.purchase;

import java.util.TimerTask;

final class InvalidateTask extends TimerTask
{
  public final void run()
  {
    YayoGameMidlet.gview.postInvalidate();
  }
}
