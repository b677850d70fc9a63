/*
 * Checks the playlist library opened from ZUMainActivity subclasses by reading what the
 * DragListView adapter holds. open() builds the activity, calls onClickLibrary, idles the looper
 * and keeps the list view; tab() clicks a tab and idles again so items() sees the refreshed
 * adapter. row() measures and lays out the RecyclerView at 800 by 800 so that row view holders
 * exist before they are clicked. Expected lists are indices into the product list loaded from
 * ZUProductManager in setUp.
 */
package br.com.belvizo.turmadoseulobato;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.*;
import com.woxthebox.draglistview.DragListView;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    List<ZUProduct> all;
    ZUMainActivity a;
    DragListView dl;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.returningUser("pt");
        // Products are picked by index in manager order; in the home test, indices 0, 2 and 4 are
        // the rows shown by default.
        all = ZUProductManager.getInstance().getObjects();
    }

    void open(Class<? extends ZUMainActivity> type) {
        a = Robolectric.buildActivity(type).setup().get();
        a.onClickLibrary(null);
        // Id 0 makes tab() only idle the looper, so the default tab's contents settle before they
        // are read.
        tab(0);
        dl = a.findViewById(R.id.pl_listView);
    }

    void tab(int id) {
        if (id != 0) a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<ZUProduct> items() {
        List<ZUProduct> l = new ArrayList<>();
        // Each adapter item is a Pair of a Long and a product. Only the product is kept, in
        // adapter order.
        for (Object p : dl.getAdapter().getItemList()) l.add(((Pair<Long, ZUProduct>) p).second);
        return l;
    }

    View row(int i) {
        RecyclerView r = dl.getRecyclerView();
        // A RecyclerView has no children until it is laid out, and
        // findViewHolderForAdapterPosition then returns null. Exact 800-pixel specs give the rows
        // room; a position outside the laid-out rows would still fail with a NullPointerException.
        int s = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        r.measure(s, s);
        r.layout(0, 0, 800, 800);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    void heart(int i) {
        row(i).findViewById(R.id.pl_heart).performClick();
    }

    /** Home library: pt classic videos; hearts, a drag past a hidden favourite and a removal persist; a row plays. */
    @Test
    public void homeLibrary() throws Exception {
        open(MainActivity.class);
        assertEquals(List.of(all.get(0), all.get(2), all.get(4)), items());
        heart(0);
        // Product 6 is added as a favourite through the manager rather than a row. This is the
        // hidden favourite the later drag moves past, since the favourites tab below shows only 0
        // and 4.
        ZUFavoriteManager.getInstance().addProduct(all.get(6));
        heart(2);
        tab(R.id.pl_tab_favoritos);
        assertEquals(List.of(all.get(0), all.get(4)), items());
        // No real drag gesture happens here: the adapter item is moved from 1 to 0, and then the
        // private listener's onItemDragEnded(1, 0) is called through reflection, as a drop would.
        dl.getAdapter().changeItemPosition(1, 0);
        Field f = DragListView.class.getDeclaredField("mDragListListener");
        f.setAccessible(true);
        ((DragListView.DragListListener) f.get(dl)).onItemDragEnded(1, 0);
        // After the move the list is [4, 0], so the heart on row 1 removes product 0, leaving [4].
        heart(1);
        assertEquals(List.of(all.get(4)), items());
        row(0).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Tapping the row loads the playlist with the favourites list as it is now.
        assertEquals(List.of(all.get(4)), ZUPlaylistManager.getInstance().getItems());
        AppTestSupport.newProcess();
        // After the restart, the stored list keeps 4 ahead of the hidden 6, and 0 stays removed.
        assertEquals(List.of(all.get(4).getProductID(), all.get(6).getProductID()), ZUFavoriteManager.getInstance().defaultList());
    }

    /** Sleep-time library: only the sleep group's free video, in both tabs. */
    @Test
    public void sleepLibrary() {
        // Both favourites are stored before the activity opens; only 6 is expected in the sleep
        // library's two tabs.
        ZUFavoriteManager.getInstance().addProduct(all.get(0));
        ZUFavoriteManager.getInstance().addProduct(all.get(6));
        open(SleepTimeActivity.class);
        assertEquals(List.of(all.get(6)), items());
        tab(R.id.pl_tab_favoritos);
        assertEquals(List.of(all.get(6)), items());
    }
}
