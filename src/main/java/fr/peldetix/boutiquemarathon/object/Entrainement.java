/*
 * Holds one training session's values in private fields with plain getters and setters and no
 * checks. Unset fields keep Java defaults, 0 or null, except kmParcouru at 0, denivele at 100 and
 * commentaire at a single space.
 */
package fr.peldetix.boutiquemarathon.object;

import java.sql.Timestamp;

public class Entrainement {
	private int id;
	private String type;
	/**
	 * Kept as a Timestamp here, while the TempsParcouru column in BoutiqueMarathonSQLite is
	 * declared VARCHAR.
	 */
	private Timestamp tempsParcouru;
	private float kmParcouru = 0;
	private float vitMoy;
	private float freqCardiaque;
	private String temps;
	private float temperature;
	private int sensation;
	/**
	 * Shoe id as an int. ChaussureSQL sums km over trainings whose chaussure column equals
	 * table_chaussure.Id.
	 */
	private int chaussure;
	private String vent;
	/**
	 * Starts at 100 rather than 0, so an object never given a value reports 100.
	 */
	private int denivele = 100;
	/**
	 * A single space, not an empty string, until set.
	 */
	private String commentaire = " ";
	
	public String getCommentaire() {
		return commentaire;
	}

	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Timestamp getTempsParcouru() {
		return tempsParcouru;
	}

	public void setTempsParcouru(Timestamp tempsParcouru) {

		this.tempsParcouru = tempsParcouru;
	}

	public float getKmParcouru() {
		return kmParcouru;
	}

	public void setKmParcouru(float kmParcouru) {
		this.kmParcouru = kmParcouru;
	}

	public float getVitMoy() {
		return vitMoy;
	}

	public void setVitMoy(float vitMoy) {
		this.vitMoy = vitMoy;
	}

	public float getFreqCardiaque() {
		return freqCardiaque;
	}

	public void setFreqCardiaque(float freqCardiaque) {
		this.freqCardiaque = freqCardiaque;
	}

	public String getTemps() {
		return temps;
	}

	public void setTemps(String temps) {
		this.temps = temps;
	}

	public String getVent() {
		return vent;
	}

	public void setVent(String vent) {
		this.vent = vent;
	}

	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}
	

	public int getDenivele() {
		return denivele;
	}

	public void setDenivele(int denivele) {
		this.denivele = denivele;
	}

	public int getSensation() {
		return sensation;
	}

	public void setSensation(int sensation) {
		this.sensation = sensation;
	}

	public int getChaussure() {
		return chaussure;
	}

	public void setChaussure(int chaussure) {
		this.chaussure = chaussure;
	}
	
}
