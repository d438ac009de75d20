import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Displayable;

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
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Test helper: MicroEmulator's default phone with no window, running the game's MIDlet.
 * Keys go in through the phone's buttons; what the phone paints is kept as the screen.
 */
final class Phone
{
	/** Where the started phones keep their record stores: "memory" (new at each start) or "file" (kept). */
	static String recordStore = "memory";

	/** The emulator's parts: one phone, made once, for every start in this JVM. */
	private static final NoUiDisplayComponent DISPLAY = new NoUiDisplayComponent();
	/**
	 * One context serves every start. Resources come from the class of the current MIDlet.
	 */
	private static final EmulatorContext CONTEXT = new EmulatorContext()
	{
		private final InputMethod input = new J2SEInputMethod();
		private final FontManager fonts = new J2SEFontManager();
		private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);

		public DisplayComponent getDisplayComponent() { return DISPLAY; }
		public InputMethod getDeviceInputMethod() { return input; }
		public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
		public FontManager getDeviceFontManager() { return fonts; }
		public InputStream getResourceAsStream(String name) { return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name); }
		public boolean platformRequest(String url) { return false; }
	};
	private static volatile BufferedImage screen;
	private static volatile int painted;

	static
	{
		// Each frame is copied into an RGB image that the tests read, and painted counts frames
		// for frames().
		DISPLAY.addDisplayRepaintListener(image ->
		{
			java.awt.Image frame = ((J2SEMutableImage) image).getImage();
			BufferedImage copy = new BufferedImage(frame.getWidth(null), frame.getHeight(null), BufferedImage.TYPE_INT_RGB);
			copy.getGraphics().drawImage(frame, 0, 0, null);
			screen = copy;
			painted++;
		});
	}

	/**
	 * Starts the MIDlet from the system class loader, so the tests see its classes, with the
	 * game's statics as a new start of the phone has them and an empty record store.
	 */
	static Phone start()
	{
		try
		{
			// The classes are loaded once per JVM by the system loader, so their statics are reset
			// before each start, as a new phone would have them. teamData is left alone because
			// the tests read it as fixed data.
			for (Class<?> c : new Class<?>[] {FederationCupFootball_N60.class, RecordStorage.class, ScoreSubmitForm.class})
				for (Field f : c.getDeclaredFields())
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getName().equals("teamData"))
					{
						f.setAccessible(true);
						// Fields of other types, such as images and fonts, are set to null.
						f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == boolean.class ? (Object) false : null);
					}
		}
		catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
		// With the system class loader, the tests and the MIDlet share the same class objects and
		// statics.
		return new Phone("--rms", recordStore, "--appclassloader", "system", "FederationCupFootball_N60");
	}

	/** Ends the MIDlet as the phone does when it is closed. */
	void close()
	{
		// The check skips MIDlets that have already ended, as in the exit tests.
		if (MIDletBridge.getCurrentMIDlet() instanceof FederationCupFootball_N60)
		{
			midlet().destroyApp(true);
			midlet().notifyDestroyed();
		}
	}

	Phone(String... args)
	{
		Common emulator = new Common(CONTEXT);
		List<String> params = new ArrayList<>(Arrays.asList(args));
		emulator.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		emulator.initMIDlet(true);
	}

	FederationCupFootball_N60 midlet()
	{
		return (FederationCupFootball_N60) MIDletBridge.getCurrentMIDlet();
	}

	Displayable current()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	/** Presses and releases a phone button: UP, DOWN, LEFT, RIGHT, SELECT, SOFT1, SOFT2, 0-9, ASTERISK, POUND. */
	void press(String button)
	{
		J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		for (Object b : DeviceFactory.getDevice().getButtons())
		{
			J2SEButton key = (J2SEButton) b;
			if (key.getName().equals(button))
			{
				// The key is released at once, so a key held across frames is never simulated.
				input.buttonPressed(key, '\0');
				input.buttonReleased(key, '\0');
				return;
			}
		}
		throw new IllegalArgumentException(button);
	}

	/** The colour (0xRRGGBB) the phone shows at a point of the game's 173x208 screen. */
	int pixel(int x, int y)
	{
		// The mask drops the alpha byte.
		return screen.getRGB(x, y) & 0xffffff;
	}

	/** Whether the screen shows the resource image (its opaque pixels) with its top left corner at x, y. */
	boolean shows(String resource, int x, int y) throws IOException
	{
		BufferedImage image = ImageIO.read(Phone.class.getResource(resource));
		for (int i = 0; i < image.getWidth(); i++)
			for (int j = 0; j < image.getHeight(); j++)
				if ((image.getRGB(i, j) >>> 24) == 0xff && pixel(x + i, y + j) != (image.getRGB(i, j) & 0xffffff))
					return false;
		return true;
	}

	/** How many pixels of the rectangle show the colour, or one near it (as the edges of smoothed text). */
	int count(int colour, int x, int y, int w, int h)
	{
		int n = 0;
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
			{
				int p = pixel(i, j);
				// A pixel counts when each of its red, green and blue parts is within 31 of the
				// colour.
				if (Math.abs((p >> 16) - (colour >> 16)) < 32 && Math.abs((p >> 8 & 0xff) - (colour >> 8 & 0xff)) < 32 && Math.abs((p & 0xff) - (colour & 0xff)) < 32)
					n++;
			}
		return n;
	}

	static void waitUntil(String what, BooleanSupplier condition)
	{
		// Polls every 20 ms and fails after 60 seconds.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the screen the MIDlet shows (FederationCupFootball_N60.state) and for a frame of it. */
	void waitForState(int state)
	{
		waitUntil("state " + state, () -> FederationCupFootball_N60.state == state);
		// Clearing the screen makes the next frame one painted after the state was seen.
		screen = null;
		waitUntil("a frame of state " + state, () -> screen != null);
	}

	/** Runs a test's set-up of the game on the phone's event thread, between two frames. */
	void between(Runnable setUp)
	{
		// A one-element array, so that the lambda can set the flag.
		boolean[] done = {false};
		midlet().display.callSerially(() ->
		{
			setUp.run();
			done[0] = true;
		});
		waitUntil("the set-up to run", () -> done[0]);
	}

	/** Waits for the phone to paint the given number of frames. */
	static void frames(int n)
	{
		int end = painted + n;
		waitUntil(n + " frames", () -> painted >= end);
	}

	/** From the main menu through team select (first team), the CPU's pick and the vs screen to the formation screen. */
	static Phone atFormation()
	{
		Phone phone = atMainMenu();
		phone.press("SELECT");
		phone.waitForState(49);
		phone.press("SELECT");
		phone.waitForState(51);
		phone.press("SELECT");
		phone.waitForState(50);
		return phone;
	}

	/** On with the formation shown first (3-4-3) to the match, as the players walk in. */
	static Phone inMatch()
	{
		Phone phone = atFormation();
		phone.press("SELECT");
		phone.waitForState(20);
		return phone;
	}

	/** In the match, with the walk-in cut short by fire: the players stand in their formation. */
	static Phone linedUp()
	{
		Phone phone = inMatch();
		phone.press("SELECT");
		waitUntil("the line-up", () -> phone.midlet().formationMode == 0);
		return phone;
	}

	/** A match played on from 89 minutes with the given score to full time. */
	static Phone atFullTime(int user, int cpu)
	{
		Phone phone = linedUp();
		FederationCupFootball_N60 game = phone.midlet();
		phone.between(() ->
		{
			game.userScore = user;
			game.opponentScore = cpu;
			// At minute 89, full time comes within one game minute.
			game.minutes = 89;
		});
		waitUntil("full time", () -> FederationCupFootball_N60.isFullTime(game));
		frames(3);
		return phone;
	}

	/** From a new start through the loading bar, the sound prompt (No) and the intro to the main menu. */
	static Phone atMainMenu()
	{
		Phone phone = start();
		phone.waitForState(1000);
		phone.press("POUND");
		phone.waitForState(1);
		phone.press("SELECT");
		phone.waitForState(2);
		return phone;
	}
}
