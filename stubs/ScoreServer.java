/*
 * Stand-in for the game's score server (scores.example), which is not part of this project.
 * A small HTTP server that keeps the scores submitted to it, in memory, and answers the
 * top-N request from them in the form HighScoreCanvas reads. The game keeps its own URLs;
 * the JVM's proxy setting (-Dhttp.proxyHost/-Dhttp.proxyPort) sends them here.
 *
 *   java stubs/ScoreServer.java [port]     (port 8080 by default)
 */
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer
{
	/** One kept entry: game, series, name, score, email, country. */
	private static final class Entry
	{
		String game, series, name, email, country;
		int score;
	}

	private final List<Entry> entries = new ArrayList<>();
	private final HttpServer server;

	public ScoreServer(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/score/scoresubmission.asp", exchange -> answer(exchange, submit(query(exchange))));
		server.createContext("/backend/globalhighscore1.asp", exchange -> answer(exchange, top(query(exchange))));
		server.start();
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private synchronized String submit(Map<String, String> q)
	{
		Entry e = new Entry();
		e.game = q.get("game");
		e.series = q.get("series");
		e.name = q.get("name");
		e.score = Integer.parseInt(q.get("score"));
		e.email = q.get("email");
		e.country = q.get("country");
		entries.add(e);
		return "OK";
	}

	/** The n best entries of a game and series, highest score first: rank.name,country-score~~ ... {n */
	private synchronized String top(Map<String, String> q)
	{
		List<Entry> kept = new ArrayList<>();
		for (Entry e : entries)
			if (e.game.equals(q.get("game")) && e.series.equals(q.get("series")))
				kept.add(e);
		kept.sort((a, b) -> b.score - a.score);
		int n = Integer.parseInt(q.get("top"));
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < n; i++)
		{
			out.append(i + 1).append('.');
			if (i < kept.size())
				out.append(kept.get(i).name).append(',').append(kept.get(i).country).append('-').append(kept.get(i).score);
			out.append("~~");
		}
		return out.append('{').append(n).toString();
	}

	private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException
	{
		Map<String, String> q = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return q;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException
	{
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException
	{
		ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Score server stand-in on 127.0.0.1:" + server.port());
	}
}
