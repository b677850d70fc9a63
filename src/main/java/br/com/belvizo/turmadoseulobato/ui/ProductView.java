/*
 * Renders one product as a tappable thumbnail with a title, lock, pending-download icon and
 * progress bar, and keeps them in step with the download callbacks. setupInterface sets the first
 * state from the product's purchased and downloaded flags. If the download manager already reports
 * a download for this product, it switches straight into the downloading state. Each override
 * calls the superclass first, then adjusts clickability, the progress bar and the pending-download
 * icon.
 */
package br.com.belvizo.turmadoseulobato.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.support.ui.ZUProductView;
import br.com.belvizo.turmadoseulobato.R;

public class ProductView extends ZUProductView
{

    private ImageButton thumb;
    private ImageView lock;

    private ImageView downloading;

    private ProgressBar progressBar;

    public ProductView (Context context, ZUProduct product)
    {
        super(context, product);
        // Must run after super because it reads the inherited product field.
        setupInterface();
    }

    private void setupInterface()
    {
        thumb = findViewById(R.id.hm_thumb);
        lock = findViewById(R.id.hm_lock);
        downloading = findViewById(R.id.hm_downloading);
        progressBar = findViewById(R.id.download_progressbar);

        TextView title = findViewById(R.id.hm_thumb_title);
        title.setText(product.getName() + " ");

        // This is the only place the lock is made visible, for unpurchased products. The
        // pending-download icon shows only for purchased products that are not yet downloaded.
        if (product.isPurchased())
        {
            if (product.isDownloaded()) {
                downloading.setVisibility(View.INVISIBLE);
            } else {
                downloading.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            lock.setVisibility(View.VISIBLE);
        }

        // The drawable name is hm_th_ followed by the product's assets value. getIdentifier
        // returns 0 when no drawable of that name exists.
        int resId = getResources().getIdentifier("hm_th_" + product.getAssets(), "drawable", getContext().getPackageName());
        thumb.setImageResource(resId);
        thumb.setOnClickListener(onClickProductView());

        if (ZUDownloadManager.getInstance().isDownloadingProduct(product))
            onDownloadStarted();
    }

    @Override
    public void onDownloadStarted()
    {
        super.onDownloadStarted();
        // While a download runs, the thumbnail ignores taps until a finished, failed or restore
        // callback makes it clickable again.
        thumb.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadFinished()
    {
        super.onDownloadFinished();
        thumb.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
        // Reset to 0 so the next download starts from an empty bar.
        progressBar.setProgress(0);
        downloading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDownloadFailed()
    {
        super.onDownloadFailed();
        thumb.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        // Unlike the finished case, the pending-download icon is shown again, since the product is
        // still not downloaded.
        downloading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress (long current, long total)
    {
        super.onProgress(current, total);
        // Percentage received: current 512 and total 2048 give 512.0 / 2048 * 100 = 25. The double
        // arithmetic keeps partial downloads from truncating to 0 before the multiply.
        progressBar.setProgress((int) ((current * 1.0 / total * 100)));
    }

    @Override
    public void onRestore()
    {
        super.onRestore();
        thumb.setClickable(true);
        // Unlike setupInterface, this ignores the purchased flag and leaves the lock as it is.
        if (product.isDownloaded())
        {
            downloading.setVisibility(View.INVISIBLE);
        }
        else
        {
            downloading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResourceId ()
    {
        return R.layout.product_view;
    }

}
