// Stand-in for the app maker's feedback host, which can't be had here: inc/ValiCode.aspx makes a
// new random code and answers a PNG picture of it; FeedBack.aspx?action=save answers "true" when
// valiCode equals the last code given and content is not empty, else "false", and keeps each
// accepted form.
package com.melvoza.outpup.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class FeedbackServer extends LoopbackServer {

    /** Lit segments of each digit: bit 0 top, 1 upper right, 2 lower right, 3 bottom, 4 lower left, 5 upper left, 6 middle. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final Random random = new Random();
    private final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
    private volatile String code;

    public FeedbackServer() throws IOException {
        server.createContext("/inc/ValiCode.aspx", this::captcha);
        server.createContext("/FeedBack.aspx", this::save);
        server.start();
    }

    /** The code of the last picture given, null before the first. */
    public String code() {
        return code;
    }

    public List<Map<String, String>> forms() {
        return forms;
    }

    private void captcha(HttpExchange exchange) throws IOException {
        String next = String.format("%04d", random.nextInt(10000));
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < next.length(); i++) {
            drawDigit(g, 10 + i * 22, 8, SEGMENTS[next.charAt(i) - '0']);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        code = next;
        answer(exchange, "image/png", png.toByteArray());
    }

    private static void drawDigit(Graphics2D g, int x, int y, int segments) {
        int w = 14, h = 24, t = 3;
        int[][] rects = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2},
                {x, y + h - t, w, t}, {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - 1, w, t}};
        for (int i = 0; i < rects.length; i++) {
            if ((segments >> i & 1) != 0) {
                g.fillRect(rects[i][0], rects[i][1], rects[i][2], rects[i][3]);
            }
        }
    }

    private void save(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = params(body.toString("UTF-8"));
        String content = form.get("content");
        boolean accepted = "save".equals(params(exchange.getRequestURI().getRawQuery()).get("action"))
                && code != null && code.equals(form.get("valiCode"))
                && content != null && !content.isEmpty();
        if (accepted) {
            forms.add(form);
        }
        answer(exchange, "text/plain", String.valueOf(accepted).getBytes("UTF-8"));
    }
}
