// Stand-in for the weather API, unreachable here: serves /v1/forecast.json on localhost:PORT, the weather
// worked out from the town and the date, and one-circle PNG icons
import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.time.*;
import java.util.*;
import javax.imageio.ImageIO;

public class WeatherServer {
    static final String[] SKY = {"Ясно", "Облачно", "Дождь"};
    static int port;

    public static void main(String[] args) throws IOException {
        port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The key parameter is ignored and any q gets status 200 with the town echoed as the
        // location name. The real weather API answers a missing or invalid key, or an unknown
        // place, with an error status instead.
        server.createContext("/v1/forecast.json", x -> {
            Map<String, String> q = new HashMap<>();
            for (String pair : String.valueOf(x.getRequestURI().getQuery()).split("&"))
                q.put(pair.replaceAll("=.*", ""), pair.replaceAll("^[^=]*=?", ""));
            String town = q.getOrDefault("q", "");
            ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Ashgabat"));
            LocalDate today = now.toLocalDate();
            StringJoiner days = new StringJoiner(",");
            for (int i = 0; i < Integer.parseInt(q.getOrDefault("days", "1")); i++) {
                LocalDate date = today.plusDays(i);
                int temp = temp(town, date);
                days.add("{'date':'" + date + "','day':{'maxtemp_c':" + (temp + 5) + ",'mintemp_c':" + (temp - 5) + "," + condition(town, date) + "}}");
            }
            int seed = (town + today).hashCode() & 0xffff;
            send(x, String.format("{'location':{'name':'%s','tz_id':'Asia/Ashgabat'},"
                    + "'current':{'last_updated':'%tF %<tR','temp_c':%d,'is_day':%d,%s,'wind_kph':%d,'pressure_mb':%d,'humidity':%d},'forecast':{'forecastday':[%s]}}",
                    town, now, temp(town, today), now.getHour() >= 7 && now.getHour() < 19 ? 1 : 0, condition(town, today),
                    seed % 30, 1000 + seed % 31, 20 + seed % 70, days).replace('\'', '"').getBytes("UTF-8"));
        });
        server.createContext("/icon/", x -> {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((x.getRequestURI().getPath().charAt(6) - '0') / 3f + 0.1f, 1, 1));
            g.fillOval(8, 8, 48, 48);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(x, png.toByteArray());
        });
        server.start();
    }

    static int temp(String town, LocalDate date) {
        // The value comes from a hash of town and date, from -5 to 34, not from real observations.
        return Math.floorMod((town + date).hashCode(), 40) - 5;
    }

    static String condition(String town, LocalDate date) {
        int sky = Math.floorMod((town + date).hashCode() >> 3, 3);
        return "'condition':{'text':'" + SKY[sky] + "','icon':'//localhost:" + port + "/icon/" + sky + ".png'}";
    }

    static void send(HttpExchange x, byte[] body) throws IOException {
        x.sendResponseHeaders(200, body.length);
        x.getResponseBody().write(body);
        x.close();
    }
}
