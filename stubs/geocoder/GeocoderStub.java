/*
 * Stand-in for Google's geocoding server, which can't be had here: it answers
 * GET /maps/api/geocode/json?address=... in Google's JSON shape from the place list places.txt
 * beside it (a postal code or a city, then latitude and longitude). The first place whose name
 * the address holds gives the answer; an address holding none of them gets ZERO_RESULTS.
 * Start it from the project root with: java stubs/geocoder/GeocoderStub.java PORT
 */
package geocoder;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

public class GeocoderStub {

    public static HttpServer start(int port) throws IOException {
        List<String> places = Files.readAllLines(Path.of("stubs/geocoder/places.txt"), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/maps/api/geocode/json", exchange -> {
            String address = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String param : query == null ? new String[0] : query.split("&")) {
                if (param.startsWith("address=")) {
                    address = URLDecoder.decode(param.substring(8), StandardCharsets.UTF_8);
                }
            }
            String body = "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
            for (String place : places) {
                String[] fields = place.split(";");
                if (fields.length == 3 && address.toLowerCase(Locale.ROOT).contains(fields[0].toLowerCase(Locale.ROOT))) {
                    body = "{\"results\":[{\"formatted_address\":\"" + address.replace("\\", "").replace("\"", "")
                            + "\",\"geometry\":{\"location\":{\"lat\":" + fields[1] + ",\"lng\":" + fields[2]
                            + "},\"location_type\":\"APPROXIMATE\"},\"place_id\":\"" + fields[0] + "\",\"types\":[\"locality\"]}],\"status\":\"OK\"}";
                    break;
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("geocoder stand-in on http://127.0.0.1:" + args[0]);
    }
}
