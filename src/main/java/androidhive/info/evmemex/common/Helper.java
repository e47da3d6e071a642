package androidhive.info.evmemex.common;

import android.widget.ListView;

/**
 * Sizing for the tag-options list in the settings dialog.
 */
public class Helper {

    /**
     * Makes the (expandable) list as tall as its visible rows.
     */
    public static void getListViewSize(ListView listView) {
        Utility.setListViewHeightBasedOnChildren(listView);
    }
}
