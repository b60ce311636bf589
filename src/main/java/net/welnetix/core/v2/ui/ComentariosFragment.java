/*
 * Shows and posts comments for one notification. onCreateView inflates the view and reads the
 * stored API key and registered user name, pre-filling the nick with that name. When a network is
 * available, it starts CommentsLoadTask for the idNotification argument. showComments turns each
 * ContactData in comments into a row, taking the nickname from phone, a timestamp from email and
 * the text from web. onClick checks that the comment is not empty and starts CommentPostTask with
 * the fragment, while static getters expose the box, the text fields, the key and the list.
 */
package net.welnetix.core.v2.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ConnectivityUtils;
import unnamed.ContactData;
import unnamed.CommentsLoadTask;
import unnamed.CommentPostTask;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

/**
 * Fragmento para ver y escribir comentarios de una notificación.
 */
public class ComentariosFragment extends Fragment implements android.view.View.OnClickListener {

    private ViewGroup           rootNode;

    // Caja de comentarios.
    private LinearLayout        commentsBox;

    // Campos de texto para el comentario y el nick.
    private EditText            commentEdit;
    private EditText            nickEdit;
    private Button              commentButton;

    private SharedPreferences   preferences;
    /**
     * apiKey and userName are read from preferences in onCreateView and stay empty when nothing is
     * stored.
     */
    private String              apiKey = "";
    private String              nickname = "";
    private String              userName = "";

    // Lista de comentarios.
    private ArrayList<ContactData> comments = new ArrayList<ContactData>();

    // *********************************************************************************************
    // Métodos getter.
    // *********************************************************************************************
    public static LinearLayout getCommentsBox(ComentariosFragment fragment) {
        // Static accessors for other classes that hold the fragment; the views are null until
        // onCreateView runs, and getComments returns the live list the fragment renders from.
        return fragment.commentsBox;
    }

    public static EditText getCommentEdit(ComentariosFragment fragment) {
        return fragment.commentEdit;
    }

    public static EditText getNickEdit(ComentariosFragment fragment) {
        return fragment.nickEdit;
    }

    public static String getApiKey(ComentariosFragment fragment) {
        return fragment.apiKey;
    }

    public static ArrayList getComments(ComentariosFragment fragment) {
        return fragment.comments;
    }

    // *********************************************************************************************
    // onCreateView.
    // *********************************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.comments_fragment, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Evitar foco en textos.
        getActivity().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        apiKey = preferences.getString("X-API-KEY", "");
        userName = preferences.getString("usuarioRegistro", "");

        rootNode = (ViewGroup) v.findViewById(R.id.rootNode);

        commentsBox = (LinearLayout) v.findViewById(R.id.cajaComentarios);

		commentEdit = (EditText) v.findViewById(R.id.editTextComentario);
        nickEdit = (EditText) v.findViewById(R.id.editTextNick);

        // The nick box is filled only when a registered user name is stored; otherwise it keeps
        // whatever the layout gives it.
        if (!userName.equals("")) {
            nickEdit.setText(userName);
        }

        commentButton = (Button) v.findViewById(R.id.btnComentar);
        commentButton.setOnClickListener(this);
        commentButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(getActivity()).textColor));

        // Estados del drawable del botón comentar.
        StateListDrawable selector = ColorThemeUtils.createPressableDrawable(
                ColorThemeUtils.createDefaultRoundedDrawable(getActivity(),
                        ColorThemeUtils.getAppConfig(getActivity()).primaryColor,
                        ColorThemeUtils.getAppConfig(getActivity()).textColor),
                ColorThemeUtils.createDefaultRoundedDrawable(getActivity(),
                        ColorThemeUtils.getAppConfig(getActivity()).secondaryColor,
                        ColorThemeUtils.getAppConfig(getActivity()).textColor));

        commentButton.setBackgroundDrawable(selector);


        // Comentarios.
        if(ConnectivityUtils.isNetworkAvailable(getActivity()))
        {
            // requestRefresh is called before execute, and the request path ends with the
            // idNotification argument. Any exception, including a missing arguments bundle, is
            // caught and ignored, so the view is still returned.
            try {
                CommentsLoadTask loadTask = new CommentsLoadTask(this);
                loadTask.requestRefresh();
                loadTask.execute("https://content-cdn.example/api/getcommentsofnotification/"
                        + getArguments().getString("idNotification"));
            }
            catch(Exception e) {}
        }

        // Fonts follow the template version: only 3 uses the light face, and versions not listed
        // keep the layout's own fonts.
        switch(ColorThemeUtils.getAppConfig(getActivity()).templateVersion) {
            case 1:
                TypefaceHelper.applyFont(getActivity(), rootNode, FontType.ROBOTO_REGULAR);
                break;
            case 2:
                TypefaceHelper.applyFont(getActivity(), rootNode, FontType.ROBOTO_REGULAR);
                break;
            case 3:
                TypefaceHelper.applyFont(getActivity(), rootNode, FontType.ROBOTO_LIGHT);
                break;
            case 4:
                TypefaceHelper.applyFont(getActivity(), rootNode, FontType.ROBOTO_REGULAR);
                break;
            case 7:
                TypefaceHelper.applyFont(getActivity(), rootNode, FontType.ROBOTO_REGULAR);
                break;
            case 9:
                TypefaceHelper.applyFont(getActivity(), rootNode, FontType.ROBOTO_REGULAR);
                break;
        }

        return v;
    }

    // *********************************************************************************************
    // Mostrar los comentarios.
    // *********************************************************************************************

    public final void showComments() {
        // Rows are appended to commentsBox and existing ones are never removed, so each call adds
        // every comment in the list again.
        for ( int i = 0; i < comments.size(); i++ ) {
            try {
                // An exception inside one row, such as a non-numeric email value, skips only that
                // row because addView is its last step; the loop then continues with the next
                // comment.
                View item = getActivity().getLayoutInflater().inflate(R.layout.list_item_comentario, null);

                item.setClickable(true);

                TextView nickname = ((TextView) item.findViewById(R.id.nickname));
                TextView date = ((TextView) item.findViewById(R.id.date));
                TextView comment = ((TextView) item.findViewById(R.id.comment));

                nickname.setText(comments.get(i).phone);
                nickname.setTextColor(Color.parseColor(
                        ColorThemeUtils.getAppConfig(getActivity()).primaryColor));

                // email is read as whole seconds and multiplied by 1000 for Date, so a value of
                // "2" becomes 2000 ms.
                long dv = Long.parseLong(comments.get(i).email) * 1000;
                Date df = new Date(dv);

                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                // Each row stores a new pattern in the static ConnectivityUtils.dateFormat,
                // replacing whatever that field held; it formats with the default locale and time
                // zone.
                ConnectivityUtils.dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                date.setText(ConnectivityUtils.dateFormat.format(df));

                // Comentario.
                comment.setText(comments.get(i).web);

                commentsBox.addView(item);
            }
            catch(Exception e) {}
        }
    }

    // *********************************************************************************************
    // onClick.
    // *********************************************************************************************

    @Override
    public void onClick(View v) {
        // Empty comment text only shows a toast; the nick box is not checked here.
        if(v == commentButton) {
            // Dejar un comentario sobre la notificación.
            if(TextUtils.isEmpty(commentEdit.getText().toString())) {
                Toast.makeText(getActivity(),
                        R.string.no_deje_el_comentario_vacio,
                        Toast.LENGTH_SHORT).show();
            }
            else {
                if(ConnectivityUtils.isNetworkAvailable(getActivity())) {
                    try {
                        // The task is given only the fragment, with no comment or nick text passed
                        // in directly, and exceptions while starting it are ignored.
                        CommentPostTask task = new CommentPostTask(this);
                        task.execute("https://content-cdn.example/api/addcomment");
                    } catch (Exception e) { }
                }
                else {
                    Toast.makeText(getActivity(),
                            R.string.no_dispone_de_conexion_para_poder_comentar,
                            Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

}
