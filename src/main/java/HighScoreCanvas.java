/*
 * Shows an online top-five score table over the menu image. The constructor starts a thread whose
 * run loop repaints every 60 ms until the midlet's state becomes 2. getHiScores, which the repaint
 * timer calls, downloads the score text over HTTP. parseScores then splits that text into the
 * names and scores arrays, and setting scoresLoaded makes paint draw the table. A failed fetch
 * sets state 2 and returns to the main canvas, which also ends the repaint loop. Pressing select,
 * star or the listed soft keys does the same after closing the connection.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class HighScoreCanvas extends Canvas implements Runnable 
{
	private HttpConnection connection;
	private String response;
	private String[] entries, names,scores;
	private FederationCupFootball_N60 midlet;
	/**
	 * Set only after a full parse succeeds; paint draws the table only while this is true, and
	 * keyPressed clears it.
	 */
	private boolean scoresLoaded;
	private int entryCount;
	/**
	 * Starts at 0 here; the repaint timer fetches scores when it reads 1 and keeps counting upward
	 * from there.
	 */
	int animTick;

	
	HighScoreCanvas(FederationCupFootball_N60 pm)
	{
		midlet = pm;
		setFullScreenMode(true);
		new Thread(this).start();
	}

	public final void getHiScores()
	{
		try
		{
			response = "";
			connection = (HttpConnection)Connector.open("http://scores.example/backend/globalhighscore1.asp?game=WorldSoccer2010&series=N60&top=10");
			InputStream in = connection.openInputStream();
			connection.getType();
			// getLength returns -1 when the server gives no length, so the else branch then reads
			// byte by byte until the end of the stream.
			int responseLength = (int)connection.getLength(); 

			int data;

			connection.getResponseCode();

			if (responseLength > 0)
			{
				byte[] b = new byte[responseLength]; //buffer of length of data
				new DataInputStream(in).readFully(b); //read raw bytes
				for(int i = 0; i < b.length; i++)
				{
					response = response + (char)b[i];
				}
			} 
			else
			{
				while ((data = in.read()) != -1)
				{
					response = response + (char)data; 
				}
			}
			in.close();
			parseScores();
		}
		catch( Exception e )
		{
			midlet.state = 2;
			midlet.display.setCurrent(null);
			midlet.display.setCurrent(midlet.mainCanvas);
			e.printStackTrace();
		}
		finally
		{
			if (connection != null)
			{
			   try
			   {
				 connection.close();
			   }
			   catch (Exception e)
			   {
			   }
			}
		}
	}
	
	private void parseScores()
	{
		try 
		{
			// Everything after the first '{' must parse as an integer; with no '{', indexOf gives
			// -1 and the whole response is parsed. A NumberFormatException is caught below and
			// leaves scoresLoaded false.
			entryCount = Integer.parseInt(response.substring((response.indexOf('{') + 1),response.length()));
			
			entries = new String[entryCount];
			names = new String[] {" ", " ", " ", " ", " "};
			scores = new String[] {"0 ", "0 ", "0 ", "0 ", "0 "};
			
			int i = 0;
			while (response.indexOf("~~") != -1)
			{
				entries[i] = response.substring(0,response.indexOf("~~"));
				response = response.substring((response.indexOf("~~") + 2));
				// Only the first five entries feed the table. An entry like "1.Ann,x-500" gives
				// the name "Ann" (after '.' up to ',') and the score "500" (after the first '-');
				// an entry without a comma shows a blank row.
				if((i < 5) && (entries[i].indexOf(',') != -1))
				{
					names[i] = entries[i].substring(entries[i].indexOf('.') + 1,entries[i].indexOf(','));
					scores[i] = entries[i].substring(entries[i].indexOf('-') + 1,entries[i].length());
				}
				else if(i < 5)
				{
					names[i] = " ";
					scores[i] = "0 ";
				}
				// The index stops at entryCount - 1, so extra segments keep overwriting the last
				// slot instead of running past the array.
				if(i < (entryCount - 1))
					i++;
			}
			scoresLoaded = true;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	protected final void paint(Graphics g)
	{
		g.setClip(0,0,midlet.screenWidth,midlet.screenHeight);
		g.setColor(0,0,0);
		g.fillRect(0,0,midlet.screenWidth,midlet.screenHeight);
		
		
		g.drawImage(midlet.menuImage,0,0,Graphics.TOP | Graphics.LEFT);
		midlet.titleFont.drawText(g,"Top 10 Player",(midlet.screenWidth/2),60,Graphics.TOP | Graphics.HCENTER);
		
		if (scoresLoaded)
		{
			g.setColor(255,255,0);
			g.fillRect(7,75,162,20);
			g.setColor(0,98,33);
			g.fillRect(7,95,162,100);
			
			g.setColor(0); //BLACK
			g.drawLine(40,75,40,195);
			g.drawLine(120,75,120,195);
			
			midlet.headerFont.drawText(g,"Rank",9,76,Graphics.TOP | Graphics.LEFT);
			midlet.headerFont.drawText(g,"Name",50,76,Graphics.TOP | Graphics.LEFT);
			midlet.headerFont.drawText(g,"Score",128,76,Graphics.TOP | Graphics.LEFT);
					
			// The text of row i sits at y = 98 + 20i, so rows 0 to 4 fill the green band from 95
			// to 195.
			for(int i = 0; i < 5; i++)
			{
				g.drawLine(7,95 + i * 20,169,95 + i * 20);
				midlet.textFont.drawText(g,(i + 1) + "",20,98 + i * 20,Graphics.TOP | Graphics.HCENTER);
				midlet.textFont.drawText(g,names[i],50,98 + i * 20,Graphics.TOP | Graphics.LEFT);
				midlet.textFont.drawText(g,scores[i],132,98 + i * 20,Graphics.TOP | Graphics.LEFT);
			}
			
			midlet.textFont.drawText(g,"Menu(*)",8,midlet.screenHeight - 15,Graphics.TOP | Graphics.LEFT);
		
		}		
	}

	protected final void keyPressed(int keyCode)
	{
		try
		{
			switch (keyCode)
			{
			case KEY_NUM2:
			case -1:
				break;
			case KEY_NUM8:
			case -2:
			   break;
			case -6:
			case KEY_NUM5:
			case -5:
			case KEY_STAR:
			   if (midlet.highScoreCanvas.connection != null)
				   midlet.highScoreCanvas.connection.close();
			   System.gc();
			   midlet.state = 2;
			   scoresLoaded = false;
			   midlet.display.setCurrent(midlet.mainCanvas);
			   break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void run()
	{
		while(midlet.state != 2)
		{
			repaint();
			try 
			{
				Thread.sleep(60);
			}
			catch (InterruptedException ex) 
			{
				ex.printStackTrace();
			}
		}
	}
}
