/*
 * Turns incoming Firebase Cloud Messaging pushes into background work and notifications.
 * onMessageReceived handles the two parts of a message separately. A non-empty data payload
 * enqueues a one-time MyWorker job through WorkManager. A notification payload is mapped by its
 * click action to a target activity and passed to showNotification. For the chat_group action it
 * first writes FORM into the PARAM_DATA_TEMPORARY preferences, which other screens share. Token
 * refreshes arrive in onNewToken and go to sendRegistrationTokenToServer, which here only logs.
 */
package com.lannebex.sports

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lannebex.sports.modules.home.ModHomePointReceiveActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.data)

            // No input data is attached to the work request, so the worker receives none of the
            // payload. A message carrying both parts runs this work and also shows a notification.
            val work = OneTimeWorkRequest.Builder(MyWorker::class.java)
                    .build()
            // beginWith followed by enqueue schedules this single request as a one-item chain.
            WorkManager.getInstance().beginWith(work).enqueue()

        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d("dfsgsfghf", "Message Notification Body: ${it.body}")
            // A notification is shown only when the title, click action and body are all non-null.
            // If any of them is missing, the payload is dropped after the log line.
            val titleString = it.title
            if (titleString != null) {
                val clickActionString = it.clickAction
                if (clickActionString != null) {
                    val body = it.body
                    if (body != null) {
                        var resultIntent:Intent
                        // Only send_point picks a different screen. chat_group, general and any
                        // unrecognised action all open MainActivity, and chat_group differs only
                        // by the FORM value stored first.
                        if(clickActionString == "chat_group") {
                            val sharedPref = applicationContext.getSharedPreferences("PARAM_DATA_TEMPORARY", 0)
                            val editor = sharedPref.edit()
                            editor.putString("FORM", "chat_group")
                            // commit() writes synchronously, so FORM is stored before the
                            // notification exists. SplashActivity clears this same preferences
                            // file when it is created.
                            editor.commit()


                            resultIntent = Intent(this, MainActivity::class.java)
                        } else if(clickActionString == "send_point") {
                            resultIntent = Intent(this, ModHomePointReceiveActivity::class.java)
                        } else if(clickActionString == "general") {
                            resultIntent = Intent(this, MainActivity::class.java)
                        } else {
                            resultIntent = Intent(this, MainActivity::class.java)
                        }
                        // NEW_TASK together with CLEAR_TASK makes a tap start the target as the
                        // only activity of a fresh task, discarding the app's existing back stack.
                        resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK


                        showNotification(body, resultIntent, titleString)
                    }
                }
            }
        }
    }

    /**
     * Called when the FCM registration token is updated.
     */
    override fun onNewToken(token: String) {
        Log.d("MyFirebaseMsgService", "Refreshed token")

        sendRegistrationTokenToServer(token)
    }

    private fun sendRegistrationTokenToServer(token: String) {
        Log.d("MyFirebaseMsgService", "sendRegistrationTokenToServer")
    }


    /**
     * Builds and posts one notification that opens resultIntent when tapped. The ID passed to
     * notify is fixed at 0, so each new message replaces the notification already showing instead
     * of stacking beside it.
     */
    fun showNotification(messageBody: String, resultIntent: Intent, title: String) {
        // Every notification shares request code 0. FLAG_ONE_SHOT lets the intent fire only once;
        // FLAG_IMMUTABLE is required from target SDK 31 on.
        val resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND)
        notificationBuilder.setSmallIcon(R.drawable.ic_badge)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(messageBody)
        notificationBuilder.setAutoCancel(true)
        // The pattern is a delay and then a vibration: wait 100 ms, then vibrate for 250 ms.
        notificationBuilder.setVibrate(longArrayOf(100, 250))
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setContentIntent(resultPendingIntent)
        //set the notification LIGHT
        val notificationLIGHT = Color.YELLOW
        val LED_ON_MS = 500
        val LED_OFF_MS = 5000
        // The light pulses yellow for 500 ms and stays off for 5000 ms in each cycle. On Android O
        // and later the channel's settings decide sound, vibration and lights, not these builder
        // values.
        notificationBuilder.setLights(notificationLIGHT, LED_ON_MS, LED_OFF_MS)

        val time = System.currentTimeMillis()
        notificationBuilder.setWhen(time)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not change its importance, so only
            // the first call registers it.
            val channel = NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }
}
