/*
 * Tests the activity: the view in place, the init result toast, timed repaints that draw the
 * engine's frame, key code mapping, touch scaling to the game's screen, and private file round
 * trips.
 */
package yayo.purchase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import yayo.engine.GameEngine;

@RunWith(RobolectricTestRunner.class)
public class YayoGameMidletTest extends StartedGame
{
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void startsTheGameAndRepaintsIt() throws Exception
  {
    // The game view must be the content view's only child.
    assertSame(YayoGameMidlet.gview, ((ViewGroup)game.findViewById(android.R.id.content)).getChildAt(0));
    // Init shows its result as a toast holding the SDK reason text.
    assertEquals("初始化结果：init ok", ShadowToast.getTextOfLatestToast());
    assertTrue(repainted());

    // Native graphics mode makes draw() produce real pixels. The centre pixel must carry
    // FRAME_COLOR, the colour GameEngine.paint fills.
    Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
    YayoGameMidlet.gview.draw(new Canvas(frame));
    assertEquals(GameEngine.FRAME_COLOR, frame.getPixel(16, 16));
  }

  @Test
  public void keysReachTheGameWithTheirCodes()
  {
    for (int key : new int[] { KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_5 }) {
      // A down then an up for each key. DPAD_UP reaches the engine as -1 and KEYCODE_5 as 53, each
      // press logged before its release.
      game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
      game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }
    assertEquals(Arrays.asList("keyPress -1", "keyRelease -1", "keyPress 53", "keyRelease 53"), logged("GameEngine"));
  }

  @Test
  public void keyCodesFollowTheGameCanvas()
  {
    // Digit keys give '0' to '9' as 48 to 57, and an unmapped key such as A keeps its Android
    // code.
    assertEquals(48, YayoGameMidlet.getKeycode(KeyEvent.KEYCODE_0));
    assertEquals(57, YayoGameMidlet.getKeycode(KeyEvent.KEYCODE_9));
    assertEquals(42, YayoGameMidlet.getKeycode(KeyEvent.KEYCODE_STAR));
    assertEquals(35, YayoGameMidlet.getKeycode(KeyEvent.KEYCODE_POUND));
    assertEquals(-5, YayoGameMidlet.getKeycode(KeyEvent.KEYCODE_DPAD_CENTER));
    assertEquals(-7, YayoGameMidlet.getKeycode(KeyEvent.KEYCODE_BACK));
    assertEquals(KeyEvent.KEYCODE_A, YayoGameMidlet.getKeycode(KeyEvent.KEYCODE_A));
  }

  @Test
  @Config(qualifiers = "w400dp-h700dp")
  public void touchIsScaledToTheLogicalScreen()
  {
    int w = YayoGameMidlet.gview.getWidth();
    int h = YayoGameMidlet.gview.getHeight();
    touch(MotionEvent.ACTION_DOWN, w / 2, h / 2);
    touch(MotionEvent.ACTION_MOVE, w / 4, h / 4);
    touch(MotionEvent.ACTION_UP, w, h);
    assertEquals(Arrays.asList("mouseDown 160,240", "mouseMove 80,120", "mouseUp 320,480"), logged("GameEngine"));
  }

  private static void touch(int action, float x, float y)
  {
    // Down time, event time and meta state are 0; only the action and position matter here.
    YayoGameMidlet.gview.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  @Test
  public void gameFilesAreKeptPrivately()
  {
    // A zero byte inside the data must round-trip unchanged, and a name never written must read as
    // null.
    byte[] data = { 1, 2, 3, 0, 9 };
    YayoGameMidlet.yayoWriteFILE_java(data, "save.dat");
    assertArrayEquals(data, YayoGameMidlet.yayoReadFILE_java("save.dat"));
    assertNull(YayoGameMidlet.yayoReadFILE_java("never-written.dat"));
  }
}
