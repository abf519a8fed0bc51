/*
 * Plays and stops one audio resource from a started service, driven by the audiostate and Audio_Id
 * extras; the service cannot be bound. The MediaPlayer is released whenever playback stops and
 * when the service is destroyed.
 */
package com.cynetra.fragments;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.Toast;

public class NotificationService extends Service 
{
	/**
	 * Non-null only while a started audio is held.
	 */
	MediaPlayer player;
	int audioState;
	@Override
	public IBinder onBind(Intent intent) 
	{
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public void onCreate() 
	{
		
		
	}
	
	/**
	 * While a player is active, a toggle stops it whatever resID is, so choosing another audio
	 * during playback stops it instead of switching. A resID of 0 means no audio.
	 */
	private void toggleAudio(int resID)
	{
		if(player != null)
		{
			player.stop();
			player.release();
			player = null;
			Toast.makeText(this, "Stopped", Toast.LENGTH_SHORT).show();
			
		} 
		else if(resID != 0)
		{
			player = MediaPlayer.create(getApplicationContext(), resID);
			player.start();
			Toast.makeText(this, "Playing", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(this, "No Audio Available", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if(player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
		
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// "audiostate" 0 toggles, and 1, a missing value or no intent (the system restarting the
		// sticky service) stops playback. Other values do nothing.
		audioState = intent == null ? 1 : intent.getIntExtra("audiostate", 1);
		if(audioState == 0)
		{
			toggleAudio(intent.getIntExtra("Audio_Id", 0));
		}
		if(audioState == 1 && player != null)
		{
			player.stop();
			player.release();
			player = null;
			Toast.makeText(this, "Stopped", Toast.LENGTH_SHORT).show();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
