// Stand-in for the app's ASP.NET web service (Service.asmx, namespace http://tempuri.org/), which
// can't be had here: an HTTPS server on this machine's loopback address that answers the web methods
// the app calls, keeping accounts, registered devices and shakha entries in memory. start() loads
// the starting data (service.properties beside this file), points the JVM's HTTPS proxy at a tunnel
// to the server, so the app's calls to each of its host names reach it, and has the JVM trust the
// server's certificate (service.p12, which the build makes for those host names).
package org.tempuri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class Service {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private static final char[] KEY_PASSWORD = "stand-in".toCharArray();

    private static HttpsServer server;
    /** The HTTPS proxy the app's calls go through: it opens a tunnel to the server for each CONNECT. */
    private static ServerSocket proxy;
    /** user id -> password, level, shakha, name, email, mobile */
    private static final Map<String, String[]> accounts = new HashMap<>();
    /** device id -> user id */
    private static final Map<String, String> devices = new HashMap<>();
    /** shakha name + "|" + yyyy-MM-dd -> the parameters SaveEntry was sent */
    private static final Map<String, Map<String, String>> entries = new HashMap<>();
    private static List<String> shakhas, utsavs, dailyKaryakram;
    private static int devicesPerUser;

    private Service() {
    }

    /** Starts the service with its starting data (again, if it runs already) and routes the JVM's HTTPS to it. */
    public static synchronized void start() throws Exception {
        Properties data = new Properties();
        try (InputStream in = Service.class.getResourceAsStream("service.properties")) {
            data.load(in);
        }
        accounts.clear();
        devices.clear();
        entries.clear();
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("account.")) {
                accounts.put(key.substring(8), data.getProperty(key).split(",", -1));
            } else if (key.startsWith("device.")) {
                devices.put(key.substring(7), data.getProperty(key));
            }
        }
        shakhas = Arrays.asList(data.getProperty("shakhas").split(","));
        utsavs = Arrays.asList(data.getProperty("utsavs").split(","));
        dailyKaryakram = Arrays.asList(data.getProperty("dailykar").split(","));
        devicesPerUser = Integer.parseInt(data.getProperty("devices.per.user"));
        if (server == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Service.class.getResourceAsStream("service.p12")) {
                keys.load(in, KEY_PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", Service::handle);
            server.start();
            proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                try {
                    while (true) {
                        Socket phone = proxy.accept();
                        new Thread(() -> tunnel(phone)).start();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            accept.setDaemon(true);
            accept.start();
        }
        System.setProperty("https.proxyHost", proxy.getInetAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    /** Answers the phone's CONNECT, then passes the bytes between it and the server both ways until they close. */
    private static void tunnel(Socket phone) {
        try (Socket client = phone;
             Socket service = new Socket(server.getAddress().getAddress(), server.getAddress().getPort())) {
            InputStream request = client.getInputStream();
            for (int last = 0, b; last != 0x0d0a0d0a; last = last << 8 | b) {
                if ((b = request.read()) < 0) {
                    return;
                }
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread replies = new Thread(() -> pipe(service, client));
            replies.start();
            pipe(client, service);
            replies.join();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side has closed the connection
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = call(exchange.getRequestBody());
        } catch (Exception e) {
            status = 500;
            // The faultstring is the exception message alone, whereas ASP.NET puts "Server was
            // unable to process request. ---> " before the message of an exception thrown by a web
            // method.
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static synchronized String call(InputStream request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(request)
                .getElementsByTagNameNS(ENV, "Body").item(0);
        Element method = next(body.getFirstChild());
        Map<String, String> p = new HashMap<>();
        for (Element e = next(method.getFirstChild()); e != null; e = next(e.getNextSibling())) {
            p.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "nil")) ? null : e.getTextContent());
        }
        String name = method.getLocalName();
        return "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + answer(name, p)
                + "</" + name + "Result></" + name + "Response>";
    }

    private static String answer(String method, Map<String, String> p) {
        String[] account;
        switch (method) {
            case "CheckLogin":
                String user = devices.get(p.get("DeviceId"));
                return escape(user == null ? "Failed" : user);
            case "CheckUserid":
                account = accounts.get(p.get("UserID"));
                if (account == null) {
                    return "Please Enter Valid User ID";
                }
                return account[0].equals(p.get("Password")) ? account[1] : "Please Enter Valid Password";
            case "ChkMblConnected":
                return String.valueOf(p.get("Userid") != null && p.get("Userid").equals(devices.get(p.get("DeviceId"))));
            case "isAllowedMblReg":
                return String.valueOf(accounts.containsKey(p.get("Userid"))
                        && Collections.frequency(devices.values(), p.get("Userid")) < devicesPerUser);
            case "RegisterUser":
                account = accounts.get(p.get("UserID"));
                if (account == null) {
                    throw new IllegalArgumentException("Unknown UserID " + p.get("UserID"));
                }
                if (p.get("DeviceId") == null || p.get("DeviceId").isEmpty()) {
                    return "Failed";
                }
                devices.put(p.get("DeviceId"), p.get("UserID"));
                account[3] = p.get("Name");
                account[4] = p.get("Email");
                account[5] = p.get("Mobile");
                return "Success";
            case "ViewProfile":
                account = accounts.get(p.get("Userid"));
                List<Map<String, String>> profile = new ArrayList<>();
                if (account != null) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("Name", account[3]);
                    row.put("Email", account[4]);
                    row.put("Mobile", account[5]);
                    row.put("UserID", p.get("Userid"));
                    profile.add(row);
                }
                return dataSet(profile);
            case "GetNagarShakha":
                return list(shakhas);
            case "GetShakha":
                account = accounts.get(p.get("shkuser"));
                return list(account == null || account[2].isEmpty()
                        ? Collections.<String>emptyList() : Collections.singletonList(account[2]));
            case "GetUtsav":
                return list(utsavs);
            case "GetDailyKar":
                return list(dailyKaryakram);
            case "SaveEntry":
                entries.put(p.get("nshakhaname") + "|" + p.get("SelectedDate"), p);
                return "Save";
            case "ViewSakhaVrut":
                Map<String, String> entry = entries.get(p.get("nshakhaname") + "|" + p.get("SelectDate"));
                List<Map<String, String>> day = new ArrayList<>();
                if (entry != null) {
                    Map<String, String> row = columns(entry, p.get("SelectDate"), "Tarun", "Baal", "Yog", "Shishu",
                            "Abhyagat", "geet", "bodhkatha", "prahar", "acharpaddhati", "suryanamaskar", "sanchalan",
                            "dirghswasan", "utsav");
                    row.put("utsavid", String.valueOf(utsavs.indexOf(entry.get("utsavname")) + 1));
                    row.put("vishesh", entry.get("vishesh"));
                    row.put("dailyid", String.valueOf(dailyKaryakram.indexOf(entry.get("daily")) + 1));
                    row.put("Subhasit", entry.get("Subhasit"));
                    row.put("Amrut", entry.get("Amrut"));
                    day.add(row);
                }
                return dataSet(day);
            case "ViewVrut":
                LocalDate start = LocalDate.parse(p.get("startdate"));
                List<Map<String, String>> week = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    String date = start.plusDays(i).toString();
                    Map<String, String> saved = entries.get(p.get("nshakhaname") + "|" + date);
                    if (saved != null) {
                        week.add(columns(saved, date, "Tarun", "Baal", "Yog", "Shishu", "Abhyagat"));
                    }
                }
                return dataSet(week);
            default:
                throw new IllegalArgumentException("Unknown web method " + method);
        }
    }

    private static Map<String, String> columns(Map<String, String> entry, String date, String... names) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("CurrentDate", date);
        for (String name : names) {
            row.put(name, entry.get(name));
        }
        return row;
    }

    /** A string[] result: one string element per item. */
    private static String list(List<String> items) {
        StringBuilder xml = new StringBuilder();
        for (String item : items) {
            xml.append("<string>").append(escape(item)).append("</string>");
        }
        return xml.toString();
    }

    /** A DataSet result as .NET writes it: the schema, then the diffgram with one Table element per row. */
    private static String dataSet(List<Map<String, String>> rows) {
        // This schema is empty, unlike .NET, which writes the DataSet's full XML schema describing
        // the Table element and each of its columns.
        StringBuilder xml = new StringBuilder("<xs:schema id=\"NewDataSet\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" />")
                .append("<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
        if (!rows.isEmpty()) {
            xml.append("<NewDataSet xmlns=\"\">");
            for (int i = 0; i < rows.size(); i++) {
                // Each row gets only a diffgr:id here, whereas .NET also writes msdata:rowOrder on
                // every row element of a diffgram.
                xml.append("<Table diffgr:id=\"Table").append(i + 1).append("\">");
                for (Map.Entry<String, String> column : rows.get(i).entrySet()) {
                    // A null value becomes an empty element here, whereas .NET leaves a null
                    // column out of the row element altogether.
                    String value = column.getValue() == null ? "" : column.getValue();
                    xml.append('<').append(column.getKey()).append('>').append(escape(value))
                            .append("</").append(column.getKey()).append('>');
                }
                xml.append("</Table>");
            }
            xml.append("</NewDataSet>");
        }
        return xml.append("</diffgr:diffgram>").toString();
    }

    private static Element next(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
