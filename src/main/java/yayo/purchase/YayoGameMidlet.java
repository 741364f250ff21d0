/*
 * Hosts the game engine in an Android activity. On create it records the display metrics, builds
 * the focused game view with its touch listener, and creates the progress dialog and sound
 * manager, then initialises the user-id and purchase setup. Each resume starts a static timer that
 * runs an invalidate task every 50 ms, and each pause cancels it. The static fields let static
 * entry points reach the running instance once onCreate has run. Key, touch and callback calls are
 * handed to GameEngine, and files are read and written in the app's private storage.
 */
package yayo.purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

import yayo.engine.GameEngine;

public class YayoGameMidlet extends Activity
{
  public static YayoGameMidlet ygm;
  public static GameView gview;
  public static Canvas canvas;
  public static DisplayMetrics dm;
  public static int AdverHeight = 0;
  /**
   * Shared by onResume, onPause and stopTimer_java; it is null whenever no repaint schedule runs.
   */
  private static Timer timer;
  /**
   * The repaint period in milliseconds: 50 ms gives 20 frames a second.
   */
  private static final long FRAME_PERIOD = 50L;

  public int payresult;
  private ProgressDialog progressDialog;
  SoundManager soundManager;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Set first, because the static helpers such as showProgressDialog and the file methods reach
    // the activity only through ygm.
    ygm = this;
    dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    gview = new GameView(this);
    gview.setFocusable(true);
    gview.setFocusableInTouchMode(true);
    gview.setOnTouchListener(new TouchListener(this));
    setContentView(gview);
    gview.requestFocus();
    progressDialog = new ProgressDialog(this);
    soundManager = new SoundManager(this);
    UserIdManager.init();
    PurchaseConfig.init();
  }

  public void onResume()
  {
    super.onResume();
    // Cancels any earlier timer before making a new one, so two schedules never invalidate the
    // view at once.
    stopTimer_java(0);
    timer = new Timer();
    // The first run comes after one period, then one every 50 ms; a fixed rate catches up after
    // delays instead of drifting.
    timer.scheduleAtFixedRate(new InvalidateTask(), FRAME_PERIOD, FRAME_PERIOD);
    soundManager.resumeMusic();
  }

  protected void onPause()
  {
    super.onPause();
    // Cancelling on pause stops repaints while the activity is hidden; onResume starts a fresh
    // timer.
    stopTimer_java(0);
    soundManager.stopMusic();
  }

  protected void onDestroy()
  {
    soundManager.release();
    super.onDestroy();
  }

  public static void paint()
  {
    GameEngine.paint(canvas);
  }

  /**
   * The argument is ignored, and with no timer the call does nothing.
   */
  public static void stopTimer_java(int n)
  {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  public static void showProgressDialog()
  {
    // Needs ygm, so it works only after onCreate.
    ygm.progressDialog.show();
  }

  public ProgressDialog getProgressDialog()
  {
    return progressDialog;
  }

  public void dismissProgressDialog()
  {
    progressDialog.dismiss();
  }

  // Android key codes to the game's (MIDP canvas) key codes
  public static int getKeycode(int keyCode)
  {
    // Digits map to their ASCII codes, so KEYCODE_5 gives 5 + 48 = 53.
    if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) return keyCode - KeyEvent.KEYCODE_0 + 48;
    switch (keyCode) {
    case KeyEvent.KEYCODE_STAR: return 42;
    case KeyEvent.KEYCODE_POUND: return 35;
    // Directional, menu and back keys map to negative codes, and any other key passes through
    // unchanged.
    case KeyEvent.KEYCODE_DPAD_UP: return -1;
    case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
    case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
    case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
    case KeyEvent.KEYCODE_DPAD_CENTER: return -5;
    case KeyEvent.KEYCODE_MENU: return -6;
    case KeyEvent.KEYCODE_BACK: return -7;
    default: return keyCode;
    }
  }

  public static byte[] yayoReadFILE_java(String name)
  {
    // Try-with-resources closes the stream, and any IOException, including a file that was never
    // written, gives null.
    try (FileInputStream in = ygm.openFileInput(name)) {
      return in.readAllBytes();
    } catch (IOException e) {
      return null;
    }
  }

  public static void yayoWriteFILE_java(byte[] data, String name)
  {
    // MODE_PRIVATE replaces any earlier content, and a failed write is only printed, so the caller
    // is not told.
    try (FileOutputStream out = ygm.openFileOutput(name, MODE_PRIVATE)) {
      out.write(data);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void yayoKeyPress(int key)
  {
    GameEngine.keyPress(key);
  }

  public void yayoKeyRelease(int key)
  {
    GameEngine.keyRelease(key);
  }

  public void yayoMouseDown(int x, int y)
  {
    GameEngine.mouseDown(x, y);
  }

  public void yayoMouseUp(int x, int y)
  {
    GameEngine.mouseUp(x, y);
  }

  public void yayoMouseMove(int x, int y)
  {
    GameEngine.mouseMove(x, y);
  }

  public void yayoCallback(int result)
  {
    GameEngine.callback(result);
  }
}
