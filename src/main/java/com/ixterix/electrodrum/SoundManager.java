/*
 * Loads the drum track samples and four music clips into two SoundPools once, and plays each
 * through its own method. The sixteen track clips share a ten-stream pool, so several hits can
 * overlap. The music clips share a one-stream pool, so a new music clip takes the place of the one
 * playing. initialize or getInstance creates one shared instance; release frees both pools and
 * clears it, so the next getInstance builds fresh ones. Loading runs in the background, so a play
 * call made before its clip has loaded may make no sound.
 */
package com.ixterix.electrodrum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.ixterix.flute.R;

public class SoundManager {

	public SoundPool trackPool, musicPool;
	/**
	 * Ids returned by load, not resource ids; each one only means something to the pool that
	 * produced it.
	 */
	private final int track1SoundId, track2SoundId, track3SoundId, track4SoundId, track5SoundId, track6SoundId, track7SoundId, track8SoundId;
	private final int track13SoundId, track14SoundId, track15SoundId, track16SoundId;
	private final int track17SoundId, track18SoundId, track19SoundId, track20SoundId;

	private final int music22SoundId;
	private final int jack1SoundId, sitarSoundId, chimesSoundId;

	Context context;

	public static SoundManager instance;

	/**
	 * Creates the instance only once; later calls keep the first Context and ignore the one passed
	 * in.
	 */
	public static void initialize(Context context) {
		if (instance == null) {
			instance = new SoundManager(context);
		}
	}

	/**
	 * The context matters only on the first call or after release.
	 */
	public static SoundManager getInstance(Context context) {
		if (instance == null) {
			initialize(context);
		}
		return instance;
	}

	/**
	 * On Lollipop and later, builds the pools with SoundPool.Builder and game/music audio
	 * attributes; on older versions it uses the stream-type constructor. Both paths give the same
	 * stream counts.
	 */
	@SuppressLint("NewApi")
	public SoundManager(Context context) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes audioAttrib = new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.setUsage(AudioAttributes.USAGE_GAME).build();

			trackPool = new SoundPool.Builder().setMaxStreams(10)
					.setAudioAttributes(audioAttrib).build();
			musicPool = new SoundPool.Builder().setMaxStreams(1)
					.setAudioAttributes(audioAttrib).build();
		} else {
			// The third argument is the sample-rate quality, which SoundPool does not use.
			trackPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
			musicPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
		}
		this.context = context;

		// The last argument is load priority, which has no effect. The id exists at once, but the
		// sound becomes playable only when background loading finishes.
		track1SoundId = trackPool.load(context, R.raw.track1,1);
		track2SoundId = trackPool.load(context, R.raw.track2,1);
		track3SoundId = trackPool.load(context, R.raw.track3,1);
		track4SoundId = trackPool.load(context, R.raw.track4,1); 		
		track5SoundId = trackPool.load(context, R.raw.track5,1);
		track6SoundId = trackPool.load(context, R.raw.track6,1);
		track7SoundId = trackPool.load(context, R.raw.track7,1);
		track8SoundId = trackPool.load(context, R.raw.track8,1); 	


		track13SoundId = trackPool.load(context, R.raw.track13,1);			
		track14SoundId = trackPool.load(context, R.raw.track14,1);
		track15SoundId = trackPool.load(context, R.raw.track15,1);
		track16SoundId = trackPool.load(context, R.raw.track16,1); 	

		track17SoundId = trackPool.load(context, R.raw.track17,1);
		track18SoundId = trackPool.load(context, R.raw.track18,1);
		track19SoundId = trackPool.load(context, R.raw.track19,1);
		track20SoundId = trackPool.load(context, R.raw.track20,1); 

		music22SoundId = musicPool.load(context, R.raw.music22,0); 
		
		jack1SoundId = musicPool.load(context, R.raw.jack_1,0);
		sitarSoundId = musicPool.load(context, R.raw.sitarsound,0);
		chimesSoundId = musicPool.load(context, R.raw.chimes,0);

	}
	/**
	 * Plays once at full volume on both channels, with priority 0, no loop and normal rate. The
	 * stream id from play is not kept, and 0 is returned in every case.
	 */
	public int playTrack1(){
		try {
			trackPool.play(track1SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack2(){
		try {
			trackPool.play(track2SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack3(){
		try {
			trackPool.play(track3SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack4(){
		try {
			trackPool.play(track4SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack5(){
		try {
			trackPool.play(track5SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack6(){
		try {
			trackPool.play(track6SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack7(){
		try {
			trackPool.play(track7SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack8(){
		try {
			trackPool.play(track8SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int playTrack13(){
		try {
			trackPool.play(track13SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack14(){
		try {
			trackPool.play(track14SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack15(){
		try {
			trackPool.play(track15SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack16(){
		try {
			trackPool.play(track16SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack17(){
		try {
			trackPool.play(track17SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack18(){
		try {
			trackPool.play(track18SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack19(){
		try {
			trackPool.play(track19SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int playTrack20(){
		try {
			trackPool.play(track20SoundId, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void playMusic22(){
		try {
			// Music clips play at reduced volume (0.7 here, 0.8 or 0.9 below). With a one-stream
			// pool, starting one stops the clip already playing.
			musicPool.play(music22SoundId, 0.7f, 0.7f, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void playJack1(){
		try {
			musicPool.play(jack1SoundId, 0.8f, 0.8f, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void playSitar(){
		try {
			musicPool.play(sitarSoundId, 0.8f, 0.8f, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void playChimes(){
		try {
			musicPool.play(chimesSoundId, 0.9f, 0.9f, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Frees both pools and clears the shared instance so getInstance builds a new one. This object
	 * still points at the released pools, so it must not be played afterwards.
	 */
	public void release(){
		try {
			trackPool.release();
			musicPool.release();

			instance = null;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				instance = null;
			} 
			catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
