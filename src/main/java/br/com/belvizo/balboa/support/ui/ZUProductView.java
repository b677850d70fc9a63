/*
 * Subclasses supply the layout and override the empty download callbacks to show state. The view
 * registers itself as the download listener when a tap starts a download. It also registers at
 * construction when its product is already downloading, so a rebuilt list keeps getting a running
 * download's progress. onProductClickListener must be set before a tap, since the click handler
 * calls it directly.
 */
package br.com.belvizo.balboa.support.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;

/**
 * A product's cell, inflated from getLayoutResourceId(). A tap opens the shop when the product
 * is not purchased, the video when it is downloaded, and else downloads it.
 */
public abstract class ZUProductView extends FrameLayout implements ZUDownloadManager.DownloadListener {

    public interface OnProductClickListener {
        void openShopWithProduct(ZUProduct product);

        void openVideoWithProduct(ZUProduct product);
    }

    public ZUProduct product;
    public OnProductClickListener onProductClickListener;

    public ZUProductView(Context context, ZUProduct product) {
        super(context);
        this.product = product;
        // Inflates with attach set to true, so the layout's views are children of this view.
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        if (ZUDownloadManager.getInstance().isDownloadingProduct(product)) {
            // The new view takes the callbacks over from the view that started the download.
            ZUDownloadManager.getInstance().setListener(product, this);
        }
    }

    protected abstract int getLayoutResourceId();

    public View.OnClickListener onClickProductView() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purchase is checked first, so an unpurchased product opens the shop even when
                // its file is present.
                if (!product.isPurchased()) {
                    onProductClickListener.openShopWithProduct(product);
                } else if (product.isDownloaded()) {
                    onProductClickListener.openVideoWithProduct(product);
                } else {
                    // If a download is already running, download ignores this tap.
                    ZUDownloadManager.getInstance().download(product, ZUProductView.this);
                }
            }
        };
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onDownloadFinished() {
    }

    @Override
    public void onDownloadFailed() {
    }

    /** Called when the product's video has been deleted. */
    public void onRestore() {
    }
}
