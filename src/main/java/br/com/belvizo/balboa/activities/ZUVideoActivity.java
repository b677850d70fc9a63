package br.com.belvizo.balboa.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;

import java.io.File;
import java.util.List;

/**
 * Plays the playlist handed to ZUPlaylistManager, each video from its downloaded file when there
 * is one, else from the content server, with the thumbnail that getImageResource picks. It closes
 * at the end of the playlist or on its close button.
 */
public class ZUVideoActivity extends ZUActivity {

    private List<ZUProduct> items;
    /**
     * Index of the item now playing; the completion listener plays the one after it.
     */
    private int position;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_video;
    }

    /** The thumbnail shown while a video loads; 0 for none. */
    public int getImageResource(ZUProduct product) {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = ZUPlaylistManager.getInstance().getItems();
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                play(position + 1);
            }
        });
        // With the playlist set, this starts at the first item.
        play(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume, so the bars hide again when the user returns to this screen.
        enableImmersiveMode(getWindow().getDecorView());
    }

    private void play(int index) {
        // A null or empty playlist closes the screen at once, and so does playing past the last
        // item.
        if (items == null || index >= items.size()) {
            finish();
            return;
        }
        position = index;
        ZUProduct product = items.get(index);
        ((ImageView) findViewById(R.id.video_thumb)).setImageResource(getImageResource(product));
        VideoView videoView = findViewById(R.id.video_view);
        File file = ZUDownloadManager.getInstance().getFile(product);
        if (file.exists()) {
            videoView.setVideoPath(file.getPath());
        } else {
            videoView.setVideoURI(Uri.parse(ZUDownloadManager.getInstance().getRemoteUrl(product)));
        }
        videoView.start();
    }

    public void onClickClose(View v) {
        finish();
    }
}
