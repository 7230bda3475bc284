/*
 * Two dialog helpers: a yes or no quit prompt, and a speech prompt that fills a text field with
 * what the user says. The speech helper asks for microphone permission first and exits if it is
 * missing, so the user must start it again after granting. The recognizer lives only while its
 * dialog is open.
 */
package com.telrivo.sxsyopac.activity.data;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;
import android.widget.Toast;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.service.SetUI;

import java.util.List;

public class DialogShow {

	public static void appquitdialog(Context context, final SetUI setUI) {
		new AlertDialog.Builder(context).setMessage(R.string.quit)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only yes sends event 0; no just closes the dialog without calling setUI.
						setUI.updateUI(0);
					}
				}).setNegativeButton(android.R.string.no, null).show();
	}

	public static void ShowRecognizerDialog(final Context context, final EditText editText) {
		// The context must be an Activity, since it is cast to request the permission. The
		// request's result is not waited for, so this call does nothing more until it is made
		// again.
		if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			((Activity) context).requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
			return;
		}
		final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(context);
		// The dialog is created before the recognition listener so the result and error callbacks
		// can dismiss it, and dismissing it always destroys the recognizer, whether it closed on a
		// result, an error or cancel.
		final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(R.string.speaknow)
				.setNegativeButton(android.R.string.cancel, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						recognizer.destroy();
					}
				}).show();
		recognizer.setRecognitionListener(new RecognitionListener() {
			@Override
			public void onResults(Bundle results) {
				List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				if (texts != null && !texts.isEmpty()) {
					// Only the first candidate is used, since recognizers put the likeliest one
					// first; a missing or empty list leaves the field as it was.
					editText.setText(texts.get(0));
				}
				dialog.dismiss();
			}

			@Override
			public void onError(int error) {
				Toast.makeText(context, R.string.speakfail, Toast.LENGTH_SHORT).show();
				// Each error ends the session after a short toast; the user has to open the dialog
				// again to retry.
				dialog.dismiss();
			}

			@Override
			public void onReadyForSpeech(Bundle params) {
			}

			@Override
			public void onBeginningOfSpeech() {
			}

			@Override
			public void onRmsChanged(float rmsdB) {
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onPartialResults(Bundle partialResults) {
			}

			@Override
			public void onEvent(int eventType, Bundle params) {
			}
		});
		// Listening starts after the listener is set so no result can be missed; the free-form
		// model accepts any phrase, not a set of commands.
		recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(
				RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
	}
}
