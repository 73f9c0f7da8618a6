package dataserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Stand-in for the game's data server (GameConfig2.serverBaseUrl): serves the files of one folder
 * under /data/ on 127.0.0.1, 200 with the file's bytes, 404 for a missing file.
 * Start: java stubs/dataserver/DataServer.java stubs/data 8000
 */
public class DataServer {
	/** The paths asked for, in order. */
	public static final Vector<String> requests = new Vector<>();

	public static HttpServer start(File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/data/", exchange -> {
			String path = exchange.getRequestURI().getPath().substring("/data/".length());
			requests.add(path);
			File file = new File(folder, path);
			if (file.isFile()) {
				byte[] data = Files.readAllBytes(file.toPath());
				// -1: no body, for an empty file
				exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
				exchange.getResponseBody().write(data);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
			System.out.println(exchange.getResponseCode() + " /data/" + path);
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("data: http://127.0.0.1:" + server.getAddress().getPort() + "/data/");
	}
}
