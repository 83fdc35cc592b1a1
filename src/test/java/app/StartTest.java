/*
 * Times a launch of the program from the start to the main menu, with the splash shown in between
 * and its progress bar painted 1.5 seconds in, and asserts it took 3 to 6.5 seconds.
 */
package app;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 1: the first start of the program in this JVM. */
public class StartTest {
	@Test
	public void splashForAboutFourSecondsThenMainMenu() {
		long started = System.currentTimeMillis();
		Phone.launch();
		Phone.waitFor(SplashCanvas.class, 1000);
		Phone.sleep(1500);
		assertTrue("progress bar drawn", Phone.pixel(30, 306) == 0xCC9900);
		Phone.waitFor(MainMenuCanvas.class, 8000);
		long shown = System.currentTimeMillis() - started;
		assertTrue("splash shown for " + shown + " ms", shown >= 3000 && shown < 6500);
	}
}
