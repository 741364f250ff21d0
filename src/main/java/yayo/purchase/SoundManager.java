/*
 * Plays the game's audio through two paths chosen per slot number: music slots stream from a
 * single MediaPlayer created on demand, while effects are preloaded into a SoundPool and tracked
 * by their last stream id. The constructor sets the music stream to half its maximum level and
 * registers four resources in slots 1 to 4. Slot numbers index 64-entry arrays, so callers must
 * pass 0 to 63. release must come last, since it frees the SoundPool that every effect call uses.
 */
package yayo.purchase;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public final class SoundManager
{
  private SoundPool soundPool;
  private HashMap<Integer, Integer> soundIds;

  private MediaPlayer musicPlayer;

  private Context context;
  private int[] streamIds = new int[64];
  private int[] isMusic = new int[64];
  private int[] resourceIds = new int[64];
  /**
   * Last music-stream level read from AudioManager; playSound passes it to SoundPool.play for both
   * channels.
   */
  int volume;
  /**
   * Slot of the looping track that resumeMusic restores; -1 when none has been started.
   */
  private int currentMusicId = -1;

  private final int maxStreams = 5;

  public SoundManager(Context context)
  {
    this.context = context;

    this.soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 100);
    this.soundIds = new HashMap<>();
     AudioManager am = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);

    // Read before the change below, so volume keeps the prior system level until volumeUp or
    // volumeDown runs.
    volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/2,0);

    loadSound(R.raw.music1, 1, 1);
    loadSound(R.raw.music2, 4, 1);
    loadSound(R.raw.sound2, 2, 0);
    loadSound(R.raw.sound1, 3, 0);
    
  }

  /**
   * Music slots only record the resource id for later MediaPlayer creation; effect slots are
   * loaded at once, with the slot number also passed as the load priority.
   */
  private void loadSound(int sound, int n, int isMusicFlag) {
    isMusic[n] = isMusicFlag;
    resourceIds[n] = sound;
    if (isMusicFlag == 0) {
      this.soundIds.put(n, this.soundPool.load(this.context, sound, n));
      streamIds[n] = 0;
    }
  }

  /**
   * Reads the current level, raises it one step unless already at the stream maximum, and writes
   * it back.
   */
  public final void volumeUp() {
    AudioManager am = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);

   volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    if (volume < am.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
    {
      volume += 1;
    }
    am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
  }

  public final void stopSound(int n)
  {
    if (isMusic[n] == 1) {
      if (musicPlayer != null) {
        musicPlayer.stop();
        musicPlayer.release();
        musicPlayer = null;
        currentMusicId = -1;
      }

    }
    else
      soundPool.pause(streamIds[n]);
  }

  public final void playSound(int n, int time)
  {
    if (isMusic[n] == 1) {
      // Switching to a different track releases the current player first; replaying the same slot
      // reuses it.
      if (musicPlayer != null && currentMusicId != n) {
        stopSound(n);
      }
      if (musicPlayer == null) {
        musicPlayer = MediaPlayer.create(this.context, resourceIds[n]);
      }

      // Only a time of -1 loops and is remembered in currentMusicId, so resumeMusic restores
      // looping tracks only.
      if (time == -1) {
        musicPlayer.setLooping(true);
        currentMusicId = n;
      }
      else {
        musicPlayer.setLooping(false);
      }

      musicPlayer.start();
    }

    else if ((streamIds[n] > 0) && (time == -1)) {
      soundPool.resume(streamIds[n]);
    }
    else {
      streamIds[n] = soundPool.play(soundIds.get(n), volume, volume, 
        1, time, 1.0F);
    }
  }

  /**
   * Reads the current level, lowers it one step unless already at zero, and writes it back.
   */
  public final void volumeDown() {
    AudioManager am = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);

    volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    if (volume > 0)
    {
      volume -= 1;
    }
    am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
  }

  /**
   * Stops only a remembered looping track and keeps currentMusicId, so resumeMusic can recreate it
   * later.
   */
  public final void stopMusic() {
    if ((currentMusicId > 0) && 
      (musicPlayer != null)) {
      musicPlayer.stop();
      musicPlayer.release();
      musicPlayer = null;
    }
  }

  public final void resumeMusic()
  {
    // Acts only when a looping track is remembered and its player has been released, e.g. after
    // stopMusic.
    if ((currentMusicId > 0) && (isMusic[currentMusicId] == 1) && (musicPlayer == null)) {
      musicPlayer = MediaPlayer.create(this.context, resourceIds[currentMusicId]);
      musicPlayer.setLooping(true);
      musicPlayer.start();
    }
  }

  public final void release()
  {
    for (int i = 0; i < 64; i++)
      if (isMusic[i] == 0) {
        soundPool.stop(streamIds[i]);
      }
    soundPool.release();

    if (musicPlayer != null) {
      musicPlayer.stop();
      musicPlayer.release();
      musicPlayer = null;
    }
  }
}
