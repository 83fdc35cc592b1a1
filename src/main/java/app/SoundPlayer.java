/*
 * Loads one MP3 resource into a realized, prefetched Player and offers a static helper that
 * replays any given player once.
 */
package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class SoundPlayer {
	protected Player player;

	public SoundPlayer(GameCanvas arg) {
	}

	public static void play(Player player, int paramInt) {
		try {
			if (player == null)
				return;
			// Stopping first is needed because setLoopCount throws on a started player. start then
			// resumes from the current media time, not from zero.
			player.stop();
			player.setLoopCount(1);
			player.start();
		} catch (Exception e) {
			System.out.println("play ex ==> " + e);
		}
	}

	public final void load() {
		try {
			this.player = Manager.createPlayer(getClass().getResourceAsStream("/Sound/launch.mp3"), "audio/mp3");
			if (this.player != null) {
				this.player.setLoopCount(1);
				this.player.realize();
				this.player.prefetch();
			}
			System.out.println("sound loaded...");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("MediaException in my sound ==>" + e);
		}
	}
}
