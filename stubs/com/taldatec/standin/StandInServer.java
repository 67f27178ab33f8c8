/*
 * Stand-in for the account, customer-service, pay and data servers, which can't be reached here.
 * One HTTP server on 127.0.0.1 keeps its data in memory and answers each request from it, in the
 * JSON shapes the callers parse. Paths are matched by their last segment, whatever the host or base.
 * E-mails the account server would send (verification codes, reset passwords) are printed instead.
 */
package com.taldatec.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

public final class StandInServer {

    public static final int PORT = Integer.getInteger("standin.port", 18080);

    /** Private half of RSAUtil's (and property.cfg's publicKey) RSA key, PKCS#8, Base64. */
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAOeWViqHgaZoB9pYdnxCyuP3awxiHsRhjLQPm6TWP8lwUR/jpiMrqo2e3e0UQwMbG0l0tZHNcWm0ORW5BnAgwRsv3yIc1YCJlbEDqXINpRp6H3g0QHoNA030HoLXtTTZweBqAbVQJw8aFUHZr/uM+JCgV9Yp9OPKvWFro7rAgAqXAgMBAAECgYEA5DWEIZK4kweuvV4xHBAhqPVWGrTSBsjuAz3iLVQnNVSlzJvjSoMsJTRpEsfFpVjf0cndZpkhan17R0m162aLgmPk92Bl2NNKPk1ifuoz2R1pl2T/zeHr8UJ6os+lGziZoS6j+VSMFi5tTs3ceGtY6H//O9inGbeaU8MlhqMgpMkCQQD6BTjRvrqqy8f21rzxeMT4iYUo1ar81KY5rtgjGbCeIlZ07L9NEAr3Cb4e5C27PPbwLDmhB5z7ZWdrKLACMCmrAkEA7SBBcI1N0tIyXrZlMViOJ6a+5Ulda4OKNOKQB9EB6cNPnzFmINB8S8f9mkUxYE8mRLHx0S7hK3mgKd4lqxnuxQJACDO/p3HgYdYJm1l0HV/e5mBsk+hekajQQzgvMweWublaqL9Tj02lbnFNYWoO7gOT/lEVGulLBxxOhj9xdsDpvQJBAONsBzcyXsxuip6p4l20aAqBcx6nAXEnJHtaO/czLtmLV6b/ksqwCjYIJiM6b4PGBZbm71zH0G+I4+Kjy47RfV0CQQCTB/+LSYFUmdBEXjIWFjXPWoygrU0OLY+mR+DwPYdaIDFqebFh5CymKwmGWGp2cvkjzxBmZRMBK/fA3TqccRb2";
    /** sign.key of ok_config.cfg, shared with the data server. */
    private static final String SIGN_KEY = "test-sign-key";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;

    private static class Account {
        String name;
        String password;
        int type;
        /** Third-party identity (what the Facebook or Google sign-in sent) and its login type. */
        String third;
        int thirdType;
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    /** "type:identity" of a third-party sign-in → its account. */
    private static final Map<String, Account> thirdParty = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    /** Questions as the list answers them, each with the roleId it was asked for. */
    private static final List<JsonObject> questions = new ArrayList<>();
    private static final List<String> questionRoles = new ArrayList<>();
    /** "uid|gatewayId" → the types of data submitted for that player. */
    private static final Map<String, Set<String>> states = new HashMap<>();
    private static int serial;

    private StandInServer() {
    }

    /** Starts the server once (later calls return at once); returns its port. */
    public static synchronized int start() {
        if (server == null) {
            // A test runner that loads this class again (another sandbox) takes the port over.
            Object earlier = System.getProperties().get(StandInServer.class.getName());
            if (earlier instanceof HttpServer) {
                ((HttpServer) earlier).stop(0);
            }
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                System.getProperties().put(StandInServer.class.getName(), server);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", StandInServer::handle);
            // Started from a daemon thread, its dispatcher thread is a daemon too and never keeps the JVM up.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return PORT;
    }

    /** Forgets every account, code, question and submitted state. */
    public static synchronized void reset() {
        accounts.clear();
        thirdParty.clear();
        codes.clear();
        questions.clear();
        questionRoles.clear();
        states.clear();
        serial = 0;
        lastMailWord = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
        JsonObject answer;
        synchronized (StandInServer.class) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), p);
        }
        System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + path + " -> "
                + (answer == null ? "404" : answer.toString()));
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject answer(String name, Map<String, String> p) {
        switch (name) {
            case "registerUser.do": return register(p);
            case "login.do": return login(p);
            case "sendVerificationCode.do": return sendCode(p);
            case "validateVerificationCode.do": return result(checkCode(p));
            case "resetPasswordByVerificationCode.do": return resetPassword(p);
            case "updatePassportPwd.do": return updatePassword(p);
            case "bindPassportName.do": return bindEmail(p);
            case "registerRelevancePassport.do": return bindThird(p);
            case "insertQuestionFromClient.php": return addQuestion(p);
            case "listQueryGameQuestions.php": return listQuestions(p);
            case "mol":
            case "prepay": return prePay(p);
            case "select": return select(p);
            case "submit": return submit(p);
            default: return null;
        }
    }

    // ---- account server ----

    private static JsonObject register(Map<String, String> p) {
        if (decrypt(p.get("key")) == null) return result(-101);
        int type = number(p.get("type"));
        String sent = p.get("passportName");
        Account a = new Account();
        a.type = type;
        if (type == 2) {
            a.name = "guest" + (100000 + ++serial);
            a.password = randomPassword();
        } else if (type == 7 || type == 10 || type == 11) {
            if (type == 7 && !isEmail(sent)) return result(-102);
            Account old = type == 7 ? accounts.get(sent) : thirdParty.get(type + ":" + sent);
            if (old != null) return registered(-1407, old, type);
            a.password = decrypt(p.get("password"));
            if (a.password == null) return result(-105);
            if (type == 7) {
                a.name = sent;
            } else {
                a.name = (type == 11 ? "fb" : "google") + (100000 + ++serial);
                a.third = sent;
                a.thirdType = type;
                thirdParty.put(type + ":" + sent, a);
            }
        } else {
            return result(-100);
        }
        accounts.put(a.name, a);
        return registered(1, a, type);
    }

    /** {"result", "data": {"token", "type", "info": {"passportName", "password" (Base64), "thirdUid"}}}. */
    private static JsonObject registered(int code, Account a, int type) {
        JsonObject info = new JsonObject();
        info.addProperty("passportName", a.name);
        // E-mail passwords are the person's own and never go back; the others are Base64 of the password.
        info.addProperty("password", a.type == 7 ? "" : Base64.getEncoder().encodeToString(
                a.password.getBytes(StandardCharsets.UTF_8)));
        info.addProperty("thirdUid", a.third == null ? "" : a.third);
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.addProperty("token", code == 1 ? token() : "");
        data.addProperty("type", String.valueOf(type));
        JsonObject o = result(code);
        o.add("data", data);
        return o;
    }

    private static JsonObject login(Map<String, String> p) {
        String name = p.get("passportName");
        if (!keyIs(p, name)) return result(-101);
        Account a = accounts.get(name);
        if (a == null) return result(-1201);
        String password = decrypt(p.get("password"));
        if (password == null) return result(-105);
        if (!password.equals(a.password)) return result(-1402);
        JsonObject o = result(1);
        o.addProperty("data", token());
        o.addProperty("thirdInfo", a.third == null ? "" : a.third);
        return o;
    }

    /** The last word of the last mail sent: what a person reads there (a code or a password). */
    private static volatile String lastMailWord;

    private static void mail(String to, String text) {
        System.out.println("MAIL to " + to + ": " + text);
        lastMailWord = text.substring(text.lastIndexOf(' ') + 1);
    }

    public static String lastMailWord() {
        return lastMailWord;
    }

    private static JsonObject sendCode(Map<String, String> p) {
        String name = p.get("passportName");
        if (!keyIs(p, name)) return result(-101);
        if (!accounts.containsKey(name)) return result(-1201);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(name, code);
        mail(name, "verification code " + code);
        return result(1);
    }

    private static int checkCode(Map<String, String> p) {
        String code = codes.get(p.get("passportName"));
        if (code == null) return -107;
        return code.equals(p.get("verificationCode")) ? 1 : -109;
    }

    private static JsonObject resetPassword(Map<String, String> p) {
        String name = p.get("passportName");
        if (!keyIs(p, name)) return result(-101);
        Account a = accounts.get(name);
        if (a == null) return result(-1201);
        int code = checkCode(p);
        if (code != 1) return result(code);
        codes.remove(name);
        a.password = randomPassword();
        mail(name, "your password has been reset to " + a.password);
        return result(1);
    }

    private static JsonObject updatePassword(Map<String, String> p) {
        String name = p.get("passportName");
        if (!keyIs(p, name)) return result(-101);
        Account a = accounts.get(name);
        if (a == null) return result(-1201);
        String old = decrypt(p.get("oldPassword"));
        String password = decrypt(p.get("newPassword"));
        if (old == null || password == null) return result(-105);
        if (!old.equals(a.password)) return result(-1402);
        a.password = password;
        return result(1);
    }

    /** A guest becomes an e-mail account: oldPassport, newPassport, password. */
    private static JsonObject bindEmail(Map<String, String> p) {
        String old = p.get("oldPassport");
        String name = p.get("newPassport");
        if (!keyIs(p, old)) return result(-101);
        Account a = accounts.get(old);
        if (a == null) return result(-1201);
        if (a.type != 2) return result(-1406);
        if (!isEmail(name)) return result(-102);
        if (accounts.containsKey(name)) return result(-1407);
        String password = decrypt(p.get("password"));
        if (password == null) return result(-105);
        accounts.remove(old);
        a.name = name;
        a.password = password;
        a.type = 7;
        accounts.put(name, a);
        JsonObject o = result(1);
        o.addProperty("data", name);
        return o;
    }

    /** A guest gets a Facebook sign-in: passportName, thirdName, type; "data" is the passport name. */
    private static JsonObject bindThird(Map<String, String> p) {
        String name = p.get("passportName");
        int type = number(p.get("type"));
        String id = type + ":" + p.get("thirdName");
        Account a = accounts.get(name);
        // -1406 no such account, -1112 the Facebook account is already an account, -1408 the guest already has one
        int code = !keyIs(p, name) ? -101 : a == null ? -1406 : thirdParty.containsKey(id) ? -1112
                : a.thirdType != 0 ? -1408 : 1;
        if (code == 1) {
            a.third = p.get("thirdName");
            a.thirdType = type;
            thirdParty.put(id, a);
        }
        JsonObject o = result(code);
        o.addProperty("data", name);
        return o;
    }

    // ---- customer service ----

    private static JsonObject addQuestion(Map<String, String> p) {
        if (!md5(p.get("passportName") + "taldatec").equalsIgnoreCase(p.get("key"))) return result(-101);
        JsonObject q = new JsonObject();
        q.addProperty("askTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        q.addProperty("questionText", p.get("questionText"));
        q.addProperty("answerTime", "");
        q.addProperty("answerText", "");
        q.addProperty("answerNpc", "Your question has been received; customer service will answer it soon.");
        questions.add(q);
        questionRoles.add(p.get("roleId"));
        return result(1);
    }

    /** {"result": 1, "questions": [{askTime, questionText, answerTime, answerText, answerNpc}]} of roleId. */
    private static JsonObject listQuestions(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < questions.size(); i++) {
            if (questionRoles.get(i).equals(p.get("roleId"))) list.add(questions.get(i));
        }
        JsonObject o = result(1);
        o.add("questions", list);
        return o;
    }

    // ---- pay and data servers ----

    /** MOL pre-pay order; "sign" (sent by the e-wallet path) is RSA of userName + cpId + cpGameId. */
    private static JsonObject prePay(Map<String, String> p) {
        String sign = p.get("sign");
        if (sign != null && !(p.get("userName") + p.get("cpId") + p.get("cpGameId")).equals(decrypt(sign))) {
            return result(-101);
        }
        JsonObject o = result(1);
        o.addProperty("payMentId", "MOL" + System.currentTimeMillis() + (100 + ++serial));
        return o;
    }

    /** data = Base64 JSON {gameid, uid, type, gatewayId, sign = MD5(uid + type + gatewayId + gameid + sign.key)}. */
    private static JsonObject submit(Map<String, String> p) {
        JsonObject data = data(p);
        if (data == null) return result(-100);
        String uid = text(data, "uid");
        String type = text(data, "type");
        String gateway = text(data, "gatewayId");
        if (!md5(uid + type + gateway + text(data, "gameid") + SIGN_KEY).equalsIgnoreCase(text(data, "sign"))) {
            return result(-101);
        }
        states.computeIfAbsent(uid + "|" + gateway, k -> new LinkedHashSet<>()).add(type);
        return result(1);
    }

    /** data = Base64 JSON {gameid, uid, gatewayId, sign = MD5(uid + gatewayId + gameid + sign.key)}; answers the types submitted for that player. */
    private static JsonObject select(Map<String, String> p) {
        JsonObject data = data(p);
        if (data == null) return result(-100);
        if (!md5(text(data, "uid") + text(data, "gatewayId") + text(data, "gameid") + SIGN_KEY)
                .equalsIgnoreCase(text(data, "sign"))) {
            return result(-101);
        }
        JsonArray list = new JsonArray();
        Set<String> types = states.get(text(data, "uid") + "|" + text(data, "gatewayId"));
        if (types != null) {
            for (String t : types) list.add(t);
        }
        JsonObject o = result(1);
        o.addProperty("uid", text(data, "uid"));
        o.add("states", list);
        return o;
    }

    // ---- helpers ----

    private static JsonObject result(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        return o;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // not a form: ignored
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The Base64 JSON in the URL-encoded form field "data" (its line breaks are skipped). */
    private static JsonObject data(Map<String, String> p) {
        try {
            byte[] json = Base64.getMimeDecoder().decode(p.get("data"));
            return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** RSA/ECB/PKCS1Padding decryption of a Base64 value; null when it isn't one. */
    private static String decrypt(String value) {
        if (value == null || value.isEmpty()) return null;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The "key" parameter is the RSA encryption of the passport name it is sent with. */
    private static boolean keyIs(Map<String, String> p, String name) {
        return name != null && name.equals(decrypt(p.get("key")));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean isEmail(String text) {
        return text != null && text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String randomPassword() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 8; i++) s.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return s.toString();
    }
}
