package app;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.device.impl.Rectangle;

/** MicroEmulator without a window, as the phone that starts the MIDlet; one per test JVM. */
public final class Phone {
	/**
	 * Kept for the whole JVM and never cleared, so a URL may come from an earlier test.
	 */
	public static final List<String> requests = new ArrayList<String>();
	/** Set by a test to make the platform refuse a request. */
	static boolean refuseRequests = false;
	/** Everything printed since the JVM started. */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private static Common common;
	private static final NoUiDisplayComponent screenImage = new NoUiDisplayComponent();
	static MainMenuCanvas menu;

	static {
		final PrintStream out = System.out;
		// Copies everything printed into printed as well; synchronized because several threads may
		// print.
		System.setOut(new PrintStream(new OutputStream() {
			public synchronized void write(int b) {
				out.write(b);
				printed.write(b);
			}
		}, true));
	}

	/** Starts the program as the phone does and waits for the main menu. */
	public static StartMidlet start() {
		StartMidlet midlet = launch();
		menu = waitFor(MainMenuCanvas.class, 10000);
		return midlet;
	}

	/** Starts the program as the phone does; the splash is shown. */
	static StartMidlet launch() {
		// The emulator is built once; later starts only begin a new MIDlet in it.
		if (common == null) {
			EmulatorContext context = new EmulatorContext() {
				private final InputMethod input = new J2SEInputMethod();
				private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
				private final FontManager fonts = new J2SEFontManager();

				public DisplayComponent getDisplayComponent() { return screenImage; }
				public InputMethod getDeviceInputMethod() { return input; }
				public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
				public FontManager getDeviceFontManager() { return fonts; }
				public InputStream getResourceAsStream(String name) {
					return Phone.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
				}
				public boolean platformRequest(String url) {
					if (refuseRequests) {
						// Thrown back to the program's platformRequest call.
						throw new SecurityException("refused");
					}
					requests.add(url);
					// false tells the program it need not exit before the request is handled.
					return false;
				}
			};
			common = new Common(context);
			// 240 by 320 is the start size that the tests' tap positions assume.
			common.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
					"--resizableDevice", "240", "320", "app.StartMidlet")),
					new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
					J2SEDevice.class);
		}
		common.initMIDlet(true);
		return (StartMidlet) MIDletBridge.getCurrentMIDlet();
	}

	/** Back to the main menu the way every Back and Home button goes, unless it is shown. */
	static void toMenu() {
		if (menu == null) {
			start();
		} else if (screen() != menu) {
			menu.restart();
			waitFor(MainMenuCanvas.class, 2000);
		}
	}

	/** What has been printed since the given mark, a length of printed output. */
	private static String printedSince(int mark) {
		// The mark counts bytes and substring counts chars, so the two agree only while the output
		// is single-byte.
		return printed.toString().substring(mark);
	}

	/** The colour on the phone's screen at x, y, as 0xRRGGBB, read between two paints. */
	public static int pixel(int x, int y) {
		final int[] rgb = new int[1];
		// Read on the event thread, so the image is not read while a paint is half done.
		serially(() -> rgb[0] = ((BufferedImage) ((J2SEMutableImage) screenImage.getDisplayImage()).getImage()).getRGB(x, y));
		// The mask drops the alpha byte.
		return rgb[0] & 0xffffff;
	}

	/** Both ad strips are drawn, the top one at topY, and a tap on each reaches the ad SDK. */
	static void assertBannersDrawnAndTapped(int topY) {
		org.junit.Assert.assertEquals(0x00ccff, pixel(120, topY));
		org.junit.Assert.assertEquals(0x00ccff, pixel(120, 310));
		// Marked before the taps, so only their output is searched.
		int mark = printed.size();
		tap(120, topY);
		tap(120, 310);
		String said = printedSince(mark);
		org.junit.Assert.assertTrue(said, said.contains("top banner tapped"));
		org.junit.Assert.assertTrue(said, said.contains("bottom banner tapped"));
	}

	/** Resizes the phone's screen as the device does. */
	static void resize(int width, int height) {
		J2SEDeviceDisplay deviceDisplay = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		deviceDisplay.setDisplayRectangle(new Rectangle(0, 0, width, height));
		deviceDisplay.setDisplayPaintable(new Rectangle(0, 0, width, height));
		display().sizeChanged();
		sync();
	}

	/** Waits until a move, a clear or an undo has run out on the board. */
	static void settle(GameCanvas game) {
		// Returns after 5 s even if the board never settled; the caller's asserts then fail. The
		// loop sleeps at least once, so a move started by the tap is seen.
		long end = System.currentTimeMillis() + 5000;
		do {
			sleep(100);
		} while ((game.moving || !game.canInput || ChainChecker.anyMarked || BallMover.hit
				|| (Boolean) get(game, "unwinding")) && System.currentTimeMillis() < end);
	}

	public static Displayable screen() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
	}

	public static void tap(int x, int y) {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		// twice: a screen that the tap shows is set by an event of its own
		sync();
		sync();
	}

	/** Waits until the display's events sent so far have been handled. */
	public static void sync() {
		serially(() -> { });
	}

	/** Runs the code on the display's event thread, after the events sent so far, and waits for it. */
	static void serially(Runnable code) {
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
			code.run();
			done.countDown();
		});
		try {
			// A timeout is ignored, so a stuck event thread only delays the caller by 5 s.
			done.await(5, java.util.concurrent.TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> T waitFor(Class<T> type, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!type.isInstance(screen())) {
			if (System.currentTimeMillis() > end) {
				// The message names the screen that is shown instead.
				throw new AssertionError("no " + type.getSimpleName() + " shown, but " + screen());
			}
			sleep(50);
		}
		return type.cast(screen());
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Reads a field of a screen, private ones too. */
	public static Object get(Object target, String name) {
		try {
			// Only the target's own class is searched, not its superclasses.
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Main menu -> Play -> level 1, the board shown. */
	static GameCanvas openLevelOne() {
		toMenu();
		tap(120, 100);
		waitFor(LevelSelectCanvas.class, 2000);
		// 74,68 is level 1's cell on the first page.
		tap(74, 68);
		return waitFor(GameCanvas.class, 2000);
	}
}
