package com.calrefen.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrefen.Result;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * HttpRequest against a JDK HttpServer on 127.0.0.1: /echo answers with what it was sent, /bytes
 * with n bytes counting up.
 */
public class HttpRequestTest
{
	private static HttpServer server;
	private static String url;
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@BeforeClass
	public static void start() throws IOException
	{
		// Port 0 lets the system pick a free port; url is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				// The query is decoded as UTF-8, so both %20 and + come back as a space and
				// encoded characters come back as the original text.
				String query = exchange.getRequestURI().getRawQuery();
				String answer = exchange.getRequestMethod() + "\n" + exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
						+ exchange.getRequestHeaders().getFirst("X-Token") + "\n" + (query == null ? "" : URLDecoder.decode(query, "utf-8")) + "\n"
						+ new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
				reply(exchange, answer.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/bytes", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				// The query is the bare byte count, as in /bytes?3000; anything else makes
				// parseInt throw.
				reply(exchange, count(Integer.parseInt(exchange.getRequestURI().getQuery())));
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}
	
	@AfterClass
	public static void stop()
	{
		server.stop(0);
	}
	
	private static byte[] read(InputStream stream) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = stream.read(buffer)) > 0)
		{
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
	
	private static void reply(HttpExchange exchange, byte[] body) throws IOException
	{
		// The exact length is announced before the body is written; to HttpServer a length of 0
		// would mean a chunked response instead.
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
	
	private static byte[] count(int n)
	{
		byte[] bytes = new byte[n];
		for (int i = 0; i < n; i++)
		{
			// The cast keeps the low eight bits, so values run 0..127, then -128..-1, and repeat
			// every 256 bytes.
			bytes[i] = (byte) i;
		}
		return bytes;
	}
	
	@Test
	public void getTextAddsParametersToTheQuery()
	{
		String text = HttpRequest.getText(url + "/echo", Collections.singletonMap("city", "上海 1"), null, null);
		// No Content-Type or token is sent and the body is empty. The echo still ends with a
		// newline before that empty body, but the expected text has none, so getText must drop the
		// final line break.
		assertEquals("GET\nnull\nnull\ncity=上海 1", text);
	}
	
	@Test
	public void postDataSendsUrlEncodedForm()
	{
		Map<String, Object> form = new LinkedHashMap<String, Object>();
		form.put("name", "Tom Li");
		// A null value must be left out of the body, while 30 is sent as its text; the space in
		// Tom Li is encoded as +.
		form.put("skipped", null);
		form.put("age", 30);
		Result<?> result = HttpRequest.postData(url + "/echo", form, HttpRequest.ENCTYPE_APPLICATION_X_WWW_FORM_URLENCODED, "utf-8", "utf-8");
		assertTrue(result.isSuccess());
		assertEquals("POST\napplication/x-www-form-urlencoded\nnull\n\nname=Tom+Li&age=30", result.getReturnValue());
	}
	
	@Test
	public void postDataSendsMultipartWithFile() throws IOException
	{
		File file = folder.newFile("notes.txt");
		Files.write(file.toPath(), "file body".getBytes(StandardCharsets.UTF_8));
		Map<String, Object> form = new LinkedHashMap<String, Object>();
		form.put("title", "report");
		form.put("file", file);
		// This call has no enctype argument and carries a File in the map, and it sends multipart.
		// The echoed Content-Type holds the boundary right after the semicolon, with no space.
		String answer = (String) HttpRequest.postData(url + "/echo", form, "utf-8", "utf-8").getReturnValue();
		// Indices follow the echo layout: 0 method, 1 Content-Type, 2 token, 3 empty query. The
		// body starts at 4 with the boundary, then the title part's header at 5 and value at 9,
		// the file part's header at 11, its content at 14 and the closing boundary at 15.
		String[] lines = answer.split("\n");
		String boundary = lines[1].substring("multipart/form-data;boundary=".length());
		assertEquals("--" + boundary, lines[4]);
		assertEquals("Content-Disposition: form-data; name=\"title\"", lines[5]);
		assertEquals("report", lines[9]);
		assertEquals("Content-Disposition: form-data; name=\"file\"; filename=\"notes.txt\"", lines[11]);
		assertEquals("file body", lines[14]);
		assertEquals("--" + boundary + "--", lines[15]);
	}
	
	@Test
	public void postTextSendsRawBodyWithHeaders()
	{
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("X-Token", "abc");
		Result<?> result = HttpRequest.postText(url + "/echo", "{\"a\":1}", headers, null, null);
		assertEquals("POST\napplication/json\nabc\n\n{\"a\":1}", result.getReturnValue());
		// A path with no context gets a 404 from HttpServer, which postText must report as
		// failure.
		assertFalse(HttpRequest.postText(url + "/missing", "{}", headers, null, null).isSuccess());
	}
	
	@Test
	public void downloadWritesTheBodyToAFile() throws IOException
	{
		File file = new File(folder.getRoot(), "download.bin");
		assertTrue(HttpRequest.download(url + "/bytes?3000", file.getPath()));
		// The file must hold exactly the 3000 served bytes, in order, with nothing added.
		assertArrayEquals(count(3000), Files.readAllBytes(file.toPath()));
	}
}
