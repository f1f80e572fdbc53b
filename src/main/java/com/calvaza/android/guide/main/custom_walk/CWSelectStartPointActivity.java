package com.calvaza.android.guide.main.custom_walk;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.guide.main.customwalk.listeners.EditModeToggleListener;
import app.guide.main.customwalk.listeners.MoveToTopItemClickListener;
import app.guide.main.customwalk.listeners.SightDropListener;
import app.guide.main.customwalk.listeners.ViewRouteClickListener;

import com.calvaza.android.entity.Sight;
import com.calvaza.android.guide.main.helpers.BaseActivity;
import com.calvaza.android.u89.R;
import com.calvaza.android.ui.DragSortListView;

/**
 * Order of the walk's sights: a tap moves a sight to the top (the start point), in edit mode a
 * drag moves it anywhere. The adapter works on CWActivity.customTour's own sight list.
 */
public class CWSelectStartPointActivity extends BaseActivity {

	public boolean editMode;
	public TextView editButton;
	public DragSortListView sightListView;
	public ArrayAdapter<Sight> sightAdapter;

	private TextView startPointTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cw_select_start_point);
		startPointTextView = findViewById(R.id.startPointTextView);
		editButton = findViewById(R.id.editOrderButton);
		sightListView = findViewById(R.id.walkSightListView);
		sightAdapter = new ArrayAdapter<Sight>(this, android.R.layout.simple_list_item_1, CWActivity.customTour.getTourSights()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText((position + 1) + ". " + getItem(position).getName());
				return row;
			}
		};
		sightAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				updateStartPoint();
			}
		});
		sightListView.setAdapter(sightAdapter);
		sightListView.setDropListener(new SightDropListener(this));
		sightListView.setOnItemClickListener(new MoveToTopItemClickListener(this));
		editButton.setOnClickListener(new EditModeToggleListener(this));
		findViewById(R.id.viewRouteButton).setOnClickListener(new ViewRouteClickListener(this));
		updateStartPoint();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/** Shows the first sight of the walk as its start point. */
	public void updateStartPoint() {
		startPointTextView.setText(getString(R.string.cw_start_point, sightAdapter.getItem(0).getName()));
	}
}
