// A plain stand-in for the ad server that app.ads.AdStream posts to, which can't be had here.
// Start: java stubs/AdServer.java PORT TEXT...
// It listens on loopback only, prints each request's REQ-n headers decoded, and answers 200 with
// an empty first line (AdStream drops the first byte) and then one line "~" + Base64(TEXT) for
// each TEXT. The emulator reaches it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=PORT.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class AdServer {

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        StringBuilder body = new StringBuilder("\n");
        for (int i = 1; i < args.length; i++) {
            body.append('~').append(Base64.getEncoder().encodeToString(args[i].getBytes(StandardCharsets.UTF_8))).append('\n');
        }
        byte[] answer = body.toString().getBytes(StandardCharsets.US_ASCII);
        System.out.println("ad server stand-in on 127.0.0.1:" + args[0]);
        while (true) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    int colon = line.indexOf(':');
                    if (line.startsWith("REQ-") && colon > 0) {
                        byte[] value = Base64.getDecoder().decode(line.substring(colon + 1).trim());
                        System.out.println(line.substring(0, colon) + ": " + new String(value, StandardCharsets.UTF_8));
                    }
                }
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(answer);
                out.flush();
            }
        }
    }
}
