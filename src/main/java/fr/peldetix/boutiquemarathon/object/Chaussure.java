/*
 * Models a shoe by id, name and an int type id. The two methods taking a Context each open their
 * own database helper, run one query for this shoe or its type, and close it before returning. A
 * caller needs no open connection, but each call opens one.
 */
package fr.peldetix.boutiquemarathon.object;

import android.content.Context;

import fr.peldetix.boutiquemarathon.sql.ChaussureSQL;
import fr.peldetix.boutiquemarathon.sql.TypeChaussureSQL;

public class Chaussure {
	
	private int id;
	private String nom;
	private int type;
	/**
	 * Stays null until setTextUsure is called; nothing in this class computes it.
	 */
	private String textUsure = null;
	
	public Chaussure()
	{
		
	}
	
	public Chaussure(int idChaussure,String name,int type)
	{
		this.id = idChaussure;
		this.nom = name;
		this.type = type;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNom() {
		return nom;
	}
	public void setNom(String nom) {
		this.nom = nom;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Sums the km of trainings linked to this id through ChaussureSQL. The query's total() yields
	 * 0.0 when none are linked.
	 */
	public Float getNbKmParcouru(Context _context)
	{
		Float kmParcouru;
		ChaussureSQL chaussureSQL = new ChaussureSQL(_context);
		chaussureSQL.open();
		
		kmParcouru = chaussureSQL.getKmParcouruChaussure(this.id);
				
		chaussureSQL.close();
		return kmParcouru;

	}

	public String getTextUsure() {
		return textUsure;
	}

	public void setTextUsure(String textUsure) {
		this.textUsure = textUsure;
	}
	
	/**
	 * Looks up this shoe's type by its type id. For a type whose seuil is 1000, the result is 1000
	 * - 100 = 900.
	 */
	public Float getSeuilAlert(Context _context)
	{
		
		TypeChaussure selectedTypeChaussure;
		Float seuilAlert;
		TypeChaussureSQL typeChaussureSQL = new TypeChaussureSQL(_context);
		typeChaussureSQL.open();
		

		// récupération des infos du type de chaussure
		selectedTypeChaussure = typeChaussureSQL.getTypeChaussure(this.getType());
		
		// seuil d'alerte : 90 % du seuil du type
		seuilAlert = selectedTypeChaussure.getSeuil()-(selectedTypeChaussure.getSeuil()*0.1F);
				
		typeChaussureSQL.close();

		return seuilAlert;

	}
	
	
}
