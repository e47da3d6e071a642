/*
 * The host's part that plays Google's FCM (issue 15), which is not rebuilt: as the app starts it
 * gives the app's messaging service a token (onNewToken), and deliver() hands the service the
 * pushes that the web service stand-in queued for that token (onMessageReceived).
 */
package standin;

import com.example.services.MessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.Robolectric;

public class Fcm {
    public final String token = "fcm-" + UUID.randomUUID();
    private final Store store;
    private final MessagingService service;

    public Fcm(Store store) {
        this.store = store;
        service = Robolectric.setupService(MessagingService.class);
        service.onNewToken(token);
    }

    /** Hands the service each push queued for its token; gives how many there were. */
    public int deliver() {
        List<Map<String, String>> pushes = store.pushes(token);
        for (Map<String, String> push : pushes) {
            service.onMessageReceived(new RemoteMessage.Builder(token).setMessageId(push.get("msg_id")).setData(push).build());
        }
        return pushes.size();
    }
}
