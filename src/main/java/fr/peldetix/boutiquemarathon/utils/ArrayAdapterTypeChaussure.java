/*
 * Adapts a list of TypeChaussure objects to a Spinner and shows each one by getNom. The closed
 * spinner uses the app's simple_row layout with a fixed text colour and size. The drop-down uses
 * the platform's checked spinner row and ticks the entry whose id equals that of the selection
 * held by mSpinner, compared with ==.
 */
package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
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
import fr.peldetix.boutiquemarathon.object.TypeChaussure;

import java.util.List;

public class ArrayAdapterTypeChaussure extends ArrayAdapter<TypeChaussure> implements SpinnerAdapter {
		
	Spinner mSpinner;
	/**
	 * Same list the superclass holds; getPosition searches it directly, so an
	 * ArrayListTypeChaussure matches by id rather than by equals.
	 */
	List<TypeChaussure> items;

	public ArrayAdapterTypeChaussure(Context context, int _resource,List<TypeChaussure> _items, Spinner spi) {
		super(context, _resource, _items);
		
		mSpinner = spi;
		items = _items;
		
	}
	
	public int getPosition(TypeChaussure item){
		return items.indexOf(item);
	}
	
	public TypeChaussure getItem(int position){
		return super.getItem(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeChaussure typeChaussure = getItem(position);

		LinearLayout tcView;
	
		// With no recycled row, the inflated row goes into a new LinearLayout wrapper; a recycled
		// view is cast back to that wrapper.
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
		text.setText(typeChaussure.getNom());
		// Colour and size are reapplied on every call, so recycled rows keep the same styling.
		text.setTextColor(Color.parseColor("#65c2ef"));
		// The unit is raw pixels, so 24 is not scaled by screen density.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);

		return tcView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TypeChaussure typeChaussure = getItem(position);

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
		text.setText(typeChaussure.getNom());
		
		// A selection must exist when the drop-down is drawn, because its id is read
		// unconditionally.
		TypeChaussure selectedTypeChaussure = (TypeChaussure) mSpinner.getSelectedItem();
		text.setChecked(selectedTypeChaussure.getId() == typeChaussure.getId());

		return tcView;
	}
}
