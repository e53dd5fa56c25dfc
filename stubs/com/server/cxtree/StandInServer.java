/*
 * Stand-in for the app's server (HTTP API, device relay, IP location, weather). It keeps all data in
 * memory, seeded from stubs/seed.json, and listens on 127.0.0.1 only: HTTP on port 80 answers the
 * paths under /Demo/public/Index and /Demo/public/Store, the images under /uploads/ and the IP
 * location under /location/ip; TCP port 8098 takes the relay lines "1:user:equip" and
 * "2:equip:@...#", applying "@B fan light heating speed#" and "@E model#" to the device.
 * There is no SMS here: sendCode prints the code on the console.
 */
package com.server.cxtree;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class StandInServer {

	static final String SEED = "stubs/seed.json";
	static final String HOST = "127.0.0.1";
	static final int HTTP_PORT = 80;
	static final int RELAY_PORT = 8098;

	static final Gson GSON = new Gson();
	static final Object LOCK = new Object();
	static final Random RANDOM = new Random();

	static HttpServer http;
	static ExecutorService pool;
	static ServerSocket relay;
	static final Set<Socket> clients = new HashSet<Socket>();
	static String base;
	static Data d;

	// ---------------------------------------------------------------- data

	static class Row {
		String id;
	}

	static class User extends Row {
		String tel, password, nickname, user_img;
	}

	static class Type extends Row {
		String type_name;
	}

	static class Equip extends Row {
		String type_id, name, content, img_src, equip_number, datetime;
	}

	static class Bind extends Row {
		String user_id, equip_id, equip_number;
	}

	static class Dev {
		String fan, light, heating, speed, model, count_time, air, pm, humidity, temperature, sun, heat;
	}

	static class Img {
		String img_src;
	}

	static class Goods extends Row {
		String goods_name, price, color, img_id;
		List<Img> img_file = new ArrayList<Img>();
	}

	static class Cart extends Row {
		String user_id, goods_id, amount;
	}

	static class Order extends Row {
		String user_id, order_num, order_status, order_message, goods_id;
		List<Map<String, String>> cart_info = new ArrayList<Map<String, String>>();
	}

	static class Address extends Row {
		String user_id, receive_person, telephone, address, postcode, if_default;
	}

	/** Everything the server knows; read from the seed file, then changed by the requests. */
	static class Data {
		Map<String, String> images = new LinkedHashMap<String, String>();
		String default_avatar;
		List<User> users = new ArrayList<User>();
		List<Type> types = new ArrayList<Type>();
		List<Equip> equipment = new ArrayList<Equip>();
		List<Bind> bindings = new ArrayList<Bind>();
		Dev device_default;
		Map<String, Dev> devices = new HashMap<String, Dev>();
		JsonArray run_default = new JsonArray();
		Map<String, JsonArray> run_times = new HashMap<String, JsonArray>();
		JsonObject ip_location;
		String weather_default;
		Map<String, JsonObject> weather = new HashMap<String, JsonObject>();
		List<Map<String, String>> rolls = new ArrayList<Map<String, String>>();
		List<Goods> goods = new ArrayList<Goods>();
		List<Address> addresses = new ArrayList<Address>();
		List<Cart> carts = new ArrayList<Cart>();
		List<Order> orders = new ArrayList<Order>();
		// made while running
		Map<String, String> codes = new HashMap<String, String>();
		Map<String, List<String>> cleared = new HashMap<String, List<String>>();
		List<Map<String, Object>> feedbacks = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		List<String> relayLines = new ArrayList<String>();
		int seq = 1000;
	}

	// ---------------------------------------------------------------- Java API

	public static synchronized void start() {
		if (http != null) {
			return;
		}
		try {
			InetAddress host = InetAddress.getByName(HOST);
			base = "http://" + host.getHostAddress();
			synchronized (LOCK) {
				d = load();
			}
			pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "stand-in-http");
					t.setDaemon(true);
					return t;
				}
			});
			http = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 50);
			http.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					serve(ex);
				}
			});
			http.setExecutor(pool);
			http.start();
			relay = new ServerSocket();
			relay.setReuseAddress(true);
			relay.bind(new InetSocketAddress(host, RELAY_PORT));
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					accept(relay);
				}
			}, "stand-in-relay");
			t.setDaemon(true);
			t.start();
		} catch (IOException e) {
			stop();
			throw new IllegalStateException("stand-in server cannot start: " + e, e);
		}
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
			pool.shutdownNow();
		}
		if (relay != null) {
			try {
				relay.close();
			} catch (IOException e) {
				// closing anyway
			}
			relay = null;
		}
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException e) {
					// closing anyway
				}
			}
			clients.clear();
		}
	}

	public static String codeFor(String tel) {
		synchronized (LOCK) {
			return d == null ? null : d.codes.get(tel);
		}
	}

	public static List<String> relayLines() {
		synchronized (LOCK) {
			return d == null ? new ArrayList<String>() : new ArrayList<String>(d.relayLines);
		}
	}

	/** The membership applications received (applyMember parameters), in order. */
	public static List<Map<String, Object>> members() {
		synchronized (LOCK) {
			return new ArrayList<Map<String, Object>>(d.members);
		}
	}

	/** The feedback received (feedBack parameters), in order. */
	public static List<Map<String, Object>> feedbacks() {
		synchronized (LOCK) {
			return new ArrayList<Map<String, Object>>(d.feedbacks);
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("stand-in server on " + base + " (HTTP " + HTTP_PORT + ", relay " + RELAY_PORT + ")");
	}

	// ---------------------------------------------------------------- seed

	static Data load() throws IOException {
		Data data;
		Reader in = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8);
		try {
			data = GSON.fromJson(in, Data.class);
		} finally {
			in.close();
		}
		for (Map.Entry<String, String> e : data.images.entrySet()) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(Color.decode(e.getValue()));
			g.fillRect(0, 0, 64, 64);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			data.files.put(e.getKey(), out.toByteArray());
		}
		data.default_avatar = url(data.default_avatar);
		for (User u : data.users) {
			u.user_img = url(u.user_img);
		}
		for (Equip e : data.equipment) {
			e.img_src = url(e.img_src);
		}
		for (Goods g : data.goods) {
			for (Img i : g.img_file) {
				i.img_src = url(i.img_src);
			}
		}
		for (Map<String, String> r : data.rolls) {
			r.put("pic", url(r.get("pic")));
		}
		return data;
	}

	static String url(String name) {
		return name == null || name.startsWith("http") ? name : base + "/uploads/" + name;
	}

	// ---------------------------------------------------------------- HTTP

	static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			byte[] body = readAll(ex);
			if (path.startsWith("/uploads/")) {
				byte[] file;
				synchronized (LOCK) {
					file = d.files.get(path.substring("/uploads/".length()));
				}
				if (file == null) {
					ex.sendResponseHeaders(404, -1);
				} else {
					ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
					send(ex, file);
				}
				return;
			}
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> p = new HashMap<String, String>();
			params(ex.getRequestURI().getRawQuery(), p);
			if (type != null && type.startsWith("application/x-www-form-urlencoded") && body.length > 0) {
				params(new String(body, StandardCharsets.UTF_8), p);
			}
			String name = path;
			for (String prefix : new String[] { "/Demo/public/Index/", "/Demo/public/Store/", "/" }) {
				if (path.startsWith(prefix)) {
					name = path.substring(prefix.length());
					break;
				}
			}
			Object answer;
			synchronized (LOCK) {
				answer = answer(name, p, body, type);
			}
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			send(ex, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			send(ex, GSON.toJson(fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static byte[] readAll(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = ex.getRequestBody().read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static void send(HttpExchange ex, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static void params(String query, Map<String, String> p) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (pair.length() > 0) {
				p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
			}
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Keeps the multipart part named "files" as an image and answers its name, or null. */
	static String upload(byte[] body, String type) {
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
		String s = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + boundary;
		for (int i = s.indexOf(sep); i >= 0;) {
			int head = s.indexOf("\r\n\r\n", i);
			int next = head < 0 ? -1 : s.indexOf("\r\n" + sep, head);
			if (next < 0) {
				break;
			}
			String h = s.substring(i, head);
			if (h.contains("name=\"files\"")) {
				int f = h.indexOf("filename=\"");
				String file = f < 0 ? "" : h.substring(f + 10, h.indexOf('"', f + 10)).toLowerCase();
				String ext = file.endsWith(".jpg") || file.endsWith(".jpeg") ? ".jpg" : ".png";
				String name = "up" + next() + ext;
				d.files.put(name, Arrays.copyOfRange(body, head + 4, next));
				return name;
			}
			i = next + 2;
		}
		return null;
	}

	// ---------------------------------------------------------------- answers

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	static Map<String, Object> ok(String msg, Object data) {
		return m("errcode", "1", "msg", msg, "data", data);
	}

	static Map<String, Object> fail(String msg) {
		return m("errcode", "0", "msg", msg);
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	static String next() {
		return String.valueOf(++d.seq);
	}

	static <T extends Row> T find(List<T> list, String id) {
		for (T t : list) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	static List<String> ids(String joined) {
		List<String> ids = new ArrayList<String>();
		for (String id : (joined == null ? "" : joined).split(",")) {
			if (id.trim().length() > 0) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	static User userByTel(String tel) {
		for (User u : d.users) {
			if (u.tel.equals(tel)) {
				return u;
			}
		}
		return null;
	}

	static Bind bindOf(String number) {
		for (Bind b : d.bindings) {
			if (b.equip_number.equals(number)) {
				return b;
			}
		}
		return null;
	}

	static Dev copy(Dev dev) {
		return GSON.fromJson(GSON.toJson(dev), Dev.class);
	}

	static Map<String, Object> stars(Dev v) {
		return m("fan", v.fan, "onoff", v.fan, "light", v.light, "heating", v.heating, "speed", v.speed,
				"model", v.model, "count_time", v.count_time);
	}

	static int amount(String s, int dflt) {
		try {
			return empty(s) ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static Map<String, Object> goodsInfo(Goods g) {
		return m("goods_name", g.goods_name, "color", g.color, "id", g.id, "price", g.price);
	}

	static Map<String, Object> order(Order o) {
		List<Object> goods = new ArrayList<Object>();
		for (Map<String, String> line : o.cart_info) {
			Goods g = find(d.goods, line.get("goods_id"));
			Map<String, Object> info = goodsInfo(g);
			info.put("img_file", g.img_file);
			goods.add(info);
		}
		return m("id", o.id, "order_num", o.order_num, "order_status", o.order_status, "goods_id", o.goods_id,
				"order_message", o.order_message, "cart_info", o.cart_info, "goods_info", goods);
	}

	static void setDefault(Address a) {
		if ("1".equals(a.if_default)) {
			for (Address o : d.addresses) {
				if (o != a && o.user_id.equals(a.user_id)) {
					o.if_default = "0";
				}
			}
		}
	}

	static Object answer(String name, Map<String, String> p, byte[] body, String type) {
		User u = find(d.users, p.containsKey("userId") ? p.get("userId") : p.get("user_id"));
		String num = p.get("equipId");
		Dev dev = num == null ? null : d.devices.get(num);
		switch (name) {
		// ------------------------------------------------ account
		case "sendCode": {
			String tel = p.get("tel");
			if (empty(tel)) {
				return fail("手机号不能为空");
			}
			String code = String.valueOf(1000 + RANDOM.nextInt(9000));
			d.codes.put(tel, code);
			System.out.println("code for " + tel + ": " + code);
			return m("errcode", "1", "msg", "验证码已发送");
		}
		case "checkAndReg": {
			String tel = p.get("tel");
			if (empty(tel) || empty(p.get("password"))) {
				return fail("手机号和密码不能为空");
			}
			if (d.codes.get(tel) == null || !d.codes.get(tel).equals(p.get("verify"))) {
				return fail("验证码错误");
			}
			if (userByTel(tel) != null) {
				return fail("该手机号已注册");
			}
			User n = new User();
			n.id = next();
			n.tel = tel;
			n.password = p.get("password");
			n.nickname = tel;
			n.user_img = d.default_avatar;
			d.users.add(n);
			d.codes.remove(tel);
			return m("errcode", "1", "msg", "注册成功");
		}
		case "login": {
			User l = userByTel(p.get("tel"));
			if (l == null || !l.password.equals(p.get("password"))) {
				return fail("账号或密码错误");
			}
			return ok("登录成功", m("id", l.id, "nickname", l.nickname, "user_img", l.user_img, "tel", l.tel));
		}
		case "updatePwd": {
			User t = userByTel(p.get("telephone"));
			if (t == null) {
				return fail("该手机号未注册");
			}
			if (empty(p.get("newPwd"))) {
				return fail("新密码不能为空");
			}
			if (d.codes.get(t.tel) == null || !d.codes.get(t.tel).equals(p.get("verify"))) {
				return fail("验证码错误");
			}
			d.codes.remove(t.tel);
			t.password = p.get("newPwd");
			return m("errcode", "1", "msg", "修改成功");
		}
		case "updateNickname":
			if (u == null) {
				return fail("用户不存在");
			}
			if (empty(p.get("nickname"))) {
				return fail("昵称不能为空");
			}
			u.nickname = p.get("nickname");
			return m("errcode", "1", "msg", "修改成功");
		case "getHeadImg":
			return u == null ? fail("用户不存在") : ok("", m("nickname", u.nickname, "user_img", u.user_img));
		case "updateHeadImg": {
			if (u == null) {
				return fail("用户不存在");
			}
			String file = upload(body, type);
			if (file == null) {
				return fail("没有上传图片");
			}
			u.user_img = url(file);
			return ok("上传成功", m("user_img", u.user_img));
		}
		case "feedBack":
			if (u == null) {
				return fail("用户不存在");
			}
			if (empty(p.get("content"))) {
				return fail("反馈内容不能为空");
			}
			d.feedbacks.add(m("user_id", u.id, "content", p.get("content")));
			return m("errcode", "1", "msg", "反馈成功");
		// ------------------------------------------------ devices
		case "getType": {
			List<Object> list = new ArrayList<Object>();
			for (Type t : d.types) {
				List<Equip> info = new ArrayList<Equip>();
				for (Equip e : d.equipment) {
					if (e.type_id.equals(t.id)) {
						info.add(e);
					}
				}
				list.add(m("id", t.id, "type_name", t.type_name, "equipInfo", info));
			}
			return ok("", list);
		}
		case "getAllEquipment": {
			List<Equip> list = new ArrayList<Equip>();
			for (Equip e : d.equipment) {
				if (e.type_id.equals(p.get("type"))) {
					list.add(e);
				}
			}
			return list.isEmpty() ? fail("该类型暂无设备") : ok("", list);
		}
		case "getOneEquipment": {
			Equip e = find(d.equipment, num);
			return e == null ? fail("设备不存在") : ok("", e);
		}
		case "bindEquipment": {
			Equip e = find(d.equipment, num);
			String number = p.get("equipNum");
			if (e == null) {
				return fail("设备不存在");
			}
			if (u == null) {
				return fail("请先登录");
			}
			if (empty(number)) {
				return fail("设备编号不能为空");
			}
			if (bindOf(number) != null) {
				return fail("该设备已被绑定");
			}
			Bind b = new Bind();
			b.id = next();
			b.user_id = u.id;
			b.equip_id = e.id;
			b.equip_number = number;
			d.bindings.add(b);
			if (!d.devices.containsKey(number)) {
				d.devices.put(number, copy(d.device_default));
			}
			return m("errcode", "1", "msg", "绑定成功");
		}
		case "boundEquipment": {
			List<Object> list = new ArrayList<Object>();
			for (Bind b : d.bindings) {
				Equip e = find(d.equipment, b.equip_id);
				if (u != null && b.user_id.equals(u.id)) {
					list.add(m("id", e.id, "name", e.name, "content", e.content, "equip_number", b.equip_number,
							"img_src", e.img_src, "bg_img", e.img_src, "user_id", b.user_id, "type_id", e.type_id));
				}
			}
			return list.isEmpty() ? fail("您还没有绑定设备") : ok("", list);
		}
		case "removeEquip": {
			Bind b = bindOf(p.get("equipNum"));
			if (b == null) {
				return fail("该设备未绑定");
			}
			d.bindings.remove(b);
			return m("errcode", "1", "msg", "解绑成功");
		}
		case "setAInfo":
			if (empty(num)) {
				return fail("设备编号不能为空");
			}
			if (dev == null) {
				dev = copy(d.device_default);
				d.devices.put(num, dev);
			}
			return ok("设置成功", dev);
		case "getAInfo":
			return dev == null ? fail("设备不存在") : ok("", dev);
		case "getBInfo":
		case "getEInfo":
			return dev == null ? fail("设备不存在") : ok("", stars(dev));
		case "setOption":
			if (dev == null) {
				return fail("设备不存在");
			}
			for (String key : new String[] { "fan", "light", "heating", "speed" }) {
				if (!empty(p.get(key))) {
					set(dev, key, p.get(key));
				}
			}
			return ok("设置成功", stars(dev));
		case "setModel":
			if (dev == null) {
				return fail("设备不存在");
			}
			if (empty(p.get("model"))) {
				return fail("模式不能为空");
			}
			dev.model = p.get("model");
			return ok("设置成功", stars(dev));
		case "runTime": {
			JsonArray runs = d.run_times.get(num);
			return ok("", runs == null ? d.run_default : runs);
		}
		case "cityWeather": {
			String city = p.get("city") == null ? "" : p.get("city").replaceAll("市$", "");
			JsonObject w = d.weather.get(city);
			return m("status", "0", "msg", "ok", "result", w == null ? d.weather.get(d.weather_default) : w);
		}
		case "location/ip":
			return m("status", "0", "address", d.ip_location.get("address"), "content", d.ip_location);
		// ------------------------------------------------ shop
		case "Shopping/Shopping_swf":
			return m("errcode", "1", "returns", "success", "states", "1", "list", d.rolls);
		case "getAllGoods":
			return ok("", d.goods);
		case "getOneGoods": {
			Goods g = find(d.goods, p.get("goods_id"));
			return g == null ? fail("商品不存在") : ok("", g);
		}
		case "addGoodsCart": {
			Goods g = find(d.goods, p.get("goods_id"));
			int n = amount(p.get("amount"), 1);
			if (u == null) {
				return fail("请先登录");
			}
			if (g == null) {
				return fail("商品不存在");
			}
			if (n < 1) {
				return fail("数量不正确");
			}
			for (Cart c : d.carts) {
				if (c.user_id.equals(u.id) && c.goods_id.equals(g.id)) {
					c.amount = String.valueOf(Integer.parseInt(c.amount) + n);
					return m("errcode", "1", "msg", "已加入购物车");
				}
			}
			Cart c = new Cart();
			c.id = next();
			c.user_id = u.id;
			c.goods_id = g.id;
			c.amount = String.valueOf(n);
			d.carts.add(c);
			return m("errcode", "1", "msg", "已加入购物车");
		}
		case "getGoodsCart": {
			List<Object> list = new ArrayList<Object>();
			for (Cart c : d.carts) {
				if (u != null && c.user_id.equals(u.id)) {
					Goods g = find(d.goods, c.goods_id);
					list.add(m("id", c.id, "user_id", c.user_id, "goods_id", c.goods_id, "amount", c.amount,
							"goods_name", g.goods_name, "price", g.price, "color", g.color,
							"img_src", g.img_file.isEmpty() ? null : g.img_file.get(0).img_src));
				}
			}
			return list.isEmpty() ? fail("购物车是空的") : ok("", list);
		}
		case "updateGoodsCart": {
			Cart c = find(d.carts, p.get("cart_id"));
			int n = amount(p.get("amount"), -1);
			if (c == null) {
				return fail("购物车商品不存在");
			}
			if (n < 1) {
				return fail("数量不能少于1");
			}
			c.amount = String.valueOf(n);
			return m("errcode", "1", "msg", "修改成功");
		}
		case "deleteCart": {
			int removed = 0;
			for (String id : ids(p.get("cart_id"))) {
				removed += d.carts.remove(find(d.carts, id)) ? 1 : 0;
			}
			return removed == 0 ? fail("购物车商品不存在") : m("errcode", "1", "msg", "删除成功");
		}
		case "clearGoods": {
			if (u == null) {
				return fail("用户不存在");
			}
			List<String> list = new ArrayList<String>();
			for (String id : ids(p.get("cart_id"))) {
				Cart c = find(d.carts, id);
				if (c != null && c.user_id.equals(u.id)) {
					list.add(id);
				}
			}
			if (list.isEmpty()) {
				return fail("请选择商品");
			}
			d.cleared.put(u.id, list);
			return m("errcode", "1", "msg", "结算成功");
		}
		case "showClearInfo": {
			List<Object> list = new ArrayList<Object>();
			if (u != null && d.cleared.containsKey(u.id)) {
				for (String id : d.cleared.get(u.id)) {
					Cart c = find(d.carts, id);
					if (c != null) {
						list.add(m("id", c.id, "goods_id", c.goods_id, "amount", c.amount,
								"goods_info", goodsInfo(find(d.goods, c.goods_id))));
					}
				}
			}
			return list.isEmpty() ? fail("没有待结算的商品") : ok("", list);
		}
		case "createOrder": {
			if (u == null) {
				return fail("用户不存在");
			}
			Order o = new Order();
			List<Cart> used = new ArrayList<Cart>();
			for (String id : ids(p.get("cart_id"))) {
				Cart c = find(d.carts, id);
				if (c != null && c.user_id.equals(u.id)) {
					used.add(c);
					o.cart_info.add(line(c.goods_id, c.amount));
				}
			}
			if (ids(p.get("cart_id")).isEmpty()) {
				for (String id : ids(p.get("goods_id"))) {
					if (find(d.goods, id) != null) {
						o.cart_info.add(line(id, "1"));
					}
				}
			}
			if (o.cart_info.isEmpty()) {
				return fail("请选择商品");
			}
			o.id = next();
			o.user_id = u.id;
			o.order_num = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
			o.order_status = empty(p.get("order_status")) ? "0" : p.get("order_status");
			o.order_message = p.get("order_message");
			StringBuilder goods = new StringBuilder();
			for (Map<String, String> line : o.cart_info) {
				goods.append(goods.length() == 0 ? "" : ",").append(line.get("goods_id"));
			}
			o.goods_id = goods.toString();
			d.orders.add(o);
			d.carts.removeAll(used);
			List<Object> data = new ArrayList<Object>();
			data.add(m("order_num", o.order_num));
			return ok("下单成功", data);
		}
		case "showUserOrder": {
			String status = p.get("order_status");
			List<Object> list = new ArrayList<Object>();
			for (Order o : d.orders) {
				if (u != null && o.user_id.equals(u.id) && (empty(status) || status.equals(o.order_status))) {
					list.add(order(o));
				}
			}
			return list.isEmpty() ? fail("暂无订单") : ok("", list);
		}
		case "updateOrderStatus": {
			Order o = null;
			for (Order x : d.orders) {
				if (x.id.equals(p.get("order_id")) || x.order_num.equals(p.get("order_num"))) {
					o = x;
				}
			}
			if (o == null) {
				return fail("订单不存在");
			}
			if (empty(p.get("order_status"))) {
				return fail("订单状态不能为空");
			}
			o.order_status = p.get("order_status");
			return m("errcode", "1", "msg", "修改成功");
		}
		case "deleteUserOrder": {
			Order o = find(d.orders, p.get("order_id"));
			if (o == null) {
				return fail("订单不存在");
			}
			d.orders.remove(o);
			return m("errcode", "1", "msg", "订单已取消");
		}
		case "getUserAddress": {
			if (u == null) {
				return fail("用户不存在");
			}
			List<Address> list = new ArrayList<Address>();
			for (Address a : d.addresses) {
				if (a.user_id.equals(u.id)) {
					list.add(a);
				}
			}
			return ok(list.isEmpty() ? "您还未设置地址" : "", list.isEmpty() ? null : list);
		}
		case "addNewAddress":
		case "updateAddress": {
			Address a = new Address();
			if (name.equals("updateAddress")) {
				a = find(d.addresses, p.get("address_id"));
				if (a == null) {
					return fail("地址不存在");
				}
			} else if (u == null) {
				return fail("用户不存在");
			} else {
				a.id = next();
				a.user_id = u.id;
				d.addresses.add(a);
			}
			a.receive_person = p.get("receive_person");
			a.telephone = p.get("telephone");
			a.address = p.get("address");
			a.postcode = p.get("postcode");
			a.if_default = "1".equals(p.get("if_default")) ? "1" : "0";
			setDefault(a);
			return m("errcode", "1", "msg", name.equals("updateAddress") ? "修改成功" : "添加成功");
		}
		case "deleteAddress": {
			int removed = 0;
			for (String id : ids(p.get("address_id"))) {
				removed += d.addresses.remove(find(d.addresses, id)) ? 1 : 0;
			}
			return removed == 0 ? fail("地址不存在") : m("errcode", "1", "msg", "删除成功");
		}
		case "applyMember": {
			for (String key : new String[] { "name", "telephone", "id_card", "card_no", "grade" }) {
				if (empty(p.get(key))) {
					return fail("请填写完整的会员资料");
				}
			}
			d.members.add(new LinkedHashMap<String, Object>(p));
			return m("errcode", "1", "msg", "申请成功");
		}
		case "upCartImg": {
			String file = upload(body, type);
			return file == null ? fail("没有上传图片") : ok("上传成功", m("img_src", url(file)));
		}
		default:
			return fail("接口不存在");
		}
	}

	static Map<String, String> line(String goods, String amount) {
		Map<String, String> line = new LinkedHashMap<String, String>();
		line.put("goods_id", goods);
		line.put("amount", amount);
		return line;
	}

	static void set(Dev dev, String key, String value) {
		if (key.equals("fan")) {
			dev.fan = value;
		} else if (key.equals("light")) {
			dev.light = value;
		} else if (key.equals("heating")) {
			dev.heating = value;
		} else if (key.equals("speed")) {
			dev.speed = value;
		}
	}

	// ---------------------------------------------------------------- relay

	static void accept(ServerSocket server) {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				synchronized (clients) {
					clients.add(s);
				}
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						read(s);
					}
				}, "stand-in-relay-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	static void read(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null;) {
				relay(line);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			synchronized (clients) {
				clients.remove(s);
			}
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	/** "1:user:equip" watches a device; "2:equip:command" sends it a command. */
	static void relay(String line) {
		synchronized (LOCK) {
			d.relayLines.add(line);
			String[] part = line.split(":", 3);
			if (part.length < 3 || !part[0].equals("2")) {
				return;
			}
			Dev dev = d.devices.get(part[1]);
			String cmd = part[2].trim();
			if (dev == null || !cmd.endsWith("#")) {
				return;
			}
			String[] v = cmd.substring(2, cmd.length() - 1).trim().split("\\s+");
			if (cmd.startsWith("@B") && v.length == 4) {
				dev.fan = v[0];
				dev.light = v[1];
				dev.heating = v[2];
				dev.speed = v[3];
			} else if (cmd.startsWith("@E") && v.length == 1 && v[0].length() > 0) {
				dev.model = v[0];
			}
		}
	}
}
