import javax.microedition.lcdui.Graphics;

/**
 * One of the two goalkeepers, stepping along its goal and diving for shots.
 * x starts at 30 and moves with the animation; y is given on construction.
 */
final class ShotAnimation {
    /** Pitch x; starts at 30. */
    int x;

    /** Pitch y; lowered during a dive and reset afterwards. */
    int y;

    /** Animation tick counter; resets to 0 once a cycle has completed its keyframes. */
    private int frame;

    /** Back-reference to the owning game, used for sprite images and offsets. */
    private FederationCupFootball_N60 game;

    /**
     * Builds a keeper owned by the given game.
     *
     * @param owner    the game that owns this animation
     * @param unusedX  ignored; x starts at 30
     * @param initialY initial y coordinate
     */
    ShotAnimation(FederationCupFootball_N60 owner, int unusedX, int initialY) {
        this.game = owner;
        // x always starts at 30 whatever is passed; only y comes from the caller.
        this.x = 30;
        this.y = initialY;
    }

    /**
     * Draws the two-keyframe run cycle, stepping to the right.
     *
     * @param g     the graphics context to draw into
     * @param keeper the keeper whose sprite set is drawn
     */
    public final void moveRight(Graphics g, ShotAnimation keeper) {
        int anchor = Graphics.BOTTOM | Graphics.HCENTER;
        // The tick counter is shared with the dive methods. Run ticks 0-1 show the first image and
        // ticks 2-3 the second. A call made while frame is 4-7, left over from a dive, draws
        // nothing and only wraps the counter to 0.
        if(this.frame < 2) {
            if((this.frame % 2) == 0) {
                // Steps only on even ticks 0 and 2, so x gains 8 px per 4-tick cycle.
                this.x += 4;
            }

            // `equals` is not overridden in this class, so this is an identity test. The sprite
            // set comes from whichever game keeper is passed, but the position is always this
            // instance's. A keeper that is neither of the two draws nothing, yet the tick still
            // advances.
            if(keeper.equals(this.game.bottomKeeper)) {
                g.drawImage(this.game.bottomRunImage1, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
            else if(keeper.equals(this.game.topKeeper)) {
                g.drawImage(this.game.topRunImage1, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }
        else if(this.frame < 4) {
            if((this.frame % 2) == 0) {
                this.x += 4;
            }

            if(keeper.equals(this.game.bottomKeeper)) {
                g.drawImage(this.game.bottomRunImage2, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
            else if(keeper.equals(this.game.topKeeper)) {
                g.drawImage(this.game.topRunImage2, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }

        ++this.frame;
        if(this.frame >= 4) {
            this.frame = 0;
        }
    }

    /**
     * Draws the four-keyframe dive to the right; when it ends, clears
     * the dive state and puts both keepers back on their y positions.
     *
     * @param g     the graphics context to draw into
     * @param keeper the keeper whose sprite set is drawn
     */
    public final void diveRight(Graphics g, ShotAnimation keeper) {
        int anchor = Graphics.BOTTOM | Graphics.HCENTER;
        // frame is not reset on entry, so a dive begun at run tick 1-3 starts part way through.
        // Ticks 0-1 hold the take-off image without moving.
        if(this.frame < 2) {
            if(keeper.equals(this.game.bottomKeeper)) {
                g.drawImage(this.game.bottomDiveImage, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
            else if(keeper.equals(this.game.topKeeper)) {
                g.drawImage(this.game.topDiveImage, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }
        else if(this.frame < 4) {
            if((this.frame % 2) == 0) {
                // Ticks 2, 4 and 6 step x by 22, 12 and 13, which is 47 px over the 8-tick dive.
                this.x += 22;
            }

            if(keeper.equals(this.game.bottomKeeper)) {
                g.drawImage(this.game.bottomDiveRightImage1, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
            else if(keeper.equals(this.game.topKeeper)) {
                g.drawImage(this.game.topDiveRightImage1, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }
        else if(this.frame < 6) {
            if((this.frame % 2) == 0) {
                this.x += 12;
                this.y -= 2;
            }

            if(keeper.equals(this.game.bottomKeeper)) {
                g.drawImage(this.game.bottomDiveRightImage2, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
            else if(keeper.equals(this.game.topKeeper)) {
                g.drawImage(this.game.topDiveRightImage2, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }
        else if(this.frame < 8) {
            if((this.frame % 2) == 0) {
                this.x += 13;
            }

            if(keeper.equals(this.game.bottomKeeper)) {
                g.drawImage(this.game.bottomDiveRightImage3, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
            else if(keeper.equals(this.game.topKeeper)) {
                g.drawImage(this.game.topDiveRightImage3, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }

        ++this.frame;
        if(this.frame >= 8) {
            this.frame = 0;
            // Clearing keeperDive on the call that completes tick 7 is what ends the dive. The
            // keeper stays 47 px (22 + 12 + 13) right of where it took off.
            this.game.keeperDive = 0;
            // Both keepers' y are reset, not only this one, which undoes the y -= 2 of the dive. x
            // is left where the dive ended.
            this.game.bottomKeeper.y = 387;
            this.game.topKeeper.y = -159;
        }
    }

    /**
     * Draws the two-keyframe run cycle, stepping to the left.
     *
     * @param g     the graphics context to draw into
     * @param keeper the keeper whose sprite set is drawn
     */
    public final void moveLeft(Graphics g, ShotAnimation keeper) {
        int anchor = Graphics.BOTTOM | Graphics.HCENTER;
        if(this.frame < 2) {
            if((this.frame % 2) == 0) {
                // Mirror of moveRight: 8 px left per 4-tick cycle.
                this.x -= 4;
            }

            if(keeper.equals(this.game.bottomKeeper)) {
                g.drawImage(this.game.bottomRunImage1, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
            else if(keeper.equals(this.game.topKeeper)) {
                g.drawImage(this.game.topRunImage1, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }
        else if(this.frame < 4) {
            if((this.frame % 2) == 0) {
                this.x -= 4;
            }

            if(keeper.equals(this.game.bottomKeeper)) {
                g.drawImage(this.game.bottomRunImage2, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
            else if(keeper.equals(this.game.topKeeper)) {
                g.drawImage(this.game.topRunImage2, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }

        ++this.frame;
        if(this.frame >= 4) {
            this.frame = 0;
        }
    }

    /**
     * Draws the four-keyframe dive to the left, the mirror of
     * `diveRight`, with the same reset when it ends.
     *
     * @param g     the graphics context to draw into
     * @param keeper the keeper whose sprite set is drawn
     */
    public final void diveLeft(Graphics g, ShotAnimation keeper) {
        int anchor = Graphics.BOTTOM | Graphics.HCENTER;
        if(this.frame < 2) {
            if(keeper.equals(this.game.bottomKeeper)) {
                g.drawImage(this.game.bottomDiveImage, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
            else if(keeper.equals(this.game.topKeeper)) {
                g.drawImage(this.game.topDiveImage, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }
        else if(this.frame < 4) {
            if((this.frame % 2) == 0) {
                this.x -= 22;
            }

            if(keeper.equals(this.game.bottomKeeper)) {
                g.drawImage(this.game.bottomDiveLeftImage1, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
            else if(keeper.equals(this.game.topKeeper)) {
                g.drawImage(this.game.topDiveLeftImage1, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }
        else if(this.frame < 6) {
            if((this.frame % 2) == 0) {
                this.x -= 12;
                this.y -= 2;
            }

            if(keeper.equals(this.game.bottomKeeper)) {
                g.drawImage(this.game.bottomDiveLeftImage2, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
            else if(keeper.equals(this.game.topKeeper)) {
                g.drawImage(this.game.topDiveLeftImage2, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }
        else if(this.frame < 8) {
            if((this.frame % 2) == 0) {
                this.x -= 13;
            }

            if(keeper.equals(this.game.bottomKeeper)) {
                g.drawImage(this.game.bottomDiveLeftImage3, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
            else if(keeper.equals(this.game.topKeeper)) {
                g.drawImage(this.game.topDiveLeftImage3, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
            }
        }

        ++this.frame;
        if(this.frame >= 8) {
            this.frame = 0;
            // Same end of dive as diveRight, with the keeper left 47 px left of its take-off x.
            this.game.keeperDive = 0;
            this.game.bottomKeeper.y = 387;
            this.game.topKeeper.y = -159;
        }
    }

    /**
     * Draws the standing pose of the given keeper.
     *
     * @param g     the graphics context to draw into
     * @param keeper the keeper whose sprite set is drawn
     */
    public final void stand(Graphics g, ShotAnimation keeper) {
        int anchor = Graphics.BOTTOM | Graphics.HCENTER;
        // stand leaves frame untouched, so a later run or dive resumes at whatever tick was left.
        if(keeper.equals(this.game.bottomKeeper)) {
            g.drawImage(this.game.bottomRunImage1, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
        }
        else if(keeper.equals(this.game.topKeeper)) {
            g.drawImage(this.game.topRunImage1, this.x + this.game.cameraX, this.y + this.game.cameraY, anchor);
        }
    }
}
