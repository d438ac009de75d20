/*
 * Moves and draws one player sprite per game tick, keeping its pitch position, facing direction
 * 1-8 and a frame counter. Each tick the game picks one of three calls: drawRunning steps through
 * an eight-tick cycle that both moves and draws the sprite, drawStanding draws a still pose, and
 * drawKick runs a twelve-tick lunge that can end by writing free-kick state into the game. Every
 * draw is anchored at the image's bottom centre and shifted by the game's cameraX and cameraY, so
 * x and y stay in pitch coordinates. The run and kick cycles share the one frame counter, and each
 * resets it only once it passes its own length.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A player sprite on the pitch. Each instance holds its position, the
 * direction it faces (which picks the frames of its run cycle) and the
 * frame counter of that cycle.
 */
public final class SpriteAnimation {
    /** Pitch coordinates of the sprite's anchor point. */
    int x;
    /**
     * The screen position is y + game.cameraY, and MIDP screen y grows downward, so direction 1,
     * whose steps lower y, moves the sprite up the screen.
     */
    int y;

    /** 1 while the player runs, 0 while it stands. */
    int running;

    /** Facing direction, 1-8; picks the frames and steps of the run cycle. */
    int direction;

    /** 'd', 'm' or 'a' (defender, midfielder, attacker), set by the formation. */
    char role;

    /** Animation frame counter. */
    int frame;

    /** Back-reference to the owning game, used for the scroll offsets and shared state. */
    private FederationCupFootball_N60 game;

    /**
     * Builds a sprite facing direction 1.
     *
     * @param owner the game that created this sprite
     * @param startX initial x
     * @param startY initial y
     * @param unusedTimeout ignored
     * @param unusedDuration ignored
     * @param unusedThreshold ignored
     * @param unusedMarker ignored
     */
    SpriteAnimation(FederationCupFootball_N60 owner, int startX, int startY, int unusedTimeout, int unusedDuration, int unusedThreshold, char unusedMarker) {
        // The game reference is read on every draw, so camera offsets and kick state always
        // reflect the game's current values rather than those at construction.
        this.game = owner;
        this.x = startX;
        this.y = startY;
        // Starts standing; frame keeps its default 0, so the first run or kick call begins a fresh
        // cycle with its opening step.
        this.running = 0;
        this.direction = 1;
        // The null character means no role until one of 'd', 'm' or 'a' is assigned.
        this.role = '\0';
    }

    /**
     * Advances the eight-tick run cycle for the current direction, moving the
     * sprite and drawing the matching frame at the current (x, y) anchor.
     *
     * @param g      the graphics context to draw into
     * @param frames the sprite sheet; directions 1-8 use indices 0-23
     */
    final void drawRunning(Graphics g, Image[] frames) {
        // The bottom edge of every frame lands on (x, y), so frames of different heights share one
        // ground point.
        int anchor = Graphics.BOTTOM | Graphics.HCENTER;
        // Every direction branch has the same shape: reset the counter past 8, take an opening
        // step on tick 0, show three images over ticks 0-1, 2-3 and 4-5, and repeat the middle one
        // on ticks 6-7. Within a keyframe the image is drawn first and the step is taken after it
        // on the odd tick, so that move first shows on the next call. A direction outside 1-8
        // matches no branch, so nothing is drawn and the counter does not advance.
        if(this.direction == 1) {
            // The reset comes before drawing rather than after the increment, so frame reads 8
            // between cycles, and a counter left at 8-11 by drawKick also restarts this cycle at
            // 0.
            if(this.frame >= 8) this.frame = 0;
            // Direction 1 over one cycle: tick 0 moves (-2,-3), tick 1 (+2,-6), tick 3 (+1,-3),
            // tick 5 (-1,-6), and ticks 2, 4, 6 and 7 move nothing, for a net (0,-18) every eight
            // ticks.
            if(this.frame == 0) {
                this.x -= 2;
                this.y -= 3;
            }

            if(this.frame < 2) {
                // Direction 1 draws images 12, 13, 14, then 13 again.
                g.drawImage(frames[12], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 2;
                    this.y -= 6;
                }
            }
            else if(this.frame < 4) {
                g.drawImage(frames[13], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 1;
                    this.y -= 3;
                }
            }
            else if(this.frame < 6) {
                g.drawImage(frames[14], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 1;
                    this.y -= 6;
                }
            }
            else if(this.frame < 8) {
                // Ticks 6-7 reuse the middle image and take no step, so the sprite moves only on
                // ticks 0, 1, 3 and 5 of each cycle.
                g.drawImage(frames[13], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }

            ++this.frame;
        }
        else if(this.direction == 2) {
            // Direction 2 uses images 9-11; per cycle x grows by 5+6+5+4 = 20 and y falls by
            // 4+2+4+3 = 13.
            if(this.frame >= 8) this.frame = 0;
            if(this.frame == 0) {
                this.y -= 4;
                this.x += 5;
            }

            if(this.frame < 2) {
                g.drawImage(frames[9], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 6;
                    this.y -= 2;
                }
            }
            else if(this.frame < 4) {
                g.drawImage(frames[10], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 5;
                    this.y -= 4;
                }
            }
            else if(this.frame < 6) {
                g.drawImage(frames[11], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 4;
                    this.y -= 3;
                }
            }
            else if(this.frame < 8) {
                g.drawImage(frames[10], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }

            ++this.frame;
        }
        else if(this.direction == 3) {
            // Direction 3 uses images 6-8; net (+29, 0), as x adds 4+8+4+13 while the y steps +1,
            // -1, +1, -1 cancel out.
            if(this.frame >= 8) this.frame = 0;
            if(this.frame == 0) {
                this.x += 4;
                this.y += 1;
            }

            if(this.frame < 2) {
                g.drawImage(frames[6], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 8;
                    this.y -= 1;
                }
            }
            else if(this.frame < 4) {
                g.drawImage(frames[7], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 4;
                    this.y += 1;
                }
            }
            else if(this.frame < 6) {
                g.drawImage(frames[8], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 13;
                    this.y -= 1;
                }
            }
            else if(this.frame < 8) {
                g.drawImage(frames[7], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }

            ++this.frame;
        }
        else if(this.direction == 4) {
            // Direction 4 uses images 3-5; x adds 8+3+8+4 = 23 and y adds 4+7+4+3 = 18 per cycle.
            if(this.frame >= 8) this.frame = 0;
            if(this.frame == 0) {
                this.x += 8;
                this.y += 4;
            }

            if(this.frame < 2) {
                g.drawImage(frames[3], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 3;
                    this.y += 7;
                }
            }
            else if(this.frame < 4) {
                g.drawImage(frames[4], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 8;
                    this.y += 4;
                }
            }
            else if(this.frame < 6) {
                g.drawImage(frames[5], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 4;
                    this.y += 3;
                }
            }
            else if(this.frame < 8) {
                g.drawImage(frames[4], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }

            ++this.frame;
        }
        else if(this.direction == 5) {
            // Direction 5 uses images 0-2; net (-2, +26), the x drift coming only from ticks 0 and
            // 3.
            if(this.frame >= 8) this.frame = 0;
            if(this.frame == 0) {
                this.x -= 1;
                this.y += 7;
            }

            if(this.frame < 2) {
                g.drawImage(frames[0], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.y += 5;
                }
            }
            else if(this.frame < 4) {
                g.drawImage(frames[1], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 1;
                    this.y += 7;
                }
            }
            else if(this.frame < 6) {
                g.drawImage(frames[2], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.y += 7;
                }
            }
            else if(this.frame < 8) {
                g.drawImage(frames[1], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }

            ++this.frame;
        }
        else if(this.direction == 6) {
            // Direction 6 uses images 21-23; net (-20, +18), the same y gain as direction 4 with x
            // reversed and a shorter reach.
            if(this.frame >= 8) this.frame = 0;
            if(this.frame == 0) {
                this.x -= 8;
                this.y += 4;
            }

            if(this.frame < 2) {
                g.drawImage(frames[21], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 1;
                    this.y += 7;
                }
            }
            else if(this.frame < 4) {
                g.drawImage(frames[22], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 8;
                    this.y += 4;
                }
            }
            else if(this.frame < 6) {
                g.drawImage(frames[23], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 3;
                    this.y += 3;
                }
            }
            else if(this.frame < 8) {
                g.drawImage(frames[22], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }

            ++this.frame;
        }
        else if(this.direction == 7) {
            // Direction 7 uses images 18-20; net (-28, +1), since tick 5 moves x by -7 with no y
            // step to balance the others.
            if(this.frame >= 8) this.frame = 0;
            if(this.frame == 0) {
                this.x -= 9;
                this.y += 1;
            }

            if(this.frame < 2) {
                g.drawImage(frames[18], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 3;
                    this.y -= 1;
                }
            }
            else if(this.frame < 4) {
                g.drawImage(frames[19], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 9;
                    this.y += 1;
                }
            }
            else if(this.frame < 6) {
                g.drawImage(frames[20], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 7;
                }
            }
            else if(this.frame < 8) {
                g.drawImage(frames[19], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }

            ++this.frame;
        }
        else if(this.direction == 8) {
            // Direction 8 uses images 15-17; net (-20, -13), the same totals as direction 2 with x
            // reversed, though the per-tick x steps differ (7, 5, 7, 1).
            if(this.frame >= 8) this.frame = 0;
            if(this.frame == 0) {
                this.x -= 7;
                this.y -= 4;
            }

            if(this.frame < 2) {
                g.drawImage(frames[15], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 5;
                    this.y -= 2;
                }
            }
            else if(this.frame < 4) {
                g.drawImage(frames[16], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 7;
                    this.y -= 4;
                }
            }
            else if(this.frame < 6) {
                g.drawImage(frames[17], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 1;
                    this.y -= 3;
                }
            }
            else if(this.frame < 8) {
                g.drawImage(frames[16], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }

            ++this.frame;
        }
    }

    /**
     * Draws the static pose frame for this sprite's current direction.
     *
     * @param g      the graphics context to draw into
     * @param frames the sprite sheet; directions 1-8 read indices 28,27,26,25,24,31,30,29
     */
    final void drawStanding(Graphics g, Image[] frames) {
        // Only draws: position and counter are untouched, so a run that resumes continues from its
        // saved frame.
        int anchor = Graphics.BOTTOM | Graphics.HCENTER;
        // A pose index is 24 plus the slot of the direction's run images; direction 1 runs from
        // image 12, slot 4, so its pose is 28, and the sheet must hold at least 32 images. A
        // direction outside 1-8 draws nothing.
        if(this.direction == 1) {
            g.drawImage(frames[28], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
        }
        else if(this.direction == 2) {
            g.drawImage(frames[27], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
        }
        else if(this.direction == 3) {
            g.drawImage(frames[26], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
        }
        else if(this.direction == 4) {
            g.drawImage(frames[25], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
        }
        else if(this.direction == 5) {
            g.drawImage(frames[24], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
        }
        else if(this.direction == 6) {
            g.drawImage(frames[31], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
        }
        else if(this.direction == 7) {
            g.drawImage(frames[30], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
        }
        else if(this.direction == 8) {
            g.drawImage(frames[29], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
        }
    }

    /**
     * Advances the twelve-tick slide tackle in the given direction and, once
     * it finishes, may give a free kick for a foul near a box before clearing
     * the kicking team.
     *
     * @param g      the graphics context to draw into
     * @param frames the sprite sheet frames the direction picks from
     * @param dir    2 and 4 move right, 6 and 8 move left
     */
    final void drawKick(Graphics g, Image[] frames, int dir) {
        // Same bottom-centre anchor as the run cycle.
        int anchor = Graphics.BOTTOM | Graphics.HCENTER;
        // Every dir branch resets the counter past 12, takes an opening step on tick 0, then holds
        // three images for four ticks each, stepping on odd ticks 1, 3, 5 and 7. For dir 2 the
        // lunge totals x +13+15+15+12+12 = +67 and y -5 over twelve ticks, drawing images 3, 4 and
        // 5.
        if(dir == 2) {
            // Because the counter is shared with drawRunning, a kick begun while frame is 1-7
            // carries on from there and skips the tick-0 step and part of the early movement; only
            // a counter of 0 or 12 and above starts the full lunge.
            if(this.frame >= 12) this.frame = 0;
            if(this.frame == 0) {
                this.x += 13;
                this.y -= 1;
            }

            if(this.frame < 4) {
                g.drawImage(frames[3], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 15;
                    this.y -= 1;
                }
            }
            else if(this.frame < 8) {
                g.drawImage(frames[4], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 12;
                    this.y -= 1;
                }
            }
            else if(this.frame < 12) {
                // Ticks 8-11 hold the last image without moving, so all 67 units of travel happen
                // in the first eight ticks.
                g.drawImage(frames[5], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }
        else if(dir == 4) {
            // Dir 4 draws images 9-11 and mirrors dir 2 in y: net (+67, +5).
            if(this.frame >= 12) this.frame = 0;
            if(this.frame == 0) {
                this.x += 13;
                this.y += 1;
            }

            if(this.frame < 4) {
                g.drawImage(frames[9], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 15;
                    this.y += 1;
                }
            }
            else if(this.frame < 8) {
                g.drawImage(frames[10], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x += 12;
                    this.y += 1;
                }
            }
            else if(this.frame < 12) {
                g.drawImage(frames[11], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }
        else if(dir == 6) {
            // Dir 6 draws images 6-8 and moves the other way in x: net (-67, +5).
            if(this.frame >= 12) this.frame = 0;
            if(this.frame == 0) {
                this.x -= 13;
                this.y += 1;
            }

            if(this.frame < 4) {
                g.drawImage(frames[6], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 15;
                    this.y += 1;
                }
            }
            else if(this.frame < 8) {
                g.drawImage(frames[7], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 12;
                    this.y += 1;
                }
            }
            else if(this.frame < 12) {
                g.drawImage(frames[8], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }
        else if(dir == 8) {
            // Dir 8 draws images 0-2: net (-67, -5).
            if(this.frame >= 12) this.frame = 0;
            if(this.frame == 0) {
                this.x -= 13;
                this.y -= 1;
            }

            if(this.frame < 4) {
                g.drawImage(frames[0], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 15;
                    this.y -= 1;
                }
            }
            else if(this.frame < 8) {
                g.drawImage(frames[1], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
                if((this.frame % 2) == 1) {
                    this.x -= 12;
                    this.y -= 1;
                }
            }
            else if(this.frame < 12) {
                g.drawImage(frames[2], this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }

        // The counter advances for any dir, even one matching no branch, so the end check below
        // depends only on how many calls have been made.
        ++this.frame;
        // True on the call that takes frame to 12; the counter is not reset here, but by the next
        // call's branch.
        if(this.frame >= 12) {
            // nextInt() % 2 is -1, 0 or 1, so its absolute value is 0 or 1 and the free-kick path
            // below is tried on about half of the finished kicks.
            this.game.randomValue = Math.abs(this.game.random.nextInt() % 2);
            if(this.game.randomValue == 1) {
                // Team 2 kicking with ballY above 235 gives team 1 the free kick; banner timer,
                // placement flag and requested action are zeroed so that state starts from
                // scratch.
                if(this.game.kickingTeam == 2 && this.game.ballY > 235) {
                    this.game.freeKickTeam = 1;
                    this.game.freeKickBannerTimer = 0;
                    this.game.freeKickPlaced = 0;
                    this.game.requestedAction = 0;
                }
                else if(this.game.kickingTeam == 1 && this.game.ballY < -8) {
                    this.game.freeKickTeam = 2;
                    this.game.freeKickBannerTimer = 0;
                    this.game.freeKickPlaced = 0;
                    this.game.topKeeper.x = this.game.ballX;
                    this.game.requestedAction = 0;
                    this.game.topKickerActive = 1;
                }
            }

            // Cleared whether or not a free kick was given, so every finished kick leaves
            // kickingTeam at 0.
            this.game.kickingTeam = 0;
        }
    }
}
