/*
 * Shows one category's quality questionnaire: a rating bar for each question read from the app
 * configuration, a free-text box and a send button. onCreate builds one LabelPair per question,
 * starting at "1", and tags each rating bar with its pair so the shared touch listener can change
 * it in place. On send, onClick turns the pairs and the message into a body with <br> breaks and
 * hands it to SendReviewTask. It does so only when more than one day has passed since the time
 * stored under date_last_sent. Static accessors expose the button, context, API key and
 * preferences to other classes that hold the activity.
 */
package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ConnectivityUtils;
import unnamed.LabelPair;
import unnamed.CalidadRatingTouchListener;
import unnamed.SendReviewTask;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

/**
 * Pantalla de Calidad, con valoraciones mediante estrellas.
 */
public class CalidadActivity extends Activity implements android.view.View.OnClickListener {

    // Diálogo de progreso.
    public ProgressDialog    progressDialog;

    // Layout raíz del layout.
    private ViewGroup        rootNode;

    // Cabecera de la pantalla.
    private View             logoView;
    /**
     * Header views: titleView shows the category title in the configured text colour, infoView is
     * only looked up here, and headBar is painted with the primary colour.
     */
    private TextView         titleView;
    private TextView         infoView;
    private RelativeLayout   headBar;

    // Título de la categoría.
    private String           title = "";

    // Layout contenedor de las cuestiones.
    private LinearLayout     questionsLayout;

    // Cuestiones de la categoría.
    private List<String>     questions = new ArrayList<String>();

    // Caja de texto del mensaje.
    private EditText         messageEdit;

    // Botón para enviar el mensaje.
    private Button           sendButton;

    // Contexto.
    private Context          context   = this;

    // Preferences.
    private SharedPreferences preferences;
    /**
     * Read from preferences in onCreate and empty when nothing is stored; within this class it is
     * only returned by getApiKey.
     */
    private String           apiKey = "";

    // Categoría seleccionada.
    private int              categoryId;

    /**
     * Epoch milliseconds of the last submission, read once in onCreate from date_last_sent. The
     * default 0 lets a device that never sent pass the one-day check. Nothing in this class writes
     * it, so it stays fixed while the screen is open.
     */
    private long          lastSentTime;

    // Puntuación sólo la puede enviar una persona cada 24 horas.
    private static final long ONE_DAY_TIME = 1000 * 60 * 60 * 24;

    /**
     * One LabelPair per question, in the order of questions; label is the question text and value
     * the rating as a string. The same objects are the rating bar tags, so they are what onClick
     * reads.
     */
    private ArrayList<LabelPair>       ratings = new ArrayList<LabelPair>();

    /**
     * A single listener instance is shared by every rating bar; it is built with the activity
     * during field initialisation, before onCreate runs.
     */
    View.OnTouchListener                   touchListener = new CalidadRatingTouchListener(this);

    private int headColor = 0;

    // *********************************************************************************************
    // onCreate.
    // *********************************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout según versión.
        int layout = R.layout.activity_quality_m1;

        // Each branch reads the app configuration again. Versions 1 and 5, and any version not
        // listed (such as 7 or 9), keep the m1 layout chosen above, while 2, 3 and 4 get their own
        // layout.
        if(ColorThemeUtils.getAppConfig(this).templateVersion == 1) {
            layout = R.layout.activity_quality_m1;
        }
        else if(ColorThemeUtils.getAppConfig(this).templateVersion == 2) {
            layout = R.layout.activity_quality_m2;
        }
        else if(ColorThemeUtils.getAppConfig(this).templateVersion == 3) {
            layout = R.layout.activity_quality_m3;
        }
        else if(ColorThemeUtils.getAppConfig(this).templateVersion == 4) {
            layout = R.layout.activity_quality_m4;
        }
        else if (ColorThemeUtils.getAppConfig(this).templateVersion == 5) {
            layout = R.layout.activity_quality_m1;
        }

        setContentView(layout);

        // The static getters below return null preferences until this line has run.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        apiKey = preferences.getString("X-API-KEY", "");

        // Gets the last time when the user sent the values.
        lastSentTime = preferences.getLong("date_last_sent", 0);

        // Título.
        categoryId = getIntent().getIntExtra("com.welnetix.puublix2.extra.category_id", 0);
        // categoryId falls back to 0 when the extra is missing. It selects the category whose url
        // value becomes the title, and the same lookup supplies the questions further down.
        title = ColorThemeUtils.getAppConfig(this).categories.get(categoryId).url;

        rootNode = (ViewGroup) findViewById(R.id.rootNode);

        // Título.
        titleView = (TextView) findViewById(R.id.titleScreen);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));

        // Subtítulo.
        infoView = (TextView) findViewById(R.id.textInfo);

        logoView = findViewById(R.id.logoEmpresa);
        logoView.setOnClickListener(this);

        headBar = (RelativeLayout) findViewById(R.id.headBar);
        headBar.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(context).primaryColor));

        // Mensaje.
        messageEdit = (EditText) findViewById(R.id.editTextMessage);
        // Envío del formulario.
        sendButton = (Button) findViewById(R.id.btnEnviar);
        sendButton.setOnClickListener(this);
        sendButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));

        // Estados del drawable del botón enviar.
        StateListDrawable selector = ColorThemeUtils.createPressableDrawable(
                ColorThemeUtils.createDefaultRoundedDrawable(context,
                        ColorThemeUtils.getAppConfig(context).primaryColor,
                        ColorThemeUtils.getAppConfig(context).textColor),
                ColorThemeUtils.createDefaultRoundedDrawable(context,
                        ColorThemeUtils.getAppConfig(context).secondaryColor,
                        ColorThemeUtils.getAppConfig(context).textColor));

        // The selector combines two rounded drawables for the button states, one in the primary
        // colour and one in the secondary colour, both using the text colour.
        sendButton.setBackgroundDrawable(selector);

        questionsLayout = (LinearLayout) findViewById(R.id.layoutCuestiones);

        // Ocultar el teclado.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Obtener las cuestiones de la categoría.
        questions = (List) ColorThemeUtils.getAppConfig(this).categories.get(categoryId).params.get("questions");

        // Every question starts at "1", so a question the user never touches is sent as 1. The
        // category must have a questions entry, or size() fails on a null list.
        for ( int i = 0; i < questions.size(); i++ ) {
            LabelPair item = new LabelPair();
            item.label = questions.get(i);
            item.value = "1";           // Puntuación mínima por defecto.
            ratings.add(item);
        }

        // Inflate.
        Bitmap[] steps =  { BitmapFactory.decodeResource(context.getResources(), R.drawable.star_ko),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.star_ko),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.star_ok) };

        for ( int i = 0; i < ratings.size(); i++ ) {

            // Each row is inflated without a parent and then appended to questionsLayout, so rows
            // appear in the same order as ratings.
            View item = getLayoutInflater().inflate(R.layout.list_item_quality_puntuation, null);

            ((TextView) item.findViewById(R.id.title)).setText(ratings.get(i).label);

            RatingBar rb = (RatingBar) item.findViewById(R.id.ratingBar);
            // The tag is the LabelPair object held in ratings itself. Whatever the touch
            // listener writes through it is what onClick puts in the body.
            rb.setTag(ratings.get(i));
            rb.setOnTouchListener(touchListener);

            questionsLayout.addView(item);
        }

        // Tipos de fuente
        switch(ColorThemeUtils.getAppConfig(context).templateVersion) {
            // Fonts follow the template version: only 3 uses the light face, and versions not
            // listed, such as 5, keep the layout's own fonts.
            case 1:
                TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
                break;
            case 2:
                TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
                break;
            case 3:
                TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_LIGHT);
                break;
            case 4:
                TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
                break;
            case 7:
                TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
                break;
            case 9:
                TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
                break;
        }
    }

    // *********************************************************************************************
    // onClick.
    // *********************************************************************************************

    @Override
    public void onClick(View v) {
        // The logo acts as a back button and leaves through exitScreen.
        if(v == logoView) {
            exitScreen();
        }
        else if(v == sendButton) {

            // Returns the current time in milliseconds.
            if ((System.currentTimeMillis() - lastSentTime) > ONE_DAY_TIME) {

                // Reached only when strictly more than ONE_DAY_TIME has passed, that is
                // 1000*60*60*24 = 86,400,000 ms; at exactly 24 hours the wait toast is still
                // shown. With lastSentTime 0 the difference is the whole current time, so it
                // passes.
                StringBuilder body = new StringBuilder();
                body.append(context.getResources().getString(R.string.header_body_cuestionario) +
                        "<br><br>");

                // Each rating adds one line. A question Q rated 3 gives "Q: 3 " plus the
                // rate_stars string plus " <br>". The header above ends with two breaks, and one
                // more break comes before the footer.
                for ( int i = 0; i < ratings.size(); i++ ) {
                    String question = ratings.get(i).label;
                    String answer = ratings.get(i).value;
                    body.append(question +
                            ": " +
                            answer +
                            " " +
                            context.getResources().getString(R.string.rate_stars) +
                            " <br>");
                }

                body.append("<br>");
                body.append(context.getResources().getString(R.string.footer_body_cuestionario));

                // Añadir los comentarios.
                if (!TextUtils.isEmpty(messageEdit.getText().toString())) {
                    // The suggestions label and the text follow the footer directly, with no break
                    // between them, and are added only when the box is not empty.
                    body.append(context.getResources().getString(R.string._sugerencias_) +
                            messageEdit.getText().toString());
                }

                // Enviar la puntuación.
                if(ConnectivityUtils.isNetworkAvailable(context))
                {
                    // Any exception while creating or starting the task is caught and dropped; the
                    // button is disabled afterwards either way.
                    try
                    {
                        // The task receives the activity itself and the body through setContent,
                        // which is called before execute.
                        SendReviewTask task = new SendReviewTask(this);
                        task.setContent(body.toString());
                        task.execute();
                    }
                    catch(Exception e)
                    {

                    }

                }
                else
                {
                    // Offline, only this toast is shown and nothing is kept for later; the send
                    // button is still disabled after it.
                    Toast.makeText(context,
                            R.string.no_dispone_de_una_conexion_activa_de_internet,
                            Toast.LENGTH_SHORT).show();
                }

                // Disable the button after sending.
                sendButton.setEnabled(false);
            }
            else {
                // Within a day of the last send, nothing is built or sent and the button stays
                // enabled.
                Toast.makeText(context,
                        context.getResources().getString(R.string.wait_quality),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    // *******************************************************************************************
    // Métodos getter.
    // *******************************************************************************************

    public static Button getSendButton(CalidadActivity activity) {
        // sendButton and preferences stay null until onCreate sets them; context holds the
        // activity from construction on, and apiKey starts out empty.
        return activity.sendButton;
    }

    public static Context getAppContext(CalidadActivity activity) {
        return activity.context;
    }

    public static String getApiKey(CalidadActivity activity) {
        return activity.apiKey;
    }

    public static SharedPreferences getPreferences(CalidadActivity activity)
    {
        return activity.preferences;
    }

    // *******************************************************************************************
    // Botón atrás.
    // *******************************************************************************************

    @Override
    public void onBackPressed() {
        // Back goes through exitScreen, so it behaves the same as tapping the logo.
        exitScreen();
    }

    /**
     * Static entry point that lets other classes close this screen the same way.
     */
    public static void exitActivity(CalidadActivity context){
        context.exitScreen();
    }

    /**
     * Calls ConnectivityUtils.vibrate2, then finishes, then sets the close animation;
     * overridePendingTransition applies when it is called right after finish.
     */
    private void exitScreen() {
        ConnectivityUtils.vibrate2(context);
        finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
    }

}
