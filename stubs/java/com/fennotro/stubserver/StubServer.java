/*
 * Stands in for the app's backend server, which can't be had. A small HTTP server on 127.0.0.1
 * that answers every ApiConstants endpoint in the app's own wire format: POST form fields "data"
 * (AppUtils.encrypt of the request JSON) and "hash" (AppUtils.hashPassword of that JSON), replies
 * encrypted the same way and read by AppTaskHandler. Key, salt and token come from the app's
 * AppConstants and AppConfig. The state lives in Backend; its data files are in stubs/data.
 */
package com.fennotro.stubserver;

import com.fennotro.AppConfig;
import com.fennotro.AppConstants;
import com.fennotro.data.ApiConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class StubServer {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer http;
    private final Backend backend;
    private final Map<String, String> routes = new HashMap<>();

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend = new Backend(Path.of(System.getProperty("stubserver.data", "stubs/data")),
                "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        for (Field f : ApiConstants.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && f.get(null) != null
                    && !f.getName().equals("BASE_URL") && !f.getName().equals("LOGIN_ACTION")) {
                routes.put(((String) f.get(null)).substring(ApiConstants.BASE_URL.length()), f.getName());
            }
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    public String baseUrl() {
        return backend.base;
    }

    public void stop() {
        http.stop(0);
    }

    public String lastOtp(String mobile) {
        return backend.lastOtp(mobile);
    }

    public String balance(String mobile) {
        return backend.balance(mobile);
    }

    /** Registers a customer as sign-up does; returns {customer_id, password}. */
    public String[] addCustomer(String mobile, String firstName, String lastName, String email) throws Exception {
        return backend.addCustomer(mobile, firstName, lastName, email);
    }

    public void credit(String mobile, String amount) throws Exception {
        backend.credit(mobile, amount);
    }

    /** Completes a pending gateway payment as paid or failed; false if there is none. */
    public boolean settle(String txnId, boolean paid) throws Exception {
        return backend.settle(txnId, paid);
    }

    public void setActive(String mobile, boolean active) {
        backend.setActive(mobile, active);
    }

    /** Turns a customer's KYC check on or off, as the server's side does once it has checked the documents. */
    public void setKyc(String mobile, boolean on) {
        backend.setKyc(mobile, on);
    }

    /** Sets a customer's MPIN, as creating it on the home screen does. */
    public void setMpin(String mobile, String mpin) {
        backend.setMpin(mobile, mpin);
    }

    public void setPhoto(String mobile, byte[] photo) {
        backend.setPhoto(mobile, photo);
    }

    /** Turns an operator (or gateway: 668 UPI, 669 IMB, 670 IMB2, 675 PayU) on or off. */
    public void setOperatorActive(String operatorId, boolean active) throws Exception {
        backend.setOperatorActive(operatorId, active);
    }

    /** Whether UPI payment replies name UPI app links (they do unless turned off). */
    public void setUpiAppLinks(boolean links) {
        backend.setUpiAppLinks(links);
    }

    /** A snapshot of what the server holds for a customer, with its recharges, ledger and orders. */
    public JSONObject customer(String mobile) throws Exception {
        return backend.customer(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String member = routes.get(path);
            if ("PUBLIC_IP_URL".equals(member)) {
                send(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.US_ASCII));
                return;
            }
            if (member == null) {
                page(ex, path);
                return;
            }
            JSONObject reply;
            if (!ex.getRequestMethod().equals("POST")) {
                reply = Backend.status(-7, "Invalid method");
            } else {
                Map<String, byte[]> form = form(ex, ex.getRequestBody().readAllBytes());
                String data = form.containsKey("data") ? decrypt(new String(form.get("data"), StandardCharsets.US_ASCII)) : null;
                if (data == null || !form.containsKey("hash") || !hash(data).equals(new String(form.get("hash"), StandardCharsets.US_ASCII))) {
                    reply = Backend.status(-1, "Invalid request");
                } else {
                    JSONObject request = new JSONObject(data);
                    reply = !AppConfig.securityToken.equals(request.optString("securityToken"))
                            ? Backend.status(-6, "Invalid security token")
                            : backend.call(member, request, form.get("photo_file"));
                }
            }
            send(ex, 200, "text/plain; charset=utf-8", encrypt(reply.toString()).getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void page(HttpExchange ex, String path) throws Exception {
        int slash = path.lastIndexOf('/');
        String dir = path.substring(0, slash + 1), name = path.substring(slash + 1);
        String html = path.equals("web") ? backend.content.getString("policy") : dir.equals("pay/") ? backend.orderPage(name) : null;
        byte[] image = routes.containsKey(dir) && !name.isEmpty() ? backend.image(name) : null;
        if (html != null) {
            send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (image != null) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", image);
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.US_ASCII));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Url-encoded fields, or the parts of a multipart body (the photo upload). */
    private static Map<String, byte[]> form(HttpExchange ex, byte[] body) {
        Map<String, byte[]> fields = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
                if (name.find()) {
                    String value = part.substring(split + 4);
                    value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                    fields.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AppConstants.encryptionKey.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** As AppUtils.encrypt: base64 of a 16-character hex IV followed by the AES/CBC ciphertext. */
    static String encrypt(String text) throws Exception {
        byte[] random = new byte[8];
        RANDOM.nextBytes(random);
        byte[] iv = String.format("%016X", new BigInteger(1, random)).getBytes(StandardCharsets.US_ASCII);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(16 + sealed.length).put(iv).put(sealed).array());
    }

    static String decrypt(String text) {
        try {
            byte[] raw = Base64.getMimeDecoder().decode(text);
            return new String(cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(raw, 16)).doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** As AppUtils.hashPassword: PBKDF2WithHmacSHA1, 1000 rounds, 512 bits, lower-case hex. */
    static String hash(String text) throws Exception {
        PBEKeySpec spec = new PBEKeySpec(text.toCharArray(), AppConstants.passwordSalt.getBytes(), 1000, 512);
        return String.format("%0128x", new BigInteger(1, SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded()));
    }

    /** A w x h RGB PNG: one filled circle of colour fg on a background bg. */
    static byte[] png(int w, int h, int bg, int fg) throws IOException {
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        int r = Math.min(w, h) * 2 / 5;
        for (int y = 0; y < h; y++) {
            rows.write(0);
            for (int x = 0; x < w; x++) {
                int dx = x - w / 2, dy = y - h / 2, c = dx * dx + dy * dy <= r * r ? fg : bg;
                rows.write(new byte[]{(byte) (c >> 16), (byte) (c >> 8), (byte) c});
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            rows.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).array());
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
