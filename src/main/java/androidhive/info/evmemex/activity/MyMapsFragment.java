/*
 * Shows the signed-in user's maps as a list with private and public tabs, and handles the row
 * actions. Creating the view asks the server for either joined maps or favourites, with this
 * fragment as the listener. The response comes back in onResponseReceived, is cached when it is a
 * map list, and is turned into rows by parsing. Tapping a tab only changes the static filter and
 * re-parses the cached response, with no new request. Static fields hold the tab, request kind,
 * user id, list and adapter, so they carry over between fragment instances.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidhive.info.evmemex.VariableClasses.MapDetails;
import androidhive.info.evmemex.common.Tags;
import androidhive.info.evmemex.model.MymapItem;

import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogText;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens both to the two tab labels and to every server response it starts, including those
 * started from adapter rows.
 */
public class MyMapsFragment extends AbsFragment implements View.OnClickListener,ResponseListener{

   public static TextView txt_private,txt_public;
   ListView list_mymap;
   public static String userid;
   public static MymapAdapter adapter;
   public static ArrayList<MymapItem> arrayList;
  /**
   * type picks the tab filter: 0 keeps "private" entries and any other value keeps "public" ones;
   * requesttype 1 loads joined maps, 3 loads favourites, and any other value makes no request.
   */
  public static int type =0,requesttype=1;
  /**
   * Last cached map-list response; it is null until one arrives, and parsing(null) then clears the
   * list and ends in the caught exception.
   */
  JSONObject responseObj;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.currentposition=6;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mymapview=inflater.inflate(R.layout.mymapp_activity,container,false);
		txt_private=(TextView) mymapview.findViewById(R.id.txt_private);
		txt_public=(TextView) mymapview.findViewById(R.id.txt_public);
		list_mymap=(ListView) mymapview.findViewById(R.id.list_myapp);
		// Only the tab matching the saved type is recolored here; the other keeps the colors from
		// the layout.
		if(type==0)
		{
		txt_private.setBackgroundColor(Color.parseColor("#ECECEC"));
		txt_private.setTextColor(Color.parseColor("#000000"));
		}
		else 	{
			txt_public.setBackgroundColor(Color.parseColor("#ECECEC"));
			txt_public.setTextColor(Color.parseColor("#000000"));
		}
		txt_private.setOnClickListener(this);
		txt_public.setOnClickListener(this);
		
		// The user id must be set before either request below, because both send it.
		userid=AssignValues.userid;
		
		// A fresh list for each view; parsing clears and refills it, so entries never pile up
		// across responses.
		arrayList=new ArrayList<MymapItem>();
		if(requesttype==1)
		{
			RequestManger.GetJoined(getActivity(), userid, this);
		}
		
		else if(requesttype==3)
		{
			RequestManger.GetFavorites(getActivity(), userid, this);
		}
		return mymapview;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Swaps the highlight between the two tabs and rebuilds the list from the cached response
	 * under the new filter.
	 */
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.txt_private:
			type=0;
			txt_private.setBackgroundColor(Color.parseColor("#ECECEC"));
			txt_private.setTextColor(Color.parseColor("#000000"));
			txt_public.setBackgroundColor(Color.parseColor("#2e2e3b"));
			txt_public.setTextColor(Color.parseColor("#FFFFFF"));
			parsing(responseObj);
			break;

		case R.id.txt_public:
			type=1;
			txt_public.setBackgroundColor(Color.parseColor("#ECECEC"));
			txt_public.setTextColor(Color.parseColor("#000000"));
			txt_private.setBackgroundColor(Color.parseColor("#2e2e3b"));
			txt_private.setTextColor(Color.parseColor("#FFFFFF"));
			parsing(responseObj);
			break;
		}
	}



	/**
	 * Handles every request this fragment or its rows start; which branch runs depends on
	 * requestType, and a failed status skips them all.
	 */
	public void onResponseReceived(JSONObject responseObj, int requestType) {
		
		// Only a map list is kept for the tabs to re-parse.
		if (requestType == Constants.MyMap)
		this.responseObj=responseObj;
	// A missing "status" key or any other JSON error is printed and dropped, leaving the screen as
	// it was.
	try {
		if (responseObj.getString("status").equals("success")) 
		{
	
			// map deleted: reload the current list
			if (requestType == Constants.edit_saved_map) {
				if(requesttype==1)
				{
					RequestManger.GetJoined(getActivity(), userid, this);
				}
				
				else if(requesttype==3)
				{
					RequestManger.GetFavorites(getActivity(), userid, this);
				}
			
		      
			 } 
			 else if (requestType == Constants.get_own_channel) {
				    
				    // The channel response is handed to MapDetails, which the edit button filled
				    // first, and the custom dialog is then opened with this fragment as its
				    // listener.
				    MapDetails.responseObj = responseObj;
					AlertDialogText alert = new AlertDialogText(getActivity(),this);
					alert.CreateCustomid(getActivity());
				 }
			 else  if (requestType == Constants.Favorite) {
				 System.out.println("response"+responseObj);
				 // The server's "favourite" flag, not the request, decides the message: "1" means
				 // the map is now a favourite.
				 if(responseObj.getString("favourite").equals("1"))
				 {
					 alert.Delete(getActivity(), "Thank you.","Added to Favorite", false);
				 }
				 else
				 {
					 alert.Delete(getActivity(), "Thank you.","Removed from Favorite", false);
				 }
			 }
			else 
			{
			// Map lists and any other successful response type land here.
			parsing(responseObj);
			}
		}
	}
	 catch (Exception e) {
      
      System.out.println("exception "+e.getMessage());
		}
		 
	}
	
	
	/**
	 * Rows read each item's fields into a recycled view and wire the favourite, delete, view,
	 * group and edit buttons.
	 */
	public class MymapAdapter extends ArrayAdapter<MymapItem>{

		/**
		 * Set by the delete click so the dialog's Yes handler, which runs later, knows which row
		 * to delete.
		 */
		int postion;
		Context context;
		Activity activity;
		public MymapAdapter(Activity context, int textViewResourceId,ArrayList<MymapItem> items) {
		super(context, textViewResourceId, items);
		this.context=context;
		this.activity=context;
		
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			// A new row is inflated and its views cached in a holder only once, and recycled rows
			// reuse that holder from the tag.
			if (convertView == null) {
				 LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
                convertView = vi.inflate(R.layout.activity_mychannel, null);
                holder = new ViewHolder();
                holder.txt_mapid=(TextView) convertView.findViewById(R.id.txt_chid);
      	      holder.txt_creater=(TextView) convertView.findViewById(R.id.txt_adminname);
      	      holder.txt_displaynmae=(TextView) convertView.findViewById(R.id.txt_displaynmae);
      	      holder.txt_cnt=(TextView) convertView.findViewById(R.id.txt_members);
      	     holder.txt_changeprofile=(TextView) convertView.findViewById(R.id.txt_changeprofile);
      	      holder.lin_edit=(LinearLayout) convertView.findViewById(R.id.lin_edit);
      	      holder.lin_delete=(LinearLayout) convertView.findViewById(R.id.lin_delete);
      	      holder.lin_fav=(LinearLayout) convertView.findViewById(R.id.lin_fav);
      	       holder.lin_view=(LinearLayout) convertView.findViewById(R.id.lin_view);
      	       holder.lin_save=(LinearLayout) convertView.findViewById(R.id.lin_save);
      	       holder.lin_pass=(LinearLayout) convertView.findViewById(R.id.lin_pass);
      	       holder.img_fav=(ImageView) convertView.findViewById(R.id.img_fav);
      	       holder.lin_group=(LinearLayout) convertView.findViewById(R.id.lin_mem);
      	       holder.img_admin=(ImageView) convertView.findViewById(R.id.img_adminsym);
      	       holder.txt_location_type=(TextView) convertView.findViewById(R.id.txt_loctype);
      	       holder.img_profile=(ImageView) convertView.findViewById(R.id.img_profile);
                convertView.setTag(holder);
          
			}
			
			else {
                holder = (ViewHolder) convertView.getTag();
            }
			MymapItem item = getItem(position);
			
			holder.txt_mapid.setText(item.getMapid());
			
			// An empty description hides its text view, so the row shrinks.
			if(!item.getMapdesc().isEmpty())
			{
			holder.txt_displaynmae.setText(item.getMapdesc());
			holder.txt_displaynmae.setVisibility(View.VISIBLE);
			}
			else
			{
			holder.txt_displaynmae.setVisibility(View.GONE);	
			}
			holder.txt_cnt.setText(item.getCount());
			holder.txt_creater.setText(item.getCreatedby());
			holder.txt_displaynmae.setText(item.getMapdesc());
			holder.txt_mapid.setText(item.getMapid());
			holder.txt_location_type.setText(item.getLocation_type());
			// Each button carries its row position as a tag, so click handlers read the row at
			// click time even after the view is recycled for another position.
			holder.lin_fav.setTag(position);
			holder.lin_delete.setTag(position);
			holder.lin_edit.setTag(position);
			holder.txt_mapid.setTag(position);
			holder.lin_view.setTag(position);
			holder.lin_group.setTag(position);
			// "1" shows the filled favourite icon, and any other value shows the empty star.
			if(item.getIs_favorirte().equals("1"))
			{
				holder.img_fav.setImageResource(R.drawable.fav);
			}
			else
			{
				holder.img_fav.setImageResource(android.R.drawable.btn_star_big_off);
			}
			
			// Members get no admin badge and no delete button; any other user_type shows both.
			if(item.getUser_type().equals("member"))
			{
				holder.img_admin.setVisibility(View.GONE);
				holder.lin_edit.setVisibility(View.INVISIBLE);
				holder.lin_delete.setVisibility(View.INVISIBLE); 
			}
			else
			{
				holder.img_admin.setVisibility(View.VISIBLE);
				holder.lin_delete.setVisibility(View.VISIBLE);
			}
		
			// This runs after the branch above, so edit stays hidden on every row.
			holder.lin_edit.setVisibility(View.INVISIBLE);
			
			// Always sends "1"; the reply's "favourite" field then decides which message
			// onResponseReceived shows.
			holder.lin_fav.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					int postion=(Integer) v.getTag();
					MymapItem mapitem=getItem(postion);
					String groupid=mapitem.getMapid();
					RequestManger.AddFavorite(activity, userid,groupid, "1", MyMapsFragment.this);
				}
			});
			
			holder.lin_delete.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					postion=(Integer) v.getTag();
					MymapItem mapitem=getItem(postion);
					
					// Only "admin" rows can delete; any other user type sees a toast and no
					// request is sent.
					if(mapitem.getUser_type().equals("admin"))
					{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage("Are you sure want to delete this Map?");
					builder.setCancelable(false);
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					}
					});
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Reads the adapter field set when delete was clicked, not a captured local.
					int postion = MymapAdapter.this.postion;
					MymapItem mapitem=getItem(postion);
					// Deletion is keyed by the item's id, while the other actions use its map id.
					String groupid=mapitem.getId();
					RequestManger.Deletemmap(activity,userid,groupid);
					}
					});
					builder.show();
					}
					else
					{
						Toast.makeText(context, "You don't have access to edit this group", Toast.LENGTH_LONG).show();	
					}
				
				}
			});
			
			holder.lin_group.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					int postion=(Integer) v.getTag();
					MymapItem mapitem=getItem(postion);
					if(mapitem.getUser_type().equals("admin"))
					{
					String groupid=mapitem.getMapid();
					String userid=mapitem.getUser_id();
					}
				}
			});
			
			// Hands the map id to MapFragment through its static fields before switching screens.
			holder.lin_view.setOnClickListener(new View.OnClickListener() {
			
				public void onClick(View v) {
					
					
int postion=(Integer) v.getTag();
					
					MymapItem mapitem=getItem(postion);
					String join_key=mapitem.getMapid();
					MapFragment.homesearch=true;
					MapFragment.sRouteText=join_key;
					Mapfraggment();
					                     
				}
			});
			
			
			// Copies the row into MapDetails' static fields, then asks for the user's own channel;
			// that reply opens the edit dialog in onResponseReceived.
			holder.lin_edit.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					int postion=(Integer) v.getTag();
					
					MymapItem mapitem=getItem(postion);
					MapDetails.mapid=mapitem.getId();
					MapDetails.user_id=userid;
					MapDetails.channelid=mapitem.getMapid();
					MapDetails.displayname=mapitem.getMapdesc();
					MapDetails.group_profilimage=mapitem.getProfile_image();
					MapDetails.locationtype=mapitem.getLocation_type();
					MapDetails.maptype="Private";
					MapDetails.is_edit=true;
					MapDetails.issaved=true;
					MapDetails.password="";
					MapDetails.lat=mapitem.getLat();
					MapDetails.lon=mapitem.getLon();
					MapDetails.frag=MyMapsFragment.this;
					MapDetails.phonno=AssignValues.phonenumber;
					MapDetails.password_protect=mapitem.getPassword_protect();
					MapDetails.map_password=mapitem.getPassword();
					MapDetails.allow_deny=mapitem.getAllow_deny();
					RequestManger.get_own_channel(MyMapsFragment.this.getActivity(),MapDetails.frag,MapDetails.user_id);
			 		
				}
			});
			
			System.out.println("profile "+item.getProfile_image());
			// An image is loaded only for a non-empty URL, with the default picture shown if
			// loading fails.
			if(!item.getProfile_image().equals("")&&item.getProfile_image()!=null)
			Picasso.with(MyMapsFragment.this.getActivity()).load(item.getProfile_image()).error(R.drawable.profpic).into(holder.img_profile);
			
			return convertView;
			}
			public class ViewHolder {
				
				TextView txt_mapid;
			      public TextView txt_creater,txt_cnt;
			      public TextView txt_favorites;
			      public TextView txt_changeprofile,txt_location_type;
			      TextView txt_displaynmae;
			      LinearLayout lin_edit,lin_delete,lin_fav,lin_view,lin_save,lin_pass,lin_group;
			      ImageView img_fav,img_admin,img_profile;
			}
		}

		/**
		 * Rebuilds the list from a response: it clears first, then keeps entries whose name is not
		 * "null" and whose type matches the current tab, and replaces the adapter.
		 */
		public void parsing(JSONObject responseObj)
	      {
	      	
	      	try {
	      		 arrayList.clear();
	      		String status = responseObj.getString("status");
			
			if (status.equals("success")) {
				
				JSONArray array=responseObj.getJSONArray("list");
				System.out.println(" array "+array.length());
				
				
				
				for(int i=0;i < array.length();i++)
				{
					JSONObject obj=array.getJSONObject(i);
                   String name=obj.getString("name");
					// org.json returns the text "null" for a JSON null, so such entries are
					// skipped.
					if(!name.equals("null"))
					{
					
						String stype=obj.getString("type");
						if(type==0)
						{
						   if(stype.equals("private"))
						   {
							   String id=obj.getString("id");
							   String joinkey=obj.getString("join_key");
							   String desc=obj.getString("description");
							   String creatorname=obj.getString("default_id");
							   String is_favourite=obj.getString("is_favourite");
							   String cnt=obj.getString("members_count");
							   String lastseen=obj.getString("last_seen_time");
							   String user_id=obj.getString("user_id");
							   String user_type=obj.getString("user_type");
							   String location_type=obj.getString("location_type");
							   String profile_image=obj.getString("profile_image");
							   String password_protect=obj.getString("password_protect");
							   String allow_deny=obj.getString("allow_deny");
							   String password=obj.getString("password");
							   String lat=obj.getString("lat");
							   String lon = obj.getString("lon");
							   // Both tabs build an item the same way; only the type test differs.
							   MymapItem channel=new MymapItem(true,id,joinkey,desc,lastseen,creatorname,cnt,is_favourite,user_id,user_type,location_type,profile_image,password_protect,allow_deny,password,lat,lon);
								arrayList.add(channel);
						   }
						}
						else
						{
							if(stype.equals("public"))
							{
								String id=obj.getString("id");
								String desc=obj.getString("description");
								String  joinkey=obj.getString("join_key");
								String creatorname=obj.getString("default_id");
								String is_favourite=obj.getString("is_favourite");		
								String cnt=obj.getString("members_count");
								String lastseen=obj.getString("last_seen_time");
								String user_id=obj.getString("user_id");
								String user_type=obj.getString("user_type");
								String location_type=obj.getString("location_type");
								String profile_image=obj.getString("profile_image");
								String password_protect=obj.getString("password_protect");
								   String allow_deny=obj.getString("allow_deny");
								   String password=obj.getString("password");
								   String lat=obj.getString("lat");
								   String lon = obj.getString("lon");
								MymapItem channel=new MymapItem(true,id,joinkey,desc,lastseen,creatorname,cnt,is_favourite,user_id,user_type,location_type,profile_image,password_protect,allow_deny,password,lat,lon);
								arrayList.add(channel);
							}
						}
						
					}
				}
			
			   // A new adapter is made on each parse, so the list view always shows the latest
			   // filtered list.
			   adapter=new MymapAdapter(getActivity(), R.layout.mymap_single, arrayList);
                list_mymap.setAdapter(adapter);
                adapter.setNotifyOnChange(true);
	      		
	      		}
	      	} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Exception e"+e.getMessage());
			}
	      }
	
	/**
	 * Goes to the map screen. If a back-stack entry tagged Tags.map exists, it pops back to it and
	 * keeps it; otherwise it puts a new MapFragment in the container and records it under that
	 * tag.
	 */
	public void Mapfraggment()
	{
		
		 FragmentManager fragmentManager = getFragmentManager();

		    if (!fragmentManager.popBackStackImmediate(Tags.map, 0)) {
		              //Fragment With Tag does not exist.

		        MapFragment fragment = new MapFragment();
		        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		        fragmentTransaction.replace(R.id.container_body
		               , fragment).addToBackStack(Tags.map);

		        fragmentTransaction.commit();
		    }

	}

}
