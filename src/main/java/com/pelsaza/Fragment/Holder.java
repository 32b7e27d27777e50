/*
 * Holds the views of one barber row: picture, clickable row, name, price, rating and two labels.
 */
package com.pelsaza.Fragment;

import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelsaza.View.CircleImageView;

class Holder {
	CircleImageView barberimg;
	TableRow click;
	TextView barbername,barberprice;
	RatingBar rating;
	TextView more,rank;

}
