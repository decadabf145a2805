/*
 * Opening PlayerActivity records the Intent it uses to start RadioService, and the test builds the
 * service with that Intent and starts it by hand. It then checks the foreground notification: id
 * 12221, channel, text, ongoing flag and media-playback type. It also checks that destroying the
 * service lowers the timer count by exactly one.
 */
package avd.RadioPalmaresFM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {

    @Test
    public void iniciadoPelaPlayerActivity_postaANotificacaoEmPrimeiroPlano() throws Exception {
        Estacao.abrirPlayer();
        // Robolectric records started services instead of running them, so the recorded Intent is
        // taken and must name RadioService.
        Intent iService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RadioService.class.getName(), iService.getComponent().getClassName());

        ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class, iService);
        // Start flags 0 and start ID 1, as for a first plain start.
        RadioService service = controller.create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notificacao = shadowOf(manager).getNotification(12221);
        assertNotNull(notificacao);
        assertEquals("RadioPlayer", notificacao.getChannelId());
        assertEquals("Rádio Palmares FM: a rádio da nossa cidade!", notificacao.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A nonzero result of the bit test means the ongoing flag is set.
        assertTrue((notificacao.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The same id as the posted notification shows that the service went to the foreground
        // with that notification.
        assertEquals(12221, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, service.getForegroundServiceType());

        // the 90 s refresh ends with the service
        long timers = Estacao.timers();
        controller.destroy();
        // After the wait the count must be exactly one lower, not just smaller.
        Estacao.esperar(() -> Estacao.timers() < timers);
        assertEquals(timers - 1, Estacao.timers());
    }
}
