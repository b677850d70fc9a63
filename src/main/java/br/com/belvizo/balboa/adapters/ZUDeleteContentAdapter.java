/*
 * Adapter over a list of downloaded products, with getView left to subclasses. Its delete listener
 * removes the product's file through the download manager, drops the product from the list the
 * adapter was given and refreshes. It then walks the activity's view tree so that any
 * ZUProductView showing the same product updates itself.
 */
package br.com.belvizo.balboa.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.support.ui.ZUProductView;

import java.util.ArrayList;

/**
 * The downloaded products; a row's delete button deletes its video and the row goes.
 */
public abstract class ZUDeleteContentAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    private final ArrayList<ZUProduct> products;

    public ZUDeleteContentAdapter(Context context, ArrayList<ZUProduct> products) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift after a delete.
        return position;
    }

    public View.OnClickListener deleteContentListener(final ZUProduct product) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZUDownloadManager.getInstance().deleteProduct(product);
                products.remove(product);
                notifyDataSetChanged();
                if (context instanceof Activity) {
                    // Only an Activity context has a window to search; any other Context skips the
                    // cell update.
                    restoreViews(((Activity) context).getWindow().getDecorView(), product);
                }
            }
        };
    }

    /** Tells the product's cells on the screen that its video is gone. */
    private static void restoreViews(View view, ZUProduct product) {
        // Matches by reference, not by equality, and does not search inside a matching cell; every
        // other ViewGroup is searched depth first.
        if (view instanceof ZUProductView && ((ZUProductView) view).product == product) {
            ((ZUProductView) view).onRestore();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                restoreViews(((ViewGroup) view).getChildAt(i), product);
            }
        }
    }
}
