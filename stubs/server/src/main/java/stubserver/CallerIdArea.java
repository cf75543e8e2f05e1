// Stand-in for the carrier's servers (test use only): the caller ID server at its fixed address
// (StubServer.IP), which serves the verified-caller list, its version and the callers' icons.
package stubserver;

import static stubserver.Json.obj;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class CallerIdArea implements StubServer.Area {

    /** One verified caller: names, its numbers (comma-separated) and its icon's colour. */
    record Caller(String chiName, String engName, String numbers, String icon, int rgb) {
    }

    private final List<Caller> callers = List.of(
            new Caller("亞克米銀行", "Acme Bank", "21234567", "acme-bank.png", 0x1565C0),
            new Caller("海港速遞", "Harbour Courier", "31234567,31234568", "harbour-courier.png", 0x2E7D32),
            new Caller("城市診所", "City Clinic", "23456789", "city-clinic.png", 0xC62828));

    @Override
    public Actions.Reply other(StubServer.Request r) {
        if (!r.host().equals(StubServer.IP)) {
            return null;
        }
        String path = r.path();
        if (path.equals("/callerid/api/v1/whitelist.json")) {
            return Actions.Reply.json(obj("callerIDWhiteList", list(r.host())));
        }
        if (path.equals("/callerid/api/v1/version.json")) {
            return Actions.Reply.json(obj("version", version(), "nextUpdateTime", "60"));
        }
        for (Caller c : callers) {
            if (path.equals("/callerid/icons/" + c.icon())) {
                return Actions.Reply.binary("image/png", png(c.rgb()));
            }
        }
        return null;
    }

    private List<Object> list(String host) {
        List<Object> list = new ArrayList<>();
        for (Caller c : callers) {
            list.add(obj("chiName", c.chiName(), "engName", c.engName(), "callerNumber", c.numbers(),
                    "iconUrl", "https://" + host + "/callerid/icons/" + c.icon()));
        }
        return list;
    }

    /** Changes whenever the list does: a digest of its entries. */
    private String version() {
        return Integer.toHexString(Json.write(list("")).hashCode());
    }

    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
