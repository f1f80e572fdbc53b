/*
 * A map annotation for one gallery picture, filled through setters. Only the coordinates can be
 * read back. They are floats, so near latitude 52 one float step is about 3.8e-6 degrees, roughly
 * 0.4 m.
 */
package com.calvaza.android.entity;

import android.net.Uri;

import com.zentatec.ngx.map.SKAnnotation;

/**
 * A map annotation for one picture of a discovery walk's gallery.
 */
public class DiscoveryAnnotation extends SKAnnotation {

	/**
	 * Kept apart from the id that the annotation gets from its constructor.
	 */
	private int id;
	private int tourId;
	private String g_name;
	/**
	 * An int with no unit or range checked here.
	 */
	private int g_direction;
	/**
	 * A flag kept as text, not as a number or a boolean.
	 */
	private String g_flag;
	private float g_lat;
	private float g_lon;
	private String g_img_file;
	private String g_imag_author;
	/**
	 * Set separately from the g_img_file name; nothing here keeps the two in step.
	 */
	private Uri imageuri;

	public DiscoveryAnnotation(int uniqueId) {
		super(uniqueId);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTourId(int tourId) {
		this.tourId = tourId;
	}

	public void setG_name(String g_name) {
		this.g_name = g_name;
	}

	public void setG_direction(int g_direction) {
		this.g_direction = g_direction;
	}

	public void setG_flag(String g_flag) {
		this.g_flag = g_flag;
	}

	public float getG_lat() {
		return g_lat;
	}

	public void setG_lat(float g_lat) {
		this.g_lat = g_lat;
	}

	public float getG_lon() {
		return g_lon;
	}

	public void setG_lon(float g_lon) {
		this.g_lon = g_lon;
	}

	public void setG_img_file(String g_img_file) {
		this.g_img_file = g_img_file;
	}

	public void setG_imag_author(String g_imag_author) {
		this.g_imag_author = g_imag_author;
	}

	public void setImageuri(Uri imageuri) {
		this.imageuri = imageuri;
	}
}
