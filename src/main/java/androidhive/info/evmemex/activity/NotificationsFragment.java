/*
 * Shows the signed-in user's notifications in a list loaded from the server, and reloads it when a
 * push broadcast arrives, after a message is marked viewed, and after an allow request is
 * approved. Each server reply comes back through onResponseReceived, keyed by request type. A
 * user_notifications reply is parsed into string maps in the static notificationlist, and the
 * inner Notification adapter is bound to that list. Tapping a row opens the ShowView dialog, which
 * offers mark-viewed, delete, reply and share actions. The allow click and the approval reply
 * share the msgg_id field. UploadFile sends a local file over FTP and then posts a group message
 * that points to it.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.evmemex.Database.SQLiteHelper;
import androidhive.info.evmemex.SessionManger.JoineMapDetails;
import androidhive.info.evmemex.SessionManger.LoginDetails;
import androidhive.info.evmemex.common.AlertDialogues;
import androidhive.info.evmemex.common.FileuploadVarible;
import androidhive.info.evmemex.model.MymapItem;

import com.Image.ImageLoader;
import com.google.android.gms.maps.model.LatLng;
import com.evmemex.Interface.ResponseListener;
import com.evmemex.R;
import com.evmemex.common.AlertDialogManager;
import com.evmemex.common.Appstate;
import com.evmemex.common.DeviceIdGen;
import com.evmemex.webservice.Constants;
import com.evmemex.webservice.RequestManger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.jibble.simpleftp.SimpleFTP;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes itself as the listener to every RequestManger call it makes, so all replies, including
 * those for requests started by the adapter, arrive in onResponseReceived and are told apart by
 * requestType.
 */
public class NotificationsFragment  extends AbsFragment implements ResponseListener, View.OnClickListener{
    ListView list_notifications;
    String user_id;
    LinearLayout lin_sendmsg;
    Activity activity;
    private ProgressDialog pDialog;
    Fragment fragment;
    /**
     * A static list that is recreated in each onCreate and cleared and refilled on each list
     * reply. Both the adapter and ShowView index into it by row position, so a position is only
     * valid against the most recent fill.
     */
    public static ArrayList<HashMap<String, String>> notificationlist;
    Context context;
    /**
     * When another screen sets this to true before the fragment is created, onCreate opens
     * SendMessage at once and resets it, so the jump happens only once.
     */
    public static Boolean is_openaddmsg=false;
    TextView txt_sendimg;
    SQLiteHelper helper;
    String userfilesmall,userfile;
    AlertDialogues alertDialogues;
    ImageView img_preview;
    ImageView iimg_cameraupload,img_fileupload,img_imageupload;
    String messageshared;
    /**
     * Written by the adapter's allow click and read when the approve_allow_denyreq reply arrives,
     * to mark that same message as viewed.
     */
    String msgg_id;
    /**
     * Becomes true only after a crop result succeeds in onActivityResult.
     */
    private boolean fileselected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginsessionmap =loginsession.getProfile();
        user_id = loginsessionmap.get(LoginDetails.USER_ID);
        activity = getActivity();
        fragment=this;
        helper=new SQLiteHelper(getActivity());
        helper.DeleteNotific();
        context =activity;
        notificationlist = new ArrayList<HashMap<String, String>>();
        MainActivity.currentposition =5;
        // Every broadcast with this action triggers a full reload of the list. The registration is
        // paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(pushReceiver, new IntentFilter("com.androidhive.pushnotifications.DISPLAY_MESSAGE"));
        // The first load starts here. Its reply is handled by the user_notifications branch of
        // onResponseReceived, which writes to list_notifications, the view assigned in
        // onCreateView.
        RequestManger.user_notifications(activity,user_id,fragment);
        alertDialogues=new AlertDialogues(context,getActivity());
        // Checked after alertDialogues is built and before pDialog exists. It opens the send
        // screen immediately and resets the flag.
        if(is_openaddmsg)
        {
            sendGroupmsg();
            is_openaddmsg=false;
        }
        // The one progress dialog that UploadFile shows in onPreExecute and hides in
        // onPostExecute.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Save profile...");
        pDialog.setCancelable(false);
        // Read back only as a log line inside UploadFile.doInBackground.
        AssignValues.fileuploadtype="filesharing";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_list, container, false);
        list_notifications=(ListView)rootView.findViewById(R.id.list_notifications);
        lin_sendmsg=(LinearLayout)rootView.findViewById(R.id.lin_sendmsg);
        // A tap on this strip goes through onClick to sendGroupmsg.
        lin_sendmsg.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    public void onResponseReceived(JSONObject responseObj, int requestType) {
        try {
            System.out.println("response " + responseObj);
            String status = responseObj.getString("status");
            if (status.equals("success")) {
                // notification list loaded
                if (requestType == Constants.user_notifications) {
                    // Clearing first keeps entries from duplicating when the list is reloaded by a
                    // push, a view update or an approval.
                    notificationlist.clear();
                    JSONArray message_list = responseObj.getJSONArray("message_list");

                    for (int i = 0; i < message_list.length(); i++) {
                        JSONObject s = message_list.getJSONObject(i);

                        String msg_id = s.getString("msg_id");
                        String user_id = s.getString("user_id");
                        String message = s.getString("message");

                        // The "message" field holds a JSON string of its own, so it is parsed a
                        // second time to reach method, msg, image and the id fields.
                        JSONObject Jobje = new JSONObject(message);

                        String method = Jobje.getString("method");
                        HashMap<String, String> mp=new HashMap<String,String>();
                        mp.put("msg_id",msg_id);
                        mp.put("user_id",user_id);

                      // Group messages carry a sender instead of default_id and join_key. The
                      // sender is stored under default_id so the adapter and ShowView read a
                      // single key, and these maps get no join_key entry.
                      if(method.equals("send_message_to_group_members")){
                            String sender=Jobje.getString("sender");
                            mp.put("default_id",sender);
                        }else {

                          // Every other method must supply both default_id and join_key. If either
                          // is missing, getString throws and the rest of the list is not parsed.
                          String default_id=Jobje.getString("default_id");
                            mp.put("default_id",default_id);
                            String join_key=Jobje.getString("join_key");
                            mp.put("join_key",join_key);
                        }

                        String msg=Jobje.getString("msg");
                        String is_viewed=s.getString("is_viewed");
                        String date_created=s.getString("date_created");
                        mp.put("method",method);
                        mp.put("msg",msg);
                        mp.put("is_viewed",is_viewed);
                        mp.put("date_created",date_created);
                        // Every entry must have an image field. An empty string means there is no
                        // attachment, and both the adapter and ShowView test for exactly that.
                        mp.put("image",Jobje.getString("image"));
                        System.out.println("image " + Jobje.getString("image"));

                        notificationlist.add(mp);
                    }
                    // A new adapter is built for every reply. frag is set so that allow clicks
                    // started inside the adapter send their approval replies back to this
                    // fragment.
                    Notification adapter=new Notification(activity,notificationlist);
                    adapter.frag=fragment;
                    list_notifications.setAdapter(adapter);
                }
                else if (requestType == Constants.update_notification_view) {
                    // Once a message is marked viewed, the list is fetched again so its row
                    // switches to the read background.
                    RequestManger.user_notifications(activity,this.user_id,fragment);
                }

                else if (requestType == Constants.approve_allow_denyreq) {
                    // mark the message that was acted on as viewed
                    RequestManger.update_notification_view(activity,msgg_id,fragment);
                }
            }
        }
        catch(Exception e)
        {
            System.out.println("Exception e " + e.getMessage());
        }
    }
    @Override
    public void onClick(View v) {
        // lin_sendmsg is the only view whose click listener is set to this fragment.
        switch (v.getId()) {
            case R.id.lin_sendmsg:
                sendGroupmsg();
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branches are tested in order: crop success, crop error for any request code, then
        // 201 (picked file shown as a preview), 301 (picked file, no preview), and 101 (bitmap
        // sent through the cropper). The cropper's result comes back here as UCrop.REQUEST_CROP.
        if(resultCode==Activity.RESULT_OK&&requestCode==UCrop.REQUEST_CROP){
            Uri mImageCaptureUri= UCrop.getOutput(data);
            img_preview.setImageURI(mImageCaptureUri);
            img_preview.setVisibility(View.VISIBLE);
            txt_sendimg.setVisibility(View.VISIBLE);
            System.out.println("uri "+mImageCaptureUri);
            // The upload path comes from FileuploadVarible.f. The crop output URI is used only for
            // the preview.
            userfile=FileuploadVarible.f.getAbsolutePath();
            fileselected=true;
        } else if(resultCode==UCrop.RESULT_ERROR)
        {
            Throwable cropError= UCrop.getError(data);
            System.out.println("crop image error "+cropError);
        }

        else  if (requestCode == 201 && resultCode == Activity.RESULT_OK&&data!=null) {
            // The path is taken from the returned URI and the URI is also kept in the static
            // AlertDialogues.uri, so other code can reach the chosen file.
            userfile = data.getData().getPath();
            AlertDialogues.uri = data.getData();
            img_preview.setImageURI(AlertDialogues.uri);
            img_preview.setVisibility(View.VISIBLE);
            txt_sendimg.setVisibility(View.VISIBLE);
        } else if (requestCode == 301 && resultCode == Activity.RESULT_OK && data != null) {
            userfile = data.getData().getPath();
            AlertDialogues.uri = data.getData();
            txt_sendimg.setVisibility(View.VISIBLE);
            System.out.println(userfile);
            System.out.println("userid" + Appstate.user_id);
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Reads the Bitmap from the "data" extra, stores it as an image URI through
            // alertDialogues.getImageUri, and hands that URI to UCrop.
            Bitmap photo = (Bitmap) data.getExtras().get("data");

            Uri tempUri = alertDialogues.getImageUri(getActivity(), photo);

            // A 9:9 ratio gives a square crop, and the output is capped at 100×100, so a 400×400
            // crop is scaled down to 100×100. start(getContext(), this) returns the result to this
            // fragment's onActivityResult.
            UCrop.of(tempUri, Uri.parse(AlertDialogues.Getfile()))
                    .withAspectRatio(9, 9)
                    .withMaxResultSize(100, 100)
                    .start(getContext(), this);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate. Without it the receiver would keep
        // firing after the fragment is gone.
        getActivity().unregisterReceiver(pushReceiver);
    }
    /**
     * The intent's contents are not read. Any matching broadcast simply reloads the whole list for
     * user_id.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("pushReceiver", "onReceive");
            System.out.println("notifications "+intent);
            RequestManger.user_notifications(activity,user_id,fragment);
        }
    };
    /**
     * Copies AssignValues.join_key into Appstate.joinkey and saves it through JoineMapDetails
     * before SendMessage starts, so the key is in place when that screen opens.
     */
    public void sendGroupmsg()
    {
        Appstate.joinkey=AssignValues.join_key;
        JoineMapDetails joinmap=new JoineMapDetails(getActivity());
        joinmap.SaveDetail(Appstate.joinkey);
        Intent in=new Intent(getActivity(),SendMessage.class);
        startActivity(in);
    }

    /**
     * Builds a modal dialog for the entry at posisiton in notificationlist. The position comes
     * from the tags the adapter sets on each row, so it must match the current list.
     */
    public void ShowView(int posisiton)
    {
        final HashMap<String, String> resultp = notificationlist.get(posisiton);
        LayoutInflater inflaters = LayoutInflater.from(activity);

        View n_view = inflaters.inflate(R.layout.notification_view, null);
        LinearLayout lin_filelink=(LinearLayout) n_view.findViewById(R.id.lin_filelink);
        TextView txt_file=(TextView)n_view.findViewById(R.id.txt_file);
        TextView txt_default=(TextView)n_view.findViewById(R.id.txt_default);
        TextView txt_group=(TextView)n_view.findViewById(R.id.txt_group);
        TextView txt_method=(TextView)n_view.findViewById(R.id.txt_method);
        TextView txt_msg=(TextView)n_view.findViewById(R.id.txt_msg);
        Button btn_ok=(Button)n_view.findViewById(R.id.btn_ok);
        Button btn_delete=(Button)n_view.findViewById(R.id.btn_delete);
        Button btn_reply=(Button)n_view.findViewById(R.id.btn_reply);
        Button btn_share=(Button)n_view.findViewById(R.id.btn_share);

        txt_default.setText(resultp.get("default_id"));
        txt_group.setText(resultp.get("join_key"));
        txt_method.setText(resultp.get("method"));
        txt_msg.setText(resultp.get("msg"));
        // messageshared is a field that is overwritten on each call. The share button reads it
        // when clicked, so it holds the text of the dialog most recently opened. The file link
        // line is added only when image is not empty.
        if(!resultp.get("image").equals(""))
        {
            messageshared = "Default_ID "+resultp.get("default_id")
                    +"\nGroup_Name "+resultp.get("join_key")
                    +"\nMethod_Name "+resultp.get("method")
                    +"\nMessage "+resultp.get("msg")
                    +"\nFile Link "+resultp.get("image");
        }
        else {
            messageshared = "Default_ID "+resultp.get("default_id")
                    +"\nGroup_Name "+resultp.get("join_key")
                    +"\nMethod_Name "+resultp.get("method")
                    +"\nMessage "+resultp.get("msg")+"\n";
        }
        System.out.println("message "+messageshared);
        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(context);
        alertDialogBuild.setView(n_view);
        final AlertDialog alertdialog = alertDialogBuild.create();
        // Because the dialog cannot be cancelled, only one of its four buttons can close it.
        alertdialog.setCancelable(false);
        final String msg_id=resultp.get("msg_id");
        final String userId=resultp.get("user_id");
        final String is_viewed=resultp.get("is_viewed");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                // A view update is sent only for unread entries ("0"). Pressing OK on an already
                // read entry just closes the dialog.
                if(is_viewed.equals("0"))
                {
                    RequestManger.update_notification_view(activity,msg_id,fragment);
                }
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertdialog.dismiss();
                // The delete request is sent with this fragment as its listener. Its reply arrives
                // in onResponseReceived.
                RequestManger.delete_notification_view(activity,msg_id,fragment);
            }
        });
        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                sendGroupmsg();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                // Sends messageshared as an HTML-typed text share. The chooser lets the user pick
                // which app receives it.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/html");
                System.out.println("message "+messageshared);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, messageshared);

                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });

        if(!resultp.get("image").equals(""))
        {
            String ext=resultp.get("image").substring(resultp.get("image").lastIndexOf("."));
            txt_file.setText(resultp.get("image"));
            lin_filelink.setVisibility(View.VISIBLE);
            // This second setText replaces the plain text set just above. Html.fromHtml together
            // with LinkMovementMethod makes any anchor markup in the value tappable.
            txt_file.setText(Html.fromHtml(resultp.get("image")));
            txt_file.setMovementMethod(LinkMovementMethod.getInstance());
            txt_file.setClickable(true);
        }
        else
        {
            lin_filelink.setVisibility(View.GONE);
        }


        alertdialog.show();

    }

    /**
     * Binds each notificationlist map to a row. Taps on the text or thumbnail go to the outer
     * ShowView, the file icon opens ViewData, and the allow label starts the approval flow through
     * RequestManger with frag as the listener.
     */
    public class Notification extends BaseAdapter {
        Context context;
        Activity activity;
        /**
         * Shared by every row and overwritten in each getView call. Click handlers therefore
         * reload the entry from the clicked view's position tag instead of trusting this field.
         */
        HashMap<String, String> resultp = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> notifications;
        ImageLoader imgLoader;
        public String join_key,username, msg_id,user_id;
        public LatLng latlng;
        public Fragment frag;
        public ArrayList<MymapItem> arrayList;
        ImageView img_profile;

        public Notification(Activity context, ArrayList<HashMap<String, String>> notifications) {
            super();
            this.context = context;
            this.activity = context;
            this.notifications = notifications;

        }

        public int getCount()
        {
            return notifications.size();
        }

        public Object getItem(int position)
        {
            // Returns the position itself, not the map. Row data is read directly from
            // notifications by index.
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public class ViewHolder
        {
            public TextView txt_notification,txt_defaultid,txt_time,txt_allow,txt_deny,txt_filename;
            public ImageView img_view,img_icon;
            LinearLayout lin_allow_deny,lin_back;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Recycled rows keep whatever visibility and colour they had before, so every branch
            // below sets these explicitly for the row being bound.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.notifications, null);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.txt_notification = (TextView) convertView.findViewById(R.id.txt_notification);
            viewHolder.txt_defaultid= (TextView) convertView.findViewById(R.id.txt_defaultid);
            viewHolder.txt_time=(TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.lin_back = (LinearLayout) convertView.findViewById(R.id.lin_back);
            viewHolder.lin_allow_deny=(LinearLayout) convertView.findViewById(R.id.lin_allow_deny);
            viewHolder.txt_allow=(TextView)convertView.findViewById(R.id.txt_allow);
            viewHolder.txt_deny=(TextView)convertView.findViewById(R.id.txt_deny);
            viewHolder.img_view=(ImageView)convertView.findViewById(R.id.img_view);
            viewHolder.img_icon=(ImageView)convertView.findViewById(R.id.img_icon);
            viewHolder.txt_filename=(TextView)convertView.findViewById(R.id.txt_filename);
            resultp = notifications.get(position);

            // unread notifications get a white background
            if (resultp.get("is_viewed").equals("0"))
            {
                viewHolder.lin_back.setBackgroundColor(Color.parseColor("#FFFFFF"));
                if(resultp.get("method").equals("allow_deny_send_notification"))
                {
                    viewHolder.lin_allow_deny.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                viewHolder.lin_back.setBackgroundColor(Color.parseColor("#EEEEEE"));
                viewHolder.lin_allow_deny.setVisibility(View.GONE);

            }
            // msg is rendered as HTML, and LinkMovementMethod makes its links tappable. Because
            // the view is also clickable, a tap outside a link reaches the ShowView listener set
            // below.
            viewHolder.txt_notification.setText(Html.fromHtml(resultp.get("msg")));
            viewHolder.txt_notification.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.txt_notification.setClickable(true);
            // Position tags let the listeners below find the tapped row's entry when the click
            // happens, even after the row has been recycled.
            viewHolder.txt_notification.setTag(position);

            viewHolder.txt_defaultid.setText(resultp.get("default_id"));
            // date_created must be a numeric string. Long.parseLong throws on anything else, which
            // aborts binding this row.
            viewHolder.txt_time.setText(MethodsManager.getDateCurrentTimeZone(Long.parseLong(resultp.get("date_created"))));


            viewHolder.txt_allow.setTag(position);
            viewHolder.img_view.setTag(position);


            // The extension is taken from the last '.', so the value must contain one; otherwise
            // lastIndexOf returns -1 and substring throws. For example ".../file.pdf" gives
            // ".pdf". The comparison is case-sensitive, so ".JPG" falls through to the play icon.
            if(!resultp.get("image").equals("")) {
                String ext = resultp.get("image").substring(resultp.get("image").lastIndexOf("."));
                if (ext.equals(".jpg") || ext.equals(".png")) {
                    System.out.println("extension " + ext);
                    // Both the network cache and the memory cache are skipped, so the image is
                    // downloaded again every time the row is bound.
                    Picasso.with(context)
                            .load(resultp.get("image"))
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)

                            .into(viewHolder.img_view);
                    viewHolder.img_view.setVisibility(View.VISIBLE);
                    viewHolder.txt_filename.setVisibility(View.GONE);
                    viewHolder.img_icon.setVisibility(View.GONE);

                } else {

                    // Only ".pdf" gets the document icon. Every other extension that is not an
                    // image gets the play icon.
                    if (ext.equals(".pdf")) {
                        viewHolder.img_icon.setImageResource(R.drawable.pdf);
                    } else {
                        viewHolder.img_icon.setImageResource(R.drawable.play);
                    }
                    viewHolder.txt_filename.setTag(position);
                    viewHolder.img_icon.setTag(position);
                    viewHolder.txt_filename.setText(resultp.get("image"));
                    viewHolder.txt_filename.setVisibility(View.VISIBLE);
                    viewHolder.img_view.setVisibility(View.GONE);
                    viewHolder.img_icon.setVisibility(View.VISIBLE);

                    // Opens ViewData with the entry's image value as the "filename" extra, using
                    // the icon's position tag to find the entry.
                    viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intenthelp = new Intent(activity, ViewData.class);
                            int pos = (int) v.getTag();
                            resultp = notifications.get(pos);
                            System.out.println("file "+resultp.get("image"));

                            intenthelp.putExtra("filename", resultp.get("image"));

                            activity.startActivity(intenthelp);
                        }
                    });


                }
            }
            else
            {
                viewHolder.img_view.setVisibility(View.GONE);
            }
            viewHolder.txt_allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the message id in the outer msgg_id before sending the approval, so
                    // the approve_allow_denyreq reply can mark that message as viewed.
                    int pos = (int) v.getTag();
                    resultp = notifications.get(pos);
                    msg_id = resultp.get("msg_id");
                    msgg_id=msg_id;
                    RequestManger.approve_map_admin(activity, frag, resultp.get("user_id"), resultp.get("join_key"));

                }
            });
            // Hides the strip again for any other method, in case a recycled row still shows it
            // from an earlier entry.
            if(!resultp.get("method").equals("allow_deny_send_notification"))
            {
                viewHolder.lin_allow_deny.setVisibility(View.GONE);
            }
            // The text and the thumbnail both open the same detail dialog for the tagged position.
            viewHolder.txt_notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos=(int)v.getTag();
                    ShowView(pos);
                }
            });
            viewHolder.img_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos=(int)v.getTag();
                    ShowView(pos);
                }
            });


            return convertView;
        }

    }
    /**
     * Runs with execute(localPath). In the background it connects, logs in, switches to the upload
     * directory and stores the file. The result is true only when storeFile reports success.
     * onPostExecute then posts a group message that points to the stored file.
     */
    public class UploadFile extends AsyncTask<String, Void, Boolean>{
        String sourcePath;
        SimpleFTP ftp;
        Boolean status=false;

        @Override
        protected Boolean doInBackground(String... params) {

                    FTPClient ftpClient = new FTPClient();
                    InputStream inputStream = null;

                    sourcePath = params[0];
                    try {
                        // Any IOException from connecting through storing is caught below, which
                        // leaves status false and leads to the error alert.
                        ftpClient.connect(DeviceIdGen.host, DeviceIdGen.port);
                        ftpClient.login(DeviceIdGen.user, DeviceIdGen.pass);
                        // In passive mode the client opens the data connection itself, which works
                        // when the device cannot accept incoming connections.
                        ftpClient.enterLocalPassiveMode();
                        ftpClient.changeWorkingDirectory("heresmygps/assets/uploads/profile/resize/");
                        // Binary mode sends the bytes unchanged. ASCII mode would rewrite line
                        // endings in image or PDF data.
                        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                        File firstLocalFile = new File(params[0]);

                        System.out.println("file upload type " + AssignValues.fileuploadtype);

                        // a name with no dot has no extension
                        String ext = firstLocalFile.getName().contains(".") ? firstLocalFile.getName().substring(firstLocalFile.getName().lastIndexOf(".")) : "";


                        String firstRemoteFile = "";

                            // The remote name is the user id, an underscore, the current
                            // milliseconds and the extension. For example, user "42" at 123456 ms
                            // with ".jpg" gives "42_123456.jpg".
                            firstRemoteFile = AssignValues.userid + "_"+ String.valueOf(System.currentTimeMillis())+ext;

                        // Stored statically so onPostExecute can build the server-side path after
                        // the background thread finishes.
                        FileuploadVarible.filename = firstRemoteFile;

                        System.out.println("filename " + firstRemoteFile);
                        inputStream = new FileInputStream(firstLocalFile);

                        System.out.println("Start uploading first file");
                        boolean done = ftpClient.storeFile(firstRemoteFile, inputStream);
                        System.out.println("Done " + done);

                        if (done) {
                            status = true;
                        }
                        // disconnect clears isConnected, so the same check in finally does not log
                        // out a second time after a successful upload.
                        if (ftpClient.isConnected()) {
                            ftpClient.logout();
                            ftpClient.disconnect();
                        }
                    } catch (IOException ex) {
                        System.out.println("Error: " + ex.getMessage());
                        ex.printStackTrace();
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (ftpClient.isConnected()) {
                                ftpClient.logout();
                                ftpClient.disconnect();
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            System.out.println("Exception	 " + ex.getMessage());

                        }

            }
            return  status;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            hideProgressDialog();

            if (s) {
                String imagepath = "assets/uploads/profile/resize/" + FileuploadVarible.filename;
                RequestManger.add_group_message(getActivity(), AssignValues.userid, AssignValues.join_key, "", imagepath,NotificationsFragment.this );
            } else {
                new AlertDialogManager().showAlertDialog(context, "Error!", "File upload fails", true);
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog created in onCreate before the background work starts.
            showProgressDialog();
        }
        private void showProgressDialog() {
            // The isShowing checks stop a second show or dismiss when the dialog is already in
            // that state.
            if (!pDialog.isShowing())
                pDialog.show();
        }
        private void hideProgressDialog() {

            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }
}
