package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.sugaredlistanimations.SpeedScrollListener;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.components.ContentSyncService;
import net.welnetix.core.v1.commons.model.Notification;

import unnamed.ActionItem;
import unnamed.ConnectivityUtils;
import unnamed.ColorThemeUtils;
import unnamed.NotificationAdapter;
import unnamed.DebugLog;
import unnamed.DeleteNotificationsTask;
import unnamed.ToggleViewRunnable;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ViewHidingAnimationListener;
import unnamed.LoadNotificationsTask;
import unnamed.NotificationListAdapter;
import unnamed.NotificationFilter;
import unnamed.ImagesContract;
import unnamed.NotificationsGridItemClickListener;
import unnamed.NotificationsScrollListener;
import unnamed.ActionSelectedListener;
import unnamed.PreferencesEditorUtils;
import unnamed.PushManager;
import unnamed.QuickActionPopup;
import unnamed.NotificationsActionListener;
import unnamed.NotificationChangeReceiver2;
import unnamed.NotificationsListItemClickListener;
import unnamed.NotificationType;
import unnamed.ActivityResultReceiver3;

/**
 * Pantalla que lista las notificaciones de un determinado servicio
 */
public class NotificationsListActivity extends Activity implements View.OnClickListener {

    private final int filterNone = -2, indexNone = -1;
    private int categoryId;
    private ViewGroup rootView;
    private int listPosition;
    private RelativeLayout headBar;

    /**
     * @return  the searchText
     */
    public static AutoCompleteTextView getSearchText(NotificationsListActivity instance)
    {
        // These static accessors read and write the instance's fields directly, with no checks. A
        // view that the chosen layout lacks comes back null.
        return instance.searchText;
    }

    public static ListView getNotificationsList(NotificationsListActivity instance)
    {
        return instance.notificationsList;
    }

    /**
     *
     * @return  the footerLegend
     */
    public static TextView getFooterLegend(NotificationsListActivity instance)
    {
        return instance.footerLegend;
    }

    /**
     *
     * @return  the progressDialog
     */
    public static ProgressDialog getProgressDialog(NotificationsListActivity instance)
    {
        return instance.progressDialog;
    }

    /**
     *
     * @return  the searchContainer
     */
    public static View getSearchContainer(NotificationsListActivity instance)
    {
        return instance.searchContainer;
    }

    /**
     *
     * @return  the editControlsContainer
     */
    public static View getEditControlsContainer(NotificationsListActivity instance)
    {
        return instance.editControlsContainer;
    }

    /**
     *
     * @return  the loadingProgressBar
     */
    public static View getLoadingProgressBar(NotificationsListActivity instance)
    {
        return instance.loadingProgressBar;
    }

    /**
     * @return the noDataText
     */
    public static View getNoDataText(NotificationsListActivity instance) {
        return instance.noDataText;
    }

    /**
     * @return the errorContainer
     */
    public static View getErrorContainer(NotificationsListActivity instance) {
        return instance.errorContainer;
    }

    /**
     *
     * @param notifications -
     * the notifications to set
     */
    public static void setNotifications(NotificationsListActivity instance,
        List notifications) {
        instance.notifications = notifications;
    }

    /**
     * @return the notifications -
     */
    public static List getNotifications(NotificationsListActivity instance) {
        return instance.notifications;
    }

    /**
     *
     * @return  the handler -
     */
    public static Handler getHandler(NotificationsListActivity instance)
    {
        return instance.handler;
    }

    /**
     *
     * @param listPosition  -
     * the listPosition to set
     */
    public static void setListPosition(NotificationsListActivity instance,
        int listPosition) {
        instance.listPosition = listPosition;
    }

    /**
     * @return the listPosition -
     */
    public static int getListPosition(NotificationsListActivity instance) {
        return instance.listPosition;
    }

    /**
     * @param notificationAdapter
     *            the notificationAdapter to set
     */
    public static void setNotificationAdapter(NotificationsListActivity instance,
        NotificationListAdapter notificationAdapter) {
        instance.notificationAdapter = notificationAdapter;
    }

    /**
     * @return  the notificationAdapter
     */
    public static NotificationListAdapter getNotificationAdapter(NotificationsListActivity instance)
    {
        return instance.notificationAdapter;
    }

    /**
     *
     * @return  the dataLoader  -
     */
    public static NotificationAdapter getDataLoader(NotificationsListActivity instance)
    {
        return instance.dataLoader;
    }

    /**
     *
     * @param       dataLoader -
     * the dataLoader to set
     */
    public static void setDataLoader(NotificationsListActivity instance,
        NotificationAdapter dataLoader)
    {
        instance.dataLoader = dataLoader;
    }

    /**
     * @return the notificationFilter
     */
    public static NotificationFilter getNotificationFilter(NotificationsListActivity instance) {
        return instance.notificationFilter;
    }

    /**
     *
     * @param searchOpen    -
     * the searchOpen to set
     */
    public static void setSearchOpen(NotificationsListActivity instance,
        boolean searchOpen) {
        instance.searchOpen = searchOpen;
    }

    /**
     *
     * @return  the searchOpen  -
     */
    public static boolean isSearchOpen(NotificationsListActivity instance)
    {
        return instance.searchOpen;
    }

    /**
     *
     * @param editMode  -
     * the editMode  to set
     */
    public static void setEditMode(NotificationsListActivity instance,boolean editMode)
    {
        instance.editMode = editMode;
    }

    /**
     *
     * @return  the editMode  -
     */
    public static boolean isEditMode(NotificationsListActivity instance)
    {
        return instance.editMode;
    }

    /**
     *
     * @param pendingSync    -
     * the pendingSync to set
     */
    public static void setPendingSync(NotificationsListActivity instance,
        Boolean pendingSync)
    {
        instance.pendingSync = pendingSync;
    }

    /**
     *
     * @return  the pendingSync -
     */
    public static Boolean getPendingSync(NotificationsListActivity instance)
    {
        return instance.pendingSync;
    }

    /**
     *
     * @return  the pendingDelete   -
     */
    public static Boolean getPendingDelete(NotificationsListActivity instance)
    {
        return instance.pendingDelete;
    }

    /**
     *
     * @param pendingDelete  -
     * the pendingDelete to set
     */
    public static void setPendingDelete(NotificationsListActivity instance,
        Boolean pendingDelete)
    {
        instance.pendingDelete = pendingDelete;
    }

    /**
     *
     * @return  -
     * the context
     */
    public static Context getActivityContext(NotificationsListActivity instance)
    {
        return instance.context;
    }

    /**
     * @return the scrollListener
     */
    public static SpeedScrollListener getScrollListener(NotificationsListActivity instance)
    {
        return instance.scrollListener;
    }

    // Indica el modo en el que se muestrán las notificaciones por defecto
    private final int modeDefault = 0, modeList = 1, modeGrid = 1, modeAlternate = 2;

    /**
     * The same key is written in onSaveInstanceState and read in onCreate; both must stay in step.
     */
    private final String listPositionKey = "listview_cur_position";
    private View searchContainer, editControlsContainer, noDataText, retryButton, errorContainer, helpContainer,
        closeHelpButton,deleteButton,cancelEditButton,loadingProgressBar,logoView,menuButton;
    private TextView refreshButton,searchButton,footerLegend,helpText,titleView;
    private View cancelSearchButton;
    private QuickActionPopup quickActionMenu;
    private ProgressDialog progressDialog;
    private Animation refreshAnimation;
    /**
     * Both receivers are registered in onResume and unregistered in onPause. Keep the calls
     * paired, since unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private NotificationChangeReceiver2 remoteChangeReceiver = new NotificationChangeReceiver2(this);
    private ActivityResultReceiver3 syncResultReceiver = new ActivityResultReceiver3(this);
    private Handler handler = new Handler();
    private boolean searchOpen = false;
    private boolean editMode = false;
    private boolean isListEnabled = true;
    private SharedPreferences preferences;
    private int rootOffset=0;  // Offset para la vista "root_layout"
    /**
     * These are boxed and start as false, so their getters return null only if a caller stores
     * null.
     */
    private Boolean pendingSync = false, pendingLoad = false,pendingDelete = false;
    private Context context = this;
    private SpeedScrollListener scrollListener;

    /**
     * Referencia a la lista de notificaciones
     */
    private ListView notificationsList;

    /**
     * Referencia al data loader
     */
    private NotificationAdapter dataLoader;

    /**
     * Referencia al adapter de notificaciones
     */
    private NotificationListAdapter notificationAdapter;

    /**
     * Filtro para notificaciones
     */
    private NotificationFilter notificationFilter;

    /**
     * Referencia al autocomplete textview de la caja de búsqueda
     */
    private AutoCompleteTextView searchText;

    /**
     * Referencia a la lista de notificaciones obtenida a partir de filtros
     */
    private List<Notification> notifications;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Elige el layout según la apariencia configurada para la lista
        int layout = R.layout.activity_notification_list_m1;

        // Appearance values 1 to 4 select their own layout. Any other value keeps the m1 layout,
        // but the later checks against 3 still treat it as a layout with footer and search button.
        if (ColorThemeUtils.getAppConfig(this).listAppearance == 1) {
            layout = R.layout.activity_notification_list_m1;
        } else if (ColorThemeUtils.getAppConfig(this).listAppearance == 2) {
            layout = R.layout.activity_notification_list_m2;
        } else if (ColorThemeUtils.getAppConfig(this).listAppearance == 3) {
            layout = R.layout.activity_notification_list_m3;
        } else if (ColorThemeUtils.getAppConfig(this).listAppearance == 4) {
            layout = R.layout.activity_notification_list_m4;
        }
        setContentView(layout);


        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Obtiene la categoría elegida desde la actividad padre
        categoryId = getIntent().getIntExtra("com.welnetix.puublix2.extra.category_id", 0);

        scrollListener = new SpeedScrollListener();
        // Obtiene el filtro a aplicar, si lo hay
        notificationFilter = (NotificationFilter) getIntent().getSerializableExtra(
            "com.welnetix.puublix2.extra.notification_filter");

        // Obtiene la posición actual de la lista desde el bundle de estado
        if (savedInstanceState != null) {
            // Restored only when the activity is recreated; a fresh start begins at position 0.
            listPosition = savedInstanceState.getInt(listPositionKey);
        }

        headBar = (RelativeLayout) findViewById(R.id.headBar);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
        // configured header and text colors must be "#RRGGBB", "#AARRGGBB" or a named color, or
        // creation fails.
        headBar.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).headerColor));

        // With rootOffset at 0 this resolves R.id.root_layout itself. The root view found here is
        // what receives the font below.
        rootView = (ViewGroup) findViewById(R.id.root_layout + rootOffset);

        // Obtiene una referencia al autocomplete textview
        searchText = (AutoCompleteTextView) findViewById(R.id.txtSearch);

        // Obtiene una referencia a la lista de notificaciones
        notificationsList = (ListView) findViewById(R.id.notificationsList);

        notificationsList.setOnScrollListener(scrollListener);

        helpText = (TextView)findViewById(R.id.txt_help);
        titleView = (TextView) findViewById(R.id.titleScreen);


        // The layout for appearance 3 has no footer legend or search button, so footerLegend and
        // searchButton stay null there. Every later use of either is guarded by an appearance
        // check or reached only through a click on searchButton, which cannot happen when it is
        // null.
        if (ColorThemeUtils.getAppConfig(this).listAppearance != 3) {
            footerLegend = (TextView) findViewById(R.id.txtFooterLeyend);
        }
        // Obtiene una referencia al botón para cancelar la búsqueda
        cancelSearchButton = findViewById(R.id.btnCancelSearch);
        // Obtiene una referencia al linear layout con los controles de búsqueda
        searchContainer = findViewById(R.id.searchContainer);
        searchContainer.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(context).headerColor));
        // Obtiene una referencia al linear layout con los controles de edición
        editControlsContainer = findViewById(R.id.editControlsContainer);
        // Obtiene una referencia al progress bar de carga de notificaciones
        loadingProgressBar = findViewById(R.id.loadingProgressbar);
        noDataText = findViewById(R.id.txtNoData);
        // Obtiene una referencia al botón reintentar cuando se produce un error al cargar las notificaciones
        retryButton = findViewById(R.id.btnRetryLoadingData);
        // Obtiene una referencia al contenedor de error
        errorContainer = findViewById(R.id.containerErrorControl);

        logoView = findViewById(R.id.logoEmpresa);

        // Obtiene el container de ayuda
        helpContainer = findViewById(R.id.help_container);
        // Obtiene el botón para cerrar la ayuda
        closeHelpButton = findViewById(R.id.btn_close_help);
        deleteButton = findViewById(R.id.btnDelete);
        cancelEditButton = findViewById(R.id.btnCancelEdit);
        menuButton = findViewById(R.id.qa_menu);

        // menuButton is cast to TextView only outside appearance 3; in that layout it is used as a
        // plain View.
        if (ColorThemeUtils.getAppConfig(this).listAppearance != 3) {

            ((TextView) menuButton).setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
            ((TextView) menuButton).setTypeface(ColorThemeUtils.getToolsFont(this));

        }

        // Obtiene una referencia al botón actualizar
        refreshButton = (TextView) findViewById(R.id.btnRefresh);
        refreshButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
        refreshButton.setTypeface(ColorThemeUtils.getToolsFont(this));
        if (ColorThemeUtils.getAppConfig(this).listAppearance != 3) {
            // Obtiene una referencia al botón buscar
            searchButton = (TextView) findViewById(R.id.btnSearch);
            searchButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
            searchButton.setTypeface(ColorThemeUtils.getToolsFont(this));
        }
        // Agrega los listener al botón
        cancelSearchButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelEditButton.setOnClickListener(this);
        noDataText.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
        closeHelpButton.setOnClickListener(this);

        if (ColorThemeUtils.getAppConfig(this).listAppearance != 3) {
            searchButton.setOnClickListener(this);
        }
        // Define la animación para el botón actualizar
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_refresh);

        // Si el nivel de API es mayor a 10, actualiza el background de los botones de edición
        if (Build.VERSION.SDK_INT > 10) {
            deleteButton.setBackgroundResource(R.drawable.bg_button_rounded_left_corners);
            cancelEditButton.setBackgroundResource(R.drawable.bg_button_rounded_right_corners);
        }

        // Si es la primera ejecución, muestra la ayuda
        if (preferences.getBoolean("notification_list_first_run", true)) {
            helpContainer.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("notification_list_first_run", false);
            PreferencesEditorUtils.apply(editor);
        }

        // Agrega los listener al autocomplete
        searchText.setOnItemClickListener(searchItemClickListener);
        // Obtiene el drawable de divider

        Drawable listDivider =  new ColorDrawable(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));

        // Actualiza el divider en la lista de notificaciones
        if (ColorThemeUtils.getAppConfig(this).listAppearance != 1) {
            if (ColorThemeUtils.getAppConfig(this).listAppearance == 2) {
                notificationsList.setDivider(listDivider);
                notificationsList.setDividerHeight(0);
            } else if (ColorThemeUtils.getAppConfig(this).listAppearance == 3) {
                // no dibujamos ninguna línea
            } else if (ColorThemeUtils.getAppConfig(this).listAppearance == 4) {
                notificationsList.setDivider(listDivider);
                notificationsList.setDividerHeight(2);
            }
        }

        notificationsList.setOnItemClickListener(listItemClickListener);
        notificationsList.setTextFilterEnabled(true);

        notificationsList.setOnScrollListener(new NotificationsScrollListener(this));

        menuButton.setVisibility(View.VISIBLE);

        // If the extra is missing, TextView treats the null text as empty.
        titleView.setText(getIntent().getStringExtra("Categoria"));
        titleView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
        helpText.setText(R.string.notifications_list_help);
        //LA FUENTE DEL LISTVIEW
        switch (ColorThemeUtils.getAppConfig(getApplicationContext()).fontMode) {
            case 1:
                TypefaceHelper.applyFont(getApplicationContext(), rootView, FontType.ROBOTO_REGULAR);
                break;
            case 2:
                TypefaceHelper.applyFont(getApplicationContext(), rootView, FontType.ROBOTO_REGULAR);
                break;
            case 3:
                TypefaceHelper.applyFont(getApplicationContext(), rootView, FontType.ROBOTO_LIGHT);
                break;
            case 4:
                TypefaceHelper.applyFont(getApplicationContext(), rootView, FontType.ROBOTO_REGULAR);
                break;
            case 7:
                TypefaceHelper.applyFont(getApplicationContext(), rootView, FontType.ROBOTO_REGULAR);
                break;
            case 9:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
                break;
        }

        // Crea las acciones del menú
        Resources resources = getResources();
        // Action ids are 1 refresh, 2 search and 3 organize. Search is added only for appearance
        // 3, which has no search button. addItem is null otherwise, so its construction and
        // addAction must use the same condition.
        ActionItem nextItem = new ActionItem(1,
            resources.getString(R.string.qa_refresh), resources.getDrawable(R.drawable.ic_menu_refresh_blanco));

        ActionItem addItem = null;
        if (ColorThemeUtils.getAppConfig(this).listAppearance == 3) {
            addItem = new ActionItem(2,
                resources.getString(R.string.qa_seacrh), resources.getDrawable(R.drawable.ic_menu_search_blanco));
        }
        ActionItem acceptItem = new ActionItem(3, resources.getString(R.string.qa_organize),
            resources.getDrawable(R.drawable.ic_menu_delete_blanco));

        quickActionMenu = new QuickActionPopup(this);

        quickActionMenu.addAction(nextItem);
        if (ColorThemeUtils.getAppConfig(this).listAppearance == 3) {
            quickActionMenu.addAction(addItem);
        }
        quickActionMenu.addAction(acceptItem);



        quickActionMenu.setListener(menuItemListener);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids 1 (synchronizing) and 2 (deleting) share one ProgressDialog, and only the message
        // differs; any other id returns null. The dialog is not cancelable, so back cannot dismiss
        // it while work runs.
        Dialog dialog = null;
        switch (id) {
            case 1:
            case 2:
                // Si esta disponible el progress dialog, reutilizalo
                if (progressDialog == null) {
                    // Convierte el dialogo de carga en non-cancelable
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                }
                if (id == 1) {
                    progressDialog.setMessage(getResources().getString(
                        R.string.synchronizing));
                } else if (id == 2) {
                    progressDialog.setMessage(getResources().getString(
                        R.string.deleting));
                }
                dialog = progressDialog;
                break;
        }
        return dialog;
    }

    /**
     * Inicia el proceso de sincronización.
     */
    public static void triggerSync(NotificationsListActivity instance)
    {
        instance.startSync();
    }

    /**
     * Inicia el proceso de sincronización.
     */
    private void startSync() {
        // Si no hay conexión a internet, muestra en un mensaje de error
        if (!ConnectivityUtils.isNetworkAvailable(this)) {
            showToast(R.string.error_network_not_available);
            return;
        }

        // Creamos el intent del sync service
        Intent intent = new Intent(this, ContentSyncService.class);
        intent.putExtra("intent.extra.activity_request", true);
        startService(intent);

        // Inicia animación en el botón refresh
        menuButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.startAnimation(refreshAnimation);
    }

    /**
     * Muestra u oculta los edit controls
     */
    public static void triggerToggleEditControls(NotificationsListActivity instance) {
        instance.toggleEditControls();
    }

    /**
     * Muestra u oculta los edit controls
     */
    private void toggleEditControls() {
        if (editMode) {
            // Oculta el edit controls
            animateViewWithEffect(editControlsContainer, editMode = !editMode, false);
        } else {
            // Ejecuta el cambio con un retardo
            handler.postDelayed(new ToggleViewRunnable(this), 600);
        }
    }

    /**
     * Anima la vista dada utilizando efectos de transición
     *
     * @param viewToAnimate            the view to animate
     * @param show            indica si se mostrará o no la vista (true = visible, false = invisible)
     * @param animateOpacity true para animar opacidad
     */
    public static void animateView(NotificationsListActivity instance, View viewToAnimate, boolean show,
        boolean animateOpacity)
    {
        instance.animateViewWithEffect(viewToAnimate,show,animateOpacity);
    }

    /**
     * Anima la vista dada utilizando efectos de transición
     *
     * @param viewToAnimate            the view to animate
     * @param show            indica si se mostrará o no la vista (true = visible, false = invisible)
     * @param animateOpacity true para animar opacidad
     */
    private void animateViewWithEffect(final View viewToAnimate, boolean show,
        boolean animateOpacity) {
        Animation animation = null;
        if (show) {
            // Muestra la vista y prepara la vista para la animación
            viewToAnimate.setVisibility(View.VISIBLE);
            if (animateOpacity) {
                animation = AnimationUtils.loadAnimation(this,
                    android.R.anim.fade_in);
            } else {
                // getHeight is the last laid-out height. A view that was never laid out reports 0,
                // so the slide covers no distance.
                animation = new TranslateAnimation(0, 0, viewToAnimate.getHeight(), 0);
            }

        } else {
            if (animateOpacity) {
                animation = AnimationUtils.loadAnimation(this,
                    android.R.anim.fade_out);
            } else {
                animation = new TranslateAnimation(0, 0, 0, viewToAnimate.getHeight());
            }
            // Define el listener para esconder la vista al terminar la animación
            animation.setAnimationListener(new ViewHidingAnimationListener(this,
                viewToAnimate));
        }
        // Si no va a animar la opacidad, define las opciones de animación
        if (!animateOpacity) {
            // Fades keep the duration of the platform animation resource. Slides last 500 ms, and
            // a factor of 1.0 gives the plain accelerating curve t².
            animation.setDuration(500);
            animation.setInterpolator(new AccelerateInterpolator(1.0f));
        }
        // Inicia la animación
        viewToAnimate.startAnimation(animation);
    }

    /** Manejador de métodos en los click de los botones */
    @Override
    public void onClick(View v) {
        // The click target is compared by identity with the cached views. A view that is null in
        // the current layout never matches, because the clicked view is never null.
        if (v == cancelSearchButton) {
            // Muestra el search controls
            animateViewWithEffect(searchContainer, searchOpen = !searchOpen, true);
            // Limpia los el texto en el autocomplete
            searchText.setText("");
            // Actualiza el filtro para regresar todos los resultados
            notificationAdapter.createFilter(searchContainer.getId()).filter("");
            // Actualiza los mensajes en el footer
            if (ColorThemeUtils.getAppConfig(this).listAppearance == 1) {
                footerLegend.setVisibility(View.VISIBLE);
            } else if (ColorThemeUtils.getAppConfig(this).listAppearance == 2) {
                footerLegend.setVisibility(View.GONE);
            } else if (ColorThemeUtils.getAppConfig(this).listAppearance == 4) {
                footerLegend.setVisibility(View.GONE);
            }
            // Esconde el teclado
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        } else if (v == deleteButton) {
            // Elimina los items seleccionados y actualiza la lista
            new DeleteNotificationsTask(this, (byte) 0).execute();
        } else if (v == menuButton) {
            // Muestra el quick action button
            quickActionMenu.show(v);
        } else if (v == cancelEditButton) {
            // Muestra el edit controls y cancela el review mode
            toggleEditControls();
            notificationAdapter.exitSelectionMode();
            notificationAdapter.notifyDataSetChanged();
        } else if (v == noDataText) {
            // Inicia el sync service para refrescar las notificaciones
            startSync();
        } else if (v == retryButton) {
            // Vuelve a cargar las notificaciones
            new LoadNotificationsTask(NotificationsListActivity.this, (byte) 0).execute();
        } else if (v == logoView) {
            // Cierra la actividad
            closeActivity();
        } else if (v == closeHelpButton) {
            // Oculta la ayuda
            ConnectivityUtils.fadeOut(this, helpContainer);
        } else if (v == searchButton) {
            // An empty list shows a message instead of opening search. A null list is treated as
            // not empty and opens search.
            if (notifications != null
                && notifications.size() == 0) {

                showToast(R.string.no_data_2);
            } else {

                // Search is only animated open when closed, and the footer legend is hidden only
                // then; focus moves to the text box either way.
                if (!searchOpen) {
                    animateViewWithEffect(searchContainer, searchOpen = !searchOpen, true);

                    // Actualiza los mensajes en el footer
                    footerLegend.setVisibility(View.GONE);
                }
                searchText.requestFocus();

            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Si la petición es de sincronización
        if (requestCode == 1) {
            // Si se completó el proceso exitosamente
            if (resultCode == RESULT_OK) {
                // Detiene la animación en el botón actualizar y oculta el
                // progressbar
                refreshAnimation.cancel();
                refreshButton.clearAnimation();
                refreshButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
                // Llama al método que procesa la información del intent
                if (data.getAction().equals(
                    "com.welnetix.puublix2.action.ACTION_SYNC_RESULT")) {
                    // Obtiene el extra bundle
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Obtiene el tipo de result code
                        NotificationType syncResult = (NotificationType) extras.getSerializable("com.welnetix.puublix2.extra.sync_service_result");
                        Toast resultMessage = null;
                        // Muestra un mensaje con la cantidad de notificaciones descargadas
                        if (syncResult == NotificationType.NEW_NOTIFICATIONS) {
                            // Obtiene el número de notificaciones descargadas
                            int newNotifications = extras.getInt("com.welnetix.puublix2.extra.num_notifications");



                            // Crea el mensaje a mostrar utilizando plurals
                            String resultMessageText = getResources().getQuantityString(R.plurals.notifications_available,
                                newNotifications, newNotifications);

                            //Recargar lo contenido en el ListView
                            new LoadNotificationsTask(NotificationsListActivity.this, (byte) 0).execute();
                            // Crea el toast y lo muestra
                            resultMessage = Toast.makeText(NotificationsListActivity.this,
                                resultMessageText, Toast.LENGTH_SHORT);
                            // Cambia el gravity
                            resultMessage.setGravity(Gravity.CENTER, 0, 0);
                            resultMessage.show();
                        } else if (syncResult == NotificationType.NO_UPDATES) {
                            // Muestra el mensaje de que no hay actualizaciones
                            showToastWithGravity(R.string.no_updates, Gravity.CENTER);
                        } else if (syncResult == NotificationType.INFO_NOT_AVAILABLE) {
                            // Muestra un mensaje indicando que no se pudo obtener el contenido
                            showToastWithGravity(R.string.info_not_available,
                                Gravity.CENTER);
                        }

                    }
                }
            }
        }
    }

    /**
     * @param activity  contexto
     *                  Actualiza la información del footer con la cantidad de notificaciones disponibles
     */
    public static void updateNotificationCount(NotificationsListActivity activity) {
        // Actualiza el contador de notificaciones a mostrar en el footer
        int totalNotifications = 0, totalNotificationsNew = 0;
        // Si existe una lista examinala
        if (activity.notifications != null) {
            // Recorre la lista y calcula el total de notificaciones y el total
            // de notificaciones nuevas
            for (int i = 0; i < activity.notifications.size(); i++) {
                // The count always ends equal to the list size; the loop is needed for the
                // new-item total.
                totalNotifications++;
                // Si la notificación es nueva
                if (activity.notifications.get(i).isNew()) {
                    totalNotificationsNew++;
                }
            }
        }

        // Si no hay items muestra el no data text
        if (totalNotifications == 0) {
            // noDataText is only ever made visible here and never hidden again in this class.
            // Because of that, a later reload with items leaves it showing unless something else
            // hides it.
            activity.noDataText.setVisibility(View.VISIBLE);
        }

        // Obtiene el string del plurals para la primera parte
        String footerText = activity.getResources().getQuantityString(
            R.plurals.totalNumberOfNotifications, totalNotifications,
            totalNotifications);
        // Si hay notificaciones nuevas, agregalas a la leyenda
        if (totalNotificationsNew > 0) {
            footerText += activity.getResources().getQuantityString(
                R.plurals.numberOfNewNotifications, totalNotificationsNew,
                totalNotificationsNew);
        }
        // Actualiza el footer con la leyenda
        if (ColorThemeUtils.getAppConfig(activity).listAppearance != 3) {
            // The text is built for every appearance but written only where a footer exists;
            // appearance 3 has none.
            activity.footerLegend.setText(footerText);
        }
    }

    /**
     * @param resourceId -
     *            the resourceId from the string resource
     */
    public final void showToast(final int resourceId) {

        // Muestra el mensaje en la parte inferior
        showToastWithGravity(resourceId, Gravity.BOTTOM);
    }

    /**
     * Muestra un mensaje en un toast utilizando el gravity indicado
     *
     * @param resourceId
     *            The resourceId from the string to show
     * @param gravity
     *            Gravity.CENTER, etc.
     */
    private void showToastWithGravity(int resourceId, int gravity) {
        Toast resultMessage = Toast.makeText(NotificationsListActivity.this,
            resourceId, Toast.LENGTH_SHORT);
        // Cambia el gravity
        resultMessage.setGravity(gravity, 0, 0);
        resultMessage.show();
    }

    /**
     * Listener para manejar los eventos del quick action button.
     */
    private ActionSelectedListener menuItemListener = new NotificationsActionListener(this);

    /**
     * OnItemClickListener que contiene la acción a realizar cuando se pulsa un resultado
     * de búsqueda
     */
    private AdapterView.OnItemClickListener searchItemClickListener = new NotificationsListItemClickListener(
        this);

    /**
     * Listener para manejar el evento de pulsado en la lista de notificaciones
     */
    private AdapterView.OnItemClickListener listItemClickListener = new NotificationsGridItemClickListener(
        this);

    @Override
    protected void onResume() {
        super.onResume();
        // Carga las notificaciones
        new LoadNotificationsTask(this, (byte) 0).execute();

        // Registra los receivers para escuchar el resultado de las peticiones
        // de sincronización
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welnetix.puublix2.action.remote_add_notification");
        filter.addAction("com.welnetix.puublix2.action.remote_update_notification");
        filter.addAction("com.welnetix.puublix2.action.remote_delete_notification");
        registerReceiver(remoteChangeReceiver, filter);
        registerReceiver(syncResultReceiver, new IntentFilter(
            "com.welnetix.puublix2.action.ACTION_SYNC_RESULT"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Desregistra los receivers
        unregisterReceiver(remoteChangeReceiver);
        unregisterReceiver(syncResultReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //Registrar el dispositivo para enviar notificaciones al dispositivo
        PushManager.register(getApplicationContext(),ColorThemeUtils.getAppConfig(this).appId, "YOUR_SENDER_ID");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persiste la posición del listview
        outState.putInt(listPositionKey, listPosition);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens the same quick action menu anchored on the menu button; the
        // event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            quickActionMenu.show(menuButton);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back runs the same exit path as the logo so the custom close transition is used.
        closeActivity();
    }

    /**
     * Realiza la animación de salida y termina la actividad
     */
    private void closeActivity() {
        // Termina la actividad y realiza la animación de salida
        finish();
        // overridePendingTransition must follow finish directly to replace the default exit
        // animation.
        overridePendingTransition(R.anim.activity_close_enter,
            R.anim.activity_open_exit);
    }

    /**
     * Obtiene las URLs de las imágenes asociadas a una notificación
     */
    public static ArrayList getImageUrls(NotificationsListActivity notificationsListActivity, String RowId ) {
        Cursor cur = null;
        // Only the image_url column is read, and rows are matched on id_notification.
        String[] projection = { "image_url" };
        ContentResolver cr = notificationsListActivity.context.getContentResolver();
        cur = cr.query(ImagesContract.CONTENT_URI, projection,
            "id_notification = ?",
            new String[] { RowId },
            null);
        // Returns null, not an empty list, when the cursor is null or has no rows, so callers must
        // check for null. The cursor is closed on both non-null paths.
        ArrayList listUrls = null;
        DebugLog.log("Recuperar las imagenes de la id " + RowId);
        if (cur != null && cur.getCount() > 0) {
            listUrls = new ArrayList();
            while (cur.moveToNext()) {
                listUrls.add(cur.getString(
                    cur.getColumnIndex(projection[0])));
            }
            cur.close();
        } else if (cur != null) {
            cur.close();
        }
        return listUrls;
    }
}
