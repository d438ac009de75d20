/*
 * A form that collects a name and email for a score, saves the score locally and sends it to a
 * score server. setScore must be called first: it stores the score and fills in the fields. OK
 * copies the fields to the midlet, saves, and starts a thread whose run sends the HTTP request and
 * returns to the main canvas. Cancel saves and returns at once.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ScoreSubmitForm extends Form implements Runnable, CommandListener
{
	private TextField nameField;
	private TextField emailField;
	/**
	 * Static, as is midlet, so every instance shares the value set last.
	 */
	private static int score;
	private Command okCommand;
	private Command cancelCommand;
	private String scoreRecord;
	private Thread t;
	private HttpConnection connection;
	private static FederationCupFootball_N60 midlet;
	private static String storedText;
	private String[] fields = new String[4];

	public ScoreSubmitForm(FederationCupFootball_N60 midlet)
	{
		super("Submit Your Score");   
		this.midlet = midlet;
		okCommand = new Command("OK", Command.SCREEN, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL,1);

		nameField = new TextField("Name:","",15,0);
		emailField = new TextField("Email:","",30,0);
		addCommand(okCommand);
		addCommand(cancelCommand);

		append(nameField);
		append(emailField);

		setCommandListener(this);
	}

	public final void setScore(int x)
	{
		score = x;
		System.out.println("score"+score);
		if(midlet.playerName != null)
			nameField.setString(midlet.playerName);
		if(midlet.playerEmail != null)
			emailField.setString(midlet.playerEmail);
		if((midlet.savedPlayerData != null)&&(midlet.savedPlayerData != ""))
		{
			storedText = midlet.savedPlayerData;
			int z =0;
			// Each piece ending in "::" fills the next slot; for example, "Ann::x::" gives
			// fields[0] "Ann" and fields[1] "x". Text after the last "::" is dropped.
			while (storedText.indexOf("::") != -1)
			{
				fields[z] = storedText.substring(0,storedText.indexOf("::"));
				storedText = storedText.substring(storedText.indexOf("::") + 2);
				z++;
			}
			nameField.setString(fields[0]);
			emailField.setString(fields[1]);
		}
	}
	public final void commandAction(Command command,Displayable a)
	{
		if(command == okCommand)
		{
			t = new Thread(this);
			midlet.playerName = nameField.getString();
			midlet.playerEmail = emailField.getString();
			submit();
			t.start();
		}
		else if (command == cancelCommand)
		{
			submit();
			midlet.state = 2;
			midlet.display.setCurrent(midlet.mainCanvas);
		}
	}

	public final void run()
	{
		System.out.println("name:" + midlet.playerName.replace(' ','_'));
		System.out.println("scroe:" + score);
		System.out.println("email:" + midlet.playerEmail);
		try
		{
			connection = (HttpConnection)Connector.open("http://scores.example/score/scoresubmission.asp?game=WorldSoccer2010&name=" + midlet.playerName.replace(' ','_') + "&score=" + score + "&series=N60" + "&email=" + midlet.playerEmail + "&country=SouthAfrica");
			// Reading the response code sends the request; the body is never read.
			connection.getResponseCode();
			connection.close();
			midlet.state = 2;
			midlet.display.setCurrent(midlet.mainCanvas);
		} 
		catch( Exception e )
		{
			e.printStackTrace();
			// Removing every item replaces both text fields with the failure message; the commands
			// stay, so Cancel can still leave the form.
			while (this.size() >= 1)
			{
				this.delete(this.size() - 1);
			}
			append("Connection Failed\n");
		}
	}
	
	public final void submit()
	{
		System.out.println("score"+score);
		// A score of 0 saves nothing; otherwise the record reads like "A@500$" for a score of 500.
		if(score > 0)
		{
			fields[0] = nameField.getString();
			fields[1] = emailField.getString();
			scoreRecord = "A@" + score + "$";
			System.out.println("Name" + nameField.getString());
			RecordStorage.saveText(scoreRecord);
		}
	}
}
