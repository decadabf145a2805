/*
 * Runs the radio app's main screen, which loads the station's Radio and Sobre data from RadioDAO
 * once in onCreate and hands the Radio object on in two ways: inside the intent that binds, starts
 * and stops RadioService, and as the "Radio" argument of every navigation destination. A
 * RadioUpdateReceiver built with this activity gets the service's status broadcasts, while a Timer
 * polls RadioDAO for program info every two minutes and sends the result to the UI thread through
 * updateInfo. The fields radio, bundle and iService are set in onCreate and read by later
 * lifecycle calls and click handlers. onDestroy undoes what onCreate and onResume set up: the
 * binding, the receiver, the timer and both locks.
 */
package avd.RadioPalmaresFM;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavArgument;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the drawer's item listener: onCreate passes this to the NavigationView, and
 * onNavigationItemSelected handles the taps.
 */
public class PlayerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. It is still null during
     * the rest of onCreate, because the binding completes later.
     */
    protected RadioService radioService;
    private Radio radio;
    private Sobre sobre;
    /**
     * Holds radio under "Radio" and is reused for the graph's start arguments, the onStart
     * navigation and the chat navigation.
     */
    private Bundle bundle;
    private AppBarConfiguration appBarConfiguration;
    private BottomNavigationView navView;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private NavController navController;
    private ImageView fabWhats, btnPlayPause, ivImgProg;
    private TextView textostatus1, textostatus2;
    /**
     * The same intent object binds in onCreate, starts in onStart and stops in sair, so the
     * service always gets the same Radio extra.
     */
    private Intent iService;
    private RadioUpdateReceiver rReceiver;
    private PowerManager pm;
    private PowerManager.WakeLock wake;
    private WifiManager wm;
    private WifiManager.WifiLock wifilock;
    /**
     * Created in getInfo and cancelled in onDestroy.
     */
    private Timer timer;

    private ServiceConnection sConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the bound service to return RadioService.LocalBinder.
            RadioService.LocalBinder binder = (RadioService.LocalBinder) service;
            radioService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            radioService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both loads run before anything below reads radio or sobre. Each one uses its own
        // RadioDAO instance.
        radio = new RadioDAO(this).pegadados();
        sobre = new RadioDAO(this).pegaSobre();

        bundle = new Bundle();
        bundle.putSerializable("Radio", radio);

        iService = new Intent(this, RadioService.class);
        iService.putExtra("Radio", radio);

        // BIND_AUTO_CREATE creates the service if it isn't running. The connection callback comes
        // later, so nothing in onCreate can use radioService.
        bindService(iService, sConnect, Context.BIND_AUTO_CREATE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        fabWhats = findViewById(R.id.fabWhats);
        btnPlayPause = findViewById(R.id.btnPlayPause);
        ivImgProg = findViewById(R.id.imgProg);
        textostatus1 = findViewById(R.id.textostatus1);
        textostatus2 = findViewById(R.id.textostatus2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);

        navView = findViewById(R.id.nav_view);

        // These four destinations count as top level, so the toolbar shows the drawer toggle on
        // them instead of an Up arrow. navigation_chat is not among them.
        appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_radio,
                R.id.navigation_video,
                R.id.navigation_pedir_musica,
                R.id.navigation_noticias)
                .setOpenableLayout(drawerLayout)
                .build();

        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // The bundle becomes the start destination's arguments on the first screen.
        navController.setGraph(R.navigation.mobile_navigation, bundle);

        // Giving radio as the default value lets navigate calls that pass no bundle still supply
        // "Radio" to the five destinations below.
        NavArgument navArgument = new NavArgument.Builder().setDefaultValue(radio).build();

        navController.getGraph().findNode(R.id.navigation_radio).addArgument("Radio", navArgument);
        navController.getGraph().findNode(R.id.navigation_video).addArgument("Radio", navArgument);
        navController.getGraph().findNode(R.id.navigation_pedir_musica).addArgument("Radio", navArgument);
        navController.getGraph().findNode(R.id.navigation_noticias).addArgument("Radio", navArgument);
        navController.getGraph().findNode(R.id.navigation_chat).addArgument("Radio", navArgument);

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        // Runs after setupActionBarWithNavController, which would otherwise keep setting the title
        // and Up state from the destination.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Takes the locks, starts polling, advances the rating counter and then hides the entries
        // that have no data.
        powerManager();
        getInfo();
        verificaShare();
        verificaButtons();
    }

    /**
     * Each null or empty field hides its own drawer item, bottom tab or button, and each check is
     * independent of the others. A NullPointerException (for example, a findItem that returns
     * null) skips every check after it.
     */
    private void verificaButtons() {

        try {
            if (radio.getUrlSite() == null || radio.getUrlSite().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_site).setVisible(false);

            if (radio.getUrlFace() == null || radio.getUrlFace().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_face).setVisible(false);

            if (radio.getUrlTwitter() == null || radio.getUrlTwitter().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_twitter).setVisible(false);

            if (radio.getUrlInsta() == null || radio.getUrlInsta().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_insta).setVisible(false);

            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            if (radio.getUrlWhats() == null || radio.getUrlWhats().isEmpty())
                fabWhats.setVisibility(View.INVISIBLE);

            if (radio.getUrlMessenger() == null || radio.getUrlMessenger().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_messenger).setVisible(false);

            if (radio.getTelefone() == null || radio.getTelefone().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_tel).setVisible(false);

            if (radio.getUrlContato() == null || radio.getUrlContato().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_mail).setVisible(false);

            if (radio.getLocation() == null || radio.getLocation().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_maps).setVisible(false);

            if (sobre.getEmailDev() == null || sobre.getEmailDev().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_sobre_app).setVisible(false);

            // These three hide bottom-navigation tabs rather than drawer items.
            if (radio.getUrlStreamVideo() == null || radio.getUrlStreamVideo().isEmpty())
                navView.getMenu().findItem(R.id.navigation_video).setVisible(false);

            if (radio.getUrlPedirMusica() == null || radio.getUrlPedirMusica().isEmpty())
                navView.getMenu().findItem(R.id.navigation_pedir_musica).setVisible(false);

            if (radio.getTituloNoticia() == null || radio.getTituloNoticia().isEmpty())
                navView.getMenu().findItem(R.id.navigation_noticias).setVisible(false);

            if (radio.getUrlChat() == null || radio.getUrlChat().isEmpty()) {
            }

            if (radio.getTituloNoticia().isEmpty() && radio.getUrlStreamVideo().isEmpty() && radio.getUrlPedirMusica().isEmpty()) {
                return;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        // Returns to the radio screen, with the Radio argument, on every start. The radio screen
        // already in the back stack, and all above it, is popped first, so starts don't pile up.
        navController.navigate(R.id.navigation_radio, bundle, new NavOptions.Builder().setPopUpTo(R.id.navigation_radio, true).build());

        startService(iService);
        super.onStart();
    }

    /**
     * Has the View-taking shape of an XML click handler. It only broadcasts UPDATE_PLAYER_AUDIO
     * with status false, and whatever handles that action decides the result.
     */
    public void player(View view) {

        sendBroadcast(new Intent(RadioUpdateReceiver.UPDATE_PLAYER_AUDIO).putExtra("status", false));
    }

    @Override
    protected void onResume() {
        // The receiver is created and registered once, and unregistered in onDestroy.
        if (rReceiver == null) {
            // Built with this activity so the receiver can reach it. The null check means a second
            // onResume does not register twice.
            rReceiver = new RadioUpdateReceiver(this);

            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
            registerReceiver(rReceiver, new IntentFilter(RadioUpdateReceiver.CONNECTING), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter(RadioUpdateReceiver.BUFFERING), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter(RadioUpdateReceiver.PLAYING), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter(RadioUpdateReceiver.PLAY), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter(RadioUpdateReceiver.STOP), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter(RadioUpdateReceiver.PAUSE), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter(RadioUpdateReceiver.MODE_CONNECTED), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter(RadioUpdateReceiver.MODE_NOT_CONNECTED), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter(RadioUpdateReceiver.ERROR), Context.RECEIVER_NOT_EXPORTED);

            // Title updates go through the same receiver as the playback states.
            registerReceiver(rReceiver, new IntentFilter(RadioUpdateReceiver.MODE_UPDATE_TITLE), Context.RECEIVER_NOT_EXPORTED);
        }

        super.onResume();
    }

    /**
     * Inflates the exit menu; returning true makes it show.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sair, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the exit item is handled here. Every other item, including the drawer toggle, goes
        // to the superclass.
        if (item.getItemId() == R.id.menu_btn_sair) {
            sair();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Closes the drawer before handling the item. A new NavigationSelect gets the current
        // radio on each tap, and returning true marks the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);

        NavigationSelect select = new NavigationSelect(PlayerActivity.this, radio);
        select.verificaMenuSelected(item, PlayerActivity.this);

        return true;
    }

    @Override
    protected void onDestroy() {

        // Unbinding alone does not stop the service, because onStart also started it; only
        // stopService in sair ends it. rReceiver is the one registered in onResume.
        unbindService(sConnect);
        unregisterReceiver(rReceiver);
        // The status polling and the locks taken in onCreate end with the activity.
        timer.cancel();
        // The wake lock was taken with a timeout and may already have released itself, so it is
        // checked first. The Wi-Fi lock has no timeout and is released directly.
        if (wake.isHeld())
            wake.release();
        wifilock.release();

        super.onDestroy();
    }

    public void abrirWhats(View view) {

        // Tries the primary WhatsApp URL first, with the alternate URL as fallback. R.string.whats
        // is the label for both the chooser and the package match in chamaIntent.
        chamaIntent(radio.getUrlWhats(), radio.getUrlWhatsAlt(), getString(R.string.whats));
    }

    public void abrirChat(View view) {

        // Pushes the chat screen onto the back stack, with no pop-up, so Back returns to where the
        // user was.
        navController.navigate(R.id.navigation_chat, bundle);
    }

    /**
     * Shows the exit message, then 3000 ms later closes it, broadcasts EXIT_PLAYER_AUDIO, finishes
     * the activity and stops the service. The delayed step needs radioService to be bound at that
     * moment.
     */
    protected void sair() {

        AlertDialog alertDialog = new AlertDialog.Builder(PlayerActivity.this, R.style.DialogStyle).create();
        alertDialog.setMessage(getString(R.string.msg_saida));
        alertDialog.show();

        // Handler() takes the looper of the calling thread, which is the UI thread when the menu
        // invokes this.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            alertDialog.cancel();

            sendBroadcast(new Intent(RadioUpdateReceiver.EXIT_PLAYER_AUDIO));

            finish();
            // Passing true also removes the service's foreground notification.
            radioService.stopForeground(true);
            stopService(iService);
        }, 3000);

    }

    /**
     * true shows the pause icon and false shows the play icon. It touches the view directly, so it
     * must be called on the UI thread.
     */
    public void atualizaBtn(boolean status) {

        if (status) {
            btnPlayPause.setImageResource(R.mipmap.pause);
        } else {
            btnPlayPause.setImageResource(R.mipmap.play);
        }
    }

    /**
     * Safe to call from the Timer thread, because every view change is posted with runOnUiThread.
     */
    protected void updateInfo(Bitmap bitmap, String info1, String info2) {

        runOnUiThread(() -> {
            if (bitmap != null) {
                ivImgProg.setImageBitmap(bitmap);
                ivImgProg.setVisibility(View.VISIBLE);
            } else {
                // A null bitmap hides the image until a later poll brings a photo.
                ivImgProg.setVisibility(View.GONE);
            }
            // A null text shows as empty, which is how the fallback case below clears both lines.
            textostatus1.setText(info1);
            textostatus2.setText(info2);
        });
    }

    protected void getInfo() {

        // A delay of 0 fetches once right away, then every 120000 ms (two minutes). run executes
        // on the Timer's own background thread, not the UI thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                try {
                    // Each tick builds a fresh RadioDAO and reads the current Info.
                    Info info = new RadioDAO(PlayerActivity.this).pegaInfo();

                    if (info != null && info.getDisplay() != null) {
                        // An unrecognised display value matches no case and leaves the views as
                        // they were.
                        switch (info.getDisplay()) {
                            case "programacao":
                                // If the site URL contains the announcer's name, the second line
                                // shows the name alone. An empty name always lands here, because
                                // "x".contains("") is true.
                                if (radio.getUrlSite().contains(info.getNomeLocutor())) {
                                    updateInfo(info.getFotoLocutor(), getString(R.string.info_part1) + " " + info.getNomePrograma(), info.getNomeLocutor());
                                } else if (!info.getNomeLocutor().isEmpty() && !info.getNomePrograma().isEmpty()) {
                                    updateInfo(info.getFotoLocutor(), getString(R.string.info_part1) + " " + info.getNomePrograma(), getString(R.string.info_part2) + " " + info.getNomeLocutor());
                                } else {
                                    // Otherwise both text lines are cleared, but the photo, or its
                                    // absence, still updates.
                                    updateInfo(info.getFotoLocutor(), null, null);
                                }
                                break;
                            case "site":
                                // Shows the site name and slogan from Info instead of program
                                // data.
                                updateInfo(info.getFotoLocutor(), info.getNomeSite(), info.getSloganSite());
                                break;
                            case "Sem conex\u00e3o":
                                // Shows the current song on the first line only and clears the
                                // second.
                                updateInfo(info.getFotoLocutor(), info.getMusicaAtual(), null);

                                break;
                        }
                    }
                }catch (StringIndexOutOfBoundsException e){
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        }, 0, 120000);
    }

    private void powerManager() {

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off.
        wake = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:MyWakeLock");
        wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The high-performance Wi-Fi lock keeps Wi-Fi active while the device sleeps.
        wifilock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "wifilock");

        // 4 * 60 * 60 * 1000 = 14,400,000 ms, well inside int range. The wake lock releases itself
        // after that; the Wi-Fi lock below is taken with no timeout. onDestroy releases both.
        int quatroHoras = 4 * 60 * 60 * 1000; //Definindo 4 horas para o dispositivo se manter acordado, em milisegundos.
        wake.acquire(quatroHoras);
        wifilock.acquire();
    }

    /**
     * Counts the number of times onCreate runs, in the "EvaluationCount" preferences. Calls 1 to 7
     * store 1 to 7, and the eighth call reads 7, resets the count to 0 and may show the rating
     * dialog, so the cycle repeats every eight launches.
     */
    private void verificaShare() {

        SharedPreferences shareAvaliar = getSharedPreferences("Avaliar", MODE_PRIVATE);
        SharedPreferences.Editor editorAvaliar = shareAvaliar.edit();

        SharedPreferences share = getSharedPreferences("EvaluationCount", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();

        if (share.getInt("EvaluationCount", 0) == 7) {
            editor.putInt("EvaluationCount", 0);
            editor.apply();

            // Defaults to true, so the dialog keeps coming back until the neutral or negative
            // button stores false.
            if (shareAvaliar.getBoolean("NotAvaliable", true)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this, R.style.DialogStyle);

                builder.setView(R.layout.layout_avalie);
                // The positive button leaves the flag true, so the prompt comes back on the next
                // cycle.
                builder.setPositiveButton("Depois", (dialog, which) -> {

                    editorAvaliar.putBoolean("NotAvaliable", true);
                    editorAvaliar.apply();
                });

                builder.setNeutralButton("Avaliar", (dialog, which) -> {

                    editorAvaliar.putBoolean("NotAvaliable", false);
                    editorAvaliar.apply();
                    // The rating link is R.string.compartilhar_part2 followed by this app's
                    // package name, opened with ACTION_VIEW.
                    Uri uri = Uri.parse(getString(R.string.compartilhar_part2) + getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                });

                builder.setNegativeButton("N\u00e3o Avaliar", (dialog, which) -> {

                    editorAvaliar.putBoolean("NotAvaliable", false);
                    editorAvaliar.apply();
                });
                builder.show();
            }

        } else {
            editor.putInt("EvaluationCount", share.getInt("EvaluationCount", 0) + 1);
            editor.apply();
        }

    }

    /**
     * Uses url if any activity can open it. If none can, it opens urlAlt: first in pack1, then in
     * pack2, and finally with no package set. rede picks the package pair by an exact match with
     * the literal labels below.
     */
    void chamaIntent(String url, String urlAlt, String rede) {

        Toast.makeText(this, "aguarde... redirecionando...", Toast.LENGTH_LONG).show();

        Uri uri = Uri.parse(url);
        Uri uriAlt = Uri.parse(urlAlt);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Intent intentAlt = new Intent(Intent.ACTION_VIEW, uriAlt);

        PackageManager packageManager = getPackageManager();
        // Flags of 0 list every matching activity. An empty list sends control to the fallback
        // branch.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);

        String pack1 = null;
        String pack2 = null;

        boolean isIntentSafe = activities.size() > 0;

        if (isIntentSafe) {
            // The chooser is titled with rede.
            startActivity(Intent.createChooser(intent, rede));

        } else {
            if ("Facebook".equals(rede)) {
                pack1 = "com.facebook.katana";
                pack2 = "com.facebook.lite";
            }
            if ("Twitter".equals(rede)) {
                pack1 = "com.twitter.android";
                pack2 = "com.twitter.android.lite";
            }
            if ("Whatsapp".equals(rede)) {
                pack1 = "com.whatsapp";
                pack2 = "com.whatsapp.w4b";
            }

            // If rede matched none of the labels, pack1 and pack2 are still null here.
            if (checaPackage(pack1)) {
                intentAlt.setPackage(pack1);
                startActivity(intentAlt);
            } else if (checaPackage(pack2)) {
                intentAlt.setPackage(pack2);
                startActivity(intentAlt);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, uriAlt));
            }
        }
    }

    /**
     * Returns true if getPackageInfo finds the package installed. It returns false, after logging,
     * when NameNotFoundException is thrown.
     */
    private boolean checaPackage(String packageName) {

        try {
            getPackageManager().getPackageInfo(packageName, 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
