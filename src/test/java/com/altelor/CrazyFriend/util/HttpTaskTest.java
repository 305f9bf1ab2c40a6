/*
 * Runs both HttpTask copies against a JDK HttpServer on this machine, whose contexts echo, fail,
 * cut short, stay silent or answer late. Every answer or cancellation lands in one shared list
 * through Recorder, and both() settles after each copy so the list keeps call order. The requests
 * counter is shared by /flaky, /cut and /silent, so tests reset it between paths.
 */
package com.altelor.CrazyFriend.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.altelor.CrazyFriend.AsyncWork;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Both copies of HttpTask, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final List<String> answers = new ArrayList<String>();
	private final AtomicInteger requests = new AtomicInteger();
	private final Map<String, String> headers = Map.of("X-Client", "crazyfriend");
	/**
	 * Copied into an ArrayList because doPost takes that type.
	 */
	private final ArrayList<NameValuePair> form = new ArrayList<NameValuePair>(List.of(new BasicNameValuePair("gold", "100")));
	private HttpServer server;

	@Before
	public void setUp() throws IOException {
		AsyncWork.count();
		// Port 0 lets the system pick a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> answer(exchange, exchange.getRequestMethod() + " "
				+ exchange.getRequestHeaders().getFirst("X-Client") + " "
				+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		server.createContext("/flaky", exchange -> {
			// Odd-numbered requests fail. Because the copies run one after the other, the first
			// copy fails on request 1 and succeeds on 2, and the second copy fails on 3 and
			// succeeds on 4.
			if (requests.incrementAndGet() % 2 == 1) {
				exchange.close();
			} else {
				answer(exchange, "second try");
			}
		});
		server.createContext("/cut", exchange -> {
			if (requests.incrementAndGet() % 2 == 1) {
				// The connection drops after part of the promised body.
				exchange.sendResponseHeaders(200, 100);
				exchange.getResponseBody().write("cut short".getBytes(StandardCharsets.UTF_8));
				exchange.close();
			} else {
				answer(exchange, "whole");
			}
		});
		server.createContext("/silent", exchange -> {
			requests.incrementAndGet();
			exchange.close();
		});
		server.createContext("/slow", exchange -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// Restores the interrupt flag, since stopping the server may interrupt this
				// handler.
				Thread.currentThread().interrupt();
			}
			answer(exchange, "late");
		});
		server.start();
	}

	@After
	public void tearDown() {
		// Delay 0 frees the port at once for the next test.
		server.stop(0);
	}

	private static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Both copies' listeners have the same two methods, so one recorder serves both. */
	private class Recorder implements HttpListener, com.bradeza.paysdk.util.HttpListener {
		@Override
		public void onCancelled() {
			answers.add("cancelled");
		}

		@Override
		public void onResponse(String response) {
			answers.add(response);
		}
	}

	private final Recorder listener = new Recorder();

	/** One GET or POST through each copy, one after the other. */
	private void both(boolean post, String path) throws InterruptedException {
		if (post) {
			new HttpTask(app).doPost(listener, form, url(path), headers);
		} else {
			new HttpTask(app).doGet(listener, url(path), headers);
		}
		AsyncWork.settle();
		if (post) {
			new com.bradeza.paysdk.util.HttpTask(app).doPost(listener, form, url(path), headers);
		} else {
			new com.bradeza.paysdk.util.HttpTask(app).doGet(listener, url(path), headers);
		}
		AsyncWork.settle();
	}

	@Test
	public void getAndPostSendHeadersAndForm() throws Exception {
		both(false, "/echo");
		both(true, "/echo");
		// A GET has an empty body, which leaves the trailing space; the POST body is the form
		// encoded as gold=100.
		assertEquals(List.of("GET crazyfriend ", "GET crazyfriend ", "POST crazyfriend gold=100", "POST crazyfriend gold=100"),
				answers);
	}

	@Test
	public void noOrCutAnswerIsTriedThreeTimes() throws Exception {
		both(true, "/flaky");
		assertEquals(List.of("second try", "second try"), answers);
		requests.set(0);
		answers.clear();
		both(false, "/cut");
		assertEquals(List.of("whole", "whole"), answers);
		requests.set(0);
		answers.clear();
		both(true, "/silent");
		// Six requests means three tries for each of the two copies; once the tries run out, each
		// copy hands the listener null.
		assertEquals(6, requests.get());
		assertEquals(2, answers.size());
		assertEquals(null, answers.get(0));
		assertEquals(null, answers.get(1));
	}

	@Test
	public void cancelTellsOnlyOnCancelled() throws Exception {
		HttpTask game = new HttpTask(app);
		game.doGet(listener, url("/slow"), null);
		// Cancelled while /slow still sleeps its 500 ms, so "late" must never reach the list.
		game.cancel(true);
		com.bradeza.paysdk.util.HttpTask pay = new com.bradeza.paysdk.util.HttpTask(app);
		pay.doGet(listener, url("/slow"), null);
		pay.cancel(true);
		AsyncWork.settle();
		assertEquals(List.of("cancelled", "cancelled"), answers);
	}
}
