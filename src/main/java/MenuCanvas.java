/*
 * Runs the game's front-end screens and loading on one canvas, keeping no state of its own: every
 * flag, index and image lives on the parent midlet object, so painting and key handling talk to
 * each other only through fields such as state, tick, menuIndex and selectRow/selectCol. The
 * constructor loads the menu art and creates a background thread whose run() loads the match
 * sprites and images, then sets loading to 0. paint() draws whichever screen game.state selects
 * and moves some timed screens forward by itself. keyPressed() and handleSelect() turn key presses
 * into state changes. The match loading screen (state 48) hands the display to gameCanvas.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

/**
 * Implements Runnable so that the constructor can give this object to game.thread, and the thread
 * then runs the image loading in run().
 */
public final class MenuCanvas extends Canvas implements Runnable{
	
	/**
	 * Every screen value below is read and written through this reference, including state, the
	 * indexes, the images and the fonts.
	 */
	private FederationCupFootball_N60 game;//store parent midlet reference

	/**
	 * Loads only the images the menus, team picker and sound prompt need, switches to full-screen
	 * mode and fixes the logical screen size. The heavier match assets are left to run().
	 */
	public MenuCanvas(FederationCupFootball_N60 midlet) {
		this.game = midlet;
		this.setFullScreenMode(true);
		
		try {
			// These loads share one try block, so the first failing image ends the block and every
			// later image field in this list stays unset; the exception is only printed.
			game.selectImage = Image.createImage("/flags/select.png");
			game.menuImage = Image.createImage("/menu.png");
			game.introImage = Image.createImage("/intro.png");
			game.loadingImage = Image.createImage("/loading.png");
			game.soundImage = Image.createImage("/sound.png");
			game.num2Image = Image.createImage("/number/2.png");
			game.num3Image = Image.createImage("/number/3.png");
			game.num4Image = Image.createImage("/number/4.png");
			game.num5Image = Image.createImage("/number/5.png");
			game.dashImage = Image.createImage("/number/-.png");
			game.gameBgImage = Image.createImage("/gamebg.png");
			game.maskImage = Image.createImage("/mask.png");
			game.vol0Image = Image.createImage("/vol0.png");
			game.vol1Image = Image.createImage("/vol1.png");
			game.yellowImage = Image.createImage("/showTeam/yellow.png");
			game.redImage = Image.createImage("/showTeam/red.png");
			game.blueImage = Image.createImage("/showTeam/blue.png");
			game.greenImage = Image.createImage("/showTeam/green.png");
			game.vsImage = Image.createImage("/showTeam/vs.png");
			game.setPurpleImage(Image.createImage("/showTeam/purple.png"));
		} catch (Exception e) {
			System.out.println("exception caught in intro");
		}
		
		
		// The layout is fixed at 173 by 208 rather than read from the canvas, and every centred or
		// bottom-anchored position in paint() is derived from these two values.
		game.screenWidth = 173;
		game.screenHeight = 208;
			
		// The thread is created with this canvas as its target but is not started here.
		game.thread = new Thread(this);

	}
	
	public final void run() {
		 
		// Does work only while loading is 1. Setting loading to 0 at the end is the signal that
		// state 0 in paint() waits for before it leaves the splash bar.
		if (game.loading == 1){
			// try to load all images and then start game
			try {
				
				// Players start off-screen to the left, 40 px apart: index 0 at x = -200 and index
				// 10 at x = -600. User players sit at y = 94 except index 10 at 114, and all
				// opponents use y = 114.
				game.userPlayers[0] = new SpriteAnimation(game, -200, 89 + 5, 4, 0, 1, (char)0);
				game.userPlayers[1] = new SpriteAnimation(game, -240, 89 + 5, 4, 0, 1, (char)0);
				game.userPlayers[2] = new SpriteAnimation(game, -280, 89 + 5, 4, 0, 1, (char)0);
				game.userPlayers[3] = new SpriteAnimation(game, -320, 89 + 5, 4, 0, 1, (char)0);
				game.userPlayers[4] = new SpriteAnimation(game, -360, 89 + 5, 4, 0, 1, (char)0);
				game.userPlayers[5] = new SpriteAnimation(game, -400, 89 + 5, 4, 0, 1, (char)0);
				game.userPlayers[6] = new SpriteAnimation(game, -440, 89 + 5, 4, 0, 1, (char)0);
				game.userPlayers[7] = new SpriteAnimation(game, -480, 89 + 5, 4, 0, 1, (char)0);
				game.userPlayers[8] = new SpriteAnimation(game, -520, 89 + 5, 4, 0, 1, (char)0);
				game.userPlayers[9] = new SpriteAnimation(game, -560, 89 + 5, 4, 0, 1, (char)0);
				game.userPlayers[10] = new SpriteAnimation(game, -600, 89 + 25, 4, 0, 1, (char)0);
				game.opponentPlayers[0] = new SpriteAnimation(game, -200, 89 + 25, 4, 0, 1, (char)0);
				game.opponentPlayers[1] = new SpriteAnimation(game, -240, 89 + 25, 4, 0, 1, (char)0);
				game.opponentPlayers[2] = new SpriteAnimation(game, -280, 89 + 25, 4, 0, 1, (char)0);
				game.opponentPlayers[3] = new SpriteAnimation(game, -320, 89 + 25, 4, 0, 1, (char)0);
				game.opponentPlayers[4] = new SpriteAnimation(game, -360, 89 + 25, 4, 0, 1, (char)0);
				game.opponentPlayers[5] = new SpriteAnimation(game, -400, 89 + 25, 4, 0, 1, (char)0);
				game.opponentPlayers[6] = new SpriteAnimation(game, -440, 89 + 25, 4, 0, 1, (char)0);
				game.opponentPlayers[7] = new SpriteAnimation(game, -480, 89 + 25, 4, 0, 1, (char)0);
				game.opponentPlayers[8] = new SpriteAnimation(game, -520, 89 + 25, 4, 0, 1, (char)0);
				game.opponentPlayers[9] = new SpriteAnimation(game, -560, 89 + 25, 4, 0, 1, (char)0);
				game.opponentPlayers[10] = new SpriteAnimation(game, -600, 89 + 25, 4, 0, 1, (char)0);
				game.grassImage = Image.createImage("/bg.png");
				game.topGoalImage = Image.createImage("/net1.png");
				game.bottomGoalImage = Image.createImage("/net2.png");
				game.ballImage0 = Image.createImage("/ball1.png");
				game.ballImage1 = Image.createImage("/ball2.png");
				game.ballImage2 = Image.createImage("/ball3.png");
				game.ballImage3 = Image.createImage("/ball4.png");
				game.markerImage = Image.createImage("/adown.png");
				//load goalie
				game.bottomRunImage1 = Image.createImage("/golie2.png");
				game.bottomRunImage2 = Image.createImage("/golie2a.png");
				game.bottomDiveImage = Image.createImage("/golie2b.png");
				game.bottomDiveRightImage1 = Image.createImage("/golie2c.png");
				game.bottomDiveRightImage2 = Image.createImage("/golie2d.png");
				game.bottomDiveRightImage3 = Image.createImage("/golie2e.png");
				game.bottomDiveLeftImage1 = Image.createImage("/golie2cf.png");
				game.bottomDiveLeftImage2 = Image.createImage("/golie2df.png");
				game.bottomDiveLeftImage3 = Image.createImage("/golie2ef.png");
				game.topRunImage1 = Image.createImage("/golie1.png");
				game.topRunImage2 = Image.createImage("/golie1a.png");
				game.topDiveImage = Image.createImage("/golie1b.png");
				game.topDiveRightImage1 = Image.createImage("/golie1c.png");
				game.topDiveRightImage2 = Image.createImage("/golie1d.png");
				game.topDiveRightImage3 = Image.createImage("/golie1e.png");
				game.topDiveLeftImage1 = Image.createImage("/golie1cf.png");
				game.topDiveLeftImage2 = Image.createImage("/golie1df.png");
				game.topDiveLeftImage3 = Image.createImage("/golie1ef.png");

				// Slot i holds the image for digit i, so paint() state 5 can index this array
				// directly with the result of a division or a modulo.
				game.scoreDigits = new Image[10];
				for (int i = 0; i < game.scoreDigits.length; i++)
				{
					game.scoreDigits[i] = Image.createImage("/score/1/" + i + ".png");
				}

				// flag
				game.flagImages = new Image[32];
				// Flag slot j pairs with team j of teamData[0], whose name is also the file name.
				// Paint state 49 reads slots 0 to 31, so the flag order must match the team order.
				for (int j = 0; j < game.teamData[0].length; j++)
				{
					game.flagImages[j] = Image.createImage("/flags/" + game.teamData[0][j] + ".png");
				}

			} catch (Exception e) {
				System.out.println("exception caught");
			}
			// This still runs after a load failure, because the catch above only prints. That
			// means loading always returns to 0 and the splash screen can always move on.
			game.random = new Random();
			// The same four pointers are set to the same players in resetGame(), so a fresh match
			// and a first load start from one line-up.
			game.activePlayer = game.userPlayers[5];
			game.opponentCarrier = game.userPlayers[5];
			game.firstChaser = game.opponentPlayers[5];
			game.secondChaser = game.opponentPlayers[6];

			System.out.println("Images loaded");
			
			game.loading = 0;
		}
		
	}
	
	public final void paint(Graphics g) {		
		// Logs the current state on every frame.
		System.out.println("a=" + game.state);
		// The clip is reset to 240 by 260 at the start of each frame, which is larger than the 173
		// by 208 logical screen, so a clip narrowed on an earlier frame never carries over.
		g.setClip(0, 0, 240, 260);
		switch (game.state) {
			case 0:
				// Tick grows by 2 per frame while it is 20 or less, so from 0 it reaches 22 after
				// 11 frames. After that the screen waits, still drawing the full bar, until run()
				// has set loading to 0.
				if (game.tick <= 20)
						game.tick += 2;
				else if (game.loading == 0) {
						// Returning here skips drawing for this frame. The next frame shows the
						// sound prompt (state 1000) with tick cleared.
						game.state = 1000;
						game.tick = 0;
						game.thread = null;
						return;
					}
				
				// clear screen
				g.setColor(0xff, 0xff, 0xff);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
						
				//draw intro images
				g.drawImage(game.loadingImage, game.screenWidth / 2, game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
							
				// draw loading rectangle
				g.setColor(0, 0, 0);
				g.drawRect(32, 154, 111, 8);
				g.setColor(255, 0, 0);
				// The bar width is tick * 5. At the final tick of 22 that is 110 px, which fills
				// the 111-px outline drawn from x = 32, starting one pixel inside it.
				g.fillRect(33, 155, game.tick * 5, 7);
							
				try {
					// Sleeps half a second inside paint(), which paces the splash bar but blocks
					// whatever thread called paint() for that time.
					Thread.sleep(500);
				} catch (Exception e)
				{}
				break;
			case 1:
				// Tick cycles from 1 to 11 and back to 0 while the intro image shows. Nothing here
				// leaves state 1; a select key in handleSelect() moves on to the menu.
				game.tick++;
				//paint intro loading screen
				g.drawImage(game.introImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			
				if (game.tick > 10)
				{
					game.tick = 0;
				}
				break;
			case 2:
				//display main screen
				//clear screen
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
					
				//blit framework screen
				g.drawImage(game.menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);

				//write the menu items
				for (int i = 0; i < game.mainMenu.length; i++)
				{
					// Items sit 20 px apart from y = 65. The highlighted item is drawn in
					// buttonFont and the others in titleFont, so menuIndex decides which item
					// reads as selected.
					if (i == game.menuIndex)
						game.buttonFont.drawText(g, game.mainMenu[i], game.screenWidth / 2, 65 + i * 20, Graphics.HCENTER | Graphics.TOP);
					else
						game.titleFont.drawText(g, game.mainMenu[i], game.screenWidth / 2, 65 + i * 20, Graphics.HCENTER | Graphics.TOP);
				}
				
				// The volume gauge sits level with item 2 (y = 65 + 2 * 20 = 105), which is the
				// sound toggle entry.
				if (game.soundOn)
				{
					g.drawImage(game.vol0Image, game.screenWidth / 2 + 35, 104, Graphics.LEFT | Graphics.TOP);
					// Clipping vol1 to 5 * volume px reveals part of the filled gauge over the
					// empty one. Volume runs from 0 to 5, so the gauge shows 0 to 25 px. The clip
					// is then restored to the logical screen.
					g.setClip(game.screenWidth / 2 + 35 + 9, 105, 5 * game.volume, 15);
					g.drawImage(game.vol1Image, game.screenWidth / 2 + 35 + 9, 105, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, 173, 208);
				}
				break;
			case 3:
				//instructions screen
				//clear screen
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
				//blit framework screen
				g.drawImage(game.menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				// draw intructions title
				game.titleFont.drawText(g, "Instructions", game.screenWidth / 2, 58, Graphics.HCENTER | Graphics.TOP);
				// draw instruction text
				for (int i = game.instructionScroll; i < game.instructionLines.length; i++)
				{
					// Drawing starts at instructionScroll, and each line sits 12 px below the one
					// before. The first visible line is at y = 75, and lines that fall past the
					// bottom are cut off by the clip.
					game.textFont.drawText(g, game.instructionLines[i], 10, 75 + (i - game.instructionScroll) * 12, Graphics.LEFT | Graphics.TOP);
				}
				game.buttonFont.drawText(g, "Menu(*)", 12, game.screenHeight - 15, Graphics.LEFT | Graphics.TOP);
			
				break;
			case 5:
				//score screen
				// clear screen
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
				// blit framework screen
				g.drawImage(game.menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				// draw score title
				game.titleFont.drawText(g, "Total Wins", game.screenWidth / 2, 60, Graphics.HCENTER | Graphics.TOP);
			
				// draw total wins
				if (game.totalWins < 10)
				{
					// Single digits are centred. Two digits go at x = 50 and x = 78; for 47, digit
					// 4 goes at 50 and digit 7 at 78. A total of 1000 or more matches no branch,
					// so no number is drawn.
					g.drawImage(game.scoreDigits[game.totalWins], game.screenWidth / 2, game.screenHeight / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
				}
				else if (game.totalWins >= 10 && game.totalWins < 100)
				{
					g.drawImage(game.scoreDigits[game.totalWins / 10], 50, game.screenHeight / 2 + 20, Graphics.LEFT | Graphics.VCENTER);
					g.drawImage(game.scoreDigits[game.totalWins % 10], 78, game.screenHeight / 2 + 20, Graphics.LEFT | Graphics.VCENTER);
				}
				else if (game.totalWins >= 100 && game.totalWins < 1000)
				{
					// Three digits sit 56 px apart around the centre. For 253, digit 3 goes at
					// 142, digit 5 at 86 and digit 2 at 30.
					g.drawImage(game.scoreDigits[game.totalWins % 10], game.screenWidth / 2 + 56, game.screenHeight / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(game.scoreDigits[(game.totalWins % 100) / 10], game.screenWidth / 2, game.screenHeight / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(game.scoreDigits[game.totalWins / 100], game.screenWidth / 2 - 56, game.screenHeight / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
				}
				game.buttonFont.drawText(g, "Menu(*)", 12, game.screenHeight - 15, Graphics.LEFT | Graphics.TOP);
			
				break;
			case 6:
				// game score screen
				// clear screen
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
				// blit framework screen
				g.drawImage(game.menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);				
				// draw highscore title
				game.titleFont.drawText(g, "Globe Score", game.screenWidth / 2, 58, Graphics.HCENTER | Graphics.TOP);
				// draw high score
				game.textFont.drawText(g, "Retrieval of Global", 10, 80, Graphics.LEFT | Graphics.TOP);
				game.textFont.drawText(g, "Scorecard depends on", 10, 80 + 12, Graphics.LEFT | Graphics.TOP);		
				game.textFont.drawText(g, "carrier network and ", 10, 80 + 24, Graphics.LEFT | Graphics.TOP);		
				game.textFont.drawText(g, "handset compatibility.", 10, 80 + 36, Graphics.LEFT | Graphics.TOP);		
				game.buttonFont.drawText(g, "Back(#)", game.screenWidth - 12, game.screenHeight - 15, Graphics.RIGHT | Graphics.TOP);
				game.buttonFont.drawText(g, "Continue(*)", 12, game.screenHeight - 15, Graphics.LEFT | Graphics.TOP);
				break;
			case 7:
				// about screen
				// clear creen
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
				// blit framework screen				
				g.drawImage(game.menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				// draw about title
				game.titleFont.drawText(g, "About Kestrel Games", game.screenWidth / 2, 58, Graphics.HCENTER | Graphics.TOP);
				// draw about text
				for (int i = 0; i < game.aboutLines.length; i++)
				{
					game.textFont.drawText(g, game.aboutLines[i], 10, 72 + i * 12, Graphics.LEFT | Graphics.TOP);
				}
				// display buttons
				game.buttonFont.drawText(g, "Menu(*)", 12, game.screenHeight - 15, Graphics.LEFT | Graphics.TOP);
				break;
			case 10:
				//get game mode
				game.selectionMode = 1;
				game.cpuMatch = 0;
						
				// clear screen
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			
				// blit framework screen
				g.drawImage(game.menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				break;
			case 13:
				// post score screen
				game.selectionMode = 1;
				// Same flag reset as state 10, so leaving this prompt back to the menu also forces
				// a fresh match on the next Play.
				game.cpuMatch = 0;
				// blit framework screen
				g.drawImage(game.menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				// display prompt
				game.textFont.drawText(g, "Submit your score to", 11, game.screenHeight / 2 - 24, Graphics.LEFT | Graphics.TOP);
				game.textFont.drawText(g, "compete with gamers all", 11, game.screenHeight / 2 - 12, Graphics.LEFT | Graphics.TOP);
				game.textFont.drawText(g, "around the globe. (This", 11, game.screenHeight / 2, Graphics.LEFT | Graphics.TOP);
				game.textFont.drawText(g, "feature will depend on", 11, game.screenHeight / 2 + 12, Graphics.LEFT | Graphics.TOP);
				game.textFont.drawText(g, "carrier networks and", 11, game.screenHeight / 2 + 24, Graphics.LEFT | Graphics.TOP);
				game.textFont.drawText(g, "handset compatibility)", 11, game.screenHeight / 2 + 36, Graphics.LEFT | Graphics.TOP);
				game.buttonFont.drawText(g, "Yes(*)", 12, game.screenHeight - 15, Graphics.LEFT | Graphics.TOP);
				game.buttonFont.drawText(g, "No(#)", game.screenWidth - 12, game.screenHeight - 15, Graphics.RIGHT | Graphics.TOP);
				break;
			case 15:
				// clear screen
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);			
				// blit framework screen	
				g.drawImage(game.menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);

				// display menu title
				game.titleFont.drawText(g, "Menu Screen", game.screenWidth / 2, 60, Graphics.HCENTER | Graphics.TOP);
				// display screen options
				for (int i = 0; i < game.menuScreen.length; i++)
				{
					// In-match menu. Items sit 20 px apart from y = 85, and screenIndex picks the
					// highlighted entry that handleSelect() acts on in state 15.
					if (i == game.screenIndex)
						game.buttonFont.drawText(g, game.menuScreen[i], game.screenWidth / 2, 85 + i * 20, Graphics.HCENTER | Graphics.TOP);
					else
						game.titleFont.drawText(g, game.menuScreen[i], game.screenWidth / 2, 85 + i * 20, Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 48:
				// Progress counts up by one per frame below, so the bar is drawn for values 0 to
				// 20 and the handover starts once it reaches 21.
				if (game.loadProgress() > 20)
				{
					// The isLoaded() guard means gameCanvas.loadImages() runs once per match.
					// resetGame() clears the flag, so the next match loads again.
					if (!game.isLoaded())
					{
						game.gameCanvas.loadImages();
						game.setLoaded(true);
					}
				
					// If the game canvas is not ready yet, the frame is left blank. Progress stays
					// above 20, so every later frame retries this check.
					if (game.isCanvasReady())
					{
						// switch display
						game.display.setCurrent(game.gameCanvas);
						if (game.pendingReset)
						{
							game.gameCanvas.resetFormation();
						}
					
						game.setLoadProgress(0);
					
						// Sets up the match: state 20, cameraX = 89, phase 4 and subPhase 0.
						// Progress goes back to 0 so the next visit to state 48 starts an empty
						// bar.
						game.state = 20;
							
						game.cameraX = 89;
						game.phase = 4;
						game.subPhase = 0;
						break;
					}
					// still waiting: nothing is drawn this frame
					break;
				}
				// clear screen
				g.drawImage(game.introImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		
				// draw loading rectangle
				g.setColor(0, 0, 0);
				g.drawRect(38, 194, 106, 8);
				g.setColor(255, 0, 0);
				// The width is progress * 5, at most 20 * 5 = 100 px inside the 106-px outline.
				g.fillRect(39, 195, game.loadProgress() * 5, 7);
				game.setLoadProgress(game.loadProgress() + 1);	
				break;
			case 49:
				// draw framework screen
				g.drawImage(game.menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				// draw flag pics
				for (int i = 0; i < 30; i++)
				{
					// Flags 0 to 29 form 5 rows of 6 on a 24-px pitch starting at (20, 70). Flags
					// 30 and 31 sit on row 5 at x = 68 and x = 92, which are grid columns 2 and 3.
					g.drawImage(game.flagImages[i], 20 + (i % 6) * 24, 70 + (i / 6) * 24, Graphics.LEFT | Graphics.TOP);
				}
				// draw the last two flags
				g.drawImage(game.flagImages[30], 68, 190, Graphics.LEFT | Graphics.TOP);
				g.drawImage(game.flagImages[31], 92, 190, Graphics.LEFT | Graphics.TOP);
				// draw selection icon
				if (game.selectRow == 0)
				{
					// Row 0 needs no row offset, because team index = selectRow * 6 + selectCol
					// reduces to selectCol. The name label sits 7 px right of the cursor's left
					// edge and 14 px above it.
					g.drawImage(game.selectImage, 20 + game.selectCol * 24, 70 + game.selectRow * 24, Graphics.LEFT | Graphics.TOP);
					// draw player team name
					game.textFont.drawText(g, game.teamData[0][game.selectCol].toUpperCase(), 27 + game.selectCol * 24, 56, Graphics.HCENTER | Graphics.TOP);
				}
				else if (game.selectRow == 5)
				{
					// On row 5, selectCol is only 0 or 1 and is drawn 2 columns further right.
					// Team index 5 * 6 + 1 = 31 picks the last flag.
					g.drawImage(game.selectImage, 20 + (game.selectCol + 2) * 24, 70 + game.selectRow * 24, Graphics.LEFT | Graphics.TOP);
					// draw player team name
					game.textFont.drawText(g, game.teamData[0][game.selectRow * 6 + game.selectCol].toUpperCase(), 27 + (game.selectCol + 2) * 24, 56 + game.selectRow * 24, Graphics.HCENTER | Graphics.TOP);
				}
				else
				{
					g.drawImage(game.selectImage, 20 + game.selectCol * 24, 70 + game.selectRow * 24, Graphics.LEFT | Graphics.TOP);
					// draw player team name
					game.textFont.drawText(g, game.teamData[0][game.selectRow * 6 + game.selectCol].toUpperCase(), 27 + game.selectCol * 24, 56 + game.selectRow * 24, Graphics.HCENTER | Graphics.TOP);
				}
				// For the first 30 frames the CPU cursor jumps to a random cell each frame. It
				// then holds its last pick for 20 frames, and after that the screen moves to the
				// versus screen (state 51).
				if (game.cpuPicking)
				{
					if (game.cpuTick < 30)
					{
						// nextInt() % 5 lies in -4 to 4, and Math.abs folds it to 0 to 4, so the
						// CPU team index is at most 4 * 6 + 4 = 28. The CPU may land on the
						// player's own team.
						game.cpuCol = Math.abs(game.random.nextInt() % 5);
						game.cpuRow = Math.abs(game.random.nextInt() % 5);
						g.drawImage(game.selectImage, 20 + game.cpuCol * 24, 70 + game.cpuRow * 24, Graphics.LEFT | Graphics.TOP);
						// draw cpu team name
						game.textFont.drawText(g, "CPU", 27 + game.cpuCol * 24, 57 + game.cpuRow * 24, Graphics.HCENTER | Graphics.TOP);
						game.cpuTick++;
					}
					else if (game.cpuTick >= 30 && game.cpuTick < 50)
					{
						g.drawImage(game.selectImage, 20 + game.cpuCol * 24, 70 + game.cpuRow * 24, Graphics.LEFT | Graphics.TOP);
						// draw cpu team name
						game.textFont.drawText(g, "CPU", 27 + game.cpuCol * 24, 57 + game.cpuRow * 24, Graphics.HCENTER | Graphics.TOP);
						game.cpuTick++;
					}
					else
					{
						game.state = 51;
						game.cpuTick = 0;
					}
				}
				break;
			case 50:		
				
				// fill black background
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
				// draw game bg image
				g.drawImage(game.gameBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				// draw selection mask
				for (int i = 0; i < 8; i++)
				{
					for (int j = 0; j < 8; j++)
					{
						// An 8 by 8 tiling at 22 by 26 px covers 176 by 208, the whole logical
						// screen.
						g.drawImage(game.maskImage, i * 22, j * 26, Graphics.LEFT | Graphics.TOP);
					}
				}
				// draw Selection title
				g.setColor(0);
				// A black strip 15 px high keeps the title readable over the mask.
				g.fillRect(0, 0, game.screenWidth, 15);
				game.titleFont.drawText(g, "Select Configuration", game.screenWidth / 2, 2, Graphics.HCENTER | Graphics.TOP);
				// draw the configuration options, framing the selected one
				if (game.configIndex == 0)
				{
					// The selected configuration gets a white frame, and its images are drawn 2 px
					// higher than in the unselected layout below. configIndex runs from 0 to 2 and
					// matches the three rows at y = 16, 68 and 120.
					g.setColor(255, 255, 255);
					g.drawRect(5, 16, 163, 42);
					g.drawImage(game.num4Image, 9, 22, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.dashImage, 48, 38, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.num3Image, 67, 22, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.dashImage, 105, 38, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.num3Image, 129, 22, Graphics.LEFT | Graphics.TOP);
				}
				else
				{
					g.drawImage(game.num4Image, 9, 24, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.dashImage, 48, 40, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.num3Image, 67, 24, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.dashImage, 105, 40, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.num3Image, 129, 24, Graphics.LEFT | Graphics.TOP);
				}
				if (game.configIndex == 1)
				{
					g.setColor(255, 255, 255);
					g.drawRect(5, 68, 163, 42);
					g.drawImage(game.num3Image, 9, 72, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.dashImage, 48, 86, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.num4Image, 67, 72, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.dashImage, 105, 86, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.num3Image, 129, 72, Graphics.LEFT | Graphics.TOP);
				}
				else
				{
					g.drawImage(game.num3Image, 9, 74, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.dashImage, 48, 88, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.num4Image, 67, 74, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.dashImage, 105, 88, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.num3Image, 129, 74, Graphics.LEFT | Graphics.TOP);
				}
				if (game.configIndex == 2)
				{
					g.setColor(255, 255, 255);
					g.drawRect(5, 120, 163, 42);
					g.drawImage(game.num5Image, 9, 124, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.dashImage, 48, 138, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.num3Image, 67, 124, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.dashImage, 105, 138, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.num2Image, 129, 124, Graphics.LEFT | Graphics.TOP);
				}
				else
				{
					g.drawImage(game.num5Image, 9, 126, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.dashImage, 48, 140, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.num3Image, 67, 126, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.dashImage, 105, 140, Graphics.LEFT | Graphics.TOP);
					g.drawImage(game.num2Image, 129, 126, Graphics.LEFT | Graphics.TOP);
				}
				break;
			case 51:
				//blit framework screen
				g.drawImage(game.menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				// draw vs
				g.drawImage(game.vsImage, game.screenWidth / 2, 120, Graphics.HCENTER | Graphics.TOP);
				// draw player team name
				game.buttonFont.drawText(g, game.teamData[0][game.selectRow * 6 + game.selectCol], game.screenWidth / 2, 105, Graphics.HCENTER | Graphics.TOP);
				// draw cpu team name
				game.buttonFont.drawText(g, game.teamData[0][game.cpuRow * 6 + game.cpuCol], game.screenWidth / 2, 180, Graphics.HCENTER | Graphics.TOP);
				// draw player team color
				if (game.teamData[1][game.selectRow * 6 + game.selectCol].equals("r"))
				{
					// teamData[1] holds a one-letter colour code per team. Only r, b, y, g and p
					// draw a kit, so any other code leaves the kit area empty.
					g.drawImage(game.redImage, game.screenWidth / 2, 70, Graphics.HCENTER | Graphics.TOP);
				}
				if (game.teamData[1][game.selectRow * 6 + game.selectCol].equals("b"))
				{
					g.drawImage(game.blueImage, game.screenWidth / 2, 70, Graphics.HCENTER | Graphics.TOP);
				}
				if (game.teamData[1][game.selectRow * 6 + game.selectCol].equals("y"))
				{
					g.drawImage(game.yellowImage, game.screenWidth / 2, 70, Graphics.HCENTER | Graphics.TOP);
				}
				if (game.teamData[1][game.selectRow * 6 + game.selectCol].equals("g"))
				{
					g.drawImage(game.greenImage, game.screenWidth / 2, 70, Graphics.HCENTER | Graphics.TOP);
				}
				if (game.teamData[1][game.selectRow * 6 + game.selectCol].equals("p"))
				{
					g.drawImage(game.purpleImage(), game.screenWidth / 2, 70, Graphics.HCENTER | Graphics.TOP);
				}
				// draw cpu team color
				if (!game.teamData[1][game.selectRow * 6 + game.selectCol].equals(game.teamData[1][game.cpuRow * 6 + game.cpuCol]))
				{
					// The CPU kit is drawn from its own code only when it differs from the
					// player's.
					if (game.teamData[1][game.cpuRow * 6 + game.cpuCol].equals("r"))
					{
						g.drawImage(game.redImage, game.screenWidth / 2, 145, Graphics.HCENTER | Graphics.TOP);
					}
					if (game.teamData[1][game.cpuRow * 6 + game.cpuCol].equals("b"))
					{
						g.drawImage(game.blueImage, game.screenWidth / 2, 145, Graphics.HCENTER | Graphics.TOP);
					}
					if (game.teamData[1][game.cpuRow * 6 + game.cpuCol].equals("y"))
					{
						g.drawImage(game.yellowImage, game.screenWidth / 2, 145, Graphics.HCENTER | Graphics.TOP);
					}
					if (game.teamData[1][game.cpuRow * 6 + game.cpuCol].equals("g"))
					{
						g.drawImage(game.greenImage, game.screenWidth / 2, 145, Graphics.HCENTER | Graphics.TOP);
					}
					if (game.teamData[1][game.cpuRow * 6 + game.cpuCol].equals("p"))
					{
						g.drawImage(game.purpleImage(), game.screenWidth / 2, 145, Graphics.HCENTER | Graphics.TOP);
					}
				}
				else
				{
					// When both teams share a colour code, the CPU is shown in purple, or in blue
					// if the shared code is purple, so the two kits always look different.
					if (game.teamData[1][game.selectRow * 6 + game.selectCol].equals("p"))
					{
						g.drawImage(game.blueImage, game.screenWidth / 2, 145, Graphics.HCENTER | Graphics.TOP);
					}
					else
					{
						g.drawImage(game.purpleImage(), game.screenWidth / 2, 145, Graphics.HCENTER | Graphics.TOP);
					}
				}
				break;
			case 1000:
				// blit framework screen ask sound on/off
				g.setColor(255, 255, 255);
				// The sound question is answered with * (yes) or # (no) in keyPressed().
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			
				g.drawImage(game.soundImage, game.screenWidth / 2, game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			
				g.setColor(0);
				g.fillRect(0, game.screenHeight - 20, game.screenWidth, 20);
			
				game.buttonFont.drawText(g, "Yes(*)", 10, game.screenHeight - 18, Graphics.LEFT | Graphics.TOP);
				game.buttonFont.drawText(g, "No(#)", game.screenWidth - 10, game.screenHeight - 18, Graphics.RIGHT | Graphics.TOP);
				break;
		}
	}
			
	public final void keyPressed(int keyCode) {
		// negative codes are the handset's direction, fire and soft keys
		switch(keyCode) {
		// Each case pairs a negative code, the handset's direction, fire or soft key, with the
		// matching number key, so both keys behave the same.
		case -1:
		case Canvas.KEY_NUM2:
			
			// Menu indexes wrap: moving up from item 0 goes to the last item.
			if (game.state == 2) {
				game.menuIndex--;
				if (game.menuIndex < 0)
				{
					game.menuIndex = game.mainMenu.length - 1;
				}
			}
			else if (game.state == 15)
			{
				game.screenIndex--;
				if (game.screenIndex < 0)
				{
					game.screenIndex = game.menuScreen.length - 1;
				}
			}
			// This chain and the team selection check below are separate if statements. States
			// never overlap, so only one branch acts per key press.
			if (game.state == 3)
			{
				if (game.instructionScroll > 0)
					game.instructionScroll--;
			}
			else if (game.state == 4)
			{
				if (game.scrollOffset > 0)
					game.scrollOffset--;
			}			
			else if (game.state == 50)
			{
				if (game.configIndex == 0)
					game.configIndex = 2;
				else
					game.configIndex--;
			}
			// game team selection
			if (game.state == 49 && !game.cpuPicking)
			{
				// Leaving row 5 upward adds 2 to the column so the cursor keeps its x position;
				// row 5 column 0 becomes row 4 column 2.
				if (game.selectRow > 0)
				{
					if (game.selectRow == 5)
					{
						game.selectCol += 2;
					}
					game.selectRow--;
				}
				else
				{
					// Moving up from row 0 wraps to row 5. Columns 0 to 2 land on flag 30 and
					// columns 3 to 5 on flag 31.
					if (game.selectCol <= 2)
					{
						game.selectRow = 5;
						game.selectCol = 0;
					}
					else
					{
						game.selectRow = 5;
						game.selectCol = 1;
					}
				}
			}
			break;
			
		case -2:
		case Canvas.KEY_NUM8:
			
				
			// Moving down past the last item wraps to item 0.
			if (game.state == 2)
			{
				game.menuIndex++;
				if (game.menuIndex > game.mainMenu.length - 1)
					game.menuIndex = 0;
			}
			else if (game.state == 15)
			{
				game.screenIndex++;
				if (game.screenIndex > game.menuScreen.length - 1)
					game.screenIndex = 0;
			}
			if (game.state == 3)
			{
				if (game.instructionScroll < game.instructionLines.length - 1)
					game.instructionScroll++;
			}
			else if (game.state == 50)
			{
				if (game.configIndex == 2)
					game.configIndex = 0;
				else
					game.configIndex++;
			}
			// game team selection
			if (game.state == 49 && !game.cpuPicking)
			{
				// Row 4 drops onto the two-flag row by the same split used for moving up. From row
				// 5, the column goes back up by 2 and the cursor wraps to row 0.
				if (game.selectRow < 4)
				{
					game.selectRow++;
				}
				else if (game.selectRow == 4 && game.selectCol <= 2)
				{
					game.selectRow = 5;
					game.selectCol = 0;		
				}
				else if (game.selectRow == 4)
				{
					game.selectRow = 5;
					game.selectCol = 1;		
				}
				else
				{
					game.selectCol += 2;
					game.selectRow = 0;
				}
			}
				
			break;
			
		case -4:
		case Canvas.KEY_NUM6:
			// Volume changes only while the sound entry (item 2) is highlighted and sound is on.
			// Levels 0 to 5 map to 0 to 100 on the volume control, in steps of 20.
			if (game.state == 2 && game.menuIndex == 2 && game.soundOn)
			{
				if (game.volume < 5)
				{
					game.volume++;
					game.volumeControl.setLevel(game.volume * 20);
				}
			}
			// game team selection
			else if (game.state == 49 && !game.cpuPicking)
			{
				// Right wraps from column 5 to 0. On row 5, which has only columns 0 and 1, it
				// wraps from 1 to 0.
				if (game.selectCol < 5)
				{
					if (game.selectRow == 5 && game.selectCol == 1)
					{
						game.selectCol = 0;
					}
					else
					{
						game.selectCol++;
					}
				}
				else
				{
					game.selectCol = 0;
				}
			}
			break;
		
		case -3:	
		case Canvas.KEY_NUM4:
			if (game.state == 2 && game.menuIndex == 2 && game.soundOn)
			{
				if (game.volume > 0)
				{
					game.volume--;
					game.volumeControl.setLevel(game.volume * 20);
				}
			}
			// game team selection
			else if (game.state == 49 && !game.cpuPicking)
			{
				// Left wraps from column 0 to the row's last column: 1 on row 5, 5 elsewhere.
				if (game.selectCol > 0)
				{
					game.selectCol--;
				}
				else
				{
					if (game.selectRow == 5)
					{
						game.selectCol = 1;
					}
					else
					{
						game.selectCol = 5;
					}
				}		
			}
			break;
		
		case -5:
		case Canvas.KEY_NUM5:
			// Fire and 5 act as select everywhere except the three score screens, where they
			// behave like the * soft key below.
			if (game.state != 10 && game.state != 6 && game.state != 13)
			{
				// handle select command
				handleSelect();
			}
			else if (game.state == 6)
			{
				//create highscore screen
				game.highScoreCanvas = new HighScoreCanvas(game);
				// Moves to the high-score screen. The new canvas is created fresh each time, with
				// animTick set to 1 before it is shown.
				game.state = 12;
				game.highScoreCanvas.animTick = 1;
				game.display.setCurrent(game.highScoreCanvas);
			}
			else if (game.state == 13)
			{
				// hand the score over
				game.scoreForm.setScore(game.totalWins);
				// switch display to score screen
				game.display.setCurrent(game.scoreForm);
			}
			else if (game.state == 10)
			{
				// post score
				game.state = 13;
			}
			break;
		
		case -7:
		case Canvas.KEY_POUND:
			// Answers the sound prompt with no. The menu label is set to match, and the intro
			// screen follows.
			if (game.state == 1000)
			{	
				game.mainMenu[2] = "Sound Off";
				game.soundOn = false;
				game.state = 1;
			}
			else if (game.state == 6)
			{
				game.state = 2;
			}
			else if (game.state == 13)
			{
				// hand the score over
				game.scoreForm.setScore(game.totalWins);
				// In the score prompt, # sets the score, calls submit() on the form and returns to
				// the main menu.
				game.scoreForm.submit();
				game.state = 2;
			}
			break;
		case -6:
		case Canvas.KEY_STAR:
			// On states 10, 6 and 13 this key does what fire/5 does there; on every other state it
			// acts as select.
			if (game.state == 10 || game.state == 6 || game.state == 13)
			{
				if (game.state == 6)
				{
					//create highscore screen
					game.highScoreCanvas = new HighScoreCanvas(game);
					game.state = 12;
					game.highScoreCanvas.animTick = 1;
					game.display.setCurrent(game.highScoreCanvas);
				}
				else if (game.state == 13)
				{
					// hand the score over
					game.scoreForm.setScore(game.totalWins);
					// switch display to score screen
					game.display.setCurrent(game.scoreForm);
				}
				else if (game.state == 10)
				{
					// post score
					game.state = 13;
				}
			}
			else
			{
				// handle select command
				handleSelect();
			}
			break;
		}
	}
	
	/**
	 * Carries out select for the current state. On the team picker it only sets cpuPicking, which
	 * starts the CPU pick in paint(). The other states change state, switch displays or, from the
	 * menus, exit the app.
	 */
	private void handleSelect()
	{	
		// Answers the sound prompt with yes and starts the music. Any failure to start is ignored,
		// and the method returns at once.
		if (game.state == 1000)
		{
			
			game.mainMenu[2] = "Sound On";
			game.soundOn = true;
			game.state = 1;
			try {
				game.music.start();
			} catch (Exception e)
			{
			}
			return;
		}
		else if (game.state == 1)
		{
			// switch to menu state and render
			game.state = 2;
		}
		else
		{
			if (game.state == 2)
			{
				// Play. resetGame() sets state to 20, so the state chosen at the end of this
				// branch must be assigned after it.
				if (game.menuIndex == 0)
				{			
					// if menu was changed from title then reset game
					if (game.selectionMode == 1)
					{
						resetGame();
						game.selectionMode = 0;
					}
					
					// stop menu music
					try {
						// Menu music stops before any match screen, and a failure is ignored.
						game.music.stop();
					} catch (Exception e)
					{
					}
					
					// pick teams, or go straight to the match
					if (game.cpuMatch == 0)
					{
						// With cpuMatch at 0 the player picks teams first. Otherwise the match
						// resumes straight on the game canvas.
						game.state = 49;
					
					}
					else
					{
						game.state = 20;
						game.display.setCurrent(game.gameCanvas);
					}
				}
				else if (game.menuIndex == 2)
				{
					// Toggles the label between the two literals used in this class, then starts
					// or stops the music to match the new soundOn value.
					game.mainMenu[2] = (game.mainMenu[2] == "Sound On" ? "Sound Off" : "Sound On");// visa versa
					game.soundOn = !game.soundOn;
					if (game.soundOn)
					{
						try {
							game.music.start();
						} catch (MediaException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						try {
							game.music.stop();
						} catch (MediaException e)
						{
							e.printStackTrace();
						}
					}
					game.state = 2;
				}
				else if (game.menuIndex == game.mainMenu.length -1)
				{
					// The last menu item quits: the music is closed first, then the app is
					// destroyed and the system notified.
					try {
						game.music.close();
					} catch (Exception e)
					{
						System.out.println("cannot stop");
					}
					game.destroyApp(false);
					game.notifyDestroyed();
				}
				else
				{
					// The remaining items map to states by position. For example, item 1 leads to
					// 3 (instructions), item 3 to 5 (total wins), item 4 to 6 and item 5 to 7.
					// Reordering mainMenu changes which screen opens.
					game.state  = 2 + game.menuIndex;
				}
			}
			else if (game.state == 15)
			{
				// Item 0 resumes the match. Item 1 resets it and goes back to team selection with
				// cpuMatch set to 1.
				if (game.screenIndex == 0)
				{
					game.state = 20;
					game.display.setCurrent(game.gameCanvas);
				}
				else if (game.screenIndex == 1)
				{
					resetGame();
					game.selectionMode = 0;
					game.cpuMatch = 1;
					game.state = 49;
				}
				else if (game.screenIndex == 2)
				{
					// Back to the main menu with selectionMode set to 1, so the next Play resets
					// the match.
					game.selectionMode = 1;
					game.cpuMatch = 0;
					game.state = 2;
				}
				else if (game.screenIndex == 3)
				{
					try {
						game.music.close();
					} catch (Exception e)
					{
						System.out.println("cannot stop");
					}
					game.destroyApp(false);
					game.notifyDestroyed();
				}
			}
			else if (game.state == 49 && !game.cpuPicking)
			{
				// select player team
				game.cpuPicking = true;			
			}
			else if (game.state == 50)
			{
				// Confirming a configuration starts match loading. Confirming the versus screen
				// leads to the configuration screen, so the order is picker (49), versus (51),
				// configuration (50), loading (48).
				game.state = 48;
			}
			else if (game.state == 51)
			{
				game.state = 50;
			}
			else if (game.state == 3 || game.state == 5 || game.state == 7)
			{
				// Leaving the text screens resets both scroll offsets, so each screen opens at its
				// top next time.
				game.state = 2;
				game.instructionScroll = 0;
				game.scrollOffset = 0;
			}
		}
	}
	
	/**
	 * Puts every match variable back to its kick-off value, points the four carrier and chaser
	 * references at index 5 and 6 players as run() does, and sets state to 20. Callers that want
	 * another screen must set state after calling this.
	 */
	public final void resetGame()
	{
		// reset game variables 
		FederationCupFootball_N60.setScorePanelShown(game, false);
		FederationCupFootball_N60.setScorePanelHiding(game, false);
		game.pendingReset = false;
		game.cpuPicking = false;
		FederationCupFootball_N60.setGoalBannerTimer(game, 0);
		game.throwInSide = 0;
		FederationCupFootball_N60.setGoldenGoalWon(game, false);
		// The ball starts at x = 88, y = 104, and its drawn y starts at the same 104.
		game.ballX = 88;
		game.ballY = 89 + 15;
		game.ballDrawY = 89 + 15;
		game.frameCounter = 0;
		game.possessionCooldown = 0;
		game.seconds = 0;
		game.aiTick = 0;
		game.freeKickBannerTimer = 0;
		game.keeperRestartTimer = 0;
		game.throwInCooldown = 0;
		game.ballIdleCycles = 0;
		game.saveTimer = 0;
		game.goalPause = 0;
		game.matchOver = 0;
		game.playStopped = 0;
		game.formationMode = 1;
		game.possession = 0;
		// The default configuration is the middle row on the configuration screen.
		game.configIndex = 1;
		game.userScore = 0;
		game.opponentScore = 0;
		game.ballState = 0;
		game.lastPossession = 0;
		game.freeKickTeam = 0;
		game.goalKickTeam = 0;
		game.goalKickActive = 0;
		game.passTarget = 0;
		game.requestedAction = 0;
		game.shotSpeed = 6;
		game.shotResult = 0;
		game.shotPastLine = 0;
		game.keeperRestart = 0;
		game.kickingTeam = 0;
		game.userKickerIndex = 0;
		game.opponentKickerIndex = 0;
		game.underPressure = 0;
		game.nearbyDefenders = 0;
		game.carrierIndex = 0;
		game.opponentCarrierIndex = 0;
		game.phase = 0;
		game.subPhase = 0;
		game.cameraX = 0;
		game.cameraY = 0;
		game.formationFocus = 0;
		game.penaltyTurn = 0;
		game.penaltyReset = 0;
		game.penaltyCount = 0;
		game.targetX = 0;
		game.targetY = 0;
		game.freeKickPlaced = 0;
		game.suddenDeath = 0;
		game.lobStepX = 0;
		game.lobStepY = 0;
		game.keeperDive = 0;
		game.flightTick = 0;
		game.shadowHeight = 0;
		game.ballHeight = 0;
		game.lobDirectionX = 0;
		game.ballDirection = 0;
		game.penaltyWaiting = 0;
		game.userShotDirection = 0;
		game.opponentShotDirection = 0;
		game.ballFrame = 0;
		game.passChoice = 0;
		game.opponentPassTarget = 0;
		game.activePlayer = game.userPlayers[5];
		game.opponentCarrier = game.userPlayers[5];
		game.firstChaser = game.opponentPlayers[5];
		game.secondChaser = game.opponentPlayers[6];
		
		game.state = 20;
		game.minutes = 0;
		game.paused = false;
		// Clearing the loaded flag makes state 48 call gameCanvas.loadImages() again before the
		// next match.
		game.setLoaded(false);
	}
}
