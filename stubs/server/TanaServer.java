/*
 * Stand-in for the app's own web server (the R.string.tana_* addresses, http://127.0.0.1:8080/),
 * which can't be had here. One plain JDK program, run from the project's root:
 *
 *     java stubs/server/TanaServer.java        (scripts/server.sh start runs it in the background)
 *
 * It answers every path the app calls, in the form the app's code parses, and works each answer
 * out from the request and from what it keeps in memory (users, verification codes, transfers, SMS
 * sends, invites; uploaded files in run/files): login, phone verification, registration, forgotten
 * password, profile, find friends, the password sync, contacts sync, hashtag groups, file transfer,
 * money transfer and its status, SMS and invites, call balance and prices, and the account pages.
 * The "enc" fields are decrypted with the key and IV that AesEncryptor shares with the server.
 * Register also makes the new user's chat account with scripts/prosody.sh, as the real server does.
 * Ads and buying credit are plain stand-ins: a plain ad text, and nothing is ever paid (a new
 * user's balance is 0, and no balance is checked). There is no SMS or mail gateway: verification
 * codes and what would be sent are printed on the console, with each request's path and answer.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TanaServer {

    // the key and IV of com.drasarex.tana.AesEncryptor, which it shares with the server
    static final String SECRET_KEY = "tanaF13ldKey2016";
    static final String IV = "tanaF13ldIv20160";

    // the app's countries: name, calling code, call price a minute (USD), money services, cities
    static final String[][] COUNTRIES = {
        {"Botswana", "267", "0.09", "bank cashdelivery", "Gaborone,Francistown"},
        {"Kenya", "254", "0.06", "atm bank cashdelivery", "Nairobi,Mombasa,Kisumu"},
        {"Malawi", "265", "0.10", "cashdelivery", "Lilongwe,Blantyre"},
        {"Mozambique", "258", "0.10", "bank cashdelivery", "Maputo,Beira"},
        {"Nigeria", "234", "0.07", "atm bank cashdelivery", "Lagos,Abuja,Kano"},
        {"South Africa", "27", "0.05", "atm bank cashdelivery", "Johannesburg,Cape Town,Durban"},
        {"Tanzania", "255", "0.08", "bank cashdelivery", "Dar es Salaam,Dodoma,Arusha"},
        {"Uganda", "256", "0.08", "atm bank cashdelivery", "Kampala,Entebbe"},
        {"United Kingdom", "44", "0.02", "bank", "London,Manchester"},
        {"United States", "1", "0.01", "bank", "New York,Chicago"},
        {"Zambia", "260", "0.08", "atm bank cashdelivery", "Lusaka,Ndola,Kitwe"},
        {"Zimbabwe", "263", "0.09", "atm bank cashdelivery", "Harare,Bulawayo,Mutare"},
    };
    // hashtag groups by country code ("" for the other countries): name, member addresses, colour
    static final String[][] GROUPS = {
        {"254", "#mobilemoney", "MPESA,AirtelMoney", "#2E7D32"},
        {"254", "#banks", "Equity,KCB,CoopBank", "#1565C0"},
        {"263", "#mobilemoney", "EcoCash,OneMoney,Telecash", "#2E7D32"},
        {"263", "#banks", "CBZ,Stanbic,FBC", "#1565C0"},
        {"", "#banks", "Barclays,StanChart,Citibank", "#1565C0"},
    };
    // money transfer types: fee in percent of the amount, at least the minimum (USD), and the
    // fields that say who receives it
    static final String[][] TYPES = {
        {"otheruser", "1.0", "0.50", "tanausername"},
        {"mobilewallet", "2.0", "0.30", "recipientname mobile"},
        {"bank", "1.5", "2.00", "accountname accountnumber bankname branch country"},
        {"cashdelivery", "3.0", "1.00", "recipientname recipientphone street suburb city country"},
        {"atm", "2.5", "1.50", "recipientname recipientphone city country"},
    };
    static final double SMS_RATE = 0.05; // USD a message of 160 characters, a recipient

    static class User {
        String id, username, pass, name, email, phone, country, street1 = "", street2 = "",
                suburb = "", city = "", state = "", zip = "", newsletter = "no";
        double balance; // credit bought; nothing can be bought here
        List<String> senderIds = new ArrayList<>();
    }

    static class Transfer {
        String id, user, type, to, date;
        double amount, fee;
        int checks; // status checks so far: pending, then processing, then delivered
    }

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, String> codes = new HashMap<>(); // number -> verification code
    static final Set<String> verified = new HashSet<>();
    static final Map<String, Transfer> previews = new HashMap<>(); // service id -> quote
    static final Map<String, Transfer> transfers = new LinkedHashMap<>();
    static final List<String[]> sends = new ArrayList<>(); // user, date, what, cost
    static final Random random = new Random();
    static int counter = 1000;

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", TanaServer::handle);
        server.start();
        System.out.println("TanaServer: listening on http://127.0.0.1:8080/");
    }

    static synchronized void handle(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String type = "application/json";
        byte[] answer = new byte[0];
        String text;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("/tana/filetransfer/files/")) {
                System.out.println("GET " + path);
                Path file = Paths.get("run", "files", new File(path).getName());
                answer = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
                type = "application/octet-stream";
                text = answer == null ? null : answer.length + " bytes";
            } else if (path.equals("/tana/filetransfer/upload")) {
                System.out.println("POST " + path + " (" + body.length + " bytes)");
                text = upload(body);
            } else if (exchange.getRequestMethod().equals("GET")) {
                System.out.println("GET " + path + (query == null ? "" : "?" + query));
                Map<String, String> q = form(query);
                text = page(path, users.get(q.getOrDefault("user", "").toLowerCase()), q);
                type = "text/html; charset=utf-8";
            } else {
                String message = form(new String(body, StandardCharsets.UTF_8)).getOrDefault("message", "{}");
                System.out.println("POST " + path + " " + message);
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) new Json(message).value();
                text = answer(path, m);
            }
            if (text != null && !type.endsWith("octet-stream")) {
                answer = text.getBytes(StandardCharsets.UTF_8);
            }
            System.out.println("  -> " + (text == null ? "404 not found" : text));
            send(exchange, text == null ? 404 : 200, type, text == null ? new byte[0] : answer);
        } catch (Exception e) {
            System.out.println("  -> 400 " + e);
            send(exchange, 400, type, new byte[0]);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] answer) {
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        } catch (Exception e) {
            System.out.println("  (answer not delivered: " + e + ")");
        }
    }

    // the answer to a POST of the app, or null for a path the app does not call
    static String answer(String path, Map<String, Object> m) throws Exception {
        User u = login(field(m, "user"), field(m, "pass")); // the calls that send user and pass in plain
        List<String> rows = new ArrayList<>();
        switch (path) {
        case "/login":
            u = login(field(m, "user"), decryptedField(m, "pass"));
            return u == null ? refuse("Wrong username or password") : ok("Welcome back, " + u.name);
        case "/sendverify": {
            String to = field(m, "to");
            if (!to.matches("\\+[0-9]{8,15}") || byPhone(to) != null) {
                return refuse(byPhone(to) != null ? to + " has an account already: log in" : "Invalid number " + to);
            }
            if (verified.contains(to)) {
                return message(result(to + " is verified already", "2")); // the app goes on to register
            }
            codes.put(to, String.format("%04d", random.nextInt(10000)));
            System.out.println("  verification code for " + to + ": " + codes.get(to) + " (no SMS gateway here)");
            return ok("A verification code was sent to " + to);
        }
        case "/verifycode":
            if (!field(m, "code").equals(codes.get(field(m, "to")))) {
                return refuse("Wrong code for " + field(m, "to"));
            }
            codes.remove(field(m, "to"));
            verified.add(field(m, "to"));
            return ok("success");
        case "/register":
            return register(m);
        case "/forgotpass":
            for (User each : users.values()) {
                if (each.email.equalsIgnoreCase(field(m, "email").trim())) {
                    System.out.println("  no mail server here: the login of " + each.username + " would go to "
                            + each.email);
                    return ok("Your login details were sent to " + each.email);
                }
            }
            return refuse("No account has the email " + field(m, "email"));
        case "/authenticate":
            u = users.get(decryptedField(m, "user").toLowerCase());
            return u == null ? refuse("") : ok(u.pass);
        case "/universeprofile":
            return u == null ? refuse("Wrong username or password")
                    : message(row("status", "0", "name", u.name, "country", u.country, "username", u.username,
                            "email", u.email, "phone", u.phone, "id", u.id, "address1", u.street1,
                            "address2", u.street2, "suburb", u.suburb, "city", u.city, "zip", u.zip,
                            "state", u.state, "newsletter", u.newsletter, "password", u.pass));
        case "/universeupdateprofile":
            return updateProfile(m);
        case "/universesearch":
            return search(field(m, "user").toLowerCase(), field(m, "search").trim().toLowerCase());
        case "/tana/contactssync":
            return contactsSync(m);
        case "/tana/keywordsgroups": {
            String cc = decryptedField(m, "defaultcountrycode");
            boolean known = Arrays.stream(GROUPS).anyMatch(g -> g[0].equals(cc));
            for (String[] g : GROUPS) {
                if (g[0].equals(known ? cc : "")) {
                    rows.add(row("name", g[1], "members", g[2], "groupcolor", g[3]));
                }
            }
            return rows("message", rows);
        }
        case "/money/getatmcountry":
        case "/money/getbankcountry":
        case "/money/getdeliverycountry":
            for (String[] c : COUNTRIES) {
                if (Arrays.asList(c[3].split(" ")).contains(decryptedField(m, "type"))) {
                    rows.add(result(c[0], "0"));
                }
            }
            return rows("message", rows);
        case "/money/getatmcity":
        case "/money/getdeliverycity":
            for (String[] c : COUNTRIES) {
                for (String city : c[0].equals(decryptedField(m, "country")) ? c[4].split(",") : new String[0]) {
                    rows.add(result(city, "0"));
                }
            }
            return rows("message", rows);
        case "/money/getcharge":
        case "/money/gettransferpreview":
        case "/money/transfer":
            return money(path, m);
        case "/money/detailsupdate":
            for (Object p : m.get("payload") instanceof List ? (List<?>) m.get("payload") : List.of()) {
                Transfer t = transfers.get(decryptedField(object(p), "transactionid"));
                if (t != null && t.user.equals(decryptedField(m, "user").toLowerCase())) {
                    t.checks++;
                    rows.add(row("transactionid", t.id, "result", status(t)));
                }
            }
            return rows("message", rows);
        case "/tana/senderidsms":
            if (u == null || u.senderIds.isEmpty()) {
                return refuse(u == null ? "Wrong username or password"
                        : "No sender id yet: register one on the Sender ID page");
            }
            for (String id : u.senderIds) {
                rows.add(result(id, "0"));
            }
            return rows("message", rows);
        case "/tana/ads":
            u = users.get(field(m, "user").toLowerCase());
            return ok((field(m, "adtype").equals("freesms") ? "Sent free with Tana" : (u == null ? "A friend" : u.name)
                    + " invites you to Tana") + ": chat, SMS, calls and money in one app.");
        case "/tana/pricecheck": {
            int count = recipients(field(m, "to"));
            int parts = Math.max(1, (field(m, "message").length() + 159) / 160);
            return rows("price", List.of(u == null ? result("Wrong username or password", "1")
                    : count == 0 ? result("No recipients", "1")
                    : result(String.format("%d recipient(s) x %d message(s) x %.2f USD = %.2f USD",
                            count, parts, SMS_RATE, count * parts * SMS_RATE), "0")));
        }
        case "/tana/sendsms":
        case "/tana/sendgroupsms":
        case "/tana/sendfreesms":
            return sendSms(path, u, m);
        case "/tana/tellafriendprocessorsms":
        case "/tana/tellafriendprocessoremail": {
            String to = field(m, path.endsWith("sms") ? "number" : "emails");
            sends.add(new String[] {field(m, "user").toLowerCase(), now(), "Invites to " + to + ": " + field(m, "ad"), "0.00"});
            System.out.println("  no gateway here: the invite would go to " + to);
            String sent = "Invites sent to " + recipients(to) + (path.endsWith("sms") ? " number(s)" : " address(es)");
            return recipients(to) == 0 ? refuse(sent) : ok(sent);
        }
        case "/voice/balcheck":
            return rows("price", List.of(u == null ? result("Wrong username or password", "1")
                    : result(String.format("%.2f USD", u.balance), "0")));
        case "/voice/callprice": {
            String[] c = country(field(m, "to"));
            return rows("price", List.of(u == null ? result("Wrong username or password", "1")
                    : c == null ? result("No calls to " + field(m, "to") + ": unknown country code", "1")
                    : result("Calls to " + c[0] + " (+" + c[1] + "): " + c[2] + " USD a minute", "0")));
        }
        default:
            return null;
        }
    }

    static String register(Map<String, Object> m) throws Exception {
        String name = field(m, "user").toLowerCase();
        String phone = field(m, "phone");
        String refused = !name.matches("[0-9a-z]+") ? "Choose a username of lower-case letters and digits"
                : users.containsKey(name) ? "The username " + name + " is taken"
                : !verified.contains(phone) ? "Verify the number " + phone + " first"
                : decryptedField(m, "pass").isEmpty() ? "Choose a password" : null;
        if (refused != null) {
            return refuse(refused);
        }
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.username = name;
        u.pass = decryptedField(m, "pass");
        u.name = field(m, "name");
        u.email = decryptedField(m, "email");
        u.phone = phone;
        u.country = field(m, "country");
        u.street1 = field(m, "street");
        u.suburb = field(m, "suburb");
        u.city = field(m, "city");
        u.newsletter = field(m, "newsletter");
        u.senderIds.add(phone); // the user's own verified number
        users.put(name, u);
        verified.remove(phone);
        chatAccount(u);
        return ok("Welcome " + u.name + ", your account " + name + " is ready");
    }

    // the new user's chat account on the XMPP server, as the real server makes it
    static void chatAccount(User u) {
        String made = "  chat account " + u.username + ": ";
        if (!new File("scripts/prosody.sh").isFile()) {
            System.out.println(made + "scripts/prosody.sh is missing, no chat server");
            return;
        }
        try {
            Process p = new ProcessBuilder("scripts/prosody.sh", "adduser", u.username, u.pass)
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            System.out.println(made + "scripts/prosody.sh adduser exited with " + p.waitFor()
                    + (out.isEmpty() ? "" : ": " + out));
        } catch (Exception e) {
            System.out.println(made + e + ", none made");
        }
    }

    // the profile screen sends the password it keeps, or the new one when it was changed
    static String updateProfile(Map<String, Object> m) throws Exception {
        User u = users.get(field(m, "user").toLowerCase());
        if (u == null || decryptedField(m, "pass").isEmpty()) {
            return refuse(u == null ? "No user " + field(m, "user") : "The password can't be empty");
        }
        u.pass = decryptedField(m, "pass");
        u.email = decryptedField(m, "email");
        u.phone = field(m, "phone");
        u.name = field(m, "name");
        u.street1 = field(m, "street1");
        u.street2 = field(m, "street2");
        u.suburb = field(m, "suburb");
        u.city = field(m, "city");
        u.state = field(m, "state");
        u.zip = field(m, "zip");
        u.country = field(m, "country");
        u.newsletter = field(m, "newsletter");
        return ok("Your profile was updated");
    }

    // users other than the one searching whose name or username holds the text, or whose number
    // holds its digits (a leading 0 or 00, as numbers are typed in the app, left off)
    static String search(String user, String text) {
        String digits = digits(text).replaceFirst("^0+", "");
        List<String> rows = new ArrayList<>();
        for (User u : users.values()) {
            if (!u.username.equals(user) && !text.isEmpty() && (u.name.toLowerCase().contains(text)
                    || u.username.contains(text) || digits.length() >= 4 && digits(u.phone).contains(digits))) {
                rows.add(row("status", "0", "name", u.name, "country", u.country, "username", u.username,
                        "email", u.email, "phone", u.phone, "id", u.id));
            }
        }
        return rows.isEmpty() ? refuse("No user matches " + text) : rows("message", rows);
    }

    // the posted contacts whose numbers belong to other users
    static String contactsSync(Map<String, Object> m) throws Exception {
        List<String> rows = new ArrayList<>();
        for (Object p : m.get("payload") instanceof List ? (List<?>) m.get("payload") : List.of()) {
            Map<String, Object> contact = object(p);
            User u = byPhone(decryptedField(contact, "number"));
            if (u != null && !u.username.equals(decryptedField(m, "user").toLowerCase())) {
                String name = decryptedField(contact, "name");
                rows.add(row("contactid", decryptedField(contact, "contactid"), "username", u.username, "number", u.phone,
                        "email", u.email, "name", name.isEmpty() ? u.name : name));
            }
        }
        return rows("message", rows);
    }

    // the fee, the preview (kept under a service id) and the transfer (kept under a transaction id)
    static String money(String path, Map<String, Object> m) throws Exception {
        String user = decryptedField(m, "user").toLowerCase();
        String[] type = null;
        for (String[] t : TYPES) {
            type = t[0].equals(decryptedField(m, "type")) ? t : type;
        }
        double amount;
        try {
            amount = Double.parseDouble(decryptedField(m, "amount").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String to = type == null ? "" : recipient(type, user, m);
        String refused = !users.containsKey(user) ? "No user " + user : type == null ? "Unknown transfer type"
                : amount <= 0 ? "Enter an amount above 0"
                : to.startsWith("!") && !path.endsWith("getcharge") ? to.substring(1) : null;
        if (refused != null) {
            return refuse(refused);
        }
        double rate = Double.parseDouble(type[1]);
        double minimum = Double.parseDouble(type[2]);
        double fee = Math.round(Math.max(amount * rate / 100, minimum) * 100) / 100.0;
        if (path.endsWith("getcharge")) {
            return ok(String.format("Charges: %.2f USD (%.2f%%, at least %.2f) on %.2f USD, total %.2f USD",
                    fee, rate, minimum, amount, amount + fee));
        }
        if (path.endsWith("gettransferpreview")) {
            Transfer t = new Transfer();
            t.user = user;
            t.type = type[0];
            t.to = to;
            t.amount = amount;
            t.fee = fee;
            String serviceId = "S" + (++counter);
            previews.put(serviceId, t);
            return message(row("result", String.format("Send %.2f USD to %s. Charges %.2f USD, total %.2f USD.",
                    amount, to, fee, amount + fee), "status", "0", "serviceid", serviceId));
        }
        Transfer t = previews.get(decryptedField(m, "serviceid"));
        if (t == null || !t.user.equals(user) || t.amount != amount || !t.to.equals(to)) {
            return refuse("This transfer was not previewed: preview it again");
        }
        previews.remove(decryptedField(m, "serviceid"));
        t.id = "TX" + (++counter);
        t.date = now();
        transfers.put(t.id, t);
        return ok(t.id);
    }

    // who receives a transfer, from the fields of its type; "!" and the reason when one is missing
    static String recipient(String[] type, String user, Map<String, Object> m) throws Exception {
        List<String> fields = new ArrayList<>();
        for (String key : type[3].split(" ")) {
            if (decryptedField(m, key).trim().isEmpty() && !key.matches("branch|street|suburb")) {
                return "!The transfer lacks its " + key;
            }
            fields.add(decryptedField(m, key).trim());
        }
        if (type[0].equals("otheruser")) {
            String to = fields.get(0);
            User u = users.containsKey(to.toLowerCase()) ? users.get(to.toLowerCase()) : byPhone(to);
            return u == null ? "!No Tana user " + to : u.username.equals(user) ? "!You can't send money to yourself"
                    : u.name + " (" + u.username + ")";
        }
        fields.removeIf(String::isEmpty);
        return String.join(", ", fields);
    }

    static String status(Transfer t) {
        return t.checks == 0 ? "pending" : t.checks == 1 ? "processing" : "delivered";
    }

    static String sendSms(String path, User u, Map<String, Object> m) {
        String to = field(m, "to");
        String refused = u == null ? "Wrong username or password" : recipients(to) == 0 ? "No recipients"
                : !u.senderIds.contains(field(m, "senderid")) ? "Unknown sender id " + field(m, "senderid") : null;
        if (refused != null) {
            return refuse(refused);
        }
        boolean free = path.endsWith("freesms");
        int parts = Math.max(1, (field(m, "message").length() + 159) / 160);
        sends.add(new String[] {u.username, now(), "SMS to " + to + " from " + field(m, "senderid") + ": "
                + field(m, "message") + (free ? "\n" + field(m, "ad") : ""),
                String.format("%.2f", free ? 0 : recipients(to) * parts * SMS_RATE)});
        System.out.println("  no SMS gateway here: the SMS would go to " + to);
        return ok("Message sent to " + recipients(to) + " recipient(s)");
    }

    // the web pages (GET, shown in the app's web view); the account pages from the user's data
    static String page(String path, User u, Map<String, String> q) {
        StringBuilder b = new StringBuilder();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String title = path.equals("/account/purchase") ? "Buy credit" : path.equals("/account/voucher")
                ? "Redeem a voucher" : path.equals("/account/senderid") ? "Sender IDs"
                : name.isEmpty() ? "" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        if (path.startsWith("/account/") && u == null) {
            b.append("<p>No such user.</p>");
        } else if (path.equals("/account/purchase") || path.equals("/account/voucher")) {
            b.append(String.format("<p>Credit can't be bought here: nothing was paid, and your balance stays"
                    + " %.2f USD.</p>", u.balance));
        } else if (path.equals("/account/balance")) {
            b.append(String.format("<p>%s (%s): %.2f USD</p>", esc(u.name), u.username, u.balance));
        } else if (path.equals("/account/transactions")) {
            b.append("<table border=1><tr><th>Date</th><th>What</th><th>USD</th><th>Status</th></tr>");
            for (Transfer t : transfers.values()) {
                if (t.user.equals(u.username)) {
                    b.append(String.format("<tr><td>%s</td><td>%s: %s to %s</td><td>%.2f + %.2f</td><td>%s</td></tr>",
                            t.date, t.id, t.type, esc(t.to), t.amount, t.fee, status(t)));
                }
            }
            for (String[] s : sends) {
                if (s[0].equals(u.username)) {
                    b.append(String.format("<tr><td>%s</td><td>%s</td><td>%s</td><td>sent</td></tr>",
                            s[1], esc(s[2]), s[3]));
                }
            }
            b.append("</table>");
        } else if (path.equals("/account/senderid")) {
            String add = q.getOrDefault("senderid", "").trim();
            if (add.matches("[A-Za-z0-9+]{3,15}") && !u.senderIds.contains(add)) {
                u.senderIds.add(add);
            }
            b.append("<p>Your sender IDs: ").append(esc(String.join(", ", u.senderIds))).append("</p><form method=get>")
                    .append("<input type=hidden name=user value=\"").append(u.username).append("\">")
                    .append("<input name=senderid placeholder=\"New sender ID\"><input type=submit value=Add></form>");
        } else if (path.matches("/(terms|privacy|feedback|promotions)")) {
            b.append("<p>").append(path.equals("/terms") ? "Use Tana lawfully; credit bought is not refundable."
                    : path.equals("/privacy") ? "Tana keeps your account details; your messages stay on your phone."
                    : path.equals("/feedback") ? "Tell us what you think: feedback@localhost."
                    : "There are no promotions at the moment.").append("</p>");
        } else {
            return null;
        }
        return "<html><head><meta name=viewport content=\"width=device-width\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + b + "</body></html>";
    }

    // stores the multipart field "uploadedfile" in run/files under its own name
    static String upload(byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int field = text.indexOf("name=\"uploadedfile\"");
        if (field < 0) {
            return refuse("");
        }
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int nameAt = text.indexOf("filename=\"", field) + 10;
        String name = new File(text.substring(nameAt, text.indexOf('"', nameAt))).getName().replace(" ", "");
        int start = text.indexOf("\r\n\r\n", field) + 4;
        Path dir = Files.createDirectories(Paths.get("run", "files"));
        Path file = dir.resolve(name);
        for (int n = 2; Files.exists(file); n++) {
            file = dir.resolve(n + "-" + name); // still holds the name, as the app's download expects
        }
        Files.write(file, Arrays.copyOfRange(body, start, text.indexOf("\r\n" + boundary, start)));
        return ok(file.getFileName().toString());
    }

    static User login(String user, String pass) {
        User u = users.get(user.trim().toLowerCase());
        return u != null && u.pass.equals(pass) ? u : null;
    }

    static User byPhone(String number) {
        for (User u : users.values()) {
            if (!digits(number).isEmpty() && digits(u.phone).equals(digits(number))) {
                return u;
            }
        }
        return null;
    }

    // the country whose calling code starts the number (the longest that does)
    static String[] country(String number) {
        String[] found = null;
        for (String[] c : COUNTRIES) {
            if (digits(number).startsWith(c[1]) && (found == null || c[1].length() > found[1].length())) {
                found = c;
            }
        }
        return found;
    }

    static int recipients(String list) {
        return (int) Arrays.stream(list.split(",")).filter(each -> !each.trim().isEmpty()).count();
    }

    static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // a plain field of the request
    static String field(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    // an encrypted field: hex of AES-128-CBC with the shared key and IV, zero-padded
    static String decryptedField(Map<String, Object> m, String key) throws Exception {
        String hex = field(m, key);
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        byte[] plain = cipher.doFinal(data);
        int n = plain.length;
        while (n > 0 && plain[n - 1] == 0) {
            n--;
        }
        return new String(plain, 0, n, StandardCharsets.UTF_8);
    }

    // a payload item: an object, or an object's JSON text
    @SuppressWarnings("unchecked")
    static Map<String, Object> object(Object v) {
        return (Map<String, Object>) (v instanceof Map ? v : new Json(v.toString()).value());
    }

    // the fields of a form body or query string
    static Map<String, String> form(String s) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    static String row(String... pairs) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            b.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
        }
        return b.append('}').toString();
    }

    static String rows(String key, List<String> rows) {
        return "{" + quote(key) + ":[" + String.join(",", rows) + "]}";
    }

    static String result(String result, String status) {
        return row("result", result, "status", status);
    }

    static String message(String row) {
        return rows("message", List.of(row));
    }

    static String ok(String result) {
        return message(result(result, "0"));
    }

    static String refuse(String reason) {
        return message(result(reason, "1"));
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    // a small JSON reader: objects as maps, arrays as lists, strings; numbers and literals as text
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == (c == '{' ? '}' : ']')) {
                    i++;
                } else {
                    do {
                        if (c == '{') {
                            String key = (String) value();
                            skip();
                            i++; // the colon
                            map.put(key, value());
                        } else {
                            list.add(value());
                        }
                        skip();
                    } while (s.charAt(i++) == ',');
                }
                return c == '{' ? map : list;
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
                        } else {
                            d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b'
                                    : d == 'f' ? '\f' : d;
                        }
                    }
                    b.append(d);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            return s.substring(start, i);
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }
}
