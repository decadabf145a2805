package avd.RadioPalmaresFM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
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

    /** The app's start: MainActivity with the stand-in running; returns what it opens. */
    static Intent iniciar() throws Exception {
        iniciarServidor();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar(main::isFinishing);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The OS's part of bindService: hands PlayerActivity the binder of a running RadioService.
     * Returns once the service's first refresh has left the XML and its images in the cache.
     */
    static RadioService ligarServico() throws Exception {
        iniciarServidor();
        Application app = RuntimeEnvironment.getApplication();
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), service.rIBinder);
        esperar(() -> new File(app.getCacheDir(), "logodev.png").exists());
        return service;
    }

    /** Binds the service and opens PlayerActivity on the station's data. */
    static ActivityController<PlayerActivity> abrirPlayer() throws Exception {
        ligarServico();
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Rewrites the cached XML, as a later download of a changed XML would leave it. */
    static void alterarXml(String de, String para) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Path xml = new File(app.getCacheDir(), "radio.xml").toPath();
        Files.writeString(xml, Files.readString(xml).replace(de, para));
    }

    /** Live java.util.Timer threads, such as the service's refresh and the activity's polling. */
    static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().equals("java.util.TimerThread")).count();
    }

    static void esperar(BooleanSupplier condicao) throws InterruptedException {
        long fim = System.currentTimeMillis() + 10000;
        while (!condicao.getAsBoolean() && System.currentTimeMillis() < fim) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
