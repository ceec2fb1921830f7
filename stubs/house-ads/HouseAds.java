// Stand-in for the maker's house-ads server, which can't be reached from here. It answers GET and
// POST with the files of this folder; in .txt and .html files "{host}" becomes the host that was
// asked for, so the feed's image URLs point back at this server.
// Run from the project root: java stubs/house-ads/HouseAds.java [port]  (0 takes a free port;
// the port taken is printed). Point Activity1.URL, URLTXT and URLIMAGE at it.
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class HouseAds
{
    public static void main(String[] args) throws IOException
    {
        Path folder = Paths.get("stubs", "house-ads");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange ->
        {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
            int code = 404;
            if (Files.isRegularFile(file))
            {
                code = 200;
                body = Files.readAllBytes(file);
                String name = file.getFileName().toString();
                if (name.endsWith(".txt") || name.endsWith(".html"))
                {
                    String host = exchange.getRequestHeaders().getFirst("Host");
                    body = new String(body, StandardCharsets.UTF_8).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("house-ads on port " + server.getAddress().getPort());
    }
}
