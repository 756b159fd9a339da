/*
 * Serves each proxy request with its own download of the whole url from byte 0 and a 200 answer,
 * ignoring any Range header, whereas the library shares one download among a url's requests and
 * answers a Range request with 206 Partial Content, which lets a player seek.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndroidVideoCache's proxy (no registry serves the library): a url that is wholly
 * in the cache is played from its cache file; any other is played through a small HTTP server on
 * 127.0.0.1 that downloads it, passes the bytes on to the player and keeps them as the cache file
 * once the download is complete. Cache files are named by {@link Md5FileNameGenerator} in
 * {@link StorageUtils#getIndividualCacheDirectory}.
 */
public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";

    private final File cacheDir;
    private final Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
    private final Map<String, CopyOnWriteArrayList<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ServerSocket serverSocket;

    public HttpProxyCacheServer(Context context) {
        cacheDir = StorageUtils.getIndividualCacheDirectory(context.getApplicationContext());
    }

    public synchronized void registerCacheListener(CacheListener listener, String url) {
        CopyOnWriteArrayList<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        list.addIfAbsent(listener);
    }

    public synchronized void unregisterCacheListener(CacheListener listener) {
        for (CopyOnWriteArrayList<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /**
     * The uri of url's cache file once it is wholly cached, else the address of url on the local
     * proxy (url itself when the proxy cannot be started).
     */
    public String getProxyUrl(String url) {
        File cache = new File(cacheDir, fileNameGenerator.generate(url));
        if (cache.exists()) {
            notifyListeners(cache, url, 100);
            return Uri.fromFile(cache).toString();
        }
        try {
            return "http://127.0.0.1:" + start() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "proxy not started, playing " + url + " directly", e);
            return url;
        }
    }

    private synchronized int start() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread acceptor = new Thread(new Runnable() {
                @Override
                public void run() {
                    accept();
                }
            }, TAG);
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return serverSocket.getLocalPort();
    }

    private void accept() {
        while (true) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                Log.w(TAG, "proxy stopped", e);
                return;
            }
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(socket);
                }
            }, TAG);
            worker.setDaemon(true);
            worker.start();
        }
    }

    /**
     * Answers one request "GET /<encoded url>" with the whole file of that url.
     */
    private void serve(Socket socket) {
        File part = null;
        try {
            InputStream request = socket.getInputStream();
            String requestLine = readLine(request);
            while (readLine(request).length() > 0) {
                // the request's headers are not needed
            }
            String[] words = requestLine.split(" ");
            if (words.length < 2 || words[1].length() < 2) {
                throw new IOException("bad request: " + requestLine);
            }
            String url = URLDecoder.decode(words[1].substring(1), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream source = connection.getInputStream();
            int length = connection.getContentLength();
            String contentType = connection.getContentType();
            OutputStream player = socket.getOutputStream();
            player.write(("HTTP/1.1 200 OK\r\n"
                    + (length >= 0 ? "Content-Length: " + length + "\r\n" : "")
                    + (contentType != null ? "Content-Type: " + contentType + "\r\n" : "")
                    + "Connection: close\r\n\r\n").getBytes("US-ASCII"));

            // Cache files are never trimmed in this stub, unlike the library, which by default
            // deletes the least recently used ones once the folder grows past a size limit.
            File cache = new File(cacheDir, fileNameGenerator.generate(url));
            cacheDir.mkdirs();
            part = File.createTempFile(cache.getName(), ".download", cacheDir);
            long done = 0;
            int percents = -1;
            OutputStream file = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = source.read(buffer)) != -1; ) {
                    file.write(buffer, 0, n);
                    player.write(buffer, 0, n);
                    done += n;
                    if (length > 0 && done * 100 / length != percents) {
                        percents = (int) (done * 100 / length);
                        notifyListeners(part, url, percents);
                    }
                }
            } finally {
                file.close();
                source.close();
            }
            player.flush();
            if ((length < 0 || done == length) && part.renameTo(cache)) {
                notifyListeners(cache, url, 100);
            }
        } catch (IOException e) {
            Log.w(TAG, "proxy request failed", e);
        } finally {
            if (part != null) {
                // A download that broke off is lost here, unlike the library, which keeps the
                // partial file and goes on from it on the next request.
                part.delete();
            }
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(TAG, "closing proxy socket", e);
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1) {
                break;
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private void notifyListeners(final File file, final String url, final int percents) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            return;
        }
        for (final CacheListener listener : list) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCacheAvailable(file, url, percents);
                }
            });
        }
    }
}
