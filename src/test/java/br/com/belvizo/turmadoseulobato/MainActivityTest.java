package br.com.belvizo.turmadoseulobato;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.returningUser("pt");
    }

    @Test
    public void homeShowsNewestCollectionAndSwitches() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hm_btn_coll_3).getVisibility());
        LinearLayout list = activity.findViewById(R.id.list_collection);
        assertEquals(2, list.getChildCount());
        activity.findViewById(R.id.hm_btn_coll_1).performClick();
        assertEquals(1, activity.activeCollection);
    }
}
