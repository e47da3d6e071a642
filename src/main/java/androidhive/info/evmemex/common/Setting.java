/*
 * Builds and shows a dialog where the user picks one option for each of three tag lines, and saves
 * the picks through UserTag. The constructor loads the saved picks twice: as integers into
 * childpos and as strings into line1 to line3. settingoptions fills the header and option lists,
 * inflates the dialog and attaches the inner ExpandableListAdapter. The adapter writes straight
 * into the outer childpos array and line fields, so each tick or untick updates them and is saved
 * at once. The save text only closes the dialog.
 */
package androidhive.info.evmemex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidhive.info.evmemex.SessionManger.UserTag;

import com.evmemex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class Setting {

    Context context;
    Activity activity;

    ExpandableListView list_option;
    TextView txt_save;

    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    String[] settingoption = {"display name", "user ID", "display name over time", "couple of letters", "letters and time"};
    /**
     * Selected child index for each group; -1 means nothing is ticked. The same array object is
     * handed to every adapter, so what the adapter writes lands here.
     */
    int[] childpos = new int[3];
    UserTag session;

    /**
     * String forms of the three picks, which are the values passed to SavetagOptions; the adapter
     * keeps them in step with childpos.
     */
    String line1 = "", line2 = "", line3 = "";

    /**
     * Each saved value must be an integer string, because Integer.parseInt throws
     * NumberFormatException on null or non-numeric text. A saved "-1" gives childpos -1, which
     * matches no child position, so that group opens with no box ticked.
     */
    public Setting(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.session = new UserTag(context);

        HashMap<String,String> saved_option=session.getTagOptions();
        this.childpos[0]= Integer.parseInt(saved_option.get(UserTag.FIRST_LINE));
        this.childpos[1]= Integer.parseInt(saved_option.get(UserTag.SECOND_LINE));
        this.childpos[2]= Integer.parseInt(saved_option.get(UserTag.THIRD_LINE));

        this.line1=saved_option.get(UserTag.FIRST_LINE);
        this.line2=saved_option.get(UserTag.SECOND_LINE);
        this.line3=saved_option.get(UserTag.THIRD_LINE);

    }

    /**
     * prepareListData must run before the adapter is built, because the adapter reads
     * listDataHeader and listDataChild by reference.
     */
    public void settingoptions() {
        LayoutInflater li = LayoutInflater.from(context);
        final View promptView = li.inflate(R.layout.taglist_option, null);
        final AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);

        list_option = (ExpandableListView) promptView.findViewById(R.id.list_tagoption);
        txt_save = (TextView) promptView.findViewById(R.id.txt_save);
        prepareListData();


        alertDialogBuild.setView(promptView);

        final AlertDialog alertdialog = alertDialogBuild.create();
        alertdialog.show();
        // The activity is the adapter's context, so its layout inflater builds the rows.
        ExpandableListAdapter adapter = new ExpandableListAdapter(activity, listDataHeader, listDataChild, childpos);
        list_option.setAdapter(adapter);

        // Expands every group so all options are visible without opening the headers.
        for (int i = 0; i < listDataHeader.size(); i++) {
            list_option.expandGroup(i);
        }

        Helper.getListViewSize(list_option);

        // Only closes the dialog; each pick was already saved when its box was clicked.
        txt_save.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });


    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {
        // Rebuilt on every call, so reopening the dialog starts from fresh lists. The header
        // strings are also the keys into listDataChild, so they must stay distinct, or a later put
        // replaces an earlier group's options.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();


        // Adding header data
        listDataHeader.add("Tag option- Top Line");
        listDataHeader.add("Tag option- Second Line");
        listDataHeader.add("Tag option- Third Line");

        // Adding child data
        List<String> hc1 = new ArrayList<String>();
        // Group 0 offers five options (indices 0 to 4), and groups 1 and 2 offer three each (0 to
        // 2). The index is what gets saved, so reordering these entries changes what a stored pick
        // means.
        hc1.add("Display Name");
        hc1.add("User ID");
        hc1.add("First and Last character of ID");
        hc1.add("Dot only");
        hc1.add("Icon");

        List<String> hc2 = new ArrayList<String>();
        hc2.add("User ID");
        hc2.add("Time of Update");
        hc2.add("Accuracy");
        List<String> hc3 = new ArrayList<String>();
        hc3.add("User ID");
        hc3.add("Time of Update");
        hc3.add("Accurracy");

        listDataChild.put(listDataHeader.get(0), hc1); // Header, Child data
        listDataChild.put(listDataHeader.get(1), hc2);
        listDataChild.put(listDataHeader.get(2), hc3);
    }

    /**
     * Shows the three headers with their options as checkboxes, and makes each group act like a
     * radio group: the ticked child is the one whose index equals that group's childpos entry.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        private Context _context;
        private List<String> _listDataHeader; // header titles
        private HashMap<String, List<String>> _listDataChild;
        /**
         * Scratch value reused across getChildView calls; it is set from childpos for the row's
         * group before the comparison.
         */
        int savedChild;
        /**
         * Maps each row key (group*100+child, as a string) to its "group,child" text, which the
         * click listener reads back.
         */
        HashMap<String, String> map = new HashMap<String, String>();
        int[] childpos = new int[3];
        /**
         * Last checked state reported by the checked-change listener; the click listener reads it
         * to tell a tick from an untick.
         */
        public Boolean status;

        public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData, int[] childpos) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
            // Keeps the caller's array rather than a copy, so the writes in the click listener
            // reach Setting.childpos.
            this.childpos = childpos;

            for (int i=0;i<childpos.length;i++){
            	
            	
            	System.out.println("cild pos "+childpos[i]);
            }
          

        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final String childText = (String) getChild(groupPosition, childPosition);


            // Inflates only when no recycled row is offered; a recycled row keeps its old
            // listeners until they are replaced below.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_item, null);
            }

            CheckBox txtListChild = (CheckBox) convertView
                    .findViewById(R.id.cb_selected);
            TextView txt_position = (TextView) convertView
                    .findViewById(R.id.txt_position);

          

            txtListChild.setText(childText);


            // For example, "1,2" is Accuracy in the second-line group.
            String position = String.valueOf(groupPosition) + "," + String.valueOf(childPosition);

            txt_position.setText(position);

            // unique key per child: group * 100 + child
            int index = groupPosition * 100 + childPosition;

            // For example, group 2, child 1 gives key 201, which maps to "2,1". Keys stay unique
            // while every group has fewer than 100 children; the largest group here has five.
            map.put(String.valueOf(index), position);
            txt_position.setTag(index);
            txtListChild.setTag(index);


            // savedChild takes this group's saved selection so only that child is ticked.
            if (groupPosition == 0) {
                savedChild = childpos[0];
            } else if (groupPosition == 1) {
                savedChild = childpos[1];
            } else if (groupPosition == 2) {
                savedChild = childpos[2];
            }

            // For example, childpos {0,1,-1} ticks Display Name and Time of Update, and leaves the
            // third group unticked.
            if (childPosition == savedChild) {
                txtListChild.setChecked(true);
            } else {
                txtListChild.setChecked(false);
            }


            // Splits the stored "group,child" text back into numbers; for example, key 201 gives
            // group 2, child 1.
            txtListChild.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Integer key = (Integer) v.getTag();

                    String groupChild = map.get(String.valueOf(key));
                    StringTokenizer st = new StringTokenizer(groupChild, ",");
                    Integer grouppos = Integer.parseInt(st.nextToken());
                    Integer chilpos = Integer.parseInt(st.nextToken());


                    // status comes from the checked-change listener, which CompoundButton fires
                    // when a click toggles the box, before this click listener runs. A tick writes
                    // the index into childpos and into the line string, then builds a fresh
                    // adapter so the group's other boxes redraw unticked.
                    if (status) {
                        if (grouppos == 0) {
                            childpos[0] = chilpos;
                            line1 = String.valueOf(chilpos);

                        }
                        if (grouppos == 1) {
                            childpos[1] = chilpos;
                            line2 = String.valueOf(chilpos);
                        } 
                        if (grouppos == 2) {
                            childpos[2] = chilpos;
                            line3 = String.valueOf(chilpos);
                        }
                        // Setting a new adapter resets group expansion, so every group is expanded
                        // again below.
                        ExpandableListAdapter adapter = new ExpandableListAdapter(activity, listDataHeader, listDataChild, childpos);
                        list_option.setAdapter(adapter);

                        for (int i = 0; i < listDataHeader.size(); i++) {
                            list_option.expandGroup(i);
                        }

                    } else {
                        // Unticking stores "-1" for the line and in childpos, so a redraw leaves it unticked.
                        if (grouppos == 0) {
                            childpos[0] = -1;
                            line1 = "-1";
                        }
                        if (grouppos == 1) {
                            childpos[1] = -1;
                            line2 = "-1";
                        }
                        if (grouppos == 2) {
                            childpos[2] = -1;
                            line3 = "-1";
                        }
                    }

                    // Saves all three lines on every click, tick or untick, so the stored options
                    // follow each click without pressing save.
                    session.SavetagOptions(line1, line2, line3);


                }
            });




            // Records the box state for the click listener. A change made only by setChecked
            // updates status but saves nothing.
            txtListChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {


                    status = isChecked;
                }
            });

            return convertView;

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            String headerTitle = (String) getGroup(groupPosition);



            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }

            TextView lblListHeader = (TextView) convertView
                    .findViewById(R.id.txt_title);
            // Headers are set bold every time the view is bound, recycled or not.
            lblListHeader.setTypeface(null, Typeface.BOLD);
            lblListHeader.setText(headerTitle);

            return convertView;
            }

        @Override
        public boolean hasStableIds() {
            return false;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }


    }


}
