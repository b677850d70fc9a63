/*
 * Drives MainActivity as a returning pt user through download, playback and deletion of the first
 * product cell. A local ContentServer stub on port 8089 serves the happy path; the failure path
 * runs with no server. waitFor runs the main looper, so the download manager's posted callbacks
 * reach the views.
 */
package br.com.belvizo.turmadoseulobato;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.*;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.*;
import br.com.belvizo.turmadoseulobato.ui.ProductView;
import java.io.File;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;
import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    MainActivity a;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.returningUser("pt");
        // setup() runs the activity through create, start and resume, so the home list is built.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    ProductView pv() {
        // Fetched on each call, because switching collections rebuilds the list.
        return (ProductView) ((LinearLayout) a.findViewById(R.id.list_collection)).getChildAt(0);
    }

    int vis(int id) {
        return pv().findViewById(id).getVisibility();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A free product downloads (also into a rebuilt list), plays its file, and is deleted again. */
    @Test
    public void downloadPlayDelete() throws Exception {
        // Serves files from stubs/videos and is started before the tap, so the worker can connect.
        ContentServer server = new ContentServer(8089, new File("stubs/videos")).start();
        try {
            // The first pt cell is free and not yet downloaded, so this tap starts its download.
            pv().findViewById(R.id.hm_thumb).performClick();
            // Switching to collection 3 rebuilds the list. The new first cell finds the running
            // download and takes over its callbacks, which is what the following checks see.
            a.findViewById(R.id.hm_btn_coll_3).performClick();
            // The progress bar shows on the new cell at once.
            assertEquals(View.VISIBLE, vis(R.id.download_progressbar));
            // The downloading marker turning invisible marks that the download finished.
            AppTestSupport.waitFor(() -> vis(R.id.hm_downloading) == View.INVISIBLE);
        } finally {
            // Stopped in finally, so a failed wait doesn't leave the port in use.
            server.stop();
        }
        ZUProduct p = pv().product;
        // The product is now purchased and downloaded, so the tap opens the video.
        pv().findViewById(R.id.hm_thumb).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The playlist holds the catalog's own instance.
        assertSame(p, ZUPlaylistManager.getInstance().getItems().get(0));
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // A downloaded product plays from its local file path, not the URL.
        assertEquals(ZUDownloadManager.getInstance().getFile(p).getPath(),
                shadowOf((VideoView) v.findViewById(R.id.video_view)).getVideoPath());
        a.onClickOptions(null);
        idle();
        a.findViewById(R.id.onClickDelete).performClick();
        idle();
        ListView list = a.findViewById(R.id.del_listview);
        // Exactly one product is downloaded.
        assertEquals(1, list.getCount());
        // Deleting the only row also empties the list.
        list.getChildAt(0).findViewById(R.id.del_button).performClick();
        idle();
        assertFalse(p.isDownloaded());
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.del_no_content).getVisibility());
        // The home cell shows its downloading marker again once the file is gone.
        assertEquals(View.VISIBLE, vis(R.id.hm_downloading));
    }

    /** With the server down the download fails: marker back, bar hidden, tappable again. */
    @Test
    public void downloadFails() throws Exception {
        // No server is started, so the connection fails and the failure callback arrives on the
        // main looper.
        pv().findViewById(R.id.hm_thumb).performClick();
        // The thumb being clickable again marks that the failure reached the cell.
        AppTestSupport.waitFor(() -> pv().findViewById(R.id.hm_thumb).isClickable());
        assertEquals(View.VISIBLE, vis(R.id.hm_downloading));
        assertEquals(View.INVISIBLE, vis(R.id.download_progressbar));
        assertFalse(pv().product.isDownloaded());
    }

    /** On a tablet both the close button and the background close the delete screen. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void deleteScreenCloses() {
        // Opens the same fragment twice, closing it by each control in turn.
        for (int id : new int[]{R.id.del_btn_close, R.id.frag_bg}) {
            a.openAppFragment("DeleteContentFragment", "delete");
            idle();
            a.findViewById(id).performClick();
            idle();
            // A null lookup by tag means the fragment was removed.
            assertNull(a.getSupportFragmentManager().findFragmentByTag("delete"));
        }
    }

    /** A playlist not downloaded streams from the server, with pl_th_/hm_th_ thumbnails, then closes. */
    @Test
    public void videoStreamsPlaylist() {
        // Catalog indexes 0 and 6; neither is downloaded, so both stream.
        ZUProduct c = ZUProductManager.getInstance().getObjects().get(0), s = ZUProductManager.getInstance().getObjects().get(6);
        ZUPlaylistManager.getInstance().setItems(c, s);
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ShadowVideoView sv = shadowOf((VideoView) v.findViewById(R.id.video_view));
        ImageView th = v.findViewById(R.id.video_thumb);
        // The stream URL is the server base plus ID plus .mp4, as getRemoteUrl builds it.
        assertEquals("http://localhost:8089/" + c.getProductID() + ".mp4", sv.getVideoURIString());
        assertEquals(R.drawable.pl_th_compartilhando, shadowOf(th.getDrawable()).getCreatedFromResId());
        // Calling the completion listener directly moves on to the next item.
        sv.getOnCompletionListener().onCompletion(null);
        assertEquals("http://localhost:8089/" + s.getProductID() + ".mp4", sv.getVideoURIString());
        assertEquals(R.drawable.hm_th_ninar, shadowOf(th.getDrawable()).getCreatedFromResId());
        // After the last item, completion finishes the activity.
        sv.getOnCompletionListener().onCompletion(null);
        assertTrue(v.isFinishing());
    }
}
