/*
 * Shows the subscription plans fetched from the server as an expandable list and lets the user
 * switch plan, through Google Play billing for paid plans, a confirmation dialog for free ones, or
 * a promo code. onCreate reads the current plan id from the session, starts the plan-list request
 * and sets up billing. Each server reply comes back through onResponseReceived, which branches on
 * the request type to fill the plan list, fill one plan's service list, or save a newly active
 * plan. The plan maps, the selected index and the plan and user ids are static or shared fields,
 * so the adapter's click handlers, the response handler and the purchase callback all read and
 * overwrite the same state.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidhive.info.evmemex.SessionManger.PlanSession;
import androidhive.info.evmemex.adapter.PlansservicesAdapter;
import androidhive.info.evmemex.model.MymapItem;

import com.Image.ImageLoader;
import com.google.android.gms.maps.model.LatLng;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogText;
import com.evmemex.webservice.RequestManger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import util.IabHelper;
import util.IabResult;
import util.Purchase;

public class PlanActivity extends AbsActivity implements ResponseListener,View.OnClickListener {
	
	/**
	 * Row background colours by list position; only the first four rows get one.
	 */
	public static String[] colors ={"#D9538E","#E1B32C","#05A67D","#05BEC1"};
	/**
	 * Rows for the plan list, one map per plan, rebuilt on every all-plans response; PlanAdapter
	 * reads these maps by position.
	 */
	public static ArrayList<HashMap<String, String>> planlist;
	/**
	 * Service rows of the one plan whose details were last requested, cleared before each refill.
	 */
	public static ArrayList<HashMap<String, String>> planserlist;
	ListView list_plan;
	/**
	 * Not found in onCreate; the expand click in PlanAdapter points it at the tapped row's inner
	 * list, so a plan-details reply fills whichever row was expanded last.
	 */
	ListView list_planservicedes;
	private static final int server=0;
	private static final int request=1;
	Fragment fragment;
	LinearLayout plan_code;
	Context context;
	Button btn_next,btn_promocode;
	public static String resultTitle;
	public static String resultInfo;
	public static String resultExtra;
	public static int selectedpos;
	/**
	 * Zero-based position of the plan last tapped in the list; it starts as selectedplan minus
	 * one.
	 */
	public static int selecteddindex=0;
	 static String userid;
	Button btn_submit;
	private static final String appID = "YOUR_APP_ID";
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	IabHelper mHelper;
	EditText  ed_unlockcode,ed_unclockcode;
	/**
	 * Read by the submit button for plan_id and type.
	 */
	HashMap<String, String> temp = new HashMap<String, String>();
	/**
	 * Map of the plan last bound by getView or tapped; the purchase callback reads plan_id and
	 * type from it after the Play purchase screen closes.
	 */
	HashMap<String, String> plans = new HashMap<String, String>();
	static final String SKU_PROPLAN = "hmps_proplan";
	static final String SKU_TEST="com.evmemex.test6";
	static final String SKU_FREE="com.evmemex.planfree";
	/**
	 * Id of the user's current plan, -1 until read from the session; rows whose plan_id equals it
	 * are marked selected.
	 */
	static int selectedplan=-1;
	static String user_id;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

   static String currency="USD";
   static String receiverid="receiverid12";
   static String total="5";
   static String pname="plan";
   static String description="hjhjh";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_list);
		
		// Copied into a static so the adapter's handlers and the purchase callback can send it
		// with activation requests.
		user_id=AssignValues.userid;
		
		list_plan=(ListView)findViewById(R.id.list);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_next=(Button)findViewById(R.id.btn_next);
		btn_promocode=(Button)findViewById(R.id.btn_submitpromocode);
		
		ed_unclockcode=(EditText)findViewById(R.id.ed_unclockcode);
		plan_code=(LinearLayout)findViewById(R.id.plan_code);
		
		planlist=new ArrayList<HashMap<String,String>>();
		planserlist=new ArrayList<HashMap<String,String>>();
		
		// The launching intent must carry is_register; only the exact value "1" hides the
		// promo-code panel and labels the button NEXT.
		String isregistered=getIntent().getStringExtra("is_register");
		
		if(isregistered.equals("1"))
		{
			btn_next.setText("NEXT");
			
			plan_code.setVisibility(View.GONE);
		}
		else
		{
			plan_code.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.VISIBLE);
			btn_submit.setVisibility(View.GONE);
			btn_next.setText("BACK");
		}
		
		plansession=new PlanSession(PlanActivity.this);
		
		// The session's PLAN_ID must hold an integer string; plan ids are taken as starting at 1,
		// so plan id 3 gives list index 2.
		selectedplan=Integer.parseInt(plansessionmap.get(PlanSession.PLAN_ID));
		selecteddindex=selectedplan-1;
		
		// Runs asynchronously; the reply arrives in onResponseReceived as the all-plans request
		// type.
		RequestManger.get_all_plans(PlanActivity.this);
		System.out.println("selected plan "+selectedplan);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RequestManger.active_plan(PlanActivity.this,PlanActivity.user_id,temp.get("plan_id"),temp.get("type"));
			}
		});
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		btn_promocode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sends the typed code as is; a successful reply is handled in the promo-code
				// branch of onResponseReceived.
				RequestManger.active_plan_promocode(PlanActivity.this, PlanActivity.this.user_id,ed_unclockcode.getText().toString());
			}
	});
		
		
		 // Setup is asynchronous and its outcome is only logged, so a purchase can be launched
		 // before or without a successful setup.
		 mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
				    System.out.println("In-app Billing setup failed: " + result);
				} else {
					// IAB is fully set up.
				    System.out.println("In-app Billing is set up OK");
				}
			}
		});
	}
	protected static final int INITIALIZE_SUCCESS = 0;
    protected static final int INITIALIZE_FAILURE = 1;

	@Override
	public void onResponseReceived(JSONObject responseObj, int requestType) {
		JSONArray array;
		
		try
		{
			System.out.println("res "+responseObj);
			// Any status other than success is ignored, so the screen keeps whatever it showed
			// before.
			String status=responseObj.getString("status");
			if(status.equals("success"))
			{
				// list of all plans
				if(requestType==146)
				{
					 array=responseObj.getJSONArray("plans");
					 planlist.clear();
					 PlanAdapter adapter;
					 // Each plan gets is_selected "1" only when its numeric plan_id equals
					 // selectedplan, which getView uses to show the selected label instead of the
					 // update link.
					 for(int i=0;i<array.length();i++)
					 {
						HashMap<String,String> map=new HashMap<String, String>();
						JSONObject obj=new JSONObject();
						obj=array.getJSONObject(i);
						int plan_id=Integer.parseInt(obj.getString("plan_id"));
						String planname=obj.getString("name");
						String validity=obj.getString("validity");
						String name=obj.getString("name");
						String participant_count=obj.getString("participant_count");
						String description=obj.getString("description");
						String cost=obj.getString("cost");
						String type=obj.getString("type");
						
						map.put("plan_id",String.valueOf(plan_id));
					    map.put("planname",planname);
					    map.put("validity",validity);
					    map.put("name",name);
					    map.put("participant_count",participant_count);
					    map.put("description",description);
					    map.put("cost",cost);
					    map.put("type",type);
					    System.out.println("cost "+cost);
					    if(plan_id == selectedplan)
					    {
					    		map.put("is_selected","1");
					    }
					    
					    else
					    {
					    	map.put("is_selected","0");
					    }
					    planlist.add(map);
					 }
					
					 // A fresh adapter is built over the same planlist on each reply.
					 list_plan.setAdapter(null);
					 
					 adapter=new PlanAdapter(PlanActivity.this, planlist);
					 
					list_plan.setAdapter(adapter);
					
				}
				// services of one plan
				else if(requestType==158)
				{
					
					// This branch relies on list_planservicedes having been set by an expand click
					// first.
					planserlist.clear();
					JSONObject obj=new JSONObject();
					obj=responseObj.getJSONObject("plans");
					 
					array=obj.getJSONArray("access");
					
					for(int i=0;i<array.length();i++)
					{
						HashMap<String,String> map=new HashMap<String, String>();
						JSONObject ob=new JSONObject();
						ob=array.getJSONObject(i);
						String desc=ob.getString("access_key");
						String is_available=ob.getString("is_available");
						
						map.put("desc",desc);
						map.put("isavailable",is_available);
						planserlist.add(map);
					}
					
					PlansservicesAdapter adapter=new PlansservicesAdapter(PlanActivity.this, planserlist);
					
					list_planservicedes.setAdapter(adapter);
					
					// Height is 140 pixels per service row, so 5 services give 700 pixels, enough
					// to show every row inside the plan row without inner scrolling.
					list_planservicedes.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,planserlist.size()*140));
					
				}
				
				// plan activated
				else if(requestType==161)
				{
					
					JSONObject obj=new JSONObject();
					obj=responseObj.getJSONObject("plan_data");
					
					System.out.println("obj "+obj);
					
					String plan_id=obj.getString("plan_id");
					JSONArray deatil=obj.getJSONArray("detail");
					
					JSONObject obj1 = new JSONObject();
					
					// Only the first entry of detail is used for the plan name saved in the
					// session.
					obj1=deatil.getJSONObject(0);
					
					// Only the session is updated here; the list and selectedplan keep their
					// current values.
					plansession.SavePlanDetails(plan_id, obj1.getString("pname"));
				}
				// plan activated by promo code
				else if(requestType==159)
				{
					JSONObject obj=new JSONObject();
					obj=responseObj.getJSONObject("plan_data");
					
					System.out.println("obj "+obj);
					
					String plan_id=obj.getString("plan_id");
					JSONArray deatil=obj.getJSONArray("detail");
					
					JSONObject obj1 = new JSONObject();
					
					obj1=deatil.getJSONObject(0);
					
					// Unlike the plain activation branch, this one updates selectedplan and asks
					// for all plans again so the rebuilt rows move the selected label to the new
					// plan.
					selectedplan=Integer.parseInt(plan_id);
					plansession.SavePlanDetails(plan_id,obj1.getString("pname"));
					plan_code.setVisibility(View.VISIBLE);
					btn_submit.setVisibility(View.GONE);
					btn_next.setVisibility(View.VISIBLE);
					RequestManger.get_all_plans(PlanActivity.this);
				}
				}
		}
		catch(Exception e)
		{
			// Any missing key or unparsable number lands here and is only logged; rows added
			// before the failure stay in the list.
			System.out.println("Exception e "+e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Binds each plan map to a plan_singlen row with name, description, cost, a selected or update
	 * label and a collapsible list of that plan's services.
	 */
	public class PlanAdapter extends BaseAdapter {
		 
	    /** The activity. */
	    Activity activity;
	    public LatLng latlng;
	    public String username,join_key;
	    ImageView img_profile;
	    public ArrayList<MymapItem> arrayList;
	    ImageLoader imgLoader;
	    ArrayList<HashMap<String,String>> planslist;
	    /** The context. */
	    Context context;
	
	    public PlanAdapter(Activity act, ArrayList<HashMap<String,String>> planslist) {
		context = act;
		activity = act;
		this.planslist = planslist;
	
	    }
	 
	    @Override
	    public int getCount() {
	    	return planslist.size();
	    }
	    
	    @Override
	    public Object getItem(int position) {
		// Returns the position rather than the plan map.
		return position;
	    }
	 
	    @Override
	    public long getItemId(int position) {
		return position;
	    }
	 public class ViewHolder {
		 
		 public TextView txt_planname;
		 public TextView txt_plancost;
		 public ImageView img_expnad;
		 LinearLayout lin_back,plan_code;
		 public LinearLayout lin_unlock;
		 public RadioButton ra_plan;
		 public TextView txt_groupmem;
		 public TextView txt_plandesc,txt_planselected,txt_planupdate,txt_futerplan;
		    }
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	   
			 // A new holder is made and every view looked up again on each call, even when
			 // convertView is reused; the stored tag is not read back.
			 ViewHolder viewHolder=new ViewHolder();
			
	    	if (convertView == null) {
	    		
	    		
	 		    LayoutInflater mInflater = (LayoutInflater)
	    		    	  activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	    		    	convertView = mInflater.inflate(R.layout.plan_singlen, null);
	    		
	    	}
	    	
	    	viewHolder.txt_plancost=(TextView) convertView.findViewById(R.id.txt_plancost);
	    	viewHolder.txt_planname=(TextView) convertView.findViewById(R.id.txt_planame);
	    	viewHolder.txt_plandesc=(TextView) convertView.findViewById(R.id.txt_plandesc);
	    	viewHolder.lin_back=(LinearLayout) convertView.findViewById(R.id.lin_planlst);
	    	
	    	final ListView list_services=(ListView) convertView.findViewById(R.id.list_plans);
	    	viewHolder.img_expnad=(ImageView) convertView.findViewById(R.id.img_expnad);
	    	viewHolder.ra_plan=(RadioButton) convertView.findViewById(R.id.ra_plan);
	    	viewHolder.plan_code=(LinearLayout) convertView.findViewById(R.id.plan_code);
	    	
	    	viewHolder.lin_unlock=(LinearLayout) convertView.findViewById(R.id.plan_code);
	    	viewHolder.txt_planselected=(TextView) convertView.findViewById(R.id.txt_planselected);
	    	viewHolder.txt_planupdate=(TextView) convertView.findViewById(R.id.txt_planupdate);
	    	
	    	convertView.setTag(viewHolder);
	    		
	    	// Also overwrites the shared plans field, so whichever row was bound last is what
	    	// plans holds until a click sets it.
	    	plans= (HashMap<String, String>) planslist.get(position);
	    	
	    	viewHolder.txt_planname.setText(plans.get("planname"));
	    	viewHolder.txt_plandesc.setText("("+plans.get("description")+")");
	    	viewHolder.txt_plancost.setText("$"+plans.get("cost"));
	    	// Rows from position 4 on keep the background the view already has.
	    	if(position<colors.length)
	    	viewHolder.lin_back.setBackgroundColor(Color.parseColor(colors[position]));
	    	// Positions go into the view tags so each click handler can find its plan in
	    	// planslist.
	    	viewHolder.img_expnad.setTag(position);
	    	viewHolder.ra_plan.setTag(position);
	    	viewHolder.txt_planupdate.setTag(position);
	    	viewHolder.txt_planselected.setTag(position);
	    	if(plans.get("is_selected").equals("1"))
	    	{
	    		viewHolder.txt_planselected.setVisibility(View.VISIBLE);
	    		viewHolder.txt_planupdate.setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    		viewHolder.txt_planselected.setVisibility(View.GONE);
	    		viewHolder.txt_planupdate.setVisibility(View.VISIBLE);
	    	}
			
	    	
	    	viewHolder.img_expnad.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos=(Integer)v.getTag();
					selecteddindex=pos;
					list_planservicedes=list_services;
				// Tapping collapses an open service list; tapping a closed one requests that
				// plan's details and shows the list at once, to be filled when the reply arrives.
				if(	list_services.getVisibility()==View.VISIBLE)
				{
					list_services.setVisibility(View.GONE);
				}
				else
				{
					plans=(HashMap<String, String>) planslist.get(selecteddindex);
					
					System.out.println("plan"+plans.get("plan_id"));
					
					RequestManger.get_plandetails(activity,plans.get("plan_id"));
				
					list_planservicedes.setVisibility(View.VISIBLE);
				}
				}
			});
	    
	    		viewHolder.txt_planupdate.setOnClickListener(new View.OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				int pos=(Integer)v.getTag();
	    				selecteddindex=pos;
	    					plans=(HashMap<String, String>) planslist.get(selecteddindex);
	    				// The check is an exact string match, so a cost of "0" is free while
	    				// "0.00" would still start a purchase.
	    				if(!plans.get("cost").equals("0"))
	    		    	{
    				    String payload = "";
    		    		
	    					// Every paid plan is bought under the same SKU_PROPLAN product.
	    					mHelper.launchPurchaseFlow(PlanActivity.this, SKU_PROPLAN, RC_REQUEST,mPurchaseFinishedListener, payload);
	    		    	}
	    				else{
	    					// Free plans skip billing: the id is stored and the rows redrawn
	    					// before the dialog asks to update the plan.
	    					selectedplan=Integer.parseInt(plans.get("plan_id"));
	    		    		notifyDataSetChanged();
	    		    		AlertDialogText alert=new AlertDialogText();
	    		    		alert.UpdatePlan(PlanActivity.this,PlanActivity.user_id,plans.get("plan_id"),plans.get("type"));
	    				}
	    			}
	    	});
	    		
	    	
	    	return convertView;
	
	    }

	
	}

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // quit if the helper is gone
            if (mHelper == null) return;

            // An "Item Already Owned" failure is treated as a paid purchase and leads to the same
            // update dialog as a free plan; any other failure ends here silently.
            if (result.isFailure()) {
            	System.out.println("failure"+IabHelper.response);
            	if (IabHelper.response.equals("7:Item Already Owned"))
            	{
            		AlertDialogText alert=new AlertDialogText();
    	    		alert.UpdatePlan(PlanActivity.this,PlanActivity.user_id,plans.get("plan_id"),plans.get("type"));
            	}
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
               System.out.println("verify developer payload failure");
                return;
            }

            System.out.println("Herer "+purchase.getSku());
            
             // Only the SKU_PROPLAN product activates a plan, using plans as it stands when the
             // callback runs; the reply comes back through the plan-activated branch.
             if(purchase.getSku().equals(SKU_PROPLAN)){
            	RequestManger.active_plan(PlanActivity.this, PlanActivity.user_id,plans.get("plan_id"),plans.get("type"));
            }
        }
    };

    /** 
     * Accepts every purchase; the developer payload is read but not checked.
     */
    
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        return true;
    }

   
   /**
    * Purchase results return through this method, so the helper must see them first for
    * mPurchaseFinishedListener to be called.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   	System.out.println("sctivity result "+resultCode);
       if (mHelper == null) return;

       // Pass on the activity result to the helper for handling
       if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
           // not handled by the helper
           super.onActivityResult(requestCode, resultCode, data);
           System.out.println("activity result "+data);
       }
   }
}
