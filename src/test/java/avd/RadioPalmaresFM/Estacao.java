package avd.RadioPalmaresFM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import stubs.StationServer;

/**
 * What the tests and the start share: the station's stand-in server, the OS's part of binding
 * RadioService, and waiting on the main looper for work done on other threads.
 */
class Estacao {
    private static boolean iniciado;

    static void iniciarServidor() throws Exception {
        if (iniciado)
            return;
        try {
            StationServer.iniciar(18080, new File("stubs"));
        } catch (BindException e) {
            // already running (java stubs/StationServer.java)
        }
        iniciado = true;
    }

    /** Downloads the XML and its images into the cache, as MainActivity does. */
    static void baixar() throws Exception {
        iniciarServidor();
        HttpConnection connection = new HttpConnection(RuntimeEnvironment.getApplication());
        connection.baixarXmls();
        connection.baixarImagens();
    }

    /** The OS's part of bindService: hands PlayerActivity the binder of a running RadioService. */
    static RadioService ligarServico() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RadioService.class).putExtra("Radio", new RadioDAO(app).pegadados());
        RadioService service = Robolectric.buildService(RadioService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), service.rIBinder);
        return service;
    }

    static void esperar(BooleanSupplier condicao) throws InterruptedException {
        long fim = System.currentTimeMillis() + 10000;
        while (!condicao.getAsBoolean() && System.currentTimeMillis() < fim) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
