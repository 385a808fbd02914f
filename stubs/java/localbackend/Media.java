// Stands in for the backend's media hosting: uploaded avatars and files under localbackend/media/ on the class path,
// served without auth with byte ranges (200/206) or 404; dramas/stream/{episode_id} serves the episode's file.
package localbackend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

final class Media {
    private Media() {}

    static String episodeUrl(State.Episode e) {
        return LocalBackend.root + "/media/episode_" + e.id + ".mp4";
    }

    /** ".jpg", ".png", ".gif" or ".webp" by the file's magic bytes; null when it is not an image. */
    static String imageExt(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) return ".jpg";
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return ".png";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return ".gif";
        if (d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E') return ".webp";
        return null;
    }

    static void stream(HttpExchange ex, String id) throws IOException {
        State.Episode e;
        synchronized (LocalBackend.state) {
            try {
                e = LocalBackend.state.episode(Long.parseLong(id));
            } catch (NumberFormatException nfe) {
                e = null;
            }
        }
        if (e == null) LocalBackend.send(ex, 404, "text/plain", new byte[0]);
        else serve(ex, "episode_" + e.id + ".mp4");
    }

    static void serve(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (LocalBackend.state) {
            data = LocalBackend.state.uploads.get(name);
        }
        if (data == null && name.matches("[A-Za-z0-9_.-]+")) {
            try (InputStream in = Media.class.getResourceAsStream("/localbackend/media/" + name)) {
                if (in != null) data = in.readAllBytes();
            }
        }
        if (data == null) {
            LocalBackend.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            String[] p = range.substring(6).split("-", -1);
            int len = data.length;
            int from = p[0].isEmpty() ? Math.max(0, len - Integer.parseInt(p[1])) : Integer.parseInt(p[0]);
            int to = p[0].isEmpty() || p[1].isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(p[1]));
            if (from >= len || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                LocalBackend.send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
            LocalBackend.send(ex, 206, type, Arrays.copyOfRange(data, from, to + 1));
            return;
        }
        LocalBackend.send(ex, 200, type, data);
    }
}
