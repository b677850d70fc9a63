/*
 * Each download runs on a pool thread, and its results come back to the main looper through
 * Handler posts; the downloads map is read and changed there. download registers the listener and
 * starts the worker. fetch streams the body into a ".part" file and renames it to the final path.
 * A last posted step removes the map entry and calls finish or fail. Each posted callback looks up
 * the listener by product ID when it runs, so setListener lets a view built later take over a
 * running download.
 */
package br.com.belvizo.balboa.models.managers;

import android.os.Handler;
import android.os.Looper;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.entities.ZUProduct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a product's video from the content server (the content_server_url setting) into the
 * app's files, one download per product at a time, with its callbacks on the main thread.
 */
public class ZUDownloadManager {

    public interface DownloadListener {
        void onDownloadStarted();

        void onProgress(long current, long total);

        void onDownloadFinished();

        void onDownloadFailed();
    }

    private static ZUDownloadManager instance;

    /** The running downloads: product ID to the listener that hears of it. */
    private final Map<String, DownloadListener> downloads = new HashMap<>();
    /**
     * A cached pool makes a thread when none is free, so several products can download at once.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ZUDownloadManager getInstance() {
        if (instance == null) {
            instance = new ZUDownloadManager();
        }
        return instance;
    }

    /** Where the product's video is kept once downloaded. */
    public File getFile(ZUProduct product) {
        // E.g. ID "x" maps to files/videos/x.mp4; fetch creates the videos folder when it first
        // writes.
        return new File(ZUApplication.getContext().getFilesDir(), "videos/" + product.getProductID() + ".mp4");
    }

    public String getRemoteUrl(ZUProduct product) {
        return ZUApplication.getContext().getString(R.string.content_server_url) + product.getProductID() + ".mp4";
    }

    public boolean isDownloadingProduct(ZUProduct product) {
        // True from download until its final main-thread step removes the entry.
        return downloads.containsKey(product.getProductID());
    }

    /** The listener that hears of the product's running download from now on. */
    public void setListener(ZUProduct product, DownloadListener listener) {
        // Replaces any earlier listener for that ID; later progress and the final callback go to
        // whoever is stored when they run.
        downloads.put(product.getProductID(), listener);
    }

    /** Starts the product's download unless one is running. Call on the main thread. */
    public void download(final ZUProduct product, DownloadListener listener) {
        // A second tap while the product downloads changes nothing, not even the listener.
        if (isDownloadingProduct(product)) {
            return;
        }
        setListener(product, listener);
        // Runs on the caller's thread, before any network work starts.
        listener.onDownloadStarted();
        final String url = getRemoteUrl(product);
        final File file = getFile(product);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Network and disk work run here, off the main thread.
                boolean ok = fetch(product, url, file);
                // The main looper runs posts in order, so this final step follows every progress
                // post queued earlier by this worker.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Removing the entry ends the downloading state before finish or fail
                        // runs, so those callbacks can already start a new download.
                        DownloadListener current = downloads.remove(product.getProductID());
                        if (ok) {
                            current.onDownloadFinished();
                        } else {
                            current.onDownloadFailed();
                        }
                    }
                });
            }
        });
    }

    private boolean fetch(final ZUProduct product, String url, File file) {
        // Bytes go to a sibling .part file, so getFile and isDownloaded see a file only once it is
        // complete and renamed.
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status but 200 fails before any file is created.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                // This is -1 when the server sends no length; it is passed to onProgress as is.
                final long total = connection.getContentLengthLong();
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    // Reads up to 8 KB per chunk and posts progress after each one, e.g. a
                    // 20000-byte body in full chunks posts 8192, 16384 and 20000.
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        current += read;
                        final long done = current;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Read when the post runs, so a listener swapped in meanwhile gets
                                // the update. It is null once the final step has removed the
                                // entry.
                                DownloadListener listener = downloads.get(product.getProductID());
                                if (listener != null) {
                                    listener.onProgress(done, total);
                                }
                            }
                        });
                    }
                }
            } finally {
                // Runs on the non-200 early return too.
                connection.disconnect();
            }
            // The rename result is the download's outcome.
            return part.renameTo(file);
        } catch (IOException e) {
            // Removes a partial file after a read, write or connection error, e.g. an unreachable
            // server.
            part.delete();
            return false;
        }
    }

    private void post(Runnable runnable) {
        // The Handler is bound to the main looper, so the runnable runs on the UI thread whatever
        // thread posts it.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Deletes the product's downloaded video. */
    public boolean deleteProduct(ZUProduct product) {
        // False when no file was there to delete.
        return getFile(product).delete();
    }
}
