/*
 * Stand-in for the game engine: the game itself, native code outside this project that is not rebuilt.
 * It fills each frame with one plain colour and logs each key, touch and callback value that it receives.
 */
package yayo.engine;

import android.graphics.Canvas;
import android.util.Log;

public final class GameEngine
{
  public static final int FRAME_COLOR = 0xFF206040;
  private static final String TAG = "GameEngine";

  public static void paint(Canvas canvas)
  {
    canvas.drawColor(FRAME_COLOR);
  }

  public static void keyPress(int key)
  {
    Log.i(TAG, "keyPress " + key);
  }

  public static void keyRelease(int key)
  {
    Log.i(TAG, "keyRelease " + key);
  }

  public static void mouseDown(int x, int y)
  {
    Log.i(TAG, "mouseDown " + x + "," + y);
  }

  public static void mouseMove(int x, int y)
  {
    Log.i(TAG, "mouseMove " + x + "," + y);
  }

  public static void mouseUp(int x, int y)
  {
    Log.i(TAG, "mouseUp " + x + "," + y);
  }

  public static void callback(int result)
  {
    Log.i(TAG, "callback " + result);
  }
}
