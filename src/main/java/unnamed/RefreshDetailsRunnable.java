package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;
import java.util.StringTokenizer;

import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;

/**
 * Fills the title, the description and the optional date label. It touches views, so it must run
 * on the UI thread.
 */
public final class RefreshDetailsRunnable 
	implements 
		Runnable 
{	
	public RefreshDetailsRunnable(DetailNotificationActivity a)
	{
		this.activity = a;
	}
	
	@SuppressWarnings("synthetic-access")
	@Override
	public void run() 
	{
		// rellenar los datos descriptivos en los campos de texto
		DetailNotificationActivity.getTitleView(activity).setText(DetailNotificationActivity.getNotification(activity).getTitle());
		DetailNotificationActivity.getDescriptionView(activity).setText(DetailNotificationActivity.getNotification(activity).getDescription());
		
		// SI LA NOTIFICACION CONTIENE UNA FECHA ASOCIADA, LA VISTA MOSTRARA UN BOTON
		// PARA PERMITIR AÑADIR UN EVENTO A LA AGENDA DEL DISPOSITIVO AL PULSAR
		if (DetailNotificationActivity.getNotification(activity).getDateCalendar() != null && !TextUtils.isEmpty(DetailNotificationActivity.getNotification(activity).getDateCalendar()))
		{	
			// recuperar la fecha asociada a la notificación
			DetailNotificationActivity.setSelectedDate(activity, Calendar.getInstance());
			
			try
			{
				// clear() drops the current time fields, so only year, month and day are set and
				// the time of day is zero.
				DetailNotificationActivity.getSelectedDate(activity).clear();
				
				// dateCalendar is read as "year-month-day" split on "-". Fewer than three tokens,
				// or a non-numeric token, throws, and the catch hides the date view.
				StringTokenizer st = new StringTokenizer(DetailNotificationActivity.getNotification(activity).getDateCalendar(), "-");
				String year = st.nextToken();
				String month = st.nextToken();
				String day = st.nextToken();
				
				// Calendar months are zero-based, so a month token of "3" is stored as 2.
				DetailNotificationActivity.getSelectedDate(activity).set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
				
				// establecer el label en la vista de esta celda
	        	DetailNotificationActivity.getDateView(activity).setText(DetailNotificationActivity.getDateFormat(activity).format(DetailNotificationActivity.getSelectedDate(activity).getTime()));
	        	
	        	// ACTIVAR EL BOTON DE FECHA 
	        	DetailNotificationActivity.getDateView(activity).setVisibility(View.VISIBLE);
			}
			catch (Exception ex)
			{
				// ocultar el boton
				DetailNotificationActivity.getDateView(activity).setVisibility(View.GONE);
			}
		}
		else
		{	
			// ocultar el boton
			DetailNotificationActivity.getDateView(activity).setVisibility(View.GONE);
		}
	}
	
	/* PROPERTIES */
	final DetailNotificationActivity activity;
	/* END PROPERTIES */
}
