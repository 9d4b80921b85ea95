/*
 * Builds a single-line edit field, pre-filled with the text and capped at maxLength characters,
 * inside a titled dialog, and show displays it. Only the OK button passes the field's current text
 * to JNISend.handle_editboxReceive; closing the dialog any other way sends nothing.
 */
package com.rensabex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * The game's text input: a dialog with one edit field. The confirmed text goes to the game.
 */
public class JNIEditBox {

	AlertDialog m_dialog;
	EditText m_editText;

	public JNIEditBox(Activity activity, String title, String text, int inputMode, int inputFlag, int returnType, int maxLength) {
		m_editText = new EditText(activity);
		m_editText.setSingleLine(true);
		// Filters also run on setText, so a preset text longer than maxLength is cut down to
		// maxLength.
		m_editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		m_editText.setText(text);

		m_dialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setView(m_editText)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JNISend.handle_editboxReceive(m_editText.getText().toString());
						dialog.dismiss();
					}
				})
				.create();
	}

	public void show() {
		m_dialog.show();
	}
}
