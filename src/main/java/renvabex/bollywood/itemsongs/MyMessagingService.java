/*
 * Handles incoming Firebase push messages. It reads the notification fields from the data payload
 * and downloads the optional image on the thread that delivered the message. About five seconds
 * later, a one-shot Timer passes a Runnable that calls showNotification to zzahn.a.
 * showNotification picks one of three notification styles from whether the big title is empty and
 * whether an image was fetched. The open type then decides between posting that notification and
 * opening an activity or link at once. downloadBitmap returns null on any failure, which steers
 * showNotification to a style without a picture.
 */
package renvabex.bollywood.itemsongs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.internal.zzahn;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Firebase messaging service class
 */
public class MyMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Only logged; the fields below are read from the data map whether or not this branch
            // runs, so a message with an empty data map leaves every field null.
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The notification payload's body is only logged; the title and text the user sees
            // come from the data keys read next.
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Each field is looked up by key in the data map, and a missing key gives null. The keys
        // b_t, b_link and o fill bigTitle, link and openType, which drive all the branching in
        // showNotification.
        final String title = remoteMessage.getData().get("title");
        final String body = remoteMessage.getData().get("message");
        final String imageUrl = remoteMessage.getData().get("image");
        final String bigTitle = remoteMessage.getData().get("b_t");
        final String link = remoteMessage.getData().get("b_link");
        final String openType = remoteMessage.getData().get("o");

        // Fetched before the delay, so the network call blocks onMessageReceived until it returns.
        // A null or unreadable URL gives a null bitmap here rather than an exception.
        final Bitmap image = downloadBitmap(imageUrl);

        // Captures the six values so the delayed task can build the notification later without
        // going back to the RemoteMessage.
        Runnable runnable = new Runnable() {
            public void run() {
                showNotification(title, body, image, bigTitle, link, openType);
            }
        };

        // Runs on the Timer's own thread and hands the runnable to zzahn.a instead of running it
        // there, then ends that thread.
        final Timer timer = new Timer();
        TimerTask showTask = new TimerTask() {
            @Override
            public void run() {
                zzahn.a(runnable);
                timer.cancel();
            }
        };

        // The task fires once after 5000 ms; because it cancels its own timer, the Timer thread
        // ends after that single run.
        timer.schedule(showTask, 5000);
    }

    /**
     * Chooses a style from two inputs: an empty bigTitle with an image gives a big-picture
     * notification, no image gives a plain one, and a non-empty bigTitle with an image gives the
     * custom expanded layout. In every style openType then decides: "0" or any unrecognised value
     * posts the notification and returns, "1" falls through to start MainActivity directly, and
     * "2" tries to open link at once without posting anything.
     */
    private void showNotification(String title, String body, Bitmap bitmap, String bigTitle, String link, String openType) {
        Intent intent;
        // Example: bigTitle "" with a bitmap enters here and takes the big-picture branch;
        // bigTitle "Hi" with no bitmap also enters here but takes the plain branch further down.
        if (bigTitle.equals("") || bitmap == null) {

            if (bigTitle.equals("") && bitmap != null) {
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 with FLAG_ONE_SHOT makes the tap intent usable once; all three
                // styles use the same request code.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this)
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setStyle(new NotificationCompat.BigPictureStyle()
                                        .setSummaryText(body)
                                        .bigPicture(bitmap))
                                .setAutoCancel(true)
                                .setSound(defaultSound)
                                .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


                // Equality with "0" already implies a non-empty string, so this test reduces to
                // openType equals "0".
                if (!openType.equals("") && openType.equals("0")) {

                    // Every post in this method uses ID 0, so a newer message replaces the
                    // previous notification instead of appearing beside it.
                    notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
                    return;

                } else if (!openType.equals("") && openType.equals("1")) {

                    // Open type "1" shows no notification. It swaps intent for one targeting
                    // MainActivity, and the startActivity at the end of the method launches it
                    // from this service, which is why FLAG_ACTIVITY_NEW_TASK is set.
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                } else if (!openType.equals("") && openType.equals("2")) {
                    try {
                        String urlString = "" + link.charAt(0) + link.charAt(1) + link.charAt(2) + link.charAt(3);
                        if (urlString.equals("http")) {

                            Intent browserIntent = new Intent(Intent.ACTION_MAIN);
                            // Targets one named browser activity by component, with the link as
                            // data. If that component is not installed, startActivity throws
                            // ActivityNotFoundException and the catch below builds a fallback.
                            browserIntent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                            browserIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            browserIntent.setData(Uri.parse(link));
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(browserIntent);
                        } else {

                            // Links not starting with "http" go to whatever app the system
                            // resolves for ACTION_VIEW on that URI.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            browserIntent.setData(Uri.parse(link));
                            startActivity(browserIntent);
                        }
                        // Opening the link directly ends the method here, so no notification is
                        // posted for open type "2".
                        return;

                    } catch (ActivityNotFoundException e) {
                        // Fallback when the chosen activity cannot be found: a generic ACTION_VIEW
                        // intent that the startActivity at the end of the method tries once more.
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(link));
                    }

                } else {
                    // Any openType other than "0", "1" and "2", including "", posts the
                    // notification the same way as "0".
                    notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
                    return;
                }
            } else {
                // Reached only when bitmap is null, whatever bigTitle holds. It has the same
                // openType handling as the big-picture branch, without the picture style.
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this)
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setAutoCancel(true)
                                .setSound(defaultSound)
                                .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


                // Same openType rules as above: "0" or an unknown value posts, "1" starts
                // MainActivity, and "2" opens link now.
                if (!openType.equals("") && openType.equals("0")) {

                    notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
                    return;

                } else if (!openType.equals("") && openType.equals("1")) {

                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                } else if (!openType.equals("") && openType.equals("2")) {
                    try {
                        String urlString = "" + link.charAt(0) + link.charAt(1) + link.charAt(2) + link.charAt(3);
                        if (urlString.equals("http")) {

                            Intent browserIntent = new Intent(Intent.ACTION_MAIN);
                            browserIntent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                            browserIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            browserIntent.setData(Uri.parse(link));
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(browserIntent);
                        } else {

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            browserIntent.setData(Uri.parse(link));
                            startActivity(browserIntent);
                        }
                        return;

                    } catch (ActivityNotFoundException e) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(link));
                    }

                } else {
                    notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
                    return;
                }
            }
        } else {
            // Reached only when bigTitle is non-empty and an image exists. Unlike the other
            // styles, tapping this notification opens link itself with ACTION_VIEW rather than
            // MainActivity.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(link));
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The expanded view inflates notification_layout from this package; its images and
            // texts are filled in below, before build() is called.
            RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification_layout);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setAutoCancel(true)
                            .setSound(defaultSound)
                            .setContentIntent(pendingIntent)
                            .setCustomBigContentView(expandedView);

            // The single downloaded bitmap fills both the icon view and the large image view.
            expandedView.setImageViewBitmap(R.id.img_icon, bitmap);
            expandedView.setImageViewBitmap(R.id.img_large, bitmap);
            expandedView.setTextViewText(R.id.txt_title, title);
            expandedView.setTextViewText(R.id.txt_decs, body);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            // The openType rules repeat here; only the tap intent and the expanded layout differ
            // from the other two styles.
            if (!openType.equals("") && openType.equals("0")) {

                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
                return;

            } else if (!openType.equals("") && openType.equals("1")) {

                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            } else if (!openType.equals("") && openType.equals("2")) {
                try {
                    String urlString = "" + link.charAt(0) + link.charAt(1) + link.charAt(2) + link.charAt(3);
                    if (urlString.equals("http")) {

                        Intent browserIntent = new Intent(Intent.ACTION_MAIN);
                        browserIntent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                        browserIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        browserIntent.setData(Uri.parse(link));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(browserIntent);
                    } else {

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        browserIntent.setData(Uri.parse(link));
                        startActivity(browserIntent);
                    }
                    return;

                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(link));
                }

            } else {
                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
                return;
            }
        }

        // Reached only from the "1" branches and from the ActivityNotFoundException fallbacks;
        // every other path has already returned.
        startActivity(intent);
    }

    /**
     * Opens a connection to url, decodes the whole body with BitmapFactory and returns the result.
     * Any exception, such as a null or malformed url or a network failure, is printed and turns
     * into null, and decodeStream itself returns null for data it cannot decode. The call blocks,
     * and onMessageReceived runs it on the thread that delivered the message.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream input = urlConnection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            urlConnection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
