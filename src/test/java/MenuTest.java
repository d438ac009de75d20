/*
 * Walks through the start of the game on the windowless phone: the loading bar, the sound prompt,
 * the intro and each main-menu item, checking the MIDlet's fields and the painted screen. Every
 * test begins from a new start. atMainMenu answers the sound prompt with No, so sound stays off
 * unless a test turns it on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start of the game and the main menu, driven through the phone's keys. */
public class MenuTest
{
	/**
	 * Colour of the menu highlight and the buttons; count accepts any colour within 31 of it per
	 * channel.
	 */
	private static final int BUTTON_YELLOW = 0xffe600;
	private Phone phone;

	@After
	public void close()
	{
		if (phone != null)
			phone.close();
	}

	@Test
	public void startShowsTheLoadingBarThenAsksForSound()
	{
		phone = Phone.start();
		phone.waitForState(0);
		// The loading screen (state 0) shows the red bar. The sound prompt (state 1000) follows,
		// with yellow buttons along the bottom.
		assertEquals(0xff0000, phone.pixel(35, 158));
		phone.waitForState(1000);
		assertTrue(phone.count(BUTTON_YELLOW, 0, 188, 173, 20) > 20);
	}

	@Test
	public void yesTurnsTheMusicOnAndTheIntroLeadsToTheMenu()
	{
		phone = Phone.start();
		phone.waitForState(1000);
		// Star answers Yes: the music starts and the menu item reads "Sound On".
		phone.press("ASTERISK");
		phone.waitForState(1);
		assertTrue(phone.midlet().soundOn);
		assertEquals("Sound On", phone.midlet().mainMenu[2]);
		assertEquals(Player.STARTED, phone.midlet().music.getState());
		phone.press("SELECT");
		phone.waitForState(2);
	}

	@Test
	public void noLeavesTheMusicOff()
	{
		phone = Phone.atMainMenu();
		assertFalse(phone.midlet().soundOn);
		assertEquals("Sound Off", phone.midlet().mainMenu[2]);
		assertTrue(phone.midlet().music.getState() != Player.STARTED);
	}

	@Test
	public void upAndDownMoveTheHighlightAroundTheMenu()
	{
		phone = Phone.atMainMenu();
		phone.press("DOWN");
		Phone.waitUntil("the second item", () -> phone.midlet().menuIndex == 1);
		phone.press("UP");
		phone.press("UP");
		// Up from item 0 wraps to item 6, Exit, so the highlight shows at the bottom and not at
		// the top.
		Phone.waitUntil("the last item", () -> phone.midlet().menuIndex == 6);
		phone.waitForState(2);
		assertTrue(phone.count(BUTTON_YELLOW, 0, 185, 173, 15) > 10);
		assertEquals(0, phone.count(BUTTON_YELLOW, 0, 65, 173, 15));
	}

	@Test
	public void instructionsShowTheControlsAndScroll()
	{
		phone = Phone.atMainMenu();
		phone.press("DOWN");
		phone.press("SELECT");
		phone.waitForState(3);
		int lines = phone.midlet().instructionLines.length;
		// Two more presses than there are lines: the scroll stops at the last line, and leaving
		// the screen resets it to 0.
		for (int i = 0; i < lines + 2; i++)
			phone.press("8");
		Phone.waitUntil("the last line on top", () -> phone.midlet().instructionScroll == lines - 1);
		phone.press("UP");
		Phone.waitUntil("a line back", () -> phone.midlet().instructionScroll == lines - 2);
		phone.press("ASTERISK");
		phone.waitForState(2);
		assertEquals(0, phone.midlet().instructionScroll);
	}

	@Test
	public void soundItemTogglesTheMusicAndSideKeysSetTheVolume()
	{
		phone = Phone.atMainMenu();
		FederationCupFootball_N60 game = phone.midlet();
		phone.press("DOWN");
		phone.press("DOWN");
		// Item 2 toggles sound. While it is on, Right and 6 raise the volume and Left and 4 lower
		// it, held between 0 and 5.
		phone.press("SELECT");
		Phone.waitUntil("sound on", () -> game.soundOn);
		assertEquals("Sound On", game.mainMenu[2]);
		assertEquals(Player.STARTED, game.music.getState());
		int volume = game.volume;
		phone.press("RIGHT");
		Phone.waitUntil("louder", () -> game.volume == volume + 1);
		for (int i = 0; i < 8; i++)
			phone.press("4");
		Phone.waitUntil("silent", () -> game.volume == 0);
		for (int i = 0; i < 8; i++)
			phone.press("6");
		Phone.waitUntil("loudest", () -> game.volume == 5);
		phone.press("SELECT");
		Phone.waitUntil("sound off", () -> !game.soundOn);
		assertEquals("Sound Off", game.mainMenu[2]);
		// With sound off, the side key leaves the volume as it was.
		phone.press("LEFT");
		phone.waitForState(2);
		assertEquals(5, game.volume);
	}

	@Test
	public void totalWinsShowsTheWins() throws Exception
	{
		phone = Phone.atMainMenu();
		phone.midlet().totalWins = 7;
		for (int i = 0; i < 3; i++)
			phone.press("DOWN");
		phone.press("SELECT");
		phone.waitForState(5);
		// The win count is drawn as a digit image at (73, 106).
		assertTrue(phone.shows("/score/1/7.png", 173 / 2 - 13, 208 / 2 + 20 - 18));
		phone.press("SELECT");
		phone.waitForState(2);
	}

	@Test
	public void aboutShowsItsLines()
	{
		phone = Phone.atMainMenu();
		// Two Ups from item 0 wrap to 6 and then reach 5, About.
		phone.press("UP");
		phone.press("UP");
		phone.press("SELECT");
		phone.waitForState(7);
		int lines = phone.midlet().aboutLines.length;
		// Lines are 12 px apart from y 72, so the last of four sits at y 108.
		assertTrue(phone.count(0xffffff, 10, 72 + (lines - 1) * 12, 150, 12) > 20);
		phone.press("ASTERISK");
		phone.waitForState(2);
	}

	@Test
	public void exitEndsTheMidlet()
	{
		phone = Phone.atMainMenu();
		FederationCupFootball_N60 game = phone.midlet();
		phone.press("UP");
		phone.press("SELECT");
		Phone.waitUntil("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
		// Ending the MIDlet closes the music player.
		assertEquals(Player.CLOSED, game.music.getState());
	}
}
