/*
 * Handles pushes delivered by the Ralnevan SDK. Each push is logged first. If it carries the
 * app-update key, the update dialog activity opens. Otherwise the delete, generic and personal
 * keys are checked in turn, and together they set up a single service intent. Registration logs
 * the SDK and GCM identifiers and loads the default shared preferences into a field, and errors
 * are only logged.
 */
package net.welnetix.core.v1.commons.components;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import net.welnetix.core.v2.ui.UpdateDialog;

import unnamed.DebugLog;
import unnamed.RalnevanBaseReceiver;
import unnamed.RalnevanSdk;

/**
 * Receives Ralnevan pushes. Each push either opens the update dialog or starts one service that
 * deletes or syncs content.
 */
public class RalnevanNotifier extends RalnevanBaseReceiver {
	
	/**
	 * Null until onRegistered runs, which is the only place it is assigned.
	 */
	private SharedPreferences preferences;
	
	@Override
	public final void onNotificationReceived(Context xtContext, Bundle xtBundle) {
		/*
		 * Recibimos una push de Ralnevan, puede ser:
		 * 		1.- Notificacion de actualizacion de version/app
		 * 		2.- Notificacion de borrado
		 * 		3.- Nueva(s) notificacion(es) de contenido generico.
		 * 		4.- Nueva notificacion personal.
		 */
		DebugLog.log("-- Notificacion recibida");
		DebugLog.log("Titulo_Notificacion: " + xtBundle.getString("com.ralnevan.sdk.NOTIFICATION_TITLE"));
		DebugLog.log("Contenido_Notificacion: " + xtBundle.getString("com.ralnevan.sdk.NOTIFICATION_CONTENT"));
		
		// The update key wins: when it is present, the other data keys in the same push are never
		// read.
		String tmpDataValue = xtBundle.getString("data.appUpdate");
		
		if(tmpDataValue != null) {
			
			//Mostrar dialogo preguntando por la actualización.
			DebugLog.log("Nueva actualizacion");
			Intent dialogIntent = new Intent();
			dialogIntent.setClass(xtContext, UpdateDialog.class);
			// NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK only
			// takes effect together with it, so the dialog opens in a fresh task.
			dialogIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			xtContext.startActivity(dialogIntent);
			
		} else {
			
			// All three checks share this intent, so a later match replaces the target class while
			// earlier extras stay. A push with both the delete and personal keys reaches
			// ContentSyncService still carrying the notification id extra.
			Intent xtIntent = new Intent();
			
			//Eliminar notificacion
			tmpDataValue = xtBundle.getString("data.deleteNotification");
			if(tmpDataValue != null) {
				
				DebugLog.log("Eliminar notificacion con id " + tmpDataValue);
				xtIntent.setClass(xtContext, DeleteNotificationService.class);
				// A value that is not a decimal long throws NumberFormatException here, before any
				// service starts.
				xtIntent.putExtra("com.welnetix.puublix2.extra.notification_id", Long.parseLong(tmpDataValue));
			}
			
			//Descargar nuevos contenidos GENERICOS
			tmpDataValue = xtBundle.getString("data.newNotification");
			if(tmpDataValue != null) {
				DebugLog.log("Descargar nueva(s) notificacion(es) general(es)" + tmpDataValue);
				xtIntent.setClass(xtContext, ContentSyncService.class);
			}
			
			//Descargar nueva notificacion PERSONAL
			tmpDataValue = xtBundle.getString("data.newPersonalNotification");
			if(tmpDataValue != null) {
				DebugLog.log("Descargar nueva notificacion personal con versionCode " + tmpDataValue);
				xtIntent.setClass(xtContext, ContentSyncService.class);
				xtIntent.putExtra("com.welnetix.puublix2.extra.sync_personal_content", true);
				xtIntent.putExtra("com.welnetix.puublix2.extra.id_personal_content", tmpDataValue);
			}
			
			// No component means none of the three keys was present, so nothing is started.
			if(xtIntent.getComponent() != null) {
				xtContext.startService(xtIntent);
			}
		}
	}

	@Override
	public final void onRegistered(Context xtContext) {
		DebugLog.log("-- SDK registerd");
		DebugLog.log("XID is: " + RalnevanSdk.getXid(xtContext));
		DebugLog.log("GCM registrationId is: " + RalnevanSdk.getRegistrationId(xtContext));
		preferences = PreferenceManager.getDefaultSharedPreferences(xtContext);
	}

	@Override
	public final void onError(String errorId) {
		DebugLog.log("ErrorId: " + errorId);
	}
}
