package net.welnetix.core.v1.commons.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.DotAnimator;
import unnamed.SyncCountDownTimer;
import unnamed.SyncReceiver;
import unnamed.TypefaceHelper;
import unnamed.FontType;

/**
 * Waiting screen during synchronization. The receiver, dot animator and timer work on this
 * instance through the static helpers below.
 */
public class SyncDialog extends Activity {

	private ViewGroup rootView;
	private final long animationInterval = 400; // ms.
	private ImageView[] dots = new ImageView[4]; // 4 dots
	/**
	 * Index into dots; valid values are 0 to 3. setDotIndex does not check the range.
	 */
	private int dotIndex = 0; // dot to show now
	private Handler handler = new Handler();
	private boolean syncFinished = false;
	private SyncReceiver syncReceiver;
	private SyncCountDownTimer syncTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fija la interfaz visual de usuario
		setContentView(R.layout.dialog_sync);
		overridePendingTransition(android.R.anim.fade_in, 0);

		// Fija el receptor de resultado de la sincronización
		syncReceiver = new SyncReceiver(SyncDialog.this);
		// Registered in onCreate and unregistered in onDestroy, so results still arrive while the
		// screen is paused.
		registerReceiver(syncReceiver, new IntentFilter(
				"com.welnetix.puublix2.action.ACTION_SYNC_RESULT"));

		// Obtiene la referencia a todos los widget de la interfaz gráfica
		this.rootView = (ViewGroup) findViewById(R.id.rootNode);
		this.dots[0] = (ImageView) findViewById(R.id.dot1);
		this.dots[1] = (ImageView) findViewById(R.id.dot2);
		this.dots[2] = (ImageView) findViewById(R.id.dot3);
		this.dots[3] = (ImageView) findViewById(R.id.dot4);

		// Actualiza el tipo de letra a usar para todos los widgets texto
		TypefaceHelper.applyFont(SyncDialog.this, rootView,
				FontType.ANOMOLY_REGULAR);
	}

	/** Método para la animación de los puntos suspensivos */
	final private Runnable animationTask = new DotAnimator(this);

	@Override
	protected void onResume() {
		super.onResume();

		// Fija la ejecución de la animación de espera
		handler.post(animationTask);

		// Inicia el temporizador de sincronización
		if (syncTimer == null) {
			syncTimer = new SyncCountDownTimer(this);
			syncTimer.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(animationTask);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (syncTimer != null) {
			syncTimer.cancel();
		}
		// After this, getHandler returns null, so callers must check before posting.
		handler = null;
		unregisterReceiver(syncReceiver);
	}

	/** Cierra la ventana */
	public static void closeDialog(SyncDialog dialog) {
		dialog.finish();
		dialog.overridePendingTransition(0, android.R.anim.fade_out);
	}

	public static ImageView[] getDots(SyncDialog dialog) {
		return dialog.dots;
	}

	public static void setDotIndex(SyncDialog dialog, int dotIndex) {
		dialog.dotIndex = dotIndex;
	}

	public static int getDotIndex(SyncDialog dialog) {
		return dialog.dotIndex;
	}

	public static Handler getHandler(SyncDialog dialog) {
		return dialog.handler;
	}

	public static boolean isSyncFinished(SyncDialog dialog) {
		return dialog.syncFinished;
	}

	/**
	 * The flag only ever goes from false to true; nothing resets it.
	 */
	public static void setSyncFinished(SyncDialog dialog) {
		dialog.syncFinished = true;
	}

	public static Runnable getAnimationTask(SyncDialog dialog) {
		return dialog.animationTask;
	}

}
