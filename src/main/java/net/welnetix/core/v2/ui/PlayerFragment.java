/*
 * Gives a single toggle that plays or pauses a streaming URL through MediaPlayerService.
 * onCreateView starts the service if it is not already running, binds to it with a
 * PlayerServiceConnection, and tints the play/stop backgrounds for design types 6, 9 and 10.
 * service and bound are stored from outside through the static setters. Clicks read the
 * StatefulMediaPlayer state to choose between stopping, pausing, initializing or starting. onPause
 * and onResume resync the toggle with the player, onDestroyView unbinds, and a failed
 * initialization unbinds, stops the service and shows an error.
 */
package net.welnetix.core.v2.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.streaming.MediaPlayerService;

import unnamed.PlayerCallbacks;
import unnamed.StatefulMediaPlayer;
import unnamed.DebugLog;
import unnamed.ConnectivityUtils;
import unnamed.PlayerServiceConnection;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

public class PlayerFragment extends Fragment implements View.OnClickListener, PlayerCallbacks {

    public ToggleButton playerToggle;
    /**
     * Every path that touches service checks this first. service is only read while it is true.
     */
    private boolean bound;
    private Handler handler = new Handler();
    private byte state = 0;
    private String statusMessage = "";
    private Context context;
    /**
     * Both drawables stay null unless designType is 6, 9 or 10, and every background swap is
     * skipped in that case. okDrawable is shown while not playing and koDrawable while playing.
     */
    private Drawable koDrawable = null;
    private Drawable okDrawable = null;
    private ViewGroup root;

    // Servicio del reproductor de streaming
    private MediaPlayerService service;
    // Clase auxiliar del servicio con informacion del reproductor
    private StatefulMediaPlayer player;
    // Conexion con el servicio que instancia el reproductor
    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);

    // Setters
    public static void setService(PlayerFragment object, MediaPlayerService service) {
        // Static setters and getter for code outside the class. service must be set before bound
        // is made true, or the click and resync paths dereference null.
        object.service = service;
    }

    public static void setBound(PlayerFragment object, boolean bound) {
        object.bound = bound;
    }

    // Getters
    public static MediaPlayerService getService(PlayerFragment object) {
        return object.service;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // <-- Inflamos vista del fragmento -->
        root = (ViewGroup) inflater.inflate(R.layout.fragment_player, container, false);

        // <-- Enlazamos vistas -->
        playerToggle = (ToggleButton) root.findViewById(R.id.playerControl);
        // The toggle starts disabled, unclickable and unfocusable.
        playerToggle.setEnabled(false);
        playerToggle.setClickable(false);
        playerToggle.setFocusable(false);

        // Recuperamos contexto
        context = (Context) getActivity();

        // <-- Aplicamos Colores -->
        if (ColorThemeUtils.getAppConfig(context).designType == 9) {
            koDrawable = getResources().getDrawable(R.drawable.sound_ko3);
            Drawable border = (Drawable) koDrawable;
            border.setColorFilter(new PorterDuffColorFilter(Color.parseColor(ColorThemeUtils.getAppConfig(getActivity()).textColor), PorterDuff.Mode.SRC_IN));

            okDrawable = getResources().getDrawable(R.drawable.sound_ok3);
            Drawable border2 = (Drawable) okDrawable;
            border2.setColorFilter(new PorterDuffColorFilter(Color.parseColor(ColorThemeUtils.getAppConfig(getActivity()).textColor), PorterDuff.Mode.SRC_IN));

            playerToggle.setBackgroundDrawable(okDrawable);
        } else if (ColorThemeUtils.getAppConfig(context).designType == 6) {
            koDrawable = getResources().getDrawable(R.drawable.sound_ko3);
            Drawable border = (Drawable) koDrawable;
            border.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN));

            okDrawable = getResources().getDrawable(R.drawable.sound_ok3);
            Drawable border2 = (Drawable) okDrawable;
            border2.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN));

            playerToggle.setBackgroundDrawable(okDrawable);
        } else if (ColorThemeUtils.getAppConfig(context).designType == 10) {
            koDrawable = getResources().getDrawable(R.drawable.sound_ko3);
            Drawable border = (Drawable) koDrawable;
            border.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#333333"), PorterDuff.Mode.SRC_IN));

            okDrawable = getResources().getDrawable(R.drawable.sound_ok3);
            Drawable border2 = (Drawable) okDrawable;
            border2.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#333333"), PorterDuff.Mode.SRC_IN));

            playerToggle.setBackgroundDrawable(okDrawable);
        }

        // If the service is not running it is first started with startService, so it outlives this
        // binding. A service created only through BIND_AUTO_CREATE is destroyed once all clients
        // unbind.
        DebugLog.log("Linkar al servicio");
        // <-- Iniciar servicio -->
        // Creamos el intent para enlazar/lanzar el servicio
        Intent intent = new Intent(context, MediaPlayerService.class);
        // Descubrir si el servicio esta en ejecucion
        if (isServiceRunning()) {

            DebugLog.log("El servicio de streaming se esta ejecutando");
            // Enlazar con el servicio de notificacion
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {

            DebugLog.log("El servicio de streaming no esta en ejecucion");
            // Arrancar servicio de forma persistente
            context.startService(intent);
            // Enlazar con el servicio de notificacion
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        playerToggle.setOnClickListener(this);

        TypefaceHelper.applyFont(context, root, FontType.ROBOTO_REGULAR);

        return root;
    }

    @Override
    public final void onInitializePlayerStart() {

        DebugLog.log("Llamada a onInitializePlayerStart. Mostar cargando");
    }

    // API Methods

    @Override
    public void onClick(View v) {

        // A ToggleButton flips isChecked before the listener runs. Example: tapping while stopped
        // makes isChecked true, and a player that is stopped, created or empty is initialized with
        // streamingUrl, while a prepared or paused one is started.
        if (v == playerToggle) {

            if (bound) {

                player = null;
                // The player is fetched from the service on every click, so its state is current
                // when the branches below read it.
                player = service.getMediaPlayer();
                // A playing player is stopped and the service leaves the foreground, removing its
                // notification, before the checked state is looked at.
                if (player.isPlaying()) {
                    player.stop();
                    service.stopForeground(true);
                    if (koDrawable != null || okDrawable != null)
                        playerToggle.setBackgroundDrawable(okDrawable);
                }

                // Unchecked means the user turned playback off, so a started player is paused
                // through the service.
                if (!playerToggle.isChecked()) {
                    if (player.isStarted()) {
                        service.pauseMediaPlayer();
                    }
                } else {
                    if (playerToggle.isChecked()) {
                        // Mientra no este para ser iniciado o activo
                        if (player.isStopped() || player.isCreated() || player.isEmpty()) {
                            service.initializePlayer(ColorThemeUtils.getAppConfig(context).streamingUrl);
                            if (koDrawable != null || okDrawable != null) {
                                playerToggle.setBackgroundDrawable(koDrawable);
                            }
                        } else if (player.isPrepared() || player.isPaused()) {
                            service.startMediaPlayer();
                            if (koDrawable != null || okDrawable != null)
                                playerToggle.setBackgroundDrawable(koDrawable);
                        }
                    }
                }
            }
        }
        // ConnectivityUtils.vibrate2 is called on every click, bound or not.
        ConnectivityUtils.vibrate2(context);
    }

    @Override
    public final void onInitializePlayerSuccess() {

        DebugLog.log("Llamada a onInitializePlayerSuccess. Mostar progreso");
    }

    @Override
    public void onPause() {

        super.onPause();
        // Both onPause and onResume resync the toggle, so it matches playback that changed while
        // the fragment was not visible.
        updateToggleState();
        DebugLog.log("Llamada a onPause()");
    }

    @Override
    public void onResume() {

        super.onResume();
        updateToggleState();
        DebugLog.log("Llamada a onResume()");
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Each view binds again in onCreateView, so this view's binding is released here.
        if (bound) {
            // Unbinding only while bound avoids the IllegalArgumentException that unbindService
            // throws for a connection that is not registered.
            context.unbindService(serviceConnection);
            bound = false;
        }
    }

    /**
     * Static hook that lets code holding the fragment ask for a toggle resync.
     */
    public static void refreshToggle(PlayerFragment object) {

        object.updateToggleState();
    }

    /**
     * Does nothing while unbound. Otherwise the checked state and background follow isPlaying:
     * playing shows checked with koDrawable, and not playing shows unchecked with okDrawable.
     */
    private void updateToggleState() {

        if (bound) {
            if (service.getMediaPlayer().isPlaying()) {
                playerToggle.setChecked(true);
                if (koDrawable != null || okDrawable != null)
                    playerToggle.setBackgroundDrawable(koDrawable);
            } else {
                playerToggle.setChecked(false);
                if (koDrawable != null || okDrawable != null)
                    playerToggle.setBackgroundDrawable(okDrawable);
            }
        }
    }

    /**
     * Scans every running service, with Integer.MAX_VALUE as the limit, and compares class names
     * with MediaPlayerService.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MediaPlayerService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the player and unbinds only if still bound, but always stops the service and shows a
     * long error toast.
     */
    @Override
    public final void onInitializePlayerFailure() {

        // Desenlazamos servicio de streaming
        if (bound) {
            service.stopMediaPlayer();
            context.unbindService(serviceConnection);
            bound = false;
        }

        // Detenemos el servicio de forma persistente
        Intent serviceIntent = new Intent(context, MediaPlayerService.class);
        // Needed because startService in onCreateView keeps the service alive after unbinding.
        context.stopService(serviceIntent);

        // Mostramos mensaje de servicio no disponible
        Toast.makeText(context, R.string.ha_ocurrido_un_error_intentando_conectar_con_el_servicio, Toast.LENGTH_LONG).show();
    }

}
