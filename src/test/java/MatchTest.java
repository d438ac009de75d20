/*
 * Plays the game end to end on the windowless phone. Each test starts a new MIDlet, uses Phone's
 * shortcuts to reach the screen it needs, presses keys, and then checks the MIDlet's fields or
 * pixels of the last painted frame. Set-ups that change the match (placing players, handing over
 * the ball, setting the score or the clock) go through Phone.between, so they run on the display's
 * event thread between frames rather than in the middle of an update. Every wait polls until its
 * condition holds, so timing varies from run to run, but a stuck screen fails after a minute.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Team select, formation, the match and its end, driven through the phone's keys. */
public class MatchTest
{
	/**
	 * Colour of the ring under the controlled player; count accepts any colour within 31 of it per
	 * channel.
	 */
	private static final int MARKER_YELLOW = 0xffff00;
	private Phone phone;

	@After
	public void close()
	{
		if (phone != null)
			phone.close();
	}

	@Test
	public void teamSelectMovesTheFrameThenTheCpuPicksAndTheVsScreenShowsBothKits() throws Exception
	{
		phone = Phone.atMainMenu();
		phone.press("SELECT");
		phone.waitForState(49);
		phone.press("RIGHT");
		phone.press("DOWN");
		// Starting from the first team at (0,0), Right then Down frames row 1, column 1, which is
		// index 1 * 6 + 1 = 7, Greece.
		Phone.waitUntil("Greece framed", () -> FederationCupFootball_N60.selectRow == 1 && FederationCupFootball_N60.selectCol == 1);
		phone.waitForState(49);
		// Grid cells are 24 px apart starting at (20, 70), so the frame for row 1, column 1 sits
		// at (44, 94).
		assertTrue(phone.shows("/flags/select.png", 20 + 24, 70 + 24));
		assertTrue(phone.count(0xffffff, 27, 80, 40, 10) > 10);
		phone.press("SELECT");
		phone.waitForState(51);
		int cpu = FederationCupFootball_N60.cpuRow * 6 + FederationCupFootball_N60.cpuCol;
		// The CPU's pick must lie within the first five rows and the first five columns.
		assertTrue(FederationCupFootball_N60.cpuRow < 5 && FederationCupFootball_N60.cpuCol < 5);
		String kit = FederationCupFootball_N60.teamData[1][cpu];
		// Maps the kit letter to its showTeam image; "b", like any letter not listed, maps to
		// purple. The user's kit is always blue.
		String cpuKit = kit.equals("b") ? "purple" : kit.equals("r") ? "red" : kit.equals("y") ? "yellow" : kit.equals("g") ? "green" : "purple";
		assertTrue(phone.shows("/showTeam/blue.png", 173 / 2 - 15, 70));
		assertTrue(phone.shows("/showTeam/" + cpuKit + ".png", 173 / 2 - 15, 145));
		// The yellow team names sit under each kit, at y 105 and y 180.
		assertTrue(phone.count(0xffe600, 0, 105, 173, 12) > 10);
		assertTrue(phone.count(0xffe600, 0, 180, 173, 12) > 10);
	}

	@Test
	public void teamGridWrapsAroundTheTwoTeamsOfTheLastRow()
	{
		phone = Phone.atMainMenu();
		phone.press("SELECT");
		phone.waitForState(49);
		phone.press("UP");
		// Up from the top row wraps to the last row, which holds only two teams (indices 30 and
		// 31).
		Phone.waitUntil("the last row", () -> FederationCupFootball_N60.selectRow == 5 && FederationCupFootball_N60.selectCol == 0);
		phone.press("RIGHT");
		phone.press("RIGHT");
		// In this two-team row, two steps Right come back to column 0.
		Phone.waitUntil("its first team again", () -> FederationCupFootball_N60.selectCol == 0);
		phone.press("LEFT");
		Phone.waitUntil("its second team", () -> FederationCupFootball_N60.selectCol == 1);
		phone.press("DOWN");
		// Down from the last row lands on the top row at column 3, as asserted here.
		Phone.waitUntil("the top row above it", () -> FederationCupFootball_N60.selectRow == 0 && FederationCupFootball_N60.selectCol == 3);
		phone.press("LEFT");
		phone.press("LEFT");
		phone.press("LEFT");
		phone.press("LEFT");
		// Four steps Left from column 3 pass 2, 1 and 0, then wrap to 5.
		Phone.waitUntil("the other end of the row", () -> FederationCupFootball_N60.selectCol == 5);
		phone.press("UP");
		// Up from column 5 into the short last row stops at its last team, column 1.
		Phone.waitUntil("the second team of the last row", () -> FederationCupFootball_N60.selectRow == 5 && FederationCupFootball_N60.selectCol == 1);
	}

	@Test
	public void formationAndLoadingLeadIntoTheMatch()
	{
		phone = Phone.atFormation();
		FederationCupFootball_N60 game = phone.midlet();
		phone.press("UP");
		phone.press("UP");
		// The formation index starts at 1 (3-4-3); Up steps it to 0 and then wraps it to 2
		// (5-3-2).
		Phone.waitUntil("5-3-2", () -> game.configIndex == 2);
		phone.press("SELECT");
		phone.waitForState(48);
		Phone.frames(3);
		// The red of the loading bar, on the match loading screen (state 48).
		assertEquals(0xff0000, phone.pixel(40, 197));
		phone.waitForState(20);
		assertSame(game.gameCanvas, phone.current());
		// formationMode stays 1 while the players walk in, and fire cuts the walk-in short.
		assertEquals(1, game.formationMode);
		phone.press("SELECT");
		Phone.waitUntil("the line-up", () -> game.formationMode == 0);
		// Once the walk-in is cut short, each of the ten outfield players stands exactly on the
		// formation C tables.
		for (int i = 0; i < 10; i++)
		{
			assertEquals(game.formationCUserX[i], game.userPlayers[i].x);
			assertEquals(game.formationCOpponentY[i], game.opponentPlayers[i].y);
		}
	}

	@Test
	public void playersWalkIntoTheirFormation()
	{
		phone = Phone.inMatch();
		FederationCupFootball_N60 game = phone.midlet();
		Phone.waitUntil("the walk-in", () -> game.formationMode == 0);
		for (int i = 0; i < 10; i++)
		{
			SpriteAnimation user = game.userPlayers[i];
			assertEquals(0, user.running);
			// At the end of the walk-in, every player stands at or short of his spot. The users
			// come from smaller y, the first six from the left and the rest from the right; the
			// CPU's players come from larger y.
			assertTrue(i < 6 ? user.x <= game.formationBUserX[i] : user.x >= game.formationBUserX[i]);
			assertTrue(user.y <= game.formationBUserY[i]);
			// Roles follow bands of y. A user above y -40 is a defender, above 50 a midfielder,
			// and anywhere else an attacker. The CPU's bands, 248 and 158, are 208 minus these,
			// matching the mirrored formations.
			assertEquals(user.y < -40 ? 'd' : user.y < 50 ? 'm' : 'a', user.role);
			SpriteAnimation cpu = game.opponentPlayers[i];
			assertTrue(cpu.y >= game.formationBOpponentY[i]);
			assertEquals(cpu.y > 248 ? 'd' : cpu.y > 158 ? 'm' : 'a', cpu.role);
		}
	}

	@Test
	public void theControlledPlayerIsMarkedTurnsRunsAndStops()
	{
		phone = Phone.linedUp();
		FederationCupFootball_N60 game = phone.midlet();
		giveTheBallToPlayerFive(88, 90, 1);
		Phone.frames(2);
		SpriteAnimation player = game.activePlayer;
		// below the player's feet; the camera may have moved on by a step or two since the frame
		assertTrue(phone.count(MARKER_YELLOW, player.x + game.cameraX - 7, player.y + game.cameraY - 6, 14, 12) > 10);
		int direction = player.direction;
		phone.press("LEFT");
		// Left turns the player to direction % 8 + 1, one step up, with 8 wrapping to 1.
		Phone.waitUntil("a turn to the left", () -> player.direction == direction % 8 + 1);
		phone.press("6");
		phone.press("RIGHT");
		// Key 6 and Right each turn one step back. From direction 1, Left gives 2 and the two
		// right turns give 8, which is (1 + 6) % 8 + 1.
		Phone.waitUntil("two turns to the right", () -> player.direction == (direction + 6) % 8 + 1);
		phone.press("UP");
		// Up and key 2 start the run, and Down and key 8 stop it.
		Phone.waitUntil("running", () -> player.running == 1);
		phone.press("8");
		Phone.waitUntil("stopped", () -> player.running == 0);
		phone.press("2");
		Phone.waitUntil("running", () -> player.running == 1);
	}

	/** The user's player 5 has the ball at the centre, facing the opponent's goal; the CPU's team is far away. */
	private void giveTheBallToPlayerFive(int x, int y, int direction)
	{
		FederationCupFootball_N60 game = phone.midlet();
		phone.between(() ->
		{
			// Every CPU player goes to (320, -160), next to the corner of the top goal line and
			// the right touchline.
			for (SpriteAnimation cpu : game.opponentPlayers)
			{
				cpu.x = 320;
				cpu.y = -160;
			}
			SpriteAnimation player = game.userPlayers[5];
			player.x = x;
			player.y = y;
			player.direction = direction;
			player.running = 0;
			// Sets together all the fields that mean the user's player 5 holds the ball, with
			// possessionCooldown at 0.
			game.activePlayer = player;
			game.carrierIndex = 5;
			game.possession = 1;
			game.lastPossession = 1;
			game.ballState = 1;
			game.ballDirection = direction;
			game.possessionCooldown = 0;
		});
	}

	@Test
	public void fireMakesAPassToTheMarkedTeamMate()
	{
		phone = Phone.linedUp();
		FederationCupFootball_N60 game = phone.midlet();
		giveTheBallToPlayerFive(88, 90, 1);
		// Left then Right leaves the direction where it was, while the frames pass with the player
		// turning.
		phone.press("LEFT");
		phone.press("RIGHT");
		Phone.waitUntil("a team-mate ahead marked", () -> game.passTarget != 0);
		int mate = game.passTarget;
		phone.press("SELECT");
		// ballState stays 2 while the pass travels. When it ends, the receiver becomes the
		// controlled player and the ball is within 8 px of him in x.
		Phone.waitUntil("the pass", () -> game.ballState == 2);
		Phone.waitUntil("the pass to arrive", () -> game.ballState != 2);
		assertSame(game.userPlayers[mate], game.activePlayer);
		assertTrue(Math.abs(game.ballX - game.userPlayers[mate].x) <= 8);
	}

	@Test
	public void zeroShootsOnlyNearTheGoalAndAGoalSlidesInTheScorePanel()
	{
		phone = Phone.linedUp();
		FederationCupFootball_N60 game = phone.midlet();
		giveTheBallToPlayerFive(120, 150, 5);
		// At y 150 the player is short of the box front at 292, so key 0 requests nothing and no
		// shot (ballState 4) starts.
		phone.press("0");
		Phone.frames(3);
		assertEquals(0, game.requestedAction);
		assertNotEquals(4, game.ballState);
		// At (125, 300) the player is inside the bottom box (x -42 to 218, y 292 to 396). The
		// keeper is put back at his start x of 30, away from the shot.
		giveTheBallToPlayerFive(125, 300, 5);
		phone.between(() -> game.bottomKeeper.x = 30);
		phone.press("0");
		Phone.waitUntil("the shot", () -> game.ballState == 4);
		Phone.waitUntil("the goal", () -> game.userScore == 1);
		Phone.waitUntil("the score panel", () -> FederationCupFootball_N60.isScorePanelShown(game));
		Phone.frames(25);
		// The dark blue score panel covers more than 500 pixels of the screen body 25 frames after
		// it starts to show.
		assertTrue(phone.count(0x000050, 0, 17, 173, 150) > 500);
		// Play restarts from the centre: the ball is back at x 88 and the CPU has not scored.
		Phone.waitUntil("the kick-off", () -> game.playStopped == 0 && !FederationCupFootball_N60.isScorePanelShown(game));
		assertEquals(0, game.opponentScore);
		assertEquals(88, game.ballX);
	}

	@Test
	public void keeperDivesForAShotAcrossHim()
	{
		phone = Phone.linedUp();
		FederationCupFootball_N60 game = phone.midlet();
		// A shot from (60, 300) in direction 4, with the keeper moved to x 40.
		giveTheBallToPlayerFive(60, 300, 4);
		phone.between(() -> game.bottomKeeper.x = 40);
		phone.press("0");
		Phone.waitUntil("the dive", () -> game.keeperDive == 1);
		int x = game.bottomKeeper.x;
		Phone.waitUntil("the end of the dive", () -> game.keeperDive == 0);
		// The dive moves the keeper 47 px in x from where it started.
		assertEquals(x + 47, game.bottomKeeper.x);
	}

	@Test
	public void theCpuChasesTheBallAndShootsAtTheUsersGoal()
	{
		phone = Phone.linedUp();
		FederationCupFootball_N60 game = phone.midlet();
		// First the ball stays in play until the CPU wins it on its own. Then the CPU's player 3
		// gets the ball at (88, -100), in front of the user's top goal.
		Phone.waitUntil("the CPU to win the ball", () -> game.possession == 2);
		phone.between(() ->
		{
			SpriteAnimation cpu = game.opponentPlayers[3];
			cpu.x = 88;
			cpu.y = -100;
			game.opponentCarrier = cpu;
			game.opponentCarrierIndex = 3;
			game.possession = 2;
			game.lastPossession = 2;
			game.ballState = 1;
			game.possessionCooldown = 0;
		});
		Phone.waitUntil("the CPU's shot", () -> game.ballState == 4 && game.lastPossession == 2);
		Phone.waitUntil("a goal or a save", () -> game.opponentScore == 1 || game.keeperRestart == 2);
	}

	@Test
	public void hashPausesAndResumes()
	{
		phone = Phone.linedUp();
		FederationCupFootball_N60 game = phone.midlet();
		phone.press("POUND");
		// While paused, the clock and the players stay where they are for ten frames.
		Phone.waitUntil("paused", () -> game.paused);
		Phone.frames(3);
		int seconds = game.seconds;
		int x = game.firstChaser.x;
		Phone.frames(10);
		assertEquals(seconds, game.seconds);
		assertEquals(x, game.firstChaser.x);
		// The pause screen is black at the left edge and shows white text around mid-height.
		assertEquals(0, phone.pixel(2, 208 / 2 - 9));
		assertTrue(phone.count(0xffffff, 50, 208 / 2 - 10, 73, 20) > 20);
		// Up during the pause neither moves anyone nor restarts the clock.
		phone.press("UP");
		Phone.frames(3);
		assertEquals(seconds, game.seconds);
		phone.press("POUND");
		Phone.waitUntil("the clock again", () -> game.seconds != seconds);
	}

	@Test
	public void starOpensTheMenuThatContinuesOrGoesBackToTheMainMenu()
	{
		phone = Phone.inMatch();
		FederationCupFootball_N60 game = phone.midlet();
		phone.press("ASTERISK");
		// Star opens the in-match menu (state 15) on the menu canvas, and Continue brings back the
		// game canvas.
		phone.waitForState(15);
		assertSame(game.mainCanvas, phone.current());
		phone.press("SELECT");
		phone.waitForState(20);
		assertSame(game.gameCanvas, phone.current());
		// The left soft key opens the same menu.
		phone.press("SOFT1");
		phone.waitForState(15);
		// Two steps Down reach Main Menu, item 2.
		phone.press("DOWN");
		phone.press("DOWN");
		phone.press("SELECT");
		phone.waitForState(2);
	}

	@Test
	public void newGameFromTheMenuStartsAgainAtTeamSelect()
	{
		phone = Phone.inMatch();
		FederationCupFootball_N60 game = phone.midlet();
		// The score set here must be cleared by the time team select shows.
		phone.between(() -> game.userScore = 2);
		phone.press("ASTERISK");
		phone.waitForState(15);
		phone.press("DOWN");
		phone.press("SELECT");
		phone.waitForState(49);
		assertEquals(0, game.userScore);
		phone.press("SELECT");
		phone.waitForState(51);
		// The vs screen, then the formation screen, then the match.
		phone.press("SELECT");
		phone.waitForState(50);
		phone.press("SELECT");
		phone.waitForState(20);
	}

	@Test
	public void exitFromTheMatchMenuEndsTheMidlet()
	{
		phone = Phone.inMatch();
		FederationCupFootball_N60 game = phone.midlet();
		phone.press("ASTERISK");
		phone.waitForState(15);
		// Up from Continue wraps to Exit, the last item.
		phone.press("UP");
		phone.press("SELECT");
		Phone.waitUntil("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
	}

	@Test
	public void aWinShowsTheWonBannerAndCountsOnTheWayToTheScorePrompt() throws Exception
	{
		// Full time shows at 90 minutes, and the clock stays there while the banner is shown.
		phone = Phone.atFullTime(2, 1);
		FederationCupFootball_N60 game = phone.midlet();
		assertEquals(90, game.minutes);
		// The won banner sits at (26, 84), centred on the 173 by 208 screen.
		assertTrue(phone.shows("/won.png", 173 / 2 - 60, 208 / 2 - 20));
		Phone.frames(60);
		assertEquals(90, game.minutes);
		phone.press("SELECT");
		phone.waitForState(13);
		assertSame(game.mainCanvas, phone.current());
		// The record store is new at each start, so one win makes the count 1.
		assertEquals(1, game.totalWins);
	}

	@Test
	public void aLossShowsTheLostBannerAndDoesNotCount() throws Exception
	{
		phone = Phone.atFullTime(0, 1);
		FederationCupFootball_N60 game = phone.midlet();
		assertTrue(phone.shows("/lost.png", 173 / 2 - 60, 208 / 2 + 50 - 40));
		// Key 5 works as fire here.
		phone.press("5");
		phone.waitForState(13);
		assertEquals(0, game.totalWins);
	}

	@Test
	public void aTieGoesToGoldenGoalAndTheNextGoalDecides() throws Exception
	{
		phone = Phone.atFullTime(1, 1);
		FederationCupFootball_N60 game = phone.midlet();
		// A draw sets golden goal. Fire then starts extra time at 0 minutes with both scores back
		// at 0.
		assertTrue(FederationCupFootball_N60.isGoldenGoal(game));
		phone.press("SELECT");
		Phone.waitUntil("golden goal", () -> FederationCupFootball_N60.isExtraTime(game) && game.minutes == 0 && game.playStopped == 0);
		assertEquals(0, game.userScore + game.opponentScore);
		phone.press("SELECT");
		Phone.waitUntil("the line-up", () -> game.formationMode == 0);
		// The clock stays at 0 through 70 frames of golden goal, with white text along the top.
		Phone.frames(70);
		assertEquals(0, game.minutes);
		assertTrue(phone.count(0xffffff, 40, 5, 100, 12) > 20);
		giveTheBallToPlayerFive(125, 300, 5);
		phone.between(() -> game.bottomKeeper.x = 30);
		phone.press("0");
		// The next goal ends the match, and finishMatch counts the win and clears golden goal.
		Phone.waitUntil("the golden goal", () -> FederationCupFootball_N60.isGoldenGoalWon(game));
		phone.press("SELECT");
		phone.waitForState(13);
		assertEquals(1, game.totalWins);
		assertFalse(FederationCupFootball_N60.isGoldenGoal(game));
	}
}
