/*
 * Adapts a list of Chaussure objects to a Spinner and shows each one by getNom. The closed spinner
 * uses the app's simple_row layout. The drop-down uses the platform's checked spinner row and
 * ticks the entry whose id equals that of the spinner's current selection, read through mSpinner.
 */
package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import fr.peldetix.boutiquemarathon.R;
import fr.peldetix.boutiquemarathon.object.Chaussure;

import java.util.List;

public class ArrayAdapterChaussure extends ArrayAdapter<Chaussure> implements SpinnerAdapter {
		
	Spinner mSpinner;
	/**
	 * Same list the superclass holds; getPosition searches it directly, so when it is an
	 * ArrayListChaussure the match is by id rather than by equals.
	 */
	List<Chaussure> items;

	public ArrayAdapterChaussure(Context context, int _resource,List<Chaussure> _items, Spinner spi) {
		super(context, _resource, _items);
		
		mSpinner = spi;
		items = _items;
		
	}
	
	public int getPosition(Chaussure item){
		return items.indexOf(item);
	}
	
	public Chaussure getItem(int position){
		return super.getItem(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Chaussure chaussure = getItem(position);

		LinearLayout tcView;
	
		// With no recycled row, a new LinearLayout wrapper receives the inflated row; a recycled
		// row is assumed to be such a wrapper.
		if (convertView == null) {
			tcView = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li;
            li = (LayoutInflater)getContext().getSystemService(inflater);
            li.inflate(R.layout.simple_row, tcView, true);
		} else {
			tcView = (LinearLayout) convertView;
		}

		TextView text = (TextView) tcView.findViewById(R.id.simple_row_tv);
		text.setText(chaussure.getNom());

		return tcView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		Chaussure chaussure = getItem(position);

		LinearLayout tcView;
	
		if (convertView == null) {
			tcView = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li;
            li = (LayoutInflater)getContext().getSystemService(inflater);
            li.inflate(android.R.layout.simple_spinner_dropdown_item, tcView, true);
		} else {
			tcView = (LinearLayout) convertView;
		}

		CheckedTextView text = (CheckedTextView) tcView.findViewById(android.R.id.text1);
		text.setText(chaussure.getNom());
		
		// The spinner must have a selected item whenever the drop-down is drawn, because its id is
		// read unconditionally.
		Chaussure selectedChaussure = (Chaussure) mSpinner.getSelectedItem();
		text.setChecked(selectedChaussure.getId() == chaussure.getId());

		return tcView;
	}
}
