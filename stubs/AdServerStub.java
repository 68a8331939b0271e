/*
 * Stand-in for the ad server, which cannot be had here. It is not the real server: it answers
 * every AdRequest with one Ad per requested AdPosition, built from the request's own values, and
 * prints the view logs sent to /log/a.
 *
 * Run: java stubs/AdServerStub.java [port]   (default port 8090)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AdServerStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/log/a", exchange -> {
            System.out.println("view log: " + exchange.getRequestURI().getRawQuery());
            reply(exchange, "");
        });
        server.createContext("/", exchange -> {
            try {
                reply(exchange, answer(exchange));
            } catch (Exception e) {
                System.out.println("bad ad request: " + e);
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
            }
        });
        server.start();
        System.out.println("ad server stand-in on http://127.0.0.1:" + port + "/");
    }

    private static String answer(HttpExchange exchange) throws Exception {
        Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(exchange.getRequestBody());
        String user = text(request.getDocumentElement(), "UserID");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><AdResponse>");
        sb.append("<Result>0</Result>");
        NodeList positions = request.getElementsByTagName("AdPosition");
        for (int i = 0; i < positions.getLength(); i++) {
            Element position = (Element) positions.item(i);
            String id = text(position, "AdPositionId");
            sb.append("<Ad>");
            sb.append("<AdPositionId>").append(id).append("</AdPositionId>");
            sb.append("<mediaCode>").append(text(position, "MediaCode")).append("</mediaCode>");
            sb.append("<mediaURL>http://127.0.0.1:").append(exchange.getLocalAddress().getPort())
                    .append("/media/").append(id).append(".jpg</mediaURL>");
            sb.append("<searchName>").append(text(position, "ProgramName")).append("</searchName>");
            sb.append("<mediaType>").append(text(position, "AdType")).append("</mediaType>");
            sb.append("<width>640</width><height>360</height>");
            sb.append("<clickURL>http://127.0.0.1:").append(exchange.getLocalAddress().getPort())
                    .append("/click/").append(id).append("?u=").append(user).append("</clickURL>");
            sb.append("<AdResult>0</AdResult>");
            sb.append("</Ad>");
        }
        sb.append("</AdResponse>");
        System.out.println("ad request from " + user + ": " + positions.getLength() + " position(s)");
        return sb.toString();
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent()
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
