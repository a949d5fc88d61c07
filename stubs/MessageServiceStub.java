/*
 * A stand-in for the message service that MessageUtil posts to, written from MessageUtil's calls
 * (the real service cannot be had). Run it as it is: java stubs/MessageServiceStub.java PORT
 * It listens on 127.0.0.1 only and takes three kinds of post:
 *   - the form post of MessageUtil.sendMessage (fields bmtCode, companyID, systemID, sign, params,
 *     to, cids; form-encoded UTF-8) to any /NAME.json,
 *   - the JSON SendMsg post of MessageUtil.sendMSGById to any /NAME.json other than /reload.json,
 *   - the empty post of MessageUtil.reload to /reload.json.
 * Each message it would send is written to stdout, one line per recipient. It answers
 * {"sysErrorMsg": {"errorCode": "...", "showContent": "..."}}: an empty showContent on success, a
 * showContent naming the fault when needed input is missing. Other paths get 404.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageServiceStub {

	private static int sent;
	private static int reloads;

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : "18080");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", MessageServiceStub::handle);
		server.start();
		System.out.println("message service stub on 127.0.0.1:" + port);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = read(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (!"POST".equals(ex.getRequestMethod()) || !path.matches("/[A-Za-z0-9_]+\\.json")) {
			reply(ex, 404, "{\"error\":\"no such service: " + esc(path) + "\"}");
			return;
		}
		String fault;
		synchronized (MessageServiceStub.class) {
			try {
				if (path.equals("/reload.json")) {
					reloads++;
					System.out.println("RELOAD #" + reloads + " (" + sent + " messages sent so far)");
					fault = "";
				} else if (type.startsWith("application/x-www-form-urlencoded")) {
					fault = sendForm(path, form(body));
				} else if (body.trim().isEmpty()) {
					fault = "empty message";
				} else {
					fault = sendMsg(path, asMap(new Json(body).value()));
				}
			} catch (RuntimeException e) {
				fault = "unreadable message: " + e;
			}
			System.out.flush();
		}
		reply(ex, 200, "{\"sysErrorMsg\":{\"errorCode\":\"" + (fault.isEmpty() ? "0" : "E_MSG")
				+ "\",\"showContent\":\"" + esc(fault) + "\"}}");
	}

	/** The BMT message of sendMessage: one line per number in "to". */
	private static String sendForm(String path, Map<String, String> f) {
		if (blank(f.get("bmtCode")))
			return "no bmtCode";
		List<String> to = strings(f.get("to") == null ? null : new Json(f.get("to")).value());
		if (to.isEmpty())
			return "no recipients: to is empty";
		for (String number : to)
			System.out.println("SEND " + path + " bmtCode=" + f.get("bmtCode") + " company=" + f.get("companyID")
					+ " system=" + f.get("systemID") + " to=" + number + " cids=" + f.get("cids")
					+ " params=" + f.get("params"));
		sent += to.size();
		return "";
	}

	/** The SendMsg of sendMSGById: one line per mobile number, customer, cid or pcid. */
	private static String sendMsg(String path, Map<String, Object> m) {
		List<String> templets = strings(m.get("templetIds"));
		if (!blank((String) m.get("templetId")))
			templets.add(0, (String) m.get("templetId"));
		if (templets.isEmpty())
			return "no templetId";
		List<String> to = new ArrayList<>();
		for (String kind : new String[] { "mobileNos", "custNos", "cids", "pcids" })
			for (String r : strings(m.get(kind)))
				to.add(kind + ":" + r);
		if (to.isEmpty())
			return "no recipients: mobileNos, custNos, cids and pcids are empty";
		for (String r : to)
			System.out.println("SEND " + path + " templet=" + templets + " product=" + m.get("productId") + " to=" + r
					+ " params=" + m.get("params"));
		sent += to.size();
		return "";
	}

	private static List<String> strings(Object list) {
		List<String> out = new ArrayList<>();
		if (list instanceof List)
			for (Object o : (List<?>) list)
				if (o != null && !blank(o.toString()))
					out.add(o.toString());
		return out;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> asMap(Object o) {
		if (!(o instanceof Map))
			throw new IllegalArgumentException("not a JSON object");
		return (Map<String, Object>) o;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> f = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			f.put(k, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return f;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toString(StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange ex, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String esc(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** Just enough JSON: objects, arrays, strings, numbers, true/false/null. */
	private static final class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				while (ws() != '}') {
					String k = (String) value();
					ws();
					i++; // ':'
					m.put(k, value());
					if (ws() == ',')
						i++;
				}
				i++;
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				while (ws() != ']') {
					l.add(value());
					if (ws() == ',')
						i++;
				}
				i++;
				return l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char d = s.charAt(i);
					if (d == '\\') {
						d = s.charAt(++i);
						if (d == 'u') {
							d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else if (d == 'n' || d == 't' || d == 'r' || d == 'b' || d == 'f') {
							d = "\n\t\r\b\f".charAt("ntrbf".indexOf(d));
						}
					}
					b.append(d);
				}
				i++;
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String word = s.substring(start, i);
			return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word) : word;
		}

		private char ws() {
			while (Character.isWhitespace(s.charAt(i)))
				i++;
			return s.charAt(i);
		}
	}
}
