/*
 * Runs a football match on a full-screen canvas: each unpaused paint call advances the simulation
 * by one frame and then draws it. Match state lives in fields of the FederationCupFootball_N60
 * object given to the constructor and in its static members. paint updates that state in an order
 * later steps rely on: clock, pitch, controlled and chasing players, opponent decisions, throw-ins
 * and goal lines, updateBall, possession pickup, goal kicks, sprites, pass-target scan, keepers
 * and team AI, then HUD, camera and score panel. keyPressed only records requests that the next
 * paint carries out. The constructor's thread loads HUD images in run, and loadImages fills the
 * team sprite arrays.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Canvas whose paint method is the match loop. The Runnable run method is used by the thread
 * that the constructor starts, and it only loads images.
 */
public final class GameCanvas extends Canvas
    implements Runnable
{

    /**
     * Background image of the score panel. It is drawn twice per frame, once behind each team's
     * row, and is loaded in run.
     */
    private Image scoreBackground;
    /**
     * Left x of the sliding score panel. run parks it at screenWidth + 20, off the right edge.
     * paint slides it left in 5-pixel steps to 51 or less, then back right until it reaches
     * screenWidth + 50, and parks it again.
     */
    private int scoreX;
    /**
     * Banner drawn at screen centre on the frame where 90 minutes end with the scores level.
     */
    private Image goldenImage;
    /**
     * Banner drawn while a goal kick is pending or flying and the ball's world x is between 43 and
     * 140.
     */
    private Image greatSaveImage;
    /**
     * Banner drawn while freeKickBannerTimer is below 40 and a free kick is set for either side.
     */
    private Image freeKickImage;
    /**
     * Shared match state. Almost every method here reads and writes its fields directly, so the
     * order of calls inside paint decides which values each step sees.
     */
    private FederationCupFootball_N60 game;

    /**
     * Keeps the midlet, switches the canvas to full screen and starts a thread on run to load the
     * HUD images. run reports completion through setCanvasReady only after every one of those
     * images has loaded.
     */
    public GameCanvas(FederationCupFootball_N60 midlet)
    {
        game = midlet;
        setFullScreenMode(true);
        new Thread(this).start();
    }

    /**
     * Fills the four sprite arrays on game. Each team loads 32 images named by a resource prefix
     * plus each entry of frameNames, and 12 more plus each entry of kickFrameNames, giving 44 per
     * team. A team's prefix is teamData[1] at index row * 6 + column of its selection, so the grid
     * is six wide: row 2, column 3 gives index 15. selectRow/selectCol and cpuRow/cpuCol must be
     * set first. paint draws every player from these arrays.
     */
    public final void loadImages()
    {
        // The resource path is "/" + prefix + frame name with no separator between prefix and
        // frame name.
        String userKit = FederationCupFootball_N60.teamData[1][(FederationCupFootball_N60.selectRow * 6) + FederationCupFootball_N60.selectCol];
        String opponentKit = FederationCupFootball_N60.teamData[1][(FederationCupFootball_N60.cpuRow * 6) + FederationCupFootball_N60.cpuCol];
        try
        {
            // User running/standing frames. All 32 are indexed by the Player drawing methods
            // through game.userFrames.
            for(int i = 0; i < 32; i++)
                game.userFrames[i] = Image.createImage("/" + userKit + game.frameNames[i]);

            // User kick frames. drawKick picks among these using the shot direction.
            for(int i = 0; i < 12; i++)
                game.userKickFrames[i] = Image.createImage("/" + userKit + game.kickFrameNames[i]);

            // when both teams share a kit the opponent gets an alternate one
            if(FederationCupFootball_N60.teamData[1][(FederationCupFootball_N60.selectRow * 6) + FederationCupFootball_N60.selectCol].equals(FederationCupFootball_N60.teamData[1][(FederationCupFootball_N60.cpuRow * 6) + FederationCupFootball_N60.cpuCol]))
                if(FederationCupFootball_N60.teamData[1][(FederationCupFootball_N60.selectRow * 6) + FederationCupFootball_N60.selectCol].equals("p"))
                {
                    // Both sides share a prefix. A "p" user kit sends the opponent to the "b" set,
                    // and any other shared prefix sends it to "p". In both cases the opponent's
                    // prefix differs from the user's, so the two teams never load the same one.
                    for(int i = 0; i < 32; i++)
                        game.opponentFrames[i] = Image.createImage("/b" + game.frameNames[i]);

                    for(int i = 0; i < 12; i++)
                        game.opponentKickFrames[i] = Image.createImage("/b" + game.kickFrameNames[i]);

                } else
                {
                    // The shared prefix is not "p", so loading "p" for the opponent is enough to
                    // tell the sides apart.
                    for(int i = 0; i < 32; i++)
                        game.opponentFrames[i] = Image.createImage("/p" + game.frameNames[i]);

                    for(int i = 0; i < 12; i++)
                        game.opponentKickFrames[i] = Image.createImage("/p" + game.kickFrameNames[i]);

                }
            else
            {
                // The prefixes already differ, so the opponent loads its own kit.
                for(int i = 0; i < 32; i++)
                    game.opponentFrames[i] = Image.createImage("/" + opponentKit + game.frameNames[i]);

                for(int i = 0; i < 12; i++)
                    game.opponentKickFrames[i] = Image.createImage("/" + opponentKit + game.kickFrameNames[i]);

            }
            // Asks the VM to collect garbage once up to 88 images have been created in quick
            // succession.
            System.gc();
        }
        catch(IOException err)
        {
            // A missing resource ends loading at that image. The exception is printed and not
            // rethrown, so the caller returns normally, and the entries after the failing one keep
            // their previous contents.
            err.printStackTrace();
        }
    }

    /**
     * Advances the match by one frame and draws it. When unpaused, every step mutates game in
     * place. For example, updateBall runs after the throw-in and goal-line checks have moved the
     * ball, and before the possession pickup tests read its new position.
     */
    public final void paint(Graphics g)
    {
        // A paused frame draws only a black band and the PAUSED label. It advances nothing, so the
        // clock, AI and ball stay frozen until '#' or the right soft key clears paused.
        if(game.paused)
        {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0, 0, 0);
            // The band is 20 pixels high and centred on the screen's middle row. The label's top
            // is 8 pixels above that row, so it sits inside the band.
            g.fillRect(0, FederationCupFootball_N60.screenHeight / 2 - 10, FederationCupFootball_N60.screenWidth, 20);
            g.setColor(0, 0, 0);
            FederationCupFootball_N60.headerFont.drawText(g, "PAUSED", FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2 - 8, Graphics.TOP | Graphics.HCENTER);
        } else
        {
            // These static flags are written on every unpaused frame, not once per match.
            FederationCupFootball_N60.selectionMode = 1;
            FederationCupFootball_N60.cpuMatch = 0;
            game.matchRunning = true;
            // frameCounter advances only outside formation mode. The minute and second updates
            // below key off it.
            if(game.formationMode == 0)
                game.frameCounter ++;
            // Both counters count frames since the last event. Pickup tests require
            // possessionCooldown above 20 and throw-in tests require throwInCooldown above 20.
            // After either counter is reset to 0, the same event cannot happen for the next 20
            // frames.
            game.possessionCooldown ++;
            game.throwInCooldown ++;
            // A match minute passes on each 60th counted frame, but only in live play: no goal
            // pause, under 90 minutes, not in golden goal, and no shot result pending. For
            // example, frameCounter 120 with minutes 44 gives 45. Because minutes only rises while
            // below 90, this step stops at 90.
            if(game.frameCounter % 60 == 0 && game.frameCounter != 0 && game.minutes < 90 && game.goalPause == 0 && !FederationCupFootball_N60.isGoldenGoal(game) && game.shotResult == 0)
                game.minutes ++;
            // seconds counts frames of live play under the same conditions and is zeroed
            // otherwise. The HUD code further down wraps it to 0 once it reaches 60, so it runs 0
            // to 59 alongside the 60-frame minute.
            if(game.frameCounter != 0 && game.goalPause == 0 && game.minutes < 90 && !FederationCupFootball_N60.isGoldenGoal(game) && game.shotResult == 0)
                game.seconds ++;
            else
                game.seconds = 0;
            // Tiles the grass image on an 88 by 104 step grid, 7 columns by 8 rows, starting at
            // world (-176, -208). Tile origins therefore run to x 352 and y 520. Adding cameraX
            // and cameraY converts world coordinates to screen coordinates here and throughout
            // paint.
            for(int x = 0; x < 7; x++)
            {
                for(int y = 0; y < 8; y++)
                    g.drawImage(game.grassImage, -176 + x * 88 + game.cameraX, -208 + y * 104 + game.cameraY, Graphics.TOP | Graphics.LEFT);

            }

            // Each pitch line is drawn twice, one pixel apart, to make it two pixels wide.
            // Vertical lines are shifted in x.
            for(int i = 0; i < game.verticalLineX1.length; i++)
            {
                g.setColor(255, 255, 255);
                g.drawLine(game.verticalLineX1[i] + game.cameraX, game.verticalLineY1[i] + game.cameraY, game.verticalLineX2[i] + game.cameraX, game.verticalLineY2[i] + game.cameraY);
                g.drawLine(game.verticalLineX1[i] + game.cameraX + 1, game.verticalLineY1[i] + game.cameraY, game.verticalLineX2[i] + game.cameraX + 1, game.verticalLineY2[i] + game.cameraY);
            }

            // Horizontal lines are thickened the same way, with the second copy shifted down one
            // pixel in y.
            for(int i = 0; i < game.horizontalLineX1.length; i++)
            {
                g.setColor(255, 255, 255);
                g.drawLine(game.horizontalLineX1[i] + game.cameraX, game.horizontalLineY1[i] + game.cameraY, game.horizontalLineX2[i] + game.cameraX, game.horizontalLineY2[i] + game.cameraY);
                g.drawLine(game.horizontalLineX1[i] + game.cameraX, (game.horizontalLineY1[i] + game.cameraY) + 1, game.horizontalLineX2[i] + game.cameraX, (game.horizontalLineY2[i] + game.cameraY) + 1);
            }

            // The full ellipse is centred near (86, 109), beside the kickoff spot (88, 104) the
            // ball returns to after a goal. Each outline is drawn twice, the second one pixel
            // inward, for thickness.
            g.setColor(255, 255, 255);
            g.drawArc(22 + game.cameraX, 56 + game.cameraY, 129, 107, 0, 360);
            g.drawArc(23 + game.cameraX, 57 + game.cameraY, 127, 105, 0, 360);
            // Upper half of an ellipse centred near y 292. It curves up from the bottom area
            // toward the middle of the pitch.
            g.drawArc(22 + game.cameraX, 253 + game.cameraY, 142, 78, 0, 180);
            g.drawArc(23 + game.cameraX, 254 + game.cameraY, 140, 76, 0, 180);
            // Lower half of an ellipse centred near y -69. It curves down from the top area toward
            // the middle, mirroring the one above.
            g.drawArc(22 + game.cameraX, -108 + game.cameraY, 142, 78, 180, 180);
            g.drawArc(23 + game.cameraX, -107 + game.cameraY, 140, 76, 180, 180);
            g.setColor(255, 255, 255);
            // 24 by 22 quarter arcs sit at the four corners of the area bounded by the throw-in
            // limits (x -154 to 330, y -173 to 395). Each angle range is chosen so its quadrant
            // faces into the pitch.
            g.drawArc(-166 + game.cameraX, -183 + game.cameraY, 24, 22, 270, 90);
            g.drawArc(-166 + game.cameraX, 385 + game.cameraY, 24, 22, 0, 90);
            g.drawArc(319 + game.cameraX, -183 + game.cameraY, 24, 22, 180, 90);
            g.drawArc(319 + game.cameraX, 385 + game.cameraY, 24, 22, 90, 90);
            // The top goal is drawn before the players, so players overlap it. The bottom goal is
            // drawn only after every sprite, so it covers players standing in it.
            g.drawImage(game.topGoalImage, 27 + game.cameraX, -218 + game.cameraY, Graphics.TOP | Graphics.LEFT);
            // Shared by the two nearest-to-ball searches below, which each reinitialise them.
            int nearestDistance;
            int secondDistance;
            // the user controls the player closest to the ball
            if(game.possession != 1 && game.goalKickActive == 0 && game.formationMode == 0 && game.penaltyTurn == 0)
            {
                // Switching is suspended while the user has the ball, during a goal kick, during
                // formation and during penalties. Only indices 0 to 9 are searched. Starting at
                // 1000 lets almost any distance win, and the strict test keeps the lower index on
                // ties.
                nearestDistance = 1000;
                int nearestIndex = 0;
                for(int j = 0; j < 10; j++)
                {
                    int distance;
                    // distanceBetween feeds integerSqrt with the squared offsets. Its result is
                    // only ever compared here, never used as a coordinate.
                    if((distance = distanceBetween(game.ballX, game.ballY, game.userPlayers[j].x, game.userPlayers[j].y)) < nearestDistance)
                    {
                        nearestDistance = distance;
                        nearestIndex = j;
                    }
                }

                // The chosen player also receives the ball when it is placed for the user, because
                // updateBall positions a dribbled ball relative to activePlayer.
                game.activePlayer = game.userPlayers[nearestIndex];
            }
            // the two opponents closest to the ball chase it
            if(game.possession != 2 && game.formationMode == 0 && game.goalKickActive == 0)
            {
                // Players 200 or more from the ball are ignored. If none is closer, the default
                // indices 2 and 1 remain the chasers.
                nearestDistance = 200;
                secondDistance = 200;
                // The default first index 2 matters for the demotion rule below.
                int firstChaserIndex = 2;
                int secondChaserIndex = 1;
                for(int j = 0; j < 10; j++)
                {
                    int distance;
                    // Single pass over opponents 0 to 9, keeping the two smallest distances.
                    if((distance = distanceBetween(game.ballX, game.ballY, game.opponentPlayers[j].x, game.opponentPlayers[j].y)) < nearestDistance)
                    {
                        // A new nearest demotes the previous nearest to second. Trace with
                        // distances 150 then 120 for indices 0 and 1. After index 0, first is 0
                        // and second is the default 2. After index 1, first is 1 and second is 0.
                        secondDistance = nearestDistance;
                        // firstChaserIndex only equals j when the default 2 is itself the new
                        // nearest. Skipping the demotion then keeps the same player out of both
                        // slots.
                        if(firstChaserIndex != j)
                            secondChaserIndex = firstChaserIndex;
                        nearestDistance = distance;
                        firstChaserIndex = j;
                    } else
                    if(distance < secondDistance)
                    {
                        // A player closer than the current second but not the first only replaces
                        // the second.
                        secondDistance = distance;
                        secondChaserIndex = j;
                    }
                }

                // The chasers steer toward the ball at the end of updateOpponents. Role movement
                // skips them while the opponents lack the ball.
                game.firstChaser = game.opponentPlayers[firstChaserIndex];
                game.secondChaser = game.opponentPlayers[secondChaserIndex];
            }
            // Opponent decisions while they dribble in open play. Each frame, user outfield
            // players within 70 of the ball are counted. Two or more while the ball is dribbled
            // (state 1) set underPressure. The counter is cleared right after, so it never carries
            // across frames.
            if(game.possession == 2 && game.playStopped == 0 && game.penaltyTurn == 0)
            {
                for(int j = 0; j < 10; j++)
                    if(distanceBetween(game.userPlayers[j].x, game.userPlayers[j].y, game.ballX, game.ballY) < 70)
                        game.nearbyDefenders ++;

                // underPressure holds only while the ball is at the carrier's feet. During a pass
                // or lob it drops to 0.
                if(game.nearbyDefenders >= 2 && game.ballState == 1)
                    game.underPressure = 1;
                else
                    game.underPressure = 0;
                game.nearbyDefenders = 0;
                // On an opponent free kick the first choice is a coin flip between a lob (3) and a
                // shot (9). The branches below can still override it.
                if(game.freeKickTeam == 2)
                {
                    // Math.abs of nextInt() % 2 yields 0 or 1, since the remainder takes the sign
                    // of the random int.
                    game.randomValue = Math.abs(game.random.nextInt() % 2);
                    if(game.randomValue == 0)
                        game.requestedAction = 3;
                    else
                        game.requestedAction = 9;
                }
                // Past y -90, near the top goal, the carrier shoots. Half the time he shoots
                // straight up (1). Otherwise he shoots diagonally toward the middle: up-right (2)
                // from left of x 88, up-left (8) from x 88 or more.
                if(game.opponentCarrier.y < -90)
                {
                    game.requestedAction = 9;
                    if(game.penaltyTurn == 0)
                    {
                        // One roll picks between the straight shot and the diagonal one.
                        game.randomValue = Math.abs(game.random.nextInt() % 2);
                        if(game.randomValue != 0)
                        {
                            if(game.opponentCarrier.x < 88)
                                game.opponentCarrier.direction = 2;
                            else
                            if(game.opponentCarrier.x >= 88)
                                game.opponentCarrier.direction = 8;
                        } else
                        {
                            game.opponentCarrier.direction = 1;
                        }
                    }
                    // The shot direction is copied now, so moveKeepers and updateBall use the
                    // facing fixed at the moment of the shot.
                    game.opponentShotDirection = game.opponentCarrier.direction;
                } else
                if(game.underPressure == 1)
                {
                    // Under pressure there is a 1 in 5 chance per frame of looking for a release.
                    // Candidates are team mates within 110 on both axes, and the carrier must be
                    // at y -44 or greater. The scan runs in index order and the first match wins.
                    game.randomValue = Math.abs(game.random.nextInt() % 5);
                    if(game.randomValue == 0)
                    {
                        // passChoice 0, 1 chance in 5, considers only team mates with a larger y
                        // than the carrier. Any other value considers those level with or above
                        // him.
                        game.passChoice = Math.abs(game.random.nextInt() % 5);
                        int i = 0;
                        do
                        {
                            // The scan stops after index 9 without a match; the requested action
                            // is then unchanged.
                            if(i >= 10)
                                break;
                            if(game.passChoice == 0)
                            {
                                if(Math.abs(game.opponentPlayers[i].y - game.opponentCarrier.y) < 110 && Math.abs(game.opponentPlayers[i].x - game.opponentCarrier.x) < 110 && game.opponentCarrier.y >= -44 && game.opponentPlayers[i].y > game.opponentCarrier.y)
                                {
                                    // A matching team mate becomes the target of a ground pass (5)
                                    // or a lob (3), with equal chance.
                                    game.opponentPassTarget = i;
                                    game.randomValue = Math.abs(game.random.nextInt() % 2);
                                    if(game.randomValue == 0)
                                        game.requestedAction = 5;
                                    else
                                    if(game.randomValue == 1)
                                        game.requestedAction = 3;
                                    break;
                                }
                            } else
                            if(Math.abs(game.opponentPlayers[i].y - game.opponentCarrier.y) < 110 && Math.abs(game.opponentPlayers[i].x - game.opponentCarrier.x) < 110 && game.opponentCarrier.y >= -44 && game.opponentPlayers[i].y <= game.opponentCarrier.y)
                            {
                                // The same pick for the passChoice values other than 0, using team
                                // mates at or above the carrier's y.
                                game.opponentPassTarget = i;
                                game.randomValue = Math.abs(game.random.nextInt() % 2);
                                if(game.randomValue == 0)
                                    game.requestedAction = 5;
                                else
                                if(game.randomValue == 1)
                                    game.requestedAction = 3;
                                break;
                            } else
                            if(game.opponentCarrier.y < 64)
                            {
                                // Reached for the first team mate who is out of range while
                                // passChoice is not 0 and the carrier is above y 64. The scan
                                // stops and the carrier shoots, using the same direction rule as
                                // near the goal.
                                game.requestedAction = 9;
                                game.randomValue = Math.abs(game.random.nextInt() % 2);
                                if(game.randomValue != 0)
                                {
                                    if(game.opponentCarrier.x < 88)
                                        game.opponentCarrier.direction = 2;
                                    else
                                    if(game.opponentCarrier.x >= 88)
                                        game.opponentCarrier.direction = 8;
                                } else
                                {
                                    game.opponentCarrier.direction = 1;
                                }
                                game.opponentShotDirection = game.opponentCarrier.direction;
                                break;
                            }
                            i++;
                        } while(true);
                    }
                    // underPressure is cleared whatever was chosen, and is recomputed from the
                    // defender count next frame.
                    game.underPressure = 0;
                }
                // This block runs only while possession is 2. updateBall sets possession to 0 as
                // soon as a pass, lob or shot starts, so each launch is set up on a single frame.
                if(game.requestedAction == 5)
                {
                    // The ground pass aims at the receiver's position at launch. updateBall then
                    // closes the gap to targetX/targetY.
                    game.ballState = 2;
                    game.targetX = game.opponentPlayers[game.opponentPassTarget].x;
                    game.targetY = game.opponentPlayers[game.opponentPassTarget].y;
                } else
                if(game.requestedAction == 3)
                {
                    // A lob flies in 20 steps along a straight ground track. Its height is faked
                    // with ballHeight and the shadow size.
                    game.ballState = 3;
                    game.targetX = game.opponentPlayers[game.opponentPassTarget].x;
                    game.targetY = game.opponentPlayers[game.opponentPassTarget].y;
                    // lobDirectionY 1 means the target is at or above the ball, and lobDirectionX
                    // 1 means it is at or right of the ball. These pick the overshoot test that
                    // ends the lob.
                    if(game.targetY <= game.ballY)
                        game.lobDirectionY = 1;
                    else
                        game.lobDirectionY = 2;
                    if(game.targetX >= game.ballX)
                        game.lobDirectionX = 1;
                    else
                        game.lobDirectionX = 2;
                    // Each step is a twentieth of the offset, truncated: 100 * dx / 20 / 100. dx
                    // 50 gives 5000 / 20 = 250, then 2. dx 19 gives 95, then 0, so short lobs move
                    // only by the one-pixel nudge in updateBall.
                    game.lobStepX = ((game.targetX - game.ballX) * 100) / 20 / 100;
                    game.lobStepY = ((game.targetY - game.ballY) * 100) / 20 / 100;
                    // These three restart the arc from ground level and the first tick.
                    game.flightTick = 0;
                    game.shadowHeight = 0;
                    game.ballHeight = 0;
                } else
                if(game.requestedAction == 9)
                {
                    // The shot direction is taken from the carrier again, because the free-kick
                    // and pressure branches may have left opponentCarrier.direction unchanged.
                    game.opponentShotDirection = game.opponentCarrier.direction;
                    game.ballState = 4;
                    game.flightTick = 0;
                    game.shadowHeight = 0;
                    game.ballHeight = 0;
                } else
                {
                    // No action pending, so the carrier keeps dribbling.
                    game.ballState = 1;
                }
            } else
            if(game.penaltyTurn == 2 && game.possession == 2)
            {
                // Opponent penalty. While penaltyWaiting is 1 the ball stays with the taker.
                // keyPressed clears it on fire or 5, and this branch then launches the shot.
                if(game.penaltyWaiting == 1)
                {
                    game.ballState = 1;
                    game.possession = 2;
                    game.lastPossession = 2;
                } else
                if(game.penaltyWaiting == 0)
                {
                    // The shot starts from speed 6 with no result and the line not yet crossed.
                    game.requestedAction = 0;
                    game.shotSpeed = 6;
                    game.shotResult = 0;
                    game.shotPastLine = 0;
                    game.ballState = 4;
                    game.flightTick = 0;
                    game.shadowHeight = 0;
                    game.ballHeight = 0;
                    // The direction is rerolled at the moment of the kick, regardless of the
                    // facing chosen at setup: up (1), up-left (8) or up-right (2), each with
                    // chance 1 in 3.
                    game.randomValue = Math.abs(game.random.nextInt() % 3);
                    if(game.randomValue == 0)
                        game.opponentCarrier.direction = 1;
                    else
                    if(game.randomValue == 1)
                        game.opponentCarrier.direction = 8;
                    else
                    if(game.randomValue == 2)
                        game.opponentCarrier.direction = 2;
                    game.opponentShotDirection = game.opponentCarrier.direction;
                }
            }
            // ball crossed a side line: throw-in
            if(game.ballX > 330 && game.lastPossession == 1 && game.throwInCooldown > 20 && game.ballY > -173 && game.ballY < 395)
            {
                // Right touchline crossed (x beyond 330) after a user touch, so the opponent takes
                // the throw. The carrier stands on x 330 facing left (7), the ball sits at 328,
                // and the controlled user is kept at x 270 or less. The y limits -173 and 395
                // leave corner areas to the goal-line checks below. Resetting throwInCooldown
                // blocks a repeat for 20 frames.
                game.throwInCooldown = 0;
                game.opponentCarrier.x = 330;
                game.opponentCarrier.y = game.ballY;
                game.opponentCarrier.direction = 7;
                game.underPressure = 0;
                game.requestedAction = 0;
                // Keeps at least 60 pixels between the controlled user and the thrower.
                if(game.activePlayer.x > 270)
                    game.activePlayer.x = 270;
                game.activePlayer.direction = 3;
                game.activePlayer.running = 0;
                game.ballX = 328;
                game.ballState = 1;
                game.possession = 2;
                game.lastPossession = 2;
                // playStopped 1 shows the score panel. While it is 1, throwInSide 1 keeps the
                // thrower pinned on the right line every frame.
                game.playStopped = 1;
                game.throwInSide = 1;
            } else
            if(game.ballX > 330 && game.lastPossession == 2 && game.throwInCooldown > 20 && game.ballY > -173 && game.ballY < 395)
            {
                // User throw from the right after an opponent touch. The controlled player takes
                // the line. throwInSide 0 leaves him free to move, since only the opponent thrower
                // is ever pinned.
                game.throwInCooldown = 0;
                game.activePlayer.x = 330;
                game.activePlayer.y = game.ballY;
                game.activePlayer.direction = 7;
                game.underPressure = 0;
                game.requestedAction = 0;
                if(game.opponentCarrier.x > 270)
                    game.opponentCarrier.x = 270;
                game.opponentCarrier.direction = 3;
                game.opponentCarrier.running = 0;
                game.ballX = 328;
                game.ballState = 1;
                game.possession = 1;
                game.lastPossession = 1;
                game.playStopped = 1;
                game.throwInSide = 0;
            } else
            if(game.ballX < -154 && game.lastPossession == 1 && game.throwInCooldown > 20 && game.ballY > -173 && game.ballY < 395)
            {
                // Left touchline (x below -154): the mirror image. The thrower faces right (3),
                // the ball sits at -150, the other side is held at x -90 or more, and throwInSide
                // 2 pins the opponent thrower on x -154.
                game.throwInCooldown = 0;
                game.opponentCarrier.x = -154;
                game.opponentCarrier.y = game.ballY;
                game.opponentCarrier.direction = 3;
                game.underPressure = 0;
                game.requestedAction = 0;
                if(game.activePlayer.x < -90)
                    game.activePlayer.x = -90;
                game.activePlayer.direction = 7;
                game.activePlayer.running = 0;
                game.ballX = -150;
                game.ballState = 1;
                game.possession = 2;
                game.lastPossession = 2;
                game.playStopped = 1;
                game.throwInSide = 2;
            } else
            if(game.ballX < -154 && game.lastPossession == 2 && game.throwInCooldown > 20 && game.ballY > -173 && game.ballY < 395)
            {
                // User throw from the left, with the same mirroring and no pinning.
                game.throwInCooldown = 0;
                game.activePlayer.x = -154;
                game.activePlayer.y = game.ballY;
                game.activePlayer.direction = 3;
                game.underPressure = 0;
                game.requestedAction = 0;
                if(game.opponentCarrier.x < -90)
                    game.opponentCarrier.x = -90;
                game.opponentCarrier.direction = 7;
                game.opponentCarrier.running = 0;
                game.ballX = -150;
                game.ballState = 1;
                game.possession = 1;
                game.lastPossession = 1;
                game.playStopped = 1;
                game.throwInSide = 0;
            } else
            if(game.ballState != 4)
                if(game.ballY <= -173)
                {
                    // Goal-line outs apply only when the ball is not a shot; shots are resolved in
                    // updateBall. Past the top line (y -173 or less), the top keeper holds the
                    // ball 5 pixels below himself. keeperRestart 2 starts the 50-frame
                    // repositioning, and goalKickTeam 1 gives the user the kick.
                    game.requestedAction = 0;
                    game.ballState = 0;
                    game.shotSpeed = 6;
                    game.shotResult = 0;
                    game.shotPastLine = 0;
                    game.ballX = game.topKeeper.x;
                    game.ballY = game.topKeeper.y + 5;
                    game.keeperRestart = 2;
                    game.goalKickTeam = 1;
                } else
                if(game.ballY > 395)
                {
                    // Past the bottom line (y beyond 395), the bottom keeper holds the ball 5
                    // pixels above himself. keeperRestart 1 starts the repositioning, and the
                    // opponent kicks (goalKickTeam 2).
                    game.requestedAction = 0;
                    game.ballState = 0;
                    game.shotSpeed = 6;
                    game.shotResult = 0;
                    game.shotPastLine = 0;
                    game.ballX = game.bottomKeeper.x;
                    game.ballY = game.bottomKeeper.y - 5;
                    game.keeperRestart = 1;
                    game.goalKickTeam = 2;
                }
            // Moves and draws the ball for its state and resolves shots, using the positions and
            // possession set above. It also clears shotResult whenever the ball is not a shot.
            updateBall(g);
            // User pickup scans all 11 user players in index order and stops at the first one that
            // qualifies. His 20 by 20 box must catch the ball's 8 by 8 box, and the ball must be
            // in state 0, 1 or 2. Also required: the user does not already have the ball,
            // formation is off, more than 20 frames have passed since the last change, and the
            // bottom keeper is not restarting.
            for(int j = 0; j < 11; j++)
            {
                if(game.possession == 1 || !rectsOverlap(game.userPlayers[j].x + game.cameraX - 10, game.userPlayers[j].y + game.cameraY - 10, 20, 20, game.ballX + game.cameraX - 4, game.ballY + game.cameraY - 4, 8, 8) || game.ballState != 0 && game.ballState != 2 && game.ballState != 1 || game.formationMode != 0 || game.possessionCooldown <= 20 || game.keeperRestart == 1)
                {
                    // For each player who cannot take the ball, the current carrier is rechecked.
                    // If the user holds possession but the ball has left carrierIndex's box,
                    // possession becomes loose (0).
                    if(rectsOverlap(game.userPlayers[game.carrierIndex].x + game.cameraX - 10, game.userPlayers[game.carrierIndex].y + game.cameraY - 10, 20, 20, game.ballX + game.cameraX - 4, game.ballY + game.cameraY - 4, 8, 8) || game.possession != 1)
                        continue;
                    game.possession = 0;
                    continue;
                }
                // The catching player becomes the controlled player and starts running.
                game.activePlayer = game.userPlayers[j];
                game.activePlayer.running = 1;
                // A goal kick in flight ends as soon as a user player picks up the ball.
                if(game.goalKickActive == 1)
                {
                    game.activePlayer.running = 1;
                    game.goalKickActive = 0;
                }
                // Winning the ball from an opponent while facing a diagonal (2, 4, 6 or 8) draws
                // this player with the kick frames in his current direction.
                if(game.possession == 2 && (game.activePlayer.direction == 2 || game.activePlayer.direction == 4 || game.activePlayer.direction == 6 || game.activePlayer.direction == 8))
                {
                    game.userKickerIndex = j;
                    game.kickingTeam = 1;
                    game.userShotDirection = game.activePlayer.direction;
                }
                // carrierIndex records the holder for the touch test above on later frames.
                game.carrierIndex = j;
                game.possession = 1;
                game.lastPossession = 1;
                // Restarting the cooldown keeps the opponent from taking the ball straight back on
                // the next frame.
                game.possessionCooldown = 0;
                break;
            }

            // Opponent goal kick. While it waits, the lob target is reset every frame to
            // firstChaser's current position. The wait ends once goalKickDelay exceeds 20: from 0,
            // the 22nd frame launches the kick and resets the counter.
            if(game.goalKickActive == 0 && game.goalKickTeam == 2)
            {
                if(FederationCupFootball_N60.getGoalKickDelay(game) > 20)
                {
                    game.goalKickActive = 1;
                    FederationCupFootball_N60.setGoalKickDelay(game, 0);
                } else
                {
                    FederationCupFootball_N60.setGoalKickDelay(game, FederationCupFootball_N60.getGoalKickDelay(game) + 1);
                }
                // The opponent carrier becomes the current nearest chaser, so the ball goes to
                // whoever is chasing when the kick starts.
                game.opponentCarrier = game.firstChaser;
                game.targetX = game.opponentCarrier.x;
                game.targetY = game.opponentCarrier.y;
                if(game.targetY <= game.ballY)
                    game.lobDirectionY = 1;
                else
                    game.lobDirectionY = 2;
                if(game.targetX >= game.ballX)
                    game.lobDirectionX = 1;
                else
                    game.lobDirectionX = 2;
                // Same truncated twentieth-of-offset step as a lob. An offset of 100 gives 5 per
                // frame.
                game.lobStepX = ((game.targetX - game.ballX) * 100) / 20 / 100;
                game.lobStepY = ((game.targetY - game.ballY) * 100) / 20 / 100;
                game.flightTick = 0;
                game.shadowHeight = 0;
                game.ballHeight = 0;
            }
            // Goal-kick flight, drawn here because every branch of updateBall requires
            // goalKickActive 0. The kicker is held standing while the ball is in the air.
            if(game.goalKickActive == 1)
            {
                if(game.goalKickTeam == 2)
                    game.opponentCarrier.running = 0;
                else
                if(game.goalKickTeam == 1)
                    game.activePlayer.running = 0;
                game.flightTick ++;
                game.ballX += game.lobStepX;
                game.ballY += game.lobStepY;
                // ballDrawY raises the sprite off the ground track by ballHeight * lobStepY / 100.
                // On an upward kick, ballHeight gains 60 per tick for 10 ticks, then loses it.
                // With lobStepY -3, tick 10 gives 600 * -3 / 100 = -18, 18 pixels above the
                // shadow. Downward kicks flip both signs, so the sprite is again lifted above the
                // shadow.
                game.ballDrawY = game.ballY + (game.ballHeight * game.lobStepY) / 100;
                if(game.lobDirectionY == 1)
                {
                    if(game.flightTick > 10)
                        game.ballHeight -= 60;
                    else
                        game.ballHeight += 60;
                } else
                if(game.lobDirectionY == 2)
                    if(game.flightTick <= 10)
                        game.ballHeight -= 60;
                    else
                        game.ballHeight += 60;
                // Shadow height is 6 near the ground (ticks up to 4 and from 16), 4 in ticks 5 to
                // 8 and 12 to 15, and 2 at the top of the arc (ticks 9 to 11).
                if(game.flightTick > 4 && game.flightTick < 16)
                {
                    if(game.flightTick >= 5 && game.flightTick <= 8 || game.flightTick >= 12 && game.flightTick <= 15)
                        game.shadowHeight = 4;
                    else
                    if(game.flightTick >= 9 && game.flightTick <= 11)
                        game.shadowHeight = 2;
                } else
                {
                    game.shadowHeight = 6;
                }
                // The shadow is drawn at the ground position ballY, the sprite at the raised
                // ballDrawY.
                g.setColor(30, 90, 30);
                g.fillArc((game.ballX - 3) + game.cameraX, (game.ballY - 3) + game.cameraY, 6, game.shadowHeight, 0, 360);
                if(game.ballFrame == 0)
                    g.drawImage(game.ballImage0, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                else
                if(game.ballFrame == 1)
                    g.drawImage(game.ballImage1, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                else
                if(game.ballFrame == 2)
                    g.drawImage(game.ballImage2, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                else
                if(game.ballFrame == 3)
                    g.drawImage(game.ballImage3, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                // The four ball frames cycle once every four painted frames.
                game.ballFrame ++;
                if(game.ballFrame >= 4)
                    game.ballFrame = 0;
                // The kick ends once the ball passes the target on either axis in its direction of
                // travel (ballDrawY for y, ballX for x), or sits exactly on it. The kicking side
                // then owns a dribbled ball, and goalKickTeam returns to 0.
                if(game.lobDirectionX == 1 && game.lobDirectionY == 1 && (game.ballDrawY < game.targetY || game.ballX > game.targetX))
                {
                    if(game.goalKickTeam == 1)
                    {
                        game.possession = 1;
                        game.lastPossession = 1;
                    } else
                    if(game.goalKickTeam == 2)
                    {
                        game.possession = 2;
                        game.lastPossession = 2;
                    }
                    // Clearing goalKickTeam also stops the delay counter above and the great-save
                    // banner.
                    game.goalKickTeam = 0;
                    game.goalKickActive = 0;
                    game.ballState = 1;
                    game.requestedAction = 0;
                } else
                if(game.lobDirectionX == 1 && game.lobDirectionY == 2 && (game.ballDrawY > game.targetY || game.ballX > game.targetX))
                {
                    if(game.goalKickTeam == 1)
                    {
                        game.possession = 1;
                        game.lastPossession = 1;
                    } else
                    if(game.goalKickTeam == 2)
                    {
                        game.possession = 2;
                        game.lastPossession = 2;
                    }
                    game.goalKickTeam = 0;
                    game.goalKickActive = 0;
                    game.ballState = 1;
                    game.requestedAction = 0;
                } else
                if(game.lobDirectionX == 2 && game.lobDirectionY == 1 && (game.ballDrawY < game.targetY || game.ballX < game.targetX))
                {
                    if(game.goalKickTeam == 1)
                    {
                        game.possession = 1;
                        game.lastPossession = 1;
                    } else
                    if(game.goalKickTeam == 2)
                    {
                        game.possession = 2;
                        game.lastPossession = 2;
                    }
                    game.goalKickTeam = 0;
                    game.goalKickActive = 0;
                    game.ballState = 1;
                    game.requestedAction = 0;
                } else
                if(game.lobDirectionX == 2 && game.lobDirectionY == 2 && (game.ballDrawY > game.targetY || game.ballX < game.targetX))
                {
                    if(game.goalKickTeam == 1)
                    {
                        game.possession = 1;
                        game.lastPossession = 1;
                    } else
                    if(game.goalKickTeam == 2)
                    {
                        game.possession = 2;
                        game.lastPossession = 2;
                    }
                    game.goalKickTeam = 0;
                    game.goalKickActive = 0;
                    game.ballState = 1;
                    game.requestedAction = 0;
                } else
                if(game.ballX == game.targetX && game.ballY == game.targetY)
                {
                    if(game.ballX == game.targetX && game.ballY == game.targetY)
                    {
                        if(game.goalKickTeam == 1)
                        {
                            game.possession = 1;
                            game.lastPossession = 1;
                        } else
                        if(game.goalKickTeam == 2)
                        {
                            game.possession = 2;
                            game.lastPossession = 2;
                        }
                        game.goalKickTeam = 0;
                        game.goalKickActive = 0;
                        game.ballState = 1;
                        game.requestedAction = 0;
                    }
                } else
                {
                    // Otherwise the ball also steps one pixel toward the target on each axis. With
                    // ballX 10 short and lobStepX 0, this closes the gap in ten frames.
                    if(game.ballX > game.targetX)
                        game.ballX --;
                    else
                    if(game.ballX < game.targetX)
                        game.ballX ++;
                    if(game.ballY > game.targetY)
                        game.ballY --;
                    else
                    if(game.ballY < game.targetY)
                        game.ballY ++;
                }
            }
            // While play is stopped for an opponent throw, the thrower is held on the line every
            // frame. He stands at x 330 facing left on the right line (1), or x -154 facing right
            // on the left line (2).
            if(game.playStopped == 1)
                if(game.throwInSide == 1)
                {
                    game.opponentCarrier.x = 330;
                    game.opponentCarrier.direction = 7;
                } else
                if(game.throwInSide == 2)
                {
                    game.opponentCarrier.x = -154;
                    game.opponentCarrier.direction = 3;
                }
            // A marker is drawn 2 pixels above the controlled player. A second marker blinks on
            // the pass target on even frames while the user has the ball at y 208 or less. Beyond
            // 208, key 0 shoots instead.
            if(game.penaltyTurn == 0)
            {
                g.drawImage(game.markerImage, game.activePlayer.x + game.cameraX, game.activePlayer.y + game.cameraY - 2, Graphics.HCENTER | Graphics.VCENTER);
                if(game.possession == 1 && game.activePlayer.y <= 208 && game.frameCounter % 2 == 0)
                    g.drawImage(game.markerImage, game.userPlayers[game.passTarget].x + game.cameraX, game.userPlayers[game.passTarget].y + game.cameraY - 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            // Sprites are drawn in array order, all users before all opponents, so opponents
            // overlap users where they meet. A player is animated as running only when play is
            // live, his running flag is 1, and he is not facing out past a bound. For example, at
            // x -140 or less while facing 6, 7 or 8 he is drawn standing. The bounds are x -140 to
            // 315 and y -163 to 388.
            if(game.penaltyTurn == 0)
            {
                for(int j = 0; j < 11; j++)
                    if(game.playStopped == 0 && game.userPlayers[j].running == 1 && (game.userPlayers[j].x > -140 || game.userPlayers[j].direction != 7 && game.userPlayers[j].direction != 8 && game.userPlayers[j].direction != 6) && (game.userPlayers[j].x < 315 || game.userPlayers[j].direction != 3 && game.userPlayers[j].direction != 2 && game.userPlayers[j].direction != 4) && (game.userPlayers[j].y > -163 || game.userPlayers[j].direction != 8 && game.userPlayers[j].direction != 1 && game.userPlayers[j].direction != 2) && (game.userPlayers[j].y < 388 || game.userPlayers[j].direction != 6 && game.userPlayers[j].direction != 5 && game.userPlayers[j].direction != 4))
                    {
                        // The user who last won the ball on a diagonal (userKickerIndex, while
                        // kickingTeam is 1) is drawn with the kick frames in userShotDirection.
                        if(game.kickingTeam == 1 && j == game.userKickerIndex)
                        {
                            game.userPlayers[j].drawKick(g, game.userKickFrames, game.userShotDirection);
                        } else
                        {
                            // A frame index of 8 or more is wrapped to 0 before drawRunning reads
                            // it.
                            if(game.userPlayers[j].frame >= 8)
                                game.userPlayers[j].frame = 0;
                            game.userPlayers[j].drawRunning(g, game.userFrames);
                        }
                    } else
                    {
                        // Stopped players, and any player during a stoppage, use the standing
                        // frames.
                        game.userPlayers[j].drawStanding(g, game.userFrames);
                    }

                for(int j = 0; j < 11; j++)
                    if(game.playStopped == 0 && game.opponentPlayers[j].running == 1 && (game.opponentPlayers[j].x > -140 || game.opponentPlayers[j].direction != 7 && game.opponentPlayers[j].direction != 8 && game.opponentPlayers[j].direction != 6) && (game.opponentPlayers[j].x < 315 || game.opponentPlayers[j].direction != 3 && game.opponentPlayers[j].direction != 2 && game.opponentPlayers[j].direction != 4) && (game.opponentPlayers[j].y > -163 || game.opponentPlayers[j].direction != 8 && game.opponentPlayers[j].direction != 1 && game.opponentPlayers[j].direction != 2) && (game.opponentPlayers[j].y < 388 || game.opponentPlayers[j].direction != 6 && game.opponentPlayers[j].direction != 5 && game.opponentPlayers[j].direction != 4))
                    {
                        // The opponent counterpart. The tackler recorded in updateOpponents uses
                        // the opponent kick frames in opponentShotDirection.
                        if(game.kickingTeam == 2 && j == game.opponentKickerIndex)
                        {
                            game.opponentPlayers[j].drawKick(g, game.opponentKickFrames, game.opponentShotDirection);
                        } else
                        {
                            if(game.opponentPlayers[j].frame >= 8)
                                game.opponentPlayers[j].frame = 0;
                            game.opponentPlayers[j].drawRunning(g, game.opponentFrames);
                        }
                    } else
                    {
                        game.opponentPlayers[j].drawStanding(g, game.opponentFrames);
                    }

            }
            // The user's pending action mirrors the opponent block. 5 starts a ground pass and 3 a
            // lob toward passTarget, 9 a shot in userShotDirection, and no action keeps the
            // dribble. This runs after updateBall, so the ball starts moving on the next frame,
            // when updateBall also sets possession to 0.
            if(game.possession == 1)
                if(game.requestedAction == 5)
                {
                    game.ballState = 2;
                    game.targetX = game.userPlayers[game.passTarget].x;
                    game.targetY = game.userPlayers[game.passTarget].y;
                } else
                if(game.requestedAction == 3)
                {
                    // The lob set-up matches the opponent's, with the user's pass target as the
                    // aim.
                    game.ballState = 3;
                    game.targetX = game.userPlayers[game.passTarget].x;
                    game.targetY = game.userPlayers[game.passTarget].y;
                    if(game.targetY <= game.ballY)
                        game.lobDirectionY = 1;
                    else
                        game.lobDirectionY = 2;
                    if(game.targetX >= game.ballX)
                        game.lobDirectionX = 1;
                    else
                        game.lobDirectionX = 2;
                    game.lobStepX = ((game.targetX - game.ballX) * 100) / 20 / 100;
                    game.lobStepY = ((game.targetY - game.ballY) * 100) / 20 / 100;
                    game.flightTick = 0;
                    game.shadowHeight = 0;
                    game.ballHeight = 0;
                } else
                if(game.requestedAction == 9)
                {
                    // The shot direction was already stored by the key handler.
                    game.ballState = 4;
                    game.flightTick = 0;
                    game.shadowHeight = 0;
                    game.ballHeight = 0;
                } else
                {
                    game.ballState = 1;
                }
            // search for a team mate in the facing direction to pass to
            if(game.possession == 1 && game.requestedAction == 0)
                if(game.activePlayer.direction == 1)
                {
                    // The search window grows each frame in screen coordinates from the position
                    // the turn keys store. Facing up (1), scanFront moves up 8 pixels and the
                    // sides widen 8 each way until scanFront reaches 0. From screen (88, 104),
                    // five frames give scanFront 64 and sides 48 to 128. The first team mate other
                    // than carrierIndex inside the window and above the player becomes passTarget.
                    // With no match, passTarget keeps its old value.
                    if(game.scanFront > 0)
                    {
                        game.scanFront -= 8;
                        game.scanSideA += 8;
                        game.scanSideB -= 8;
                    }
                    // The window test also requires the mate to be above the controlled player on
                    // screen, so nobody behind him is picked.
                    for(int j = 0; j < 11; j++)
                        if(j != game.carrierIndex && game.userPlayers[j].x + game.cameraX > game.scanSideB && game.userPlayers[j].x + game.cameraX < game.scanSideA && game.userPlayers[j].y + game.cameraY > game.scanFront && game.userPlayers[j].y + game.cameraY < game.activePlayer.y + game.cameraY)
                        {
                            game.passTarget = j;
                            break;
                        }

                } else
                if(game.activePlayer.direction == 2)
                {
                    // Up-right (2): the window is bounded by the player's own x and y and grows 10
                    // pixels per frame up and right, a quadrant rather than a widening cone.
                    if(game.scanFront > 0)
                    {
                        game.scanFront -= 10;
                        game.scanSideA += 10;
                    }
                    for(int j = 0; j < 11; j++)
                        if(j != game.carrierIndex && game.userPlayers[j].x + game.cameraX > game.activePlayer.x + game.cameraX && game.userPlayers[j].x + game.cameraX < game.scanSideA && game.userPlayers[j].y + game.cameraY > game.scanFront && game.userPlayers[j].y + game.cameraY < game.activePlayer.y + game.cameraY)
                        {
                            game.passTarget = j;
                            break;
                        }

                } else
                if(game.activePlayer.direction == 3)
                {
                    // Right (3) swaps the axes. scanSideA and scanSideB hold screen y and
                    // scanFront holds screen x, and growth continues while scanSideA stays above
                    // 0.
                    if(game.scanSideA > 0)
                    {
                        game.scanFront += 8;
                        game.scanSideA -= 8;
                        game.scanSideB += 8;
                    }
                    // The mate must lie right of the controlled player and between the two y
                    // sides.
                    for(int j = 0; j < 11; j++)
                        if(j != game.carrierIndex && game.userPlayers[j].x + game.cameraX > game.activePlayer.x + game.cameraX && game.userPlayers[j].x + game.cameraX < game.scanFront && game.userPlayers[j].y + game.cameraY > game.scanSideA && game.userPlayers[j].y + game.cameraY < game.scanSideB)
                        {
                            game.passTarget = j;
                            break;
                        }

                } else
                if(game.activePlayer.direction == 4)
                {
                    // Down-right (4) grows down and right by 10 per frame until scanFront is 208
                    // or more.
                    if(game.scanFront < 208)
                    {
                        game.scanFront += 10;
                        game.scanSideA += 10;
                    }
                    for(int j = 0; j < 11; j++)
                        if(j != game.carrierIndex && game.userPlayers[j].x + game.cameraX > game.activePlayer.x + game.cameraX && game.userPlayers[j].x + game.cameraX < game.scanSideA && game.userPlayers[j].y + game.cameraY < game.scanFront && game.userPlayers[j].y + game.cameraY > game.activePlayer.y + game.cameraY)
                        {
                            game.passTarget = j;
                            break;
                        }

                } else
                if(game.activePlayer.direction == 5)
                {
                    // Down (5) is the mirror of up: the front moves down 8 pixels and the sides
                    // widen 8 each way.
                    if(game.scanFront < 208)
                    {
                        game.scanFront += 8;
                        game.scanSideA += 8;
                        game.scanSideB -= 8;
                    }
                    for(int j = 0; j < 11; j++)
                        if(j != game.carrierIndex && game.userPlayers[j].x + game.cameraX > game.scanSideB && game.userPlayers[j].x + game.cameraX < game.scanSideA && game.userPlayers[j].y + game.cameraY < game.scanFront && game.userPlayers[j].y + game.cameraY > game.activePlayer.y + game.cameraY)
                        {
                            game.passTarget = j;
                            break;
                        }

                } else
                if(game.activePlayer.direction == 6)
                {
                    // Down-left (6): the front moves down and scanSideA moves left by 10, bounding
                    // a lower-left quadrant.
                    if(game.scanFront < 208)
                    {
                        game.scanFront += 10;
                        game.scanSideA -= 10;
                    }
                    for(int j = 0; j < 11; j++)
                        if(j != game.carrierIndex && game.userPlayers[j].x + game.cameraX < game.activePlayer.x + game.cameraX && game.userPlayers[j].x + game.cameraX > game.scanSideA && game.userPlayers[j].y + game.cameraY < game.scanFront && game.userPlayers[j].y + game.cameraY > game.activePlayer.y + game.cameraY)
                        {
                            game.passTarget = j;
                            break;
                        }

                } else
                if(game.activePlayer.direction == 7)
                {
                    // Left (7) uses the swapped axes, with the front moving left by 8 while
                    // scanSideA stays above 0.
                    if(game.scanSideA > 0)
                    {
                        game.scanFront -= 8;
                        game.scanSideA -= 8;
                        game.scanSideB += 8;
                    }
                    for(int j = 0; j < 11; j++)
                        if(j != game.carrierIndex && game.userPlayers[j].x + game.cameraX < game.activePlayer.x + game.cameraX && game.userPlayers[j].x + game.cameraX > game.scanFront && game.userPlayers[j].y + game.cameraY > game.scanSideA && game.userPlayers[j].y + game.cameraY < game.scanSideB)
                        {
                            game.passTarget = j;
                            break;
                        }

                } else
                if(game.activePlayer.direction == 8)
                {
                    // Up-left (8): the front moves up and scanSideA moves left by 10, bounding an
                    // upper-left quadrant.
                    if(game.scanFront > 0)
                    {
                        game.scanFront -= 10;
                        game.scanSideA -= 10;
                    }
                    for(int j = 0; j < 11; j++)
                        if(j != game.carrierIndex && game.userPlayers[j].x + game.cameraX < game.activePlayer.x + game.cameraX && game.userPlayers[j].x + game.cameraX > game.scanSideA && game.userPlayers[j].y + game.cameraY > game.scanFront && game.userPlayers[j].y + game.cameraY < game.activePlayer.y + game.cameraY)
                        {
                            game.passTarget = j;
                            break;
                        }

                }
            // Formation mode walks players to their slots and skips keepers, penalties and team AI
            // for that frame. Otherwise keepers move first, then one of these runs: the penalty
            // taker, open-play team AI with any free-kick set-up, or the 50-frame repositioning
            // after a keeper takes the ball.
            if(game.formationMode == 1)
            {
                applyFormation();
            } else
            {
                moveKeepers(g);
                if(game.penaltyTurn == 1)
                    drawUserPenaltyTaker(g);
                else
                if(game.penaltyTurn == 2)
                    drawOpponentPenaltyTaker(g);
                else
                if(game.keeperRestart == 0)
                {
                    // Team mates are updated before opponents. updateOpponents advances aiTick, so
                    // both see the same tick value this frame.
                    updateTeamMates();
                    updateOpponents(g);
                    // setupFreeKick runs after the AI, so its positions and stopped flags override
                    // whatever the AI chose this frame.
                    if(game.freeKickTeam != 0)
                        setupFreeKick();
                } else
                if(game.keeperRestart == 1)
                {
                    // Bottom keeper restart (opponent goal kick). For the repositioning frames the
                    // user team runs up (1). Opponents without role 'd' go up-right (2) when right
                    // of the ball and up-left (8) otherwise. 'd' opponents other than the carrier
                    // move diagonally down toward the ball's x (6 or 4) when more than 30 to its
                    // side and above y 280.
                    for(int j = 0; j < 10; j++)
                    {
                        game.userPlayers[j].direction = 1;
                        game.userPlayers[j].running = 1;
                        if(game.opponentPlayers[j].x > game.ballX && game.opponentPlayers[j].x < 352 && game.opponentPlayers[j].role != 'd')
                            game.opponentPlayers[j].direction = 2;
                        else
                        if(game.opponentPlayers[j].x > -176 && game.opponentPlayers[j].role != 'd')
                            game.opponentPlayers[j].direction = 8;
                        else
                        if(game.opponentPlayers[j].x > game.ballX + 30 && game.opponentPlayers[j].y < 280 && game.opponentPlayers[j] != game.opponentCarrier)
                            game.opponentPlayers[j].direction = 6;
                        else
                        if(game.opponentPlayers[j].x < game.ballX - 30 && game.opponentPlayers[j].y < 280 && game.opponentPlayers[j] != game.opponentCarrier)
                            game.opponentPlayers[j].direction = 4;
                    }

                    // keeperRestartTimer counts the frames. At 50 it returns to 0 and normal AI
                    // resumes next frame.
                    game.keeperRestartTimer ++;
                    if(game.keeperRestartTimer >= 50)
                    {
                        game.keeperRestartTimer = 0;
                        game.keeperRestart = 0;
                    }
                } else
                if(game.keeperRestart == 2)
                {
                    // Top keeper restart (user goal kick) mirrors this. Opponents run down (5).
                    // Users without role 'd' go down-right (4) or down-left (6). 'd' users other
                    // than the controlled one move diagonally up toward the ball's x (8 or 2) when
                    // more than 30 to its side and below y -160.
                    for(int j = 0; j < 10; j++)
                    {
                        game.opponentPlayers[j].direction = 5;
                        game.opponentPlayers[j].running = 1;
                        if(game.userPlayers[j].x > game.ballX && game.userPlayers[j].x < 352 && game.userPlayers[j].role != 'd')
                            game.userPlayers[j].direction = 4;
                        else
                        if(game.userPlayers[j].x > -176 && game.userPlayers[j].role != 'd')
                            game.userPlayers[j].direction = 6;
                        else
                        if(game.userPlayers[j].x > game.ballX + 30 && game.userPlayers[j].x < 352 && game.userPlayers[j].y > -160 && game.userPlayers[j] != game.activePlayer)
                            game.userPlayers[j].direction = 8;
                        else
                        if(game.userPlayers[j].x < game.ballX - 30 && game.userPlayers[j].x > -176 && game.userPlayers[j].y > -160 && game.userPlayers[j] != game.activePlayer)
                            game.userPlayers[j].direction = 2;
                    }

                    game.keeperRestartTimer ++;
                    if(game.keeperRestartTimer >= 50)
                    {
                        game.keeperRestartTimer = 0;
                        game.keeperRestart = 0;
                    }
                }
            }
            // Drawn after every sprite, so it overlaps any player inside the bottom goal.
            g.drawImage(game.bottomGoalImage, 24 + game.cameraX, 376 + game.cameraY, Graphics.TOP | Graphics.LEFT);
            // The HUD clock is hidden during penalties. It shows two minute digits at screenWidth
            // - 38 and - 30, a dot at - 25, and two second digits at - 20 and - 12. In golden goal
            // a text label replaces it.
            if(game.penaltyTurn == 0)
                if(!FederationCupFootball_N60.isGoldenGoal(game))
                {
                    if(game.seconds < 10)
                    {
                        // A single-digit value is drawn with a leading zero: 7 shows as 0 and 7.
                        g.drawImage(FederationCupFootball_N60.digitImages[0], FederationCupFootball_N60.screenWidth - 20, 5, Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(FederationCupFootball_N60.digitImages[game.seconds], FederationCupFootball_N60.screenWidth - 12, 5, Graphics.TOP | Graphics.HCENTER);
                    } else
                    if(game.seconds >= 10 && game.seconds < 60)
                    {
                        // Two-digit seconds are split through their decimal string: 37 becomes
                        // "37", giving tens 3 and units 7.
                        int tens = Integer.parseInt(Integer.toString(game.seconds).substring(0, 1));
                        int units = Integer.parseInt(Integer.toString(game.seconds).substring(1, 2));
                        g.drawImage(FederationCupFootball_N60.digitImages[tens], FederationCupFootball_N60.screenWidth - 20, 5, Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(FederationCupFootball_N60.digitImages[units], FederationCupFootball_N60.screenWidth - 12, 5, Graphics.TOP | Graphics.HCENTER);
                    } else
                    {
                        // Reaching 60 wraps seconds to 0, and the seconds are not drawn on that
                        // frame.
                        game.seconds = 0;
                    }
                    if(game.minutes < 10)
                    {
                        g.drawImage(FederationCupFootball_N60.digitImages[0], FederationCupFootball_N60.screenWidth - 38, 5, Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(FederationCupFootball_N60.digitImages[game.minutes], FederationCupFootball_N60.screenWidth - 30, 5, Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(FederationCupFootball_N60.dotImage, FederationCupFootball_N60.screenWidth - 25, 5, Graphics.TOP | Graphics.HCENTER);
                    } else
                    {
                        // minutes stops rising at 90 in the clock step above, so this
                        // two-character split covers 10 to 90. For example, 45 draws 4 and 5.
                        int tens = Integer.parseInt(Integer.toString(game.minutes).substring(0, 1));
                        int units = Integer.parseInt(Integer.toString(game.minutes).substring(1, 2));
                        g.drawImage(FederationCupFootball_N60.digitImages[tens], FederationCupFootball_N60.screenWidth - 38, 5, Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(FederationCupFootball_N60.digitImages[units], FederationCupFootball_N60.screenWidth - 30, 5, Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(FederationCupFootball_N60.dotImage, FederationCupFootball_N60.screenWidth - 25, 5, Graphics.TOP | Graphics.HCENTER);
                    }
                } else
                {
                    // Right-aligned at the same x where the minute digits start.
                    FederationCupFootball_N60.textFont.drawText(g, "Golden Goal...", FederationCupFootball_N60.screenWidth - 38, 5, Graphics.TOP | Graphics.RIGHT);
                }
            // At 90 minutes with a winner, play stops (playStopped 2) and full time is flagged.
            // The next fire or 5 then sets matchOver. A draw instead zeroes frameCounter, flags
            // both full time and golden goal, and shows the golden-goal banner; fire or 5 then
            // starts extra time through resetGame.
            if(game.minutes >= 90 && game.opponentScore != game.userScore && game.penaltyTurn == 0)
            {
                game.playStopped = 2;
                FederationCupFootball_N60.setFullTime(game, true);
            }
            else if(game.penaltyTurn == 0 && game.minutes >= 90)
            {
                game.frameCounter = 0;
                game.playStopped = 2;
                FederationCupFootball_N60.setFullTime(game, true);
                FederationCupFootball_N60.setGoldenGoal(game, true);
                g.drawImage(goldenImage, FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            // Once a golden goal has decided the match, the won or lost image appears only after
            // the goal banner's timer has dropped below 0.
            if(FederationCupFootball_N60.isGoldenGoalWon(game))
            {
                if(FederationCupFootball_N60.getGoalBannerTimer(game) < 0)
                    if(game.opponentScore > game.userScore)
                        g.drawImage(game.lostImage, FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2 + 50, Graphics.BOTTOM | Graphics.HCENTER);
                    else
                    if(game.opponentScore < game.userScore)
                        g.drawImage(game.wonImage, FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2 + 50, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else if(FederationCupFootball_N60.isFullTime(game) && !FederationCupFootball_N60.isExtraTime(game))
            {
                // Full-time result in regulation play. lost is anchored by its bottom edge 50
                // below centre, while won is centred. Neither is drawn in extra time, and a draw
                // draws neither.
                if(game.opponentScore > game.userScore)
                    g.drawImage(game.lostImage, FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2 + 50, Graphics.BOTTOM | Graphics.HCENTER);
                else
                if(game.opponentScore < game.userScore)
                    g.drawImage(game.wonImage, FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            // In golden-goal mode, the first difference in score stops play and marks the golden
            // goal as won. keyPressed then ends the match and clears the four flags.
            if(FederationCupFootball_N60.isGoldenGoal(game) && game.opponentScore != game.userScore)
            {
                game.playStopped = 2;
                FederationCupFootball_N60.setGoldenGoalWon(game, true);
            }
            // The free-kick banner counts up to 40 frames of display for either side's free kick.
            if(game.freeKickBannerTimer < 40 && (game.freeKickTeam == 1 || game.freeKickTeam == 2))
            {
                g.drawImage(freeKickImage, FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                game.freeKickBannerTimer ++;
            }
            // The goal banner shows while shotResult is 2 and goalBannerTimer is 0 to 29. The
            // timer advances only at full time or after a golden goal, so in normal play the
            // banner lasts as long as shotResult stays 2. Past 29 the timer is set to -1, which
            // releases the won or lost display above.
            if(game.shotResult == 2)
            {
                if(FederationCupFootball_N60.getGoalBannerTimer(game) >= 0 && FederationCupFootball_N60.getGoalBannerTimer(game) < 30)
                {
                    g.drawImage(game.goalImage, FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2 + 50, Graphics.BOTTOM | Graphics.HCENTER);
                    if(FederationCupFootball_N60.isFullTime(game) || FederationCupFootball_N60.isGoldenGoalWon(game))
                        FederationCupFootball_N60.setGoalBannerTimer(game, FederationCupFootball_N60.getGoalBannerTimer(game) + 1);
                } else
                {
                    FederationCupFootball_N60.setGoalBannerTimer(game, -1);
                }
            }
            // A stoppage shows the sliding score panel, except at full time or in golden goal.
            // playStopped is 1 after throw-ins and opponent goals, and 2 after user goals.
            if(game.playStopped != 0 && !FederationCupFootball_N60.isFullTime(game) && !FederationCupFootball_N60.isGoldenGoal(game) && (game.playStopped == 2 || game.playStopped == 1))
                FederationCupFootball_N60.setScorePanelShown(game, true);
            // Called on every frame while matchOver is 1. keyPressed sets that flag after full
            // time or a golden goal.
            if(game.matchOver == 1)
                game.finishMatch();
            // The camera terms on both sides cancel, so this tests world x 43 to 140 while either
            // side's goal kick is pending or flying.
            if((game.goalKickTeam == 1 || game.goalKickTeam == 2) && game.ballX + game.cameraX >= 43 + game.cameraX && game.ballX + game.cameraX <= 140 + game.cameraX)
                g.drawImage(greatSaveImage, FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            // camera follows the ball, or the player being placed while lining up
            if(game.formationMode == 0)
            {
                // Dead zone: the camera moves 3 pixels per frame only while the ball's screen
                // position is outside x 83 to 93 or y 94 to 114. It stops at ±176 in x and ±207 in
                // y.
                if(game.ballY + game.cameraY < 94 && game.cameraY < 207)
                    game.cameraY += 3;
                else
                if(game.ballY + game.cameraY > 114 && game.cameraY > -207)
                    game.cameraY -= 3;
                // Horizontal follow: a ball right of screen x 93 pulls the view right by lowering
                // cameraX.
                if(game.ballX + game.cameraX > 93 && game.cameraX > -176)
                    game.cameraX -= 3;
                else
                if(game.ballX + game.cameraX < 83 && game.cameraX < 176)
                    game.cameraX += 3;
            } else
            if(game.formationMode == 1)
            {
                // During formation, the camera pans 5 pixels per frame toward player
                // formationFocus, with the same dead zone and limits.
                if(game.userPlayers[game.formationFocus].y + game.cameraY < 94 && game.cameraY < 207)
                    game.cameraY += 5;
                if(game.userPlayers[game.formationFocus].y + game.cameraY > 114 && game.cameraY > -207)
                    game.cameraY -= 5;
                if(game.userPlayers[game.formationFocus].x + game.cameraX > 93 && game.cameraX > -176)
                    game.cameraX -= 5;
                if(game.userPlayers[game.formationFocus].x + game.cameraX < 83 && game.cameraX < 176)
                    game.cameraX += 5;
                // The next player is taken once the current one has stopped and is centred, or the
                // camera is at its limit on that axis. After player 9, formation mode ends and
                // play resumes.
                if(game.userPlayers[game.formationFocus].running == 0 && ((game.userPlayers[game.formationFocus].y + game.cameraY >= 94 && game.userPlayers[game.formationFocus].y + game.cameraY <= 114) || game.cameraY >= 207 || game.cameraY <= -207) && ((game.userPlayers[game.formationFocus].x + game.cameraX <= 93 && game.userPlayers[game.formationFocus].x + game.cameraX >= 83) || game.cameraX >= 176 || game.cameraX <= -176))
                {
                    game.formationFocus ++;
                    if(game.formationFocus == 10)
                        game.formationMode = 0;
                }
            }
            // screenIndex is clamped to at most 2.
            if(FederationCupFootball_N60.screenIndex >= 2)
                FederationCupFootball_N60.screenIndex = 2;
            if(FederationCupFootball_N60.isScorePanelShown(game))
            {
                // The panel slides in 5 pixels per frame until scoreX is 51 or less. The hiding
                // flag is then set, and the hiding step starts on the same frame. If screenWidth
                // were 176, scoreX would start at 196 and reach 51 after 29 frames, then take 35
                // more to reach 226.
                if(scoreX > 51 && !FederationCupFootball_N60.isScorePanelHiding(game))
                {
                    scoreX -= 5;
                } else
                {
                    FederationCupFootball_N60.setScorePanelHiding(game, true);
                }
                if(FederationCupFootball_N60.isScorePanelHiding(game))
                {
                    scoreX += 5;
                    if(scoreX >= FederationCupFootball_N60.screenWidth + 50)
                    {
                        FederationCupFootball_N60.setScorePanelHiding(game, false);
                        // Once the panel leaves the screen, play resumes: the stoppage and goal
                        // pause are cleared, the panel is hidden and scoreX is parked again. This
                        // happens only if play was still stopped.
                        if(game.playStopped != 0)
                        {
                            game.playStopped = 0;
                            game.goalPause = 0;
                            FederationCupFootball_N60.setScorePanelShown(game, false);
                            scoreX = FederationCupFootball_N60.screenWidth + 20;
                            System.out.println("stop ai");
                        }
                    }
                }
                // The user's row fills y 17 to about 48 and the opponent's row y 106 to 138. Each
                // row has a background, flag, name from teamData[0] and score.
                g.drawImage(scoreBackground, scoreX + 46, 17, Graphics.TOP | Graphics.LEFT);
                g.drawImage(scoreBackground, scoreX + 46, 106, Graphics.TOP | Graphics.LEFT);
                // Flags use the same six-wide selection index as the kit prefixes in loadImages.
                g.drawImage(FederationCupFootball_N60.flagImages[(FederationCupFootball_N60.selectRow * 6) + FederationCupFootball_N60.selectCol], scoreX, 48, Graphics.TOP | Graphics.LEFT);
                g.drawImage(FederationCupFootball_N60.flagImages[(FederationCupFootball_N60.cpuRow * 6) + FederationCupFootball_N60.cpuCol], scoreX, 138, Graphics.TOP | Graphics.LEFT);
                FederationCupFootball_N60.textFont.drawText(g, FederationCupFootball_N60.teamData[0][(FederationCupFootball_N60.selectRow * 6) + FederationCupFootball_N60.selectCol], scoreX + 9, 28, Graphics.TOP | Graphics.HCENTER);
                FederationCupFootball_N60.textFont.drawText(g, FederationCupFootball_N60.teamData[0][(FederationCupFootball_N60.cpuRow * 6) + FederationCupFootball_N60.cpuCol], scoreX + 9, 118, Graphics.TOP | Graphics.HCENTER);
                // A score of 10 or more is split arithmetically: 12 draws digit 1 at +50 and 2 at
                // +78. A single digit sits at +68.
                if(game.userScore < 10)
                {
                    g.drawImage(game.scoreDigits[game.userScore], scoreX + 68, 40, Graphics.TOP | Graphics.LEFT);
                } else
                {
                    g.drawImage(game.scoreDigits[game.userScore / 10], scoreX + 50, 40, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(game.scoreDigits[game.userScore % 10], scoreX + 78, 40, Graphics.TOP | Graphics.LEFT);
                }
                if(game.opponentScore < 10)
                {
                    g.drawImage(game.scoreDigits[game.opponentScore], scoreX + 68, 127, Graphics.TOP | Graphics.LEFT);
                } else
                {
                    g.drawImage(game.scoreDigits[game.opponentScore / 10], scoreX + 50, 127, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(game.scoreDigits[game.opponentScore % 10], scoreX + 78, 127, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    /**
     * Turns key presses into requests on game, which the next paint carries out. Keypad keys
     * repeat the navigation keys: 2 mirrors up, 4 left, 5 fire, 6 right and 8 down. Key 0 requests
     * a shot.
     */
    public final void keyPressed(int keyCode)
    {
        switch(keyCode)
        {
        case -5: // fire
            // Fire is ignored while paused. During penalties it is ignored except to release an
            // opponent penalty.
            if(!game.paused && game.penaltyTurn == 0)
            {
                // A press after the match is over finishes it here. paint also does so every
                // frame.
                if(game.matchOver == 1)
                    game.finishMatch();
                // User goal kick: the first press lobs the ball from the keeper toward the
                // controlled player's current position, using the same step and arc set-up as
                // paint's lobs.
                if(game.goalKickTeam == 1 && game.goalKickActive == 0)
                {
                    game.goalKickActive = 1;
                    game.targetX = game.activePlayer.x;
                    game.targetY = game.activePlayer.y;
                    if(game.targetY <= game.ballY)
                        game.lobDirectionY = 1;
                    else
                        game.lobDirectionY = 2;
                    if(game.targetX >= game.ballX)
                        game.lobDirectionX = 1;
                    else
                        game.lobDirectionX = 2;
                    // For a target 60 pixels below the ball, lobStepY is 6000 / 20 / 100 = 3 per
                    // frame.
                    game.lobStepX = ((game.targetX - game.ballX) * 100) / 20 / 100;
                    game.lobStepY = ((game.targetY - game.ballY) * 100) / 20 / 100;
                    game.flightTick = 0;
                    game.shadowHeight = 0;
                    game.ballHeight = 0;
                }
                // A ground pass is requested only if the scanned passTarget is within 110 pixels
                // of the controlled player on both axes.
                if(game.goalKickActive == 0 && game.possession == 1 && Math.abs(game.userPlayers[game.passTarget].y - game.activePlayer.y) < 110 && Math.abs(game.userPlayers[game.passTarget].x - game.activePlayer.x) < 110)
                    game.requestedAction = 5;
                // Fire also releases a user free kick, so the up key and the team AI run again.
                if(game.freeKickTeam == 1)
                    game.freeKickTeam = 0;
                // During the walk into formation, fire places every player on his slot at once.
                if(game.formationMode == 1)
                    resetFormation();
                // At 90 minutes or more with a winner, this marks the match over and counts a win
                // when the user leads. With a draw it flags extra time and resets the match
                // through mainCanvas.
                if(game.minutes >= 90 && game.opponentScore != game.userScore && game.penaltyTurn == 0)
                {
                    game.matchOver = 1;
                    if(game.userScore > game.opponentScore)
                        game.totalWins = game.totalWins+1;
                } else if(game.penaltyTurn == 0 && game.minutes >= 90 && game.opponentScore == game.userScore)
                {
                    game.frameCounter = 0;
                    FederationCupFootball_N60.setExtraTime(game, true);
                    game.mainCanvas.resetGame();
                }
            } else
            if(game.penaltyTurn == 2 && game.penaltyWaiting == 1 && !game.paused)
                game.penaltyWaiting = 0;
            // Checked on any fire press once a golden goal has decided the match. It marks the
            // match over, counts a user win when ahead, and clears the golden-goal, extra-time and
            // full-time flags.
            if(FederationCupFootball_N60.isGoldenGoalWon(game))
            {
                game.matchOver = 1;
                if(game.userScore > game.opponentScore)
                    game.totalWins = game.totalWins+1;
                FederationCupFootball_N60.setGoldenGoalWon(game, false);
                FederationCupFootball_N60.setExtraTime(game, false);
                FederationCupFootball_N60.setFullTime(game, false);
                FederationCupFootball_N60.setGoldenGoal(game, false);
            }
            break;

        case -4: // right
            if(!game.paused)
            {
                // Turns the player one step by decrementing direction and wrapping 1 to 8.
                // Directions follow the ball offsets in updateBall: 1 up, 3 right, 5 down, 7 left,
                // with even numbers the diagonals between.
                if(game.activePlayer.direction > 1)
                    game.activePlayer.direction --;
                else
                    game.activePlayer.direction = 8;
                // Each turn restarts the pass search at the player's screen position. Facing left
                // or right (7 or 3), the sides hold y and the front holds x; otherwise the sides
                // hold x and the front holds y, matching the per-direction scan in paint.
                if(game.activePlayer.direction == 3 || game.activePlayer.direction == 7)
                {
                    game.scanSideA = game.activePlayer.y + game.cameraY;
                    game.scanSideB = game.scanSideA;
                    game.scanFront = game.activePlayer.x + game.cameraX;
                } else
                {
                    game.scanSideA = game.activePlayer.x + game.cameraX;
                    game.scanSideB = game.scanSideA;
                    game.scanFront = game.activePlayer.y + game.cameraY;
                }
            }
            break;

        case -3: // left
            if(!game.paused)
            {
                // Turns the player one step the other way, incrementing and wrapping 8 to 1, then
                // restarts the pass search the same way.
                if(game.activePlayer.direction < 8)
                    game.activePlayer.direction ++;
                else
                    game.activePlayer.direction = 1;
                if(game.activePlayer.direction == 3 || game.activePlayer.direction == 7)
                {
                    game.scanSideA = game.activePlayer.y + game.cameraY;
                    game.scanSideB = game.scanSideA;
                    game.scanFront = game.activePlayer.x + game.cameraX;
                } else
                {
                    game.scanSideA = game.activePlayer.x + game.cameraX;
                    game.scanSideB = game.scanSideA;
                    game.scanFront = game.activePlayer.y + game.cameraY;
                }
            }
            break;

        case -2: // down
            // Stops the controlled player; he keeps his facing.
            if(!game.paused)
                game.activePlayer.running = 0;
            break;

        case -1: // up
            // Blocked during a free kick, so the placed players stay still.
            if(!game.paused && game.freeKickTeam == 0)
                game.activePlayer.running = 1;
            break;

        default:
            // left soft key or '*' opens the menu
            if((keyCode == -6 || keyCode == KEY_STAR) && !game.paused)
            {
                // Opens the menu by setting screenIndex 0 and state 15 on the midlet and showing
                // mainCanvas. game.paused is left as it was.
                FederationCupFootball_N60.screenIndex = 0;
                FederationCupFootball_N60.state = 15;
                game.display.setCurrent(game.mainCanvas);
            }
            // right soft key or '#' toggles pause
            if(keyCode == -7 || keyCode == KEY_POUND)
            {
                // Toggles pause whether or not a match is in progress. repaint draws the PAUSED
                // band, or resumes drawing, straight away.
                game.paused = !game.paused;
                repaint();
            }
            if(keyCode == KEY_NUM0 && !game.paused)
            {
                // Key 0 shoots only when the user has the ball beyond y 208, in the direction the
                // player faces. It also releases a user free kick.
                if(game.possession == 1 && game.activePlayer.y > 208)
                {
                    game.requestedAction = 9;
                    game.userShotDirection = game.activePlayer.direction;
                }
                if(game.freeKickTeam == 1)
                    game.freeKickTeam = 0;
            }
            if(keyCode == KEY_NUM2 && !game.paused && game.freeKickTeam == 0)
                game.activePlayer.running = 1;
            // Keypad 4 performs the same turn as the left key.
            if(keyCode == KEY_NUM4 && !game.paused)
            {
                if(game.activePlayer.direction < 8)
                    game.activePlayer.direction ++;
                else
                    game.activePlayer.direction = 1;
                if(game.activePlayer.direction == 3 || game.activePlayer.direction == 7)
                {
                    game.scanSideA = game.activePlayer.y + game.cameraY;
                    game.scanSideB = game.scanSideA;
                    game.scanFront = game.activePlayer.x + game.cameraX;
                } else
                {
                    game.scanSideA = game.activePlayer.x + game.cameraX;
                    game.scanSideB = game.scanSideA;
                    game.scanFront = game.activePlayer.y + game.cameraY;
                }
            }
            // Keypad 5 repeats the fire handling exactly, including goal kicks, passes and the
            // end-of-match steps.
            if(keyCode == KEY_NUM5)
            {
                if(!game.paused && game.penaltyTurn == 0)
                {
                    if(game.matchOver == 1)
                        game.finishMatch();
                    if(game.goalKickTeam == 1 && game.goalKickActive == 0)
                    {
                        game.goalKickActive = 1;
                        game.targetX = game.activePlayer.x;
                        game.targetY = game.activePlayer.y;
                        if(game.targetY <= game.ballY)
                            game.lobDirectionY = 1;
                        else
                            game.lobDirectionY = 2;
                        if(game.targetX >= game.ballX)
                            game.lobDirectionX = 1;
                        else
                            game.lobDirectionX = 2;
                        game.lobStepX = ((game.targetX - game.ballX) * 100) / 20 / 100;
                        game.lobStepY = ((game.targetY - game.ballY) * 100) / 20 / 100;
                        game.flightTick = 0;
                        game.shadowHeight = 0;
                        game.ballHeight = 0;
                    }
                    if(game.goalKickActive == 0 && game.possession == 1 && Math.abs(game.userPlayers[game.passTarget].y - game.activePlayer.y) < 110 && Math.abs(game.userPlayers[game.passTarget].x - game.activePlayer.x) < 110)
                        game.requestedAction = 5;
                    if(game.freeKickTeam == 1)
                        game.freeKickTeam = 0;
                    if(game.formationMode == 1)
                        resetFormation();
                    if(game.minutes >= 90 && game.opponentScore != game.userScore && game.penaltyTurn == 0)
                    {
                        game.matchOver = 1;
                        if(game.userScore > game.opponentScore)
                            game.totalWins = game.totalWins+1;
                    } else if(game.penaltyTurn == 0 && game.minutes >= 90 && game.opponentScore == game.userScore)
                    {
                        game.frameCounter = 0;
                        FederationCupFootball_N60.setExtraTime(game, true);
                        game.mainCanvas.resetGame();
                    }
                } else
                if(game.penaltyTurn == 2 && game.penaltyWaiting == 1 && !game.paused)
                    game.penaltyWaiting = 0;
                if(FederationCupFootball_N60.isGoldenGoalWon(game))
                {
                    game.matchOver = 1;
                    if(game.userScore > game.opponentScore)
                        game.totalWins = game.totalWins+1;
                    FederationCupFootball_N60.setGoldenGoalWon(game, false);
                    FederationCupFootball_N60.setExtraTime(game, false);
                    FederationCupFootball_N60.setFullTime(game, false);
                    FederationCupFootball_N60.setGoldenGoal(game, false);
                }
            }
            // Keypad 6 performs the same turn as the right key.
            if(keyCode == KEY_NUM6 && !game.paused)
            {
                if(game.activePlayer.direction > 1)
                    game.activePlayer.direction --;
                else
                    game.activePlayer.direction = 8;
                if(game.activePlayer.direction == 3 || game.activePlayer.direction == 7)
                {
                    game.scanSideA = game.activePlayer.y + game.cameraY;
                    game.scanSideB = game.scanSideA;
                    game.scanFront = game.activePlayer.x + game.cameraX;
                } else
                {
                    game.scanSideA = game.activePlayer.x + game.cameraX;
                    game.scanSideB = game.scanSideA;
                    game.scanFront = game.activePlayer.y + game.cameraY;
                }
            }
            // Keypad 8 stops the controlled player like the down key.
            if(keyCode == KEY_NUM8 && !game.paused)
                game.activePlayer.running = 0;
            break;
        }
    }


    public final void keyReleased(int keyCode)
    {
        getGameAction(keyCode);
    }

    // true when a corner or the centre of the second rectangle lies inside the first
    private static boolean rectsOverlap(int r1x, int r1y, int r1w, int r1h, int r2x, int r2y, int r2w, int r2h)
    {
        // All tests are strict, so a point exactly on an edge does not count. With a first box (0,
        // 0, 20, 20), a second box at (16, 5, 8, 8) matches through its top-left corner. The same
        // box at (20, 5, 8, 8) misses, because its left edge, right edge at 28 and centre at 24
        // all fall outside.
        boolean result = false;
        
        
        if((r2x > r1x) && (r2x < r1x + r1w) && (r2y > r1y) && (r2y < r1y + r1h))
        	result = true;
        else
        if((r2x + r2w > r1x) && (r2x + r2w < r1x + r1w) && (r2y > r1y) && (r2y < r1y + r1h))
        	result = true;
        else
        if((r2x + r2w > r1x) && (r2x + r2w < r1x + r1w) && (r2y + r2h > r1y) && (r2y + r2h < r1y + r1h))
        	result = true;
        else
            if((r2x > r1x) && (r2x < r1x + r1w) && (r2y + r2h > r1y) && (r2y + r2h < r1y + r1h))
            	result = true;
            else if((r2x + r2w / 2 > r1x) && (r2x + r2w / 2 < r1x + r1w) && (r2y + r2h / 2 > r1y) && (r2y + r2h / 2 < r1y + r1h))
            	result = true;
            else
            	result = false;
        
        return result;

    }

    /**
     * Moves each side's ten outfield players one step toward the slots of formation A, B or C,
     * chosen by configIndex. paint calls it once per frame while formationMode is 1. A player who
     * has arrived stops, faces the opposite goal and takes a role from his row. Others walk: right
     * first while left of x 88 and not yet started, then along y toward the slot row, then along
     * x. Ending formation mode is left to paint's camera sweep.
     */
    private void applyFormation()
    {
        // Formation A (configIndex 0).
        if(game.configIndex == 0)
        {
            for(int i = 0; i < 10; i++)
                if(i >= 0 && i < 6)
                {
                    // Users 0 to 5 count as arrived when at or left of the slot and at or above
                    // its row.
                    if(game.userPlayers[i].x <= game.formationAUserX[i] && game.userPlayers[i].y <= game.formationAUserY[i])
                    {
                        // Roles follow the arrival row: below y -40 'd', below 50 'm', below 150
                        // 'a'. A player at 150 or more keeps his previous role. Arriving at y 20
                        // gives 'm'.
                        if(game.userPlayers[i].y < -40)
                            game.userPlayers[i].role = 'd';
                        else
                        if(game.userPlayers[i].y < 50)
                            game.userPlayers[i].role = 'm';
                        else
                        if(game.userPlayers[i].y < 150)
                            game.userPlayers[i].role = 'a';
                        // Arrived users stop facing down (5), toward the goal they attack.
                        game.userPlayers[i].running = 0;
                        game.userPlayers[i].direction = 5;
                    } else
                    {
                        // A player left of x 88 who has not started runs right until he passes it.
                        // userFormationStarted then records the first step taken, so the rightward
                        // rule no longer applies even if he later drifts left of 88.
                        if(game.userPlayers[i].x < 88 && game.userFormationStarted[i] == 0)
                            game.userPlayers[i].direction = 3;
                        else
                        {
                            // Up (1) first while below the slot row, then left (7) while right of
                            // the slot.
                            if(game.userPlayers[i].y > game.formationAUserY[i])
                                game.userPlayers[i].direction = 1;
                            else
                            if(game.userPlayers[i].x > game.formationAUserX[i])
                                game.userPlayers[i].direction = 7;
                            game.userFormationStarted[i] = 1;
                        }
                        game.userPlayers[i].running = 1;
                    }
                } else
                if(i >= 6 && i < 10)
                    if(game.userPlayers[i].x >= game.formationAUserX[i] && game.userPlayers[i].y <= game.formationAUserY[i])
                    {
                        // Users 6 to 9 approach from the other side. They count as arrived at or
                        // right of the slot, at or above its row.
                        if(game.userPlayers[i].y < -40)
                            game.userPlayers[i].role = 'd';
                        else
                        if(game.userPlayers[i].y < 50)
                            game.userPlayers[i].role = 'm';
                        else
                        if(game.userPlayers[i].y < 150)
                            game.userPlayers[i].role = 'a';
                        game.userPlayers[i].running = 0;
                        game.userPlayers[i].direction = 5;
                    } else
                    {
                        if(game.userPlayers[i].x < 88 && game.userFormationStarted[i] == 0)
                            game.userPlayers[i].direction = 3;
                        else
                        {
                            // These players step right (3) rather than left once level with their
                            // row.
                            if(game.userPlayers[i].y > game.formationAUserY[i])
                                game.userPlayers[i].direction = 1;
                            else
                            if(game.userPlayers[i].x < game.formationAUserX[i])
                                game.userPlayers[i].direction = 3;
                            game.userFormationStarted[i] = 1;
                        }
                        game.userPlayers[i].running = 1;
                    }
                
                for(int i = 0; i < 10; i++)
                if(i >= 0 && i < 6)
                {
                    // Opponents mirror the rule vertically. They arrive at or below the slot row,
                    // walk down (5) to reach it, and face up (1) once placed.
                    if(game.opponentPlayers[i].x <= game.formationAOpponentX[i] && game.opponentPlayers[i].y >= game.formationAOpponentY[i])
                    {
                        // Opponent roles: y greater than 248 'd', greater than 158 'm', greater
                        // than 58 'a'. Smaller values keep the previous role.
                        if(game.opponentPlayers[i].y > 248)
                            game.opponentPlayers[i].role = 'd';
                        else
                        if(game.opponentPlayers[i].y > 158)
                            game.opponentPlayers[i].role = 'm';
                        else
                        if(game.opponentPlayers[i].y > 58)
                            game.opponentPlayers[i].role = 'a';
                        game.opponentPlayers[i].running = 0;
                        game.opponentPlayers[i].direction = 1;
                    } else
                    {
                        // The same first step to the right applies, tracked in
                        // opponentFormationStarted.
                        if(game.opponentPlayers[i].x < 88 && game.opponentFormationStarted[i] == 0)
                            game.opponentPlayers[i].direction = 3;
                        else
                        {
                            if(game.opponentPlayers[i].y < game.formationAOpponentY[i])
                                game.opponentPlayers[i].direction = 5;
                            else
                            if(game.opponentPlayers[i].x > game.formationAOpponentX[i])
                                game.opponentPlayers[i].direction = 7;
                            game.opponentFormationStarted[i] = 1;
                        }
                        game.opponentPlayers[i].running = 1;
                    }
                } else
                if(i >= 6 && i < 10)
                    if(game.opponentPlayers[i].x >= game.formationAOpponentX[i] && game.opponentPlayers[i].y >= game.formationAOpponentY[i])
                    {
                        // Opponents 6 to 9 arrive at or right of the slot and step right (3)
                        // toward it.
                        if(game.opponentPlayers[i].y > 248)
                            game.opponentPlayers[i].role = 'd';
                        else
                        if(game.opponentPlayers[i].y > 158)
                            game.opponentPlayers[i].role = 'm';
                        else
                        if(game.opponentPlayers[i].y > 58)
                            game.opponentPlayers[i].role = 'a';
                        game.opponentPlayers[i].running = 0;
                        game.opponentPlayers[i].direction = 1;
                    } else
                    {
                        if(game.opponentPlayers[i].x < 88 && game.opponentFormationStarted[i] == 0)
                            game.opponentPlayers[i].direction = 3;
                        else
                        {
                            if(game.opponentPlayers[i].y < game.formationAOpponentY[i])
                                game.opponentPlayers[i].direction = 5;
                            else
                            if(game.opponentPlayers[i].x < game.formationAOpponentX[i])
                                game.opponentPlayers[i].direction = 3;
                            game.opponentFormationStarted[i] = 1;
                        }
                        game.opponentPlayers[i].running = 1;
                    }
                

        } else
        if(game.configIndex == 1)
        {
            // Formation B (configIndex 1), with the same rules and the B slot arrays.
            for(int i = 0; i < 10; i++)
                if(i >= 0 && i < 6)
                {
                    if(game.userPlayers[i].x <= game.formationBUserX[i] && game.userPlayers[i].y <= game.formationBUserY[i])
                    {
                        if(game.userPlayers[i].y < -40)
                            game.userPlayers[i].role = 'd';
                        else
                        if(game.userPlayers[i].y < 50)
                            game.userPlayers[i].role = 'm';
                        else
                        if(game.userPlayers[i].y < 150)
                            game.userPlayers[i].role = 'a';
                        game.userPlayers[i].running = 0;
                        game.userPlayers[i].direction = 5;
                    } else
                    {
                        if(game.userPlayers[i].x < 88 && game.userFormationStarted[i] == 0)
                            game.userPlayers[i].direction = 3;
                        else
                        {
                            if(game.userPlayers[i].y > game.formationBUserY[i])
                                game.userPlayers[i].direction = 1;
                            else
                            if(game.userPlayers[i].x > game.formationBUserX[i])
                                game.userPlayers[i].direction = 7;
                            game.userFormationStarted[i] = 1;
                        }
                        game.userPlayers[i].running = 1;
                    }
                } else
                if(i >= 6 && i < 10)
                    if(game.userPlayers[i].x >= game.formationBUserX[i] && game.userPlayers[i].y <= game.formationBUserY[i])
                    {
                        if(game.userPlayers[i].y < -40)
                            game.userPlayers[i].role = 'd';
                        else
                        if(game.userPlayers[i].y < 50)
                            game.userPlayers[i].role = 'm';
                        else
                        if(game.userPlayers[i].y < 150)
                            game.userPlayers[i].role = 'a';
                        game.userPlayers[i].running = 0;
                        game.userPlayers[i].direction = 5;
                    } else
                    {
                        if(game.userPlayers[i].x < 88 && game.userFormationStarted[i] == 0)
                            game.userPlayers[i].direction = 3;
                        else
                        {
                            if(game.userPlayers[i].y > game.formationBUserY[i])
                                game.userPlayers[i].direction = 1;
                            else
                            if(game.userPlayers[i].x < game.formationBUserX[i])
                                game.userPlayers[i].direction = 3;
                            game.userFormationStarted[i] = 1;
                        }
                        game.userPlayers[i].running = 1;
                    }
                

            // Opponent walk for formation B.
            for(int i = 0; i < 10; i++)
                if(i >= 0 && i < 6)
                {
                    if(game.opponentPlayers[i].x <= game.formationBOpponentX[i] && game.opponentPlayers[i].y >= game.formationBOpponentY[i])
                    {
                        if(game.opponentPlayers[i].y > 248)
                            game.opponentPlayers[i].role = 'd';
                        else
                        if(game.opponentPlayers[i].y > 158)
                            game.opponentPlayers[i].role = 'm';
                        else
                        if(game.opponentPlayers[i].y > 58)
                            game.opponentPlayers[i].role = 'a';
                        game.opponentPlayers[i].running = 0;
                        game.opponentPlayers[i].direction = 1;
                    } else
                    {
                        if(game.opponentPlayers[i].x < 88 && game.opponentFormationStarted[i] == 0)
                            game.opponentPlayers[i].direction = 3;
                        else
                        {
                            if(game.opponentPlayers[i].y < game.formationBOpponentY[i])
                                game.opponentPlayers[i].direction = 5;
                            else
                            if(game.opponentPlayers[i].x > game.formationBOpponentX[i])
                                game.opponentPlayers[i].direction = 7;
                            game.opponentFormationStarted[i] = 1;
                        }
                        game.opponentPlayers[i].running = 1;
                    }
                } else
                if(i >= 6 && i < 10)
                    if(game.opponentPlayers[i].x >= game.formationBOpponentX[i] && game.opponentPlayers[i].y >= game.formationBOpponentY[i])
                    {
                        if(game.opponentPlayers[i].y > 248)
                            game.opponentPlayers[i].role = 'd';
                        else
                        if(game.opponentPlayers[i].y > 158)
                            game.opponentPlayers[i].role = 'm';
                        else
                        if(game.opponentPlayers[i].y > 58)
                            game.opponentPlayers[i].role = 'a';
                        game.opponentPlayers[i].running = 0;
                        game.opponentPlayers[i].direction = 1;
                    } else
                    {
                        if(game.opponentPlayers[i].x < 88 && game.opponentFormationStarted[i] == 0)
                            game.opponentPlayers[i].direction = 3;
                        else
                        {
                            if(game.opponentPlayers[i].y < game.formationBOpponentY[i])
                                game.opponentPlayers[i].direction = 5;
                            else
                            if(game.opponentPlayers[i].x < game.formationBOpponentX[i])
                                game.opponentPlayers[i].direction = 3;
                            game.opponentFormationStarted[i] = 1;
                        }
                        game.opponentPlayers[i].running = 1;
                    }
                
        } else
        if(game.configIndex == 2)
        {
            // Formation C (configIndex 2), with the same rules and the C slot arrays.
            for(int i = 0; i < 10; i++)
                if(i >= 0 && i < 6)
                {
                    if(game.userPlayers[i].x <= game.formationCUserX[i] && game.userPlayers[i].y <= game.formationCUserY[i])
                    {
                        if(game.userPlayers[i].y < -40)
                            game.userPlayers[i].role = 'd';
                        else
                        if(game.userPlayers[i].y < 50)
                            game.userPlayers[i].role = 'm';
                        else
                        if(game.userPlayers[i].y < 150)
                            game.userPlayers[i].role = 'a';
                        game.userPlayers[i].running = 0;
                        game.userPlayers[i].direction = 5;
                    } else
                    {
                        if(game.userPlayers[i].x < 88 && game.userFormationStarted[i] == 0)
                            game.userPlayers[i].direction = 3;
                        else
                        {
                            if(game.userPlayers[i].y > game.formationCUserY[i])
                                game.userPlayers[i].direction = 1;
                            else
                            if(game.userPlayers[i].x > game.formationCUserX[i])
                                game.userPlayers[i].direction = 7;
                            game.userFormationStarted[i] = 1;
                        }
                        game.userPlayers[i].running = 1;
                    }
                } else
                if(i >= 6 && i < 10)
                    if(game.userPlayers[i].x >= game.formationCUserX[i] && game.userPlayers[i].y <= game.formationCUserY[i])
                    {
                        if(game.userPlayers[i].y < -40)
                            game.userPlayers[i].role = 'd';
                        else
                        if(game.userPlayers[i].y < 50)
                            game.userPlayers[i].role = 'm';
                        else
                        if(game.userPlayers[i].y < 150)
                            game.userPlayers[i].role = 'a';
                        game.userPlayers[i].running = 0;
                        game.userPlayers[i].direction = 5;
                    } else
                    {
                        if(game.userPlayers[i].x < 88 && game.userFormationStarted[i] == 0)
                            game.userPlayers[i].direction = 3;
                        else
                        {
                            if(game.userPlayers[i].y > game.formationCUserY[i])
                                game.userPlayers[i].direction = 1;
                            else
                            if(game.userPlayers[i].x < game.formationCUserX[i])
                                game.userPlayers[i].direction = 3;
                            game.userFormationStarted[i] = 1;
                        }
                        game.userPlayers[i].running = 1;
                    }
                

            // Opponent walk for formation C.
            for(int i = 0; i < 10; i++)
                if(i >= 0 && i < 6)
                {
                    if(game.opponentPlayers[i].x <= game.formationCOpponentX[i] && game.opponentPlayers[i].y >= game.formationCOpponentY[i])
                    {
                        if(game.opponentPlayers[i].y > 248)
                            game.opponentPlayers[i].role = 'd';
                        else
                        if(game.opponentPlayers[i].y > 158)
                            game.opponentPlayers[i].role = 'm';
                        else
                        if(game.opponentPlayers[i].y > 58)
                            game.opponentPlayers[i].role = 'a';
                        game.opponentPlayers[i].running = 0;
                        game.opponentPlayers[i].direction = 1;
                    } else
                    {
                        if(game.opponentPlayers[i].x < 88 && game.opponentFormationStarted[i] == 0)
                            game.opponentPlayers[i].direction = 3;
                        else
                        {
                            if(game.opponentPlayers[i].y < game.formationCOpponentY[i])
                                game.opponentPlayers[i].direction = 5;
                            else
                            if(game.opponentPlayers[i].x > game.formationCOpponentX[i])
                                game.opponentPlayers[i].direction = 7;
                            game.opponentFormationStarted[i] = 1;
                        }
                        game.opponentPlayers[i].running = 1;
                    }
                } else
                if(i >= 6 && i < 10)
                    if(game.opponentPlayers[i].x >= game.formationCOpponentX[i] && game.opponentPlayers[i].y >= game.formationCOpponentY[i])
                    {
                        if(game.opponentPlayers[i].y > 248)
                            game.opponentPlayers[i].role = 'd';
                        else
                        if(game.opponentPlayers[i].y > 158)
                            game.opponentPlayers[i].role = 'm';
                        else
                        if(game.opponentPlayers[i].y > 58)
                            game.opponentPlayers[i].role = 'a';
                        game.opponentPlayers[i].running = 0;
                        game.opponentPlayers[i].direction = 1;
                    } else
                    {
                        if(game.opponentPlayers[i].x < 88 && game.opponentFormationStarted[i] == 0)
                            game.opponentPlayers[i].direction = 3;
                        else
                        {
                            if(game.opponentPlayers[i].y < game.formationCOpponentY[i])
                                game.opponentPlayers[i].direction = 5;
                            else
                            if(game.opponentPlayers[i].x < game.formationCOpponentX[i])
                                game.opponentPlayers[i].direction = 3;
                            game.opponentFormationStarted[i] = 1;
                        }
                        game.opponentPlayers[i].running = 1;
                    }
                
        }
    }

    /**
     * Places both sides' ten outfield players directly on the slots of the current formation and
     * centres the camera at 0, 0. Everyone stops facing the opposite goal (users 5, opponents 1).
     * Roles are assigned from y with the thresholds applyFormation uses, and formation mode ends.
     * It is called when a goal's shot finishes and when fire is pressed during formation.
     */
    public final void resetFormation()
    {
        if(game.configIndex == 0)
        {
            for(int i = 0; i < 10; i++)
            {
                // Any configIndex other than 0, 1 or 2 leaves positions unchanged but still stops
                // players and ends formation mode.
                game.userPlayers[i].x = game.formationAUserX[i];
                game.userPlayers[i].y = game.formationAUserY[i];
                game.opponentPlayers[i].x = game.formationAOpponentX[i];
                game.opponentPlayers[i].y = game.formationAOpponentY[i];
            }

        } else
        if(game.configIndex == 1)
        {
            for(int i = 0; i < 10; i++)
            {
                game.userPlayers[i].x = game.formationBUserX[i];
                game.userPlayers[i].y = game.formationBUserY[i];
                game.opponentPlayers[i].x = game.formationBOpponentX[i];
                game.opponentPlayers[i].y = game.formationBOpponentY[i];
            }

        } else
        if(game.configIndex == 2)
        {
            for(int i = 0; i < 10; i++)
            {
                game.userPlayers[i].x = game.formationCUserX[i];
                game.userPlayers[i].y = game.formationCUserY[i];
                game.opponentPlayers[i].x = game.formationCOpponentX[i];
                game.opponentPlayers[i].y = game.formationCOpponentY[i];
            }

        }
        game.cameraX = 0;
        game.cameraY = 0;
        // Index 10 of each side is not touched here or in applyFormation.
        for(int i = 0; i < 10; i++)
        {
            game.userPlayers[i].running = 0;
            game.userPlayers[i].direction = 5;
            if(game.userPlayers[i].y < -40)
                game.userPlayers[i].role = 'd';
            else
            if(game.userPlayers[i].y < 50)
                game.userPlayers[i].role = 'm';
            else
            if(game.userPlayers[i].y < 150)
                game.userPlayers[i].role = 'a';
            game.opponentPlayers[i].running = 0;
            game.opponentPlayers[i].direction = 1;
            if(game.opponentPlayers[i].y > 248)
                game.opponentPlayers[i].role = 'd';
            else
            if(game.opponentPlayers[i].y > 158)
                game.opponentPlayers[i].role = 'm';
            else
            if(game.opponentPlayers[i].y > 58)
                game.opponentPlayers[i].role = 'a';
        }

        // Ending formation mode here means the camera sweep in paint does not run after a reset.
        game.formationMode = 0;
    }

    /**
     * Squares the offsets, passes the sum to integerSqrt and returns the absolute value of its
     * result. Callers only compare it: below 70 for pressure, smaller than the best so far when
     * picking players.
     */
    private int distanceBetween(int x1, int y1, int x2, int y2)
    {
        int a = x1 - x2;
        int b = y1 - y2;
        int c = (b * b) + (a * a);
        int root = integerSqrt(c, c);
        return Math.abs(root);
    }

    /**
     * Iterates a = (a - a*a - p) / (2a) from a = 1 for at most ten rounds in int arithmetic. It
     * leaves early if 2a is 0. Any exception is swallowed, and the value reached so far is
     * returned.
     */
    private static int integerSqrt(int x, int p)
    {
        int a = 1;
        try
        {
            for(int b = 0; b < 10; b++)
            {
                if(a * 2 == 0)
                    break;
                a = (a - a * a - p) / (a * 2);
            }

        }
        catch(Exception exception) { }
        return a;
    }

    /**
     * AI for the user's outfield players 0 to 9, other than the controlled one. When possession is
     * not 2, each role keeps to a y band that shifts with the controlled player's facing,
     * rerolling a random drift every fifth aiTick. When the opponents have the ball, each player
     * reacts with chance 1 in 3 per frame, and only on every tenth aiTick, by moving toward the
     * ball's side.
     */
    private void updateTeamMates()
    {
        for(int i = 0; i < 10; i++)
            if(game.possession != 2)
            {
                // 'd' band: -130 to -30 while the controlled player faces down or sideways (3 to
                // 7), and -100 to 0 while he faces up (1, 8, 2). Inside the band the player drifts
                // every fifth tick. In the edge strips he steps sideways. Outside it he heads
                // back: up (1) from y above 0, down (5) from below -130.
                if(game.userPlayers[i].role == 'd' && game.userPlayers[i] != game.activePlayer)
                    if(game.userPlayers[i].y > -130 && game.userPlayers[i].y < -30 && (game.activePlayer.direction == 6 || game.activePlayer.direction == 5 || game.activePlayer.direction == 4 || game.activePlayer.direction == 7 || game.activePlayer.direction == 3))
                    {
                        // The drift roll: 1 in 3 straight down (5); otherwise down-left (6) or
                        // down-right (4), each refused past x -115 or 290 in its direction.
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 3);
                            if(game.randomValue != 0)
                            {
                                if(game.randomValue == 1 && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 6;
                                else
                                if(game.randomValue == 2 && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 4;
                                else
                                    game.userPlayers[i].direction = 5;
                            } else
                            {
                                game.userPlayers[i].direction = 5;
                            }
                            // With the ball, player 0 is also steered diagonally toward the
                            // controlled player's x on the same tick, whichever 'd' player
                            // triggered it. 'm' players steer player 2 and 'a' players steer
                            // player 9 the same way.
                            if(game.userPlayers[0] != game.activePlayer && game.possession == 1)
                                if(game.activePlayer.x < game.userPlayers[0].x && game.userPlayers[0].x > -115)
                                    game.userPlayers[0].direction = 6;
                                else
                                if(game.activePlayer.x > game.userPlayers[0].x && game.userPlayers[0].x < 290)
                                    game.userPlayers[0].direction = 4;
                                else
                                    game.userPlayers[0].direction = 5;
                            game.userPlayers[i].running = 1;
                        }
                    } else
                    if(game.userPlayers[i].y > -100 && game.userPlayers[i].y < 0 && (game.activePlayer.direction == 1 || game.activePlayer.direction == 8 || game.activePlayer.direction == 2))
                    {
                        // Facing up, the same roll picks up (1), up-left (8) or up-right (2).
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 3);
                            if(game.randomValue != 0)
                            {
                                if(game.randomValue == 1 && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 8;
                                else
                                if(game.randomValue == 2 && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 2;
                                else
                                    game.userPlayers[i].direction = 1;
                            } else
                            {
                                game.userPlayers[i].direction = 1;
                            }
                            if(game.userPlayers[0] != game.activePlayer && game.possession == 1)
                                if(game.activePlayer.x < game.userPlayers[0].x && game.userPlayers[0].x > -115)
                                    game.userPlayers[0].direction = 8;
                                else
                                if(game.activePlayer.x > game.userPlayers[0].x && game.userPlayers[0].x < 290)
                                    game.userPlayers[0].direction = 2;
                                else
                                    game.userPlayers[0].direction = 1;
                            game.userPlayers[i].running = 1;
                        }
                    } else
                    if(game.userPlayers[i].y >= -30 && game.userPlayers[i].y < 0 || game.userPlayers[i].y <= -100 && game.userPlayers[i].y > -130)
                    {
                        // Edge strips (-30 to 0 and -130 to -100): a coin flip moves left (7) or
                        // right (3) within the x limits.
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 2);
                            if(game.randomValue == 0 && game.userPlayers[i].x > -115)
                                game.userPlayers[i].direction = 7;
                            else
                            if(game.randomValue == 1 && game.userPlayers[i].x < 290)
                                game.userPlayers[i].direction = 3;
                            game.userPlayers[i].running = 1;
                        }
                    } else
                    if(game.userPlayers[i].y > 0)
                    {
                        // Beyond the band, the player runs back every frame without waiting for
                        // the tick.
                        game.userPlayers[i].direction = 1;
                        game.userPlayers[i].running = 1;
                    } else
                    if(game.userPlayers[i].y < -130)
                    {
                        game.userPlayers[i].direction = 5;
                        game.userPlayers[i].running = 1;
                    }
                // 'm' band: -68 to 210 while the controlled player faces down or sideways, and -38
                // to 240 while he faces up. Edge strips are 210 to 240 and -68 to -38.
                if(game.userPlayers[i].role == 'm' && game.userPlayers[i] != game.activePlayer)
                    if(game.userPlayers[i].y > -68 && game.userPlayers[i].y < 210 && (game.activePlayer.direction == 6 || game.activePlayer.direction == 5 || game.activePlayer.direction == 4 || game.activePlayer.direction == 7 || game.activePlayer.direction == 3))
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 3);
                            if(game.randomValue != 0)
                            {
                                if(game.randomValue == 1 && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 6;
                                else
                                if(game.randomValue == 2 && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 4;
                                else
                                    game.userPlayers[i].direction = 5;
                            } else
                            {
                                game.userPlayers[i].direction = 5;
                            }
                            if(game.userPlayers[2] != game.activePlayer && game.possession == 1)
                                if(game.activePlayer.x < game.userPlayers[2].x && game.userPlayers[2].x > -115)
                                    game.userPlayers[2].direction = 6;
                                else
                                if(game.activePlayer.x > game.userPlayers[2].x && game.userPlayers[2].x < 290)
                                    game.userPlayers[2].direction = 4;
                                else
                                    game.userPlayers[2].direction = 5;
                            game.userPlayers[i].running = 1;
                        }
                    } else
                    if(game.userPlayers[i].y > -38 && game.userPlayers[i].y < 240 && (game.activePlayer.direction == 1 || game.activePlayer.direction == 8 || game.activePlayer.direction == 2))
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 3);
                            if(game.randomValue != 0)
                            {
                                if(game.randomValue == 1 && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 8;
                                else
                                if(game.randomValue == 2 && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 2;
                                else
                                    game.userPlayers[i].direction = 1;
                            } else
                            {
                                game.userPlayers[i].direction = 1;
                            }
                            if(game.userPlayers[2] != game.activePlayer && game.possession == 1)
                                if(game.activePlayer.x < game.userPlayers[2].x && game.userPlayers[2].x > -115)
                                    game.userPlayers[2].direction = 8;
                                else
                                if(game.activePlayer.x > game.userPlayers[2].x && game.userPlayers[2].x < 290)
                                    game.userPlayers[2].direction = 2;
                                else
                                    game.userPlayers[2].direction = 1;
                            game.userPlayers[i].running = 1;
                        }
                    } else
                    if(game.userPlayers[i].y >= 210 && game.userPlayers[i].y < 240 || game.userPlayers[i].y <= -38 && game.userPlayers[i].y > -68)
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 2);
                            if(game.randomValue == 0 && game.userPlayers[i].x > -115)
                                game.userPlayers[i].direction = 7;
                            else
                            if(game.randomValue == 1 && game.userPlayers[i].x < 290)
                                game.userPlayers[i].direction = 3;
                            game.userPlayers[i].running = 1;
                        }
                    } else
                    if(game.userPlayers[i].y > 240)
                    {
                        // Beyond 240 an 'm' player heads up, and below -68 he heads down.
                        game.userPlayers[i].direction = 1;
                        game.userPlayers[i].running = 1;
                    } else
                    if(game.userPlayers[i].y < -68)
                    {
                        game.userPlayers[i].direction = 5;
                        game.userPlayers[i].running = 1;
                    }
                // 'a' band: 80 to 330, or 110 to 360 while the controlled player faces up. Edge
                // strips are 330 to 360 and 80 to 110.
                if(game.userPlayers[i].role == 'a' && game.userPlayers[i] != game.activePlayer)
                    if(game.userPlayers[i].y > 80 && game.userPlayers[i].y < 330 && (game.activePlayer.direction == 6 || game.activePlayer.direction == 5 || game.activePlayer.direction == 4 || game.activePlayer.direction == 7 || game.activePlayer.direction == 3))
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 3);
                            if(game.randomValue != 0)
                            {
                                if(game.randomValue == 1 && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 6;
                                else
                                if(game.randomValue == 2 && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 4;
                                else
                                    game.userPlayers[i].direction = 5;
                            } else
                            {
                                game.userPlayers[i].direction = 5;
                            }
                            if(game.userPlayers[9] != game.activePlayer && game.possession == 1)
                                if(game.activePlayer.x < game.userPlayers[9].x && game.userPlayers[9].x > -115)
                                    game.userPlayers[9].direction = 6;
                                else
                                if(game.activePlayer.x > game.userPlayers[9].x && game.userPlayers[9].x < 290)
                                    game.userPlayers[9].direction = 4;
                                else
                                    game.userPlayers[9].direction = 5;
                            game.userPlayers[i].running = 1;
                        }
                    } else
                    if(game.userPlayers[i].y > 110 && game.userPlayers[i].y < 360 && (game.activePlayer.direction == 1 || game.activePlayer.direction == 8 || game.activePlayer.direction == 2))
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 3);
                            if(game.randomValue != 0)
                            {
                                if(game.randomValue == 1 && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 8;
                                else
                                if(game.randomValue == 2 && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 2;
                                else
                                    game.userPlayers[i].direction = 1;
                            } else
                            {
                                game.userPlayers[i].direction = 1;
                            }
                            if(game.userPlayers[9] != game.activePlayer && game.possession == 1)
                                if(game.activePlayer.x < game.userPlayers[9].x && game.userPlayers[9].x > -115)
                                    game.userPlayers[9].direction = 8;
                                else
                                if(game.activePlayer.x > game.userPlayers[9].x && game.userPlayers[9].x < 290)
                                    game.userPlayers[9].direction = 2;
                                else
                                    game.userPlayers[9].direction = 1;
                            game.userPlayers[i].running = 1;
                        }
                    } else
                    if(game.userPlayers[i].y >= 330 && game.userPlayers[i].y < 360 || game.userPlayers[i].y <= 110 && game.userPlayers[i].y > 80)
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 2);
                            if(game.randomValue == 0 && game.userPlayers[i].x > -115)
                                game.userPlayers[i].direction = 7;
                            else
                            if(game.randomValue == 1 && game.userPlayers[i].x < 290)
                                game.userPlayers[i].direction = 3;
                        }
                        // In the 'a' edge strips running is set on every frame, while the
                        // direction still changes only on the tick.
                        game.userPlayers[i].running = 1;
                    } else
                    if(game.userPlayers[i].y > 360)
                    {
                        game.userPlayers[i].direction = 1;
                        game.userPlayers[i].running = 1;
                    } else
                    if(game.userPlayers[i].y < 80)
                    {
                        game.userPlayers[i].direction = 5;
                        game.userPlayers[i].running = 1;
                    }
            } else
            {
                // Defending: one 1-in-3 roll per player per frame gates everything below, and then
                // only every tenth aiTick acts. The bands match the attacking ones, but which band
                // applies follows opponentCarrier's facing. Inside a band the player goes
                // diagonally or sideways toward the ball's x, and straight when level with it or
                // at the x limits.
                game.randomValue = Math.abs(game.random.nextInt() % 3);
                if(game.randomValue == 0)
                {
                    if(game.userPlayers[i].role == 'd' && game.userPlayers[i] != game.activePlayer)
                    {
                        // 'd' band with the carrier facing down (4 to 6): moving toward the ball's
                        // x, down-left (6) or down-right (4).
                        if(game.userPlayers[i].y > -130 && game.userPlayers[i].y < -30 && (game.opponentCarrier.direction == 6 || game.opponentCarrier.direction == 5 || game.opponentCarrier.direction == 4))
                        {
                            if(game.aiTick % 10 == 0)
                            {
                                if(game.ballX < game.userPlayers[i].x && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 6;
                                else
                                if(game.ballX > game.userPlayers[i].x && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 4;
                                else
                                    game.userPlayers[i].direction = 5;
                                game.userPlayers[i].running = 1;
                            }
                        } else
                        if(game.userPlayers[i].y > -100 && game.userPlayers[i].y < 0 && (game.opponentCarrier.direction == 1 || game.opponentCarrier.direction == 8 || game.opponentCarrier.direction == 2 || game.opponentCarrier.direction == 7 || game.opponentCarrier.direction == 3))
                        {
                            // With the carrier facing up or sideways, the band shifts to -100 to 0
                            // and the moves become up-left (8) or up-right (2).
                            if(game.aiTick % 10 == 0)
                            {
                                if(game.ballX < game.userPlayers[i].x && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 8;
                                else
                                if(game.ballX > game.userPlayers[i].x && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 2;
                                else
                                    game.userPlayers[i].direction = 1;
                                game.userPlayers[i].running = 1;
                            }
                        } else
                        if(game.userPlayers[i].y >= -30 && game.userPlayers[i].y < 0 || game.userPlayers[i].y <= -100 && game.userPlayers[i].y > -130)
                        {
                            // In the edge strips the player moves left (7) or right (3) toward the
                            // ball; level with it he keeps his direction.
                            if(game.aiTick % 10 == 0)
                            {
                                if(game.ballX < game.userPlayers[i].x && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 7;
                                else
                                if(game.ballX > game.userPlayers[i].x && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 3;
                                game.userPlayers[i].running = 1;
                            }
                        } else
                        if(game.userPlayers[i].y > 0)
                        {
                            game.userPlayers[i].direction = 1;
                            game.userPlayers[i].running = 1;
                        } else
                        if(game.userPlayers[i].y < -130)
                        {
                            game.userPlayers[i].direction = 5;
                            game.userPlayers[i].running = 1;
                        }
                    } else
                    if(game.userPlayers[i].role == 'm' && game.userPlayers[i] != game.activePlayer)
                    {
                        // 'm' players use the bands -68 to 210 and -38 to 240, reacting the same
                        // way.
                        if(game.userPlayers[i].y > -68 && game.userPlayers[i].y < 210 && (game.opponentCarrier.direction == 6 || game.opponentCarrier.direction == 5 || game.opponentCarrier.direction == 4))
                        {
                            if(game.aiTick % 10 == 0)
                            {
                                if(game.ballX < game.userPlayers[i].x && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 6;
                                else
                                if(game.ballX > game.userPlayers[i].x && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 4;
                                else
                                    game.userPlayers[i].direction = 5;
                                game.userPlayers[i].running = 1;
                            }
                        } else
                        if(game.userPlayers[i].y > -38 && game.userPlayers[i].y < 240 && (game.opponentCarrier.direction == 1 || game.opponentCarrier.direction == 8 || game.opponentCarrier.direction == 2 || game.opponentCarrier.direction == 7 || game.opponentCarrier.direction == 3))
                        {
                            if(game.aiTick % 10 == 0)
                            {
                                if(game.ballX < game.userPlayers[i].x && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 8;
                                else
                                if(game.ballX > game.userPlayers[i].x && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 2;
                                else
                                    game.userPlayers[i].direction = 1;
                                game.userPlayers[i].running = 1;
                            }
                        } else
                        if(game.userPlayers[i].y >= 210 && game.userPlayers[i].y < 240 || game.userPlayers[i].y <= -38 && game.userPlayers[i].y > -68)
                        {
                            if(game.aiTick % 10 == 0)
                            {
                                if(game.ballX < game.userPlayers[i].x && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 7;
                                else
                                if(game.ballX > game.userPlayers[i].x && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 3;
                                game.userPlayers[i].running = 1;
                            }
                        } else
                        if(game.userPlayers[i].y > 240)
                        {
                            game.userPlayers[i].direction = 1;
                            game.userPlayers[i].running = 1;
                        } else
                        if(game.userPlayers[i].y < -68)
                        {
                            game.userPlayers[i].direction = 5;
                            game.userPlayers[i].running = 1;
                        }
                    } else
                    if(game.userPlayers[i].role == 'a' && game.userPlayers[i] != game.activePlayer)
                    {
                        // 'a' players use the bands 80 to 330 and 110 to 360.
                        if(game.userPlayers[i].y > 80 && game.userPlayers[i].y < 330 && (game.opponentCarrier.direction == 6 || game.opponentCarrier.direction == 5 || game.opponentCarrier.direction == 4))
                        {
                            if(game.aiTick % 10 == 0)
                            {
                                if(game.ballX < game.userPlayers[i].x && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 6;
                                else
                                if(game.ballX > game.userPlayers[i].x && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 4;
                                else
                                    game.userPlayers[i].direction = 5;
                                game.userPlayers[i].running = 1;
                            }
                        } else
                        if(game.userPlayers[i].y > 110 && game.userPlayers[i].y < 360 && (game.opponentCarrier.direction == 1 || game.opponentCarrier.direction == 8 || game.opponentCarrier.direction == 2 || game.opponentCarrier.direction == 7 || game.opponentCarrier.direction == 3))
                        {
                            if(game.aiTick % 10 == 0)
                            {
                                if(game.ballX < game.userPlayers[i].x && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 8;
                                else
                                if(game.ballX > game.userPlayers[i].x && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 2;
                                else
                                    game.userPlayers[i].direction = 1;
                                game.userPlayers[i].running = 1;
                            }
                        } else
                        if(game.userPlayers[i].y >= 330 && game.userPlayers[i].y < 360 || game.userPlayers[i].y <= 110 && game.userPlayers[i].y > 80)
                        {
                            if(game.aiTick % 10 == 0)
                            {
                                if(game.ballX < game.userPlayers[i].x && game.userPlayers[i].x > -115)
                                    game.userPlayers[i].direction = 7;
                                else
                                if(game.ballX > game.userPlayers[i].x && game.userPlayers[i].x < 290)
                                    game.userPlayers[i].direction = 3;
                                game.userPlayers[i].running = 1;
                            }
                        } else
                        if(game.userPlayers[i].y > 360)
                        {
                            game.userPlayers[i].direction = 1;
                            game.userPlayers[i].running = 1;
                        } else
                        if(game.userPlayers[i].y < 80)
                        {
                            game.userPlayers[i].direction = 5;
                            game.userPlayers[i].running = 1;
                        }
                    }
                }
            }

    }

    /**
     * Called every frame while freeKickTeam is non-zero. The first call (freeKickPlaced 0) lays
     * out both teams from the free-kick arrays, puts the ball on a fixed spot, lines the camera
     * and both keepers up on it, and hands the ball to player 0 of the kicking side. Later calls
     * only keep all twenty outfield players standing until freeKickTeam is cleared.
     */
    private void setupFreeKick()
    {
        if(game.freeKickTeam == 1)
        {
            if(game.freeKickPlaced == 0)
            {
                for(int i = 0; i < 10; i++)
                {
                    game.opponentPlayers[i].x = game.freeKickOpponentX[i];
                    game.opponentPlayers[i].y = game.freeKickOpponentY[i];
                    game.userPlayers[i].x = game.freeKickUserX[i];
                    game.userPlayers[i].y = game.freeKickUserY[i];
                }

                // The camera at (-35, -105) puts the ball at screen (83, 110), inside the follow
                // dead zone, so the view does not drift at the start.
                game.requestedAction = 0;
                game.shotSpeed = 6;
                game.cameraX = -35;
                game.cameraY = -105;
                game.ballX = 118;
                game.ballY = 215;
                game.ballDrawY = 215;
                // Both keepers are set to the ball's x; moveKeepers then tracks from there.
                game.bottomKeeper.x = game.ballX;
                game.topKeeper.x = game.ballX;
                game.ballState = 1;
                game.possession = 1;
                game.lastPossession = 1;
                game.activePlayer = game.userPlayers[0];
                // freeKickPlaced stops this set-up from running again on the following frames.
                game.freeKickPlaced = 1;
            }
            // The AI sets running on these players earlier in the frame; this clears it again so
            // they stay still.
            for(int i = 0; i < 10; i++)
            {
                game.userPlayers[i].running = 0;
                game.opponentPlayers[i].running = 0;
            }

            // Keys 0, 5 or fire clear freeKickTeam for the user's kick.
            return;
        }
        if(game.freeKickTeam == 2)
        {
            if(game.freeKickPlaced == 0)
            {
                for(int i = 0; i < 10; i++)
                {
                    game.opponentPlayers[i].x = game.rivalFreeKickOpponentX[i];
                    game.opponentPlayers[i].y = game.rivalFreeKickOpponentY[i];
                    game.userPlayers[i].x = game.rivalFreeKickUserX[i];
                    game.userPlayers[i].y = game.rivalFreeKickUserY[i];
                }

                // Opponent free kick from (118, -7). The camera at (-35, 103) puts the ball at
                // screen (83, 96), again inside the dead zone.
                game.requestedAction = 0;
                game.shotSpeed = 6;
                game.cameraX = -35;
                game.cameraY = 103;
                game.ballX = 118;
                game.ballY = -7;
                game.ballDrawY = -7;
                game.topKeeper.x = game.ballX;
                game.bottomKeeper.x = game.ballX;
                game.ballState = 1;
                game.possession = 2;
                game.lastPossession = 2;
                // The carrier faces up (1). paint's opponent logic then picks a lob or a shot at
                // random, and freeKickTeam is cleared by updateBall once the ball leaves.
                game.opponentCarrier = game.opponentPlayers[0];
                game.opponentCarrier.direction = 1;
                game.freeKickPlaced = 1;
            }
            for(int i = 0; i < 10; i++)
            {
                game.userPlayers[i].running = 0;
                game.opponentPlayers[i].running = 0;
            }

            return;
        }
    }

    /**
     * Runs each frame of a user penalty turn. When penaltyReset is 1 it starts a new kick and
     * counts it in penaltyCount. In sudden death it finishes the match once the scores differ. At
     * count 6 it enters sudden death if the scores are level and finishes the match otherwise. It
     * then places taker and ball on the bottom spot.
     */
    private void drawUserPenaltyTaker(Graphics g)
    {
        if(game.penaltyReset == 1)
        {
            game.saveTimer = 0;
            game.penaltyCount ++;
            if(game.suddenDeath == 1 && game.opponentScore != game.userScore)
                game.finishMatch();
            if(game.penaltyCount == 6 && game.opponentScore == game.userScore)
            {
                game.suddenDeath = 1;
            } else
            if(game.penaltyCount == 6)
                game.finishMatch();
            // Camera -208 frames the bottom goal. The taker at (88, 345) has y above 208, so key 0
            // shoots. The ball sits 5 below him.
            game.cameraY = -208;
            game.bottomKeeper.x = 88;
            game.activePlayer.x = 88;
            game.activePlayer.y = 345;
            game.possession = 1;
            game.lastPossession = 1;
            game.ballX = 88;
            game.ballY = 350;
            game.ballDrawY = 350;
            game.ballState = 1;
            // Clearing penaltyReset makes the set-up run once per kick. updateBall sets it again
            // when the kick resolves.
            game.penaltyReset = 0;
            game.requestedAction = 0;
        }
        // The taker is always drawn standing and kept stopped, so only the shot moves the ball.
        game.activePlayer.drawStanding(g, game.userFrames);
        game.activePlayer.running = 0;
    }

    /**
     * Opponent version, with no counting. opponentPlayers[0] stands at (90, -122) beside the ball
     * at (93, -122), the camera at 208 frames the top goal, and the top keeper is centred at x 90.
     */
    private void drawOpponentPenaltyTaker(Graphics g)
    {
        if(game.penaltyReset == 1)
        {
            game.saveTimer = 0;
            game.cameraY = 208;
            game.topKeeper.x = 90;
            game.opponentCarrier = game.opponentPlayers[0];
            game.opponentCarrier.x = 90;
            game.opponentCarrier.y = -122;
            // The facing chosen here is up (1), up-right (2) or up-left (8) with equal chance.
            // paint rolls the shot direction again when the key releases the kick.
            game.randomValue = Math.abs(game.random.nextInt() % 3);
            if(game.randomValue == 0)
                game.opponentCarrier.direction = 1;
            else
            if(game.randomValue == 1)
                game.opponentCarrier.direction = 2;
            else
            if(game.randomValue == 2)
                game.opponentCarrier.direction = 8;
            game.possession = 2;
            game.lastPossession = 2;
            game.ballX = 93;
            game.ballY = -122;
            game.ballDrawY = -122;
            game.ballState = 1;
            game.penaltyReset = 0;
            game.shotPastLine = 0;
            game.requestedAction = 0;
        }
        game.opponentCarrier.drawStanding(g, game.opponentFrames);
        game.opponentCarrier.running = 0;
    }

    /**
     * Moves or dives the two keepers for this frame. With no dive in progress, in open play each
     * keeper follows the ball's x within 30 to 140, unless a shot is flying and has not yet
     * crossed the line. In penalties only the keeper facing the kick follows. A flying shot makes
     * the keeper facing it choose a dive. Once keeperDive is non-zero, the follow and choice steps
     * are skipped and both keepers play the dive.
     */
    private void moveKeepers(Graphics g)
    {
        if(game.keeperDive == 0)
        {
            // The top keeper follows left or right by one move call per frame.
            if(game.ballX < game.topKeeper.x && game.topKeeper.x > 30 && (game.ballState != 4 || game.shotPastLine == 1) && game.penaltyTurn == 0)
                game.topKeeper.moveLeft(g, game.topKeeper);
            else
            if(game.ballX > game.topKeeper.x && game.topKeeper.x < 140 && (game.ballState != 4 || game.shotPastLine == 1) && game.penaltyTurn == 0)
                game.topKeeper.moveRight(g, game.topKeeper);
            // The bottom keeper follows independently of the top one on the same frame.
            if(game.ballX < game.bottomKeeper.x && game.bottomKeeper.x > 30 && (game.ballState != 4 || game.shotPastLine == 1) && game.penaltyTurn == 0)
                game.bottomKeeper.moveLeft(g, game.bottomKeeper);
            else
            if(game.ballX > game.bottomKeeper.x && game.bottomKeeper.x < 140 && (game.ballState != 4 || game.shotPastLine == 1) && game.penaltyTurn == 0)
                game.bottomKeeper.moveRight(g, game.bottomKeeper);
            // Penalty tracking: only the bottom keeper during a user kick (1), or only the top
            // keeper during an opponent kick (2).
            if(game.ballX < game.bottomKeeper.x && game.bottomKeeper.x > 30 && (game.ballState != 4 || game.shotPastLine == 1) && game.penaltyTurn == 1)
                game.bottomKeeper.moveLeft(g, game.bottomKeeper);
            else
            if(game.ballX > game.bottomKeeper.x && game.bottomKeeper.x < 140 && (game.ballState != 4 || game.shotPastLine == 1) && game.penaltyTurn == 1)
                game.bottomKeeper.moveRight(g, game.bottomKeeper);
            else
            if(game.ballX < game.topKeeper.x && game.topKeeper.x > 30 && (game.ballState != 4 || game.shotPastLine == 1) && game.penaltyTurn == 2)
                game.topKeeper.moveLeft(g, game.topKeeper);
            else
            if(game.ballX > game.topKeeper.x && game.topKeeper.x < 140 && (game.ballState != 4 || game.shotPastLine == 1) && game.penaltyTurn == 2)
                game.topKeeper.moveRight(g, game.topKeeper);
            else
            if(game.ballState == 4)
            {
                // decide whether the keeper dives for the shot
                if((game.possession == 1 || game.lastPossession == 1) && game.penaltyTurn == 0)
                {
                    // User shot at the bottom goal. For a down-left shot (6), a ball already left
                    // of the keeper means diving left (2). Otherwise he dives right (1) if the
                    // horizontal gap exceeds the vertical gap by more than 25, dives left if the
                    // vertical gap is at least 25 larger, and stands in between. Keeper (88, 390)
                    // and ball (120, 360) give gaps 32 and 30, so he stands and checks again next
                    // frame.
                    if(game.userShotDirection == 6 && game.shotResult == 0)
                    {
                        if(game.ballX < game.bottomKeeper.x)
                            game.keeperDive = 2;
                        else
                        if(Math.abs(game.bottomKeeper.x - game.ballX) > Math.abs(game.bottomKeeper.y - game.ballY) + 25)
                            game.keeperDive = 1;
                        else
                        if(Math.abs(game.bottomKeeper.x - game.ballX) + 25 <= Math.abs(game.bottomKeeper.y - game.ballY))
                            game.keeperDive = 2;
                        else
                            game.bottomKeeper.stand(g, game.bottomKeeper);
                    } else
                    if(game.userShotDirection == 4 && game.shotResult == 0)
                    {
                        // A down-right shot (4) mirrors the rule: a ball already right of him
                        // means diving right.
                        if(game.ballX > game.bottomKeeper.x)
                            game.keeperDive = 1;
                        else
                        if(Math.abs(game.bottomKeeper.x - game.ballX) > Math.abs(game.bottomKeeper.y - game.ballY) + 25)
                            game.keeperDive = 2;
                        else
                        if(Math.abs(game.bottomKeeper.x - game.ballX) + 25 <= Math.abs(game.bottomKeeper.y - game.ballY))
                            game.keeperDive = 1;
                        else
                            game.bottomKeeper.stand(g, game.bottomKeeper);
                    } else
                    {
                        // Straight shots (5) and any other direction get no dive; the keeper
                        // stands.
                        game.bottomKeeper.stand(g, game.bottomKeeper);
                    }
                } else
                if((game.possession == 2 || game.lastPossession == 2) && game.penaltyTurn == 0)
                {
                    // Opponent shots at the top keeper use the same rule, with 8 in place of 6 and
                    // 2 in place of 4.
                    if(game.opponentShotDirection == 8 && game.shotResult == 0)
                    {
                        if(game.ballX < game.topKeeper.x)
                            game.keeperDive = 2;
                        else
                        if(Math.abs(game.topKeeper.x - game.ballX) > Math.abs(game.topKeeper.y - game.ballY) + 25)
                            game.keeperDive = 1;
                        else
                        if(Math.abs(game.topKeeper.x - game.ballX) + 25 <= Math.abs(game.topKeeper.y - game.ballY))
                            game.keeperDive = 2;
                        else
                            game.topKeeper.stand(g, game.topKeeper);
                    } else
                    if(game.opponentShotDirection == 2 && game.shotResult == 0)
                    {
                        if(game.ballX > game.topKeeper.x)
                            game.keeperDive = 1;
                        else
                        if(Math.abs(game.topKeeper.x - game.ballX) > Math.abs(game.topKeeper.y - game.ballY) + 25)
                            game.keeperDive = 2;
                        else
                        if(Math.abs(game.topKeeper.x - game.ballX) + 25 <= Math.abs(game.topKeeper.y - game.ballY))
                            game.keeperDive = 1;
                        else
                            game.topKeeper.stand(g, game.topKeeper);
                    } else
                    {
                        game.topKeeper.stand(g, game.topKeeper);
                    }
                } else
                if(game.penaltyTurn != 0 && game.shotResult == 0)
                {
                    // Penalties: on each frame with the shot unresolved, the keeper dives right,
                    // dives left or stands with chance 1 in 3 each. Standing only postpones the
                    // roll, because a chosen dive is kept while keeperDive is non-zero.
                    game.randomValue = Math.abs(game.random.nextInt() % 3);
                    if(game.randomValue != 0)
                    {
                        if(game.randomValue == 1)
                            game.keeperDive = 1;
                        else
                        if(game.randomValue == 2)
                            game.keeperDive = 2;
                    } else
                    {
                        game.bottomKeeper.stand(g, game.bottomKeeper);
                        game.topKeeper.stand(g, game.topKeeper);
                    }
                } else
                {
                    game.bottomKeeper.stand(g, game.bottomKeeper);
                    game.topKeeper.stand(g, game.topKeeper);
                }
            } else
            {
                game.bottomKeeper.stand(g, game.bottomKeeper);
                game.topKeeper.stand(g, game.topKeeper);
            }
        }
        // Both keepers run the same dive, including the one not facing the shot.
        if(game.keeperDive == 1)
        {
            game.bottomKeeper.diveRight(g, game.bottomKeeper);
            game.topKeeper.diveRight(g, game.topKeeper);
        } else
        if(game.keeperDive == 2)
        {
            game.bottomKeeper.diveLeft(g, game.bottomKeeper);
            game.topKeeper.diveLeft(g, game.topKeeper);
        }
    }

    /**
     * Moves and draws the ball for the current ballState: 0 still, 1 dribbled, 2 ground pass, 3
     * lob, 4 shot. Every branch is skipped while a goal kick is in the air, since paint flies goal
     * kicks itself. Shots are resolved here into saves, goals and wide balls, and a dribbled ball
     * touching a keeper is caught at the end.
     */
    private void updateBall(Graphics g)
    {
        // shotResult is cleared whenever the ball is not a shot, so the clock and keepers see a
        // save or goal as over once the ball leaves state 4.
        if(game.ballState != 4)
            game.shotResult = 0;
        if(game.ballState == 0 && game.goalKickActive == 0)
        {
            g.drawImage(game.ballImage0, game.ballX + game.cameraX, game.ballY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            // A still ball belongs to nobody. The pickup tests in paint and updateOpponents decide
            // who gets it next.
            game.possession = 0;
        } else
        if(game.ballState == 1 && game.goalKickActive == 0)
        {
            // Dribbling ends any pending goal-kick ownership, which also hides the great-save
            // banner.
            game.goalKickTeam = 0;
            if(game.possession == 1 || game.lastPossession == 1)
            {
                // The ball sits at an offset from the carrier's feet given by ballDirection: 8 up
                // for 1, 6 right and 6 up for 2, 8 right and 4 up for 3, 6 right and 2 down for 4,
                // 2 down for 5, and mirror images for 6 to 8. ballDirection is updated only after
                // the ball is placed, so after a turn the ball reaches its new side one frame
                // late.
                if(game.ballDirection == 1)
                {
                    game.ballX = game.activePlayer.x;
                    game.ballY = game.activePlayer.y - 8;
                } else
                if(game.ballDirection == 2)
                {
                    game.ballX = game.activePlayer.x + 6;
                    game.ballY = game.activePlayer.y - 6;
                } else
                if(game.ballDirection == 3)
                {
                    game.ballX = game.activePlayer.x + 8;
                    game.ballY = game.activePlayer.y - 4;
                } else
                if(game.ballDirection == 4)
                {
                    game.ballX = game.activePlayer.x + 6;
                    game.ballY = game.activePlayer.y + 2;
                } else
                if(game.ballDirection == 5)
                {
                    game.ballX = game.activePlayer.x;
                    game.ballY = game.activePlayer.y + 2;
                } else
                if(game.ballDirection == 6)
                {
                    game.ballX = game.activePlayer.x - 6;
                    game.ballY = game.activePlayer.y + 2;
                } else
                if(game.ballDirection == 7)
                {
                    game.ballX = game.activePlayer.x - 8;
                    game.ballY = game.activePlayer.y - 4;
                } else
                if(game.ballDirection == 8)
                {
                    game.ballX = game.activePlayer.x - 6;
                    game.ballY = game.activePlayer.y - 6;
                }
                game.ballDirection = game.activePlayer.direction;
            } else
            if(game.possession == 2 || game.lastPossession == 2)
            {
                if(game.ballDirection == 1)
                {
                    game.ballX = game.opponentCarrier.x;
                    game.ballY = game.opponentCarrier.y - 8;
                } else
                if(game.ballDirection == 2)
                {
                    game.ballX = game.opponentCarrier.x + 6;
                    game.ballY = game.opponentCarrier.y - 6;
                } else
                if(game.ballDirection == 3)
                {
                    game.ballX = game.opponentCarrier.x + 8;
                    game.ballY = game.opponentCarrier.y - 4;
                } else
                if(game.ballDirection == 4)
                {
                    game.ballX = game.opponentCarrier.x + 6;
                    game.ballY = game.opponentCarrier.y + 2;
                } else
                if(game.ballDirection == 5)
                {
                    game.ballX = game.opponentCarrier.x;
                    game.ballY = game.opponentCarrier.y + 2;
                } else
                if(game.ballDirection == 6)
                {
                    game.ballX = game.opponentCarrier.x - 6;
                    game.ballY = game.opponentCarrier.y + 2;
                } else
                if(game.ballDirection == 7)
                {
                    game.ballX = game.opponentCarrier.x - 8;
                    game.ballY = game.opponentCarrier.y - 4;
                } else
                if(game.ballDirection == 8)
                {
                    game.ballX = game.opponentCarrier.x - 6;
                    game.ballY = game.opponentCarrier.y - 6;
                }
                // Every fifth aiTick the opponent carrier steers again. At y greater than 104 it
                // picks up (1), up-left (8) or up-right (2) at random. Nearer the top goal it
                // heads for x 58 to 118: up-left from right of 118, up-right from left of 58,
                // otherwise straight up.
                if(game.aiTick % 5 == 0)
                {
                    game.randomValue = Math.abs(game.random.nextInt() % 3);
                    if(game.opponentCarrier.y > 104)
                    {
                        if(game.randomValue != 0)
                        {
                            if(game.randomValue == 1)
                                game.opponentCarrier.direction = 8;
                            else
                            if(game.randomValue == 2)
                                game.opponentCarrier.direction = 2;
                        } else
                        {
                            game.opponentCarrier.direction = 1;
                        }
                    } else
                    if(game.opponentCarrier.x > 118)
                        game.opponentCarrier.direction = 8;
                    else
                    if(game.opponentCarrier.x < 58)
                        game.opponentCarrier.direction = 2;
                    else
                        game.opponentCarrier.direction = 1;
                }
                game.ballDirection = game.opponentCarrier.direction;
            }
            if(game.ballFrame == 0)
                g.drawImage(game.ballImage0, game.ballX + game.cameraX, game.ballY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            else
            if(game.ballFrame == 1)
                g.drawImage(game.ballImage1, game.ballX + game.cameraX, game.ballY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            else
            if(game.ballFrame == 2)
                g.drawImage(game.ballImage2, game.ballX + game.cameraX, game.ballY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            else
            if(game.ballFrame == 3)
                g.drawImage(game.ballImage3, game.ballX + game.cameraX, game.ballY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            // Each wrap of the four ball frames counts one idle cycle. After three wraps, 12
            // frames in this state, the ball drops to state 0 and the count restarts. paint sets
            // state 1 again next frame while a side still has the ball.
            game.ballFrame ++;
            if(game.ballFrame >= 4)
            {
                game.ballFrame = 0;
                game.ballIdleCycles ++;
            }
            if(game.ballIdleCycles == 3)
            {
                game.ballIdleCycles = 0;
                game.ballState = 0;
            }
        } else
        if(game.ballState == 2 && game.goalKickActive == 0)
        {
            // Ground pass: the receiver stops to wait, and lastPossession keeps the passing side.
            // An opponent pass also ends an opponent free kick.
            if(game.possession == 1 || game.lastPossession == 1)
            {
                game.userPlayers[game.passTarget].running = 0;
                game.lastPossession = 1;
            } else
            if(game.possession == 2 || game.lastPossession == 2)
            {
                game.opponentPlayers[game.opponentPassTarget].running = 0;
                game.lastPossession = 2;
                game.freeKickTeam = 0;
            }
            // Possession is 0 in flight. This stops paint from launching the pass again and lets
            // either side intercept through the pickup tests.
            game.possession = 0;
            // Each frame the ball closes a fifth of the remaining gap, truncated, plus the
            // one-pixel nudge below. From 50 short it moves 10, then 1, leaving 39. Under 5 short
            // the fraction is 0 and the nudge alone finishes the pass.
            game.ballX += ((game.targetX - game.ballX) * 100) / 5 / 100;
            game.ballY += ((game.targetY - game.ballY) * 100) / 5 / 100;
            if(game.ballFrame == 0)
                g.drawImage(game.ballImage0, game.ballX + game.cameraX, game.ballY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            else
            if(game.ballFrame == 1)
                g.drawImage(game.ballImage1, game.ballX + game.cameraX, game.ballY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            else
            if(game.ballFrame == 2)
                g.drawImage(game.ballImage2, game.ballX + game.cameraX, game.ballY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            else
            if(game.ballFrame == 3)
                g.drawImage(game.ballImage3, game.ballX + game.cameraX, game.ballY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            game.ballFrame ++;
            if(game.ballFrame >= 4)
                game.ballFrame = 0;
            // On arrival the receiver becomes the controlled player or the opponent carrier, the
            // ball returns to dribbling, and requestedAction is cleared.
            if(game.ballX == game.targetX && game.ballY == game.targetY)
            {
                if(game.ballX == game.targetX && game.ballY == game.targetY)
                {
                    game.ballState = 1;
                    if(game.lastPossession == 1)
                        game.activePlayer = game.userPlayers[game.passTarget];
                    else
                    if(game.lastPossession == 2)
                        game.opponentCarrier = game.opponentPlayers[game.opponentPassTarget];
                    game.requestedAction = 0;
                }
            } else
            {
                if(game.ballX > game.targetX)
                    game.ballX --;
                else
                if(game.ballX < game.targetX)
                    game.ballX ++;
                if(game.ballY > game.targetY)
                    game.ballY --;
                else
                if(game.ballY < game.targetY)
                    game.ballY ++;
            }
        } else
        if(game.ballState == 3 && game.goalKickActive == 0)
        {
            // Lob: ownership is handled as for the ground pass. The arc, shadow and arrival follow
            // the goal-kick flight in paint.
            if(game.possession == 1 || game.lastPossession == 1)
            {
                game.userPlayers[game.passTarget].running = 0;
                game.lastPossession = 1;
            } else
            if(game.possession == 2 || game.lastPossession == 2)
            {
                game.opponentPlayers[game.opponentPassTarget].running = 0;
                game.lastPossession = 2;
                game.freeKickTeam = 0;
            }
            game.possession = 0;
            game.flightTick ++;
            game.ballX += game.lobStepX;
            game.ballY += game.lobStepY;
            // Same height trick as the goal kick: the sprite is drawn ballHeight * lobStepY / 100
            // off the ground track.
            game.ballDrawY = game.ballY + (game.ballHeight * game.lobStepY) / 100;
            if(game.lobDirectionY == 1)
            {
                if(game.flightTick > 10)
                    game.ballHeight -= 60;
                else
                    game.ballHeight += 60;
            } else
            if(game.lobDirectionY == 2)
                if(game.flightTick <= 10)
                    game.ballHeight -= 60;
                else
                    game.ballHeight += 60;
            if(game.flightTick > 4 && game.flightTick < 16)
            {
                if(game.flightTick >= 5 && game.flightTick <= 8 || game.flightTick >= 12 && game.flightTick <= 15)
                    game.shadowHeight = 4;
                else
                if(game.flightTick >= 9 && game.flightTick <= 11)
                    game.shadowHeight = 2;
            } else
            {
                game.shadowHeight = 6;
            }
            g.setColor(30, 90, 30);
            g.fillArc((game.ballX - 3) + game.cameraX, (game.ballY - 3) + game.cameraY, 6, game.shadowHeight, 0, 360);
            if(game.ballFrame == 0)
                g.drawImage(game.ballImage0, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            else
            if(game.ballFrame == 1)
                g.drawImage(game.ballImage1, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            else
            if(game.ballFrame == 2)
                g.drawImage(game.ballImage2, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            else
            if(game.ballFrame == 3)
                g.drawImage(game.ballImage3, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
            game.ballFrame ++;
            if(game.ballFrame >= 4)
                game.ballFrame = 0;
            // The lob ends once the ball passes the target on either axis in its direction of
            // travel, or sits exactly on it. Otherwise the one-pixel nudge runs, which finishes
            // lobs whose step truncated to 0.
            if(game.lobDirectionX == 1 && game.lobDirectionY == 1 && (game.ballDrawY < game.targetY || game.ballX > game.targetX))
            {
                game.ballState = 1;
                if(game.lastPossession == 1)
                    game.activePlayer = game.userPlayers[game.passTarget];
                else
                if(game.lastPossession == 2)
                    game.opponentCarrier = game.opponentPlayers[game.opponentPassTarget];
                game.requestedAction = 0;
            } else
            if(game.lobDirectionX == 1 && game.lobDirectionY == 2 && (game.ballDrawY > game.targetY || game.ballX > game.targetX))
            {
                game.ballState = 1;
                if(game.lastPossession == 1)
                    game.activePlayer = game.userPlayers[game.passTarget];
                else
                if(game.lastPossession == 2)
                    game.opponentCarrier = game.opponentPlayers[game.opponentPassTarget];
                game.requestedAction = 0;
            } else
            if(game.lobDirectionX == 2 && game.lobDirectionY == 1 && (game.ballDrawY < game.targetY || game.ballX < game.targetX))
            {
                game.ballState = 1;
                if(game.lastPossession == 1)
                    game.activePlayer = game.userPlayers[game.passTarget];
                else
                if(game.lastPossession == 2)
                    game.opponentCarrier = game.opponentPlayers[game.opponentPassTarget];
                game.requestedAction = 0;
            } else
            if(game.lobDirectionX == 2 && game.lobDirectionY == 2 && (game.ballDrawY > game.targetY || game.ballX < game.targetX))
            {
                game.ballState = 1;
                if(game.lastPossession == 1)
                    game.activePlayer = game.userPlayers[game.passTarget];
                else
                if(game.lastPossession == 2)
                    game.opponentCarrier = game.opponentPlayers[game.opponentPassTarget];
                game.requestedAction = 0;
            } else
            if(game.ballX == game.targetX && game.ballY == game.targetY)
            {
                if(game.ballX == game.targetX && game.ballY == game.targetY)
                {
                    game.ballState = 1;
                    if(game.lastPossession == 1)
                        game.activePlayer = game.userPlayers[game.passTarget];
                    else
                    if(game.lastPossession == 2)
                        game.opponentCarrier = game.opponentPlayers[game.opponentPassTarget];
                    game.requestedAction = 0;
                }
            } else
            {
                if(game.ballX > game.targetX)
                    game.ballX --;
                else
                if(game.ballX < game.targetX)
                    game.ballX ++;
                if(game.ballY > game.targetY)
                    game.ballY --;
                else
                if(game.ballY < game.targetY)
                    game.ballY ++;
            }
        } else
        if(game.ballState == 4 && game.goalKickActive == 0)
        {
            // Shot: lastPossession fixes which goal is checked, even though possession drops to 0
            // while the ball flies. An opponent shot also ends an opponent free kick.
            if(game.possession == 1)
            {
                game.lastPossession = 1;
            } else
            if(game.possession == 2)
            {
                game.lastPossession = 2;
                game.freeKickTeam = 0;
            }
            if(game.lastPossession == 1)
            {
                game.possession = 0;
                game.flightTick ++;
                // User shots in directions 1, 2, 8, 3 and 7 move shotSpeed pixels per axis per
                // frame. Only 4, 5 and 6, toward the bottom goal, move at double speed and handle
                // the save and goal states.
                if(game.userShotDirection == 1)
                {
                    game.ballY -= game.shotSpeed;
                    game.ballDrawY = game.ballY + (game.ballHeight * 10) / 100;
                } else
                if(game.userShotDirection == 2)
                {
                    game.ballX += game.shotSpeed;
                    game.ballY -= game.shotSpeed;
                    game.ballDrawY = game.ballY + (game.ballHeight * 10) / 100;
                } else
                if(game.userShotDirection == 8)
                {
                    game.ballX -= game.shotSpeed;
                    game.ballY -= game.shotSpeed;
                    game.ballDrawY = game.ballY + (game.ballHeight * 10) / 100;
                } else
                if(game.userShotDirection == 3)
                {
                    game.ballX += game.shotSpeed;
                    game.ballDrawY = game.ballY + (game.ballHeight * 5) / 100;
                } else
                if(game.userShotDirection == 7)
                {
                    game.ballX -= game.shotSpeed;
                    game.ballDrawY = game.ballY + (game.ballHeight * 5) / 100;
                } else
                if(game.userShotDirection == 4)
                {
                    // Saved (shotResult 1). In open play the ball lies dead at the bottom keeper
                    // (state 0). In a shootout it is held there under a "Saved!!" message until
                    // saveTimer passes 30. The turn then passes to the other side and penaltyReset
                    // starts the next kick. After a user kick, the opponent also waits for a key
                    // (penaltyWaiting 1).
                    if(game.shotResult == 1)
                    {
                        game.requestedAction = 0;
                        if(game.penaltyTurn == 0)
                        {
                            game.ballState = 0;
                            game.shotResult = 0;
                        } else
                        {
                            game.saveTimer ++;
                            g.setColor(255, 255, 255);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                            g.drawString("Saved!!", FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                        }
                        game.shotSpeed = 6;
                        game.shotPastLine = 0;
                        game.ballX = game.bottomKeeper.x;
                        game.ballY = game.bottomKeeper.y - 5;
                        
                        if(game.penaltyTurn == 1 && game.saveTimer > 30)
                        {
                            game.penaltyTurn = 2;
                            game.penaltyReset = 1;
                            game.penaltyWaiting = 1;
                        } else if(game.penaltyTurn == 2 && game.saveTimer > 30)
                        {
                            game.penaltyTurn = 1;
                            game.penaltyReset = 1;
                        }
                    } else
                    if(game.shotResult == 2 && game.shotPastLine != 0)
                    {
                        // After a goal, once the ball has crossed the line, ballDrawY moves up one
                        // pixel a frame and ballY two while they differ, in place of the normal
                        // flight.
                        game.ballDrawY --;
                        if(game.ballY != game.ballDrawY)
                            game.ballY -= 2;
                    } else
                    {
                        // Until then the ball moves shotSpeed << 1, 12 pixels per axis per frame
                        // at the starting speed 6. shotPastLine is set once the drawn ball reaches
                        // y 380 between x 30 and 145; the camera terms cancel.
                        game.ballX += game.shotSpeed << 1;
                        game.ballY += game.shotSpeed << 1;
                        game.ballDrawY = game.ballY + (game.ballHeight * 5) / 100;
                        if(game.ballDrawY + game.cameraY >= 380 + game.cameraY && game.ballX + game.cameraX <= 145 + game.cameraX && game.ballX + game.cameraX >= 30 + game.cameraX)
                            game.shotPastLine = 1;
                    }
                } else
                if(game.userShotDirection == 5)
                {
                    // A straight-down shot (5) has the same save, goal and flight handling, moving
                    // only in y.
                    if(game.shotResult == 1)
                    {
                        game.requestedAction = 0;
                        if(game.penaltyTurn == 0)
                        {
                            game.ballState = 0;
                            game.shotResult = 0;
                        } else
                        {
                            game.saveTimer ++;
                            g.setColor(255, 255, 255);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                            g.drawString("Saved!!", FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                        }
                        game.shotSpeed = 6;
                        game.shotPastLine = 0;
                        game.ballX = game.bottomKeeper.x;
                        game.ballY = game.bottomKeeper.y - 5;
                        if(game.penaltyTurn == 1 && game.saveTimer > 30)
                        {
                            game.penaltyTurn = 2;
                            game.penaltyWaiting = 1;
                            game.penaltyReset = 1;
                        } else if(game.penaltyTurn == 2 && game.saveTimer > 30)
                            {
                                game.penaltyTurn = 1;
                                game.penaltyReset = 1;
                            }
                    } else
                    if(game.shotResult == 2 && game.shotPastLine != 0)
                    {
                        game.ballDrawY --;
                        if(game.ballY != game.ballDrawY)
                            game.ballY -= 2;
                    } else
                    {
                        game.ballY += game.shotSpeed << 1;
                        game.ballDrawY = game.ballY + (game.ballHeight * 5) / 100;
                        if(game.ballDrawY + game.cameraY >= 380 + game.cameraY && game.ballX + game.cameraX <= 145 + game.cameraX && game.ballX + game.cameraX >= 30 + game.cameraX)
                            game.shotPastLine = 1;
                    }
                } else
                if(game.userShotDirection == 6)
                {
                    // A down-left shot (6) is the same, with x moving left.
                    if(game.shotResult == 1)
                    {
                        game.requestedAction = 0;
                        if(game.penaltyTurn == 0)
                        {
                            game.ballState = 0;
                            game.shotResult = 0;
                        } else
                        {
                            game.saveTimer ++;
                            g.setColor(255, 255, 255);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                            g.drawString("Saved!!", FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                        }
                        game.shotSpeed = 6;
                        game.shotPastLine = 0;
                        game.ballX = game.bottomKeeper.x;
                        game.ballY = game.bottomKeeper.y - 5;
                        if(game.penaltyTurn == 1 && game.saveTimer > 30)
                        {
                            game.penaltyTurn = 2;
                            game.penaltyWaiting = 1;
                            game.penaltyReset = 1;
                        } else if(game.penaltyTurn == 2 && game.saveTimer > 30)
                            {
                                game.penaltyTurn = 1;
                                game.penaltyReset = 1;
                            }
                    } else
                    if(game.shotResult == 2 && game.shotPastLine != 0)
                    {
                        game.ballDrawY --;
                        if(game.ballY != game.ballDrawY)
                            game.ballY -= 2;
                    } else
                    {
                        game.ballX -= game.shotSpeed << 1;
                        game.ballY += game.shotSpeed << 1;
                        game.ballDrawY = game.ballY + (game.ballHeight * 5) / 100;
                        if(game.ballDrawY + game.cameraY >= 380 + game.cameraY && game.ballX + game.cameraX <= 145 + game.cameraX && game.ballX + game.cameraX >= 30 + game.cameraX)
                            game.shotPastLine = 1;
                    }
                }
                // Height curve: shots at the bottom goal gain shotSpeed * 10 per tick for ten
                // ticks, then lose it. Other directions lose first and then gain. At speed 6 that
                // is 60 per tick, reaching ±600 at tick 10, and the drawn offset is that height *
                // 5 / 100 = 30 pixels for the fast shots.
                if(game.userShotDirection == 4 || game.userShotDirection == 5 || game.userShotDirection == 6)
                {
                    if(game.flightTick <= 10)
                        game.ballHeight += game.shotSpeed * 10;
                    else
                        game.ballHeight -= game.shotSpeed * 10;
                } else
                if(game.flightTick > 10)
                    game.ballHeight += game.shotSpeed * 10;
                else
                    game.ballHeight -= game.shotSpeed * 10;
                // The shadow shrinks over the middle ticks, as for lobs.
                if(game.flightTick > 4 && game.flightTick < 16)
                {
                    if(game.flightTick >= 5 && game.flightTick <= 8 || game.flightTick >= 12 && game.flightTick <= 15)
                        game.shadowHeight = 4;
                    else
                    if(game.flightTick >= 9 && game.flightTick <= 11)
                        game.shadowHeight = 2;
                } else
                {
                    game.shadowHeight = 6;
                }
                g.setColor(30, 90, 30);
                g.fillArc((game.ballX - 3) + game.cameraX, (game.ballY - 3) + game.cameraY, 6, game.shadowHeight, 0, 360);
                if(game.ballFrame == 0)
                    g.drawImage(game.ballImage0, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                else
                if(game.ballFrame == 1)
                    g.drawImage(game.ballImage1, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                else
                if(game.ballFrame == 2)
                    g.drawImage(game.ballImage2, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                else
                if(game.ballFrame == 3)
                    g.drawImage(game.ballImage3, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                game.ballFrame ++;
                if(game.ballFrame >= 4)
                    game.ballFrame = 0;
                // Every 20 ticks the flight restarts and shotSpeed halves with integer division:
                // 6, 3, 1, 0. A shot therefore lasts at most 60 ticks. At 0 it ends. After a goal
                // in open play, the ball returns to (88, 104), formation resets, and play stops
                // with goalPause 1 and playStopped 2, which shows the score panel. In a shootout
                // the turn passes instead.
                if(game.flightTick >= 20)
                {
                    game.flightTick = 0;
                    game.ballHeight = 0;
                    game.shotSpeed /= 2;
                    if(game.shotSpeed == 0)
                    {
                        game.requestedAction = 0;
                        game.ballState = 0;
                        game.shotSpeed = 6;
                        game.shotPastLine = 0;
                        if(game.shotResult == 2 && game.penaltyTurn == 0)
                        {
                            game.ballX = 88;
                            game.ballY = 104;
                            resetFormation();
                            game.goalPause = 1;
                            game.playStopped = 2;
                            game.throwInSide = 0;
                        } else
                        if(game.penaltyTurn == 1)
                        {
                            game.penaltyTurn = 2;
                            game.penaltyWaiting = 1;
                            game.penaltyReset = 1;
                        } else
                        if(game.penaltyTurn == 2)
                        {
                            game.penaltyTurn = 1;
                            game.penaltyReset = 1;
                        }
                        game.shotResult = 0;
                    }
                }
                // Outcome tests run only while shotResult is 0, and the save test comes first: the
                // ball's 8 by 8 box touching the keeper's 16 by 20 box is a save. A save gives the
                // opponent the goal kick in open play and starts the bottom keeper's restart. A
                // ball inside both the keeper's box and the goal area therefore counts as saved.
                if(game.shotResult == 0 && rectsOverlap(game.bottomKeeper.x + game.cameraX - 8, game.bottomKeeper.y + game.cameraY - 10, 16, 20, game.ballX + game.cameraX - 4, game.ballY + game.cameraY - 4, 8, 8))
                {
                    game.shotResult = 1;
                    if(game.penaltyTurn == 0)
                        game.goalKickTeam = 2;
                    game.keeperRestart = 1;
                } else
                if(game.shotResult == 0 && game.ballX + game.cameraX >= 43 + game.cameraX && game.ballX + game.cameraX <= 140 + game.cameraX && game.ballY + game.cameraY >= 379 + game.cameraY && game.ballY + game.cameraY <= 408 + game.cameraY)
                {
                    // A goal needs world x 43 to 140 and y 379 to 408. Setting shotResult to 2
                    // stops further tests, so the goal counts once.
                    game.shotResult = 2;
                    game.userScore++;
                } else
                if(game.shotResult == 0 && (game.ballX + game.cameraX < 35 + game.cameraX || game.ballX + game.cameraX > 148 + game.cameraX) && game.ballY + game.cameraY > 416 + game.cameraY)
                {
                    // Wide of x 35 to 148 beyond y 416 is out. The bottom keeper takes the ball,
                    // and the opponent kicks in open play; in a shootout the turn passes.
                    game.requestedAction = 0;
                    game.ballState = 0;
                    game.shotSpeed = 6;
                    game.shotResult = 0;
                    game.shotPastLine = 0;
                    game.ballX = game.bottomKeeper.x;
                    game.ballY = game.bottomKeeper.y - 5;
                    game.keeperRestart = 1;
                    if(game.penaltyTurn == 0)
                        game.goalKickTeam = 2;
                    else if(game.penaltyTurn == 1)
                    {
                        game.penaltyTurn = 2;
                        game.penaltyWaiting = 1;
                        game.penaltyReset = 1;
                    } else if(game.penaltyTurn == 2)
                    {
                        game.penaltyTurn = 1;
                        game.penaltyReset = 1;
                    }
                }
            } else
            if(game.lastPossession == 2)
            {
                // Opponent shots mirror the user's. Directions 1, 2 and 8 head for the top goal at
                // double speed with the save and goal handling. Directions 3, 7, 4, 5 and 6 move
                // at shotSpeed. The line for shotPastLine is y -180.
                game.possession = 0;
                game.flightTick ++;
                if(game.opponentShotDirection == 1)
                {
                    if(game.shotResult == 1)
                    {
                        game.requestedAction = 0;
                        if(game.penaltyTurn == 0)
                        {
                            game.ballState = 0;
                            game.shotResult = 0;
                        } else
                        {
                            game.saveTimer ++;
                            g.setColor(255, 255, 255);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                            g.drawString("Saved!!", FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                        }
                        game.shotSpeed = 6;
                        game.shotPastLine = 0;
                        game.ballX = game.topKeeper.x;
                        game.ballY = game.topKeeper.y + 5;
                        if(game.penaltyTurn == 1 && game.saveTimer > 30)
                        {
                            game.penaltyTurn = 2;
                            game.penaltyWaiting = 1;
                            game.penaltyReset = 1;
                        } else if(game.penaltyTurn == 2 && game.saveTimer > 30)
                        {
                            game.penaltyTurn = 1;
                            game.penaltyReset = 1;
                        }
                    } else
                    if(game.shotResult == 2 && game.shotPastLine != 0)
                    {
                        // After an opponent goal, once the line is crossed, the ball moves down
                        // one pixel a frame and ballDrawY two while they differ.
                        game.ballY ++;
                        if(game.ballY != game.ballDrawY)
                            game.ballDrawY += 2;
                    } else
                    {
                        game.ballY -= game.shotSpeed << 1;
                        game.ballDrawY = game.ballY + (game.ballHeight * 5) / 100;
                        if(game.ballDrawY + game.cameraY <= -180 + game.cameraY && game.ballX + game.cameraX <= 145 + game.cameraX && game.ballX + game.cameraX >= 30 + game.cameraX)
                            game.shotPastLine = 1;
                    }
                } else
                if(game.opponentShotDirection == 2)
                {
                    if(game.shotResult == 1)
                    {
                        game.requestedAction = 0;
                        if(game.penaltyTurn == 0)
                        {
                            game.ballState = 0;
                            game.shotResult = 0;
                        } else
                        {
                            game.saveTimer ++;
                            g.setColor(255, 255, 255);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                            g.drawString("Saved!!", FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                        }
                        game.shotSpeed = 6;
                        game.shotPastLine = 0;
                        game.ballX = game.topKeeper.x;
                        game.ballY = game.topKeeper.y + 5;
                        if(game.penaltyTurn == 1 && game.saveTimer > 30)
                        {
                            game.penaltyTurn = 2;
                            game.penaltyWaiting = 1;
                            game.penaltyReset = 1;
                        } else if(game.penaltyTurn == 2 && game.saveTimer > 30)
                        {
                            game.penaltyTurn = 1;
                            game.penaltyReset = 1;
                        }
                    } else
                    if(game.shotResult == 2 && game.shotPastLine != 0)
                    {
                        game.ballY ++;
                        if(game.ballY != game.ballDrawY)
                            game.ballDrawY += 2;
                    } else
                    {
                        game.ballX += game.shotSpeed << 1;
                        game.ballY -= game.shotSpeed << 1;
                        game.ballDrawY = game.ballY + (game.ballHeight * 5) / 100;
                        if(game.ballDrawY + game.cameraY <= -180 + game.cameraY && game.ballX + game.cameraX <= 145 + game.cameraX && game.ballX + game.cameraX >= 30 + game.cameraX)
                            game.shotPastLine = 1;
                    }
                } else
                if(game.opponentShotDirection == 8)
                {
                    if(game.shotResult == 1)
                    {
                        game.requestedAction = 0;
                        if(game.penaltyTurn == 0)
                        {
                            game.ballState = 0;
                            game.shotResult = 0;
                        } else
                        {
                            game.saveTimer ++;
                            g.setColor(255, 255, 255);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                            g.drawString("Saved!!", FederationCupFootball_N60.screenWidth / 2, FederationCupFootball_N60.screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
                        }
                        game.shotSpeed = 6;
                        game.shotPastLine = 0;
                        game.ballX = game.topKeeper.x;
                        game.ballY = game.topKeeper.y + 5;
                        if(game.penaltyTurn == 1 && game.saveTimer > 30)
                        {
                            game.penaltyTurn = 2;
                            game.penaltyWaiting = 1;
                            game.penaltyReset = 1;
                        } else if(game.penaltyTurn == 2 && game.saveTimer > 30)
                        {
                            game.penaltyTurn = 1;
                            game.penaltyReset = 1;
                        }
                    } else
                    if(game.shotResult == 2 && game.shotPastLine != 0)
                    {
                        game.ballY ++;
                        if(game.ballY != game.ballDrawY)
                            game.ballDrawY += 2;
                    } else
                    {
                        game.ballX -= game.shotSpeed << 1;
                        game.ballY -= game.shotSpeed << 1;
                        game.ballDrawY = game.ballY + (game.ballHeight * 5) / 100;
                        if(game.ballDrawY + game.cameraY <= -180 + game.cameraY && game.ballX + game.cameraX <= 145 + game.cameraX && game.ballX + game.cameraX >= 30 + game.cameraX)
                            game.shotPastLine = 1;
                    }
                } else
                if(game.opponentShotDirection == 3)
                {
                    game.ballX += game.shotSpeed;
                    game.ballDrawY = game.ballY + (game.ballHeight * 5) / 100;
                } else
                if(game.opponentShotDirection == 7)
                {
                    game.ballX -= game.shotSpeed;
                    game.ballDrawY = game.ballY + (game.ballHeight * 5) / 100;
                } else
                if(game.opponentShotDirection == 4)
                {
                    game.ballX += game.shotSpeed;
                    game.ballY += game.shotSpeed;
                    game.ballDrawY = game.ballY + (game.ballHeight * 10) / 100;
                } else
                if(game.opponentShotDirection == 5)
                {
                    game.ballY += game.shotSpeed;
                    game.ballDrawY = game.ballY + (game.ballHeight * 10) / 100;
                } else
                if(game.opponentShotDirection == 6)
                {
                    game.ballX -= game.shotSpeed;
                    game.ballY += game.shotSpeed;
                    game.ballDrawY = game.ballY + (game.ballHeight * 10) / 100;
                }
                // Height curve mirrored: downward opponent shots gain then lose, and the rest lose
                // then gain.
                if(game.opponentShotDirection == 4 || game.opponentShotDirection == 5 || game.opponentShotDirection == 6)
                {
                    if(game.flightTick <= 10)
                        game.ballHeight += game.shotSpeed * 10;
                    else
                        game.ballHeight -= game.shotSpeed * 10;
                } else
                if(game.flightTick > 10)
                    game.ballHeight += game.shotSpeed * 10;
                else
                    game.ballHeight -= game.shotSpeed * 10;
                if(game.flightTick > 4 && game.flightTick < 16)
                {
                    if(game.flightTick >= 5 && game.flightTick <= 8 || game.flightTick >= 12 && game.flightTick <= 15)
                        game.shadowHeight = 4;
                    else
                    if(game.flightTick >= 9 && game.flightTick <= 11)
                        game.shadowHeight = 2;
                } else
                {
                    game.shadowHeight = 6;
                }
                g.setColor(30, 90, 30);
                g.fillArc((game.ballX - 3) + game.cameraX, (game.ballY - 3) + game.cameraY, 6, game.shadowHeight, 0, 360);
                if(game.ballFrame == 0)
                    g.drawImage(game.ballImage0, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                else
                if(game.ballFrame == 1)
                    g.drawImage(game.ballImage1, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                else
                if(game.ballFrame == 2)
                    g.drawImage(game.ballImage2, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                else
                if(game.ballFrame == 3)
                    g.drawImage(game.ballImage3, game.ballX + game.cameraX, game.ballDrawY + game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                game.ballFrame ++;
                if(game.ballFrame >= 4)
                    game.ballFrame = 0;
                if(game.flightTick >= 20)
                {
                    game.flightTick = 0;
                    game.ballHeight = 0;
                    game.shotSpeed /= 2;
                    if(game.shotSpeed == 0)
                    {
                        game.requestedAction = 0;
                        game.ballState = 0;
                        game.shotSpeed = 6;
                        game.shotPastLine = 0;
                        // The end of an opponent goal differs from a user goal only in playStopped
                        // 1. Both show the score panel.
                        if(game.shotResult == 2 && game.penaltyTurn == 0)
                        {
                            game.ballX = 88;
                            game.ballY = 104;
                            resetFormation();
                            game.goalPause = 1;
                            game.playStopped = 1;
                            game.throwInSide = 0;
                        } else
                        if(game.penaltyTurn == 1)
                        {
                            game.penaltyTurn = 2;
                            game.penaltyWaiting = 1;
                            game.penaltyReset = 1;
                        } else
                        if(game.penaltyTurn == 2)
                        {
                            game.penaltyTurn = 1;
                            game.penaltyReset = 1;
                        }
                        game.shotResult = 0;
                    }
                }
                // Top keeper outcomes. A save gives the user the goal kick (goalKickTeam 1) and
                // starts keeperRestart 2. A goal needs x 35 to 148 and y -217 to -176, and adds
                // one to opponentScore. A ball outside x 35 to 148 above y -217 is wide.
                if(game.shotResult == 0 && rectsOverlap(game.topKeeper.x + game.cameraX - 8, game.topKeeper.y + game.cameraY - 10, 16, 20, game.ballX + game.cameraX - 4, game.ballY + game.cameraY - 4, 8, 8))
                {
                    game.shotResult = 1;
                    if(game.penaltyTurn == 0)
                        game.goalKickTeam = 1;
                    game.keeperRestart = 2;
                } else
                if(game.shotResult == 0 && game.ballX + game.cameraX >= 35 + game.cameraX && game.ballX + game.cameraX <= 148 + game.cameraX && game.ballY + game.cameraY >= -217 + game.cameraY && game.ballY + game.cameraY <= -176 + game.cameraY)
                {
                    game.shotResult = 2;
                    game.opponentScore++;
                } else
                if(game.shotResult == 0 && (game.ballX + game.cameraX < 35 + game.cameraX || game.ballX + game.cameraX > 148 + game.cameraX) && game.ballY + game.cameraY < -217 + game.cameraY)
                {
                    game.requestedAction = 0;
                    game.ballState = 0;
                    game.shotSpeed = 6;
                    game.shotResult = 0;
                    game.shotPastLine = 0;
                    game.ballX = game.topKeeper.x;
                    game.ballY = game.topKeeper.y + 5;
                    game.keeperRestart = 2;
                    if(game.penaltyTurn == 0)
                        game.goalKickTeam = 1;
                    if(game.penaltyTurn == 1)
                    {
                        game.penaltyTurn = 2;
                        game.penaltyWaiting = 1;
                        game.penaltyReset = 1;
                    } else
                    if(game.penaltyTurn == 2)
                    {
                        game.penaltyTurn = 1;
                        game.penaltyReset = 1;
                    }
                }
            }
        }
        // a keeper catching a dribbled ball
        if(game.ballState != 4 && game.penaltyTurn == 0)
        {
            // Outside shots and penalties, a carrier whose ball's 12 by 12 box touches the
            // opposing keeper's 16 by 21 box just above his feet loses it. The keeper holds the
            // ball, possession and lastPossession go to 0, and the other side gets the goal kick.
            // The return ends the method; the opponent test below could not match anyway, since
            // possession is 1 here.
            if(game.shotResult == 0 && game.possession == 1 && rectsOverlap(game.bottomKeeper.x + game.cameraX - 8, game.bottomKeeper.y + game.cameraY - 21, 16, 21, game.ballX + game.cameraX - 6, game.ballY + game.cameraY - 6, 12, 12))
            {
                game.requestedAction = 0;
                game.ballState = 0;
                game.shotSpeed = 6;
                game.shotResult = 0;
                game.shotPastLine = 0;
                game.ballX = game.bottomKeeper.x;
                game.ballY = game.bottomKeeper.y - 5;
                game.keeperRestart = 1;
                game.possession = 0;
                game.lastPossession = 0;
                game.goalKickTeam = 2;
                return;
            }
            // The same catch by the top keeper when the opponents dribble into him, giving the
            // user the goal kick.
            if(game.shotResult == 0 && game.possession == 2 && rectsOverlap(game.topKeeper.x + game.cameraX - 8, game.topKeeper.y + game.cameraY - 21, 16, 21, game.ballX + game.cameraX - 6, game.ballY + game.cameraY - 6, 12, 12))
            {
                game.requestedAction = 0;
                game.ballState = 0;
                game.shotSpeed = 6;
                game.shotResult = 0;
                game.shotPastLine = 0;
                game.ballX = game.topKeeper.x;
                game.ballY = game.topKeeper.y + 5;
                game.keeperRestart = 2;
                game.possession = 0;
                game.lastPossession = 0;
                game.goalKickTeam = 1;
            }
        }
    }

    /**
     * Opponent AI for one frame. It marks all 11 as running. While play is live, it gives the ball
     * to the first of opponents 0 to 9 touching it and moves the others by role. It then advances
     * aiTick and, every eighth frame, turns the two chasers toward the ball. Without the ball,
     * role bands key off firstChaser's facing; with it, off opponentCarrier's.
     */
    private void updateOpponents(Graphics g)
    {
        // Everyone is marked running up front. The role code below mostly sets it again, and
        // setupFreeKick, called after this, stops everyone during a free kick.
        for(int i = 0; i < 11; i++)
            game.opponentPlayers[i].running = 1;

        if(game.playStopped == 0)
        {
            for(int i = 0; i < 10; i++)
            {
                // Pickup mirrors the user's in paint but uses a 16 by 16 box, and is blocked while
                // the top keeper restarts (keeperRestart 2). A diagonal tackle on the user plays
                // the kick animation in the tackler's direction.
                if(game.possession != 2 && rectsOverlap(game.opponentPlayers[i].x + game.cameraX - 8, game.opponentPlayers[i].y + game.cameraY - 8, 16, 16, game.ballX + game.cameraX - 4, game.ballY + game.cameraY - 4, 8, 8) && (game.ballState == 0 || game.ballState == 2 || game.ballState == 1) && game.formationMode == 0 && game.possessionCooldown > 20 && game.keeperRestart != 2)
                {
                    game.opponentCarrier = game.opponentPlayers[i];
                    if(game.possession == 1 && (game.opponentCarrier.direction == 2 || game.opponentCarrier.direction == 4 || game.opponentCarrier.direction == 6 || game.opponentCarrier.direction == 8))
                    {
                        game.opponentKickerIndex = i;
                        game.kickingTeam = 2;
                        game.opponentShotDirection = game.opponentPlayers[i].direction;
                    }
                    game.opponentCarrierIndex = i;
                    game.possession = 2;
                    game.lastPossession = 2;
                    game.possessionCooldown = 0;
                } else
                if(!rectsOverlap(game.opponentPlayers[game.opponentCarrierIndex].x + game.cameraX - 8, game.opponentPlayers[game.opponentCarrierIndex].y + game.cameraY - 8, 16, 16, game.ballX + game.cameraX - 4, game.ballY + game.cameraY - 4, 8, 8) && game.possession == 2)
                    game.possession = 0;
                // Evaluated per player after the pickup test. If the opponents had the ball but
                // the carrier's box no longer touches it, possession became loose above, and this
                // player switches to the off-ball rules.
                if(game.possession != 2)
                {
                    // Off the ball, players other than the two chasers keep to role bands. 'd'
                    // uses 220 to 370 while firstChaser faces up or sideways, 190 to 340 while it
                    // faces down. 'm' uses 0 to 290 or -30 to 260. 'a' uses -110 to 120 or -140 to
                    // 90. Inside a band they drift every fifth aiTick, in edge strips they step
                    // sideways, and outside they head back.
                    if(game.opponentPlayers[i].role == 'd' && game.opponentPlayers[i] != game.firstChaser && game.opponentPlayers[i] != game.secondChaser)
                        if(game.opponentPlayers[i].y > 220 && game.opponentPlayers[i].y < 370 && (game.firstChaser.direction == 1 || game.firstChaser.direction == 8 || game.firstChaser.direction == 2 || game.firstChaser.direction == 7 || game.firstChaser.direction == 3))
                        {
                            if(game.aiTick % 5 == 0)
                            {
                                game.randomValue = Math.abs(game.random.nextInt() % 3);
                                // The drift roll: 1 in 3 straight up (1); otherwise up-left (8) or
                                // up-right (2), each refused past x -115 or 290 in its direction.
                                if(game.randomValue != 0)
                                {
                                    if(game.randomValue == 1 && game.opponentPlayers[i].x > -115)
                                        game.opponentPlayers[i].direction = 8;
                                    else
                                    if(game.randomValue == 2 && game.opponentPlayers[i].x < 290)
                                        game.opponentPlayers[i].direction = 2;
                                    else
                                        game.opponentPlayers[i].direction = 1;
                                } else
                                {
                                    game.opponentPlayers[i].direction = 1;
                                }
                                if(game.ballState != 2 || game.ballState != 3)
                                    game.opponentPlayers[i].running = 1;
                            }
                        } else
                        if(game.opponentPlayers[i].y > 190 && game.opponentPlayers[i].y < 340 && (game.firstChaser.direction == 6 || game.firstChaser.direction == 5 || game.firstChaser.direction == 4))
                        {
                            if(game.aiTick % 5 == 0)
                            {
                                game.randomValue = Math.abs(game.random.nextInt() % 3);
                                if(game.randomValue != 0)
                                {
                                    if(game.randomValue == 1 && game.opponentPlayers[i].x > -115)
                                        game.opponentPlayers[i].direction = 4;
                                    else
                                    if(game.randomValue == 2 && game.opponentPlayers[i].x < 290)
                                        game.opponentPlayers[i].direction = 6;
                                    else
                                        game.opponentPlayers[i].direction = 5;
                                } else
                                {
                                    game.opponentPlayers[i].direction = 5;
                                }
                                if(game.ballState != 2 || game.ballState != 3)
                                    game.opponentPlayers[i].running = 1;
                            }
                        } else
                        if(game.opponentPlayers[i].y >= 340 && game.opponentPlayers[i].y < 370 || game.opponentPlayers[i].y <= 220 && game.opponentPlayers[i].y > 190)
                        {
                            if(game.aiTick % 5 == 0)
                            {
                                game.randomValue = Math.abs(game.random.nextInt() % 2);
                                if(game.randomValue == 0 && game.opponentPlayers[i].x > -115)
                                    game.opponentPlayers[i].direction = 7;
                                else
                                if(game.randomValue == 1 && game.opponentPlayers[i].x < 290)
                                    game.opponentPlayers[i].direction = 3;
                                if(game.ballState != 2 || game.ballState != 3)
                                    game.opponentPlayers[i].running = 1;
                            }
                        } else
                        if(game.opponentPlayers[i].y > 370)
                        {
                            game.opponentPlayers[i].direction = 1;
                            if(game.ballState != 2 || game.ballState != 3)
                                game.opponentPlayers[i].running = 1;
                        } else
                        if(game.opponentPlayers[i].y < 190)
                        {
                            game.opponentPlayers[i].direction = 5;
                            if(game.ballState != 2 || game.ballState != 3)
                                game.opponentPlayers[i].running = 1;
                        }
                    // 'm' band, with edge strips 260 to 290 and -30 to 0.
                    if(game.opponentPlayers[i].role == 'm' && game.opponentPlayers[i] != game.firstChaser && game.opponentPlayers[i] != game.secondChaser)
                        if(game.opponentPlayers[i].y > 0 && game.opponentPlayers[i].y < 290 && (game.firstChaser.direction == 1 || game.firstChaser.direction == 8 || game.firstChaser.direction == 2 || game.firstChaser.direction == 7 || game.firstChaser.direction == 3))
                        {
                            if(game.aiTick % 5 == 0)
                            {
                                game.randomValue = Math.abs(game.random.nextInt() % 3);
                                if(game.randomValue != 0)
                                {
                                    if(game.randomValue == 1 && game.opponentPlayers[i].x > -115)
                                        game.opponentPlayers[i].direction = 8;
                                    else
                                    if(game.randomValue == 2 && game.opponentPlayers[i].x < 290)
                                        game.opponentPlayers[i].direction = 2;
                                    else
                                        game.opponentPlayers[i].direction = 1;
                                } else
                                {
                                    game.opponentPlayers[i].direction = 1;
                                }
                                if(game.ballState != 2 || game.ballState != 3)
                                    game.opponentPlayers[i].running = 1;
                            }
                        } else
                        if(game.opponentPlayers[i].y > -30 && game.opponentPlayers[i].y < 260 && (game.firstChaser.direction == 6 || game.firstChaser.direction == 5 || game.firstChaser.direction == 4))
                        {
                            if(game.aiTick % 5 == 0)
                            {
                                game.randomValue = Math.abs(game.random.nextInt() % 3);
                                if(game.randomValue != 0)
                                {
                                    if(game.randomValue == 1 && game.opponentPlayers[i].x > -115)
                                        game.opponentPlayers[i].direction = 4;
                                    else
                                    if(game.randomValue == 2 && game.opponentPlayers[i].x < 290)
                                        game.opponentPlayers[i].direction = 6;
                                    else
                                        game.opponentPlayers[i].direction = 5;
                                } else
                                {
                                    game.opponentPlayers[i].direction = 5;
                                }
                                if(game.ballState != 2 || game.ballState != 3)
                                    game.opponentPlayers[i].running = 1;
                            }
                        } else
                        if(game.opponentPlayers[i].y >= 260 && game.opponentPlayers[i].y < 290 || game.opponentPlayers[i].y <= 0 && game.opponentPlayers[i].y > -30)
                        {
                            if(game.aiTick % 5 == 0)
                            {
                                game.randomValue = Math.abs(game.random.nextInt() % 2);
                                if(game.randomValue == 0 && game.opponentPlayers[i].x > -115)
                                    game.opponentPlayers[i].direction = 7;
                                else
                                if(game.randomValue == 1 && game.opponentPlayers[i].x < 290)
                                    game.opponentPlayers[i].direction = 3;
                                if(game.ballState != 2 || game.ballState != 3)
                                    game.opponentPlayers[i].running = 1;
                            }
                        } else
                        if(game.opponentPlayers[i].y > 290)
                        {
                            game.opponentPlayers[i].direction = 1;
                            if(game.ballState != 2 || game.ballState != 3)
                                game.opponentPlayers[i].running = 1;
                        } else
                        if(game.opponentPlayers[i].y < -30)
                        {
                            game.opponentPlayers[i].direction = 5;
                            if(game.ballState != 2 || game.ballState != 3)
                                game.opponentPlayers[i].running = 1;
                        }
                    // 'a' band, with edge strips 90 to 120 and -140 to -110. In the strips,
                    // running is set on every frame.
                    if(game.opponentPlayers[i].role == 'a' && game.opponentPlayers[i] != game.firstChaser && game.opponentPlayers[i] != game.secondChaser)
                        if(game.opponentPlayers[i].y > -110 && game.opponentPlayers[i].y < 120 && (game.firstChaser.direction == 1 || game.firstChaser.direction == 8 || game.firstChaser.direction == 2 || game.firstChaser.direction == 7 || game.firstChaser.direction == 3))
                        {
                            if(game.aiTick % 5 == 0)
                            {
                                game.randomValue = Math.abs(game.random.nextInt() % 3);
                                if(game.randomValue != 0)
                                {
                                    if(game.randomValue == 1 && game.opponentPlayers[i].x > -115)
                                        game.opponentPlayers[i].direction = 8;
                                    else
                                    if(game.randomValue == 2 && game.opponentPlayers[i].x < 290)
                                        game.opponentPlayers[i].direction = 2;
                                    else
                                        game.opponentPlayers[i].direction = 1;
                                } else
                                {
                                    game.opponentPlayers[i].direction = 1;
                                }
                                if(game.ballState != 2 || game.ballState != 3)
                                    game.opponentPlayers[i].running = 1;
                            }
                        } else
                        if(game.opponentPlayers[i].y > -140 && game.opponentPlayers[i].y < 90 && (game.firstChaser.direction == 6 || game.firstChaser.direction == 5 || game.firstChaser.direction == 4))
                        {
                            if(game.aiTick % 5 == 0)
                            {
                                game.randomValue = Math.abs(game.random.nextInt() % 3);
                                if(game.randomValue != 0)
                                {
                                    if(game.randomValue == 1 && game.opponentPlayers[i].x > -115)
                                        game.opponentPlayers[i].direction = 4;
                                    else
                                    if(game.randomValue == 2 && game.opponentPlayers[i].x < 290)
                                        game.opponentPlayers[i].direction = 6;
                                    else
                                        game.opponentPlayers[i].direction = 5;
                                } else
                                {
                                    game.opponentPlayers[i].direction = 5;
                                }
                                if(game.ballState != 2 || game.ballState != 3)
                                    game.opponentPlayers[i].running = 1;
                            }
                        } else
                        if(game.opponentPlayers[i].y >= -140 && game.opponentPlayers[i].y < -110 || game.opponentPlayers[i].y <= 120 && game.opponentPlayers[i].y > 90)
                        {
                            if(game.aiTick % 5 == 0)
                            {
                                game.randomValue = Math.abs(game.random.nextInt() % 2);
                                if(game.randomValue == 0 && game.opponentPlayers[i].x > -115)
                                    game.opponentPlayers[i].direction = 7;
                                else
                                if(game.randomValue == 1 && game.opponentPlayers[i].x < 290)
                                    game.opponentPlayers[i].direction = 3;
                            }
                            if(game.ballState != 2 || game.ballState != 3)
                                game.opponentPlayers[i].running = 1;
                        } else
                        if(game.opponentPlayers[i].y > 120)
                        {
                            game.opponentPlayers[i].direction = 1;
                            if(game.ballState != 2 || game.ballState != 3)
                                game.opponentPlayers[i].running = 1;
                        } else
                        if(game.opponentPlayers[i].y < -140)
                        {
                            game.opponentPlayers[i].direction = 5;
                            if(game.ballState != 2 || game.ballState != 3)
                                game.opponentPlayers[i].running = 1;
                        }
                } else
                if(game.opponentPlayers[i].role == 'd' && game.opponentPlayers[i] != game.opponentCarrier)
                {
                    if(game.opponentPlayers[i].y > 220 && game.opponentPlayers[i].y < 370 && (game.opponentCarrier.direction == 1 || game.opponentCarrier.direction == 8 || game.opponentCarrier.direction == 2 || game.opponentCarrier.direction == 7 || game.opponentCarrier.direction == 3))
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 3);
                            if(game.randomValue != 0)
                            {
                                if(game.randomValue == 1 && game.opponentPlayers[i].x > -115)
                                    game.opponentPlayers[i].direction = 8;
                                else
                                if(game.randomValue == 2 && game.opponentPlayers[i].x < 290)
                                    game.opponentPlayers[i].direction = 2;
                                else
                                    game.opponentPlayers[i].direction = 1;
                            } else
                            {
                                game.opponentPlayers[i].direction = 1;
                            }
                            game.opponentPlayers[i].running = 1;
                        }
                    } else
                    if(game.opponentPlayers[i].y > 190 && game.opponentPlayers[i].y < 340 && (game.opponentCarrier.direction == 6 || game.opponentCarrier.direction == 5 || game.opponentCarrier.direction == 4))
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 3);
                            if(game.randomValue != 0)
                            {
                                if(game.randomValue == 1 && game.opponentPlayers[i].x > -115)
                                    game.opponentPlayers[i].direction = 4;
                                else
                                if(game.randomValue == 2 && game.opponentPlayers[i].x < 290)
                                    game.opponentPlayers[i].direction = 6;
                                else
                                    game.opponentPlayers[i].direction = 5;
                            } else
                            {
                                game.opponentPlayers[i].direction = 5;
                            }
                            game.opponentPlayers[i].running = 1;
                        }
                    } else
                    if(game.opponentPlayers[i].y >= 340 && game.opponentPlayers[i].y < 370 || game.opponentPlayers[i].y <= 220 && game.opponentPlayers[i].y > 190)
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 2);
                            if(game.randomValue == 0 && game.opponentPlayers[i].x > -115)
                                game.opponentPlayers[i].direction = 7;
                            else
                            if(game.randomValue == 1 && game.opponentPlayers[i].x < 290)
                                game.opponentPlayers[i].direction = 3;
                            game.opponentPlayers[i].running = 1;
                        }
                    } else
                    if(game.opponentPlayers[i].y > 370)
                    {
                        game.opponentPlayers[i].direction = 1;
                        game.opponentPlayers[i].running = 1;
                    } else
                    if(game.opponentPlayers[i].y < 190)
                    {
                        game.opponentPlayers[i].direction = 5;
                        game.opponentPlayers[i].running = 1;
                    }
                } else
                if(game.opponentPlayers[i].role == 'm' && game.opponentPlayers[i] != game.opponentCarrier)
                {
                    if(game.opponentPlayers[i].y > 0 && game.opponentPlayers[i].y < 290 && (game.opponentCarrier.direction == 1 || game.opponentCarrier.direction == 8 || game.opponentCarrier.direction == 2 || game.opponentCarrier.direction == 7 || game.opponentCarrier.direction == 3))
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 3);
                            if(game.randomValue != 0)
                            {
                                if(game.randomValue == 1 && game.opponentPlayers[i].x > -115)
                                    game.opponentPlayers[i].direction = 8;
                                else
                                if(game.randomValue == 2 && game.opponentPlayers[i].x < 290)
                                    game.opponentPlayers[i].direction = 2;
                                else
                                    game.opponentPlayers[i].direction = 1;
                            } else
                            {
                                game.opponentPlayers[i].direction = 1;
                            }
                            game.opponentPlayers[i].running = 1;
                        }
                    } else
                    if(game.opponentPlayers[i].y > -30 && game.opponentPlayers[i].y < 260 && (game.opponentCarrier.direction == 6 || game.opponentCarrier.direction == 5 || game.opponentCarrier.direction == 4))
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 3);
                            if(game.randomValue != 0)
                            {
                                if(game.randomValue == 1 && game.opponentPlayers[i].x > -115)
                                    game.opponentPlayers[i].direction = 4;
                                else
                                if(game.randomValue == 2 && game.opponentPlayers[i].x < 290)
                                    game.opponentPlayers[i].direction = 6;
                                else
                                    game.opponentPlayers[i].direction = 5;
                            } else
                            {
                                game.opponentPlayers[i].direction = 5;
                            }
                            game.opponentPlayers[i].running = 1;
                        }
                    } else
                    if(game.opponentPlayers[i].y >= 260 && game.opponentPlayers[i].y < 290 || game.opponentPlayers[i].y <= 0 && game.opponentPlayers[i].y > -30)
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 2);
                            if(game.randomValue == 0 && game.opponentPlayers[i].x > -115)
                                game.opponentPlayers[i].direction = 7;
                            else
                            if(game.randomValue == 1 && game.opponentPlayers[i].x < 290)
                                game.opponentPlayers[i].direction = 3;
                            game.opponentPlayers[i].running = 1;
                        }
                    } else
                    if(game.opponentPlayers[i].y > 290)
                    {
                        game.opponentPlayers[i].direction = 1;
                        game.opponentPlayers[i].running = 1;
                    } else
                    if(game.opponentPlayers[i].y < -30)
                    {
                        game.opponentPlayers[i].direction = 5;
                        game.opponentPlayers[i].running = 1;
                    }
                } else
                if(game.opponentPlayers[i].role == 'a' && game.opponentPlayers[i] != game.opponentCarrier)
                    if(game.opponentPlayers[i].y > -110 && game.opponentPlayers[i].y < 120 && (game.opponentCarrier.direction == 1 || game.opponentCarrier.direction == 8 || game.opponentCarrier.direction == 2 || game.opponentCarrier.direction == 7 || game.opponentCarrier.direction == 3))
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 3);
                            if(game.randomValue != 0)
                            {
                                if(game.randomValue == 1 && game.opponentPlayers[i].x > -115)
                                    game.opponentPlayers[i].direction = 8;
                                else
                                if(game.randomValue == 2 && game.opponentPlayers[i].x < 290)
                                    game.opponentPlayers[i].direction = 2;
                                else
                                    game.opponentPlayers[i].direction = 1;
                            } else
                            {
                                game.opponentPlayers[i].direction = 1;
                            }
                            game.opponentPlayers[i].running = 1;
                        }
                    } else
                    if(game.opponentPlayers[i].y > -140 && game.opponentPlayers[i].y < 90 && (game.opponentCarrier.direction == 6 || game.opponentCarrier.direction == 5 || game.opponentCarrier.direction == 4))
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 3);
                            if(game.randomValue != 0)
                            {
                                if(game.randomValue == 1 && game.opponentPlayers[i].x > -115)
                                    game.opponentPlayers[i].direction = 4;
                                else
                                if(game.randomValue == 2 && game.opponentPlayers[i].x < 290)
                                    game.opponentPlayers[i].direction = 6;
                                else
                                    game.opponentPlayers[i].direction = 5;
                            } else
                            {
                                game.opponentPlayers[i].direction = 5;
                            }
                            game.opponentPlayers[i].running = 1;
                        }
                    } else
                    if(game.opponentPlayers[i].y >= -140 && game.opponentPlayers[i].y < -110 || game.opponentPlayers[i].y <= 120 && game.opponentPlayers[i].y > 90)
                    {
                        if(game.aiTick % 5 == 0)
                        {
                            game.randomValue = Math.abs(game.random.nextInt() % 2);
                            if(game.randomValue == 0 && game.opponentPlayers[i].x > -115)
                                game.opponentPlayers[i].direction = 7;
                            else
                            if(game.randomValue == 1 && game.opponentPlayers[i].x < 290)
                                game.opponentPlayers[i].direction = 3;
                        }
                        game.opponentPlayers[i].running = 1;
                    } else
                    if(game.opponentPlayers[i].y > 120)
                    {
                        game.opponentPlayers[i].direction = 1;
                        game.opponentPlayers[i].running = 1;
                    } else
                    if(game.opponentPlayers[i].y < -140)
                    {
                        game.opponentPlayers[i].direction = 5;
                        game.opponentPlayers[i].running = 1;
                    }
            }

        }
        // aiTick advances once per frame here, after updateTeamMates has used it, so both methods
        // see the same value within a frame.
        game.aiTick ++;
        // the two chasers turn towards the ball
        if(game.frameCounter % 8 == 0 && game.possession != 2)
        {
            // Eight-way steering from the signs of the offsets: diagonal when both differ,
            // straight when one matches. A chaser at (100, 50) with the ball at (80, 90) is right
            // of and above it, giving 6. A chaser exactly on the ball keeps its direction.
            if(game.firstChaser.x > game.ballX && game.firstChaser.y < game.ballY)
                game.firstChaser.direction = 6;
            else
            if(game.firstChaser.x > game.ballX && game.firstChaser.y > game.ballY)
                game.firstChaser.direction = 8;
            else
            if(game.firstChaser.x < game.ballX && game.firstChaser.y > game.ballY)
                game.firstChaser.direction = 2;
            else
            if(game.firstChaser.x < game.ballX && game.firstChaser.y < game.ballY)
                game.firstChaser.direction = 4;
            else
            if(game.firstChaser.x > game.ballX)
                game.firstChaser.direction = 7;
            else
            if(game.firstChaser.y > game.ballY)
                game.firstChaser.direction = 1;
            else
            if(game.firstChaser.x < game.ballX)
                game.firstChaser.direction = 3;
            else
            if(game.firstChaser.y < game.ballY)
                game.firstChaser.direction = 5;
            // The second chaser uses the same rule. Each return just ends the method early, since
            // nothing follows.
            if(game.secondChaser.x > game.ballX && game.secondChaser.y < game.ballY)
            {
                game.secondChaser.direction = 6;
                return;
            }
            if(game.secondChaser.x > game.ballX && game.secondChaser.y > game.ballY)
            {
                game.secondChaser.direction = 8;
                return;
            }
            if(game.secondChaser.x < game.ballX && game.secondChaser.y > game.ballY)
            {
                game.secondChaser.direction = 2;
                return;
            }
            if(game.secondChaser.x < game.ballX && game.secondChaser.y < game.ballY)
            {
                game.secondChaser.direction = 4;
                return;
            }
            if(game.secondChaser.x > game.ballX)
            {
                game.secondChaser.direction = 7;
                return;
            }
            if(game.secondChaser.y > game.ballY)
            {
                game.secondChaser.direction = 1;
                return;
            }
            if(game.secondChaser.x < game.ballX)
            {
                game.secondChaser.direction = 3;
                return;
            }
            if(game.secondChaser.y < game.ballY)
                game.secondChaser.direction = 5;
        }
    }

    /**
     * Loads the banners, the score panel background, ten digit images from /nos/0.png to
     * /nos/9.png and the dot. It resets minutes to 0, parks the score panel off-screen, then
     * reports readiness through setCanvasReady. An IOException stops loading at the failing image,
     * and this method then does not set readiness.
     */
    public final void run()
    {
        try
        {
            greatSaveImage = Image.createImage("/great_save.png");
            freeKickImage = Image.createImage("/free_kick.png");
            game.minutes = 0;
            // Starting 20 pixels past the right edge keeps the panel hidden until a stoppage
            // slides it in.
            scoreX =  FederationCupFootball_N60.screenWidth + 20;
            game.lostImage = Image.createImage("/lost.png");
            game.goalImage = Image.createImage("/goal.png");
            goldenImage = Image.createImage("/golden.png");
            game.wonImage = Image.createImage("/won.png");
            scoreBackground = Image.createImage("/score/scorebg.png");
            // digitImages is a static array on the midlet, replaced with a new 10-element array
            // each time a canvas runs this method.
            FederationCupFootball_N60.digitImages = new Image[10];
            for(int i = 0; i < FederationCupFootball_N60.digitImages.length; i++)
                FederationCupFootball_N60.digitImages[i] = Image.createImage("/nos/" + i + ".png");

            FederationCupFootball_N60.dotImage = Image.createImage("/nos/dot.png");
            FederationCupFootball_N60.setCanvasReady(game, true);
        }
        catch(IOException err)
        {
            err.printStackTrace();
        }
    }
}
