package fr.peldetix.boutiquemarathon.object;

/**
 * Type de chaussure et son seuil d'usure en km.
 */
public class TypeChaussure {

	private int id;
	private String nom;
	private int seuil;

	public TypeChaussure(int id, String nom, int seuil) {
		this.id = id;
		this.nom = nom;
		this.seuil = seuil;
	}

	public int getId() {
		return id;
	}

	public String getNom() {
		return nom;
	}

	public int getSeuil() {
		return seuil;
	}
}
