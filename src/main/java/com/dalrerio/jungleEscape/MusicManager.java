/*
 * Plays the game's two looping music tracks and its short sound effects through one lazily built
 * shared instance. getInstance uses the main activity from AppObjects to create a MediaPlayer per
 * track and a SoundPool whose sample IDs are stored by effect name. setSoundsStatus reads the mute
 * setting from the activity, sets player volumes and passes the state to native code. The
 * track-switching methods stop one player, prepare it again and start the other, and they record
 * in two flags which track should be audible. pauseMusicAndSounds and resumeMusicAndSounds use
 * those flags, and cleanup releases the players and pool and clears the instance.
 */
package com.dalrerio.jungleEscape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.SoundPool;
import android.os.IBinder;

import java.io.IOException;
import java.util.HashMap;

@SuppressLint("ParserError")
public class MusicManager extends Service implements OnErrorListener {
	
	//Static Variables
	private MediaPlayer menuMusicPlayer, gameMainMusicPlayer;

	/**
	 * Maps an effect name to the sound ID that SoundPool.load returned. It is static so the static
	 * playSound can use it without an instance.
	 */
	private static HashMap<String,Integer> soundsMap;
	private static SoundPool soundPool; 

	/**
	 * These flags record which track should be audible. Pause and resume rely on them because a
	 * paused MediaPlayer reports isPlaying as false.
	 */
	private boolean isMenuMusicPlaying, isMainMusicPlaying;

	/**
	 * Null until getInstance succeeds, and null again after cleanup.
	 */
	private static MusicManager musicManagerInstance = null; //Single Instance of Class ONLY for all music needs
	public static boolean isInitialized = false;
	
	/**
	 * Holds the last mute state read from the activity. playButtonsSound checks it, but playSound
	 * checks Home.isMuteMode instead.
	 */
	public static boolean isMuted = false;
	
	/**
	 * Receives 1 when muted and 0 when sound is on.
	 */
	private native static void nativeSetMute(int mute);
    private native static void nativePlayButtonSound();
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private MusicManager() {
    }
 
    public static synchronized MusicManager getInstance() {
        // Returns null while AppObjects has no main activity, so callers that use the result need
        // that activity registered first.
        if (musicManagerInstance == null && AppObjects.getInstance().getMainActivity() != null) {
        	musicManagerInstance = new MusicManager();
        	musicManagerInstance.initMusicPlayers(AppObjects.getInstance().getMainActivity());
        	musicManagerInstance.initSounds(AppObjects.getInstance().getMainActivity());
        	isInitialized = true;
        }
        return musicManagerInstance;
    }
    
    /**
     * Releases the players and the sound pool, then drops the reference. isInitialized stays true,
     * and the next getInstance builds new players and a new sound pool.
     */
    public static void cleanup() {
    	if (musicManagerInstance != null) {
    		if (musicManagerInstance.gameMainMusicPlayer != null) { musicManagerInstance.gameMainMusicPlayer.release(); }
    		if (musicManagerInstance.menuMusicPlayer != null) { musicManagerInstance.menuMusicPlayer.release(); }
    		if (soundPool != null) { soundPool.release(); }
    	}
    	musicManagerInstance = null;
    }
    
    
	private void initMusicPlayers(Activity context) {
		try {
			
			// MediaPlayer.create returns a player that is already prepared, or null on failure, so
			// start can be called on it directly.
			gameMainMusicPlayer = MediaPlayer.create(context, R.raw.jungle_escape_game_music); 
			
			menuMusicPlayer = MediaPlayer.create(context, R.raw.jungle_escape_intro_music); 
			
			//Retry once after a garbage collection if creation failed
			if (gameMainMusicPlayer == null) {
				System.gc();
				gameMainMusicPlayer = MediaPlayer.create(context, R.raw.jungle_escape_game_music);
			}
			if (menuMusicPlayer == null) {
				System.gc();
				menuMusicPlayer = MediaPlayer.create(context, R.raw.jungle_escape_intro_music);
			}
			
			if (gameMainMusicPlayer != null) { gameMainMusicPlayer.setOnErrorListener(this); }
			if (menuMusicPlayer != null) { menuMusicPlayer.setOnErrorListener(this); }
			
			
			// Music starts only when not muted. When muted, both flags stay false, so
			// resumeMusicAndSounds does nothing until a start method runs.
			isMuted = AppObjects.getInstance().getMainActivity().getMuteInfo();
			if (!isMuted) {
				if (menuMusicPlayer != null) {menuMusicPlayer.start(); menuMusicPlayer.setLooping(true);}
				isMenuMusicPlaying = true;
				isMainMusicPlaying = false;
			}
			
			// Sets the volumes even if start was skipped, so after an unmute the menu track plays
			// at half volume and the game track at full.
			setSoundsStatus();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	
	/**
	 * Reads the mute setting from the activity on every call rather than trusting isMuted. Muted
	 * sets both players to 0; otherwise the game track gets 1.0 and the menu track 0.5. Any
	 * exception is printed and swallowed.
	 */
	public void setSoundsStatus() {
		try {
			
			if (AppObjects.getInstance().getMainActivity().getMuteInfo()) {
				if (gameMainMusicPlayer != null) { gameMainMusicPlayer.setVolume(0.0f,0.0f); }
				if (menuMusicPlayer != null) { menuMusicPlayer.setVolume(0.0f,0.0f); }
				
				isMuted = true;
			}
			else {
				if (gameMainMusicPlayer != null) { gameMainMusicPlayer.setVolume(1.0f,1.0f); }
				if (menuMusicPlayer != null) { menuMusicPlayer.setVolume(0.5f,0.5f); }
				
				isMuted = false;
			}
			
			if (isMuted) { nativeSetMute(1); }
			else { nativeSetMute(0); }
						
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	//Handle Sounds

	private void initSounds(Activity context)   {
		
		try {
			// At most 30 effects can play at once, all on the music stream.
			soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 100);  
			soundsMap = new HashMap<String,Integer>();

			if (soundPool != null) {
				// Loading is asynchronous. The ID is stored at once, but a sample played before
				// its load finishes may make no sound.
				soundsMap.put("bird",soundPool.load(context, R.raw.bird, 1)); 
				soundsMap.put("bird1",soundPool.load(context, R.raw.bird1, 1)); 
				soundsMap.put("slide_kick",soundPool.load(context, R.raw.slide_kick, 1));
				soundsMap.put("kick",soundPool.load(context, R.raw.kick, 1));
				soundsMap.put("bullet",soundPool.load(context, R.raw.bullet, 1));
				soundsMap.put("life_taken",soundPool.load(context, R.raw.life_taken, 1));
				soundsMap.put("man_jump",soundPool.load(context, R.raw.man_jump, 1));
				soundsMap.put("female_jump",soundPool.load(context, R.raw.female_jump, 1));
				soundsMap.put("enemy_die_bullet", soundPool.load(context, R.raw.enemy_die_bullet, 1));
				soundsMap.put("slide", soundPool.load(context, R.raw.slide, 1));
				soundsMap.put("wind", soundPool.load(context, R.raw.wind, 1));
				soundsMap.put("jewel", soundPool.load(context, R.raw.jewel, 1));
				soundsMap.put("button", soundPool.load(context, R.raw.button, 1));
				soundsMap.put("hero_hit", soundPool.load(context, R.raw.hero_hit, 1));
				soundsMap.put("bag_blast", soundPool.load(context, R.raw.bag_blast, 1));
				soundsMap.put("rope_swing", soundPool.load(context, R.raw.rope_swing, 1));
				soundsMap.put("jewel_shine", soundPool.load(context, R.raw.jewel_shine, 1));
				soundsMap.put("laser", soundPool.load(context, R.raw.laser, 1));
				soundsMap.put("barrier_blast", soundPool.load(context, R.raw.barrier_blast, 1));
				soundsMap.put("multiplier", soundPool.load(context, R.raw.multiplier, 1));
				soundsMap.put("life", soundPool.load(context, R.raw.life, 1));
				soundsMap.put("coins_bag", soundPool.load(context, R.raw.coins_bag, 1));
				soundsMap.put("super_run", soundPool.load(context, R.raw.super_run, 1));
				soundsMap.put("magnet", soundPool.load(context, R.raw.magnet, 1));
				soundsMap.put("bomb", soundPool.load(context, R.raw.bomb, 1));
				soundsMap.put("powerup_laser", soundPool.load(context, R.raw.powerup_laser, 1));
			}

		} catch (Exception e)   {
			e.printStackTrace();
		}

	} 


	/**
	 * Depends on initSounds having run through getInstance. Until then soundsMap is null and the
	 * resulting exception is caught and printed. The volume is applied to both channels, with
	 * priority 1, no loop, and pitch as the playback rate, which SoundPool accepts from 0.5 to
	 * 2.0.
	 */
	public static void playSound(String sound, float volume, float pitch)
	{   
		try {
			if (!Home.isMuteMode)
			{
				// An unknown name is only reported to stderr.
				if (soundsMap.get(sound) == null)  {
					System.err.println("Sound not found" + sound);
				}
				else {
					soundPool.play(soundsMap.get(sound), volume, volume, 1, 0, pitch);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	} 

	
	// handle music

	public void startGameMainMusic() {
		// Switches from the menu track to the game track. The game track always restarts from its
		// beginning.
		try {
			
			//Stop Menu Music

			if (menuMusicPlayer != null && menuMusicPlayer.isPlaying()) {
				// A stopped MediaPlayer must be prepared again before start can work, so each stop
				// here is followed by prepare.
				menuMusicPlayer.stop();

				try { menuMusicPlayer.prepare(); } 
				catch (IllegalStateException e) { e.printStackTrace(); }
				catch (IOException e) { e.printStackTrace(); }

			}

			//Start In Game Music
			if (gameMainMusicPlayer != null) { 
				gameMainMusicPlayer.seekTo(0);  gameMainMusicPlayer.start(); 
				gameMainMusicPlayer.setLooping(true); 

			}
			
			// The flags are set even when the game player is null, and in that case pause and
			// resume leave both tracks alone.
			isMainMusicPlaying = true;
			isMenuMusicPlaying = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Static, so it reaches the instance through getInstance, which builds one if none exists. It
	 * clears both flags, so resumeMusicAndSounds does nothing afterwards.
	 */
	public static void stopMainMusic() {
		try {
			
			//Stop In-game Music
			if (getInstance().gameMainMusicPlayer != null && getInstance().gameMainMusicPlayer.isPlaying()) {
				getInstance().gameMainMusicPlayer.stop();
				try { getInstance().gameMainMusicPlayer.prepare(); } 
				catch (IllegalStateException e) { e.printStackTrace(); }
				catch (IOException e) { e.printStackTrace(); }

			} 
			getInstance().isMainMusicPlaying = false;
			getInstance().isMenuMusicPlaying = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	public void startMenuMusic() {
		// Mirrors startGameMainMusic with the roles swapped: it stops and re-prepares the game
		// track, then plays the menu track from its start.
		try {

			//Stop In-game Music
			if (gameMainMusicPlayer != null && gameMainMusicPlayer.isPlaying()) {
				gameMainMusicPlayer.stop();
				try { gameMainMusicPlayer.prepare(); } 
				catch (IllegalStateException e) { e.printStackTrace(); }
				catch (IOException e) { e.printStackTrace(); }

			} 
			
			//Start Menu Music
			if (menuMusicPlayer != null) {
				menuMusicPlayer.seekTo(0);  menuMusicPlayer.start(); 
				menuMusicPlayer.setLooping(true); 
			}
			
			isMenuMusicPlaying = true;
			isMainMusicPlaying = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void playButtonsSound() {
		try {
			if (!isMuted) {
				// Pitch is 0.9 plus Math.random()/2, which falls between 0.9 and just under 1.4.
				// For example, a random value of 0.6 gives a pitch of 1.2.
				playSound("button", 1.0f, (float) (0.9f+Math.random()/2.0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public void pauseMusicAndSounds() {
		// Pauses only one player, chosen by the flags. The menu track wins if both flags are set.
		try {
			//Pause Menu Music
			if (menuMusicPlayer != null && isMenuMusicPlaying) { menuMusicPlayer.pause(); }
			//Pause In Game Music If On 
			else if (gameMainMusicPlayer != null && isMainMusicPlaying) { gameMainMusicPlayer.pause(); }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
	public void resumeMusicFromSaveMe() {
		// Unlike startGameMainMusic, this does not seek to 0, so a paused game track continues
		// from where it stopped.
		try {
			if (menuMusicPlayer != null && menuMusicPlayer.isPlaying()) {
				menuMusicPlayer.stop();
				try { menuMusicPlayer.prepare(); } 
				catch (IllegalStateException e) { e.printStackTrace(); }
				catch (IOException e) { e.printStackTrace(); }
			}
			
			if (gameMainMusicPlayer != null) { gameMainMusicPlayer.start(); gameMainMusicPlayer.setLooping(true); }
			
			isMainMusicPlaying = true;
			isMenuMusicPlaying = false;
		} 
		catch (Exception e) { e.printStackTrace(); }
	}
	
	
	public void resumeMusicAndSounds() {
		// Restarts the same player that pauseMusicAndSounds chose. This relies on the flags not
		// changing between the two calls.
		try {
			//Resume Menu Music
			if (menuMusicPlayer != null && isMenuMusicPlaying) { menuMusicPlayer.start(); }
			//Resume Main Music
			else if (gameMainMusicPlayer != null && isMainMusicPlaying) { gameMainMusicPlayer.start(); }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public static void playMusicWithKey(String key) {
		// Only the key "menu" has an effect; any other key is ignored.
		if (key.equals("menu")) {
			getInstance().startMenuMusic();
		}
	}
	
	

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp.reset();
		try {
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returning false tells MediaPlayer the error was not handled, so the player's completion
		// listener is called next.
		return false;
	}

	
	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; clients that bind get no interface.
		return null;
	}
	
}
