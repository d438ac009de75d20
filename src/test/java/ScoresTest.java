/*
 * End-to-end tests that drive the game on an emulated phone through score submission, the global
 * top 10 and the wins kept in the record store. The phone's HTTP proxy properties are pointed at a
 * local ScoreServer, or at a closed port, so the game's own score URLs reach it. Each test keeps
 * its Phone and server in fields so that close can shut both down after the test, even when the
 * test fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

/** Score submission, the global top 10 and the total wins kept in the record store. */
public class ScoresTest
{
	/**
	 * Asks for the top 10 of the same game and series that the game submits to. get sends this
	 * request through the proxy, so the local server answers it.
	 */
	private static final String TOP = "http://scores.example/backend/globalhighscore1.asp?game=WorldSoccer2010&series=N60&top=10";
	private Phone phone;
	private ScoreServer server;

	@After
	public void close()
	{
		if (phone != null)
			phone.close();
		if (server != null)
			server.stop();
		// The record store mode is static and totalWinsAreReadBackWhenTheGameStartsAgain switches
		// it to "file", so it is reset here to keep later tests in memory.
		Phone.recordStore = "memory";
	}

	/** Points the game's score URLs at the stand-in, or at a port where nothing answers. */
	private void standIn(boolean up) throws IOException
	{
		int port;
		// Port 0 lets the OS pick a free port. When up is false, that port is released as soon as
		// the try block ends, so the game's connection is refused.
		if (up)
		{
			server = new ScoreServer(0);
			port = server.port();
		}
		else
			try (ServerSocket free = new ServerSocket(0))
			{
				port = free.getLocalPort();
			}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** What the stand-in answers another phone, through the same proxy. */
	private String get(String url) throws IOException
	{
		// Needs standIn(true) to have run first, because server is still null otherwise.
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
		try (InputStream in = new URL(url).openConnection(proxy).getInputStream())
		{
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	private static String savedWins() throws Exception
	{
		// The store must already exist, since the false argument does not create it. Record 1
		// holds the wins as one writeUTF string.
		RecordStore store = RecordStore.openRecordStore("soccerinv", false);
		try
		{
			return new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
		}
		finally
		{
			store.closeRecordStore();
		}
	}

	/** Wins a match and goes on to the "Submit your score" prompt. */
	private FederationCupFootball_N60 wonMatch()
	{
		// Starts at full time of a 1-0 match. SELECT then moves on to the submit prompt, which is
		// state 13.
		phone = Phone.atFullTime(1, 0);
		phone.press("SELECT");
		phone.waitForState(13);
		return phone.midlet();
	}

	@Test
	public void okSendsTheScoreToTheStandInAndSavesTheWins() throws Exception
	{
		standIn(true);
		FederationCupFootball_N60 game = wonMatch();
		game.playerName = "Ann Lee";
		game.playerEmail = "ann@example.org";
		phone.press("ASTERISK");
		Phone.waitUntil("the form", () -> phone.current() == game.scoreForm);
		Form form = game.scoreForm;
		assertEquals("Submit Your Score", form.getTitle());
		assertEquals("Ann Lee", ((TextField) form.get(0)).getString());
		assertEquals("ann@example.org", ((TextField) form.get(1)).getString());
		phone.press("SOFT2");
		Phone.waitUntil("the main menu", () -> phone.current() == game.mainCanvas && FederationCupFootball_N60.state == 2);
		// The space in the name reaches the server as an underscore. Rows 2 to 10 stay empty, and
		// "{10" echoes the top=10 parameter.
		assertEquals("1.Ann_Lee,SouthAfrica-1~~2.~~3.~~4.~~5.~~6.~~7.~~8.~~9.~~10.~~{10", get(TOP));
		assertEquals("A@1$", savedWins());
	}

	@Test
	public void cancelAndNoSaveTheWinsWithoutSending() throws Exception
	{
		standIn(true);
		FederationCupFootball_N60 game = wonMatch();
		phone.press("ASTERISK");
		Phone.waitUntil("the form", () -> phone.current() == game.scoreForm);
		phone.press("SOFT1");
		phone.waitForState(2);
		assertSame(game.mainCanvas, phone.current());
		assertEquals("A@1$", savedWins());
		phone.close();
		// The wins record and the new game's count both still show one win, and the top list is
		// empty. This shows that neither SOFT1 nor POUND sent a score.
		FederationCupFootball_N60 again = wonMatch();
		phone.press("POUND");
		phone.waitForState(2);
		assertEquals("A@1$", savedWins());
		assertEquals(1, again.totalWins);
		assertEquals("1.~~2.~~3.~~4.~~5.~~6.~~7.~~8.~~9.~~10.~~{10", get(TOP));
	}

	@Test
	public void withTheStandInDownTheFormSaysConnectionFailedAndGlobalScoreGoesBack() throws Exception
	{
		standIn(false);
		FederationCupFootball_N60 game = wonMatch();
		phone.press("ASTERISK");
		Phone.waitUntil("the form", () -> phone.current() == game.scoreForm);
		phone.press("SOFT2");
		Form form = game.scoreForm;
		// On failure the form is cut down to one StringItem and stays on screen. The wins were
		// already saved before the request was made.
		Phone.waitUntil("the failure", () -> form.size() == 1);
		assertEquals("Connection Failed\n", ((StringItem) form.get(0)).getText());
		assertSame(form, phone.current());
		assertEquals("A@1$", savedWins());
		phone.press("SOFT1");
		phone.waitForState(2);
		// Four DOWNs and SELECT lead from the main menu to the global score notice (state 6). With
		// no server, ASTERISK returns to the menu (state 2) instead of the table.
		for (int i = 0; i < 4; i++)
			phone.press("DOWN");
		phone.press("SELECT");
		phone.waitForState(6);
		phone.press("ASTERISK");
		phone.waitForState(2);
		assertSame(game.mainCanvas, phone.current());
	}

	@Test
	public void globalScoreShowsTheStandInsBestScores() throws Exception
	{
		standIn(true);
		get("http://scores.example/score/scoresubmission.asp?game=WorldSoccer2010&name=Bo&score=3&series=N60&email=bo@example.org&country=SouthAfrica");
		get("http://scores.example/score/scoresubmission.asp?game=WorldSoccer2010&name=Al&score=9&series=N60&email=al@example.org&country=SouthAfrica");
		FederationCupFootball_N60 game = topTen();
		// names in the first two rows, none in the third; scores in all three
		assertTrue(phone.count(0xffffff, 50, 98, 60, 12) > 5);
		assertTrue(phone.count(0xffffff, 50, 118, 60, 12) > 5);
		assertEquals(0, phone.count(0xffffff, 50, 138, 60, 12));
		assertTrue(phone.count(0xffffff, 132, 138, 30, 12) > 5);
		phone.press("ASTERISK");
		phone.waitForState(2);
		assertSame(game.mainCanvas, phone.current());
	}

	@Test
	public void aTopListOfFewerThanFiveShowsTheRestAsEmptyRows() throws Exception
	{
		HttpServer shortList = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		shortList.createContext("/", exchange ->
		{
			// Every path gets this single entry with "{1", whatever the query asks for.
			byte[] body = "1.Al,SouthAfrica-9~~{1".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		shortList.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(shortList.getAddress().getPort()));
		try
		{
			topTen();
			assertTrue(phone.count(0xffffff, 50, 98, 60, 12) > 5);
			assertEquals(0, phone.count(0xffffff, 50, 118, 60, 12));
			// 178 = 98 + 4 * 20, the fifth row, which still shows a score even though the list has
			// one entry.
			assertTrue(phone.count(0xffffff, 132, 178, 30, 12) > 5);
			assertTrue(phone.count(0xffffff, 8, 208 - 15, 50, 12) > 5);
		}
		finally
		{
			// close() does not know this server, so it has to be stopped here.
			shortList.stop(0);
		}
	}

	/** From the main menu through the global score notice (Continue) to the drawn top 10. */
	private FederationCupFootball_N60 topTen()
	{
		phone = Phone.atMainMenu();
		FederationCupFootball_N60 game = phone.midlet();
		for (int i = 0; i < 4; i++)
			phone.press("DOWN");
		phone.press("SELECT");
		phone.waitForState(6);
		phone.press("ASTERISK");
		phone.waitForState(12);
		assertSame(game.highScoreCanvas, phone.current());
		// Waits until more than 1000 yellow pixels show the table, then two more frames before any
		// row is checked.
		Phone.waitUntil("the table", () -> phone.count(0xffff00, 7, 75, 162, 20) > 1000);
		Phone.frames(2);
		return game;
	}

	@Test
	public void totalWinsAreReadBackWhenTheGameStartsAgain() throws Exception
	{
		Phone.recordStore = "file";
		// Deletes record stores left by earlier runs, so that totalWins can only be 1 from this
		// run's win.
		deleteRecordStores(new File(System.getProperty("user.home"), ".microemulator"));
		wonMatch();
		phone.press("POUND");
		phone.waitForState(2);
		phone.close();
		phone = Phone.atMainMenu();
		assertEquals(1, phone.midlet().totalWins);
		for (int i = 0; i < 3; i++)
			phone.press("DOWN");
		phone.press("SELECT");
		phone.waitForState(5);
		// Checks that the image is drawn at (73, 106): 173 / 2 - 13 = 73 and 208 / 2 + 20 - 18 =
		// 106.
		assertTrue(phone.shows("/score/1/1.png", 173 / 2 - 13, 208 / 2 + 20 - 18));
	}

	private static void deleteRecordStores(File dir)
	{
		// listFiles returns null for a missing directory, so a first run deletes nothing. Only
		// files ending in .rs are removed, at every depth, and directories are kept.
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
			{
				if (f.isDirectory())
					deleteRecordStores(f);
				if (f.getName().endsWith(".rs"))
					f.delete();
			}
	}
}
