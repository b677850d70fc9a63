/*
 * Feeds a RecyclerView of game thumbnails, each image resolved at run time from the drawable named
 * "ga_th_" plus the product's assets. Products that are purchased or free open GameActivity on
 * tap. The rest show a lock overlay and open the host activity's promo modal instead. The host
 * activity handles both starting activities and opening the modal.
 */
package br.com.belvizo.turmadoseulobato.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;
import br.com.belvizo.turmadoseulobato.R;
import br.com.belvizo.turmadoseulobato.game.GameActivity;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.ViewHolder> {
    private List<ZUProduct> products;
    /**
     * Held as ZUMainActivity rather than a plain Context because the locked branch calls
     * openPromoModal on it.
     */
    private ZUMainActivity context;

    public GameListAdapter(ZUMainActivity context, List<ZUProduct> products) {
        this.products = products;
        this.context = context;
    }

    // Provide a direct reference to each of the views within a data item
// Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageButton thumb;
        private ImageView lock;

        public ViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.ga_thumb);
            lock = view.findViewById(R.id.ga_lock);
        }
    }


    @Override
    public GameListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View productView = inflater.inflate(R.layout.product_game_view, parent, false);
        return new GameListAdapter.ViewHolder(productView);
    }

    @Override
    public void onBindViewHolder(GameListAdapter.ViewHolder viewHolder, final int position) {
// Get the data model based on position

        int gameThumb = context.getResources().getIdentifier("ga_th_" + this.products.get(position).getAssets(), "drawable", context.getPackageName());

        viewHolder.thumb.setImageResource(gameThumb);

        // Both branches set the click listener and the lock visibility, so a recycled holder never
        // keeps the state of the product it showed before.
        if (products.get(position).isPurchased() || products.get(position).isFree()) {
            // findViewById on a view checks the view's own id first, so this returns the thumb
            // button itself.
            viewHolder.thumb.findViewById(R.id.ga_thumb).setOnClickListener(new View.OnClickListener() {
                public void onClick(View viewIn) {
                    Intent intent = new Intent(context, GameActivity.class);
                    intent.putExtra("assets", products.get(position).getAssets());
                    // indexOf returns the first equal product, so this matches position unless an
                    // equal product appears earlier in the list.
                    int index = products.indexOf(products.get(position));
                    intent.putExtra("index", index);
                    context.startActivity(intent);
                    ZUSoundManager.getInstance().playOpen();
                }
            });
            viewHolder.lock.setVisibility(View.GONE);
        } else {
            viewHolder.lock.setVisibility(View.VISIBLE);

            viewHolder.thumb.findViewById(R.id.ga_thumb).setOnClickListener(new View.OnClickListener() {
                public void onClick(View viewIn) {
                    context.openPromoModal();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
