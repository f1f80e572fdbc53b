package com.zentatec.ngx.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zentatec.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the map SDK's map view: the map renderer is not rebuilt. A plain View that keeps
 * annotations by unique id and draws each as a dot, placed by its latitude/longitude inside the
 * box of all annotations, plus an optional my-location dot; a tap near a dot goes to the listener.
 */
public class AnnotationMapView extends View {

	/** Receives the annotation whose dot was tapped. */
	public interface OnAnnotationTapListener {
		void onAnnotationTap(SKAnnotation annotation);
	}

	private static final float DOT_RADIUS = 8f;
	private static final float TAP_RADIUS = 24f;

	private final Map<Integer, SKAnnotation> annotations = new LinkedHashMap<>();
	private final Paint annotationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint myLocationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SKCoordinate myLocation;
	private boolean showMyLocation;
	private OnAnnotationTapListener tapListener;

	public AnnotationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		annotationPaint.setColor(Color.RED);
		myLocationPaint.setColor(Color.BLUE);
	}

	public void addAnnotation(SKAnnotation annotation) {
		updateAnnotation(annotation);
	}

	/** Adds the annotation, or replaces the one with its unique id. */
	public void updateAnnotation(SKAnnotation annotation) {
		annotations.put(annotation.getUniqueID(), annotation);
		invalidate();
	}

	public void clearAllAnnotations() {
		annotations.clear();
		invalidate();
	}

	public List<SKAnnotation> getAnnotations() {
		return new ArrayList<>(annotations.values());
	}

	public void setMyLocation(SKCoordinate location) {
		myLocation = location;
		invalidate();
	}

	public void showMyLocation(boolean show) {
		showMyLocation = show;
		invalidate();
	}

	public void setOnAnnotationTapListener(OnAnnotationTapListener listener) {
		tapListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		double[] box = boundingBox();
		for (SKAnnotation annotation : annotations.values()) {
			float[] point = toPoint(annotation.getLocation(), box);
			if (point != null) {
				canvas.drawCircle(point[0], point[1], DOT_RADIUS, annotationPaint);
			}
		}
		if (showMyLocation) {
			float[] point = toPoint(myLocation, box);
			if (point != null) {
				canvas.drawCircle(point[0], point[1], DOT_RADIUS, myLocationPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		double[] box = boundingBox();
		SKAnnotation nearest = null;
		float nearestDistance = TAP_RADIUS;
		for (SKAnnotation annotation : annotations.values()) {
			float[] point = toPoint(annotation.getLocation(), box);
			if (point != null) {
				float distance = (float) Math.hypot(point[0] - event.getX(), point[1] - event.getY());
				if (distance <= nearestDistance) {
					nearest = annotation;
					nearestDistance = distance;
				}
			}
		}
		if (nearest != null && tapListener != null) {
			tapListener.onAnnotationTap(nearest);
		}
		return true;
	}

	/** {minLat, maxLat, minLon, maxLon} of the annotations and the shown my-location, or null. */
	private double[] boundingBox() {
		List<SKCoordinate> coordinates = new ArrayList<>();
		for (SKAnnotation annotation : annotations.values()) {
			if (annotation.getLocation() != null) {
				coordinates.add(annotation.getLocation());
			}
		}
		if (showMyLocation && myLocation != null) {
			coordinates.add(myLocation);
		}
		if (coordinates.isEmpty()) {
			return null;
		}
		double[] box = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
		for (SKCoordinate coordinate : coordinates) {
			box[0] = Math.min(box[0], coordinate.getLatitude());
			box[1] = Math.max(box[1], coordinate.getLatitude());
			box[2] = Math.min(box[2], coordinate.getLongitude());
			box[3] = Math.max(box[3], coordinate.getLongitude());
		}
		return box;
	}

	/** The view position of a coordinate (north up, margins of TAP_RADIUS); a one-point box maps to the center. */
	private float[] toPoint(SKCoordinate coordinate, double[] box) {
		if (coordinate == null || box == null) {
			return null;
		}
		float width = getWidth() - 2 * TAP_RADIUS;
		float height = getHeight() - 2 * TAP_RADIUS;
		double latSpan = box[1] - box[0];
		double lonSpan = box[3] - box[2];
		double x = lonSpan == 0 ? 0.5 : (coordinate.getLongitude() - box[2]) / lonSpan;
		double y = latSpan == 0 ? 0.5 : (box[1] - coordinate.getLatitude()) / latSpan;
		return new float[] {TAP_RADIUS + (float) (x * width), TAP_RADIUS + (float) (y * height)};
	}
}
