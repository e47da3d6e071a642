package com.example.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import androidhive.info.evmemex.Database.SQLiteHelper;
import androidhive.info.evmemex.SessionManger.FcmTokenManager;
import androidhive.info.evmemex.activity.SplashScreen;

import com.evmemex.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The app's push messages: keeps the FCM token that request 177 posts after a sign-in, and files
 * each push (data msg_id, title, message) for the map's badge and the inbox, which it tells to
 * reload, with a notification whose tap opens the inbox through SplashScreen.
 */
public class MessagingService extends FirebaseMessagingService {

	@Override
	public void onNewToken(String token) {
		new FcmTokenManager(this).FCM_TOEKNSAVE(token);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		SQLiteHelper helper = new SQLiteHelper(this);
		int id = helper.insertNotific(data.get("msg_id"), data.get("title"), data.get("message"));
		helper.close();
		sendBroadcast(new Intent("com.androidhive.pushnotifications.DISPLAY_MESSAGE"));

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("messages", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent open = new Intent(this, SplashScreen.class).putExtra("ID", id);
		manager.notify(id, new NotificationCompat.Builder(this, "messages")
				.setSmallIcon(R.drawable.reddot)
				.setContentTitle(data.get("title"))
				.setContentText(data.get("message"))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build());
	}
}
