/*
 * Runs the app without a device. main runs this class's single test through JUnit under the
 * Robolectric runner, which builds CarActivity, advances three seconds of frames and prints the
 * class of the layer showing. Failures print their traces and set a non-zero exit code.
 * CarActivityTest shares addMediaInfo so both register the two sounds before onCreate creates
 * their players.
 */
package com.dallelor.speedsports;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.cocos2d.nodes.Director;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start command (mvn -q test-compile exec:java): Robolectric is the Android host here. It
 * starts CarActivity, runs a few seconds of frames and prints which screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	public static void main(String[] args)
	{
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		// Robolectric leaves threads running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
	
	/** The host's part: a device reads the sounds' length from the files, Robolectric is told it. */
	static void addMediaInfo()
	{
		// Each sound gets a 1000 ms duration and no preparation delay, keyed by the same
		// android.resource URI, built from package name and resource id, under which Robolectric
		// looks up a player made from a resource id.
		for (int id : new int[] {R.raw.background, R.raw.crash})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ RuntimeEnvironment.getApplication().getPackageName() + "/" + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
	}
	
	@Test
	public void start()
	{
		addMediaInfo();
		Robolectric.setupActivity(CarActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("Showing: " + Director.sharedDirector().getRunningScene().getChildren().get(0).getClass().getSimpleName());
	}
}
