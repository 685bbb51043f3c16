/*
 * Edit screen for one shoe: its name, its type, and a read-only display of kilometres run with a
 * wear warning. onCreate loads every shoe type into the spinner list, then loads the shoe named by
 * the "idChaussure" extra or starts a blank one. It then fills the form and computes the mileage.
 * Selecting a type re-runs the wear check against that type's threshold. Saving copies the name
 * and the selected type's id into the shoe, then updates or inserts it depending on whether it
 * already has an id.
 */
package fr.peldetix.boutiquemarathon;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import fr.peldetix.boutiquemarathon.object.Chaussure;
import fr.peldetix.boutiquemarathon.object.TypeChaussure;
import fr.peldetix.boutiquemarathon.sql.ChaussureSQL;
import fr.peldetix.boutiquemarathon.sql.TypeChaussureSQL;
import fr.peldetix.boutiquemarathon.utils.ArrayAdapterTypeChaussure;
import fr.peldetix.boutiquemarathon.utils.ArrayListTypeChaussure;

import greendroid.app.GDActivity;

public class ChaussureDetailActivity extends GDActivity implements View.OnClickListener {
	private Chaussure oChaussure = null;
	/**
	 * Backing list of the spinner; loadChaussure searches it to preselect the stored type.
	 */
	ArrayListTypeChaussure listTypeChaussure = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.chaussure_detail);

		TypeChaussureSQL typeChaussureSQL = new TypeChaussureSQL(this);
		typeChaussureSQL.open();
		Cursor cTypeChaussures = typeChaussureSQL.getAllTypeChaussures();
		listTypeChaussure = new ArrayListTypeChaussure();
		if(cTypeChaussures.moveToFirst()) {
			do{
				// Each type keeps its id, name and kilometre threshold; the threshold drives the
				// wear warning.
				listTypeChaussure.add(new TypeChaussure(cTypeChaussures.getInt(TypeChaussureSQL.NUM_TYCH_COL_ID), cTypeChaussures.getString(TypeChaussureSQL.NUM_TYCH_COL_NOM), cTypeChaussures.getInt(TypeChaussureSQL.NUM_TYCH_COL_SEUIL)));
			} while (cTypeChaussures.moveToNext());	
		}

		Spinner typeChaussure = (Spinner)findViewById(R.id.spiTypeChaussure);
		ArrayAdapterTypeChaussure typeChaussureAdapter = new ArrayAdapterTypeChaussure(this,R.layout.simple_row,listTypeChaussure,typeChaussure);
		typeChaussureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeChaussure.setAdapter(typeChaussureAdapter);
		typeChaussure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ChaussureDetailActivity.this.updateTextUsure();
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Both fields only display computed values, so editing and focus are turned off.
		EditText usureText = (EditText)findViewById(R.id.etUsureText);
		usureText.setEnabled(false);
		usureText.setFocusable(false);

		EditText kmRealise= (EditText)findViewById(R.id.etKmParcouruChaussure);
		kmRealise.setEnabled(false);
		kmRealise.setFocusable(false);

		// A missing extra defaults to 0, which, like any non-positive value, means a new shoe.
		int idChaussure = getIntent().getIntExtra("idChaussure", 0);
		if(idChaussure > 0){
			ChaussureSQL chaussureSQL = new ChaussureSQL(this);
			chaussureSQL.open();
			oChaussure = chaussureSQL.getChaussure(idChaussure);
			chaussureSQL.close();
		}
		else {
			oChaussure = new Chaussure();
		}

		ImageButton ibCloseChaussure = (ImageButton)findViewById(R.id.ibCloseChaussure);
		ibCloseChaussure.setOnClickListener(this);
		ImageButton ibSaveChaussure = (ImageButton)findViewById(R.id.ibSaveChaussure);
		ibSaveChaussure.setOnClickListener(this);
		cTypeChaussures.close();
		typeChaussureSQL.close();

		// oChaussure must be assigned before these two calls, since both read it.
		this.loadChaussure();

		this.updateKmRealise();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	public void updateKmRealise(){
		EditText etKmParcouruChaussure= (EditText)findViewById(R.id.etKmParcouruChaussure);
		// The kilometre count comes from the shoe object, given this context, and is shown with a
		// "Km" suffix; the wear text is then refreshed.
		etKmParcouruChaussure.setText(oChaussure.getNbKmParcouru(this)+"Km");
		this.updateTextUsure();
	}

	public void updateTextUsure(){
		Spinner spiTypeChaussure = (Spinner)findViewById(R.id.spiTypeChaussure);
		TypeChaussure selectedTypeChaussure = (TypeChaussure)spiTypeChaussure.getSelectedItem();
		// Warn once the shoe reaches 90% of its type's threshold
		Float seuilAlert = selectedTypeChaussure.getSeuil()-(selectedTypeChaussure.getSeuil()*0.1f);
		// Compares against the threshold of the type currently selected in the spinner, not the
		// stored type: with a threshold of 800, the alert starts at 720 km.
		if(oChaussure.getNbKmParcouru(this) >= seuilAlert){
			EditText etUsureText= (EditText)findViewById(R.id.etUsureText);
			etUsureText.setText(R.string.textUsureChaussure);
		} else {
			((EditText)findViewById(R.id.etUsureText)).setText("");
		}
	}

	/**
	 * Reads the form into oChaussure; an id above 0 means the shoe already exists and is updated,
	 * otherwise it is inserted.
	 */
	public boolean saveChaussure() {
		EditText etNomChaussure= (EditText)findViewById(R.id.etNomChaussure);
		oChaussure.setNom(etNomChaussure.getText().toString());
		Spinner spiTypeChaussure = (Spinner)findViewById(R.id.spiTypeChaussure);
		TypeChaussure typeChaussureSelected = (TypeChaussure)spiTypeChaussure.getSelectedItem();
		oChaussure.setType(typeChaussureSelected.getId());
		ChaussureSQL  chaussureSQL = new ChaussureSQL(this);
		chaussureSQL.open();
		if (oChaussure.getId() > 0) {
			chaussureSQL.updateChaussure(oChaussure);
		}
		else {
			chaussureSQL.insertChaussure(oChaussure);
		}
		chaussureSQL.close();
		return true;
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibSaveChaussure:
			// A successful save shows a toast and closes the screen, returning to the caller.
			if(this.saveChaussure()) {
				Toast.makeText(this,R.string.succesSaveChaussure,Toast.LENGTH_SHORT).show();
				finish();
			}
			else {
				Toast.makeText(this,R.string.errorSaving,Toast.LENGTH_SHORT).show();	 
			}
			break;
		case R.id.ibCloseChaussure:
			finish();
			break;

		default:
			break;
		}

	}
	private void loadChaussure(){
		// The instanceof test also rules out null; only an existing shoe (id above 0) needs its
		// fields filled, and a new one keeps the spinner's default.
		if(oChaussure instanceof Chaussure){
			if(oChaussure.getId() > 0){
				EditText etNomChaussure= (EditText)findViewById(R.id.etNomChaussure);
				etNomChaussure.setText(oChaussure.getNom());

				TypeChaussureSQL typeChSql = new TypeChaussureSQL(this);
				typeChSql.open();
				TypeChaussure typeChaussureSelected = typeChSql.getTypeChaussure(oChaussure.getType());
				typeChSql.close();

				// List.indexOf relies on TypeChaussure.equals to match the freshly read type with
				// the spinner's entry.
				int indexOfTypeChaussureSelected = listTypeChaussure.indexOf(typeChaussureSelected);
				Spinner spiTypeChaussure = (Spinner)findViewById(R.id.spiTypeChaussure);
				spiTypeChaussure.setSelection(indexOfTypeChaussureSelected);
			}
		}

	}
}
