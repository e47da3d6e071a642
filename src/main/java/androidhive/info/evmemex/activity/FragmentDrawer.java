package androidhive.info.evmemex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.evmemex.SessionManger.LoginDetails;

import com.evmemex.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * MainActivity's navigation drawer: a header with the signed-in profile, then one entry for each
 * screen or action. The header views are static so the profile screen can update them.
 */
public class FragmentDrawer extends Fragment {

    public static ImageView img_profile;
    public static TextView txt_email, txt_displayname;

    // In the order of MainActivity.onDrawerItemSelected's cases.
    static final String[] titles = {"Home", "My Map ID", "Map", "Joined Maps", "Favourite Maps",
            "Participants", "Remember this spot", "Clear map", "Notifications", "Profile", "Plans",
            "Logout", "Exit"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        img_profile = (ImageView) layout.findViewById(R.id.img_profile);
        txt_email = (TextView) layout.findViewById(R.id.txt_email);
        txt_displayname = (TextView) layout.findViewById(R.id.txt_displayname);
        ListView drawerList = (ListView) layout.findViewById(R.id.drawerList);

        HashMap<String, String> profile = new LoginDetails(getActivity()).getProfile();
        txt_displayname.setText(profile.get(LoginDetails.DISPLAY_NAME));
        txt_email.setText(profile.get(LoginDetails.EMAIL_ID));
        if (!profile.get(LoginDetails.PROFILE_IMG).equals("")) {
            Picasso.with(getActivity()).load(profile.get(LoginDetails.PROFILE_IMG))
                    .placeholder(R.drawable.profpic).into(img_profile);
        }

        drawerList.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, titles));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) getActivity()).onDrawerItemSelected(position);
            }
        });
        return layout;
    }
}
