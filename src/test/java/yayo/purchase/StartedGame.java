package yayo.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts YayoGameMidlet as Android would, and ends it after each test. */
abstract class StartedGame
{
  ActivityController<YayoGameMidlet> controller;
  YayoGameMidlet game;

  @Before
  public void startGame()
  {
    controller = Robolectric.buildActivity(YayoGameMidlet.class).setup();
    game = controller.get();
  }

  @After
  public void endGame()
  {
    controller.pause().stop().destroy();
  }

  static void idle()
  {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** What a stand-in logged under its tag, in order: "GameEngine" for what the engine was handed. */
  static List<String> logged(String tag)
  {
    List<String> messages = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
    return messages;
  }

  /** Waits for the repaint timer to invalidate the game view, as it does while the game runs. */
  static boolean repainted() throws InterruptedException
  {
    shadowOf(YayoGameMidlet.gview).clearWasInvalidated();
    Thread.sleep(300);
    idle();
    return shadowOf(YayoGameMidlet.gview).wasInvalidated();
  }
}
