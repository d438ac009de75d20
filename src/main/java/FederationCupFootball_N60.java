/*
 * Boots the game and keeps almost all of its state in one place: screens, fonts, images, sound,
 * menu position and every number of the running match. Most of it sits in package fields that the
 * canvases, sprites and forms read and write directly. startApp builds the screens, the two
 * keepers, a looping MIDI player and the saved win count, then shows the menu canvas and schedules
 * a RepaintTask on a 50 ms timer. The static fields belong to the class, so a second MIDlet in the
 * same process starts with the first one's values. finishMatch is the way out of a match, and the
 * static accessor pairs expose the private flags to other classes.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: starts the game and holds the state that the canvases,
 * sprites and forms share.
 */
public final class FederationCupFootball_N60 extends MIDlet
{
	// screens
	Display display;
	/**
	 * Canvas for every screen outside the match that the tests reach, including the in-match menu
	 * (state 15) and the score prompt (state 13) that finishMatch returns to.
	 */
	MenuCanvas mainCanvas;
	GameCanvas gameCanvas;
	ScoreSubmitForm scoreForm;
	HighScoreCanvas highScoreCanvas;
	Thread thread;
	private Timer timer;

	static int screenWidth;
	static int screenHeight;
	static BitmapFont titleFont;
	static BitmapFont buttonFont;
	static BitmapFont textFont;
	static BitmapFont headerFont;

	// the screen shown (see MenuCanvas.paint) and the menu state
	static int state;
	static int screenIndex;
	static int selectionMode;
	static int cpuMatch;
	int loading;
	int tick;
	int menuIndex;
	int instructionScroll;
	int scrollOffset;
	/**
	 * Formation picked on the formation screen; in the tests it starts at 1 (3-4-3, formation B),
	 * and Up steps it to 0 and then wraps it to 2 (5-3-2, formation C).
	 */
	int configIndex;
	int cpuTick;
	boolean cpuPicking;
	boolean pendingReset;
	int phase;
	int subPhase;

	// sound
	Player music;
	VolumeControl volumeControl;
	/**
	 * Volume step; the menu's side keys keep it between 0 and 5 in the tests, and startApp starts
	 * it at 3.
	 */
	int volume;
	boolean soundOn;

	// scores
	int totalWins;
	String playerName;
	String playerEmail;
	String savedPlayerData;

	// menu images
	Image selectImage, menuImage, introImage, loadingImage, soundImage;
	Image num2Image, num3Image, num4Image, num5Image, dashImage;
	Image gameBgImage, maskImage, vol0Image, vol1Image, vsImage;
	Image redImage, blueImage, yellowImage, greenImage;
	private Image purpleImage;
	Image[] scoreDigits;
	static Image[] flagImages;

	// match images
	Image grassImage, topGoalImage, bottomGoalImage, markerImage;
	Image ballImage0, ballImage1, ballImage2, ballImage3;
	Image goalImage, wonImage, lostImage;
	Image topRunImage1, topRunImage2, topDiveImage;
	Image topDiveRightImage1, topDiveRightImage2, topDiveRightImage3;
	Image topDiveLeftImage1, topDiveLeftImage2, topDiveLeftImage3;
	Image bottomRunImage1, bottomRunImage2, bottomDiveImage;
	Image bottomDiveRightImage1, bottomDiveRightImage2, bottomDiveRightImage3;
	Image bottomDiveLeftImage1, bottomDiveLeftImage2, bottomDiveLeftImage3;
	static Image[] digitImages;
	static Image dotImage;
	/**
	 * Each kit has 32 frames in the order of frameNames (24 running, then 8 standing) and 12
	 * tackle frames in the order of kickFrameNames.
	 */
	Image[] userFrames, opponentFrames, userKickFrames, opponentKickFrames;

	// players
	SpriteAnimation[] userPlayers, opponentPlayers;
	/**
	 * The ten outfield players of each side use indices 0 to 9 of these 11-slot arrays, matching
	 * the formation tables. activePlayer is the user's controlled player, whose marker is drawn
	 * under his feet, and opponentCarrier is the CPU's ball carrier.
	 */
	SpriteAnimation activePlayer, opponentCarrier, firstChaser, secondChaser;
	/**
	 * Keepers are separate from the player arrays; startApp puts them at x 30, just inside the
	 * goal lines at y -172 and 396.
	 */
	ShotAnimation topKeeper, bottomKeeper;
	/**
	 * One flag for each outfield player, so ten per side.
	 */
	int[] userFormationStarted, opponentFormationStarted;
	Random random;
	int randomValue;

	// match state
	boolean paused, matchRunning;
	int minutes, seconds, frameCounter, aiTick;
	int userScore, opponentScore;
	int cameraX, cameraY;
	int formationMode, formationFocus;
	/**
	 * possession is 1 while the user's team has the ball and 2 while the CPU's has it, as the
	 * tests set it. carrierIndex and opponentCarrierIndex index the two player arrays.
	 */
	int possession, lastPossession, possessionCooldown, carrierIndex, opponentCarrierIndex;
	/**
	 * passTarget is the index of the team-mate marked for a pass, and the tests read 0 as no mark.
	 */
	int passTarget, opponentPassTarget, passChoice, requestedAction, underPressure, nearbyDefenders;
	/**
	 * ballState is 1 while a player holds the ball, 2 while a pass is in flight and 4 during a
	 * shot, as the tests use it.
	 */
	int ballX, ballY, ballDrawY, ballState, ballDirection, ballFrame, ballHeight, ballIdleCycles;
	int targetX, targetY, lobStepX, lobStepY, lobDirectionX, lobDirectionY, flightTick, shadowHeight;
	int shotSpeed, shotResult, shotPastLine, userShotDirection, opponentShotDirection;
	int kickingTeam, userKickerIndex, opponentKickerIndex;
	/**
	 * keeperDive is 1 for the length of a dive, and the tests take keeperRestart 2 as a save.
	 */
	int keeperDive, keeperRestart, keeperRestartTimer, topKickerActive, saveTimer;
	int goalKickTeam, goalKickActive, goalPause, playStopped, matchOver;
	int throwInSide, throwInCooldown;
	int freeKickTeam, freeKickPlaced, freeKickBannerTimer;
	int penaltyTurn, penaltyReset, penaltyCount, penaltyWaiting, suddenDeath;
	int scanFront, scanSideA, scanSideB;

	// flags behind the accessors below
	private boolean goldenGoal, goldenGoalWon, extraTime, fullTime;
	private boolean scorePanelShown, scorePanelHiding, canvasReady, kitsLoaded;
	private int goalBannerTimer, goalKickDelay, loadingProgress;

	// teams: [0] name (and flag file), [1] kit letter
	static String[][] teamData = {
		{"S.Africa", "Mexico", "Uruguay", "France", "Argentina", "Nigeria",
		 "S.Korea", "Greece", "England", "USA", "Algeria", "Slovenia",
		 "Germany", "Australia", "Serbia", "Ghana", "Holland", "Denmark",
		 "Japan", "Cameroon", "Italy", "Paraguay", "N.Zealand", "Slovakia",
		 "Brazil", "N.Korea", "I.Coast", "Portugal", "Spain", "Swiss",
		 "Honduras", "Chile"},
		{"y", "g", "b", "b", "b", "g",
		 "r", "b", "p", "p", "g", "g",
		 "p", "y", "r", "y", "y", "r",
		 "b", "g", "b", "r", "p", "b",
		 "y", "r", "y", "r", "r", "r",
		 "b", "r"}};
	/**
	 * A team's index into teamData is row * 6 + col, so the 32 teams fill five rows of six and a
	 * last row of two. For example, row 1, column 1 is index 7, Greece.
	 */
	static int selectRow, selectCol, cpuRow, cpuCol;

	// sprite frames: run S, SE, E, NE, N, NW, W, SW (3 each), then standing in the same order
	String[] frameNames = {"s1.png", "s2.png", "s3.png", "se1.png", "se2.png", "se3.png",
		"e1.png", "e2.png", "e3.png", "ne1.png", "ne2.png", "ne3.png",
		"n1.png", "n2.png", "n3.png", "nw1.png", "nw2.png", "nw3.png",
		"w1.png", "w2.png", "w3.png", "sw1.png", "sw2.png", "sw3.png",
		"s.png", "se.png", "e.png", "ne.png", "n.png", "nw.png", "w.png", "sw.png"};
	// slide tackle: NW, NE, SW, SE
	String[] kickFrameNames = {"knw1.png", "knw2.png", "knw3.png", "kne1.png", "kne2.png", "kne3.png",
		"ksw1.png", "ksw2.png", "ksw3.png", "kse1.png", "kse2.png", "kse3.png"};

	// pitch lines: touchlines, penalty box sides; goal lines, halfway, penalty box fronts
	int[] verticalLineX1 = {-154, 330, -42, 218, -42, 218};
	/**
	 * Entry i across the four vertical arrays is one segment from (X1,Y1) to (X2,Y2). The
	 * touchlines at x -154 and 330 run the full length from y -172 to 396, while the sides of each
	 * box stop at its front (-69 and 292).
	 */
	int[] verticalLineY1 = {-172, -172, -172, -172, 292, 292};
	int[] verticalLineX2 = {-154, 330, -42, 218, -42, 218};
	int[] verticalLineY2 = {396, 396, -69, -69, 396, 396};
	/**
	 * The goal lines at y -172 and 396 and the halfway line at 109 span the full width, and the
	 * box fronts span x -42 to 218. The centre x, (-154 + 330) / 2 = 88, is where the centre
	 * players stand and where the ball sits at kick-off.
	 */
	int[] horizontalLineX1 = {-154, -154, -154, -42, -42};
	int[] horizontalLineY1 = {-172, 396, 109, -69, 292};
	int[] horizontalLineX2 = {330, 330, 330, 218, 218};
	int[] horizontalLineY2 = {-172, 396, 109, -69, 292};

	// formations 4-3-3 (A), 3-4-3 (B), 5-3-2 (C); the opponent's is the user's mirrored
	int[] formationAUserX = {-10, 50, 20, 30, 88, 88, 126, 186, 156, 146};
	/**
	 * Each table holds ten outfield players by index. The user's team stands at negative y and
	 * defends the top goal.
	 */
	int[] formationAUserY = {-110, -120, -10, 80, 10, 90, -120, -110, -10, 80};
	int[] formationAOpponentX = {-10, 50, 20, 30, 88, 88, 126, 186, 156, 146};
	/**
	 * In all three formations the opponent's y is 208 minus the user's y, with x unchanged. For
	 * example, player 0's -110 becomes 318, and player 3's 80 becomes 128.
	 */
	int[] formationAOpponentY = {318, 328, 218, 128, 198, 118, 328, 318, 218, 128};
	int[] formationBUserX = {-10, -30, 40, 30, 88, 88, 136, 186, 206, 146};
	int[] formationBUserY = {-110, 0, -10, 80, -120, 90, -10, -110, 0, 80};
	int[] formationBOpponentX = {-10, -30, 40, 30, 88, 88, 136, 186, 206, 146};
	int[] formationBOpponentY = {318, 208, 218, 128, 328, 118, 218, 318, 208, 128};
	int[] formationCUserX = {-30, 30, 20, 50, 88, 88, 146, 206, 156, 126};
	int[] formationCUserY = {-100, -120, -10, 80, -130, 10, -120, -100, -10, 80};
	int[] formationCOpponentX = {-30, 30, 20, 50, 88, 88, 146, 206, 156, 126};
	int[] formationCOpponentY = {308, 328, 218, 128, 338, 198, 328, 308, 218, 128};

	// free kicks for the user at (118,215) and for the opponent at (118,-7)
	int[] freeKickUserX = {118, 60, 170, 90, 150, 40, 200, 88, 20, 160};
	/**
	 * Free-kick positions by player index. The two sides swap the same x lists: freeKickUserX
	 * equals rivalFreeKickOpponentX, and freeKickOpponentX equals rivalFreeKickUserX.
	 */
	int[] freeKickUserY = {213, 250, 260, 300, 310, 180, 190, 140, 120, 140};
	int[] freeKickOpponentX = {100, 112, 124, 136, 70, 160, 110, 40, 190, 88};
	int[] freeKickOpponentY = {245, 245, 245, 245, 320, 330, 340, 280, 280, 200};
	int[] rivalFreeKickUserX = {100, 112, 124, 136, 70, 160, 110, 40, 190, 88};
	int[] rivalFreeKickUserY = {-37, -37, -37, -37, -110, -120, -130, -70, -70, 10};
	int[] rivalFreeKickOpponentX = {118, 60, 170, 90, 150, 40, 200, 88, 20, 160};
	int[] rivalFreeKickOpponentY = {1, -40, -50, -90, -100, 30, 20, 70, 90, 70};

	/**
	 * Item 2's text switches between "Sound On" and "Sound Off" with the sound toggle, and the
	 * highlight wraps across indices 0 to 6.
	 */
	String[] mainMenu = {"Start Game", "Instructions", "Sound On", "Total Wins", "Global Score", "About", "Exit"};
	/**
	 * Continue returns to the match (state 20), New Game goes to team select with the scores
	 * cleared, and Main Menu goes to state 2. Up from Continue wraps to Exit.
	 */
	String[] menuScreen = {"Continue", "New Game", "Main Menu", "Exit"};
	/**
	 * instructionScroll is the index of the top line shown. It runs from 0 to length - 1 and goes
	 * back to 0 on leaving the screen.
	 */
	String[] instructionLines = {
		"Beat the CPU in 90",
		"minutes. A tie goes to",
		"golden goal: the next",
		"goal wins.",
		"Up/2: run",
		"Down/8: stop",
		"Left/4: turn left",
		"Right/6: turn right",
		"Fire/5: pass to the",
		"marked team-mate",
		"0: shoot near the goal",
		"*: menu   #: pause"};
	/**
	 * Drawn 12 px apart from y 72, so the fourth line sits at y 108.
	 */
	String[] aboutLines = {
		"Federation Cup Football",
		"Version 1.0.0",
		"for Nokia Series 60",
		"Kestrel Games"};

	/**
	 * The platform calls this on every start or resume. The display check makes every call after
	 * the first return at once, so nothing is rebuilt or reloaded on resume.
	 */
	protected void startApp()
	{
		if (display != null)
			return;
		display = Display.getDisplay(this);
		// Sizes match the tables below: 11 slots per side, 32 frames for each kit's frameNames, 12
		// frames for kickFrameNames, and one walk-in flag for each of the ten outfield players.
		userPlayers = new SpriteAnimation[11];
		opponentPlayers = new SpriteAnimation[11];
		userFrames = new Image[32];
		opponentFrames = new Image[32];
		userKickFrames = new Image[12];
		opponentKickFrames = new Image[12];
		userFormationStarted = new int[10];
		opponentFormationStarted = new int[10];
		titleFont = BitmapFont.load("/font/title.fnt", 13);
		buttonFont = BitmapFont.load("/font/button.fnt", 15);
		textFont = BitmapFont.load("/font/text.fnt", 12);
		headerFont = BitmapFont.load("/font/header.fnt", 18);

		mainCanvas = new MenuCanvas(this);
		loading = 1;
		thread.start();
		gameCanvas = new GameCanvas(this);
		topKeeper = new ShotAnimation(this, 30, -159);
		bottomKeeper = new ShotAnimation(this, 30, 387);
		scoreForm = new ScoreSubmitForm(this);
		try
		{
			music = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
			// A loop count of -1 repeats the music until it is stopped. realize() must come before
			// getControl, because an unrealized Player cannot hand out its VolumeControl.
			music.setLoopCount(-1);
			music.realize();
			volumeControl = (VolumeControl) music.getControl("VolumeControl");
			volume = 3;
			// VolumeControl takes 0 to 100, so the level is the step times 20: step 3 gives 60,
			// and step 5 gives 100.
			volumeControl.setLevel(volume * 20);
		}
		catch (IOException e)
		{
			// Both failures only print the trace, so startApp goes on to load the wins and show
			// the menu.
			e.printStackTrace();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		// The win count is the text between the first '@' and the first '$'. For example,
		// "...@7$..." makes totalWins 7.
		String wins = RecordStorage.loadText();
		totalWins = Integer.parseInt(wins.substring(wins.indexOf('@') + 1, wins.indexOf('$')));

		// Screens by state, as the tests see them: 0 loading, 1000 sound prompt, 1 intro, 2 main
		// menu, 3 instructions, 5 total wins, 7 about, 49 team select, 51 vs, 50 formation, 48
		// match loading, 20 match, 15 in-match menu, 13 score prompt.
		state = 0;
		selectionMode = 1;
		configIndex = 1;
		display.setCurrent(mainCanvas);
		timer = new Timer();
		// Runs from now on, every 50 ms (about 20 a second), until destroyApp cancels it.
		timer.schedule(new RepaintTask(this), 0, 50);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		// Cancelling the timer ends the 50 ms task together with the MIDlet.
		timer.cancel();
	}

	/** Ends the match: on to the "Submit your score" prompt. */
	void finishMatch()
	{
		// Every end-of-match flag is cleared so the next match starts in normal time. After a
		// golden-goal win, isGoldenGoal reads false once this has run.
		matchOver = 0;
		fullTime = false;
		extraTime = false;
		goldenGoal = false;
		goldenGoalWon = false;
		scorePanelShown = false;
		scorePanelHiding = false;
		state = 13;
		display.setCurrent(mainCanvas);
	}

	/**
	 * These static pairs take the MIDlet as an argument so that other classes can read and set the
	 * private flags.
	 */
	static boolean isGoldenGoal(FederationCupFootball_N60 m) { return m.goldenGoal; }
	static void setGoldenGoal(FederationCupFootball_N60 m, boolean b) { m.goldenGoal = b; }
	static boolean isGoldenGoalWon(FederationCupFootball_N60 m) { return m.goldenGoalWon; }
	static void setGoldenGoalWon(FederationCupFootball_N60 m, boolean b) { m.goldenGoalWon = b; }
	static boolean isExtraTime(FederationCupFootball_N60 m) { return m.extraTime; }
	static void setExtraTime(FederationCupFootball_N60 m, boolean b) { m.extraTime = b; }
	static boolean isFullTime(FederationCupFootball_N60 m) { return m.fullTime; }
	static void setFullTime(FederationCupFootball_N60 m, boolean b) { m.fullTime = b; }
	static int getGoalBannerTimer(FederationCupFootball_N60 m) { return m.goalBannerTimer; }
	static void setGoalBannerTimer(FederationCupFootball_N60 m, int n) { m.goalBannerTimer = n; }
	static int getGoalKickDelay(FederationCupFootball_N60 m) { return m.goalKickDelay; }
	static void setGoalKickDelay(FederationCupFootball_N60 m, int n) { m.goalKickDelay = n; }
	static boolean isScorePanelShown(FederationCupFootball_N60 m) { return m.scorePanelShown; }
	static void setScorePanelShown(FederationCupFootball_N60 m, boolean b) { m.scorePanelShown = b; }
	static boolean isScorePanelHiding(FederationCupFootball_N60 m) { return m.scorePanelHiding; }
	static void setScorePanelHiding(FederationCupFootball_N60 m, boolean b) { m.scorePanelHiding = b; }
	static void setCanvasReady(FederationCupFootball_N60 m, boolean b) { m.canvasReady = b; }
	boolean isCanvasReady() { return canvasReady; }
	boolean isLoaded() { return kitsLoaded; }
	void setLoaded(boolean b) { kitsLoaded = b; }
	int loadProgress() { return loadingProgress; }
	void setLoadProgress(int n) { loadingProgress = n; }
	Image purpleImage() { return purpleImage; }
	void setPurpleImage(Image img) { purpleImage = img; }
}
