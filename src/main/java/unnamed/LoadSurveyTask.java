/*
 * Fetches a survey off the UI thread, parses its JSON and builds one view per question into the
 * activity's survey layout. fetchSurvey runs in doInBackground and records the HTTP outcome in the
 * activity's current index (1 for 200, 2 for 404), which onPostExecute then switches on. Only the
 * 200 path returns a body. Each question of type 1, 2 or 3 gets a LinkInfo, added to the
 * activity's question list, whose answer the listener classes rewrite as the user interacts.
 * enableProgress must be called before execute for onPreExecute to show the dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.EncuestasActivity;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadSurveyTask extends AsyncTask<Object, Object, Object> {
	final EncuestasActivity activity;
	/**
	 * Read in onPreExecute, so it only takes effect when set through enableProgress before the
	 * task is executed.
	 */
	private boolean showProgress = false;
	final public void enableProgress() {
		this.showProgress = true;
	}
	public LoadSurveyTask(EncuestasActivity encuestasActivity) {
		super();
		activity = encuestasActivity;
	}


	protected final void onPreExecute() {
		super.onPreExecute();
		if (showProgress) {
			// The dialog is stored on the activity so onPostExecute can dismiss it; it is not
			// cancelable, so the user waits for the load to finish.
			this.activity.progressDialog = new ProgressDialog(EncuestasActivity.getContext(activity));
			activity.progressDialog
					.setIcon(EncuestasActivity.getContext(activity).getResources()
							.getDrawable(R.drawable.ic_launcher_app));
			activity.progressDialog
					.setTitle(EncuestasActivity.getContext(activity).getResources().getString(
							R.string.check_surveys));
			activity.progressDialog.setMessage(EncuestasActivity.getContext(activity)
					.getResources().getString(R.string.procesando));
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
		}
	}

	@Override
	protected final Object doInBackground(Object... unusedArgs) {
		return fetchSurvey();
	}
	
	@Override
	protected final void onPostExecute(Object resultJson) {
		// The result is either the response body as a String or null, so the cast holds.
		super.onPostExecute((String) resultJson);
		activity.progressDialog.dismiss();
		// The index was set by fetchSurvey on the background thread. A status other than 200 or
		// 404 leaves it unchanged from before.
		switch (EncuestasActivity.getCurrentIndex(activity)) {
		// 200 - OK
		case 1:
			// Null means the body was not read, for example an IOException while copying it after
			// a 200 status; nothing is built then.
			if (resultJson == null)
				break;
			ScheduleInfo currentSchedule = new ScheduleInfo();
			String id, title, description, start, end;
			JSONObject json;
			// A missing top-level key throws here before any question is read. The catch below
			// then leaves the currentSchedule fields null, and the title, description and date
			// views are still set from them.
			try {
				json = new JSONObject((String) resultJson);
				id = json.getString("id");
				title = json.getString("title");
				description = json.getString("description");
				start = json.getString("start");
				end = json.getString("end");
				JSONArray questions = json.getJSONArray("questions");
				for (int i = 0; i < questions.length(); i++) {
					// Each question has its own try, so a question lacking any key (including
					// options or maxselect for type 1) is dropped while the others still load.
					try {

						JSONObject question = questions.getJSONObject(i);
						String idQuestion = question.getString("id");
						String questionTitle = question.getString("question");
						String hasnsnc = question.getString("hasnsnc");
						String typeQuestion = question.getString("idPollType");
						SectionInfo section = new SectionInfo();
						// Only type "1" reads options and maxselect. Other types leave
						// section.options and section.maxSelect unset.
						switch (typeQuestion) {
						case "1":
							// multi choice question
							JSONArray options = question.getJSONArray("options");
							ArrayList<String> array = new ArrayList<String>();
							for (int a = 0; a < options.length(); a++) {
								String optionRes = options.getString(a);
								array.add(optionRes);
							}
							section.options = array;
							String maxSelect = question
									.getString("maxselect");
							section.maxSelect = maxSelect;
							break;
						default:
							break;
						}
						section.id = idQuestion;
						section.typePoll = typeQuestion;
						section.title = questionTitle;
						section.hasnsnc = hasnsnc;
						// Sections go into the activity's shared item list. The same list becomes
						// currentSchedule.items and drives the view loop below.
						EncuestasActivity.getItems(activity).add(section);						
					} catch (JSONException e1) {
					}
				}
				currentSchedule.id = id;
				currentSchedule.title = title;
				currentSchedule.description = description;
				currentSchedule.start = start;
				currentSchedule.end = end;
				currentSchedule.items = EncuestasActivity.getItems(activity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			EncuestasActivity.getSurveyTitleView(activity).setText(currentSchedule.title);
			EncuestasActivity.getDescriptionView(activity).setText(
					currentSchedule.description);
			// The date line is built as the "valido" string, the formatted start, the "hasta"
			// string, then the formatted end.
			EncuestasActivity.getDateView(activity)
					.setText(
							EncuestasActivity.getContext(activity)
									.getResources()
									.getString(R.string.valido)
									+ ConnectivityUtils.formatDate(currentSchedule.start)
									+ EncuestasActivity.getContext(activity).getResources().getString(
											R.string.hasta)
									+ ConnectivityUtils.formatDate(currentSchedule.end));
			// Views are built in JSON order. A typePoll other than "1", "2" or "3" matches no case
			// and gets neither a view nor a LinkInfo.
			for (int i = 0; i < EncuestasActivity.getItems(activity).size(); i++) {
				SectionInfo section = EncuestasActivity.getItems(activity).get(i);
				switch (section.typePoll) {
				case "1":// CheckBox
					// The checks map holds whether each multi-choice question counts as answered.
					// It starts false and becomes true when an option or the nsnc box is clicked.
					EncuestasActivity.getChecks(activity).put(section.id, false);
					EncuestasActivity.setCheckRequired(activity);
					LinkInfo linkInfo = new LinkInfo();
					// These two lists are shared by every OptionClickListener of this question, so
					// all its boxes see one selection state.
					ArrayList<CheckBox> checkBoxList = new ArrayList<CheckBox>();
					ArrayList<String> optionValue = new ArrayList<String>();
					linkInfo.idQuestion = section.id;
					ArrayList<String> optionsMulti = section.options;
					View itemLayout = activity.getLayoutInflater().inflate(
							R.layout.list_item_survey_questions, null);
					final LinearLayout layoutMain = (LinearLayout) itemLayout
							.findViewById(R.id.layoutQuestions);
					TextView questionSurvey = (TextView) itemLayout
							.findViewById(R.id.titleSurvey);
					questionSurvey.setTextColor(Color
							.parseColor(ColorThemeUtils.getAppConfig(EncuestasActivity.getContext(activity)).colorTextListaIndice));
					questionSurvey.setText(section.title);
					TextView maxAnswers = (TextView) itemLayout
							.findViewById(R.id.maxAnswersSurvey);
					maxAnswers
							.setTextColor(Color
									.parseColor(ColorThemeUtils.getAppConfig(EncuestasActivity.getContext(activity)).colorTextListaIndice));
					maxAnswers
							.setText(EncuestasActivity.getContext(activity).getResources()
									.getString(R.string.max)
									+ EncuestasActivity.getItems(activity)
											.get(i).maxSelect);
					final CheckBox nsncCheck = (CheckBox) itemLayout
							.findViewById(R.id.checkNSNC);
					// A hasnsnc of "0" hides the nsnc checkbox; any other value shows it.
					if (section.hasnsnc.equals("0"))
						nsncCheck.setVisibility(View.GONE);
					else
						nsncCheck.setVisibility(View.VISIBLE);
					// The listener is given layoutMain so it can hide the options and rebuild the
					// answer from the checked boxes.
					nsncCheck.setOnClickListener(new NsncClickListener(this,
							nsncCheck, linkInfo, layoutMain, section));
					for (int e = 0; e < optionsMulti.size(); e++) {
						CheckBox box = new CheckBox(EncuestasActivity.getContext(activity));
						box.setButtonDrawable(EncuestasActivity.getContext(activity)
								.getResources().getDrawable(
										R.drawable.selector_option));
						box.setPadding(25, 0, 0, 0);
						box.setText(optionsMulti.get(e));
						box.setTextSize(12);
						box.setTextColor(Color.parseColor("#808080"));
						// Ids start at 1, so the first option gets id 1. These ids, not the option
						// text, become the submitted answer. Ticking the first and third options
						// yields "1, 3" through OptionClickListener.
						box.setId(e + 1);
						box.setOnClickListener(new OptionClickListener(this,
								section, checkBoxList, box, optionValue,
								linkInfo));
						layoutMain.addView(box);
						// A 30-pixel white spacer follows each option. NsncClickListener's cast of
						// these spacers to CheckBox fails and is caught, so only the boxes are
						// counted.
						View linearLineWhite = new View(EncuestasActivity.getContext(activity));
						ViewGroup.LayoutParams paramsWhite = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT, 30);
						linearLineWhite.setLayoutParams(paramsWhite);
						linearLineWhite.setBackgroundColor(Color
								.parseColor("#FFFFFF"));
						layoutMain.addView(linearLineWhite);
					}
					// LinkInfos are appended in display order. SendSurveyTask iterates this list
					// to build the posted answers.
					EncuestasActivity.getQuestions(activity).add(linkInfo);
					EncuestasActivity.getSurveysLayout(activity).addView(itemLayout);
					break;
				case "2":// texfield
					final LinkInfo linkEditText = new LinkInfo();
					linkEditText.idQuestion = section.id;
					// A text answer starts as "nsnc", so an untouched field submits that value.
					linkEditText.answer = "nsnc";
					View itemLayoutEditText = activity.getLayoutInflater()
							.inflate(R.layout.list_item_survey_texfield, null);
					final EditText edtRespuesta = (EditText) itemLayoutEditText
							.findViewById(R.id.editTextRespuesta);
					// The tag lets code that only holds the EditText reach its LinkInfo.
					edtRespuesta.setTag(linkEditText);
					edtRespuesta.addTextChangedListener(new AnswerTextWatcher(
							this, linkEditText));
					itemLayoutEditText.findViewById(R.id.layoutQuestions);
					TextView questionSurvey1 = (TextView) itemLayoutEditText
							.findViewById(R.id.titleSurvey);
					questionSurvey1.setTextColor(Color
							.parseColor(ColorThemeUtils.getAppConfig(EncuestasActivity.getContext(activity)).colorTextListaIndice));
					questionSurvey1.setText(section.title);
					final CheckBox nsncCheck1 = (CheckBox) itemLayoutEditText
							.findViewById(R.id.checkNSNC);
					if (section.hasnsnc.equals("0"))
						nsncCheck1.setVisibility(View.GONE);
					else
						nsncCheck1.setVisibility(View.VISIBLE);
					nsncCheck1.setOnClickListener(new TextNsncClickListener(
							this, nsncCheck1, linkEditText, edtRespuesta));
					EncuestasActivity.getSurveysLayout(activity).addView(itemLayoutEditText);
					EncuestasActivity.getQuestions(activity).add(linkEditText);
					break;
				case "3":// raitingBar
					View itemLayoutRaitingBar = activity.getLayoutInflater()
							.inflate(R.layout.list_item_survey_puntuation,
									null);
					LinkInfo linkRating = new LinkInfo();
					linkRating.idQuestion = section.id;
					// The rating answer starts as "1" until something writes the LinkInfo again.
					linkRating.answer = "1";
					TextView questionSurvey2 = (TextView) itemLayoutRaitingBar
							.findViewById(R.id.titleSurvey);
					questionSurvey2.setTextColor(Color
							.parseColor(ColorThemeUtils.getAppConfig(EncuestasActivity.getContext(activity)).colorTextListaIndice));
					questionSurvey2.setText(section.title);
					RatingBar raitingBarSurvey = (RatingBar) itemLayoutRaitingBar
							.findViewById(R.id.ratingBar);
					LinearLayout ratingLayout_ = new LinearLayout(
							EncuestasActivity.getContext(activity));
					ViewGroup.LayoutParams layoutRating_ = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ratingLayout_.setLayoutParams(layoutRating_);
					ratingLayout_.setOrientation(LinearLayout.VERTICAL);
					ratingLayout_.setGravity(Gravity.CENTER);
					raitingBarSurvey.setRating(0.5f);
					// The bar allows at most 5 stars.
					raitingBarSurvey.setMax(5);
					// The tag lets code that only holds the bar, such as the touch listener set
					// next, reach its LinkInfo.
					raitingBarSurvey.setTag(linkRating);
					raitingBarSurvey.setOnTouchListener(activity.touchListener);
					CheckBox nsncCheck2 = (CheckBox) itemLayoutRaitingBar
							.findViewById(R.id.checkNSNC);
					if (section.hasnsnc.equals("0"))
						nsncCheck2.setVisibility(View.GONE);
					else
						nsncCheck2.setVisibility(View.VISIBLE);
					nsncCheck2.setOnClickListener(new RatingNsncClickListener(
							this, nsncCheck2, linkRating, raitingBarSurvey));
					
					EncuestasActivity.getQuestions(activity).add(linkRating);
					EncuestasActivity.getSurveysLayout(activity).addView(itemLayoutRaitingBar);

					break;
				}
			}

			break;
		// 404 - no survey available
		case 2:
			// With no survey available, the finish controls and description are hidden and the
			// title slot shows the already-answered message.
			EncuestasActivity.getTerminarLayout(activity).setVisibility(View.GONE);
			EncuestasActivity.getDescriptionView(activity).setVisibility(View.GONE);
			EncuestasActivity.getSurveyTitleView(activity).setText(EncuestasActivity.getContext(activity)
					.getResources().getString(R.string.already_answer));
			break;
		}
	}

	/**
	 * Sends a GET to the activity's URL with the X-API-KEY header. Setting the activity's current
	 * index is a side effect. Returns the body only on 200 and null otherwise.
	 */
	private String fetchSurvey(  ) {
		String result = null;
		HttpClient httpclient = new DefaultHttpClient();

		// Prepare a request object
		HttpGet httpget = new HttpGet(EncuestasActivity.getUrl(activity));

		httpget.setHeader("X-API-KEY", EncuestasActivity.getApiKey(activity));

		// Execute the request
		HttpResponse response;
		try {
			response = httpclient.execute(httpget);
			StatusLine statusLine = response.getStatusLine();
			// On 200 the index is set before the body is copied, so a failed copy still reports 1
			// but returns null.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				EncuestasActivity.setCurrentIndex(activity, 1);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				result = out.toString();
	
			} else if(statusLine.getStatusCode() == HttpStatus.SC_NOT_FOUND){
				EncuestasActivity.setCurrentIndex(activity, 2);
				// On 404 the content stream is closed to release the connection. The IOException
				// thrown next is caught in this method, so the method returns null.
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
		
		
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			// A new client is made per call, and shutting its connection manager in finally
			// releases it on every path.
			httpclient.getConnectionManager().shutdown();
		}
		
		return result;

	}


}
