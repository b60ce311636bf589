package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;
import java.util.StringTokenizer;

import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;

/**
 * Does the same filling as RefreshDetailsRunnable but reaches the activity through the load task.
 * It is posted from doInBackground so the views are touched on the UI thread.
 */
final class RefreshDetailsFromLoadRunnable 
	implements
		Runnable
{
	RefreshDetailsFromLoadRunnable(LoadNotificationTask2 lt)
	{
		this.loadTask = lt;
	}
	
	@Override
	public void run() 
	{
		// rellenar los datos descriptivos en los campos de texto
		DetailNotificationActivity.getTitleView(loadTask.activity).setText(DetailNotificationActivity.getNotification(loadTask.activity).getTitle());
		DetailNotificationActivity.getDescriptionView(loadTask.activity).setText(DetailNotificationActivity.getNotification(loadTask.activity).getDescription());
		
		// SI LA NOTIFICACION CONTIENE UNA FECHA ASOCIADA, LA VISTA MOSTRARA UN BOTON
		// PARA PERMITIR AÑADIR UN EVENTO A LA AGENDA DEL DISPOSITIVO AL PULSAR
		if (DetailNotificationActivity.getNotification(loadTask.activity).getDateCalendar() != null && !TextUtils.isEmpty(DetailNotificationActivity.getNotification(loadTask.activity).getDateCalendar()))
		{	
			// recuperar la fecha asociada a la notificación
			DetailNotificationActivity.setSelectedDate(loadTask.activity, Calendar.getInstance());
			
			try
			{
				// clear() drops the current time fields, so only year, month and day are set and
				// the time of day is zero.
				DetailNotificationActivity.getSelectedDate(loadTask.activity).clear();
				
				// dateCalendar is read as "year-month-day" split on "-". Fewer than three tokens,
				// or a non-numeric token, throws, and the catch hides the date view.
				StringTokenizer st = new StringTokenizer(DetailNotificationActivity.getNotification(loadTask.activity).getDateCalendar(), "-");
				String year = st.nextToken();
				String month = st.nextToken();
				String day = st.nextToken();
				
				// Calendar months are zero-based, so a month token of "3" is stored as 2.
				DetailNotificationActivity.getSelectedDate(loadTask.activity).set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
				
				// establecer el label en la vista de esta celda
	        	DetailNotificationActivity.getDateView(loadTask.activity).setText(DetailNotificationActivity.getDateFormat(loadTask.activity).format(DetailNotificationActivity.getSelectedDate(loadTask.activity).getTime()));
	        	
	        	// ACTIVAR EL BOTON DE FECHA 
	        	DetailNotificationActivity.getDateView(loadTask.activity).setVisibility(View.VISIBLE);
			}
			catch (Exception ex)
			{
				// ocultar el boton
				DetailNotificationActivity.getDateView(loadTask.activity).setVisibility(View.GONE);
			}
		}
		else
		{	
			// ocultar el boton
			DetailNotificationActivity.getDateView(loadTask.activity).setVisibility(View.GONE);
		}
	}
	
	/* PROPERTIES */
	final LoadNotificationTask2 loadTask;
	/* END PROPERTIES */
}
