/*
 * Holds a race's details as plain fields, most starting as zero or an empty string, with
 * zTypeCourse null. Besides accessors, it converts the stored date to a Date. It also saves the
 * object through CourseSQL, which needs a positive id first.
 */
package fr.peldetix.boutiquemarathon.object;

import android.content.Context;
import android.database.SQLException;

import fr.peldetix.boutiquemarathon.sql.CourseSQL;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class Course {
	
	/**
	 * Stays 0 until setId is called, and updateCourse rejects any id not above 0.
	 */
	int id = 0;
	int zEnt = 0;
	int zOpt = 0;
	ArrayList<String> zTypeCourse = null;
	int zFavoris = 0;
	Double zLongitude = 0.0;
	Float zPrecision = 0.0f;
	Double zLatitude = 0.0;
	int zDate = 0;
	Float zDistance= 0.0f;
	String zTel = "";
	String zAdresse = "";
	String zVille = "";
	String zTel2 = "";
	String zNomCourse = "";
	String zCP = "";
	String zSite = "";
	String zDepartement = "";
	String zInfoComplementaire = "";
	String zMail = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getzEnt() {
		return zEnt;
	}

	public void setzEnt(int zEnt) {
		this.zEnt = zEnt;
	}

	public int getzOpt() {
		return zOpt;
	}

	public void setzOpt(int zOpt) {
		this.zOpt = zOpt;
	}

	public int getzFavoris() {
		return zFavoris;
	}

	public void setzFavoris(int zFavoris) {
		this.zFavoris = zFavoris;
	}

	public Double getzLongitude() {
		return zLongitude;
	}

	public void setzLongitude(Double zLongitude) {
		this.zLongitude = zLongitude;
	}

	public Float getzPrecision() {
		return zPrecision;
	}

	public void setzPrecision(Float zPrecision) {
		this.zPrecision = zPrecision;
	}

	public Double getzLatitude() {
		return zLatitude;
	}

	public void setzLatitude(Double zLatitude) {
		this.zLatitude = zLatitude;
	}

	public int getzDate() {

		return zDate;
	}

	public void setzDate(int zDate) {
		this.zDate = zDate;
	}

	public Float getzDistance() {
		return zDistance;
	}

	public void setzDistance(Float zDistance) {
		this.zDistance = zDistance;
	}

	public String getzTel() {
		return zTel;
	}

	public void setzTel(String zTel) {
		this.zTel = zTel;
	}

	public String getzAdresse() {
		return zAdresse;
	}

	public void setzAdresse(String zAdresse) {
		this.zAdresse = zAdresse;
	}

	public String getzVille() {
		return zVille;
	}

	public void setzVille(String zVille) {
		this.zVille = zVille;
	}

	public String getzTel2() {
		return zTel2;
	}

	public void setzTel2(String zTel2) {
		this.zTel2 = zTel2;
	}

	public String getzNomCourse() {
		return zNomCourse;
	}

	public void setzNomCourse(String zNomCourse) {
		this.zNomCourse = zNomCourse;
	}

	public String getzCP() {
		return zCP;
	}

	public void setzCP(String zCP) {
		this.zCP = zCP;
	}

	public String getzSite() {
		return zSite;
	}

	public void setzSite(String zSite) {
		this.zSite = zSite;
	}

	public String getzDepartement() {
		return zDepartement;
	}

	public void setzDepartement(String zDepartement) {
		this.zDepartement = zDepartement;
	}

	public String getzInfoComplementaire() {
		return zInfoComplementaire;
	}

	public void setzInfoComplementaire(String zInfoComplementaire) {
		this.zInfoComplementaire = zInfoComplementaire;
	}
	
	public String getzMail() {
		return zMail;
	}

	public void setzMail(String zMail) {
		this.zMail = zMail;
	}
	
	/**
	 * The sum is done in int, then multiplying by 1000L widens it to long so the millisecond value
	 * does not overflow int. For zDate = 60 the result is (60 + 978303600) * 1000 = 978303660000
	 * ms. The returned Timestamp is a Date subclass.
	 */
	public Date getReadableDate() 
	{		
		// zDate est en secondes depuis 2001, converti en millisecondes depuis 1970
		Timestamp mTs =new Timestamp((zDate + 978303600) * 1000L);
		return mTs;

	}

	/**
	 * Returns the field itself, not a copy, so a caller's changes to the list are seen by this
	 * object.
	 */
	public ArrayList<String> getzTypeCourse() {
		return zTypeCourse;
	}

	public void setzTypeCourse(ArrayList<String> zTypeCourse) {
		this.zTypeCourse = zTypeCourse;
	}
	
	/**
	 * Opens a CourseSQL connection, passes this whole object to updateFavorisCourse and closes the
	 * connection. A non-positive id closes the connection first and then throws an android
	 * SQLException, which is unchecked. The result is 1 whenever no exception is thrown, whatever
	 * the update did.
	 */
	public int updateCourse(Context context) throws Exception
	{
		
		CourseSQL courseSQL = new CourseSQL(context);
		courseSQL.open();
		
		if(this.getId()>0)
		{
			courseSQL.updateFavorisCourse(this);
		}
		else
		{
			courseSQL.close();
			throw new SQLException("Id de course non valide");
		}
		courseSQL.close();
		
		return 1;
	}
}
