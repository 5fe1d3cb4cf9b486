package renvabex.bollywood.itemsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NonScrollableListViewTest {

    static int measuredHeight(ListView list, int rows) {
        String[] items = new String[rows];
        java.util.Arrays.fill(items, "Item Song");
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, items));
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        return list.getMeasuredHeight();
    }

    @Test
    public void measuresToTheHeightOfAllItsRows() {
        NonScrollableListView list = new NonScrollableListView(RuntimeEnvironment.getApplication());
        int one = measuredHeight(list, 1);
        int thirty = measuredHeight(list, 30);
        assertTrue(thirty > 200);
        assertTrue(thirty >= 29 * one);
        assertEquals(thirty, list.getLayoutParams().height);
        assertEquals(200, measuredHeight(new ListView(RuntimeEnvironment.getApplication()), 30));
    }
}
