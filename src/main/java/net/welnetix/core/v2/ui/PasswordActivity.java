/*
 * Asks for a PIN before opening a notification category, then opens that category's gallery or
 * list screen filtered by its id. onCreate looks up the category from the id extra, keeps its
 * detail as the value to check against, and styles the title, OK button and fonts from the app
 * config. onClick checks the typed text through ColorThemeUtils.verifySignature. A match builds an
 * intent carrying a NotificationFilter and finishes this screen, while each miss uses up one of
 * three tries. After the last try the button is disabled and an OpenMainActivityRunnable is posted
 * to run 1500 ms later.
 */
package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.NotificationFilter;
import unnamed.ParsedItem;
import unnamed.OpenMainActivityRunnable;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

/**
 * @Type PasswordActivity.java
 * @Description Activity que muestra los campos de introduccion de contrasena para una
 *              determinada categoria de notificaciones
 */
public class PasswordActivity extends Activity implements View.OnClickListener {

    private EditText passwordInput;
    private View okButton;
    private Animation shakeAnimation;
    private ParsedItem category;
    /**
     * Tries remaining. It starts at 3 and drops before each check, so the first two misses show
     * the count left (2, then 1) and the third miss locks the screen.
     */
    private int attemptsLeft = 3;
    private String pin = "";
    /**
     * Created when the activity is constructed, so it posts to that thread's looper; it only
     * carries the delayed runnable after the last failed try.
     */
    private Handler handler = new Handler();
    private Context context = this;
    private ViewGroup rootView;

    // <-- Lifecycle Methods -->
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        // rootView is kept for the font pass at the end of onCreate. The category that follows is
        // looked up by the id extra, which falls back to 0 when the intent has no such extra.
        rootView = (ViewGroup) findViewById(R.id.rootNode);

        // Recuperamos la categoria a partir del id de categoria
        int categoryId = getIntent().getIntExtra("com.welnetix.puublix2.extra.category_id", 0);

        // Recuperamos la categoria para la que se ha introducido la contrasena
        category = ColorThemeUtils.getAppConfig(PasswordActivity.this).categories.get(categoryId);
        // Holds category.detail as stored. The typed text is only ever checked through
        // verifySignature, never by direct comparison here.
        pin = category.detail;

        // El teclado permanece oculto al mostrar la pantalla
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // <-- Aplicamos Colores -->
        @SuppressWarnings("unused")
        View headView = (View) findViewById(R.id.rootNode);

        TextView categoryName = (TextView) findViewById(R.id.category_name);
        // category.url supplies the visible category name here and is passed on under "Categoria"
        // when the category is opened.
        categoryName.setText(category.url);
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a parsable
        // colour string.
        categoryName.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(getApplicationContext()).primaryColor));

        // <-- Enlazamos vistas -->
        passwordInput = (EditText) findViewById(R.id.txtPassword);
        okButton = (View) findViewById(R.id.btnOK);

        // <-- Establecemos colores -->
        StateListDrawable states = ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).buttonColor,
                ColorThemeUtils.getAppConfig(getApplicationContext()).textColor), ColorThemeUtils.createDefaultRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).buttonColor.replace("#", "#70"),
                ColorThemeUtils.getAppConfig(getApplicationContext()).textColor));
        // The pressed state reuses buttonColor with "#" replaced by "#70", which puts a 0x70 alpha
        // in front of a six-digit colour. For example "#1A2B3C" becomes "#701A2B3C", about 44%
        // opaque.
        okButton.setBackgroundDrawable(states);

        // Masks the typed characters as they are entered.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Animacion de shake
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // <-- Asignamos listener a los botones -->
        okButton.setOnClickListener(this);

        // designType 3 gets the light font; 1, 2, 4, 7 and 9 get the regular one; any other value
        // leaves the layout's fonts as they are.
        switch (ColorThemeUtils.getAppConfig(context).designType) {
            case 1:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
                break;
            case 2:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
                break;
            case 3:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_LIGHT);
                break;
            case 4:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
                break;
            case 7:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
                break;
            case 9:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
                break;
            default:
                break;
        }
    }

    /**
     * Empty input only shows a toast and does not cost a try. Non-empty input either opens the
     * category or goes down the failed-try path.
     */
    @Override
    public void onClick(View v) {

        // <-- Botón OK -->
        if (v == okButton) {

            // Recuperamos texto introducido
            String passwordCandidate = passwordInput.getText().toString();
            // Si el texto está vacío
            if (TextUtils.isEmpty(passwordCandidate)) {

                // Mostrar mensaje de que tiene que introducir password
                Toast.makeText(PasswordActivity.this, getResources().getString(R.string.request_pin_code), Toast.LENGTH_SHORT).show();
            } else {

                // Si el pasword es correcto
                if (ColorThemeUtils.verifySignature(pin, passwordCandidate)) {

                    // Abro la categoria correspondiente
                    Intent intent = new Intent();
                    // Only the "gallery" branch also passes category.value under the category id
                    // extra. Both branches bind params' idCategory to the "id_category = ?"
                    // selection.
                    if (category.name.equals("gallery")) {
                        NotificationFilter filter = new NotificationFilter();
                        String[] selArgs = new String[1];
                        filter.setSelection("id_category = ?");
                        // params must hold an Integer under "idCategory", or the cast throws.
                        // The value is bound to the "?" placeholder rather than written into the
                        // selection text.
                        selArgs[0] = ((Integer) category.params.get("idCategory")).toString();
                        filter.setSelectionArgs(selArgs);
                        intent.setClass(PasswordActivity.this, NotificationsGalleryListActivity.class);
                        intent.putExtra("com.welnetix.puublix2.extra.notification_filter", filter);
                        intent.putExtra("Categoria", category.url);
                        intent.putExtra("com.welnetix.puublix2.extra.category_id", category.value);
                        // CLEAR_TOP reuses an existing instance of the target in the task and
                        // drops the activities stacked above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        NotificationFilter filter = new NotificationFilter();
                        String[] selArgs = new String[1];
                        filter.setSelection("id_category = ?");
                        selArgs[0] = ((Integer) category.params.get("idCategory")).toString();
                        filter.setSelectionArgs(selArgs);
                        intent.setClass(PasswordActivity.this, NotificationsListActivity.class);
                        intent.putExtra("com.welnetix.puublix2.extra.notification_filter", filter);
                        intent.putExtra("Categoria", category.url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    // The password screen finishes right after starting the target, so Back from
                    // the category does not return here.
                    ColorThemeUtils.startActivityWithTransition(PasswordActivity.this, intent);
                    finish();
                } else {

                    // Example: with one try left this gives 0, so the else branch shows pin_failed
                    // instead of a remaining count.
                    attemptsLeft--;

                    // KO
                    // Mientras tenga intentos
                    if (attemptsLeft > 0) {

                        // Animo el cuadro
                        showError(new StringBuilder().append(getResources().getString(R.string.attemps_available)).append(attemptsLeft).toString());
                    } else {

                        showError(getResources().getString(R.string.pin_failed));
                        // Disabling the button stops further attempts during the 1500 ms before
                        // the posted runnable runs.
                        okButton.setEnabled(false);
                        // Esperar un tiempo y cerrar la activity
                        handler.postDelayed(new OpenMainActivityRunnable(this), 1500);
                    }
                }
            }
        }
    }

    /**
     * Clears the field, shakes it with the animation loaded in onCreate, and shows the message as
     * a short toast.
     */
    private void showError(String message) {

        passwordInput.setText("");
        passwordInput.startAnimation(shakeAnimation);
        Toast.makeText(PasswordActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    // <-- API Methods -->
    public static void closeActivity(PasswordActivity activity) {

        // Static entry point that lets holders of a PasswordActivity reach the private close path
        // with its closing animation.
        activity.closeScreen();
    }

    @Override
    public void onBackPressed() {

        // Back goes through the same animated close instead of the default finish.
        closeScreen();
    }

    /**
     * Cierra la pantalla actual
     */
    private void closeScreen() {

        finish();
        // Called right after finish() so that the custom enter/exit animations apply to this
        // close.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
    }
}
