package com.calvaza.android.guide.main.custom_walk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import app.guide.main.customwalk.listeners.StartSightSelectionListener;

import com.calvaza.android.guide.main.helpers.BaseActivity;
import com.calvaza.android.u89.R;

/**
 * Name and description of the custom walk; its button goes on to the sight selection. When the
 * walk is made (request 0 comes back OK) the texts go into CWActivity.customTour and the result
 * goes back to CWActivity.
 */
public class CWNameActivity extends BaseActivity {

	private EditText walkNameEditText;
	private EditText walkDescriptionEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cw_name);
		walkNameEditText = findViewById(R.id.walkNameEditText);
		walkDescriptionEditText = findViewById(R.id.walkDescriptionEditText);
		walkNameEditText.setText(CWActivity.customTour.getTourName());
		walkDescriptionEditText.setText(CWActivity.customTour.getTourDescription());
		findViewById(R.id.chooseSightsButton).setOnClickListener(new StartSightSelectionListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			CWActivity.customTour.setTourName(walkNameEditText.getText().toString().trim());
			CWActivity.customTour.setTourDescription(walkDescriptionEditText.getText().toString().trim());
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
