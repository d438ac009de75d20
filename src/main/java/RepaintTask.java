/*
 * Timer callback that, by midlet state, repaints the game canvas (20), drives the one-shot score
 * fetch (12), or repaints the main canvas.
 */
import java.util.TimerTask;

final class RepaintTask extends TimerTask
{
	private FederationCupFootball_N60 midlet;
	
	RepaintTask(FederationCupFootball_N60 pm)
	{
		midlet = pm;
	}
	
	public final void run()
	{
		if(midlet.state == 20)
			midlet.gameCanvas.repaint(0,0,midlet.screenWidth,midlet.screenHeight);
		else if (midlet.state == 12)
		{
			if(midlet.highScoreCanvas.animTick == 1)
				midlet.highScoreCanvas.getHiScores();
			if(midlet.highScoreCanvas.animTick > 0)
				midlet.highScoreCanvas.animTick++;
		}
		else
			midlet.mainCanvas.repaint();
    }
}
