/*
 * Prints which screen the start opens. Only for PlayerActivity does it go on to bind RadioService,
 * wait for the first status line and print both status lines and the message.
 */
package avd.RadioPalmaresFM;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (README): MainActivity with the station's stand-in running,
 * then the screen it opens, printed.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        Intent proxima = Estacao.iniciar();
        System.out.println("Tela: " + proxima.getComponent().getShortClassName());
        // Offline, OffLine opens instead and there is nothing further to print.
        if (!proxima.getComponent().getClassName().equals(PlayerActivity.class.getName()))
            return;
        // The binder has to be registered before the activity is built, so that PlayerActivity can
        // bind during setup.
        Estacao.ligarServico();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, proxima).setup().get();
        TextView status1 = player.findViewById(R.id.textostatus1);
        TextView status2 = player.findViewById(R.id.textostatus2);
        // The status text arrives through work on other threads, so the main looper is idled until
        // the text appears, for up to ten seconds.
        Estacao.esperar(() -> status1.getText().length() > 0);
        System.out.println("Status: " + status1.getText() + " / " + status2.getText());
        System.out.println("Mensagem: " + ((TextView) player.findViewById(R.id.msgrolando)).getText());
    }
}
