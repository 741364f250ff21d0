/*
 * Tests SoundManager's music and effects across pause and resume, and its volume limits. It reads
 * the manager's private fields by reflection, so renaming them breaks these tests.
 */
package yayo.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundTest extends StartedGame
{
  private Object soundField(String name) throws Exception
  {
    // Reads a private SoundManager field by its exact name from the running activity's manager.
    Field field = SoundManager.class.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(game.soundManager);
  }

  private MediaPlayer music() throws Exception
  {
    return (MediaPlayer)soundField("musicPlayer");
  }

  @Test
  public void musicLoopsAcrossPauseAndEffectsPlay() throws Exception
  {
    // Gives every data source a 1000 ms duration, so the shadow MediaPlayer can prepare and play.
    ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    // Sound 1 with -1 must start the music player, playing and looping.
    game.soundManager.playSound(1, -1);
    assertTrue(music().isPlaying() && music().isLooping());
    controller.pause();
    // After pause the music player field is null, so the player was released rather than paused.
    assertNull(music());
    controller.resume();
    // Resume makes a new looping player.
    assertTrue(music().isPlaying() && music().isLooping());
    game.soundManager.playSound(4, -1);
    // Sound 4 switches the music to R.raw.music2.
    assertEquals(R.raw.music2, shadowOf(music()).getSourceResId());

    // Sound 2 with 0 goes to the SoundPool, not the music player.
    game.soundManager.playSound(2, 0);
    assertTrue(shadowOf((SoundPool)soundField("soundPool")).wasResourcePlayed(R.raw.sound2));
    game.soundManager.stopSound(2);
  }

  @Test
  public void volumeStaysWithinItsBounds()
  {
    AudioManager audio = (AudioManager)game.getSystemService(Context.AUDIO_SERVICE);
    int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    game.soundManager.volumeUp();
    // Expects one step above half the maximum, so the test takes the starting volume as max / 2;
    // with max 15 that is 7 + 1 = 8.
    assertEquals(max / 2 + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
    game.soundManager.volumeUp();
    // At the maximum, volumeUp leaves it there rather than going past it.
    assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    game.soundManager.volumeDown();
    // At zero, volumeDown keeps it at zero.
    assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
  }
}
